package com.talbevel.sdk.dmsapi;

import com.talbevel.sdk.apiutil.SmApiException;
import com.talbevel.sdk.apiutil.SmApiObject;
import com.talbevel.sdk.apiutil.SmApiResult;
import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.Filter;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;
import com.unboundid.ldap.sdk.RDN;
import com.unboundid.ldap.sdk.ResultCode;
import com.unboundid.ldap.sdk.SearchScope;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Stand-in for the SiteMinder SDK (stubs/): an entry of the user directory. Attribute
 * values cross the API as Strings, several values joined with '^'; an empty value
 * removes the attribute.
 */
public class SmDmsObject
{
	static final int SERVER_GET_TEMP_PASSWORD = 15;
	static final int SERVER_CREATE = 23;
	static final int SERVER_GET_PROPS = 24;
	static final int SERVER_SET_PROPS = 25;
	static final int SERVER_SEARCH = 30;
	static final int SERVER_DELETE = 31;

	SmDmsDirectory m_Directory;
	String m_Dn;
	Hashtable m_Attributes = new Hashtable();
	private boolean m_ActiveDir = false;

	public SmDmsObject(SmDmsDirectory directory, String dn)
	{
		m_Directory = directory;
		m_Dn = dn;
	}

	public String getDn()
	{
		return m_Dn;
	}

	public String toString()
	{
		return m_Dn;
	}

	public void setAttributes(Hashtable attributes)
	{
		m_Attributes = attributes;
	}

	public void setAttribute(String name, String value)
	{
		m_Attributes.put(name, value);
	}

	public Object getAttribute(String name)
	{
		return m_Attributes.get(name);
	}

	public Hashtable getAttributes()
	{
		return m_Attributes;
	}

	/**
	 * Active Directory keeps sAMAccountName unique in the whole directory.
	 */
	public void setActiveDir()
	{
		m_ActiveDir = true;
	}

	public SmApiResult addObject() throws SmApiException
	{
		Entry entry = new Entry(m_Dn);
		for (Enumeration names = m_Attributes.keys(); names.hasMoreElements();) {
			String name = (String)names.nextElement();
			String[] values = values((String)m_Attributes.get(name));
			if (values.length > 0)
				entry.addAttribute(name, values);
		}
		try {
			// as in LDAP, the entry holds the values of its RDN
			RDN rdn = entry.getParsedDN().getRDN();
			for (int i = 0; i < rdn.getAttributeNames().length; i++)
				if (!entry.hasAttributeValue(rdn.getAttributeNames()[i], rdn.getAttributeValues()[i]))
					throw new LDAPException(ResultCode.NAMING_VIOLATION, "naming attribute " + rdn.getAttributeNames()[i] + " is not present in entry");
			String account = (String)m_Attributes.get("sAMAccountName");
			if (m_ActiveDir && account != null && m_Directory.getDirectory().search(
				m_Directory.getUserDirectory().getSearchRoot(), SearchScope.SUB,
				Filter.createEqualityFilter("sAMAccountName", account)).getEntryCount() > 0)
				throw new LDAPException(ResultCode.ENTRY_ALREADY_EXISTS, "sAMAccountName " + account + " is taken");
			m_Directory.getDirectory().add(entry);
		}
		catch (LDAPException e) {
			return failure(SERVER_CREATE, e);
		}
		return new SmApiResult();
	}

	/**
	 * Reads the entry into this object; the result's decoder object holds its attributes.
	 */
	public SmApiResult getObject() throws SmApiException
	{
		Entry entry = entry();
		if (entry == null)
			return noSuchObject(SERVER_GET_PROPS);
		m_Attributes = new Hashtable();
		for (Attribute attribute : entry.getAttributes())
			m_Attributes.put(attribute.getName(), String.join("^", attribute.getValues()));
		SmApiResult result = new SmApiResult();
		result.setDecoderObject(new SmApiObject(m_Attributes));
		return result;
	}

	public SmApiResult modifyObject() throws SmApiException
	{
		Vector modifications = new Vector();
		for (Enumeration names = m_Attributes.keys(); names.hasMoreElements();) {
			String name = (String)names.nextElement();
			modifications.addElement(new Modification(ModificationType.REPLACE, name, values((String)m_Attributes.get(name))));
		}
		if (modifications.isEmpty())
			return new SmApiResult();
		return modify(SERVER_SET_PROPS, (Modification[])modifications.toArray(new Modification[0]));
	}

	public SmApiResult deleteObject() throws SmApiException
	{
		try {
			m_Directory.getDirectory().delete(m_Dn);
		}
		catch (LDAPException e) {
			return failure(SERVER_DELETE, e);
		}
		return new SmApiResult();
	}

	/**
	 * The entry of this object, or null when the directory has none.
	 */
	Entry entry() throws SmApiException
	{
		try {
			return m_Directory.getDirectory().getEntry(m_Dn);
		}
		catch (LDAPException e) {
			return null;
		}
	}

	SmApiResult modify(int status, Modification... modifications) throws SmApiException
	{
		try {
			m_Directory.getDirectory().modify(m_Dn, modifications);
		}
		catch (LDAPException e) {
			return failure(status, e);
		}
		return new SmApiResult();
	}

	SmApiResult noSuchObject(int status)
	{
		return failure(status, new LDAPException(ResultCode.NO_SUCH_OBJECT, m_Dn));
	}

	static SmApiResult failure(int status, LDAPException e)
	{
		String name = e.getResultCode().getName();
		String message = e.getResultCode() == ResultCode.ENTRY_ALREADY_EXISTS ? "Already exists" : Character.toUpperCase(name.charAt(0)) + name.substring(1);
		return new SmApiResult(SmApiResult.FACILITY_POLICY_API, status, e.getResultCode().intValue(), message);
	}

	static String[] values(String value)
	{
		return (value == null || value.length() == 0) ? new String[0] : value.split("\\^");
	}

	/**
	 * The object for a directory entry: a group, an organization or a user.
	 */
	static SmDmsObject newObject(SmDmsDirectory directory, Entry entry)
	{
		if (entry.hasObjectClass("groupOfUniqueNames") || entry.hasObjectClass("groupOfNames") || entry.hasObjectClass("group"))
			return new SmDmsGroup(directory, entry.getDN());
		if (entry.hasObjectClass("organizationalUnit") || entry.hasObjectClass("organization"))
			return new SmDmsOrganization(directory, entry.getDN());
		return new SmDmsUser(directory, entry.getDN());
	}
}
