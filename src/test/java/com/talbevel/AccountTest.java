/*
 * Drives the account views of the running application through DMSServer and checks the result
 * lines each view prints between its pre tags. The state view can change a user's enabled flag,
 * disabled state and must-change flag before it reports all three. The authenticate view checks a
 * password. The forgotten-password view shows the secret question and, for the right answer,
 * issues a temporary password. All tests share one server and one directory, so erin is enabled
 * again at the end.
 */
package com.talbevel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** Account state, password check, forgotten password. */
class AccountTest
{
	/**
	 * Sent with the admin's default agent headers; given only a dn, the view just reports, while
	 * action, mustchange and disabledstate make changes first.
	 */
	static List<String> state(Map<String, String> parameters) throws Exception
	{
		return DMSServer.lines(DMSServer.get("/admin/0/userstate.jsp", parameters));
	}

	static List<String> authenticate(String dn, String password) throws Exception
	{
		return DMSServer.lines(DMSServer.post("/admin/0/authenticate.jsp", Map.of("dn", dn, "password", password)));
	}

	/**
	 * Goes through the selfreg path with NO_AGENT headers, so there is no session or user DN, and
	 * the realm is named by the REALMOID parameter instead.
	 */
	static List<String> forgot(Map<String, String> parameters) throws Exception
	{
		return DMSServer.lines(DMSServer.get("/selfreg/0/forgotpassword.jsp", parameters, DMSServer.NO_AGENT));
	}

	@Test
	void setsAndShowsTheAccountState() throws Exception
	{
		// Each change prints its own success line before the readback. Disable gives state 1, and
		// setting must-change turns that into 16777217. Enable together with must-change false
		// brings it back to 0.
		assertEquals(List.of("disable: success", "enabled: false", "disabled state: 1", "password must change: false"),
			state(Map.of("dn", "uid=erin", "action", "disable")));
		assertEquals(List.of("password must change true: success", "enabled: false", "disabled state: 16777217", "password must change: true"),
			state(Map.of("dn", "uid=erin", "mustchange", "true")));
		assertEquals(List.of("enable: success", "password must change false: success", "enabled: true", "disabled state: 0",
			"password must change: false"), state(Map.of("dn", "uid=erin", "action", "enable", "mustchange", "false")));
		// Writing the state directly sets both flags at once: 16777218 reads back as disabled with
		// must-change, and clearing must-change then leaves 2.
		assertEquals(List.of("disabled state: success", "enabled: false", "disabled state: 16777218", "password must change: true"),
			state(Map.of("dn", "uid=erin", "disabledstate", "16777218")));
		assertEquals(List.of("password must change false: success", "enabled: false", "disabled state: 2", "password must change: false"),
			state(Map.of("dn", "uid=erin", "mustchange", "false")));
		// Puts erin back to enabled for the other tests; the result is not checked.
		state(Map.of("dn", "uid=erin", "action", "enable"));
		assertEquals(List.of("Cannot read the disabled state of uid=nobody: No such object"), state(Map.of("dn", "uid=nobody")));
	}

	@Test
	void checksPasswords() throws Exception
	{
		assertEquals(List.of("success"), authenticate("uid=dave", "dave-pw"));
		assertEquals(List.of("Cannot authenticate uid=dave: Invalid credentials"), authenticate("uid=dave", "wrong"));
		// An empty password fails with the same message as a wrong one.
		assertEquals(List.of("Cannot authenticate uid=dave: Invalid credentials"), authenticate("uid=dave", ""));
	}

	@Test
	void issuesATemporaryPasswordForTheRightAnswer() throws Exception
	{
		String question = "question: What is your favourite colour?";
		// Without an answer the view only shows the question.
		assertEquals(List.of(question), forgot(Map.of("REALMOID", DMSServer.REALM, "uid", "carol")));
		// A wrong answer shows the question, then the error, and carol's own password still works
		// afterwards.
		assertEquals(List.of(question, "Cannot issue a temporary password, Invalid credentials: uid=carol,ou=People"),
			forgot(Map.of("REALMOID", DMSServer.REALM, "uid", "carol", "answer", "red")));
		assertEquals(List.of("success"), authenticate("uid=carol", "carol-pw"));
		List<String> issued = forgot(Map.of("REALMOID", DMSServer.REALM, "uid", "carol", "answer", "GREEN"));
		// The second line holds the new password after a fixed prefix. As the next two checks
		// show, it replaces the old password and sets must-change.
		String password = issued.get(1).substring("temporary password: ".length());
		assertEquals(List.of("success"), authenticate("uid=carol", password));
		assertEquals("password must change: true", state(Map.of("dn", "uid=carol")).get(2));
		// An empty uid matches no single user, and the message ends with that empty uid.
		assertEquals(List.of("No single user has the uid "), forgot(Map.of("REALMOID", DMSServer.REALM, "uid", "")));
	}
}
