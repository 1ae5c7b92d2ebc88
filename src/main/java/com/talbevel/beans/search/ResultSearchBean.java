package com.talbevel.beans.search;

import com.talbevel.log.LogHandler;
import com.talbevel.sdk.dmsapi.SmDmsObject;
import com.talbevel.util.SmUtil;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Result of one search: a Vector of SmDmsObject, the found and returned counts, the paging
 * positions, and the top and base DNs used to shorten displayed paths.
 */
public class ResultSearchBean {

	private Vector m_ResultVector;

	private Integer m_ItemsFound;
	private Integer m_ItemsReturned;
	private Integer m_NextItem;	
	private Integer m_PrevItem;
	private String m_Top;
	private String m_Base;

	private Integer m_From;
	private Integer m_To;

	private String m_OrgValidationFilter;

    private String signature = "ResultSearchBean";

    public static final String COMMA = ",";

/**
 * ResultSearchBean constructor
 */
public ResultSearchBean() {
	super();
	m_ResultVector = new Vector();
}

/**
 * Gets a top dn truncated path to return from search
 * @param index the appropriate index in result vector
 * @return the dn path of the searched object 
 */
public String getTopPath(int index) {
    // Cuts the DN at the last case-insensitive match of m_Top and also drops the one separator
    // character before it. For "cn=a,ou=b,o=c" with top "o=c", the match is at 10 and the result
    // is "cn=a,ou=b". A match at position 0, a bad index or a non-SmDmsObject element ends in the
    // catch and returns null.
    String dn = null;
    int end = -1;
    try {
        // remove spaces
        dn = SmUtil.removeSpacesFromDn(((SmDmsObject)m_ResultVector.elementAt(index)).getDn());
		if(m_Top != null) {
			end = dn.toLowerCase().lastIndexOf(m_Top.toLowerCase());
			if(end > -1) {
				dn = dn.substring(0, end-1);
			}
		}
    }
    catch(Exception e) {
        LogHandler.getInstance().write(LogHandler.DEBUG, signature + ": getPath " +e.getMessage());
        return null;
    }
	// Only this path is HTML-encoded. getBasePath returns its DN unencoded.
	return SmUtil.encodeToHTML(dn);
}


/**
 * Gets a base dn truncated path to return from search
 * @param index the appropriate index in result vector
 * @return the dn path of the searched object
 */
public String getBasePath(int index) {
    // Like getTopPath, but it cuts at the first match of m_Base and keeps escaped spaces. For
    // "cn=a,ou=b,o=c" with base "ou=b,o=c", the match is at 5 and the result is "cn=a". Any
    // failure is logged at DEBUG and gives null.
    String dn = null;
    int end = -1;
	try {

        // remove the spaces, accounting for escapes
		dn = ((SmDmsObject)m_ResultVector.elementAt(index)).getDn();
        
		dn = SmUtil.removeSpacesFromDnAccountForEscapes(dn);
        
		if(m_Base != null) {
			
			end = dn.toLowerCase().indexOf(m_Base.toLowerCase());
			
			if(end > -1  ) {
				dn = dn.substring(0, end-1);
                // trim spaces
                dn = dn.trim();
                // trim after comma
                if(dn.endsWith(COMMA)) {
                    try {
                        dn = dn.substring(0,dn.length()-1);
                    }
                    catch(IndexOutOfBoundsException e1) {
                        LogHandler.getInstance().write(LogHandler.DEBUG, signature + ": getPath " +e1.getMessage());
                        return null;
                    }
                }
			}

		}

		return dn;
	}
    catch(Exception e) {
        LogHandler.getInstance().write(LogHandler.DEBUG, signature + ": getPath " +e.getMessage());
        return null;
    }

}

/**
 * Gets attribute keys
 * @return enumeration of attribute keys for this search
 */
public Enumeration getAttributeKeys() {
  	Enumeration attr = null; 
	try {
	// Keys come from the first result only, so all results are assumed to share one attribute set.
	// The method returns null when there are no results.
	if( m_ResultVector != null && m_ResultVector.size() > 0 )
		attr = ((SmDmsObject)m_ResultVector.elementAt(0)).getAttributes().keys();
	return attr;
	}
    catch(Exception e) {
        LogHandler.getInstance().write(LogHandler.DEBUG, signature + ": getAttributeKeys " +e.getMessage());
        return null;
    }
}

/**
 * Gets attribute entry for a matching key
 * @param inx index of the result vector 
 * @param key attribute key
 * @return attribute for this key and search
 */
public String getAttribute(int inx, String key) {
	String attr = null;
    try {
	// The value must be a String. A non-String value or a bad index is logged and gives null. A
	// found value is returned HTML-encoded.
	attr = (String)((SmDmsObject)m_ResultVector.elementAt(inx)).getAttribute(key);
    }
    catch(Exception e) {
        LogHandler.getInstance().write(signature + ": getAttribute " + key + e.getMessage());
        return null;
    }
	return SmUtil.encodeToHTML(attr);
}

/**
 * Sets result vector (vector of SmDmsObject)  
 * @param v result objects of the search
 */
public void setResultVector(Vector v) {
    String me = "ResultSearchBean.setResultVector ";
	// A null or empty Vector is still stored and only logged. With null stored, the path and
	// attribute getters return null.
	if( v == null || v.size() == 0 ) { 
      	LogHandler.getInstance().write(me + ":  no data in input");
		m_ResultVector = v;
		return;
	}
    this.m_ResultVector = v;
}

/**
 * Gets result vector for this search
 * @return result vector for this search
 */
public Vector getResultVector() {
    return m_ResultVector;
}

/**
 * Sets total count of items found in a search
 */
public void setItemsFound(Integer f) {
	m_ItemsFound = f;
}

/**
 * Gets total count of items found in a search
 * @return total count of items found in a search
 */
public Integer getItemsFound() {
	return m_ItemsFound;
}

/**
 * Sets total count of items returned in a search - <B> this is not always the same as itemsFound </B>
 */
public void setItemsReturned(Integer f) {
	m_ItemsReturned = f;
}

/**
 * Gets total count of items returned in a search - <B> this is not always the same as itemsFound </B>
 * @return total count of items returned in a search
 */
public Integer getItemsReturned() {
	return m_ItemsReturned;
}

/**
 * Sets next item of the result
 */
public void setNextItem(Integer n) {
	m_NextItem = n;
}

/**
 * Gets next item of the result
 * @return next item of the result
 */
public Integer getNextItem() {
	return m_NextItem;
}

/**
 * Sets previous item of the result
 */
public void setPrevItem(Integer n) {
	m_PrevItem = n;
}

/**
 * Gets previous item of the result
 * @return previous item of the result
 */
public Integer getPrevItem() {
	return m_PrevItem;
}

/**
 * Sets top result path
 * @param t top result path
 */
public void setTop(String t) {
	m_Top = t;
}

/**
 * Gets top result path
 * @return top result path
 */
public String getTop() {
	return m_Top;
}

/**
 * Sets base result path
 * @param d base result path
 */
public void setBase(String d) {
	m_Base = d;
}

/**
 * Gets base result path
 * @return base result path
 */
public String getBase() {
	return m_Base;
}

/**
 * Sets 'to' record index
 * @param count record count
 */
public void setTo(Integer count) {
	m_To = count;
}

/**
 * Gets 'to' record index
 * @return to record index
 */
public Integer getTo() {
	return m_To;
}

/**
 * Sets 'from' record index
 * @param count record count
 */
public void setFrom(Integer count) {
	m_From = count;
}

/**
 * Gets 'from' record index
 * @return from record index 
 */
public Integer getFrom() {
	return m_From;
}

/**
 * Removes element from result vector 
 * @param inx index in the result vector
 */
public void removeElement(int inx) {
	// Removing one result keeps the counters in step. Found, returned and 'to' each drop by one,
	// with 'to' kept at no less than 0, and a non-positive 'from' becomes 0. For from=10, to=19
	// the result is from=10, to=18. All four counters must already be set, or unboxing throws
	// NullPointerException.
	m_ResultVector.removeElementAt(inx);
	m_ItemsFound = new Integer(m_ItemsFound.intValue()-1);
	m_ItemsReturned = new Integer(m_ItemsReturned.intValue()-1);
	int to = 0;
	int from = 0; 
	if(m_To > 0) 
		to = m_To - 1;
	if(m_From > 0)
		from = m_From;
	m_To = new Integer(to);
	m_From = new Integer(from);
}

}
