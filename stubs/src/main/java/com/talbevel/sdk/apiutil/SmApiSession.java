package com.talbevel.sdk.apiutil;

import java.net.InetAddress;
import java.util.UUID;

/**
 * Stand-in for the SiteMinder SDK (stubs/): a session on the policy server. It plays a
 * sign-in service only: the DMS admin's login is checked against the settings, any other
 * session spec is taken as it comes, and there are no access rules.
 */
public class SmApiSession
{
	private SmApiConnection m_Connection;
	private String m_SessionSpec;

	public SmApiSession(SmApiConnection connection)
	{
		m_Connection = connection;
	}

	public SmApiSession(SmApiConnection connection, String sessionSpec)
	{
		m_Connection = connection;
		m_SessionSpec = sessionSpec;
	}

	public void login(String name, String password, InetAddress address, int flags) throws SmApiException
	{
		String admin = SmApiConnection.getSettings().getProperty("admin.name");
		String adminPassword = SmApiConnection.getSettings().getProperty("admin.password");
		if (name == null || !name.equals(admin) || password == null || !password.equals(adminPassword))
			throw new SmApiException(SmApiResult.FACILITY_POLICY_API, 11, "Not authenticated: " + name);
		m_SessionSpec = UUID.randomUUID().toString();
	}

	public String getSessionSpec()
	{
		return m_SessionSpec;
	}

	public SmApiConnection getApiConnection()
	{
		return m_Connection;
	}

	/**
	 * The stand-in holds no licence: it always refuses (0 would be a valid licence).
	 */
	public int getLicenseInfo(String product) throws SmApiException
	{
		return -1;
	}
}
