package com.talbevel.sdk.apiutil;

import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the SiteMinder SDK (stubs/): the agent's connection to the policy server.
 * The stand-in policy server is its settings file, policyserver.properties on the class
 * path: the DMS admin and the realms it serves.
 */
public class SmApiConnection
{
	private static Properties m_Settings = null;

	public SmApiConnection(boolean failover, boolean roundRobin) throws SmApiException
	{
		getSettings();
	}

	public static synchronized Properties getSettings() throws SmApiException
	{
		if (m_Settings == null) {
			try (InputStream in = SmApiConnection.class.getResourceAsStream("/policyserver.properties")) {
				Properties settings = new Properties();
				settings.load(in);
				m_Settings = settings;
			}
			catch (Exception e) {
				throw new SmApiException(0, 4, "Cannot read policyserver.properties: " + e);
			}
		}
		return m_Settings;
	}
}
