package com.talbevel.beans.search;

import java.util.Vector;

/**
 * Holds the parameters and paging state of one search. The no-argument constructor leaves every
 * field null. Only the four-argument one sets the paging counters, direction, limit and timeout.
 */
public class InitSearchBean {

    //search direction constants
	public static final Integer SEARCH_DEFAULT = new Integer(0);
	public static final Integer SEARCH_FORWARD = new Integer(1);
	public static final Integer SEARCH_BACK = new Integer(2);
	public static final Integer SEARCH_REFRESH = new Integer(3);

    // search parameters
	private String m_SearchFilter;
	private Vector m_AttributesToReturn;
	private Integer m_SearchScope;
	private Integer m_MaxSearchResults;  

	private Integer m_NextItem;	
	private Integer m_PrevItem;
	private Integer m_SearchDirection;
	private Integer m_From; 
	private Integer m_To; 
	private Integer m_SearchLimit;	
	private Integer m_Timeout;

/**
 * InitSearchBean constructor
 */
public InitSearchBean() {
}

/**
 * InitSearchBean constructor
 * @param filter the smapi filter
 * @param searchscope search scope
 * @param maxSearchResults maximum number of search results for the screen to display
 * @param attributesToRetrieve the vector of attributes
 */
public InitSearchBean(String filter, Integer searchscope, Integer maxSearchResults,
                     Vector attributesToRetrieve) {
    m_SearchFilter = filter;
    // The caller's Vector is stored by reference, so later changes the caller makes to it show
    // through here.
    m_AttributesToReturn = attributesToRetrieve;
    m_SearchScope = searchscope;
    m_MaxSearchResults = maxSearchResults;
    // Paging positions start at 0 and direction starts at SEARCH_DEFAULT. Limit and timeout start
    // at -1, not 0.
    m_NextItem = new Integer(0);
    m_PrevItem = new Integer(0);
    m_From = new Integer(0);
    m_To =  new Integer(0);
    m_SearchDirection = SEARCH_DEFAULT;
    m_SearchLimit = new Integer(-1);
    m_Timeout = new Integer(-1);
}

/**
 * Sets search filter
 * @param filter  filter of the search
 */
public void setSearchFilter(String filter) {
    m_SearchFilter = filter;
}	

/**
 * Gets search filter
 * @return search filter
 */
public String getSearchFilter() {
    return m_SearchFilter;
}

/**
 * Sets attributes to return from search
 * @param attributesToReturn names of the attributes to return
 */
public void setAttributesToReturn(Vector attributesToReturn) {
    m_AttributesToReturn = attributesToReturn;
}

/**
 * Gets attribute vector - <b> user may not modify this Vector </b>
 * @return Vector containing the names of the attributes to return - <b> user may not modify this Vector </b>
 */
public Vector getAttributesToReturn() {
    // Returns the stored Vector itself, so any change a caller makes alters this search.
    return m_AttributesToReturn;
}

/**
 * Gets attribute Array
 * @return String array containing the attributes to return for this search
 */
public String[] getAttributesArray() {

	// Returns null when no attributes were set. An empty Vector gives an empty array.
	if(m_AttributesToReturn == null) 
		return null;

	String a[] = new String[m_AttributesToReturn.size()];

	for(int i=0;i<m_AttributesToReturn.size();i++) {
    	// Every element must be a String, or this cast throws ClassCastException.
    	a[i] = (String) m_AttributesToReturn.get(i);
	} 

	return a;
}

/**
 * Sets search scope
 * @param scope search scope
 */
public void setSearchScope(Integer scope) {
    m_SearchScope = scope;
}

/**
 * Gets search scope
 * @return search scope
 */

public Integer getSearchScope() {
    return m_SearchScope;
}	

/**
 * Sets maximum number of search results for the screen to display
 */
public void setMaxSearchResults(Integer maxSearchResults) {
    m_MaxSearchResults = maxSearchResults;
}

/**
 * Gets maximum number of search results for the screen to display
 * @return maxSearchResults
 */
public Integer getMaxSearchResults() {
    return m_MaxSearchResults;
}

/**
 * Sets next result details record
 * @param item - result details record
 */
public void setNextItem(Integer item) {
    m_NextItem = item;
}

/**
 * Gets next result details record
 * @return next result details record
 */
public Integer getNextItem() {
    return m_NextItem;
}

/**
 * Sets previous result details record
 * @param item - result details record
 */
public void setPrevItem(Integer item) {
    m_PrevItem = item;
}	

/**
 * Gets previous result details record
 * @return previous result details record
 */
public Integer getPrevItem() {
    return m_PrevItem;
}


/**
 * Sets search direction
 * @param direction direction of the search
 */
public void setSearchDirection(Integer direction) {
    //1 - forward, 2 - back, 3 - refresh
    m_SearchDirection = direction;
}

/**
 * Gets search direction
 * @return search direction
 */
public Integer getSearchDirection() {
    return m_SearchDirection;
}	


/**
 * Sets to record index
 * @param count record
 */
public void setTo(Integer count) {
    m_To = count;
}

/**
 * Gets to record index
 * @return to record index
 */
public Integer getTo() {
    return m_To;
}

/**
 * Sets from record index
 * @param count record
 */
public void setFrom(Integer count) {
    m_From = count;
}

/**
 * Gets from record index
 * @return from record index
 */
public Integer getFrom() {
    return m_From;
}

/**
 * Sets search limit
 * @param limit search limit
 */
public void setSearchLimit(Integer limit) {
    m_SearchLimit = limit;
}	

/**
 * Gets search limit
 * @return search limit
 */
public Integer getSearchLimit() {
    return m_SearchLimit;
}
/**
 * Sets search timeout limit
 * @param timeout search timeout
 */
public void setTimeout(Integer timeout) {
    m_Timeout = timeout;
}	

/**
 * Gets search timeout limit
 * @return search timeout limit 
 */
public Integer getTimeout() {
    return m_Timeout;
}

}
