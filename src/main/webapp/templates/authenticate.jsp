<%@ include file="setup.jspf" %><html><body>
<form method="post">dn <input name="dn"> password <input type="password" name="password"> <input type="submit" value="Check"></form>
<pre>
<%
	if (dn != null && request.getParameter("password") != null) {
		try {
			out.println(dataSource.getProvider().authenticate(topography, request.getParameter("password")));
		}
		catch (DMSException e) {
			out.println(message(e, locale));
		}
	}
%></pre>
</body></html>
