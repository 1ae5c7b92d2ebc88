package com.talbevel.sdk.dmsapi;

import com.talbevel.sdk.apiutil.SmApiException;
import com.talbevel.sdk.apiutil.SmApiSession;
import com.talbevel.sdk.apiutil.SmApiResult;
import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.SearchResultEntry;
import com.unboundid.ldap.sdk.SearchScope;
import java.util.List;
import java.util.Vector;

/**
 * Stand-in for the SiteMinder SDK (stubs/): an organization of the user directory, which
 * makes the objects under it and searches the directory a page at a time. Scope 0 is the
 * base entry, 1 one level, 2 the subtree; max items unset or 0 means all found, max
 * results above 0 caps the items found.
 */
public class SmDmsOrganization extends SmDmsObject
{
	public SmDmsOrganization(SmDmsDirectory directory, String dn)
	{
		super(directory, dn);
	}

	public SmApiSession getApiSession()
	{
		return m_Directory.getApiSession();
	}

	public SmDmsObject newDmsObject(int type, String dn)
	{
		return new SmDmsObject(m_Directory, dn);
	}

	public SmDmsUser newUser(String dn)
	{
		return new SmDmsUser(m_Directory, dn);
	}

	public SmDmsGroup newGroup(String dn)
	{
		return new SmDmsGroup(m_Directory, dn);
	}

	public SmDmsOrganization newOrganization(String dn)
	{
		return new SmDmsOrganization(m_Directory, dn);
	}

	/** The page that starts at the search's next item. */
	public SmApiResult search(SmDmsSearch search) throws SmApiException
	{
		return searchPage(search, search.m_NextItem, false);
	}

	public SmApiResult searchForward(SmDmsSearch search) throws SmApiException
	{
		return search(search);
	}

	/** The page that ends at the search's previous item. */
	public SmApiResult searchBack(SmDmsSearch search) throws SmApiException
	{
		return searchPage(search, search.m_PreviousItem + 1, true);
	}

	/** The page again: it starts after the search's previous item. */
	public SmApiResult searchRefresh(SmDmsSearch search) throws SmApiException
	{
		return searchPage(search, search.m_PreviousItem + 1, false);
	}

	private SmApiResult searchPage(SmDmsSearch search, int edge, boolean back) throws SmApiException
	{
		List<SearchResultEntry> entries;
		try {
			entries = m_Directory.getDirectory().search(search.m_Root, SearchScope.valueOf(search.m_Scope),
				search.m_Filter).getSearchEntries();
		}
		catch (LDAPException e) {
			return failure(SERVER_SEARCH, e);
		}
		int found = search.m_MaxResults > 0 ? Math.min(search.m_MaxResults, entries.size()) : entries.size();
		int max = search.m_MaxItems > 0 ? search.m_MaxItems : found;
		int start = back ? edge - max : edge;
		int end = back ? edge : edge + max;
		start = Math.min(Math.max(start, 0), found);
		end = Math.min(Math.max(end, start), found);
		SmDmsSearchResultParams params = new SmDmsSearchResultParams();
		params.m_nItemsFound = found;
		params.m_nItemsReturned = end - start;
		params.m_nNextItem = end == found ? 0 : end + 1;
		params.m_nPreviousItem = start;
		search.m_Results = new Vector();
		search.m_Results.addElement(params);
		for (int i = start; i < end; i++) {
			Entry entry = entries.get(i);
			SmDmsObject object = newObject(m_Directory, entry);
			// the asked properties, an absent one as "", or all when none are asked
			String[] names = search.m_PropertyNames;
			if (names == null || names.length == 0)
				names = entry.getAttributes().stream().map(Attribute::getName).toArray(String[]::new);
			for (int j = 0; j < names.length; j++) {
				String[] values = entry.getAttributeValues(names[j]);
				object.m_Attributes.put(names[j], values == null ? "" : String.join("^", values));
			}
			search.m_Results.addElement(object);
		}
		return new SmApiResult();
	}
}
