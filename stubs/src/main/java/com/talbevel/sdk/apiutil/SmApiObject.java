package com.talbevel.sdk.apiutil;

import java.util.Hashtable;

/**
 * Stand-in for the SiteMinder SDK (stubs/): the decoder object of a result,
 * holding the properties that came back with it.
 */
public class SmApiObject
{
	private Hashtable m_Properties;

	public SmApiObject(Hashtable properties)
	{
		m_Properties = properties;
	}

	public Hashtable getProperties()
	{
		return m_Properties;
	}
}
