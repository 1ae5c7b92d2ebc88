package com.talbevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import org.junit.jupiter.api.Test;

/** Job 10: self-registration, then the login through the web agent's login URL (FCC). */
class SelfRegistrationTest
{
	@Test
	void registersTheUserAndLogsItIn() throws Exception
	{
		List<String> posted = new Vector<>();
		HttpServer fcc = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		fcc.createContext("/login.fcc", exchange -> {
			posted.add(new String(exchange.getRequestBody().readAllBytes()));
			exchange.getResponseHeaders().add("Set-Cookie", "SMSESSION=session-of-walt; Path=/");
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		fcc.start();
		try {
			Map<String, String> form = Map.of("REALMOID", DMSServer.REALM, "FCC", "http://127.0.0.1:" + fcc.getAddress().getPort() + "/login.fcc",
				"TARGET", "/protected", "uid", "walt", "cn", "Walt Wolf", "sn", "Wolf", "userPassword", "walt-pw");
			HttpResponse<String> response = DMSServer.submit("/selfreg/0/selfreg.jsp", form, DMSServer.NO_AGENT);
			assertEquals(302, response.statusCode());
			assertEquals("http://localhost:8080/welcome.html", response.headers().firstValue("Location").get());
			assertTrue(response.headers().allValues("Set-Cookie").stream().anyMatch(c -> c.startsWith("SMSESSION=session-of-walt")));
			assertEquals(List.of("TARGET=/protected&USERNAME=walt&PASSWORD=walt-pw"), posted);
			assertEquals(List.of("success"), DMSServer.lines(DMSServer.post("/admin/0/authenticate.jsp", Map.of("dn", "uid=walt", "password", "walt-pw"))));
			assertEquals(List.of("An object already exists with the name uid=walt, of class top^person^organizationalPerson^inetOrgPerson"),
				DMSServer.lines(DMSServer.post("/selfreg/0/selfreg.jsp", form, DMSServer.NO_AGENT)));
			assertEquals(1, posted.size());
		}
		finally {
			fcc.stop(0);
			DMSServer.get("/admin/0/delete.jsp", Map.of("dn", "uid=walt"));
		}
	}
}
