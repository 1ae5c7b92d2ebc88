package com.talbevel.sdk.dmsapi;

import com.talbevel.sdk.apiutil.SmApiConnection;
import com.talbevel.sdk.apiutil.SmApiException;
import com.talbevel.sdk.apiutil.SmApiResult;
import com.talbevel.sdk.apiutil.SmApiSession;
import com.talbevel.sdk.policyapi.SmRealm;
import com.talbevel.sdk.policyapi.SmSelfReg;
import com.talbevel.sdk.policyapi.SmUserDirectory;
import java.util.Properties;

/**
 * Stand-in for the SiteMinder SDK (stubs/): the DMS API, answering from the realms that
 * policyserver.properties names (keys realm.&lt;oid&gt;.*). An unknown realm fails.
 */
public class SmDmsApiImpl implements SmDmsApi
{
	private SmApiSession m_Session;

	public SmDmsApiImpl(SmApiSession session)
	{
		m_Session = session;
	}

	public void getDmsContext(SmRealm realm, SmDmsConfig config, SmDmsContext context) throws SmApiException
	{
		Properties settings = SmApiConnection.getSettings();
		String prefix = "realm." + realm.getOid() + ".";
		if (settings.getProperty(prefix + "directory") == null)
			throw new SmApiException(SmApiResult.FACILITY_POLICY_API, 32, "Unknown realm " + realm.getOid());
		SmUserDirectory userDirectory = new SmUserDirectory(settings.getProperty(prefix + "directory"),
			settings.getProperty(prefix + "searchroot"), settings.getProperty(prefix + "guid"),
			settings.getProperty(prefix + "challengeresponse"), settings.getProperty(prefix + "disabledstate"),
			settings.getProperty(prefix + "ldif"));
		context.m_Realm = realm;
		context.m_DmsDirectory = new SmDmsDirectory(m_Session, realm, userDirectory, config);
		context.m_SelfReg = new SmSelfReg(settings.getProperty(prefix + "templatepath"),
			settings.getProperty(prefix + "welcomeurl"), "true".equals(settings.getProperty(prefix + "logging")));
	}
}
