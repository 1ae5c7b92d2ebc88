package com.talbevel.sdk.policyapi;

/**
 * Stand-in for the SiteMinder SDK (stubs/): a realm's self-registration settings.
 */
public class SmSelfReg
{
	private String m_TemplatePath;
	private String m_WelcomePath;
	private boolean m_EnableLogging;

	public SmSelfReg(String templatePath, String welcomePath, boolean enableLogging)
	{
		m_TemplatePath = templatePath;
		m_WelcomePath = welcomePath;
		m_EnableLogging = enableLogging;
	}

	public String getTemplatePath()
	{
		return m_TemplatePath;
	}

	public String getWelcomePathProvider()
	{
		return m_WelcomePath;
	}

	public boolean getEnableLogging()
	{
		return m_EnableLogging;
	}
}
