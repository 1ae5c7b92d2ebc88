/*
 * Declares the operations a directory data provider offers: add, modify, get, delete and search;
 * group membership; role and managed-organisation lookups; password and challenge handling; and
 * enabled or disabled state. Every method except getRealmObject takes an opaque profile first and
 * declares DMSException. Most return Object, so implementations decide the concrete result types.
 */
package com.talbevel.controller.providers;

import com.talbevel.cache.RealmObject;
import com.talbevel.exceptions.DMSException;

public interface IDMSDataProvider {
    /**
     * Interface fields are implicitly public static final, so this fully qualified class name is a
     * constant that callers read but cannot reassign.
     */
    public static String DEFAULT_DMS_PROVIDER = "com.talbevel.controller.providers.DMSProvider";

	/**
	 * add, modify, get and delete share the int objectType parameter, whose accepted values are
	 * left to implementations.
	 */
	public Object add(Object profile,Object attributes,int objectType)
    throws DMSException;

	public Object modify(Object profile,Object attributes,int objectType)
    throws DMSException;

	public Object get(Object profile, Object dn, int objectType)
    throws DMSException;

	public Object delete(Object profile, Object dn, int objectType)
    throws DMSException;

	public Object getAvailableRoles(Object profile,int caller,String dn,String rolesContainer)
    throws DMSException;

	public Object addObjectToGroup(Object profile, int op, String userDn, String groupDn)
    throws DMSException;
    public RealmObject getRealmObject();
	public Object getManagedOrgs(Object profile,Object searchBean,String memberDn, String memberDnType)
	throws DMSException;

	public Object search(Object profile, Object searchBean)
    throws DMSException;

	public Object authenticate(Object profile,String password)
    throws DMSException;
	public Object getTempPassword(Object profile,String challengeAnswer)
	throws DMSException;
	public Object getChallengeText(Object profile)
	throws DMSException;
	public Object getPasswordMustChange(Object profile)
	throws DMSException;
	public Object setPasswordMustChange(Object profile,boolean passMustChange)
	throws DMSException;
	public Object setUserEnabledState(Object profile,boolean bUserState)
	throws DMSException;
	/**
	 * The disabled state is an int, while setUserEnabledState takes a boolean, so the disabled
	 * state can hold more than two values.
	 */
	public Object setUserDisabledState(Object profile,int newDisabledState)
	throws DMSException;
	public Object getUserEnabledState(Object profile)
	throws DMSException;
	public Object getUserDisabledState(Object profile)
	throws DMSException;
	//For Attribute Selection
	public Object getAttrManagedOrgs(Object profile,Object searchBean,String memberDn,String memberDnType)
	throws DMSException;

	public Object getAttrOrgs(Object profile, Object searchBean)
	throws DMSException;

	/**
	 * Unlike the other operations it returns nothing, so it reports failure only through
	 * DMSException.
	 */
	public void deleteAttrOrg(Object profile, Object searchBean)
	throws DMSException;

}
