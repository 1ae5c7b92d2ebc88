/*
 * Finds organization ids held as semicolon-separated values in directory entry attributes, pages
 * them into a ResultSearchBean, and can also remove an organization id from those attributes.
 * getAttrOrgs parses the profile's search filter into an id attribute, two value attributes and a
 * match value. It searches one level below the topography DN and collects every result page. It
 * then keeps the distinct lower-cased tokens that match, caches them per session spec and serves
 * one page at a time from that list. The parsing steps store m_strAttr, m_strFilter and
 * m_strTopOrgId on the instance, and the matching methods read them back, so each public call must
 * parse before it matches.
 */
package com.talbevel.scarves;

import com.talbevel.beans.navigation.TopographyBean;
import com.talbevel.beans.search.InitSearchBean;
import com.talbevel.beans.search.ResultSearchBean;
import com.talbevel.cache.SearchOrgStore;
import com.talbevel.controller.providers.DMSProvider;
import com.talbevel.exceptions.DMSException;
import com.talbevel.log.LogHandler;
import com.talbevel.sdk.apiutil.SmApiException;
import com.talbevel.sdk.apiutil.SmApiResult;
import com.talbevel.sdk.dmsapi.SmDmsObject;
import com.talbevel.sdk.dmsapi.SmDmsOrganization;
import com.talbevel.sdk.dmsapi.SmDmsSearch;
import com.talbevel.sdk.dmsapi.SmDmsSearchResultParams;
import com.talbevel.sdk.dmsapi.SmDmsUser;
import com.talbevel.util.SmUtil;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Holds per-call state in fields that each public method overwrites, so one instance works on a
 * single request at a time.
 */
public class AttributeBased
{
	/**
	 * Directory container that the search, paging and forward-search calls run against.
	 */
	private SmDmsOrganization m_SmDmsOrganization;
	private TopographyBean m_TopographyBean;
	/**
	 * Cache key for the per-session result list; when null, results are neither read from nor
	 * written to SearchOrgStore.
	 */
	private String m_sessionSpec;
	/**
	 * Only the four-argument constructor sets this, and findUniqueOrgs, getAttrManagedOrgs and
	 * deleteAttrOrgs all dereference it.
	 */
	private DMSProvider m_DMSProvider;
	/**
	 * Cast to InitSearchBean wherever it is read; set at the start of each public method.
	 */
	private Object m_profile = null;
	/**
	 * The two value attribute names parsed from the filter, in filter order; both are searched and
	 * tokenized.
	 */
	private String[] m_strAttr =	{ "", "" };
	/**
	 * Match value taken from the filter: "*" means any value, a value containing "*" is a wildcard
	 * pattern, and anything else must match exactly, ignoring case.
	 */
	private String m_strFilter = null;
	/**
	 * Value of the first RDN of the search root, e.g. "sales" for "ou=sales,o=corp"; the "*"
	 * branch of findUniqueOrgs leaves it out.
	 */
	private String m_strTopOrgId = null;


	public AttributeBased(SmDmsOrganization smDmsOrganization, TopographyBean topographyBean, String sessionSpec)
	{
		this.m_SmDmsOrganization = smDmsOrganization;
		this.m_TopographyBean = topographyBean;
		this.m_sessionSpec = sessionSpec;
	}

	public AttributeBased(SmDmsOrganization smDmsOrganization, TopographyBean topographyBean, DMSProvider dmsProvider, String sessionSpec)
	{
		this.m_SmDmsOrganization = smDmsOrganization;
		this.m_TopographyBean = topographyBean;
		this.m_sessionSpec = sessionSpec;
		this.m_DMSProvider = dmsProvider;
	}

	//Get the orgs where the attr contains filter
	public Object getAttrOrgs(Object profile) throws DMSException
	{
		// A cached list is reused only while paging; otherwise the directory is searched again and
		// a non-null result is cached for the next page request.
		this.m_profile=profile;
		try
  	{

  		Vector vMatchedOrgs = checkSearchCache();
  		if (vMatchedOrgs == null)
  		{
  		    vMatchedOrgs = executeSearch();
    		if (vMatchedOrgs != null)
    			addSearchResultsToCache(vMatchedOrgs);
    	}
  		
   		// executeSearch returns null when no entry matched, and nothing is cached in that case.
   		if(vMatchedOrgs == null) {
    		return emptySearchResults();
      	}

  		return buildReturnVector( vMatchedOrgs);
  	}
  	catch (DMSException dmse)
  	{
		throw(dmse);
  	}
	}
  /**
   * Zeroes every counter so callers see "nothing found" instead of a null result.
   */
  private Object emptySearchResults(){
   	ResultSearchBean rsb = new ResultSearchBean();
    rsb.setItemsFound(new Integer(0));
    rsb.setItemsReturned(new Integer(0));
    rsb.setNextItem(new Integer(0));
    rsb.setPrevItem(new Integer(0));
    rsb.setTo(new Integer(0));
    rsb.setFrom(new Integer(0));
    return rsb;
  }
  
  private Vector  executeSearch() throws DMSException
  {
	LogHandler.write("DMSProvider\t Executing new Search");

	// Parsing the filter also fills m_strAttr, m_strFilter and m_strTopOrgId, which findUniqueOrgs
	// depends on later.
	SmDmsSearch dmsSearch = createSmDmsSearchObject(((InitSearchBean)m_profile).getSearchFilter(),  m_TopographyBean.constructDn());
    Vector vTotalUsers = new Vector();

	Vector returnObject = null;
	try
	{
		SmApiResult searchResult = m_SmDmsOrganization.search(dmsSearch);
		if (!searchResult.isSuccess())
	    {
			LogHandler.write("DMSProvider\t" +
				"getAttrOrgs: m_SmDmsOrganization.search result=" + searchResult.getMessage() + "\n");
			throw new DMSException(searchResult);
    	}
       	// The first element of each results page is a SmDmsSearchResultParams header and the rest
       	// are entries, so a size below 2 means no entries at all.
       	Vector vResults = dmsSearch.getResults();
		if (vResults == null || vResults.size() < 2)
		{
			return null;
		}
    	SmDmsSearchResultParams srp = (SmDmsSearchResultParams)vResults.firstElement();
		int totalSearched = srp.m_nItemsFound;
		// The next page is positioned from the header's m_nNextItem minus one before the header is
		// removed from the vector.
		dmsSearch.setNextItem(srp.m_nNextItem-1);
		vResults.removeElementAt(0);
		vTotalUsers.addAll(vResults);
    	// Keeps fetching pages until the collected count reaches the header's total; e.g. 250
    	// found with 100 per page takes two more forward searches. A failed page ends the loop and
    	// keeps the partial list.
    	while (vTotalUsers.size() < totalSearched)
    	{
			searchResult = m_SmDmsOrganization.searchForward(dmsSearch);
			if (!searchResult.isSuccess())
			{
				LogHandler.write("DMSProvider\t" + 
					"getAttrOrgs: m_SmDmsOrganization.search result=" + searchResult.getMessage() + "\n");
				break;
			}
			vResults = dmsSearch.getResults();
			srp = (SmDmsSearchResultParams)vResults.firstElement();
			dmsSearch.setNextItem(srp.m_nNextItem-1);
			vResults.removeElementAt(0);
			vTotalUsers.addAll(vResults);
    	}
   		returnObject = findUniqueOrgs( vTotalUsers);
	}
	catch (SmApiException apiE)
	{
		DMSException dmse = new DMSException(apiE);
		LogHandler.write("DmsProvider: " + dmse.getLocalizedMessage());
		throw dmse;
	}
	return returnObject;
  }
  
  /**
   * Expects a filter such as "(|(uid=*)(attrA=acme)(attrB=acme))": dropping "(|" gives id
   * attribute "uid". The text after "*)(" gives attrA from the first "(" to the first "=" and
   * attrB from the last "(" to the last "=", and the value "acme" lies between the first "=" and
   * the first ")".
   */
  private SmDmsSearch createSmDmsSearchObject(String filter, String rootDn) throws DMSException {
    SmDmsSearch dmsSearch = new SmDmsSearch();
    String strAttrId = "";
    try
    {
	    //Assume the first attibute in the filter is the search criteria
		if(filter.startsWith("(|(")){
		    filter=filter.substring(2);
		}
		// An empty name, as in "(=...", falls back to "uid".
		strAttrId = filter.substring(filter.indexOf("(")+1,filter.indexOf("="));
		if(strAttrId == null || strAttrId.equals(""))
		{
			strAttrId = "uid";
		}

		// Skips past the id clause, whose value must be "*" directly followed by ")(".
		filter = filter.substring(filter.indexOf("*)(")+2);
		//Get the comp struct valid values atributes (all the attributes except the search criteria are valid for this case)
		m_strAttr[0] = filter.substring(filter.indexOf("(")+1,filter.indexOf("="));
		m_strAttr[1] = filter.substring(filter.lastIndexOf("(")+1,filter.lastIndexOf("="));
		//Get the filter
		m_strFilter = filter.substring(filter.indexOf("=")+1,filter.indexOf(")"));

    }
    catch(Exception e)
    {
		// Any parse failure, such as a missing "(" or "=", surfaces as a DMSException carrying the
		// original message.
		LogHandler.write("DMSProvider\tgetAttrOrgs: exception "+e.getMessage()+"\n");
		throw new DMSException(e.getMessage());
    }

	LogHandler.write("DMSProvider\tgetAttrOrgs: attr[0] = "+m_strAttr[0]+"\tattr[1] = "+m_strAttr[1]+"\tfilter = "+m_strFilter);
	try
	{
		LogHandler.write("DMSProvider\tgetAttrOrgs: topography.constructDn()=" + rootDn );
		
		// With a comma after the first RDN value, only that value is taken: "ou=sales,o=corp"
		// gives "sales"; a single RDN such as "o=corp" gives "corp".
		if( rootDn.indexOf(",")>rootDn.indexOf("=")+1)
		{
			m_strTopOrgId = rootDn.substring(rootDn.indexOf("=")+1,rootDn.indexOf(","));
		}
		else
		{
			//There's only one entry in the DN
			m_strTopOrgId = rootDn.substring(rootDn.indexOf("=")+1);
		}

    	//Construct the filter with the attribute, the ; and the search criteria
		String strUserSearchFilter = "("+strAttrId+"=*)";
		// An empty or "*" value keeps a presence test on the id attribute, so every entry at that
		// level is returned.
		if(m_strFilter!=null && (!m_strFilter.equals("")) && !m_strFilter.equals("*"))
		{
			String targetFilterStr = m_strFilter;

			/* Add a leading and trailing "*" unless already present */
			if(!m_strFilter.startsWith("*")) targetFilterStr = "*" + targetFilterStr;
			if(!m_strFilter.endsWith("*")) targetFilterStr = targetFilterStr + "*";

			// e.g. value "acme" becomes "(|(attrA=*acme*)(attrB=*acme*))". The directory match is
			// a loose substring test; findUniqueOrgs later applies the exact token rules.
			strUserSearchFilter = "(|("+m_strAttr[0]+"="+targetFilterStr+")("+m_strAttr[1]+"="+targetFilterStr+"))";
		}
		
		LogHandler.write("DMSProvider\tgetAttrOrgs: strUserSearchFilter="+strUserSearchFilter+"\n");
		dmsSearch.setFilter(strUserSearchFilter);
		dmsSearch.setNextItem(0);
		dmsSearch.setPreviousItem(0);
		
		// Requests the id attribute and both value attributes so findUniqueOrgs can read the
		// values from each result entry.
		String[] strResults = {strAttrId,m_strAttr[0],m_strAttr[1]};
		dmsSearch.setPropertyNames(strResults);

		dmsSearch.setRoot(rootDn);
		// one level below the root
		dmsSearch.setScope(1);
	}
	catch(Exception e)
	{
		LogHandler.write("DMSProvider\tgetAttrOrgs: exception "+e.getMessage()+"\n");
		throw new DMSException(e.getMessage());
	}
    return dmsSearch;
  }

//Collects the distinct org ids found in the search attributes that match the filter.
private Vector findUniqueOrgs(Vector vTotalOrgs)
{
       Vector vUniqueOrgs = new Vector();

       // The people sub-DN's value after its first "=", e.g. "people" from "ou=people", is left
       // out of the wildcard and exact-match branches.
       String peopleSubDn=m_DMSProvider.getDMSDataSourceConfig().getPeopleSubDn();

       String peopleOrgId = peopleSubDn.substring(peopleSubDn.indexOf('=')+1);

       // Each entry contributes tokens from both attributes; results are lower-cased and kept
       // unique with Vector.contains, so the first-seen order is kept.
       for(int i=0; i<vTotalOrgs.size();i++)
       {
	for(int j=0; j<m_strAttr.length; j++)
	{
		// an entry matched on one attribute may lack the other
		Object value = ((SmDmsObject)vTotalOrgs.get(i)).getAttribute(m_strAttr[j]);
		StringTokenizer tkString = new StringTokenizer(value == null ? "" : (String)value,";");
		while(tkString.hasMoreTokens())
		{
			// With "*", every token is kept except the top org id.
			if(m_strFilter.equalsIgnoreCase("*"))
			{
				String org = tkString.nextToken();
				if(!vUniqueOrgs.contains(org.toLowerCase()) && !org.equalsIgnoreCase(m_strTopOrgId) )
				{
					vUniqueOrgs.addElement(org.toLowerCase());
				}
			}else if(m_strFilter.indexOf("*")>-1)
			{
				String strResult= tkString.nextToken();
				LogHandler.write("DMSProvider\tgetAttrOrg strResult="+strResult + "\n");
				String strFilterTemp = strResult;
				boolean match = true;
				// Splits the pattern on "*" and requires the pieces to appear in order. The first
				// piece must be a prefix unless the pattern starts with "*", and the last must be
				// a suffix unless it ends with "*". For example, "ac*me" matches "AcXme": "ac" is
				// a prefix and is consumed, leaving "Xme", then "me" is both the suffix and found
				// in the remainder.
				StringTokenizer tokenizer = new StringTokenizer(m_strFilter,"*");
				for( int counterTokens = 0, countTokens = tokenizer.countTokens(); counterTokens < countTokens;counterTokens++)
				{
					String strTkn = tokenizer.nextToken().toLowerCase();
					//If the first token doesn't start with an * then it has to start with the passed token
					if (counterTokens == 0 && !m_strFilter.startsWith("*"))
					{
						if (!strResult.toLowerCase().startsWith(strTkn))
						{
							match = false;
							break;
						}
					}

					//If the last token doesn't finish with an * then it has to finishe with the passed token
					if (counterTokens == countTokens - 1 && !m_strFilter.endsWith("*"))
					{
						if (!strResult.toLowerCase().endsWith(strTkn))
						{
							match = false;
							break;
						}
					}
					
					if(strFilterTemp.toLowerCase().indexOf(strTkn.toLowerCase())<0) 
					{
						match = false;
						break;
					}
					try
					{
						// Cuts the remainder just past the found piece, so later pieces cannot
						// reuse or overlap characters already matched.
						strFilterTemp = strFilterTemp.substring(strFilterTemp.toLowerCase().indexOf(strTkn.toLowerCase())+strTkn.length());
					}
					catch (IndexOutOfBoundsException ioob)
					{
						match = false;
						break;
					}
				}

				if (match && !vUniqueOrgs.contains(strResult.toLowerCase()) && ! strResult.equalsIgnoreCase(peopleOrgId))
					vUniqueOrgs.addElement(strResult.toLowerCase());
			}
			else
			{
				String strResult = tkString.nextToken();
				String tstr_lower = strResult.toLowerCase();
				// Without "*", a token must equal the value ignoring case.
				if(m_strFilter.equalsIgnoreCase(tstr_lower) && !vUniqueOrgs.contains(tstr_lower) && !strResult.equalsIgnoreCase(peopleOrgId))
					vUniqueOrgs.addElement(strResult.toLowerCase());
			}
		}
	}
  }
  return vUniqueOrgs;
}
private Vector checkSearchCache()
{
	// Without a session spec every call is treated as a fresh search.
	if (m_sessionSpec == null)
	{
		LogHandler.getInstance().write(LogHandler.INFO,
				"There is no session spec so can't cache the organizations");
		return null;
	}
	LogHandler.getInstance().write(LogHandler.DEBUG, "Checking cache" + m_sessionSpec);
	Vector vFoundUsers = SearchOrgStore.getInstance().getSearchOrg(m_sessionSpec);
	if (vFoundUsers == null)
	{
		LogHandler.getInstance().write(LogHandler.DEBUG, "There are no search results for this sessionspec");
		return null;
	}
	else if(((InitSearchBean)m_profile).getNextItem().intValue() == 0
		&& ((InitSearchBean)m_profile).getPrevItem().intValue() == 0)
	{
		LogHandler.getInstance().write(LogHandler.DEBUG, "Search results exist, but this is a new search ... removing them");
		SearchOrgStore.getInstance().removeSearchOrg(m_sessionSpec);
		vFoundUsers = null;
	}
       else
	{
		LogHandler.getInstance().write(LogHandler.DEBUG, "Returning cached results");
	}
	return vFoundUsers;
 }

  private void addSearchResultsToCache(Vector vFoundUsers)
  {
		if (m_sessionSpec == null)
		{
			LogHandler.getInstance().write(LogHandler.DEBUG, "There is no session spec so can't cache the organizations");
			return;
		}
		LogHandler.getInstance().write(LogHandler.DEBUG, "Adding results to cache" + m_sessionSpec +
			"size is " + vFoundUsers.size());
		// Stores the full list of unique orgs; later page requests slice it in buildReturnVector.
		SearchOrgStore.getInstance().addSearchOrg(m_sessionSpec, vFoundUsers);
  }

   //Construct the no preview searchResultBean to return to the servlet
  private Object buildReturnVector(Vector vFoundUsers)
  {
	int nNextItemToBeSent = 0;
	int nPrevItemToBeSent = 0;
	int nMaxItemsToBeSent = 0;

	// each value falls back to 0 if it can't be read
	try
	{
 		nNextItemToBeSent = ((InitSearchBean)m_profile).getNextItem().intValue();
	}
 	catch (Exception e)
	{
		nNextItemToBeSent = 0;
	}
	try
	{
 		nPrevItemToBeSent = ((InitSearchBean)m_profile).getPrevItem().intValue();
	}
 	catch (Exception e)
	{
		nPrevItemToBeSent = 0;
	}
	try
	{
 		nMaxItemsToBeSent = ((InitSearchBean)m_profile).getMaxSearchResults();
	}
 	catch (Exception e)
	{
		nMaxItemsToBeSent = 0;
	}

    Vector vReturn = new Vector();
	int nItemsToSend = 0;
	ResultSearchBean rsb = new ResultSearchBean();

	// Backward paging walks down from the previous index and adds items in descending order. For
	// 25 items, prev 19 and max 10, it sends indices 19 to 10 with from 11, to 20, next 20 and
	// prev 9. Starting from prev 9 it sends 9 to 0 with from 1 and prev -1.
	if ( ((InitSearchBean)m_profile).getSearchDirection() != null
							&& ((InitSearchBean)m_profile).getSearchDirection().equals(InitSearchBean.SEARCH_BACK))
	{
		// A previous index at or past the end of the list sets next to -1.
		if (nPrevItemToBeSent >= vFoundUsers.size() && nMaxItemsToBeSent > 0)
		{
			nNextItemToBeSent = -1;
		}
		else if (nMaxItemsToBeSent > 0)
		{
			nNextItemToBeSent = nPrevItemToBeSent+1;
		}

		nItemsToSend = nPrevItemToBeSent;
		rsb.setTo(new Integer(nItemsToSend + 1));
		int i = 0;
		// The loop stops after max items or at index 0, and reaching index 0 sets prev to -1 so no
		// earlier page is offered.
		for (i = nItemsToSend; i > nItemsToSend-nMaxItemsToBeSent && i >= 0; i--)
		{
			vReturn.addElement(vFoundUsers.get(i));
			nPrevItemToBeSent = i - 1;
			if (i == 0)
			{
				nPrevItemToBeSent = -1;
			}
		}
		// i ends one below the last index sent, so i + 2 is that index's 1-based position.
		rsb.setFrom(new Integer(i + 2));
	}
	else
	{
		// Forward paging sends up to max items from the next index. For 25 items, next 10 and max
		// 10, it sends indices 10 to 19 with from 11, to 20, next 20 and prev 9. From next 20 it
		// sends 20 to 24 and next becomes -1.
		if (nNextItemToBeSent <= 0 && nMaxItemsToBeSent > 0)
		{
			nPrevItemToBeSent = -1;
		}
		else if (nMaxItemsToBeSent > 0)
		{
			nPrevItemToBeSent = nNextItemToBeSent-1;
		}

		nItemsToSend = nNextItemToBeSent;
		rsb.setFrom(new Integer(nItemsToSend + 1));
		int i;
		// With max 0 nothing is copied and next and prev keep their incoming values.
		for (i = nItemsToSend; i < nItemsToSend+nMaxItemsToBeSent && i <= vFoundUsers.size()-1; i++)
		{
			vReturn.addElement(vFoundUsers.get(i));
			nNextItemToBeSent = i + 1;
			if (i == vFoundUsers.size()-1)
			{
				nNextItemToBeSent = -1;
			}
		}
		// i ends one past the last index sent, which equals that item's 1-based position.
		rsb.setTo(new Integer(i));
	}

	rsb.setItemsFound(new Integer(vFoundUsers.size()));
	rsb.setItemsReturned(new Integer(vReturn.size()));
	rsb.setNextItem(new Integer(nNextItemToBeSent));
	rsb.setPrevItem(new Integer(nPrevItemToBeSent));
	rsb.setResultVector(vReturn);

    return rsb;
  }

  /**
   * Lists the organizations named in one member object's attribute that match the filter, paging
   * the result the same way as getAttrOrgs but without caching it.
   */
  public Object getAttrManagedOrgs(Object profile, String strMemberDn, String memberDnType) throws DMSException
  {
  	this.m_profile=profile;
	//  This is an attribute based association, where the MEMBER is an attribute of the user/orgUnit.
	LogHandler.write("DMSProvider\tEntered DMSProvider.getAttrManagedOrgs()");

	SmDmsObject dmsObject = null;
    String strAttrId = "";
	
	LogHandler.write("DMSProvider\tPARTIALMEMBERDN=" + strMemberDn);
	// A partial DN is completed through the topography bean; any other type is used as given.
	if(memberDnType.equalsIgnoreCase("PARTIALDN")){
	    LogHandler.write("DMSProvider\tPARTIALDN");
	    //Build Complete DN for the member
	    m_TopographyBean.setPartialDn(strMemberDn);
	    try
	    {
	        strMemberDn = m_TopographyBean.completeDn();
	    }
	    catch(Exception e){
		LogHandler.write("DMSProvider\tException thrown by DuRuleCreator : " + e.getMessage() +"\n");
		throw new DMSException(e.getMessage());
	    }
	}
	LogHandler.write("DMSProvider\tmemberDn=" + strMemberDn);

	//Create an object to perform the operation
    try
    {
		// 1 = user object
		dmsObject = m_DMSProvider.createObject(strMemberDn,1);

		SmApiResult searchResObj1 = dmsObject.getObject();
	    if (!searchResObj1.isSuccess())
	    {
		LogHandler.write("DMSProvider\tgetAttrManagedOrgs: dmsObject.getObject result=" + searchResObj1.getMessage() + "\n");
	    }
    }
    catch (SmApiException apiE)
    {
	DMSException dmse = new DMSException(apiE);
	LogHandler.write("DmsProvider: " + dmse.getLocalizedMessage());
	throw dmse;
    }

	LogHandler.write("DMSProvider\tgetAttrManagedOrgs: profile.getSearchFilter() = " + ((InitSearchBean)m_profile).getSearchFilter());
	String sFilter = ((InitSearchBean)m_profile).getSearchFilter();
	m_strFilter = ((InitSearchBean)m_profile).getSearchFilter();
	try{
	        // For "(memberOrgs=acme)" the attribute is "memberOrgs" (from the last "(" to the last
	        // "=") and the value is "acme" (from the first "=" to the first ")").
	        strAttrId = sFilter.substring(sFilter.lastIndexOf("(")+1,sFilter.lastIndexOf("="));
		m_strFilter = m_strFilter.substring(m_strFilter.indexOf("=")+1,m_strFilter.indexOf(")"));
            }
        catch(Exception e){
		LogHandler.write("DMSProvider\tgetAttrManagedOrgs: exception "+e.getMessage()+"\n");
		throw new DMSException(e.getMessage());
        }
	LogHandler.write("DMSProvider\tgetAttrManagedOrgs: attr = "+strAttrId+"\tfilter = "+m_strFilter);

	// An absent or empty attribute returns zero counts instead of tokenizing nothing.
	if(dmsObject.getAttribute(strAttrId)==null || ((String)dmsObject.getAttribute(strAttrId)).equals("")){
	    return emptySearchResults();
	}
	
	Vector unorganizedVec = findManagedOrgs( dmsObject,strAttrId );
	
	return buildReturnVector( unorganizedVec );
  }

	/**
	 * Applies the same "*", wildcard and exact rules as findUniqueOrgs to one attribute, but keeps
	 * duplicates and excludes neither the top org nor the people org.
	 */
	private Vector findManagedOrgs(SmDmsObject dmsObject, String strAttrId){
	    StringTokenizer tkString = new StringTokenizer((String)dmsObject.getAttribute(strAttrId),";");
	    Vector managedOrgs = new Vector();
	    while(tkString.hasMoreTokens()){
		// With "*", every token is taken, lower-cased.
		if(m_strFilter.equalsIgnoreCase("*")){
		    managedOrgs.addElement((tkString.nextToken()).toLowerCase());
		}
		else{
		    if(m_strFilter.indexOf("*")>-1){
			String strResult= tkString.nextToken();
			String strFilterTemp = strResult.toLowerCase();
			boolean match = true;
			StringTokenizer tokenizer = new StringTokenizer(m_strFilter,"*");
			for( int counterTokens = 0, countTokens = tokenizer.countTokens(); counterTokens < countTokens; counterTokens++){
			    String strTkn = tokenizer.nextToken().toLowerCase();
			    // If the first token doesn't start with an * then it has to start with the passed token
			    if (counterTokens == 0 && !m_strFilter.startsWith("*")){
				if (!strResult.toLowerCase().startsWith(strTkn))
				{
				    match = false;
				    break;
				}
			    }
			    // If the last token doesn't finish with an * then it has to finishe with the passed token
			    if (counterTokens == countTokens - 1 && !m_strFilter.endsWith("*")){
				if (!strResult.toLowerCase().endsWith(strTkn))
				{
				    match = false;
				    break;
				}
			    }
			    if(strFilterTemp.indexOf(strTkn)<0)
			    {
				match = false;
				break;
			    }
			    try{
				// Removes the matched piece so later pieces must occur after it; e.g. pattern
				// "a*b" fails on "ba", because "b" is not found after "a" has been consumed.
				strFilterTemp = strFilterTemp.substring(strFilterTemp.indexOf(strTkn) + strTkn.length());
			    }
			    catch (IndexOutOfBoundsException ioob){
				match = false;
				break;
			    }
		       }
		       if (match){
			   managedOrgs.addElement(strResult.toLowerCase());
		       }
		   }
		   
		   else{
		       String strResult= tkString.nextToken();
		       if(m_strFilter.equalsIgnoreCase(strResult)){
			 managedOrgs.addElement(strResult.toLowerCase()); 
		       }
		   }
		}
	    }
	    return managedOrgs;
	}

  /**
   * Works in two passes: it deletes the entries whose second attribute equals the value, then
   * removes that value from the first attribute of every entry still listing it.
   */
  public void deleteAttrOrgs(Object profile) throws DMSException
  {
	LogHandler.write("DMSProvider\tEntered DMSProvider.deleteAttrOrg()");
	LogHandler.write("DMSProvider\tdeleteAttrOrg: profile.getSearchFilter() = " + ((InitSearchBean)profile).getSearchFilter());
	this.m_profile=profile;
	try
    {
	    //Assume the first attibute in the filter is the search criteria
		String strFilterTmp = ((InitSearchBean)m_profile).getSearchFilter().substring(2);
		//Get the comp struct valid values atributes (all the attributes except the search criteria are valid for this case)
		m_strAttr[0] = strFilterTmp.substring(strFilterTmp.indexOf("(")+1,strFilterTmp.indexOf("="));
		m_strAttr[1] = strFilterTmp.substring(strFilterTmp.lastIndexOf("(")+1,strFilterTmp.lastIndexOf("="));
		//Get the filter
		m_strFilter = strFilterTmp.substring(strFilterTmp.indexOf("=")+1,strFilterTmp.indexOf(")"));
    }
    catch(Exception e)
    {
		LogHandler.write("DMSProvider\tdeleteAttrOrg: exception "+e.getMessage()+"\n");
		throw new DMSException(e.getMessage());
    }

	LogHandler.write("DMSProvider\tdeleteAttrOrg: attr[0] = "+m_strAttr[0]+"\tattr[1] = "+m_strAttr[1]+"\tfilter = "+m_strFilter);
	try
	{
        String rootDn = m_TopographyBean.constructDn();
		LogHandler.write("DMSProvider\tdeleteAttrOrg: topography.constructDn()=" + rootDn);

		Vector vTotalUsers = new Vector();
		SmApiResult searchResObj = null;
		SmApiResult searchResObj2 = null;
		SmDmsSearch dmsSearch = null;
		SmDmsSearchResultParams srp = null;
		Vector vResults = null;
		int totalSearched = 0;
		SmApiResult deleteResult = null;
        SmApiResult modifyResult;
        SmDmsUser dmsUser;

			// Delete every entry whose second attribute equals the filter
			dmsSearch = new SmDmsSearch();
			// An exact equality filter, unlike the substring form used by getAttrOrgs.
			dmsSearch.setFilter("("+m_strAttr[1]+"="+m_strFilter+")");
			dmsSearch.setNextItem(0);
			dmsSearch.setPreviousItem(0);
			dmsSearch.setRoot(rootDn);
			// one level below the root
			dmsSearch.setScope(1);

			// A failed first search aborts the whole call with a DMSException before anything is
			// deleted.
			searchResObj = m_SmDmsOrganization.search(dmsSearch);
			if (!searchResObj.isSuccess())
	        {
				LogHandler.write("DMSProvider\tdeleteAttrOrg: m_SmDmsOrganization.search result=" + searchResObj.getMessage() + "\n");
				throw new DMSException(searchResObj);
        	}
        	vResults = dmsSearch.getResults();
        	srp = (SmDmsSearchResultParams)vResults.firstElement();
        	totalSearched = srp.m_nItemsFound;
 			dmsSearch.setNextItem(srp.m_nNextItem-1);
			vResults.removeElementAt(0);
			vTotalUsers.addAll(vResults);
        	// Collects all pages with the same header-driven loop as executeSearch.
        	while (vTotalUsers.size() < totalSearched)
        	{
				searchResObj = m_SmDmsOrganization.searchForward(dmsSearch);
				if (!searchResObj.isSuccess())
				{
					LogHandler.write("DMSProvider\tdeleteAttrOrg: m_SmDmsOrganization.searchForward result=" + searchResObj.getMessage() + "\n");
					break;
				}
				vResults = dmsSearch.getResults();
				srp = (SmDmsSearchResultParams)vResults.firstElement();
				dmsSearch.setNextItem(srp.m_nNextItem-1);
				vResults.removeElementAt(0);
				vTotalUsers.addAll(vResults);
        	}

			LogHandler.write("DMSProvider\tdeleteAttrOrg: vTotalUsers.size()=" + vTotalUsers.size() +"\n");
			for(int i=0;i<vTotalUsers.size();i++)
			{
				LogHandler.write("DMSProvider\tdeleteAttrOrgs: vTotalUsers.get("+i+").toString()=" + vTotalUsers.get(i).toString() +"\n");
				// Each result's string form is passed as the DN of the object to delete; a failed
				// delete is logged and the loop moves on.
				dmsUser = (SmDmsUser)m_DMSProvider.createObject(vTotalUsers.get(i).toString(),1);
				deleteResult = dmsUser.deleteObject();
				if (!deleteResult.isSuccess())
				{
					LogHandler.write("DMSProvider\tdeleteAttrOrg: dmsObject.deleteObject result=" + deleteResult.getMessage() + "\n");
				}
			}

			// Find every entry that still references the filter in the first attribute
			Vector vTotalorgs = new Vector();
			SmDmsSearch dmsSearch2 = null;
			SmDmsSearchResultParams srp2 = null;
			Vector vResults2 = null;

			dmsSearch2 = new SmDmsSearch();

			LogHandler.write("DMSProvider\tdeleteAttrOrg: m_SmDmsOrganization.search (|("+m_strAttr[0]+"="+m_strFilter+")("+m_strAttr[0]+"=*;"+m_strFilter+")("+m_strAttr[0]+"="+m_strFilter+";*)("+m_strAttr[0]+"=*;"+m_strFilter+";*))" + "\n");
			// The four clauses find the value as a whole semicolon token: alone, last, first or in
			// the middle; e.g. for "acme" they match "acme", "x;acme", "acme;y" and "x;acme;y".
			dmsSearch2.setFilter("(|("+m_strAttr[0]+"="+m_strFilter+")("+m_strAttr[0]+"=*;"+m_strFilter+")("+m_strAttr[0]+"="+m_strFilter+";*)("+m_strAttr[0]+"=*;"+m_strFilter+";*))");
			dmsSearch2.setNextItem(0);
			dmsSearch2.setPreviousItem(0);
			dmsSearch2.setRoot(rootDn);
			dmsSearch2.setScope(1);
			searchResObj2 = m_SmDmsOrganization.search(dmsSearch2);
			// Unlike the first pass, a failed search here is only logged and leaves the list
			// empty, so no attribute is changed.
			if (searchResObj2.isSuccess())
		        {
		                vResults2 = dmsSearch2.getResults();
        		        srp2 = (SmDmsSearchResultParams)vResults2.firstElement();
        		        totalSearched = srp2.m_nItemsFound;
        		        dmsSearch2.setNextItem(srp2.m_nNextItem-1);
                		vResults2.removeElementAt(0);
                		vTotalorgs.addAll(vResults2);
        		        while (vTotalorgs.size() < totalSearched)
                		{
                        		searchResObj2 = m_SmDmsOrganization.searchForward(dmsSearch2);
		                        if (!searchResObj2.isSuccess())
        		                {
                        		        LogHandler.write("DMSProvider\tdeleteAttrOrg: m_SmDmsOrganization.searchForward result=" + searchResObj2.getMessage() + "\n");
	                                	break;
        	                	}
                        		vResults2 = dmsSearch2.getResults();
		                        srp2 = (SmDmsSearchResultParams)vResults2.firstElement();
                		        dmsSearch2.setNextItem(srp2.m_nNextItem-1);
		                        vResults2.removeElementAt(0);
                		        vTotalorgs.addAll(vResults2);
		                }
		        	       }
			else
		               {
				        LogHandler.write("DMSProvider\tdeleteAttrOrgs: m_SmDmsOrganization.search result=" + searchResObj2.getMessage() + "\n");
			        }

			LogHandler.write("DMSProvider\tdeleteAttrOrg: vTotalUsers.size()=" + vTotalorgs.size() +"\n");
			for(int i=0;i<vTotalorgs.size();i++)
			{
				LogHandler.write("DMSProvider\tdeleteAttrOrgs: vTotalUsers.get("+i+").toString()=" + vTotalorgs.get(i).toString() +"\n");
				dmsUser = (SmDmsUser)m_DMSProvider.createObject(vTotalorgs.get(i).toString(),1);
		
				SmApiResult deleteResultOrg = dmsUser.getObject();
				if (!deleteResultOrg.isSuccess())
		                {
                			LogHandler.write("DMSProvider\tdeleteAttrOrgs: dmsObject.getObject result=" + deleteResultOrg.getMessage() + "\n");
		  	        }

				if(dmsUser.getAttribute(m_strAttr[0])!=null && !((String)dmsUser.getAttribute(m_strAttr[0])).equals(""))
				{
					// Rebuild the attribute value without the deleted org
					StringTokenizer tkn = new StringTokenizer((String)dmsUser.getAttribute(m_strAttr[0]),";");
					String strAtrnew = "";
					while(tkn.hasMoreTokens())
					{
						String tmp = tkn.nextToken();
						if( !tmp.equalsIgnoreCase(m_strFilter))
						{
							strAtrnew += ";"+tmp;
						}
					}
					// Only the leading-semicolon strip depends on this check; the following
					// statements run for every entry, so a list holding only the value is written
					// back as an empty string.
					if(!strAtrnew.equals(""))
						if(strAtrnew.startsWith(";"))
							strAtrnew = strAtrnew.substring(1);

						Vector vNewVal = new Vector();
						vNewVal.add(strAtrnew);
						Hashtable htNewAtr = new Hashtable();
						htNewAtr.put(m_strAttr[0],vNewVal);
						Hashtable attrs = null;
                        try{
					        attrs = SmUtil.prepareAttributes(htNewAtr);
					    }
                        catch(Exception e)
                        {
                        	throw new DMSException(e.getMessage());
                        }

		        			// A fresh object for the same DN carries just the rebuilt attribute
		        			// into modifyObject; a failed modify is logged and the loop continues.
		        			SmDmsUser dmsUser2 = (SmDmsUser)m_DMSProvider.createObject(vTotalorgs.get(i).toString(),1);
		        			dmsUser2.setAttributes(attrs);
						modifyResult = dmsUser2.modifyObject();
						if(!modifyResult.isSuccess()){
                            LogHandler.write("DMSProvider\tdeleteAttrOrg: dmsObject.modifyObject result=" +
                                    modifyResult.getMessage() + "\n");
                        }
    	       		}
		}
    }
	   catch (SmApiException apiE)
    {
		DMSException dmse = new DMSException(apiE);
		LogHandler.write("DmsProvider: " + dmse.getLocalizedMessage());
		throw dmse;
    }

  }

}
