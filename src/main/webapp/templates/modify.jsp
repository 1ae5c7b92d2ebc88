<%@ include file="setup.jspf" %><% ObjectTableManager manager = table(request, "user"); %><html><body>
<form method="post">dn <input name="dn"><br>
<%= fields(manager, true) %><input type="submit" value="Modify"></form>
<pre>
<%
	if (request.getMethod().equals("POST")) {
		Hashtable properties = new Hashtable();
		properties.put("attributes", manager.fillTableFromRequest(request, null, new Vector(), false));
		properties.put("objectType", Integer.valueOf(1));
		dataSource.setProperties(properties);
		out.println(message(dataSource.modify(), locale));
	}
%></pre>
</body></html>
