/*
 * Checks the servlet's routing. With the agent's default headers, a view name in either letter
 * case reaches the realm's template. A missing realm, a missing session, an unknown realm and an
 * empty path each get their own error page.
 */
package com.talbevel;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import org.junit.jupiter.api.Test;

/** The servlet routes a request to the realm's template, or answers with an error page. */
class FlowControlTest
{
	@Test
	void routesToTheTemplateOrAnswersWithTheError() throws Exception
	{
		assertTrue(DMSServer.get("/admin/0/Search.jsp", Map.of()).contains("<form method=\"get\">filter"));
		// Only the realm header is left out here, so the realm check is what fails.
		assertTrue(DMSServer.get("/admin/0/search.jsp", Map.of(), "SM-SERVERSESSIONSPEC", "s1", "SM-USERDN", "x")
			.contains("Access denied: the request names no realm."));
		assertTrue(DMSServer.get("/admin/0/search.jsp", Map.of(), "SM-REALMOID", DMSServer.REALM, "SM-USERDN", "x")
			.contains("Your session is unknown: refresh the screen and log in again."));
		assertTrue(DMSServer.get("/admin/0/search.jsp", Map.of(), "SM-REALMOID", "06-9999", "SM-SERVERSESSIONSPEC", "s1", "SM-USERDN", "x")
			.contains("The policy server does not know the realm."));
		assertTrue(DMSServer.get("", Map.of()).contains("DMS - exception caught"));
	}
}
