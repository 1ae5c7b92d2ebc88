package com.talbevel.sdk.policyapi;

import com.talbevel.sdk.apiutil.SmApiException;
import com.talbevel.sdk.apiutil.SmApiResult;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldif.LDIFReader;
import java.util.Hashtable;

/**
 * Stand-in for the SiteMinder SDK (stubs/): a user directory of the policy server. The
 * directory itself is a real LDAP directory held in memory by the UnboundID LDAP SDK,
 * one for each directory name, seeded from the LDIF file that the settings name.
 */
public class SmUserDirectory
{
	private static Hashtable m_Directories = new Hashtable();

	private String m_Name;
	private String m_SearchRoot;
	private String m_GuidAttr;
	private String m_ChallengeRespAttr;
	private String m_DisabledAttr;
	private String m_Ldif;

	public SmUserDirectory(String name, String searchRoot, String guidAttr, String challengeRespAttr,
		String disabledAttr, String ldif)
	{
		m_Name = name;
		m_SearchRoot = searchRoot;
		m_GuidAttr = guidAttr;
		m_ChallengeRespAttr = challengeRespAttr;
		m_DisabledAttr = disabledAttr;
		m_Ldif = ldif;
	}

	public String getName()
	{
		return m_Name;
	}

	public String getSearchRoot()
	{
		return m_SearchRoot;
	}

	public String getGuidAttr()
	{
		return m_GuidAttr;
	}

	public String getChallengeRespAttr()
	{
		return m_ChallengeRespAttr;
	}

	public String getDisabledAttr()
	{
		return m_DisabledAttr;
	}

	public InMemoryDirectoryServer getDirectory() throws SmApiException
	{
		synchronized (m_Directories) {
			InMemoryDirectoryServer directory = (InMemoryDirectoryServer)m_Directories.get(m_Name);
			if (directory == null) {
				try {
					InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(m_SearchRoot);
					config.setSchema(null);
					directory = new InMemoryDirectoryServer(config);
					directory.importFromLDIF(true, new LDIFReader(SmUserDirectory.class.getResourceAsStream("/" + m_Ldif)));
				}
				catch (Exception e) {
					throw new SmApiException(SmApiResult.FACILITY_POLICY_API, 21, "Cannot open directory " + m_Name + ": " + e);
				}
				m_Directories.put(m_Name, directory);
			}
			return directory;
		}
	}
}
