package com.talbevel.sdk.dmsapi;

import com.talbevel.sdk.apiutil.SmApiException;
import com.talbevel.sdk.apiutil.SmApiResult;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;
import java.util.Vector;

/**
 * Stand-in for the SiteMinder SDK (stubs/): a group (or role) entry, whose members are the
 * DNs in its uniqueMember (or, for a groupOfNames, member) values.
 */
public class SmDmsGroup extends SmDmsObject
{
	static final int SERVER_ADD_MEMBER = 28;
	static final int SERVER_REMOVE_MEMBER = 29;

	public SmDmsGroup(SmDmsDirectory directory, String dn)
	{
		super(directory, dn);
	}

	public SmApiResult getMembers(Vector members) throws SmApiException
	{
		Entry entry = entry();
		if (entry == null)
			return noSuchObject(SERVER_GET_PROPS);
		String[] dns = entry.getAttributeValues(memberAttribute(entry));
		for (int i = 0; dns != null && i < dns.length; i++)
			members.addElement(new SmDmsUser(m_Directory, dns[i]));
		return new SmApiResult();
	}

	SmApiResult changeMember(ModificationType type, String memberDn) throws SmApiException
	{
		int status = type == ModificationType.ADD ? SERVER_ADD_MEMBER : SERVER_REMOVE_MEMBER;
		Entry entry = entry();
		if (entry == null)
			return noSuchObject(status);
		return modify(status, new Modification(type, memberAttribute(entry), memberDn));
	}

	private static String memberAttribute(Entry entry)
	{
		return (entry.hasAttribute("member") || entry.hasObjectClass("groupOfNames")) ? "member" : "uniqueMember";
	}
}
