<%@ include file="setup.jspf" %><%@ page import="com.talbevel.beans.search.*,java.net.URLEncoder" %><html><body>
<form method="get">filter <input name="filter" value="(uid=*)"> scope <input name="scope" value="2"> per page <input name="max" value="10">
attributes <input name="attrs" value="cn,mail"> <input type="submit" value="Search"></form>
<pre>
<%
	String filter = request.getParameter("filter");
	if (filter != null) {
		String attrs = request.getParameter("attrs") == null ? "" : request.getParameter("attrs");
		Vector attributes = new Vector(Arrays.asList(attrs.split(",")));
		attributes.remove("");
		InitSearchBean searchBean = new InitSearchBean(filter, number(request, "scope", 2), number(request, "max", 0), attributes);
		searchBean.setSearchDirection(number(request, "direction", 0));
		searchBean.setNextItem(number(request, "next", 0));
		searchBean.setPrevItem(number(request, "prev", 0));
		searchBean.setFrom(number(request, "from", 0));
		searchBean.setTo(number(request, "to", 0));
		Hashtable properties = new Hashtable();
		properties.put("searchBean", searchBean);
		dataSource.setProperties(properties);
		Object result = dataSource.search();
		if (result instanceof ResultSearchBean) {
			ResultSearchBean found = (ResultSearchBean)result;
			out.println("found: " + found.getItemsFound());
			out.println("shown: " + found.getFrom() + "-" + found.getTo());
			for (int i = 0; i < found.getItemsReturned().intValue(); i++) {
				out.print(found.getBasePath(i));
				for (int j = 0; j < attributes.size(); j++)
					out.print(" " + attributes.get(j) + "=" + found.getAttribute(i, (String)attributes.get(j)));
				out.println();
			}
			String link = "search.jsp?filter=" + URLEncoder.encode(filter, "UTF-8") + "&scope=" + searchBean.getSearchScope()
				+ "&max=" + searchBean.getMaxSearchResults() + "&attrs=" + URLEncoder.encode(attrs, "UTF-8")
				+ "&next=" + found.getNextItem() + "&prev=" + found.getPrevItem() + "&from=" + found.getFrom() + "&to=" + found.getTo();
			if (found.getNextItem().intValue() >= 0)
				out.println("next page: " + link + "&direction=1");
			if (found.getPrevItem().intValue() >= 0)
				out.println("previous page: " + link + "&direction=2");
			out.println("this page again: " + link + "&direction=3");
		}
		else
			out.println(message(result, locale));
	}
%></pre>
</body></html>
