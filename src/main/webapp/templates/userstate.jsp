<%@ include file="setup.jspf" %><html><body>
<form method="get">dn <input name="dn"> action <select name="action"><option></option><option>enable</option><option>disable</option></select>
password must change <select name="mustchange"><option></option><option>true</option><option>false</option></select>
disabled state <input name="disabledstate"> <input type="submit" value="Apply"></form>
<pre>
<%
	if (dn != null) {
		IDMSDataProvider provider = dataSource.getProvider();
		String action = request.getParameter("action");
		String mustChange = request.getParameter("mustchange");
		try {
			if ("enable".equals(action) || "disable".equals(action))
				out.println(action + ": " + provider.setUserEnabledState(topography, action.equals("enable")));
			if ("true".equals(mustChange) || "false".equals(mustChange))
				out.println("password must change " + mustChange + ": " + provider.setPasswordMustChange(topography, mustChange.equals("true")));
			if (request.getParameter("disabledstate") != null && request.getParameter("disabledstate").length() > 0)
				out.println("disabled state: " + provider.setUserDisabledState(topography, number(request, "disabledstate", 0).intValue()));
			out.println("enabled: " + provider.getUserEnabledState(topography));
			out.println("disabled state: " + provider.getUserDisabledState(topography));
			out.println("password must change: " + provider.getPasswordMustChange(topography));
		}
		catch (DMSException e) {
			out.println(message(e, locale));
		}
	}
%></pre>
</body></html>
