package com.talbevel.sdk.dmsapi;

import com.talbevel.sdk.apiutil.SmApiException;
import com.talbevel.sdk.apiutil.SmApiResult;
import com.talbevel.sdk.apiutil.SmApiSession;
import com.talbevel.sdk.policyapi.SmRealm;
import com.talbevel.sdk.policyapi.SmUserDirectory;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.Filter;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;
import com.unboundid.ldap.sdk.ResultCode;
import com.unboundid.ldap.sdk.SearchResultEntry;
import com.unboundid.ldap.sdk.SearchScope;
import java.security.SecureRandom;
import java.util.Vector;

/**
 * Stand-in for the SiteMinder SDK (stubs/): the DMS view of a realm's user directory,
 * as seen through a session. The challenge/response attribute holds "question?answer".
 */
public class SmDmsDirectory
{
	private static SecureRandom m_Random = new SecureRandom();

	private SmApiSession m_Session;
	private SmRealm m_Realm;
	private SmUserDirectory m_UserDirectory;
	private SmDmsConfig m_DmsConfig;

	public SmDmsDirectory(SmApiSession session, SmRealm realm, SmUserDirectory userDirectory, SmDmsConfig dmsConfig)
	{
		m_Session = session;
		m_Realm = realm;
		m_UserDirectory = userDirectory;
		m_DmsConfig = dmsConfig;
	}

	public SmApiSession getApiSession()
	{
		return m_Session;
	}

	public SmUserDirectory getUserDirectory()
	{
		return m_UserDirectory;
	}

	public SmDmsConfig getDmsConfig()
	{
		return m_DmsConfig;
	}

	public SmDmsOrganization newOrganization(String dn) throws SmApiException
	{
		return new SmDmsOrganization(this, dn);
	}

	InMemoryDirectoryServer getDirectory() throws SmApiException
	{
		return m_UserDirectory.getDirectory();
	}

	/**
	 * The user's challenge question; the result's message holds it.
	 */
	public SmApiResult getUserChallengeText(String dn) throws SmApiException
	{
		String challenge = challengeResponse(dn);
		if (challenge == null)
			return new SmDmsUser(this, dn).noSuchObject(SmDmsObject.SERVER_GET_TEMP_PASSWORD);
		SmApiResult result = new SmApiResult();
		result.setMessage(challenge.substring(0, challenge.indexOf('?') + 1));
		return result;
	}

	/**
	 * Checks the answer (case ignored), gives the user a new random password that must
	 * change, and returns it as the result's message.
	 */
	public SmApiResult getUserTempPassword(String dn, String answer) throws SmApiException
	{
		String challenge = challengeResponse(dn);
		if (challenge == null)
			return new SmDmsUser(this, dn).noSuchObject(SmDmsObject.SERVER_GET_TEMP_PASSWORD);
		if (answer == null || !challenge.substring(challenge.indexOf('?') + 1).equalsIgnoreCase(answer))
			return SmDmsObject.failure(SmDmsObject.SERVER_GET_TEMP_PASSWORD,
				new LDAPException(ResultCode.INVALID_CREDENTIALS, "Wrong answer"));
		String password = Long.toString(m_Random.nextLong() & Long.MAX_VALUE, 36);
		SmDmsUser user = new SmDmsUser(this, dn);
		SmApiResult result = user.modify(SmDmsObject.SERVER_GET_TEMP_PASSWORD,
			new Modification(ModificationType.REPLACE, "userPassword", password));
		if (result.isSuccess())
			result = user.setPasswordMustChange();
		if (result.isSuccess())
			result.setMessage(password);
		return result;
	}

	/**
	 * The names (cn) of the roles, that is the groups, under the given DN.
	 */
	public SmApiResult getDmsRoles(String dn, Vector roles) throws SmApiException
	{
		try {
			for (SearchResultEntry group : getDirectory().search(dn, SearchScope.SUB, Filter.createORFilter(
				Filter.createEqualityFilter("objectclass", "groupOfUniqueNames"), Filter.createEqualityFilter("objectclass", "groupOfNames"),
				Filter.createEqualityFilter("objectclass", "group"))).getSearchEntries())
				roles.addElement(group.getAttributeValue("cn"));
		}
		catch (LDAPException e) {
			return SmDmsObject.failure(SmDmsObject.SERVER_SEARCH, e);
		}
		return new SmApiResult();
	}

	private String challengeResponse(String dn) throws SmApiException
	{
		Entry entry = new SmDmsUser(this, dn).entry();
		return entry == null ? null : entry.getAttributeValue(m_UserDirectory.getChallengeRespAttr());
	}
}
