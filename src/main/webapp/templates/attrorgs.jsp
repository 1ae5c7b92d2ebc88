<%@ include file="setup.jspf" %><%@ page import="java.net.URLEncoder" %><html><body>
<form method="get"><select name="action"><option>managed</option><option>orgs</option><option>delete</option></select>
filter <input name="filter" value="(adminOrgs=*)"> user <input name="member"> <select name="type"><option>PARTIALDN</option><option>FULLDN</option></select>
per page <input name="max" value="10"> <input type="submit" value="Go"></form>
<pre>
<%
	// attribute-based administration: the orgs that a user manages, the orgs that the users name, deleting an org
	String action = request.getParameter("action");
	String filter = request.getParameter("filter");
	if (action != null && filter != null) {
		IDMSDataProvider provider = dataSource.getProvider();
		String member = request.getParameter("member") == null ? "" : request.getParameter("member");
		String type = request.getParameter("type") == null ? "PARTIALDN" : request.getParameter("type");
		InitSearchBean searchBean = searchBean(request, filter, null, 10);
		try {
			if (action.equals("delete")) {
				provider.deleteAttrOrg(topography, searchBean);
				out.println("success");
			}
			else {
				ResultSearchBean found = (ResultSearchBean)(action.equals("managed")
					? provider.getAttrManagedOrgs(topography, searchBean, member, type) : provider.getAttrOrgs(topography, searchBean));
				StringBuffer lines = new StringBuffer();
				for (int i = 0; i < found.getItemsReturned().intValue(); i++)
					lines.append(found.getResultVector().get(i) + "\n");
				out.println(pages(found, lines.toString(), "attrorgs.jsp?action=" + action + "&filter=" + URLEncoder.encode(filter, "UTF-8")
					+ "&member=" + URLEncoder.encode(member, "UTF-8") + "&type=" + type + "&max=" + number(request, "max", 10)));
			}
		}
		catch (DMSException e) {
			out.println(message(e, locale));
		}
	}
%></pre>
</body></html>
