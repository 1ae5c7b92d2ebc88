<%@ include file="setup.jspf" %><html><body>
<form method="get">dn <input name="dn"> <input type="submit" value="Delete"></form>
<pre>
<%
	if (dn != null) {
		Hashtable properties = new Hashtable();
		properties.put("dn", dn);
		properties.put("objectType", Integer.valueOf(1));
		dataSource.setProperties(properties);
		out.println(message(dataSource.delete(), locale));
	}
%></pre>
</body></html>
