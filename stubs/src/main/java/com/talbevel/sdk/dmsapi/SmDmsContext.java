package com.talbevel.sdk.dmsapi;

import com.talbevel.sdk.policyapi.SmRealm;
import com.talbevel.sdk.policyapi.SmSelfReg;

/**
 * Stand-in for the SiteMinder SDK (stubs/): what the DMS API knows of a realm.
 */
public class SmDmsContext
{
	SmRealm m_Realm;
	SmDmsDirectory m_DmsDirectory;
	SmSelfReg m_SelfReg;

	public SmRealm getRealm()
	{
		return m_Realm;
	}

	public SmDmsDirectory getDmsDirectory()
	{
		return m_DmsDirectory;
	}

	public SmSelfReg getSelfReg()
	{
		return m_SelfReg;
	}
}
