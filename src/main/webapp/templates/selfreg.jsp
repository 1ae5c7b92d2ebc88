<%@ include file="setup.jspf" %><%@ page import="com.talbevel.scarves.Logon" %><%
	// register the user, then log it in through the web agent's login URL (FCC), which redirects to the welcome URL
	ObjectTableManager manager = table(request, "user");
	String registered = null;
	if (request.getMethod().equals("POST")) {
		topography.setPartialDn("uid=" + request.getParameter("uid"));
		Hashtable properties = new Hashtable();
		properties.put("attributes", manager.fillTableFromRequest(request, null, new Vector()));
		properties.put("objectType", Integer.valueOf(1));
		dataSource.setProperties(properties);
		Object result = dataSource.add();
		if (!(result instanceof DMSException)) {
			request.setAttribute("username", request.getParameter("uid"));
			request.setAttribute("password", request.getParameter("userPassword"));
			Logon.postCredentials(response, request);
			return;
		}
		registered = message(result, locale);
	}
%><html><body>
<form method="post"><% for (String carried : new String[] {"FCC", "TARGET", "REALMOID"}) { %>
<input type="hidden" name="<%= carried %>" value="<%= request.getParameter(carried) == null ? "" : SmUtil.encodeToHTML(request.getParameter(carried)) %>"><% } %>
<%= fields(manager, false) %><input type="submit" value="Register"></form>
<pre>
<%= registered == null ? "" : registered %>
</pre>
</body></html>
