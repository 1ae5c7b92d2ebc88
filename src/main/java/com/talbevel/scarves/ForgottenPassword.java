package com.talbevel.scarves;

import com.talbevel.beans.search.InitSearchBean;
import com.talbevel.sdk.dmsapi.SmDmsObject;

import java.util.Vector;

public class ForgottenPassword
{


	/**
	 * The value passed as dn is matched against uid; cn names one more attribute to return.
	 */
	public static InitSearchBean prepareSearch(String dn, String cn)
	{
		// prepare the search bean
		InitSearchBean searchValue = new InitSearchBean();
		// Two is enough to tell one match from several, since getUnambiguousDN rejects anything
		// but exactly one.
		int maxCount = 2;

		/** filter on the uid */
		String filter = "(&(objectclass=*)(uid=" + escapeFilterValue(dn) + "))";

		Vector attrRet = new Vector();
		// we need to retrive at least the first attribute, 
		//some LDAP servers require the return of at least one attribute
		attrRet.addElement("cn"); 
		// If cn is "cn" itself, the attribute is listed twice.
		attrRet.addElement(cn);
		searchValue.setSearchFilter(filter);
		searchValue.setAttributesToReturn(attrRet); 
		// subtree scope
		searchValue.setSearchScope(new Integer(2));
		searchValue.setMaxSearchResults(new Integer(maxCount));
		// Start from the first result.
		searchValue.setNextItem(new Integer(0));


		return searchValue;
	}

	// escape LDAP filter special characters in a value
	private static String escapeFilterValue(String value)
	{
		// A null value is returned as is.
		if (value == null)
			return null;

		// Each special character becomes a backslash and two hex digits, so "a*(b" becomes
		// "a\2a\28b".
		StringBuffer escaped = new StringBuffer();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '\\': escaped.append("\\5c"); break;
				case '*': escaped.append("\\2a"); break;
				case '(': escaped.append("\\28"); break;
				case ')': escaped.append("\\29"); break;
				case '\0': escaped.append("\\00"); break;
				default: escaped.append(c); break;
			}
		}
		return escaped.toString();
	}

	/**
	 * Returns the only result, or null for zero results or more than one; with the cap of two, two
	 * means ambiguous.
	 */
	public static SmDmsObject getUnambiguousDN(Vector resultsVector)	{
		SmDmsObject userObj = null;

		// if there is not exactly one result, return null
		if (resultsVector.size() != 1)
			return null;
		
		userObj = (SmDmsObject)resultsVector.elementAt(0);
		
		
		return userObj;
	} // getUnambiguousDN
} // ForgottenPassword
