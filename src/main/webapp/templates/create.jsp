<%@ include file="setup.jspf" %><%
	// type 1 user, 2 group, 5 organization: each has its table, naming attribute and place
	int type = number(request, "type", 1).intValue();
	String object = type == 2 ? "group" : type == 5 ? "organization" : "user";
	String naming = type == 2 ? "cn" : type == 5 ? "ou" : "uid";
	ObjectTableManager manager = table(request, object);
%><html><body>
<form method="post"><input type="hidden" name="type" value="<%= type %>">
<%= fields(manager, false) %><input type="submit" value="Create"></form>
<pre>
<%
	if (request.getMethod().equals("POST")) {
		if (type == 2) {
			topography.setRuleType(TopographyBean.GROUPS_RULE_TYPE);
			topography.setRuleValue(TopographyBean.GROUPS_RULE_TYPE, dataSourceConfig.getGroupsSubDn());
		}
		else if (type == 5) {
			topography.setRuleType(TopographyBean.ORG_RULE_TYPE);
			topography.setRuleValue(TopographyBean.ORG_RULE_TYPE, TopographyBean.NONE);
		}
		topography.setPartialDn(naming + "=" + request.getParameter(naming));
		Hashtable properties = new Hashtable();
		properties.put("attributes", manager.fillTableFromRequest(request, null, new Vector()));
		properties.put("objectType", Integer.valueOf(type));
		dataSource.setProperties(properties);
		out.println(message(dataSource.add(), locale));
	}
%></pre>
</body></html>
