/*
 * Each test builds its inputs inline and checks the results with assertEquals, so the tests share
 * no state and can run in any order.
 */
package com.talbevel.beans.request;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.talbevel.DMSServer;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** The request rules: the role and registration space of the path, and the agent's headers. */
class RequestTest
{
	@Test
	void privilegesComeFromThePath()
	{
		Privileges admin = new Privileges("/Admin/7/");
		// The role is expected in lower case although the path spells it "Admin".
		assertEquals("admin", admin.getPrivilege());
		assertEquals("7", admin.getRegSpace());
		assertEquals(Privileges.DEFAULT_REGSPACE, new Privileges("/orgadmin/").getRegSpace());
		assertEquals(Privileges.SELF_REG, new Privileges("/").getPrivilege());
	}

	@Test
	void headersAreDecoded()
	{
		assertEquals("Zoë", Headers.decodeHTTPHeader("=?UTF-8?B?Wm/Dqw==?="));
		// The value should still decode when the leading "=" and the closing "?=" are missing.
		assertEquals("Zoë", Headers.decodeHTTPHeader("?UTF-8?B?Wm/Dqw=="));
		assertEquals("plain", Headers.decodeHTTPHeader("plain"));
		// A Q-encoded value is expected back unchanged.
		assertEquals("=?UTF-8?Q?Zo=C3=AB?=", Headers.decodeHTTPHeader("=?UTF-8?Q?Zo=C3=AB?="));
	}

	@Test
	void headersComeFromAllHttpToo()
	{
		Headers headers = new Headers(DMSServer.fakeRequest(Map.of("ALL_HTTP", "HTTP_SM_REALMOID:06-0001\nHTTP-SM-USER:alice")));
		// The names looked up drop the HTTP prefix and swap dashes and underscores against
		// ALL_HTTP, and both should still match.
		assertEquals("06-0001", headers.getHeader("SM-REALMOID"));
		assertEquals("alice", headers.getHeader("SM_USER"));
		assertEquals(null, headers.getHeader("SM-USERDN"));
	}
}
