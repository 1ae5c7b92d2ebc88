/*
 * Runs the roles, managed-organizations and attribute-organizations views through the server and
 * checks their result lines. Roles answer only once DMSLicense holds licence info 0, and each test
 * that sets it puts -1 back in a finally block, so the others still see the refusal. To move
 * between pages, a request sends back the direction, next, prev, from and to values a view
 * printed. One test adds users straight through RealmObjectStore; it sends one request first, so
 * the embedded server is running before the store is read.
 */
package com.talbevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talbevel.cache.DMSLicense;
import com.talbevel.cache.RealmObjectStore;
import com.talbevel.sdk.dmsapi.SmDmsUser;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** Roles, an org admin's organizations, attribute-based administration. */
class OrganizationsTest
{
	/**
	 * Returns every result line of a view called with the admin's default headers.
	 */
	static List<String> view(String path, Map<String, String> parameters) throws Exception
	{
		return DMSServer.lines(DMSServer.get(path, parameters));
	}

	/** The organizations on a page, without the paging lines. */
	static List<String> orgs(String path, Map<String, String> parameters) throws Exception
	{
		List<String> lines = view(path, parameters);
		// The first two lines are the found and shown counts. The end index is the number of lines
		// without " page", which relies on the paging lines coming last. Found, shown, two
		// organizations and a next-page line make 5 lines, 4 of them without " page", so
		// subList(2, 4) holds the two organizations.
		return lines.subList(2, (int)lines.stream().filter(line -> !line.contains(" page")).count());
	}

	@Test
	void listsAndChangesRolesBehindTheLicence() throws Exception
	{
		String licence = "No valid licence for this function.";
		// Before the licence is set, both listing and changing roles answer only with the licence
		// message.
		assertEquals(List.of(licence), view("/admin/0/roles.jsp", Map.of("caller", "root", "dn", DMSServer.BASE)));
		assertEquals(List.of(licence), view("/admin/0/roles.jsp", Map.of("op", "add", "dn", "uid=erin", "role", "cn=Auditors,ou=Roles," + DMSServer.BASE)));
		DMSLicense.getInstance().setLicenseInfo(0);
		try {
			// The caller value picks the scope: root lists the roles under a DN, org those of an
			// organization, and user those a user holds.
			List<String> all = view("/admin/0/roles.jsp", Map.of("caller", "root", "dn", DMSServer.BASE));
			assertTrue(all.containsAll(List.of("Auditors", "HelpDesk", "SalesManagers")) && !all.contains("orgadmin"));
			assertEquals(List.of("SalesManagers"), view("/admin/0/roles.jsp", Map.of("caller", "org", "org", "ou=Sales")));
			assertEquals(List.of("Auditors"), view("/admin/0/roles.jsp", Map.of("caller", "user", "dn", "uid=bob")));
			Map<String, String> auditor = Map.of("dn", "uid=erin", "role", "cn=Auditors,ou=Roles," + DMSServer.BASE);
			// The double-brace Hashtable adds op to the shared dn and role values.
			assertEquals(List.of("Success on addObjectToGroup"), view("/admin/0/roles.jsp", new Hashtable<>(Map.of("op", "add")) {{ putAll(auditor); }}));
			assertEquals(List.of("Auditors"), view("/admin/0/roles.jsp", Map.of("caller", "user", "dn", "uid=erin")));
			// Removing reports the same addObjectToGroup success text as adding.
			assertEquals(List.of("Success on addObjectToGroup"), view("/admin/0/roles.jsp", new Hashtable<>(Map.of("op", "remove")) {{ putAll(auditor); }}));
			assertEquals(List.of(), view("/admin/0/roles.jsp", Map.of("caller", "user", "dn", "uid=erin")));
		}
		finally {
			DMSLicense.getInstance().setLicenseInfo(-1);
		}
	}

	@Test
	void listsTheOrganizationsOfAnOrgAdmin() throws Exception
	{
		String managed = "/orgadmin/0/managedorgs.jsp";
		// With max 1, the first of the two s* organizations shows as 1-1. Sending back direction
		// 1, next 1, prev -1, from 1, to 1 moves to 2-2. Direction 2 with next -1, prev 0 and from
		// and to 2 returns to 1-1.
		assertEquals(List.of("found: 2", "shown: 1-1", "ou=Sales," + DMSServer.BASE),
			view(managed, Map.of("member", "uid=alice", "filter", "(ou=s*)", "max", "1")).subList(0, 3));
		assertEquals(List.of("found: 2", "shown: 2-2", "ou=Support," + DMSServer.BASE), view(managed, Map.of("member", "uid=alice",
			"filter", "(ou=s*)", "max", "1", "direction", "1", "next", "1", "prev", "-1", "from", "1", "to", "1")).subList(0, 3));
		assertEquals(List.of("found: 2", "shown: 1-1", "ou=Sales," + DMSServer.BASE), view(managed, Map.of("member", "uid=alice",
			"filter", "(ou=s*)", "max", "1", "direction", "2", "next", "-1", "prev", "0", "from", "2", "to", "2")).subList(0, 3));
		// With type FULLDN the member is given as a complete DN, and the upper-case filter still
		// matches Marketing.
		assertEquals(List.of("ou=Marketing," + DMSServer.BASE), orgs(managed, Map.of("member", "uid=alice,ou=People," + DMSServer.BASE,
			"type", "FULLDN", "filter", "(ou=*ING)")));
		assertEquals(List.of("ou=Support," + DMSServer.BASE), orgs(managed, Map.of("member", "uid=alice", "filter", "(ou=s*t)")));
		assertEquals(List.of("ou=Marketing," + DMSServer.BASE), orgs(managed, Map.of("member", "uid=bob", "filter", "(ou=Marketing)")));
		// Without a filter, all three of alice's organizations come back, in this order.
		assertEquals(List.of("ou=Marketing," + DMSServer.BASE, "ou=Sales," + DMSServer.BASE, "ou=Support," + DMSServer.BASE),
			orgs(managed, Map.of("member", "uid=alice")));
		// the member is a value of the filter, not a part of it
		assertEquals("found: 0", view(managed, Map.of("member", "uid=*")).get(0));
	}

	@Test
	void findsOrganizationsByAttribute() throws Exception
	{
		String attrOrgs = "/admin/0/attrorgs.jsp";
		// The managed action matches the adminOrgs values of the member's entry and returns those
		// values, such as sales, rather than DNs.
		assertEquals(List.of("sales", "support"), orgs(attrOrgs, Map.of("action", "managed", "member", "uid=alice", "filter", "(adminOrgs=s*)")));
		assertEquals(List.of("marketing"), orgs(attrOrgs, Map.of("action", "managed", "member", "uid=alice", "filter", "(adminOrgs=m*g)")));
		assertEquals(List.of("support"), orgs(attrOrgs, Map.of("action", "managed", "member", "uid=carol", "filter", "(adminOrgs=support)")));
		// dave has no matching adminOrgs, so even the wildcard finds nothing and both counts read
		// 0.
		assertEquals(List.of("found: 0", "shown: 0-0"), view(attrOrgs, Map.of("action", "managed", "member", "uid=dave", "filter", "(adminOrgs=*)")).subList(0, 2));
		String any = "(|(uid=*)(adminOrgs=*)(userOrg=*))";
		// The orgs action gathers the adminOrgs and userOrg values of every matching user, without
		// repeats: sales, support, marketing.
		assertEquals(List.of("sales", "support", "marketing"), orgs(attrOrgs, Map.of("action", "orgs", "filter", any)));
		assertEquals(List.of("marketing"), orgs(attrOrgs, Map.of("action", "orgs", "filter", "(|(uid=*)(adminOrgs=*ing)(userOrg=*ing))")));
		// a new search fills the session's cache, whose pages follow
		assertEquals(List.of("found: 3", "shown: 1-1", "sales"), view(attrOrgs, Map.of("action", "orgs", "filter", any, "max", "1")).subList(0, 3));
		assertEquals(List.of("found: 3", "shown: 2-2", "support"), view(attrOrgs, Map.of("action", "orgs", "filter", any, "max", "1",
			"direction", "1", "next", "1", "prev", "-1", "from", "1", "to", "1")).subList(0, 3));
		// Direction 2 with prev 0 goes back from the second page to the first.
		assertEquals(List.of("found: 3", "shown: 1-1", "sales"), view(attrOrgs, Map.of("action", "orgs", "filter", any, "max", "1",
			"direction", "2", "next", "2", "prev", "0", "from", "2", "to", "2")).subList(0, 3));
	}

	@Test
	void deletesAnOrganizationByAttribute() throws Exception
	{
		DMSServer.get("/admin/0/search.jsp", Map.of());
		// lab1 holds lab as its userOrg. lab2 holds lab;sales in adminOrgs, two organizations
		// separated by a semicolon.
		for (String[] user : new String[][] {{"lab1", "userOrg", "lab"}, {"lab2", "adminOrgs", "lab;sales"}}) {
			SmDmsUser entry = RealmObjectStore.getInstance().getRealmObject(DMSServer.REALM).getRegObject().getDmsOrganization((String)null)
				.newUser("uid=" + user[0] + ",ou=People," + DMSServer.BASE);
			entry.setAttributes(new Hashtable(Map.of("objectclass", "inetOrgPerson", "uid", user[0], "cn", user[0], "sn", user[0], user[1], user[2])));
			assertTrue(entry.addObject().isSuccess());
		}
		String attrOrgs = "/admin/0/attrorgs.jsp";
		String lab = "(|(uid=*)(adminOrgs=lab)(userOrg=lab))";
		assertEquals(List.of("lab"), orgs(attrOrgs, Map.of("action", "orgs", "filter", lab)));
		// Deleting lab removes lab1, whose only organization it was, and takes lab off lab2 while
		// sales stays, as the next three checks show.
		assertEquals(List.of("success"), view(attrOrgs, Map.of("action", "delete", "filter", "(|(adminOrgs=lab)(userOrg=lab))")));
		assertEquals(List.of(), orgs(attrOrgs, Map.of("action", "orgs", "filter", lab)));
		assertEquals(List.of("sales"), orgs(attrOrgs, Map.of("action", "managed", "member", "uid=lab2", "filter", "(adminOrgs=*)")));
		assertTrue(view("/admin/0/profile.jsp", Map.of("dn", "uid=lab1")).get(0).startsWith("Cannot read the object"));
		// lab2 survived the organization delete, so it is removed here.
		DMSServer.get("/admin/0/delete.jsp", Map.of("dn", "uid=lab2"));
	}
}
