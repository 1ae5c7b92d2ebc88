package com.talbevel.sdk.dmsapi;

import com.talbevel.sdk.apiutil.SmApiException;
import com.talbevel.sdk.apiutil.SmApiResult;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.Filter;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;
import com.unboundid.ldap.sdk.ResultCode;
import com.unboundid.ldap.sdk.SearchResultEntry;
import com.unboundid.ldap.sdk.SearchScope;
import java.util.Vector;

/**
 * Stand-in for the SiteMinder SDK (stubs/): a user entry. Its disabled state is an int
 * held in the directory's disabled-state attribute: the low bits 0x0F disable the user,
 * 0x01000000 means the password must change.
 */
public class SmDmsUser extends SmDmsObject
{
	static final int DISABLED = 0x1;
	static final int DISABLED_MASK = 0x0F;
	static final int PASSWORD_MUST_CHANGE = 0x01000000;

	public SmDmsUser(SmDmsDirectory directory, String dn)
	{
		super(directory, dn);
	}

	public SmApiResult getDisabledState(Vector state) throws SmApiException
	{
		Entry entry = entry();
		if (entry == null)
			return noSuchObject(SERVER_GET_PROPS);
		Integer value = entry.getAttributeValueAsInteger(m_Directory.getUserDirectory().getDisabledAttr());
		state.addElement(value == null ? Integer.valueOf(0) : value);
		return new SmApiResult();
	}

	public SmApiResult setDisabledState(int state) throws SmApiException
	{
		if (entry() == null)
			return noSuchObject(SERVER_SET_PROPS);
		return modify(SERVER_SET_PROPS, new Modification(ModificationType.REPLACE,
			m_Directory.getUserDirectory().getDisabledAttr(), String.valueOf(state)));
	}

	public SmApiResult setEnable() throws SmApiException
	{
		return changeDisabledState(~DISABLED_MASK, 0);
	}

	public SmApiResult setDisable() throws SmApiException
	{
		return changeDisabledState(~0, DISABLED);
	}

	public SmApiResult setPasswordMustChange() throws SmApiException
	{
		return changeDisabledState(~0, PASSWORD_MUST_CHANGE);
	}

	private SmApiResult changeDisabledState(int keep, int set) throws SmApiException
	{
		Vector state = new Vector();
		SmApiResult result = getDisabledState(state);
		if (!result.isSuccess())
			return result;
		return setDisabledState((((Integer)state.elementAt(0)).intValue() & keep) | set);
	}

	/**
	 * Succeeds when the password is the user's: a simple bind on the directory.
	 */
	public SmApiResult authenticate(String password) throws SmApiException
	{
		try {
			if (password == null || password.length() == 0)
				throw new LDAPException(ResultCode.INVALID_CREDENTIALS);
			m_Directory.getDirectory().bind(m_Dn, password);
		}
		catch (LDAPException e) {
			return failure(SmApiResult.SERVER_INVALID_PASSWORD.getStatus(), e);
		}
		return new SmApiResult();
	}

	/**
	 * The DNs of the groups that the user is a member of.
	 */
	public SmApiResult getRoles(Vector roles) throws SmApiException
	{
		try {
			for (SearchResultEntry group : m_Directory.getDirectory().search(m_Directory.getUserDirectory().getSearchRoot(),
				SearchScope.SUB, Filter.createORFilter(Filter.createEqualityFilter("uniqueMember", m_Dn),
				Filter.createEqualityFilter("member", m_Dn))).getSearchEntries())
				roles.addElement(group.getDN());
		}
		catch (LDAPException e) {
			return failure(SERVER_SEARCH, e);
		}
		return new SmApiResult();
	}

	public SmApiResult addToGroup(SmDmsGroup group) throws SmApiException
	{
		return group.changeMember(ModificationType.ADD, m_Dn);
	}

	public SmApiResult removeFromGroup(SmDmsGroup group) throws SmApiException
	{
		return group.changeMember(ModificationType.DELETE, m_Dn);
	}
}
