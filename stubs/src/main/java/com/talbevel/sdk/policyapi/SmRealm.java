package com.talbevel.sdk.policyapi;

/**
 * Stand-in for the SiteMinder SDK (stubs/): a realm of the policy server.
 */
public class SmRealm
{
	private SmObjId m_Oid;

	public void setOid(SmObjId oid)
	{
		m_Oid = oid;
	}

	public SmObjId getOid()
	{
		return m_Oid;
	}
}
