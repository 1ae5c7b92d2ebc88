<%@ include file="setup.jspf" %><html><body>
<form method="get">dn <input name="dn"> <input type="submit" value="View"></form>
<pre>
<%
	if (dn != null) {
		Hashtable properties = new Hashtable();
		properties.put("dn", dn);
		properties.put("objectType", Integer.valueOf(1));
		dataSource.setProperties(properties);
		Object result = dataSource.get();
		if (result instanceof Hashtable) {
			ObjectTableManager manager = table(request, "user");
			Vector keys = new Vector();
			manager.fillTableValuesFromObject((Hashtable)result, keys);
			for (int i = 0; i < keys.size(); i++) {
				String value = ((DMSTableBean)manager.getPropertiesTable()).getValue((String)keys.get(i));
				if (value != null)
					out.println(keys.get(i) + ": " + value);
			}
		}
		else
			out.println(message(result, locale));
	}
%></pre>
</body></html>
