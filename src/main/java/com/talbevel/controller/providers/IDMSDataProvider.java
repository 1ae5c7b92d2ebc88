package com.talbevel.controller.providers;

import com.talbevel.cache.RealmObject;
import com.talbevel.exceptions.DMSException;

public interface IDMSDataProvider {
    public static String DEFAULT_DMS_PROVIDER = "com.talbevel.controller.providers.DMSProvider";

	public Object add(Object dmsObject,Object context,int scope)
    throws DMSException;

	public Object modify(Object dmsObject,Object context,int scope)
    throws DMSException;

	public Object get(Object context, Object params, int caller)
    throws DMSException;

	public Object delete(Object context, Object params, int caller)
    throws DMSException;

	public Object getAvailableRoles(Object role,int caller,String remoteRealmDN,String passwordPolicyName)
    throws DMSException;

	public Object addObjectToGroup(Object params, int caller, String role, String from)
    throws DMSException;
    public RealmObject getRealmObject();
	public Object getManagedOrgs(Object dmsObject,Object context,String AdminDN, String DN)
	throws DMSException;

	public Object search(Object context, Object params)
    throws DMSException;

	public Object authenticate(Object dmsObject,String password)
    throws DMSException;
	public Object getTempPassword(Object context,String Admindn)
	throws DMSException;
	public Object getChallengeText(Object context)
	throws DMSException;
	public Object getPasswordMustChange(Object dmsObject)
	throws DMSException;
	public Object setPasswordMustChange(Object dmsObject,boolean passMustChange)
	throws DMSException;
	public Object setUserEnabledState(Object dmsObject,boolean bUserState)
	throws DMSException;
	public Object setUserDisabledState(Object dmsObject,int newDisabledState)
	throws DMSException;
	public Object getUserEnabledState(Object dmsObject)
	throws DMSException;
	public Object getUserDisabledState(Object dmsObject)
	throws DMSException;
	//For Attribute Selection
	public Object getAttrManagedOrgs(Object dmsObject,Object context,String AdminDn,String DN)
	throws DMSException;

	public Object getAttrOrgs(Object dmsObject, Object context)
	throws DMSException;

	public void deleteAttrOrg(Object dmsObject, Object context)
	throws DMSException;

}
