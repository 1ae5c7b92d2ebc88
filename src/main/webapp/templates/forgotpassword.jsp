<%@ include file="setup.jspf" %><%@ page import="com.talbevel.beans.search.ResultSearchBean,com.talbevel.scarves.ForgottenPassword,com.talbevel.sdk.dmsapi.SmDmsObject" %><html><body>
<form method="post"><input type="hidden" name="REALMOID" value="<%= SmUtil.encodeToHTML(String.valueOf(request.getParameter("REALMOID"))) %>">
uid <input name="uid"> answer <input name="answer"> <input type="submit" value="Next"></form>
<pre>
<%
	String uid = request.getParameter("uid");
	if (uid != null) {
		IDMSDataProvider provider = dataSource.getProvider();
		try {
			Object found = provider.search(topography, ForgottenPassword.prepareSearch(uid, topography.getChallengeResponse()));
			SmDmsObject user = found == null ? null : ForgottenPassword.getUnambiguousDN(((ResultSearchBean)found).getResultVector());
			if (user == null)
				out.println("No single user has the uid " + SmUtil.encodeToHTML(uid));
			else {
				topography.setPartialDn(user.getDn());
				out.println("question: " + provider.getChallengeText(topography));
				if (request.getParameter("answer") != null)
					out.println("temporary password: " + provider.getTempPassword(topography, request.getParameter("answer")));
			}
		}
		catch (DMSException e) {
			out.println(message(e, locale));
		}
	}
%></pre>
</body></html>
