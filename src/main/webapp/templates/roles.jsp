<%@ include file="setup.jspf" %><%@ page import="com.talbevel.scarves.Roles" %><html><body>
<form method="get">roles of <select name="caller"><option>root</option><option>org</option><option>user</option></select>
dn <input name="dn"> org <input name="org"> roles container <input name="ref"> <input type="submit" value="List"></form>
<form method="get"><select name="op"><option>add</option><option>remove</option></select> user dn <input name="dn">
role dn <input name="role"> <input type="submit" value="Change"></form>
<pre>
<%
	// the roles of the directory (root, under dn), of an organization (org) or of a user (dn, in the container ref)
	String caller = request.getParameter("caller");
	String op = request.getParameter("op");
	IDMSDataProvider provider = dataSource.getProvider();
	topography.setRuleValue(TopographyBean.ROLES_RULE_TYPE, dataSourceConfig.getRolesSubDn());
	try {
		if (caller != null) {
			if (caller.equals("org"))
				topography.setRuleType(TopographyBean.ROLES_RULE_TYPE);
			String ref = request.getParameter("ref");
			Vector roles = (Vector)provider.getAvailableRoles(topography, caller.equals("root") ? Roles.ROOT : caller.equals("org")
				? Roles.ORGANIZATION : Roles.USER, dn, ref == null || ref.length() == 0 ? dataSourceConfig.getRolesSubDn() : ref);
			for (int i = 0; roles != null && i < roles.size(); i++)
				out.println(roles.get(i));
		}
		else if (op != null)
			out.println(provider.addObjectToGroup(topography, op.equals("add") ? Roles.ADD_USER_TO_GROUP : Roles.REMOVE_USER_FROM_GROUP,
				dn, request.getParameter("role")));
	}
	catch (DMSException e) {
		out.println(message(e, locale));
	}
%></pre>
</body></html>
