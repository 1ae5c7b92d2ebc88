package com.talbevel.scarves;

import com.talbevel.beans.navigation.TopographyBean;
import com.talbevel.beans.search.InitSearchBean;
import com.talbevel.beans.search.ResultSearchBean;
import com.talbevel.controller.providers.DMSProvider;
import com.talbevel.exceptions.DMSException;
import com.talbevel.exceptions.DMSResult;
import com.talbevel.log.LogHandler;
import com.talbevel.sdk.apiutil.SmApiException;
import com.talbevel.sdk.apiutil.SmApiResult;
import com.talbevel.sdk.dmsapi.SmDmsGroup;
import com.talbevel.sdk.dmsapi.SmDmsObject;
import com.talbevel.sdk.dmsapi.SmDmsOrganization;
import com.talbevel.sdk.dmsapi.SmDmsUser;

import java.util.Enumeration;
import java.util.Vector;

/*
* This is the Role object. For convenience we put 4 static values in this 
* class: NONE, USER, ORGANIZATION, ROOT
* These simplyify the comparision by the caller.
*/

public class Roles {


	/** No role selected */
	public static final int NONE = -1;

	/** working on the selected user */
	public static final int USER = 0;

	/** working on the organization */
	public static final int ORGANIZATION = 1;

	/** working on the selected directory */
	public static final int ROOT = 2;

	/** User to be add/removed from the role */
	public static final int ADD_USER_TO_GROUP = 1;
	/**
	 * ADD_USER_TO_GROUP shares the value 1 with ORGANIZATION, so op codes and caller codes must
	 * not be mixed.
	 */
	public static final int REMOVE_USER_FROM_GROUP  = 2;
	


	/** This contains the organization object being used in this role */
	private SmDmsOrganization m_SmDmsOrganization;

	/** This is the object conatainer for the navigation state */
	private TopographyBean m_TopographyBean = null;
	private DMSProvider m_DMSProvider = null;


	/** 
	*
	* This the constructor.
	*
	*/
	public Roles(SmDmsOrganization organ, TopographyBean topography,
		DMSProvider dmsProvider) {


		// Save some stuff we will need later
		m_SmDmsOrganization = organ;
		m_TopographyBean = topography;
		m_DMSProvider = dmsProvider;

	} // Roles




	/** This returns the roles
	*
	* @param 	caller	ROOT, ORGANIZATION or USER
	* @param 	dn		DN used to look up the directory roles
	* @param 	ref		roles container the user's roles must belong to
	*
	* @returns 	List of role names, or null if there are none
	*
	*/
	public Vector getAvailableRoles(int caller, String dn, String ref) throws Exception {


		SmDmsUser smUserObject 	= null;
		
		/*
		*  Load the available roles into the vector
		* 	if we are doing a user then go after the groups name
		* 	otherwise load them up
		*/
		try {

			Vector returnResults = new Vector();

			// ROOT gives the directory roles for dn, ORGANIZATION the cn of groups one level down,
			// and USER the user's roles inside ref.
			if(caller == Roles.ROOT) {
				// The directory is opened with the session spec of the provider's organization.
				String sessionSpec = m_DMSProvider.getSmDmsOrganization().getApiSession().getSessionSpec();
				
				m_DMSProvider.getRealmObject().getRegObject().getDmsDirectory(sessionSpec).getDmsRoles(dn, returnResults);

			} else if (caller == Roles.ORGANIZATION ) {
				
				// Get the roles
				returnResults = getOrganizationRoles();
			     
			} else if (caller == Roles.USER) {

				// In USER mode the user is the topography bean's current DN, not the dn argument.
				String userfullDn=m_TopographyBean.completeDnForJSP(); 

				// object type 1 is a user
				smUserObject = (SmDmsUser)m_DMSProvider.createObject(userfullDn, 1); 

				Vector usrRolesDnVector = new Vector();

				smUserObject.getRoles(usrRolesDnVector);

            	returnResults = getAvailableRolesNamesFromDns(usrRolesDnVector,ref);

			}
			// Null and empty both give null, so callers only need a null check.
			if(returnResults == null)
				return null;

			if(returnResults.size() == 0)
				return null;

			/*
			*  right now, the only way to filter out Org Admin role is by
			* 	comparing the name "orgadmin" in all lower cases
			*/
			String toBeFiltered = "orgadmin";

			if (returnResults != null) {
				// The index moves on only when nothing is removed, because a removal shifts the
				// next element into i.
				for (int i = 0 ; i < returnResults.size() ; )	{
					String tempString = (String)returnResults.elementAt(i);


					// A substring match ignoring case, so "OrgAdmins" and "myorgadmin" are removed
					// too.
					int index = tempString.toLowerCase().indexOf(toBeFiltered);

					if (index > -1)
						returnResults.removeElementAt(i);
					else
						i++;
				}
			}
			return returnResults;
		}
		catch (Exception e)	{

			// Every failure, including a DMSException from the organization search, is rewrapped
			// with code GETAVAILROLES.
			DMSResult result = new DMSResult("GETAVAILROLES", DMSResult.CRITICAL, "API");
			result.setParameter(e.getMessage());
			throw new DMSException(result);
		}

	} // getAvailableRoles



	// get all the role names in the organization
	private Vector getOrganizationRoles() throws DMSException {

		InitSearchBean initSearchBean = new InitSearchBean();  
		// Matches any of the three group object classes.
		final String objClass = "(&(|(objectclass=group)(objectclass=groupOfUniqueNames)"+
		 		"(objectclass=groupOfNames)))";
		Vector searchAttrs	= new Vector();
		ResultSearchBean resultSearchBean = null;
	    
		// search one level under the organization
		searchAttrs.addElement("cn");

		initSearchBean.setSearchFilter(objClass);
		initSearchBean.setAttributesToReturn(searchAttrs);
		// Scope 1 searches one level down; at most 500 groups are returned.
		initSearchBean.setSearchScope(new Integer(1));
		initSearchBean.setMaxSearchResults(new Integer(500));
		initSearchBean.setNextItem(new Integer(0));
		initSearchBean.setPrevItem(new Integer(0));
	
		try {
			resultSearchBean = (ResultSearchBean)m_DMSProvider.search(m_TopographyBean, initSearchBean);
		}
		catch(DMSException e) {
			LogHandler.getInstance().write(LogHandler.CRITICAL,
				"Roles.getOrganizationRoles\t ...search failed" +  e.getLocalizedMessage());
			throw e;
		} catch(Exception e) {
			LogHandler.getInstance().write(LogHandler.CRITICAL,
				"Roles.getOrganizationRoles\t ...general exception ie " +  e );
			// Other errors give null, which getAvailableRoles returns as no roles.
			return null;
		}

		return getAvailableRolesNames(resultSearchBean.getResultVector());

		
	} // getOrganizationRoles
	
		
	private Vector getAvailableRolesNames(Vector vector) {

		// Null or empty input gives null, not an empty list.
		if (vector == null)
			return null;

		Enumeration enumeration = vector.elements();
		if (!enumeration.hasMoreElements())	
			return null;

		String roleName=null;
		SmDmsObject tempObject = null;
		Vector rolesNames = new Vector();

		while (enumeration.hasMoreElements()) {
			tempObject = (SmDmsObject)enumeration.nextElement();

		    roleName = tempObject.getDn().trim();

		    // the role name is the value of the first RDN
		    rolesNames.addElement(roleName.substring(3, roleName.indexOf(",")));

		}

		return rolesNames;

	} // getAvailableRolesNames


	
	private Vector getAvailableRolesNamesFromDns(Vector vector,String rolesContainer) {
	    
	    
	    if (vector == null)
		return null;
	    
	    Enumeration enumeration = vector.elements();
	    if (!enumeration.hasMoreElements())	
		return null;
	    
	    String roleName=null, ref=null;
	    Vector rolesNames = new Vector();
		
	    while (enumeration.hasMoreElements()) {

		// The comma after the container means ref "ou=Roles" matches "cn=A,ou=Roles,o=X" but not
		// "cn=A,ou=RolesOld,o=X".
		ref = rolesContainer+",";

		// the vector holds the whole DN; keep only roles inside the roles container
		String Name;
		roleName = (String)enumeration.nextElement();

        // Matches anywhere in the DN, ignoring case.
        int ind = roleName.toLowerCase().indexOf(ref.toLowerCase());



		if (ind < 0) continue;

		Name = roleName.trim();
        
		// As above, "cn=Admins,ou=Roles,o=X" gives "Admins".
		rolesNames.addElement(Name.substring(3, Name.indexOf(",")));
	}
	
	return rolesNames;
	
    } // getAvailableRolesNamesFromDns
    


	/** This adds or remove a user object from a role/group
	*
	* @param 	op			ADD_USER_TO_GROUP, REMOVE_USER_FROM_GROUP
	* @param 	userDn		Partial DN of the user
	* @param 	groupDn		DN of the role/group
	*
	*/
	public void addObjectToGroup(int op, String userDn,String groupDn)
		throws Exception, DMSException {


		SmDmsUser tempUser = null;
		SmDmsGroup smDmsGroup = null;

		String roleName=null;
		try	{ 

	
			// The trimmed DN is used both for parsing and to create the group object.
			roleName = groupDn.trim();

			/**
			*
			* Retrieve the naming attribute and its value from the role DN
			*/

		    int comma = roleName.indexOf(",");
		    // attrLen is the attribute length plus the "="; 0 means no "=" was found.
		    int attrLen = roleName.indexOf("=") + 1;
		    String namingValue;

		    String namingAttr;

		    if (attrLen == 0) {
		    
		    	LogHandler.getInstance().write(LogHandler.CRITICAL, "Bad role dn " + roleName);
			DMSResult result = new DMSResult("BADROLEDN", DMSResult.CRITICAL, "DMS");
			result.setParameter(roleName);
			throw new DMSException(result);
		    }
		    namingAttr = roleName.substring(0, attrLen - 1);

		    // For "cn=Admins,ou=Roles", namingAttr is "cn" and namingValue is "Admins".
		    namingValue = roleName.substring(attrLen, roleName.indexOf(","));

		    LogHandler.getInstance().write("Adding members to the role -- " + namingAttr + "=" + namingValue);

		    // object type 2 is a group
		    smDmsGroup = (SmDmsGroup)m_DMSProvider.createObject(roleName, 2);
		    smDmsGroup.setAttribute(namingAttr,namingValue);
		    

			/**
			*
			* resolve the full DN of the user
			*/
		    m_TopographyBean.setPartialDn(userDn);
		    
		    // setPartialDn leaves the topography bean pointing at this user after the call.
		    String userfullDn=m_TopographyBean.completeDnForJSP(); 

			// object type 1 is a user
			tempUser = (SmDmsUser)m_DMSProvider.createObject(userfullDn, 1);

			SmApiResult apiResult = null;
			if (op == Roles.ADD_USER_TO_GROUP) { 
				apiResult = tempUser.addToGroup(smDmsGroup);
			} else if (op == Roles.REMOVE_USER_FROM_GROUP) {
				apiResult = tempUser.removeFromGroup(smDmsGroup);
			}

			// A failed add or remove throws with the API result; the log text says AddToGroup for
			// both.
			if (!apiResult.isSuccess()) {
				LogHandler.getInstance().write("The AddToGroup failed ... ");
				throw new DMSException(apiResult);
			} else {
				LogHandler.getInstance().write(LogHandler.INFO, "addObjectToGroup success!");
			}

			return;

		}
		catch (SmApiException e) {
			
			// Only SmApiException is wrapped; other exceptions pass through unchanged.
			throw new DMSException(e);
		}
	}

} // Roles
