package com.talbevel.controller.providers;

import com.talbevel.beans.properties.PropertiesUtil;
import java.util.Hashtable;

/**
 * The data source settings of a registration space, read from
 * properties/&lt;regspace&gt;/datasource/datasource.properties, else from the default set.
 */
public class DMSDataSourceConfig
{
	/** The request parameter holding the secret question and answer */
	public static final String SECRETANSWERPAIR = "SECRETANSWERPAIR";

	private static Hashtable m_Cache = new Hashtable();
	private Hashtable m_Settings;

	public void init(String regSpace)
	{
		m_Settings = PropertiesUtil.readPropertyFile(regSpace, "datasource", "datasource", m_Cache);
	}

	public String getPeopleSubDn()   { return (String)m_Settings.get("peoplesubdn"); }
	public String getGroupsSubDn()   { return (String)m_Settings.get("groupssubdn"); }
	public String getRolesSubDn()    { return (String)m_Settings.get("rolessubdn"); }
	public String getOrgadminSubDn() { return (String)m_Settings.get("orgadminsubdn"); }
	public String getOrgadminOrgs()  { return (String)m_Settings.get("orgadminorgs"); }
	public String getDnOrgs()        { return (String)m_Settings.get("dnorgs"); }
	public String getDirectoryName() { return (String)m_Settings.get("directoryname"); }
}
