package com.talbevel.sdk.dmsapi;

import java.util.Vector;

/**
 * Stand-in for the SiteMinder SDK (stubs/): a directory search and, once run, its results:
 * the SmDmsSearchResultParams, then one object for each entry of the page.
 */
public class SmDmsSearch
{
	String m_Filter = "(objectclass=*)";
	String m_Root;
	int m_Scope = 2;
	int m_MaxItems = 0;
	int m_MaxResults = 0;
	int m_NextItem = 0;
	int m_PreviousItem = 0;
	String[] m_PropertyNames;
	Vector m_Results = new Vector();

	public void setFilter(String filter)
	{
		m_Filter = filter;
	}

	public void setRoot(String root)
	{
		m_Root = root;
	}

	public String getRoot()
	{
		return m_Root;
	}

	public void setScope(int scope)
	{
		m_Scope = scope;
	}

	public int getScope()
	{
		return m_Scope;
	}

	public void setMaxItems(int maxItems)
	{
		m_MaxItems = maxItems;
	}

	public void setMaxResults(int maxResults)
	{
		m_MaxResults = maxResults;
	}

	public void setNextItem(int nextItem)
	{
		m_NextItem = nextItem;
	}

	public void setPreviousItem(int previousItem)
	{
		m_PreviousItem = previousItem;
	}

	public void setTimeout(int timeout)
	{
	}

	public void setPropertyNames(String[] propertyNames)
	{
		m_PropertyNames = propertyNames;
	}

	public Vector getResults()
	{
		return m_Results;
	}
}
