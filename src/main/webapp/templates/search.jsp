<%@ include file="setup.jspf" %><%@ page import="java.net.URLEncoder" %><html><body>
<form method="get">filter <input name="filter" value="(uid=*)"> scope <input name="scope" value="2"> per page <input name="max" value="10">
attributes <input name="attrs" value="cn,mail"> <input type="submit" value="Search"></form>
<pre>
<%
	String filter = request.getParameter("filter");
	if (filter != null) {
		String attrs = request.getParameter("attrs") == null ? "" : request.getParameter("attrs");
		Vector attributes = new Vector(Arrays.asList(attrs.split(",")));
		attributes.remove("");
		InitSearchBean searchBean = searchBean(request, filter, attributes, 0);
		Hashtable properties = new Hashtable();
		properties.put("searchBean", searchBean);
		dataSource.setProperties(properties);
		Object result = dataSource.search();
		if (result instanceof ResultSearchBean) {
			ResultSearchBean found = (ResultSearchBean)result;
			StringBuffer lines = new StringBuffer();
			for (int i = 0; i < found.getItemsReturned().intValue(); i++) {
				lines.append(found.getBasePath(i));
				for (int j = 0; j < attributes.size(); j++)
					lines.append(" " + attributes.get(j) + "=" + found.getAttribute(i, (String)attributes.get(j)));
				lines.append("\n");
			}
			out.println(pages(found, lines.toString(), "search.jsp?filter=" + URLEncoder.encode(filter, "UTF-8") + "&scope="
				+ searchBean.getSearchScope() + "&max=" + searchBean.getMaxSearchResults() + "&attrs=" + URLEncoder.encode(attrs, "UTF-8")));
		}
		else
			out.println(message(result, locale));
	}
%></pre>
</body></html>
