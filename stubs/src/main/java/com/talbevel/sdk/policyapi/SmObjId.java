package com.talbevel.sdk.policyapi;

/**
 * Stand-in for the SiteMinder SDK (stubs/): the object id of a policy server object.
 */
public class SmObjId
{
	private String m_Oid;

	public SmObjId(String oid)
	{
		m_Oid = oid;
	}

	public String toString()
	{
		return m_Oid;
	}
}
