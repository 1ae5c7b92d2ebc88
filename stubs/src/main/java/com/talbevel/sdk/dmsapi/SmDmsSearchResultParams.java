package com.talbevel.sdk.dmsapi;

/**
 * Stand-in for the SiteMinder SDK (stubs/): the counts of a search page. For items
 * [s, e) of n found, next item is e+1 (0 at the end) and previous item is s.
 */
public class SmDmsSearchResultParams
{
	public int m_nItemsReturned;
	public int m_nItemsFound;
	public int m_nNextItem;
	public int m_nPreviousItem;
}
