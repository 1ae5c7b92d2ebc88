/*
 * Checks how TopographyBean completes a partial DN from the base DN, an organization DN and the
 * sub-DN of the current rule type. It also checks which search root the bean gives for each scope.
 * The people helper sets up base dc=example, dc=com with ou=People under the people rule; NONE
 * means no organization or no partial DN.
 */
package com.talbevel.beans.navigation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The DNs that the topography builds from a partial DN, and the search roots. */
class TopographyBeanTest
{
	/**
	 * The base is set with a space after the comma, and the completed DNs come back without it.
	 */
	static TopographyBean people(String org, String partialDn) throws Exception
	{
		TopographyBean topography = new TopographyBean();
		topography.setBaseDn("dc=example, dc=com");
		topography.setRuleType(TopographyBean.PEOPLE_RULE_TYPE);
		topography.setRuleValue(TopographyBean.PEOPLE_RULE_TYPE, "ou=People");
		topography.setOrgDn(org);
		topography.setPartialDn(partialDn);
		return topography;
	}

	@Test
	void completesPartialDns() throws Exception
	{
		// A bare RDN gets the rule's sub-DN, then the organization if there is one, then the base:
		// uid=bob in ou=Sales becomes uid=bob,ou=People,ou=Sales,dc=example,dc=com.
		assertEquals("uid=bob,ou=People,dc=example,dc=com", people("NONE", "uid=bob").completeDn());
		assertEquals("uid=bob,ou=People,ou=Sales,dc=example,dc=com", people("ou=Sales", "uid=bob").completeDn());
		// A partial DN that already ends with the base is kept as it is.
		assertEquals("uid=bob,ou=Sales,dc=example,dc=com", people("NONE", "uid=bob,ou=Sales,dc=example,dc=com").completeDn());
		TopographyBean roles = people("NONE", "cn=Auditors");
		roles.setRuleType(TopographyBean.ROLES_RULE_TYPE);
		roles.setRuleValue(TopographyBean.ROLES_RULE_TYPE, "ou=Roles");
		assertEquals("cn=Auditors,ou=Roles,dc=example,dc=com", roles.completeDn());
	}

	@Test
	void buildsDnsFromWhatIsGiven() throws Exception
	{
		// a rule type boxed anywhere, not only the constant
		TopographyBean boxed = people("NONE", "uid=bob");
		boxed.setRuleType(Integer.valueOf(3));
		boxed.setRuleValue(Integer.valueOf(3), "ou=People");
		assertEquals("uid=bob,ou=People,dc=example,dc=com", boxed.completeDn());
		// no sub-DN stored for the organization rule type
		TopographyBean org = people("NONE", "ou=Sales");
		org.setRuleType(TopographyBean.ORG_RULE_TYPE);
		assertEquals("ou=Sales,dc=example,dc=com", org.completeDn());
		// a user right under the base DN has no organization
		assertEquals("NONE", new TopographyBean("uid=bob,ou=People,dc=example,dc=com", "dc=example,dc=com", "ou=People").getOrgDn());
		org.setBaseDn("o=example.com");
		// With base o=example.com, the domain name is @ followed by the base.
		assertEquals("@o=example.com", org.getDomainName());
	}

	@Test
	void searchRootsFollowTheScope() throws Exception
	{
		// Scope 1 roots the search at the rule's sub-DN under the organization or base. Scope 2
		// roots it at the organization, or at the base when there is none. Scope 0 with ou=Sales
		// gives the sub-DN under Sales.
		assertEquals("ou=People,dc=example,dc=com", people("NONE", "NONE").createSearchRoot(1));
		assertEquals("dc=example,dc=com", people("NONE", "NONE").createSearchRoot(2));
		assertEquals("ou=People,ou=Sales,dc=example,dc=com", people("ou=Sales", "NONE").createSearchRoot(0));
		assertEquals("ou=Sales,dc=example,dc=com", people("ou=Sales", "NONE").createSearchRoot(2));
	}
}
