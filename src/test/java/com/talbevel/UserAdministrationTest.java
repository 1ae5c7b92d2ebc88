/*
 * Creates, reads, modifies and deletes directory entries through the admin views and checks their
 * result lines. The create helper puts the registration space in the path, which is how the ad
 * space and its sAMAccountName check are reached. Groups (type 2) and organizations (type 5) are
 * created only while DMSLicense holds licence info 0, and -1 is restored in a finally block. Each
 * test deletes what it created, so the shared directory keeps just the seed users.
 */
package com.talbevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talbevel.cache.DMSLicense;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** Create, view, modify and delete users (and, behind the licence, groups and organizations). */
class UserAdministrationTest
{
	/**
	 * Posts the form to create.jsp of the given registration space with the admin's headers.
	 */
	static List<String> create(String regSpace, Map<String, String> form) throws Exception
	{
		return DMSServer.lines(DMSServer.post("/admin/" + regSpace + "/create.jsp", form));
	}

	/**
	 * Gets a view of space 0, such as profile.jsp or delete.jsp, for one DN.
	 */
	static List<String> run(String view, String dn) throws Exception
	{
		return DMSServer.lines(DMSServer.get("/admin/0/" + view, Map.of("dn", dn)));
	}

	@Test
	void createsAUserOnce() throws Exception
	{
		Map<String, String> tom = Map.of("uid", "tom", "cn", "Tom Tate", "sn", "Tate", "userPassword", "tom-pw");
		assertEquals(List.of("success"), create("0", tom));
		// A second create with the same uid is refused, and the message names the object classes
		// joined by ^.
		assertEquals(List.of("An object already exists with the name uid=tom, of class top^person^organizationalPerson^inetOrgPerson"),
			create("0", tom));
		// An empty uid makes the directory refuse the entry with a general message.
		assertEquals(List.of("The directory cannot create the object."), create("0", Map.of("uid", "", "cn", "No One", "sn", "One")));
		run("delete.jsp", "uid=tom");
	}

	@Test
	void showsAProfile() throws Exception
	{
		assertTrue(run("profile.jsp", "uid=alice").containsAll(List.of("cn: Alice Adams", "mail: alice@example.com")));
		// The unknown DN appears in the message both as passed and as requested.
		assertEquals(List.of("Cannot read the object: Cannot read the object, No such object: uid=nobody Requested: uid=nobody"),
			run("profile.jsp", "uid=nobody"));
	}

	@Test
	void modifiesAndClearsValues() throws Exception
	{
		create("0", Map.of("uid", "uma", "cn", "Uma Ulm", "sn", "Ulm", "mail", "uma@example.com", "telephoneNumber", "555"));
		// The modify form changes mail and removes the telephone number marked REMOVE_VALUE. It
		// leaves sn alone because the value sent is empty.
		assertEquals(List.of("success"), DMSServer.lines(DMSServer.post("/admin/0/modify.jsp", Map.of("dn", "uid=uma",
			"mail", "uma@example.org", "telephoneNumber", "", "INFO_telephoneNumber", "REMOVE_VALUE", "sn", ""))));
		List<String> profile = run("profile.jsp", "uid=uma");
		assertTrue(profile.containsAll(List.of("mail: uma@example.org", "sn: Ulm")));
		assertFalse(profile.contains("telephoneNumber: 555"));
		run("delete.jsp", "uid=uma");
	}

	@Test
	void deletesAUser() throws Exception
	{
		create("0", Map.of("uid", "vic", "cn", "Vic Vale", "sn", "Vale"));
		assertEquals(List.of("Success"), run("delete.jsp", "uid=vic"));
		assertTrue(run("profile.jsp", "uid=vic").get(0).startsWith("Cannot read the object"));
		// A second delete reports the directory's No such object.
		assertEquals(List.of("Cannot delete the object: No such object"), run("delete.jsp", "uid=vic"));
	}

	@Test
	void createsGroupsAndOrganizationsBehindTheLicence() throws Exception
	{
		assertEquals(List.of("No valid licence for this function."), create("0", Map.of("type", "2", "cn", "Testers")));
		DMSLicense.getInstance().setLicenseInfo(0);
		try {
			assertEquals(List.of("success"), create("0", Map.of("type", "2", "cn", "Testers", "description", "test group")));
			assertEquals(List.of("success"), create("0", Map.of("type", "5", "ou", "Lab")));
		}
		finally {
			DMSLicense.getInstance().setLicenseInfo(-1);
		}
		// Each new entry is found by a filter built from its first RDN, such as (cn=Testers), and
		// is then deleted.
		for (String dn : List.of("cn=Testers,ou=Groups," + DMSServer.BASE, "ou=Lab," + DMSServer.BASE)) {
			assertEquals(List.of("found: 1", "shown: 1-1", dn), DMSServer.lines(DMSServer.get("/admin/0/search.jsp",
				Map.of("filter", "(" + dn.substring(0, dn.indexOf(',')) + ")"))).subList(0, 3));
			run("delete.jsp", dn);
		}
	}

	@Test
	void activeDirectoryKeepsAccountNamesUnique() throws Exception
	{
		assertEquals(List.of("success"), create("ad", Map.of("uid", "ad1", "cn", "A D", "sn", "D", "sAMAccountName", "shared")));
		// In the ad space, a second entry with a sAMAccountName already in use is refused even
		// though its uid is new.
		assertEquals(List.of("An account already exists with the sAMAccountName shared"),
			create("ad", Map.of("uid", "ad2", "cn", "A E", "sn", "E", "sAMAccountName", "shared")));
		run("delete.jsp", "uid=ad1");
	}
}
