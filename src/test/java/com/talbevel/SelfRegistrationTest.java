/*
 * Registers users through the selfreg view while a small JDK HttpServer stands in for the web
 * agent's login URL and records each login body it receives. Each login answers with a numbered
 * SMSESSION cookie. The posted list and the cookie numbers therefore show which registrations
 * logged in. The finally block stops that server and deletes every user the test may have created,
 * so a failed assertion leaves no entries behind.
 */
package com.talbevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.http.HttpResponse;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;

/** Self-registration, then the login through the web agent's login URL (FCC). */
class SelfRegistrationTest
{
	@Test
	void registersTheUserAndLogsItIn() throws Exception
	{
		List<String> posted = new Vector<>();
		HttpServer fcc = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Numbers the cookie by the count of logins so far, so the first login sets
		// SMSESSION1=session-1.
		fcc.createContext("/login.fcc", exchange -> {
			posted.add(new String(exchange.getRequestBody().readAllBytes()));
			exchange.getResponseHeaders().add("Set-Cookie", "SMSESSION" + posted.size() + "=session-" + posted.size() + "; Path=/");
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		fcc.start();
		try {
			String login = ":" + fcc.getAddress().getPort() + "/login.fcc";
			// The password holds &, =, + and % to check how the login body is encoded.
			Map<String, String> form = Map.of("REALMOID", DMSServer.REALM, "FCC", "http://127.0.0.1" + login,
				"TARGET", "/protected", "uid", "walt", "cn", "Walt Wolf", "sn", "Wolf", "userPassword", "walt&pw=1+%");
			HttpResponse<String> response = DMSServer.submit("/selfreg/0/selfreg.jsp", form, DMSServer.NO_AGENT);
			// A successful registration redirects to the welcome URL and passes on the login's
			// cookie.
			assertEquals(302, response.statusCode());
			assertEquals("http://localhost:8080/welcome.html", response.headers().firstValue("Location").get());
			assertTrue(response.headers().allValues("Set-Cookie").stream().anyMatch(c -> c.startsWith("SMSESSION1=session-1")));
			// TARGET, USERNAME and PASSWORD are form-encoded, so &, =, + and % become %26, %3D,
			// %2B and %25.
			assertEquals(List.of("TARGET=%2Fprotected&USERNAME=walt&PASSWORD=walt%26pw%3D1%2B%25"), posted);
			assertEquals(List.of("success"), DMSServer.lines(DMSServer.post("/admin/0/authenticate.jsp", Map.of("dn", "uid=walt", "password", "walt&pw=1+%"))));
			// Registering the same uid again is refused and makes no second login, as the count of
			// 1 shows.
			assertEquals(List.of("An object already exists with the name uid=walt, of class top^person^organizationalPerson^inetOrgPerson"),
				DMSServer.lines(DMSServer.post("/selfreg/0/selfreg.jsp", form, DMSServer.NO_AGENT)));
			assertEquals(1, posted.size());
			// the next user gets only its own cookies
			response = DMSServer.submit("/selfreg/0/selfreg.jsp", new HashMap<>(form) {{ put("uid", "wendy"); }}, DMSServer.NO_AGENT);
			// Only cookie 2 comes back, not walt's cookie 1.
			assertEquals(List.of("SMSESSION2=session-2"), response.headers().allValues("Set-Cookie").stream().map(c -> c.split(";")[0]).collect(Collectors.toList()));
			// the credentials go to no login but the one on the server that the user reached
			response = DMSServer.submit("/selfreg/0/selfreg.jsp", new HashMap<>(form) {{ put("uid", "wilma"); put("FCC", "http://localhost" + login); }}, DMSServer.NO_AGENT);
			// The registration still redirects, though this FCC gets no login post.
			assertEquals(302, response.statusCode());
			// without an FCC, the user goes to the welcome URL to log in there
			response = DMSServer.submit("/selfreg/0/selfreg.jsp", new HashMap<>(form) {{ put("uid", "wanda"); remove("FCC"); }}, DMSServer.NO_AGENT);
			assertEquals(302, response.statusCode());
			// Only walt and wendy posted to the login, so the last two registrations made none.
			assertEquals(2, posted.size());
		}
		finally {
			fcc.stop(0);
			for (String uid : new String[] {"walt", "wendy", "wilma", "wanda"})
				DMSServer.get("/admin/0/delete.jsp", Map.of("dn", "uid=" + uid));
		}
	}
}
