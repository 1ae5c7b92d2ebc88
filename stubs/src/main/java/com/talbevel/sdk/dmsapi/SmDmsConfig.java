package com.talbevel.sdk.dmsapi;

/**
 * Stand-in for the SiteMinder SDK (stubs/): the DMS layout of a directory.
 */
public class SmDmsConfig
{
	private String m_PeopleSubDn;
	private String m_GroupsSubDn;
	private String m_RolesSubDn;
	private String m_OrgadminSubDn;
	private String m_OrgadminOrgs;
	private String m_DnOrgs;

	public SmDmsConfig(String peopleSubDn, String groupsSubDn, String rolesSubDn, String orgadminSubDn,
		String orgadminOrgs, String dnOrgs)
	{
		m_PeopleSubDn = peopleSubDn;
		m_GroupsSubDn = groupsSubDn;
		m_RolesSubDn = rolesSubDn;
		m_OrgadminSubDn = orgadminSubDn;
		m_OrgadminOrgs = orgadminOrgs;
		m_DnOrgs = dnOrgs;
	}
}
