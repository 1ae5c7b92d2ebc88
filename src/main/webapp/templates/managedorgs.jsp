<%@ include file="setup.jspf" %><%@ page import="java.net.URLEncoder" %><html><body>
<form method="get">org admin <input name="member"> <select name="type"><option>PARTIALDN</option><option>FULLDN</option></select>
name filter <input name="filter" value="(ou=*)"> per page <input name="max" value="10"> <input type="submit" value="List"></form>
<pre>
<%
	// the organizations whose orgadmin group names the member
	String member = request.getParameter("member");
	if (member != null) {
		String type = request.getParameter("type") == null ? "PARTIALDN" : request.getParameter("type");
		String filter = request.getParameter("filter");
		InitSearchBean searchBean = searchBean(request, filter, null, 10);
		try {
			ResultSearchBean found = (ResultSearchBean)dataSource.getProvider().getManagedOrgs(topography, searchBean, member, type);
			StringBuffer lines = new StringBuffer();
			for (int i = 0; i < found.getItemsReturned().intValue(); i++)
				lines.append(found.getResultVector().get(i) + "\n");
			out.println(pages(found, lines.toString(), "managedorgs.jsp?member=" + URLEncoder.encode(member, "UTF-8") + "&type=" + type
				+ "&filter=" + URLEncoder.encode(filter == null ? "" : filter, "UTF-8") + "&max=" + number(request, "max", 10)));
		}
		catch (DMSException e) {
			out.println(message(e, locale));
		}
	}
%></pre>
</body></html>
