/*
 * Builds and splits distinguished names from a base DN, an optional organization DN, a relative
 * sub DN chosen by rule type and an optional node, all joined with commas. Sub DNs are stored by
 * setRuleValue in a table keyed by rule type and read back by getRuleValue for the current
 * m_RuleType. Only the people, roles, groups and organization types, plus types registered through
 * createCustomRuleType, are accepted. constructDn, createSearchRoot and completeDn assemble DNs
 * from this shared state, with NONE standing for an absent part. populateFromSelectedItem and
 * populateFromSelectedCN go the other way, cutting a selected DN into partial and organization
 * parts.
 */
package com.talbevel.beans.navigation;

import com.talbevel.exceptions.DMSException;
import com.talbevel.exceptions.DMSResult;
import com.talbevel.log.LogHandler;
import com.talbevel.sdk.apiutil.SmApiException;
import com.talbevel.util.SmUtil;

import java.util.Hashtable;
import java.util.Vector;

public class TopographyBean
{
	/**
	 * SELF_REG_DNRULE, SELF_ADMIN_DNRULE and SUPER_ADMIN_DNRULE are not accepted by isValidType
	 * unless first registered with createCustomRuleType.
	 */
	public static final Integer SELF_REG_DNRULE = new Integer(0);
	public static final Integer SELF_ADMIN_DNRULE = new Integer(1);
	public static final Integer SUPER_ADMIN_DNRULE = new Integer(2);
	public static final Integer PEOPLE_RULE_TYPE = new Integer(3);
	public static final Integer ROLES_RULE_TYPE = new Integer(4);
	public static final Integer GROUPS_RULE_TYPE = new Integer(5);
	public static final Integer ORG_RULE_TYPE = new Integer(6);
	public static final String COMMA = ",";
	/**
	 * Sentinel for an absent organization, sub DN or node. It is always compared
	 * case-insensitively, so "none" counts too.
	 */
	public static final String NONE = "NONE";
	private String m_partialDn;
	private String m_Node;
	private String m_OrgDn;
	/**
	 * Extra rule types that isValidType accepts besides the four built-in ones. Every constructor
	 * creates it, so isValidType never sees null here.
	 */
	private Vector m_CustomRules = null;
	/**
	 * Maps a rule type to its relative sub DN. It is created lazily by setRuleValue, so
	 * getRuleValue must tolerate null.
	 */
	private Hashtable m_SubRelativeDn;
	private String m_BaseDn;
	private String m_challengeResponse;
	/**
	 * Selects which sub DN constructDn, createSearchRoot and completeDn read from m_SubRelativeDn.
	 */
	private Integer m_RuleType;
	private String m_Top;

	public TopographyBean()
	{
		m_CustomRules = new Vector();
	}


	public TopographyBean(String baseDn, String orgDn,String subDn, String node,Integer ruleType) throws DMSException
	{
		m_CustomRules = new Vector();
		m_BaseDn = baseDn;
		m_OrgDn = orgDn;
		// The sub DN is stored before m_RuleType is set, and an invalid rule type throws here,
		// leaving the bean partly filled.
		setRuleValue(ruleType , subDn);
		m_Node=node;
		m_RuleType = ruleType;

	}

	public TopographyBean(String user_dn, String baseDn, String account_id) throws DMSException
	{
		m_CustomRules = new Vector();

		// Without an account id nothing but the empty rule list is set, so base DN, organization
		// and rule type stay null.
		if (null == account_id) return;
        
		LogHandler.getInstance().write("TopographyBean constructor for " + user_dn +
			" and " + baseDn + " and " + account_id);

		// Takes everything after the account id and its following comma. For example, user
		// "uid=u1,ou=Sales,o=root" with account "uid=u1" yields "ou=Sales,o=root".
		String ou_dn = user_dn.substring(user_dn.toLowerCase().indexOf(account_id.toLowerCase()) + account_id.length() + 1,user_dn.length());
		// a user right under the base DN has no organization
		int baseAt = ou_dn.toLowerCase().indexOf(baseDn.toLowerCase());
		// Continuing the example, the base "o=root" is found at 9, so the organization is the
		// first 8 characters, "ou=Sales". A base at 0 or not found gives NONE.
		String org_dn = (baseAt > 0) ? ou_dn.substring(0, baseAt - 1) : NONE;
		m_BaseDn = baseDn;
		m_OrgDn = org_dn;
		setRuleValue(PEOPLE_RULE_TYPE,account_id);
		m_Node = null;
		m_RuleType=PEOPLE_RULE_TYPE;
	}

	public String constructDn()  throws DMSException
	{
		String the_dn = null;
		String subDn = null;
		String node_dn = null;

		// The node gets a trailing comma only when it is a real value. Null, NONE and empty all
		// give an empty prefix.
		if ((m_Node != null && !m_Node.equalsIgnoreCase(NONE)) && !m_Node.equals(""))
			node_dn = m_Node + COMMA;
		else
			node_dn = "";

		try
		{
			subDn = getRuleValue(m_RuleType);
            LogHandler.getInstance().write(LogHandler.DEBUG,"subDn=" +subDn  + " m_OrgDn=" + m_OrgDn);
			// The organization rule never inserts a sub DN. For example, node "cn=u1", sub
			// "ou=People", org "ou=Sales" and base "o=root" give
			// "cn=u1,ou=People,ou=Sales,o=root".
			if (null == subDn || subDn.equalsIgnoreCase(NONE) || ORG_RULE_TYPE.equals(m_RuleType))
				if (m_OrgDn.equalsIgnoreCase(NONE)) the_dn = node_dn + m_BaseDn;
				else the_dn = node_dn + m_OrgDn + COMMA + m_BaseDn;
			else
				if (m_OrgDn.equalsIgnoreCase(NONE)) the_dn = node_dn + subDn + COMMA + m_BaseDn;
				else the_dn = node_dn + subDn + COMMA + m_OrgDn + COMMA + m_BaseDn;

			LogHandler.getInstance().write(LogHandler.DEBUG,"constructed DN is " + the_dn);
		}
		catch ( Exception de )
		{
			LogHandler.getInstance().write(LogHandler.WARNING,  "TopographyBean\t" + "CANNOT construct dn" );
			throw new DMSException(new DMSResult("CONSTRUCTDN", DMSResult.WARNING, "DMS"));
		}
		return the_dn;
	}


	public void setBaseDn(String s)
	{
		m_BaseDn = s;
	}


 	public String getBaseDn() {
 		return m_BaseDn;
 	}


	 public void setTop(String s)
	 {
	 	m_Top = s;
	 }


	public String getTop()
	{
		return m_Top;
	}


	  public void setOrgDn(String s)
	  {
	  	m_OrgDn = s;
		  }


	  public String getOrgDn()
	  {
	     	return m_OrgDn;
		}


	 public void setRuleValue(Integer ruletype, String value) throws DMSException
	 {
			// A null value is ignored silently and any earlier value is kept, while a non-null
			// value replaces the previous entry for that type.
			if (null == value)
				return;

			if (null == m_SubRelativeDn)
				m_SubRelativeDn = new Hashtable();

			if (isValidType(ruletype))
				m_SubRelativeDn.put(ruletype, value);
			else
			{
				DMSResult result = new DMSResult("CONSTRUCTDN", DMSResult.WARNING, "DMS");
				throw new DMSException(result);
			}
		}


	public String getRuleValue(Integer ruletype) throws DMSException
	{
		if (null == m_SubRelativeDn)
			return null;


		// Returns null for a valid type that has no entry yet, and callers treat that the same as
		// NONE.
		if (isValidType(ruletype))
			return (String)m_SubRelativeDn.get(ruletype);
		else if (ORG_RULE_TYPE.equals(ruletype))
				return NONE;
		else
		{
			DMSResult result = new DMSResult("CONSTRUCTDN", DMSResult.WARNING, "DMS");
			throw new DMSException(result);
		}
	}


	private boolean isValidType(Integer type)
	{ // These are the known types to be used for relative DN's,
	  // plus any custom rule types registered on this bean.

		if (PEOPLE_RULE_TYPE.equals(type)		 ||
			ROLES_RULE_TYPE.equals(type) 	 ||
			GROUPS_RULE_TYPE.equals(type) ||
			ORG_RULE_TYPE.equals(type) ||
			 m_CustomRules.contains(type) )
			return true;
		else
			return false;
	}


	  public void setPartialDn(String s)
	  {
	  	m_partialDn = s;
	 }

	public String getPartialDn()
	{
	     	return m_partialDn;
	}


	public void createCustomRuleType(Integer ruletype)
	{
		if (!m_CustomRules.contains(ruletype))
		 	m_CustomRules.add(ruletype);
	}


	  public void setRuleType(Integer s)
	  {
		 	m_RuleType = s;
		}

	  public Integer getRuleType()
	  {
			return m_RuleType;
		}


	public void setChallengeResponse(String s)
	{
		 	m_challengeResponse = s;
	}

    public String getChallengeResponse()
    {
			 return m_challengeResponse;
    }

	private void extractRelativeDn(String partial_dn)
	{
		setOrgDn("default");
	}


	public  String createSearchRoot(int searchScope) throws SmApiException {
		String cn = "TopographyBean.createSearchRoot ";
		int scope = searchScope;
		String subDn = null;
		try {
			// A rule type rejected by getRuleValue is only logged here, and the sub DN then counts
			// as NONE.
			subDn = getRuleValue(this.getRuleType());
		} catch (DMSException de) {
			LogHandler.getInstance().write(LogHandler.WARNING,  cn +"\t" + "CANNOT construct root" );

		}

		// The DN may contain spaces
		if (subDn != null) {
			subDn = SmUtil.removeSpacesFromDn(subDn);
		} else {
			subDn = "NONE";
		}
		if (m_BaseDn != null) {
			// The base DN is normalized in place, so the bean keeps the changed value after this
			// call.
			m_BaseDn = SmUtil.removeSpacesFromDn(m_BaseDn);
		}
		if (m_OrgDn == null) {
			m_OrgDn = "NONE";
		}


		String subDnPart = null;
		String orgDnPart = null;
		String returnsRoot = null;
		LogHandler.getInstance().write(LogHandler.WARNING,  cn + "subDn:" + subDn + " m_OrgDn:" + m_OrgDn + " m_BaseDn:" + m_BaseDn + " scope:" + searchScope);
		subDnPart = "";
		// Scope below 2 prefixes the sub DN. With sub "ou=People", no organization and base
		// "o=root", scope 1 gives "ou=People,o=root" and scope 2 gives "o=root".
		if (!subDn.equalsIgnoreCase(NONE) && scope < 2) {
			subDnPart = subDn + COMMA;
		}
		if (!m_OrgDn.equalsIgnoreCase(NONE)) {
			orgDnPart = m_OrgDn + COMMA;
		} else {
			orgDnPart = "";
		}
		returnsRoot = subDnPart + orgDnPart;
		if (m_BaseDn != null) {
			returnsRoot = returnsRoot + m_BaseDn;
		}
		LogHandler.getInstance().write(LogHandler.WARNING,  cn + "ROOT IS: " + returnsRoot );
		return returnsRoot;
	}


	public String completeDnForJSP() throws SmApiException {
		return completeDn();
	}

	public String completeDn() throws SmApiException
		{
		// Construct the full DN from a partial (relative DN)
		String relativeDn = null;
		String fullDn = null;
		  String cn = "TopographyBean.completeDnForJSP";

		// set the rule for this relative DN
		try
		{
		// A rejected rule type is only logged, and the relative DN then falls back to NONE below.
		relativeDn = getRuleValue(m_RuleType);
		}
		catch ( DMSException de )
		{
		LogHandler.getInstance().write(LogHandler.WARNING,  cn +"\t" + "CANNOT construct dn" );
		}
		// no sub dn stored for the rule type is as NONE
		if (relativeDn == null) relativeDn = NONE;

		fullDn = null;

		// make sure none of the params are null
		if (m_BaseDn == null){
		  m_BaseDn = "";
		  LogHandler.getInstance().write(LogHandler.WARNING,  cn +": baseDn has null value, setting it to an empty string" );
		}
		if (m_OrgDn == null){
		  m_OrgDn = "NONE";
		  LogHandler.getInstance().write(LogHandler.WARNING,  cn +": m_OrgDn has null value, setting it to none" );
		}

		LogHandler.getInstance().write(LogHandler.WARNING,  cn +": node is " + getPartialDn() );
		// The partial DN must have been set before this call, because toLowerCase is called on it
		// below.
		String node = getPartialDn();

		// remove any spaces from the base dn and organization dn
		// before comparing them with the partial dn
		m_BaseDn = SmUtil.removeSpacesFromDn(m_BaseDn);
		m_OrgDn = SmUtil.removeSpacesFromDn(m_OrgDn);


		String nodeLower = node.toLowerCase();
		String orgDnLower = m_OrgDn.toLowerCase();
		String baseDnLower = m_BaseDn.toLowerCase();

		String tempnode_dn = null;
		String partialDn = null;
		if ((node.equalsIgnoreCase(NONE)) || (node == ""))
		{
		  tempnode_dn = "";
		}
		else
		{
		  tempnode_dn = node + COMMA;
		}


		// if partial dn is already a complete dn, then use it and dont go through the calculations
		if (nodeLower.indexOf(baseDnLower) >= 0){
		  LogHandler.getInstance().write(LogHandler.WARNING,  cn + "no need to construct dn, it is already complete " + nodeLower);
			return node;
		}
		// if organization is NONE
		else if (orgDnLower.equalsIgnoreCase("NONE"))
		{
		  // people and groups with a relative dn get it inserted before the base dn
		  String subDnLower = relativeDn.toLowerCase();
		  // This branch covers types other than people or groups, and any type that has no
		  // relative DN. Only roles and custom types still insert the relative DN, so node "cn=a",
		  // roles sub "ou=Roles" and base "o=root" give "cn=a,ou=Roles,o=root".
		  if (((!PEOPLE_RULE_TYPE.equals(m_RuleType)) &&
				 (!GROUPS_RULE_TYPE.equals(m_RuleType))) ||
				(subDnLower.equalsIgnoreCase("NONE")))
		  {
		if (ORG_RULE_TYPE.equals(m_RuleType)) partialDn = tempnode_dn +
		m_BaseDn;
		else if (ROLES_RULE_TYPE.equals(m_RuleType)) {
		partialDn = tempnode_dn + relativeDn + COMMA + m_BaseDn;
		}
		else if (m_CustomRules.contains(m_RuleType)) {
		partialDn = tempnode_dn + relativeDn + COMMA + m_BaseDn;
		}
		else {
		 partialDn = tempnode_dn + m_BaseDn;
		}
		}
		  else if (nodeLower.indexOf(baseDnLower) < 0)
		 partialDn = tempnode_dn + relativeDn + COMMA + m_BaseDn;
		  else
		 partialDn = node;
		}
		// you are in tree mode
		else {

		// build the dn from the organization and the relative dn
		try {
		// With an organization present, the work is delegated to constructDn on a fresh bean. A
		// NONE relative DN is stored there and skipped, and a failure leaves the result null.
		TopographyBean topographyBean = new TopographyBean(m_BaseDn, m_OrgDn,
		relativeDn, node, m_RuleType);
		partialDn = topographyBean.constructDn();
		}
		catch ( Exception de ){
		String msg = "completeDn failed in the rule creator";
		LogHandler.getInstance().write(msg);
		}
		}

		fullDn = partialDn;

		LogHandler.getInstance().write(LogHandler.WARNING,  cn + "\t" + "FINISHED Constructing dn " + fullDn);
		return fullDn;
		}

		public void populateFromSelectedCN(String selectedCn)
		{
			// Derive the partial dn from the selected cn,
			// stripping the organization dn when one is set
			String orgDn = SmUtil.removeSpacesFromDn(getOrgDn());
			selectedCn =  SmUtil.removeSpacesFromDn(selectedCn);

			if ((orgDn.equalsIgnoreCase("none")))
			{
			this.m_partialDn = selectedCn;
			}
			else
			{

			// The last match is used so that the organization's own position near the end is
			// found. For example, "cn=u1,ou=Sales,o=root" with org "ou=Sales" matches at 6, and
			// cutting before the comma at 5 leaves "cn=u1".
			int tempidx = selectedCn.toLowerCase().lastIndexOf(orgDn.toLowerCase());

			// If the organization is missing or starts the string, the whole selected value
			// becomes the partial DN.
			if (tempidx > 0)
			{
				tempidx = tempidx -1;
				selectedCn = selectedCn.substring(0,tempidx);
			}
			this.m_partialDn = selectedCn;
			}


		}


	public void populateFromSelectedItem(String cn, String subDn)
	{
		// Split a selected item dn into its partial dn and organization dn
		String item_dn = cn;
		String baseDn = getBaseDn();
		String org_dn = "NONE";
		LogHandler.getInstance().write(LogHandler.DEBUG,  "Selected item is " + item_dn);
		LogHandler.getInstance().write(LogHandler.DEBUG,  "subDn is " + subDn);

		// without a sub dn, the item is split at the first unescaped comma
		String relative_dn = ",";
		String test_item_dn = item_dn.toLowerCase();
		int searchRootLength = 0;

		if (subDn.equalsIgnoreCase(NONE) == false)
		{
			relative_dn = subDn;
			searchRootLength = subDn.length();
		}


		relative_dn = relative_dn.toLowerCase();

		// Only a single-character separator, the comma, skips occurrences escaped with a preceding
		// backslash.
		int tempidx = test_item_dn.indexOf(relative_dn);
		while (((relative_dn.trim().length() == 1) && (tempidx > 0) && (test_item_dn.charAt(tempidx - 1) == '\\'))) tempidx = test_item_dn.indexOf(relative_dn,tempidx + 1);

		if (tempidx >= 0)
		{
			String the_branch = null;
			// For "cn=u1,ou=People,ou=Sales,o=root" with sub "ou=People", the match is at 6 and
			// endIndex is 16, giving the branch "ou=Sales,o=root".
			int endIndex = tempidx + searchRootLength + 1;
			try
			{
			  the_branch = item_dn.substring(endIndex,item_dn.length());
			}
			catch  ( StringIndexOutOfBoundsException oobx )
			{
				// When the separator ends the string, the branch falls back to the base DN, so the
				// organization stays NONE.
				the_branch = baseDn;
			}
			LogHandler.getInstance().write (LogHandler.DEBUG, "populateFromSelectedItem::scratch is " + the_branch);
			LogHandler.getInstance().write (LogHandler.DEBUG, "populateFromSelectedItem::item_dn is " + item_dn);
			if ( tempidx == 0 )
				item_dn = "";
			else if (subDn.equalsIgnoreCase(NONE))
					item_dn = item_dn.substring(0,tempidx);
				else
				{
					// The character before the sub DN is dropped as well. In the example this
					// leaves "cn=u1", and any trailing comma is stripped next.
					item_dn = item_dn.substring(0,tempidx -1).trim();
  				LogHandler.getInstance().write (LogHandler.DEBUG, "populateFromSelectedItem::item_dn after container extracted is " + item_dn);
	    		if (item_dn.endsWith(",")) {
						try {
							item_dn = item_dn.substring(0, item_dn.length()-1);
						} catch (IndexOutOfBoundsException ex) {
							LogHandler.getInstance().write (LogHandler.DEBUG, "TopographyBean::populateFromSelectedItem  " + ex.getMessage());
						}
					}
				}

      the_branch = SmUtil.removeSpacesFromDn(the_branch);
      if (the_branch.equalsIgnoreCase(baseDn))
        ;
      else {
	      tempidx = the_branch.toLowerCase().indexOf(baseDn.toLowerCase());
 	    	// In the example the base "o=root" is found at 9 in "ou=sales,o=root", so the
 	    	// organization becomes "ou=Sales". A branch that is not under the base becomes the
 	    	// organization whole.
 	    	if (tempidx > 0) // base dn found in the branch
 		    	org_dn = the_branch.substring(0,tempidx - 1);
    		else
    			org_dn = the_branch;
    	}
		}


		// If the separator is not found, the item stays the partial DN unchanged and the
		// organization stays NONE.
		org_dn = org_dn.trim();
		if (org_dn.endsWith(",")) {
			try {
				org_dn = org_dn.substring(0, org_dn.length()-1);
			} catch (IndexOutOfBoundsException ex) {
				LogHandler.getInstance().write (LogHandler.DEBUG, "TopographyBean::populateFromSelectedItem org_dn " + ex.getMessage());
			}
		}
		this.setPartialDn(item_dn);
		LogHandler.getInstance().write (LogHandler.DEBUG, "populateFromSelectedItem::partialDn is " + item_dn);
		this.setOrgDn(org_dn);
		LogHandler.getInstance().write (LogHandler.DEBUG, "populateFromSelectedItem::orgDn is " + org_dn);
	}


   /* 
    Use the base dn to figure out the domain name of the current topography bean.
    Commas become dots, spaces are removed, everything before the first "dc="
    (if any) is dropped, the "dc=" tokens are removed and the result is prefixed with "@".
    */
   public String getDomainName()
   {
       // m_BaseDn must be set, as it is used without a null check. For example, "ou=x, dc=corp,
       // dc=lan" becomes "@corp.lan".
       String s_baseDn = m_BaseDn;
       String s_goal = "@";
       String s_work_area = null;

       s_work_area = s_baseDn.replace(',','.');
       s_work_area = SmUtil.removeTokenFromString(s_work_area," "); // remove spaces
       s_work_area = s_work_area.toLowerCase();

       int index = s_work_area.indexOf("dc=");
       // With no "dc=" present, index is -1, and Math.max keeps the whole string.
       s_work_area = s_work_area.substring(Math.max(index, 0));

       s_goal = s_goal + SmUtil.removeTokenFromString(s_work_area,"dc=");

       return s_goal;

   }


}
