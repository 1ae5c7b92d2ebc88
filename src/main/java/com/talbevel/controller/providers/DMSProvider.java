/*
 * Connects a caller's directory operations to the DMS API for one realm: the constructor logs in
 * once per realm as the DMS admin, caches a RealmObject holding the DMS context, and records the
 * admin session spec and the license info. Each public operation first repoints the shared
 * m_SmDmsOrganization field through one of the upgrade methods, either to the caller's session or
 * to the cached admin session, and then builds an SmDmsObject or SmDmsSearch on it. Failures from
 * the API come back as SmApiException or as unsuccessful SmApiResult values, and both are turned
 * into DMSException carrying a result code, base dn and role. Search results are paged by
 * position, and getManagedOrgs filters and pages orgadmin groups locally.
 */
package com.talbevel.controller.providers;

import com.talbevel.beans.access.AccessViolationException;
import com.talbevel.beans.access.PresentationController;
import com.talbevel.beans.navigation.TopographyBean;
import com.talbevel.beans.search.InitSearchBean;
import com.talbevel.beans.search.ResultSearchBean;
import com.talbevel.cache.DMSLicense;
import com.talbevel.cache.RealmObject;
import com.talbevel.cache.RealmObjectStore;
import com.talbevel.errors.DuaError;
import com.talbevel.exceptions.DMSException;
import com.talbevel.exceptions.DMSResult;
import com.talbevel.log.LogHandler;
import com.talbevel.log.ThreadLogHandler;
import com.talbevel.scarves.AttributeBased;
import com.talbevel.scarves.Roles;
import com.talbevel.sdk.apiutil.SmApiConnection;
import com.talbevel.sdk.apiutil.SmApiException;
import com.talbevel.sdk.apiutil.SmApiResult;
import com.talbevel.sdk.apiutil.SmApiSession;
import com.talbevel.sdk.dmsapi.SmDmsApi;
import com.talbevel.sdk.dmsapi.SmDmsApiImpl;
import com.talbevel.sdk.dmsapi.SmDmsConfig;
import com.talbevel.sdk.dmsapi.SmDmsContext;
import com.talbevel.sdk.dmsapi.SmDmsObject;
import com.talbevel.sdk.dmsapi.SmDmsOrganization;
import com.talbevel.sdk.dmsapi.SmDmsSearch;
import com.talbevel.sdk.dmsapi.SmDmsSearchResultParams;
import com.talbevel.sdk.dmsapi.SmDmsUser;
import com.talbevel.sdk.policyapi.SmObjId;
import com.talbevel.sdk.policyapi.SmRealm;
import com.talbevel.util.ConfigCrypto;
import com.talbevel.util.SmUtil;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *
 * DMSProvider
 * The provider component that communicates directly with DMS
 * it is used by the IManaged controller and has the api for doing so
 *
 */
public class DMSProvider implements IDMSDataProvider, Serializable {

  /**
   * Key in the constructor's hashtable; its value picks the cached RealmObject, and on a cache
   * miss it is also the key the new RealmObject is stored under.
   */
  public static final String REALMOID    = "REALMOID";
  public static final String SESSIONSPEC = "SERVERSESSIONSPEC";
  /**
   * License name passed to getLicenseInfo on the admin session; the result is stored in the
   * DMSLicense singleton that createObject and the group methods check.
   */
  public static final String DMS_LICENSE = "TALBEVEL_DMS";
  public static final String USER_DN     = "USERDN";
  /**
   * Keys looked up in the "dms" ini data; the password value is stored encrypted and is decrypted
   * with ConfigCrypto.auxDecrypt during initialisation.
   */
  public static final String ADMIN_NAME  = "username";
  public static final String ADMIN_PW    = "password";

  /*
   * Attribute values added through addValue
   */
  Hashtable m_Properties = new Hashtable();

  private DMSDataSourceConfig      m_DMSDataSourceConfig;
  /**
   * Organization handle used by every operation; it is reassigned by upgradeToDMSAdmin,
   * upgradeToDMSAdminAndSetOrgDn or upgradeOrgDn at the start of most public methods, so its
   * session depends on the last call made.
   */
  private SmDmsOrganization        m_SmDmsOrganization = null;
  private RealmObject              m_RealmObject;
  private SmApiSession             m_SmApiSession;
  /**
   * Session spec of the caller, taken from the SERVERSESSIONSPEC property; upgradeOrgDn binds the
   * organization to it, and the attribute-based calls pass it on.
   */
  private String                   m_SessionSpec;
  private String                   m_UserDn;
  /**
   * Role string from the DMSRole property; it is compared with "orgadmin" and "selfadmin", so it
   * must be non-null before upgradeOrgDn, search or getManagedOrgs run.
   */
  private String                   m_Role;
  private  ThreadLogHandler         m_ThreadLogHandler;
  private InetAddress               m_inetAddress;
  /**
   * Admin credentials stay empty strings when the "dms" ini data is missing, and the login in
   * initProvider then runs with those empty values.
   */
  private String                     m_DMSAdmin = "";
  private String                      m_DMSAdminPW = "";

  public static final int NORMAL   = 0;
  public static final int REDIRECT = 1;


  /**
   * Construct a DMSProvider, read the config and get a connection
   */
  public DMSProvider(Hashtable p) throws DMSException {

    // Delegates all setup to initProvider; a DMSException is logged as critical and rethrown
    // unchanged, so a half-initialised provider is never returned.
    try {
      initProvider(p);
    }
    catch (DMSException dmse) {

      LogHandler.getInstance().write(LogHandler.CRITICAL,"DMSProvider cannot be initialized "+dmse.getLocalizedMessage());
      throw dmse;
    }

  } // <ini>


  /***************************************************************************************************
   *                                   PRIVATE METHODS
   ***************************************************************************************************/
  /**
   * Read the configuration data and connect to the policy server
   */
  private void initProvider(Hashtable properties) throws DMSException {


    // Initialisation first reads the admin credentials and the caller's properties, then either
    // reuses a cached realm object and returns, or logs in as admin, fetches the DMS context,
    // caches it and loads the license.
    try {
      SmApiConnection connection  = null;
      SmRealm         Realm       = null;

      try {
        // The local host address is later passed to the admin login; failing to resolve it ends
        // initialisation with an UNKNOWNHOST result.
        m_inetAddress = InetAddress.getLocalHost();
      }
      catch (UnknownHostException ex) {
        DMSResult dmsr = new DMSResult ("UNKNOWNHOST", DMSResult.CRITICAL, "AGENT");
        dmsr.setParameter(ex.getMessage());
        throw new DMSException(dmsr);
      }

      SmDmsContext DmsContext = new SmDmsContext();
      LogHandler.getInstance().write(LogHandler.DEBUG,"Reading the dms.properties file");
      // A null table skips credential loading entirely; any exception while decrypting the
      // password becomes a DMSException with the decoder's message.
      Hashtable MSRProperties = SmUtil.getIniData("dms");
      LogHandler.getInstance().write(LogHandler.DEBUG,"Built the properties hashtable");
      if (MSRProperties !=null) {
        try {
          ConfigCrypto enc = new ConfigCrypto();
          m_DMSAdmin = (String) MSRProperties.get(ADMIN_NAME);
          LogHandler.getInstance().write(LogHandler.DEBUG,"DMSAdmin is "+m_DMSAdmin);
          m_DMSAdminPW = enc.auxDecrypt((String)MSRProperties.get(ADMIN_PW));
          LogHandler.getInstance().write(LogHandler.DEBUG,"Decrypted password successfully");
        }
        catch (Exception ex) {
          LogHandler.getInstance().write(LogHandler.CRITICAL,"Can not decode dmsadmin password");
          throw new DMSException("Can not decode dmsadmin password: "+ex.getMessage());
        }
      }

      // The threadLogHandler entry must be present, because the next lines write to it
      // unconditionally.
      m_ThreadLogHandler = (ThreadLogHandler)properties.get("threadLogHandler");
      m_SessionSpec = (String) properties.get(SESSIONSPEC);
      String realmoid = (String)properties.get(REALMOID); // get realm oid
      m_UserDn = (String)properties.get(USER_DN); // get user dn

      m_ThreadLogHandler.write(ThreadLogHandler.DEBUG,"DMSProvider.init::m_SessionSpec is "+m_SessionSpec);
      m_ThreadLogHandler.write(ThreadLogHandler.DEBUG,"DMSProvider.init::m_UserDn is "+m_UserDn);
      m_ThreadLogHandler.write(ThreadLogHandler.DEBUG,"DMSProvider.init::m_SmDmsOrganization is "+m_SmDmsOrganization);

      RealmObjectStore realmObjectStore = RealmObjectStore.getInstance();
      // A non-null entry means an earlier provider already logged in for this realm, so this one
      // skips the login and reuses that realm's admin session spec.
      m_RealmObject = realmObjectStore.getRealmObject(realmoid);
      m_Role = (String)properties.get("DMSRole");  // get the role

      // The data source config is read before the cache check but is needed only on the miss path
      // below and later for the directory-name checks in add.
      m_DMSDataSourceConfig = (DMSDataSourceConfig)properties.get("DMSDataSourceConfig");
      if (m_RealmObject != null) { // realm object is cached
        // no upgrade to the DMS admin here, the role is passed in

        m_SmDmsOrganization = m_RealmObject.getRegObject().getDmsOrganization(m_SessionSpec);
        m_ThreadLogHandler.write(ThreadLogHandler.DEBUG,"DMSProvider.init REALM OBJECT CACHED::m_SmDmsOrganization is "+m_SmDmsOrganization);
        return;
      }

      // Cache miss: an SmRealm with the given oid is what getDmsContext fills the context from.
      Realm = new SmRealm();
      Realm.setOid(new SmObjId(realmoid));

      try {
        connection = new SmApiConnection (true, false);
        m_SmApiSession = new SmApiSession(connection);
      }
      catch (SmApiException smae) {
        throw new DMSException (smae);
      }

      try {
        // Login uses the credentials read from the ini data; any API failure here aborts
        // initialisation before the realm is cached.
        m_SmApiSession.login (m_DMSAdmin, m_DMSAdminPW, m_inetAddress, 0);
      }
      catch (SmApiException ex) {
        throw new DMSException (ex);
      }

      SmDmsApi DmsApi = new SmDmsApiImpl(m_SmApiSession);

      // The sub-dn settings and org lists from the data source config shape the DMS context; the
      // config must be non-null on this path.
      SmDmsConfig dmsConfig = new SmDmsConfig(m_DMSDataSourceConfig.getPeopleSubDn(),
                                               m_DMSDataSourceConfig.getGroupsSubDn(),
                                               m_DMSDataSourceConfig.getRolesSubDn(),
                                               m_DMSDataSourceConfig.getOrgadminSubDn(),
                                               m_DMSDataSourceConfig.getOrgadminOrgs(),
                                               m_DMSDataSourceConfig.getDnOrgs());

      try {
        // Fills DmsContext in place; only after this succeeds is the realm object created and
        // cached, so a failed lookup leaves the cache unchanged.
        DmsApi.getDmsContext(Realm, dmsConfig , DmsContext);
      }
        catch (SmApiException ex) {
          throw new DMSException (ex);
        }

       // cache this realm object
        String oid = (String) properties.get(REALMOID);
        // The oid is read again from the same property as realmoid, so the cache key matches the
        // lookup key used earlier.
        m_RealmObject = new RealmObject(oid, DmsContext);
        realmObjectStore.addRealmObject(oid, m_RealmObject);

        // find the session that was created for the DmsAdmin
        // put it in the regobject which is the decoder object for smdmsorganization

        m_SmDmsOrganization = m_RealmObject.getRegObject().getDmsOrganization(m_SmApiSession.getSessionSpec());
        // Recording the admin session spec on the cached registry object is what lets
        // upgradeToDMSAdmin, in this or any later provider for the realm, find that session.
        m_RealmObject.getRegObject().setDMSAdminSessionSpec(m_SmApiSession.getSessionSpec());
        // add the license
        DMSLicense license = DMSLicense.getInstance();
        try {
          // License info is set only on the cache-miss path, so it reflects the first provider
          // that logged in for a realm.
          license.setLicenseInfo(m_SmApiSession.getLicenseInfo(DMS_LICENSE));
        }
        catch (SmApiException ex) {
          throw new DMSException (ex);
        }

    }
    catch (DMSException e) {
      throw e;
    }
  }

  /**
   * Returns the config passed in through the DMSDataSourceConfig property, or null when none was
   * supplied.
   */
  public DMSDataSourceConfig getDMSDataSourceConfig() {
    return m_DMSDataSourceConfig;
  }

  /*
   * Upgrade to DmsAdmin Session Spec
   * Note:  This is done by finding the session that
   * was created on the realm when getting the
   * realm.  This allows the member functions
   * of the decoder object (smdmsobject to work)
   */
  private void upgradeToDMSAdmin() {

    // Repoints the shared organization at the admin session stored on the realm's registry object,
    // so later calls on it run with that session's rights.
    m_ThreadLogHandler.write(ThreadLogHandler.DEBUG,"DMSProvider.upgradeToDMSAdmin:: for "+m_UserDn);
    m_SmDmsOrganization = m_RealmObject.getRegObject().getDmsOrganization( m_RealmObject.getRegObject().getDMSAdminSessionSpec() );
    m_ThreadLogHandler.write(ThreadLogHandler.DEBUG,"AFTER UPGRADE session spec is "+m_SmDmsOrganization.getApiSession().getSessionSpec());
  }

  /**
   * Like upgradeToDMSAdmin but also hands the topography bean to the registry object, which
   * getAvailableRoles relies on before building Roles.
   */
  private void upgradeToDMSAdminAndSetOrgDn(TopographyBean topo) {

    m_SmDmsOrganization = m_RealmObject.getRegObject().getDmsOrganization(topo,
                                                                m_RealmObject.getRegObject().getDMSAdminSessionSpec() );
    m_ThreadLogHandler.write(ThreadLogHandler.DEBUG,"DMSProvider.upgradeToDMSAdminAndSetOrgDn:: for "+m_UserDn);

  }

  /**
   * Binds the organization to the caller's own session; only the orgadmin role passes the
   * topography bean, which the existing comment ties to completing the dn.
   */
  private void upgradeOrgDn(TopographyBean topo) {

    m_ThreadLogHandler.write(ThreadLogHandler.DEBUG,"DMSProvider.upgradeOrgDn:: for "+m_UserDn);
    if (m_Role.equals("orgadmin")) { // need topo for completeDn
      m_SmDmsOrganization = m_RealmObject.getRegObject().getDmsOrganization(topo,m_SessionSpec);
    }
    else {
      m_SmDmsOrganization= m_RealmObject.getRegObject().getDmsOrganization( m_SessionSpec);
    }

  }

   /**
    * Returns whichever organization the last upgrade call selected, so its session varies between
    * calls.
    */
   public SmDmsOrganization getSmDmsOrganization() {
    return m_SmDmsOrganization;
  }

  /*
   * Escape the characters that have a meaning in an LDAP search filter
   */
  private static String escapeFilterValue(String value) {
    // Each special character becomes a backslash and two hex digits, so "a*(b)" becomes
    // "a\2a\28b\29"; a null value returns null.
    if (value == null) return null;
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        case '\\': buf.append("\\5c"); break;
        case '*':  buf.append("\\2a"); break;
        case '(':  buf.append("\\28"); break;
        case ')':  buf.append("\\29"); break;
        case '\0': buf.append("\\00"); break;
        default:   buf.append(c);
      }
    }
    return buf.toString();
  }


  /***************************************************************************************************
   *                                   PUBLIC METHODS
   ***************************************************************************************************/
  /*
   * Construct and return a DMS object of the specified type
   * (0 container, 1 user, 2 group, 5 organization)
   */
  public SmDmsObject createObject(String dn, int type)
    throws SmApiException , DMSException {

    // Only codes 2 and 5 check the license, and both throw NOVALIDLICENSE when it is not valid;
    // codes 0 and 1 never check, and any other code returns null.
    switch (type) {
      case 0:
      return m_SmDmsOrganization.newDmsObject(type, dn);
      case 2:
      if (!DMSLicense.getInstance().isLicenseValid()) {
       DMSResult result = new DMSResult("NOVALIDLICENSE", DMSResult.CRITICAL, "DMS");
       throw new DMSException(result);
      }
      else {
        return m_SmDmsOrganization.newGroup(dn);
      }
      case 1:
      return m_SmDmsOrganization.newUser(dn);
      case 5:
      if (!DMSLicense.getInstance().isLicenseValid()) {
        DMSResult result = new DMSResult("NOVALIDLICENSE", DMSResult.CRITICAL, "DMS");
       throw new DMSException(result);
      }
      else {
        return m_SmDmsOrganization.newOrganization(dn);
      }
      default:
      return null;
    }
  } // createObject

  /*
   * Add an object of the specified type with the given attributes
   */
  public Object add(Object profile, Object attributes, int objectType)
    throws DMSException
  {
     // The public entry casts to the bean and hashtable forms; a wrong argument type surfaces as
     // ClassCastException, and DMSException passes through unchanged.
     try {
      return (add((TopographyBean)profile, (Hashtable)attributes, objectType));
      }
      catch (DMSException ex) {
        throw ex;
      }

  }

  /**
   * Adds one object at the profile's completed dn; on failure it checks for an existing object
   * and, for users in an AD directory, a clashing sAMAccountName before reporting the raw failure.
   */
  private Object add(TopographyBean profile, Hashtable attributes, int objectType)
    throws DMSException
  {
    m_ThreadLogHandler.write(ThreadLogHandler.DEBUG,"LdapObject Bean.add\t"+profile.getPartialDn());
    SmDmsObject DmsObject = null;
    // The organization must be repointed before createObject, because createObject builds the
    // object on m_SmDmsOrganization.
    upgradeOrgDn(profile);

    try {
      // Attributes are normalised by SmUtil before use; any failure here becomes a CRITICAL API
      // result carrying the exception text.
      attributes = SmUtil.prepareAttributes(attributes);
    }
    catch (Exception e) {
      DMSResult dmsr = new DMSResult ("PrepareAttributes on an ADD: ", DMSResult.CRITICAL, "API");
      dmsr.setParameter(e.toString()); dmsr.setParameter("");
      throw new DMSException(dmsr);
    }

    // The objectclass value is only used as a parameter of the duplicate-object message below.
    String objectclass = (String)attributes.get("objectclass");

    SmApiResult result = new SmApiResult();
    String dn =null;
    try {
      dn = profile.completeDnForJSP();
      DmsObject = createObject(dn, objectType);
      DmsObject.setAttributes(attributes);
      LogHandler.getInstance().write(LogHandler.DEBUG,"LdapObject Bean.add about to add to Dua\t"+dn);
      // Active Directory needs its own add handling
      if (m_DMSDataSourceConfig.getDirectoryName().equalsIgnoreCase("AD") ) {
        DmsObject.setActiveDir();
      }
       result = DmsObject.addObject();
       LogHandler.getInstance().write(LogHandler.DEBUG,"Result message received is "+result.getMessage());
    }
    catch (DMSException e) {
      throw e;
    }
    catch (SmApiException e) {

      throw new DMSException(e);
    }
    catch (Exception ex) {

      throw new DMSException(ex.getMessage());
    }
    // These five server results are thrown straight away as DMSException, skipping the duplicate
    // checks that other failures go through.
    if (!(result.equals(SmApiResult.SERVER_INVALID_PASSWORD) ||
          result.equals(SmApiResult.SERVER_WORKFLOW_INIT) ||
          result.equals(SmApiResult.SERVER_WORKFLOW_EXCEPTION) ||
          result.equals(SmApiResult.SERVER_WORKFLOW_PREPROCESS) ||
          result.equals(SmApiResult.SERVER_WORKFLOW_POSTPROCESS) ) ) {

      if (!result.isSuccess()) {
        LogHandler.getInstance().write(LogHandler.WARNING,"The Add failed, checking for duplicate object");
        SmApiResult dealWithDuplicate = null;
        try {
          // A fresh object is fetched at the same dn; if that fetch succeeds the add is reported
          // as DUPLICATE_OBJECT with the partial dn and objectclass.
          SmDmsObject obj = createObject(dn, objectType);
          dealWithDuplicate = obj.getObject();
        }
        catch (DMSException e) {

          throw e;
        }
        catch (SmApiException e) {

          throw new DMSException(e);
        }
        catch (Exception ex) {

          throw new DMSException(ex.getMessage());
        }
        if (dealWithDuplicate.isSuccess() ) {
          DMSResult dmsr = new DMSResult ("DUPLICATE_OBJECT", DMSResult.CRITICAL, "Policy API");
          dmsr.setParameter(profile.getPartialDn());dmsr.setParameter(objectclass);
          DMSException dme = new DMSException(dmsr);
          dme.setBaseDn(profile.getBaseDn());
          dme.setRole(m_Role);
          throw dme;
        }

          // check for duplicate sAMAccountNames in this case
      if ( (objectType == 1) && m_DMSDataSourceConfig.getDirectoryName().equalsIgnoreCase("AD")) {
              try {
                SmDmsSearch search = new SmDmsSearch();
                // The attribute value is escaped before it goes into the filter, so a name such as
                // "j*" searches for a literal asterisk instead of a wildcard.
                search.setFilter("(&(objectclass=*)(sAMAccountName="+escapeFilterValue((String)attributes.get("sAMAccountName"))+"))");
                search.setRoot(profile.getBaseDn());
                search.setScope(2);
                // One item is enough to prove a clash, so the search asks for at most one.
                search.setMaxItems(1);
                search.setMaxResults(0);
                String[] attrs = {"sAMAccountName"};
                search.setPropertyNames(attrs);
                dealWithDuplicate = m_SmDmsOrganization.search(search);
                Vector returnparams = search.getResults();
                if (dealWithDuplicate.isSuccess()) {
                  SmDmsSearchResultParams Params1 = (SmDmsSearchResultParams)returnparams.firstElement();
                  // The first element of the results vector is the result-params record, whose
                  // item count tells whether any entry matched.
                  if ( (Params1 != null) && (Params1.m_nItemsReturned > 0 ) ) {
                     DMSResult dmsr1 = new DMSResult ("DUPLICATE_SAMACOUNTNAME_OBJECT", DMSResult.CRITICAL, "Policy API");
                     dmsr1.setParameter((String)attributes.get("sAMAccountName"));
                     DMSException dme = new DMSException(dmsr1);
                     dme.setBaseDn(profile.getBaseDn());
                     dme.setRole(m_Role);
                     throw dme;
                  }
                }
               }
               catch (SmApiException smapiexception) {
                 // catch this one since the search could have failed for some reason
               }
        } // directory vendor
        // Reached when neither duplicate check fired: the original failed result is thrown, tagged
        // with the base dn and role.
        DMSException dme = new DMSException(result);
        dme.setBaseDn(profile.getBaseDn());
        dme.setRole(m_Role);
        LogHandler.getInstance().write(LogHandler.DEBUG,"message received is "+result.getMessage());
        throw dme;
      }
    }
    else {

      throw new DMSException(result);
    } // end of result not equal to the SERVER_INVALID_PASSWORD
    LogHandler.getInstance().write(LogHandler.INFO,"LdapObject\tExit add() with success:");
    return ("success");
  } // add

  /*
   * Fetch a temporary password for the user
   */
  public Object getTempPassword(Object profile, String challengeAnswer)
  throws DMSException 	{

    // Any non-DMS exception, such as a ClassCastException from a wrong profile type, is wrapped as
    // DMSPROVIDER_GETTEMPPASSWODRD with its message.
    try {
      return (getTempPassword((TopographyBean)profile, challengeAnswer));
    }
    catch (DMSException e) {
      throw e;
    }
    catch (Exception e) {
      DMSResult dmsr = new DMSResult("DMSPROVIDER_GETTEMPPASSWODRD", DMSResult.CRITICAL, "API");
      dmsr.setParameter(e.getMessage()); dmsr.setParameter("");
      throw new DMSException(dmsr);
    }
  }


  /**
   * The completed dn is computed only for the log line; the directory call itself uses the
   * profile's partial dn and the challenge answer.
   */
  private Object getTempPassword(TopographyBean profile, String challengeAnswer) throws DMSException 	{

    SmApiResult result = null;

    String dn= "";
    upgradeOrgDn(profile);

    try {
        dn = profile.completeDnForJSP();
        LogHandler.getInstance().write(LogHandler.INFO,"Managed\tSmGetTempPassword\tdn after completeDnNew is "+dn);

      // The directory object is looked up by the session spec of the organization chosen by
      // upgradeOrgDn, so the call runs in the caller's session.
      String sessionSpec = m_SmDmsOrganization.getApiSession().getSessionSpec();
      result = m_RealmObject.getRegObject().getDmsDirectory(sessionSpec).getUserTempPassword(profile.getPartialDn(),challengeAnswer);
    }
    catch (SmApiException e) {
      throw new DMSException(e);
    }
    if (!result.isSuccess()) {
        // wrap in an exception and throw it
        DMSResult dmsr = new DMSResult("API_GETTEMPPASSWORD", DMSResult.CRITICAL, "POLICY API RESULT");
        dmsr.setParameter(result.getMessage()); dmsr.setParameter(profile.getPartialDn());
        // The decoder object from the failed result is attached so callers can inspect the
        // server's detail.
        dmsr.setApiResult(result.getDecoderObject());
        DMSException dme = new DMSException(dmsr);
        dme.setBaseDn(profile.getBaseDn());
        dme.setRole(m_Role);
        throw dme;
    }
    // On success the result message is what the caller receives as the temporary password.
    return (result.getMessage());
  }

  /*
   * Fetch the challenge text for the user
   */
  public Object getChallengeText(Object profile)
  throws DMSException 	{

    try {
      return (getChallengeText((TopographyBean)profile));
    }
    catch (DMSException e) {
      throw e;
    }
    catch (Exception e) {
      DMSResult dmsr = new DMSResult("DMSPROVIDER_GETCHALLENGETEXT", DMSResult.CRITICAL, "API");
      dmsr.setParameter(e.getMessage()); dmsr.setParameter("");
      throw new DMSException(dmsr);
    }
  }

  /**
   * Uses the same session lookup as getTempPassword; dn stays empty and is only logged.
   */
  private Object getChallengeText(TopographyBean profile) throws DMSException 	{

    SmApiResult result = null;
    String dn = "";
    upgradeOrgDn(profile);

    try {
        LogHandler.getInstance().write(LogHandler.INFO,"Managed\tSmGetTempPassword\tdn after completeDnNew is "+dn);

        String sessionSpec = m_SmDmsOrganization.getApiSession().getSessionSpec();

        result = m_RealmObject.getRegObject().getDmsDirectory(sessionSpec).getUserChallengeText(profile.getPartialDn());
      }
    catch (SmApiException e) {
      throw new DMSException(e);
    }
    if (!result.isSuccess()) {
        // wrap in an exception and throw it
        DMSResult dmsr = new DMSResult("API_GETCHALLENGETEXT", DMSResult.CRITICAL, "POLICY API RESULT");
        dmsr.setParameter(result.getMessage());
        dmsr.setApiResult(result.getDecoderObject());
        // Unlike most failures here, this exception carries no base dn or role.
        throw new DMSException(dmsr);
    }
    // On success the result message is returned as the challenge text.
    return (result.getMessage());
  }

 /*
  * set or reset the disable bit for the password, combined with the enabled state, this completely
  * locks a user out of a system.
  */
  public Object setUserDisabledState(Object profile, int disabledState) throws DMSException 	{

    // The cast is not wrapped, so a wrong profile type propagates as ClassCastException.
    return (setUserDisabledState((TopographyBean)profile, disabledState));
  }

  /**
   * The disabled-state value is passed to the user object unchanged; getUserDisabledState returns
   * the same kind of integer.
   */
  private Object setUserDisabledState(TopographyBean profile, int disabledState) throws DMSException 	{

    m_ThreadLogHandler.write(ThreadLogHandler.DEBUG,"DMSProvider.setUserDisabledState\t"+profile.getPartialDn());

    SmApiResult result = new SmApiResult();
    upgradeOrgDn(profile);
    SmDmsObject DmsObject = null;

    try {
      // Code 1 needs no license and yields a user object, which is why the cast to SmDmsUser below
      // holds.
      DmsObject = createObject(profile.completeDnForJSP() , 1);
      m_ThreadLogHandler.write(ThreadLogHandler.DEBUG,"DMSProvider.setUserDisabledState\t user is"+DmsObject.getDn());
      result = ((SmDmsUser)DmsObject).setDisabledState(disabledState);
    }
    catch (DMSException e) {
      throw e;
    }
    catch (SmApiException e) {
      throw new DMSException(e);
    }

    if (!result.isSuccess()) {
        // wrap in an exception and throw it
        DMSResult dmsr = new DMSResult("SETUSERDISABLEDSTATE", DMSResult.CRITICAL, "POLICY API RESULT");
        dmsr.setParameter(profile.getPartialDn()); dmsr.setParameter(result.getMessage());
        DMSException dme = new DMSException(dmsr);
        dme.setBaseDn(profile.getBaseDn());
        dme.setRole(m_Role);
        throw dme;
    }
    return ("success");
  }

  /*
   * enable or disable the user
   */
  public Object setUserEnabledState(Object profile, boolean enabled) throws DMSException 
  {
    // As with the other state setters, a wrong profile type propagates as ClassCastException.
    return (setUserEnabledState((TopographyBean)profile, enabled));
  }
  
  private Object setUserEnabledState(TopographyBean profile, boolean enabled) throws DMSException 
  {
    m_ThreadLogHandler.write(ThreadLogHandler.DEBUG,"DMSProvider.setUserEnabledState\t"+profile.getPartialDn());

    SmApiResult result = new SmApiResult();
    upgradeOrgDn(profile);
    SmDmsObject DmsObject = null;

    try 
    {
      DmsObject = createObject(profile.completeDnForJSP() , 1);
      m_ThreadLogHandler.write(ThreadLogHandler.DEBUG,"DMSProvider.setUserEnabledState\t user is"+DmsObject.getDn());
      // The boolean picks between two separate API calls instead of writing a state value
      // directly.
      if(enabled)
    	  result = ((SmDmsUser)DmsObject).setEnable();
      else
    	  result = ((SmDmsUser)DmsObject).setDisable();
    }
    catch (DMSException e) 
    {
      throw e;
    }
    catch (SmApiException e) 
    {
      throw new DMSException(e);
    }

    if (!result.isSuccess()) 
    {
        // wrap in an exception and throw it
        DMSResult dmsr = new DMSResult("SETUSERSTATE", DMSResult.CRITICAL, "POLICY API RESULT");
        dmsr.setParameter(profile.getPartialDn()); dmsr.setParameter(result.getMessage());
        DMSException dme = new DMSException(dmsr);
        dme.setBaseDn(profile.getBaseDn());
        dme.setRole(m_Role);
        throw dme;
    }
    return ("success");
  }

  /*
   * get the disable bit for the password, and return as an Integer
   * This is not a boolean since a password may be in multiple states.
   * Locking a object may be a combination of enabled and disabled.
   */
  public Object getUserDisabledState(Object profile) throws DMSException      {

    // Returns the raw disabled-state integer, not a boolean, so callers can test its bits.
    return (getUserDisabledState((TopographyBean)profile));
  }

  private Object getUserDisabledState(TopographyBean profile) throws DMSException {

    SmApiResult result = new SmApiResult();
    upgradeOrgDn(profile);
    SmDmsObject DmsObject = null;
    Vector disabledpasswordvec = new Vector();

    try {
        DmsObject = createObject(profile.completeDnForJSP(),1);
        // The state comes back through the vector argument, with the Integer in the first element.
        result = ((SmDmsUser)DmsObject).getDisabledState(disabledpasswordvec);
    }
    catch (DMSException e) {
      throw e;
    }
    catch (SmApiException e) {
      throw new DMSException(e);
    }
    if (!result.isSuccess()) {
        // wrap in an exception and throw it
        DMSResult dmsr = new DMSResult("GETUSERDISABLEDSTATE", DMSResult.CRITICAL, "POLICY API RESULT");
        dmsr.setParameter(profile.getPartialDn()); dmsr.setParameter(result.getMessage());
        DMSException dme = new DMSException(dmsr);
        dme.setBaseDn(profile.getBaseDn());
        dme.setRole(m_Role);
        throw dme;
    }
    // A successful call that fills nothing into the vector is still reported as
    // GETUSERDISABLEDSTATE failure rather than returning a default.
    if (disabledpasswordvec != null && !disabledpasswordvec.isEmpty()) {
       return ((Integer)disabledpasswordvec.elementAt(0));
    }
    // no state was returned, report it as a failure
    DMSResult dmsr = new DMSResult("GETUSERDISABLEDSTATE", DMSResult.CRITICAL, "POLICY API RESULT");
    dmsr.setParameter(profile.getPartialDn()); dmsr.setParameter(result.getMessage());
    DMSException dme = new DMSException(dmsr);
    dme.setBaseDn(profile.getBaseDn());
    dme.setRole(m_Role);
    throw dme;

  }

  /*
   * get the enable bit for the password, and return as boolean
   * This is a boolean since there is only two states A password is enabled or disabled
   */
  public Object getUserEnabledState(Object profile) throws DMSException 
  {
    // Returns a Boolean derived from the disabled-state bits.
    return (getUserEnabledState((TopographyBean)profile));
  }

  /**
   * The user counts as enabled when the low four bits of the state are zero: 0x01000000 gives
   * true, 0x00000002 gives false.
   */
  private Object getUserEnabledState(TopographyBean profile) throws DMSException 
  {
    SmApiResult result = new SmApiResult();
    upgradeOrgDn(profile);
    int myDisabledState = 0;
    SmDmsObject DmsObject = null;
    Object obj = null;

    try 
    {
    	DmsObject = createObject(profile.completeDnForJSP(),1);
    	Vector disabledpasswordvec = new Vector();
    	result = ((SmDmsUser)DmsObject).getDisabledState(disabledpasswordvec);
    	// An empty vector leaves the state at 0, which makes the user read as enabled if the call
    	// succeeded.
    	if (disabledpasswordvec != null && !disabledpasswordvec.isEmpty()) 
    	{
           myDisabledState = ((Integer)disabledpasswordvec.elementAt(0)).intValue();
        }
    }
    catch (DMSException e) {
      throw e;
    }
    catch (SmApiException e) 
    {
      throw new DMSException(e);
    }
    // The success test runs after the state is read, so a failed call never yields a Boolean.
    if (!result.isSuccess()) {
        DMSResult dmsr = new DMSResult("GETUSERDISABLEDSTATE", DMSResult.CRITICAL, "POLICY API RESULT");
        dmsr.setParameter(profile.getPartialDn()); dmsr.setParameter(result.getMessage());
        throw new DMSException(dmsr);
    }
    if((myDisabledState&0x0F)==0)
    	obj = new Boolean(true);
    else
    	obj = new Boolean(false);
    return (obj);
  }

  /*
   * set or reset the password must change bit for the password, changing must change
   * causes the disable state  to be changed.  A password that MUST change cannot be enabled.
   */
  public Object setPasswordMustChange(Object profile, boolean mustChange) throws DMSException 	{

    // True sets the must-change flag through its own API call; false rewrites the state with that
    // flag cleared.
    return (setPasswordMustChange((TopographyBean)profile, mustChange));
  }

  private Object setPasswordMustChange(TopographyBean profile, boolean mustChange) throws DMSException 	{

    upgradeOrgDn(profile);
    SmDmsObject DmsObject = null;
    SmApiResult result2 = new SmApiResult();
    // result starts as the same object as result2, and only the branch that runs replaces it, so
    // the final success test checks the call that actually changed the state.
    SmApiResult result = result2;
    Vector disabledpasswordvec = new Vector();

    try {
        DmsObject = createObject(profile.completeDnForJSP(),1);
        if (mustChange) {
           result = ((SmDmsUser)DmsObject).setPasswordMustChange();
        }
        else {
          // Clearing needs the current state first so that every other bit is written back
          // unchanged.
          result2 = ((SmDmsUser)DmsObject).getDisabledState(disabledpasswordvec);
          if (!result2.isSuccess()) {
              DMSResult dmsr = new DMSResult("SETPASSWORDMUSTCHANGE", DMSResult.CRITICAL, "POLICY API RESULT");
              dmsr.setParameter(profile.getPartialDn()); dmsr.setParameter(result2.getMessage());
              DMSException dme = new DMSException(dmsr);
              dme.setBaseDn(profile.getBaseDn());
              dme.setRole(m_Role);
              throw dme;
          }
          else {
              // clear the password must change bit
              result = ((SmDmsUser)DmsObject).setDisabledState(((Integer)disabledpasswordvec.elementAt(0)).intValue() & ~0x01000000);
          }
        }
    }
    catch (DMSException e) {
      throw e;
    }
    catch (SmApiException e) {
      throw new DMSException(e);
    }
    if (!result.isSuccess()) {
        // wrap in an exception and throw it
        DMSResult dmsr = new DMSResult("SETPASSWORDMUSTCHANGE", DMSResult.CRITICAL, "POLICY API RESULT");
        dmsr.setParameter(profile.getPartialDn()); dmsr.setParameter(result.getMessage());
        DMSException dme = new DMSException(dmsr);
        dme.setBaseDn(profile.getBaseDn());
        dme.setRole(m_Role);
        throw dme;
    }
    return ("success");	}

  /*
   * get the password must change bit for the password, and return as Boolean
   */
  public Object getPasswordMustChange(Object profile) throws DMSException 	{

    // Returns a Boolean reporting whether the must-change bit is set.
    return (getPasswordMustChange((TopographyBean)profile));
  }

  /**
   * Reads the state the same way as getUserEnabledState; an empty vector leaves it at 0 and so
   * reads as false.
   */
  private Object getPasswordMustChange(TopographyBean profile) throws DMSException 	{

    SmApiResult result = new SmApiResult();
    upgradeOrgDn(profile);
    int myDisabledState = 0;
    SmDmsObject DmsObject = null;
    Object obj = null;

    try {
        DmsObject = createObject(profile.completeDnForJSP(),1);
        Vector disabledpasswordvec = new Vector();
        result = ((SmDmsUser)DmsObject).getDisabledState(disabledpasswordvec);
        if (disabledpasswordvec != null && !disabledpasswordvec.isEmpty()) {
           myDisabledState = ((Integer)disabledpasswordvec.elementAt(0)).intValue();
        }
    }
    catch (DMSException e) {
      throw e;
    }
    catch (SmApiException e) {
      throw new DMSException(e);
    }
    if (!result.isSuccess()) {
        DMSResult dmsr = new DMSResult("GETUSERDISABLEDSTATE", DMSResult.CRITICAL, "POLICY API RESULT");
        dmsr.setParameter(profile.getPartialDn()); dmsr.setParameter(result.getMessage());
        throw new DMSException(dmsr);
    }
    // Tests only bit 0x01000000, the bit that setPasswordMustChange(false) clears: 0x01000003
    // gives true, 0x00000003 gives false.
    if ( (myDisabledState& 0x01000000) == 0 )  obj = new Boolean(false);
    else obj = new Boolean(true);    // the must change bit is set
    return (obj);
  }

  /*
   * Authenticate the user with the given password
   */
  public Object authenticate(Object profile, String challengepassword) throws DMSException 	{

    // A wrong profile type propagates as ClassCastException.
    return (authenticate((TopographyBean)profile, challengepassword));
  }

  /**
   * Checks the password against the user at the profile's completed dn; success returns "success",
   * and any failed result is thrown with the partial dn and server message.
   */
  private Object authenticate(TopographyBean profile, String challengepassword) throws DMSException 	{

    upgradeOrgDn(profile);
    String dn = "";
    SmApiResult result = new SmApiResult();
    try {

        dn = profile.completeDnForJSP();
        SmDmsObject DmsObject = createObject(dn,1);
        result = ((SmDmsUser)DmsObject).authenticate(challengepassword);
    }
    catch (DMSException e) {
     throw e;
    }
    catch (SmApiException e) {
      throw new DMSException(e);
    }
    if (!result.isSuccess()) {
        // wrap in an exception and throw it
        DMSResult dmsr = new DMSResult("CANNOT AUTHENTICATE:  ", DMSResult.CRITICAL, "POLICY API RESULT");
        dmsr.setParameter(profile.getPartialDn()); dmsr.setParameter(result.getMessage());
        DMSException dme = new DMSException(dmsr);
        dme.setBaseDn(profile.getBaseDn());
        dme.setRole(m_Role);
        throw dme;
    }
    return ("success");
  }



    /**
   * Get the object profile from the directory
   */
  public Object get(Object profile, Object dn, int objectType)
  throws DMSException  {

    // Every exception, including a DMSException from the inner get, is rewrapped as
    // DMSPROVIDER_GETTOPOGRAPHY with its message and the dn argument.
    try {
      return (get((TopographyBean)profile, (String)dn, objectType));
    }
    catch (Exception e) {
      DMSResult dmsr = new DMSResult ("DMSPROVIDER_GETTOPOGRAPHY", DMSResult.CRITICAL, "API");
      dmsr.setParameter(e.getMessage()); dmsr.setParameter((String)dn);
      throw new DMSException(dmsr);
    }
  } // get()


  /**
   * The dn argument is only logged; the object read is the one at the profile's completed dn.
   */
  private Hashtable get(TopographyBean profile, String dn, int objectType)
    throws DMSException  {

    LogHandler.getInstance().write(LogHandler.DEBUG,"LdapObject\tEnter get():");
    SmDmsObject DmsObject = null;
    SmApiResult result = new SmApiResult();
    Hashtable hshVals = null;
    upgradeOrgDn(profile);

    try {

      LogHandler.getInstance().write(LogHandler.DEBUG,"LdapObject\tGet\tdn before completeDnForJSP is "+dn);
      String getDn = profile.completeDnForJSP();
      LogHandler.getInstance().write(LogHandler.DEBUG,"LdapObject\tGet\tdn after completeDnNew is "+getDn);
      result = createObject(getDn,objectType).getObject();
      // The properties come from the result's decoder object; a failed result lacking one would
      // raise here and be reported through the generic branch below.
      hshVals = result.getDecoderObject().getProperties();

    }
    catch (DMSException e) {
      throw e;
    }
    catch (SmApiException e) {
      throw new DMSException(e);
    }
    catch (Exception ex) {
      DMSResult dmsr = new DMSResult ("DMSPROVIDER_GETOBJECTPROFILE", DMSResult.CRITICAL, "API");
      dmsr.setParameter(ex.getMessage()); dmsr.setParameter(profile.getPartialDn());dmsr.setApiResult(result.getDecoderObject());
      DMSException dme = new DMSException(dmsr);
      dme.setBaseDn(profile.getBaseDn());
      dme.setRole(m_Role);
      throw dme;
    }

    // test the return code here

    if (!result.isSuccess()) {
      DMSResult dmsr = new DMSResult ("DMSPROVIDER_GETOBJECTPROFILE", DMSResult.CRITICAL, "POLICY API RESULT");
      dmsr.setParameter(result.getMessage()); dmsr.setParameter(profile.getPartialDn());
      dmsr.setApiResult(result.getDecoderObject());
      DMSException dme = new DMSException(dmsr);
      dme.setBaseDn(profile.getBaseDn());
      dme.setRole(m_Role);
      throw dme;
    }

    try {
      // The decoder properties are converted by SmUtil into the hashtable form handed back to
      // callers.
      return (SmUtil.convertToMSRDataFormat(hshVals));
    }
    catch (DMSException e) {

      throw e;
    }
  } // getProfile

  /**
   * Modify the attributes of an object
   *
   */
  public Object modify(Object profile, Object attributes, int objectType)
  throws DMSException {
    // Non-DMS exceptions become PROVIDER_MODIFYPROFILE carrying the attributes as text; the
    // profile is cast again to set the base dn.
    try {
      return (modify((TopographyBean)profile, (Hashtable)attributes, objectType));
    }
    catch (DMSException ex) {
      throw ex;
    }
    catch (Exception e) {
      DMSResult dmsr = new DMSResult ("PROVIDER_MODIFYPROFILE", DMSResult.CRITICAL, "API");
      dmsr.setParameter(String.valueOf(attributes)); dmsr.setParameter(e.getMessage());
      DMSException dme = new DMSException(dmsr);
      dme.setBaseDn(((TopographyBean)profile).getBaseDn());
      dme.setRole(m_Role);
      throw dme;
    }

  } // modify



  /**
   * Modify applies the prepared attributes to the object at the profile's completed dn and returns
   * "success" or throws the failed result.
   */
  private Object modify(TopographyBean profile, Hashtable attributes, int objectType)
    throws DMSException {

    SmApiResult result = null;
    SmDmsObject DmsObject = null;
    upgradeOrgDn(profile);
    try {

      attributes = SmUtil.prepareAttributes(attributes);
      DmsObject = createObject(profile.completeDnForJSP(),objectType);

      // objectclass is removed after preparation, so a modify never sends it even when the caller
      // supplies one.
      attributes.remove("objectclass");
      DmsObject.setAttributes(attributes);
      result = new SmApiResult();
      result = DmsObject.modifyObject();

    }
    catch (DMSException e) {
      throw e;
    }
    catch (SmApiException e) {
      throw new DMSException(e);
    }
    catch (Exception ex) {
      DMSResult dmsr = new DMSResult ("DMSPROVIDER_MODIFYPROFILE", DMSResult.CRITICAL, "API");
      dmsr.setParameter(""); dmsr.setParameter(ex.getMessage());
      // The guard is needed because result is still null if the failure came before modifyObject
      // returned.
      if (result != null) dmsr.setApiResult(result.getDecoderObject());
      throw new DMSException(dmsr);
    }
    if (!result.isSuccess()) {
      throw new DMSException(result);
    }
    return ("success");
  } // modify




  /**
   *  Build a DuaError from a failed API result.
   *  Uses the error code in the decoder properties when present,
   *  otherwise the status and message of the result.
   */
  public static DuaError processError(SmApiResult result) throws DMSException
  {

    // Builds a DuaError from the decoder properties when they exist; if those carry no error code,
    // or no properties exist, the result's status and message are used instead.
    DuaError dm = null;
    String nativeError = null;
    try {
      dm = new DuaError();
      Hashtable props = result.getDecoderObject().getProperties();
      if (props!=null) {
        // readAttributes fills the error fields from the properties; getErrorCode then tells
        // whether an explicit code was present.
        dm.readAttributes(props);
        nativeError = dm.getErrorCode();
        if (nativeError==null) {
          nativeError = String.valueOf(result.getStatus());
          dm.setErrorCode(nativeError);
          dm.setErrorMsg((result.getMessage()));

        }
      }
      else{
        nativeError = String.valueOf(result.getStatus());
        if (nativeError == null) {
          LogHandler.getInstance().write(LogHandler.CRITICAL,"No error code passed!");
          DMSResult dmsr = new DMSResult ("DMSPROVIDER_PROCESSERROR", DMSResult.CRITICAL, "POLICY API RESULTS");
          dmsr.setParameter(result.getMessage());
          dmsr.setApiResult(result.getDecoderObject());
          throw new DMSException(dmsr);
        }
        dm.setErrorCode(nativeError);
        dm.setErrorMsg((result.getMessage()));

      }
    }
    catch (Exception e) {
      throw e;
    }
    LogHandler.getInstance().write(LogHandler.WARNING,"LdapObject\tExit add() with error code:"+nativeError);
    LogHandler.getInstance().write(LogHandler.WARNING,"LdapObject\tExit add() with error message :"+result.getMessage());
    LogHandler.getInstance().write(LogHandler.WARNING,"LdapObject\tExit add() with error status:"+result.getStatus());

    return (dm);
  } // processError


  /**
   * Delete an object
   *
   */
  public Object delete(Object profile, Object dn, int objectType)
  throws DMSException {
    // Non-DMS exceptions become PROVIDER_DELETEPROFILE with the dn and message; the profile is
    // cast again to set the base dn.
    try {
      return (delete((TopographyBean)profile, (String)dn, objectType));
    }
    catch (DMSException e) {
      throw e;
    }
    catch (Exception e) {
      DMSResult dmsr = new DMSResult ("PROVIDER_DELETEPROFILE", DMSResult.CRITICAL, "API");
      dmsr.setParameter((String)dn); dmsr.setParameter(e.getMessage());
      DMSException dme = new DMSException(dmsr);
      dme.setBaseDn(((TopographyBean)profile).getBaseDn());
      dme.setRole(m_Role);
      throw dme;
    }
  } // delete

  /**
   * As in get, the dn argument is only logged and the profile's completed dn is what gets deleted.
   */
  private Object delete(TopographyBean profile, String dn, int objectType)
    throws DMSException {

    SmDmsObject DmsObject = null;
    SmApiResult result = null;

    upgradeOrgDn(profile);

    try {
      LogHandler.getInstance().write(LogHandler.DEBUG,"DMSProvider\tDelete\tdn before completeDnForJSP is "+dn);
      String delDn = profile.completeDnForJSP();
      LogHandler.getInstance().write(LogHandler.DEBUG,"DMSProvider\tDelete\tdn after completeDnNew is "+delDn);
      DmsObject = createObject(delDn, objectType);
      result = DmsObject.deleteObject();

    }
    catch (DMSException e) {
      throw e;
    }
    catch (SmApiException e) {
      throw new DMSException(e);
    }

    // On failure processError supplies the readable message, while the raw result message goes
    // into the detail code.
    if (!(result.isSuccess()) ) {
       DuaError dme = processError(result);
      DMSResult dmsr = new DMSResult ("API_DELETEFAILURE", DMSResult.CRITICAL, "POLICY API RESULT");
      dmsr.setParameter(dme.getErrorMsg());dmsr.setParameter("");
      dmsr.setDetailCode(result.getMessage());
      dmsr.setApiResult(result.getDecoderObject());
      throw new DMSException(dmsr);
    }
    // Returns "Success" with a capital S, unlike the "success" returned by add and modify.
    return ("Success");
  } // delete

  /**
   * Get the roles available for the given object
   *
   */
  public Object getAvailableRoles(Object orgTop, int caller, String dn, String rolesContainer)
    throws DMSException {

    // Role lookup needs a valid license, and it runs on the admin session with the topography bean
    // set through upgradeToDMSAdminAndSetOrgDn.
    if (!DMSLicense.getInstance().isLicenseValid()) {
      DMSResult result = new DMSResult("NOVALIDLICENSE", DMSResult.CRITICAL, "DMS");
      throw new DMSException(result);
    }

    TopographyBean topo = (TopographyBean)orgTop;
    upgradeToDMSAdminAndSetOrgDn(topo);
    // Roles receives the freshly upgraded organization, the bean and this provider, and does the
    // actual lookup.
    Roles groups = new Roles(m_SmDmsOrganization,topo,this);
    try {
      return (groups.getAvailableRoles(caller , dn , rolesContainer));
    }
    catch (DMSException ex) {
      throw ex;
    }
    catch (Exception e) {
      DMSResult dmsr = new DMSResult ("DMSPROVIDER_GETAVAILROLES", DMSResult.CRITICAL, "API");
      dmsr.setParameter(dn); dmsr.setParameter(e.getMessage());
      throw new DMSException(dmsr);
    }

  } // getAvailableRoles

  /*
   * Modify by adding some objects by dn to a group, or remove these objects from a group
   *
   */
  public Object addObjectToGroup(Object topo, int op, String userDn, String groupDn)
    throws DMSException {

    // Membership changes need a valid license but, unlike getAvailableRoles, run on the caller's
    // own session via upgradeOrgDn.
    if (!DMSLicense.getInstance().isLicenseValid()) {
      DMSResult result = new DMSResult("NOVALIDLICENSE", DMSResult.CRITICAL, "DMS");
      throw new DMSException(result);
    }

    TopographyBean profile = (TopographyBean)topo;

    m_ThreadLogHandler.write(ThreadLogHandler.DEBUG,"DMSProvider.addObjectToGroup\t"+userDn);

    upgradeOrgDn(profile);

    Roles groups = new Roles(m_SmDmsOrganization,profile,this);
    String errorCode;
    // The op code only chooses which error code is reported; Roles decides whether to add or
    // remove.
    if (op == Roles.ADD_USER_TO_GROUP) errorCode = "DMSPROVIDER_ADDROLESFAILED";
    else
    errorCode = "DMSPROVIDER_REMOVEROLESFAILED";
    try {
      groups.addObjectToGroup(op, userDn, groupDn);
    }
    catch (Exception e) {
      DMSResult dmsr = new DMSResult (errorCode, DMSResult.CRITICAL, "API");
      dmsr.setParameter(userDn); dmsr.setParameter(groupDn);
      dmsr.setParameter(e.getMessage());
      DMSException dme = new DMSException(dmsr);
      dme.setBaseDn(profile.getBaseDn());
      dme.setRole(m_Role);
      throw dme;
    }

     return ("Success on addObjectToGroup");
  } // addObjectToGroup

  /**
   * Returns the realm object shared through RealmObjectStore, not a copy.
   */
  public RealmObject getRealmObject() {

    return (m_RealmObject);
  }

  private void checkAccess(PresentationController controller, int desiredAccess)
    throws AccessViolationException {
    if (controller!=null) {
      controller.checkActionSetAccess(desiredAccess);
      controller.checkAttributeSetAccess(desiredAccess);
    }
  }

  /**
   * isValid accepts every key, so this always stores the vector, replacing any earlier value under
   * the same key.
   */
  public void addValue(String key, Vector value) throws DMSException
  {
    if(isValid(key))
      m_Properties.put(key, value);
    else {
      DMSResult dmsr = new DMSResult ("LDAP_INVALID_ATTRIBUTE", DMSResult.CRITICAL, "API");
      dmsr.setParameter(key);
      throw new DMSException(dmsr);
    }
  }

  /**
   * Check if the incoming key is valid.
   * Currently every key is accepted.
   */
  private boolean  isValid(String key)
  {
    return (true);
  }

  /**
   * Returns the live table, so changes made by the caller are seen by this provider.
   */
  public Hashtable getAllProperties()
  {
    return (m_Properties);

  }

  /********************************************************************************************
   *
   *                     FUNCTIONS FOR ATTRIBUTE BASED ADMINISTRATION
   *
   ********************************************************************************************/

  public Object getManagedOrgs(Object profile,Object srchBean,String strMemberDN,String type)
    throws DMSException 	{

    // Finds the organizations whose orgadmin group lists the member dn, then, when the bean's
    // filter names an attribute value, matches organization names locally and pages the matches
    // itself.
    LogHandler.getInstance().write(LogHandler.DEBUG,"DMSProvider\tEntered DMSProvider.getManagedOrgs()");
    if (m_Role.equals("orgadmin")) { // role passed, dont set the role here

      upgradeToDMSAdmin();
    }
    else { // not an org admin
      // Profile must be a TopographyBean here; for orgadmin callers the admin session is used
      // instead.
      upgradeOrgDn((TopographyBean)profile);
    }

    Integer nextVal = null;
    Integer prevVal = null;
    Integer maxSearchResults = null;
    Integer to = null;
    Integer from = null;
    Integer searchDirection = null;
    String srchFilter = null;
    String attr = "";
    String filter = "";
    String strMemberDn = strMemberDN;

    LogHandler.getInstance().write(LogHandler.DEBUG,"DMSProvider\tPARTIALMEMBERDN="+strMemberDN);

    if (type.equalsIgnoreCase("PARTIALDN"))
    {
      LogHandler.getInstance().write(LogHandler.DEBUG,"DMSProvider\tPARTIALDN");
      ((TopographyBean)profile).setPartialDn(strMemberDN);
      try {
        strMemberDn = ((TopographyBean)profile).completeDnForJSP();
      }
      catch (Exception e) {
        LogHandler.getInstance().write(LogHandler.WARNING,"DMSProvider\tException thrown by DuRuleCreator : "+e.getMessage());
        throw new DMSException(e.getMessage());
      }
    }

    LogHandler.getInstance().write(LogHandler.INFO,"DMSProvider\tmemberDn="+strMemberDn);

     // Escape the filter's special characters so that we could do the search
     strMemberDn = escapeFilterValue(strMemberDn);
     LogHandler.getInstance().write(LogHandler.INFO,"DMSProvider\tmemberDn escaped="+strMemberDn);



    // Paging values are copied before the bean is rewritten below, so the local paging further
    // down still sees what the caller asked for.
    nextVal = new Integer(((InitSearchBean)srchBean).getNextItem().intValue());
    prevVal = new Integer(((InitSearchBean)srchBean).getPrevItem().intValue());
    maxSearchResults = new Integer(((InitSearchBean)srchBean).getMaxSearchResults().intValue());
    to   = ((InitSearchBean)srchBean).getTo();
    from = ((InitSearchBean)srchBean).getFrom();
    searchDirection = new Integer(((InitSearchBean)srchBean).getSearchDirection().intValue());

    srchFilter = ((InitSearchBean)srchBean).getSearchFilter();

   // A filter such as "(cn=ab*)" splits into attr "cn" and filter "ab*"; the value ends at the
   // first ")", and a filter without "=" throws and is reported as DMSException.
   if (srchFilter != null) {
      if (srchFilter.startsWith("(") && srchFilter.endsWith(")")) {
         try {
          attr = srchFilter.substring(srchFilter.indexOf("(")+1, srchFilter.indexOf("="));
          filter = srchFilter.substring(srchFilter.indexOf("=")+1, srchFilter.indexOf(")"));
        }
        catch (Exception e) {
        throw new DMSException(e.getMessage());
       }
    }
  }
  LogHandler.getInstance().write(LogHandler.DEBUG,"DMSProvider\tposOfLastSlash: attr = "+attr+"\tattr = "+attr+"\tfilter = "+filter);

  // With a real value to match, the bean is reset to fetch all groups in one default search, and
  // paging is redone locally over the matches.
  if (attr!=null && !attr.equals("") && filter!=null && !filter.equals("") && !filter.equalsIgnoreCase("*")) {
    // the filter value is matched below, so fetch every entry in one page
    ((InitSearchBean)srchBean).setMaxSearchResults(null);
    ((InitSearchBean)srchBean).setNextItem(null);
    ((InitSearchBean)srchBean).setPrevItem(null);
    ((InitSearchBean)srchBean).setSearchDirection(InitSearchBean.SEARCH_DEFAULT);
  }

  ((InitSearchBean)srchBean).setSearchScope(new Integer(2));

  // Matches groups named orgadmin of any of three group object classes that list the member dn as
  // member or uniqueMember.
  String filterdef = "(&(|(objectclass=group)(objectclass=groupOfUniqueNames)(objectclass=groupOfNames))(cn=orgadmin)(|(member="+strMemberDn+")(uniqueMember="+strMemberDn+")))";

  ((InitSearchBean)srchBean).setSearchFilter(filterdef);

  // search reads and then updates this same bean, and the result bean returned is the one this
  // method edits.
  Object objResultBean = search(profile,srchBean);
  ResultSearchBean result = (ResultSearchBean)objResultBean;

  if (result.getItemsReturned().intValue() > 0) { // found this in a group

                LogHandler.getInstance().write(LogHandler.DEBUG,"DMSProvider\tN_ITEMS_RETURNED="+result.getItemsReturned().intValue());
    Vector orgDns = new Vector();
    Vector resultVector = result.getResultVector();

    for (int i = 0; i < resultVector.size(); i++)
    {
    // Each hit is a group dn; dropping the first rdn turns "cn=orgadmin,o=sales,dc=x" into
    // "o=sales,dc=x".
    String strOrgAdminDn = resultVector.get(i).toString();
    LogHandler.getInstance().write(LogHandler.DEBUG,"DMSProvider\tstrOrgAdminDn at "+i+" ="+strOrgAdminDn);

      // keep the organization dn, dropping the orgadmin group rdn
      orgDns.addElement(strOrgAdminDn.substring(strOrgAdminDn.indexOf(",")+1));
    }



    // The result vector now holds organization dns, so the index-based lookups below read from
    // orgDns.
    result.setResultVector(orgDns); // reset the returned array

    // the attribute filter is applied here since DMS has no regular expression support
    if (attr==null || attr.equals("") || filter==null || filter.equals("") || filter.equalsIgnoreCase("*")) return (objResultBean);

    Vector matchedOrgs = new Vector();

    for (int i = 0; i < orgDns.size(); i++) {

      String orgDn = (String)orgDns.get(i);

      // The name is the value of the first rdn: "o=sales,dc=x" gives "sales", "o=sales" gives
      // "sales", and a string without "=" is used whole.
      String orgName = " ";
      if (orgDn.indexOf("=") > -1) {
        if (orgDn.indexOf(",") > orgDn.indexOf("=")) {

          orgName = orgDn.substring( orgDn.indexOf("=")+1, orgDn.indexOf(","));
        }
        else {
          orgName = orgDn.substring( orgDn.indexOf("=") + 1 );
        }
      }
      else {

        orgName = orgDn;
      }



      // Wildcard matching is case-insensitive: "Sa*s" splits into tokens "sa" and "s", the first
      // must be a prefix and the last a suffix unless the filter begins or ends with "*", and all
      // tokens must occur in order.
      if (filter.indexOf("*") > -1) {
        String rest = orgName;
        boolean atLeastAMatch = true;
        try

        {
         StringTokenizer st = new StringTokenizer(filter,"*");
         int count = st.countTokens();
         // Determine the tokens in the filter.
         for (int j = 0; j < count; j++) {
           String stoken = st.nextToken().toLowerCase();
           String restLower = rest.toLowerCase();
           // the first token must be a prefix unless the filter starts with *
           if ( (j == 0) && (!filter.startsWith("*")) && (!orgName.toLowerCase().startsWith(stoken) ) ) {
             atLeastAMatch = false;
             break;
           }
           // the last token must be a suffix unless the filter ends with *
           if ( (j == count - 1) && (!filter.endsWith("*")) && (!orgName.toLowerCase().endsWith(stoken))) {
             atLeastAMatch = false;
             break;
           }


           // Give me the string position of the token
           // from what is left of the string after each new search
           int ntokenposition = restLower.indexOf(stoken);
           if (ntokenposition >= 0) {
             // Searching continues after the matched token, so "a*a" does not accept "a" by
             // finding the same letter twice.
             rest = restLower.substring( ntokenposition + (stoken.length()) );
           }
           else {
             atLeastAMatch = false;
             break;
           }
         }
        }
        catch (IndexOutOfBoundsException e) {
          atLeastAMatch = false;
        }

        if (atLeastAMatch) {
          matchedOrgs.addElement(result.getResultVector().get(i).toString());
        }
       }
      else {

        // Without a wildcard the filter must equal the name exactly, case included.
        if (filter.equals(orgName))
        {
          matchedOrgs.addElement(result.getResultVector().get(i).toString());
        }
      }

    }



    // itemsFound becomes the number of matches, not the number of groups found by the search.
    result.setItemsFound(new Integer(matchedOrgs.size()));
    LogHandler.getInstance().write(LogHandler.DEBUG,"DMSProvider\tposOfLastSlash: ItemsFound = "+result.getItemsFound().intValue());

    Vector pageOrgs = new Vector();



    if (nextVal == null) nextVal = new Integer(0);
    if (prevVal == null) prevVal = new Integer(0);
    // A missing or negative page size becomes 0, which leaves the page empty because the loops
    // below never run.
    if ((maxSearchResults == null) || (maxSearchResults.intValue() < 0)) maxSearchResults = new Integer(0);


    if (searchDirection.intValue() != InitSearchBean.SEARCH_BACK.intValue())
    {
    // Forward paging example with 5 matches and page size 2: nextVal 0 gives prevVal -1 and page
    // [0,1] with nextVal 2; nextVal 4 gives page [4], nextVal -1 as the end marker, and to 5.
    if ((nextVal.intValue() <= 0) && (maxSearchResults.intValue() > 0)) prevVal = new Integer(-1);
          else
          if (maxSearchResults.intValue() > 0) prevVal = new Integer(nextVal.intValue() - 1);
      to = nextVal;

      result.setFrom(new Integer(to.intValue() + 1));
      int increment = 0;

      for (increment = to.intValue(); increment < to.intValue() + maxSearchResults.intValue(); increment++) {
        if  (increment <= matchedOrgs.size() - 1) {
          pageOrgs.addElement(matchedOrgs.get(increment));
          nextVal = new Integer(increment + 1);
          if (increment==matchedOrgs.size() - 1) nextVal = new Integer(-1);

          }
        else
        break;
      }

      result.setTo(new Integer(increment));
    }
    else // SEARCH_BACK
    {
         // Backward paging walks down from prevVal and returns items in descending order: with 5
         // matches, size 2 and prevVal 4, the page is [4,3], prevVal becomes 2, nextVal 5, and
         // from is set to 4.
         if ((prevVal.intValue() >= matchedOrgs.size()) && (maxSearchResults.intValue() > 0)) nextVal = new Integer(-1);
           else
            if (maxSearchResults.intValue() > 0) nextVal = new Integer(prevVal.intValue() + 1);
            from = prevVal;


            result.setTo(new Integer(from.intValue() + 1));
      int increment = 0;

      for (increment = from.intValue(); increment > from.intValue() -  maxSearchResults.intValue(); increment--) {
        if  (increment >= 0) {

          pageOrgs.addElement(matchedOrgs.get(increment));
          prevVal = new Integer(increment - 1);
          // prevVal -1 marks that the first match has been reached.
          if (increment==0) prevVal = new Integer(-1);

        }
        else
        break;
      }

      result.setFrom(new Integer(increment + 2));
    }

    result.setItemsReturned(new Integer(pageOrgs.size()));
    result.setNextItem(nextVal);
    result.setPrevItem(prevVal);
    result.setResultVector(pageOrgs);

    return (objResultBean);
  }
  // When no orgadmin group lists the member, the bean from search is returned unchanged.
  return (objResultBean);


  } // getManagedOrgs

  /*
   * Search the directory using the given search bean
   */
  public Object search(Object profile, Object searchBean )
  throws DMSException {
    // Only orgadmin and selfadmin switch to the admin session; other roles search with whichever
    // organization the last upgrade or the constructor left in place.
    m_ThreadLogHandler.write(ThreadLogHandler.DEBUG,"DMSProvider\tEntered DMSProvider.search() -- before upgrading to DMSAdmin");

    if (m_Role.equals("orgadmin") || m_Role.equals("selfadmin")) {

     upgradeToDMSAdmin();

     }
       m_ThreadLogHandler.write(ThreadLogHandler.DEBUG,"DMSProvider\tEntered DMSProvider.search() -- after upgrading to DMSAdmin");
       m_ThreadLogHandler.write(ThreadLogHandler.DEBUG,"DMSProvider session spec is "+m_SmDmsOrganization.getApiSession().getSessionSpec());

    Integer nextVal = null;
    Integer prevVal = null;
    Integer searchDirection = null;
    SmApiResult smapiresult = null;

    ResultSearchBean searchbean = null;
    SmDmsSearch msearch = null;
    try {
     if (searchBean==null) throw (new DMSException("Incorrect Search input"));

     msearch = initSearchObject((InitSearchBean)searchBean);
     // The search root is built by the profile from the scope, so the scope must already be set by
     // initSearchObject.
     msearch.setRoot(((TopographyBean)profile).createSearchRoot(msearch.getScope()));
     m_ThreadLogHandler.write(ThreadLogHandler.INFO,"DMSProvider\t Search Root: "+msearch.getRoot());

     // A missing direction defaults to SEARCH_DEFAULT; an unrecognised value is rejected before
     // any search runs.
     searchDirection = ((InitSearchBean)searchBean).getSearchDirection();
     if (searchDirection == null)
      searchDirection = InitSearchBean.SEARCH_DEFAULT;


    if (searchDirection.compareTo(InitSearchBean.SEARCH_DEFAULT) == 0)
      smapiresult = m_SmDmsOrganization.search(msearch);
      else  if (searchDirection.compareTo(InitSearchBean.SEARCH_FORWARD) == 0)
      smapiresult = m_SmDmsOrganization.searchForward(msearch);
      else if (searchDirection.compareTo(InitSearchBean.SEARCH_BACK) == 0)
      smapiresult = m_SmDmsOrganization.searchBack(msearch);
      else if (searchDirection.compareTo(InitSearchBean.SEARCH_REFRESH) == 0)
      smapiresult = m_SmDmsOrganization.searchRefresh(msearch);
      else {
        // unknown search type
        throw new DMSException("Incorrect Search direction: "+searchDirection);
      }

     m_ThreadLogHandler.write(ThreadLogHandler.DEBUG,"DMSProvider\t After search()");
    }
    catch (SmApiException smae)	{
       m_ThreadLogHandler.write(ThreadLogHandler.CRITICAL,"DMSProvider\tsearch: exception" + smae.getMessage() + "\n");
    	throw new DMSException(smae);
	}
    // A failed result is thrown whole, so callers can read the server status from the exception.
    if ( !(smapiresult.isSuccess() ) ) {
              // wrap in an exception and throw it
       m_ThreadLogHandler.write(ThreadLogHandler.CRITICAL,"search: NOT successful");

       throw new DMSException(smapiresult);
    }
    m_ThreadLogHandler.write(ThreadLogHandler.DEBUG,"DMSProvider\tExiting DMSProvider.search() - SUCCESS");

    Vector returnparams = msearch.getResults();
    // The first element of the results is the params record, and the entries follow it; it must
    // exist, since firstElement throws on an empty vector.
    SmDmsSearchResultParams Params = (SmDmsSearchResultParams)returnparams.firstElement();



	if (Params != null)
	{
      	searchbean = new ResultSearchBean();
      	searchbean.setItemsReturned(new Integer(Params.m_nItemsReturned));
      	searchbean.setItemsFound(new Integer(Params.m_nItemsFound));
      	// The API's next and previous positions are shifted down by one before going into the
      	// result bean.
      	nextVal = new Integer(Params.m_nNextItem - 1);
      	prevVal = new Integer(Params.m_nPreviousItem - 1);

      	searchbean.setNextItem(nextVal);
      	searchbean.setPrevItem(prevVal);
      	int to = 0;
      	int from = 0;
      	// To and from are computed only when the caller supplied both and something was found;
      	// otherwise both are 0.
      	if (((InitSearchBean)searchBean).getTo()!=null && ((InitSearchBean)searchBean).getFrom()!=null && searchbean.getItemsFound().intValue() > 0)
	  	{
       		to = ((InitSearchBean)searchBean).getTo().intValue();
       		from = ((InitSearchBean)searchBean).getFrom().intValue();


        	if ( (searchDirection.compareTo(InitSearchBean.SEARCH_DEFAULT) == 0) ||
           		(searchDirection.compareTo(InitSearchBean.SEARCH_REFRESH) == 0) )
        	{
           		// we are really searching from a
           		// position to a position.
             	if (from <= 0) from = 1;
             	// Default or refresh example: from 0 becomes 1, and 10 returned items make to 10.
             	to = from + searchbean.getItemsReturned().intValue() - 1;
        	}
        	else // go forward
        	if (searchDirection.compareTo(InitSearchBean.SEARCH_FORWARD) == 0)
        	{
            	// Forward example: previous to 10 gives from 11, and 10 returned items give to 20.
            	from = to + 1;
            	to = from + searchbean.getItemsReturned().intValue() - 1;
        	}
        	else // go back
        	if (searchDirection.compareTo(InitSearchBean.SEARCH_BACK) == 0)
        	{
            	// Backward example: previous from 11 gives to 10, and 10 returned items give from
            	// 1.
            	to = from - 1;
            	from = to - searchbean.getItemsReturned().intValue() + 1;
        	}
      	}
      	searchbean.setTo(new Integer(to));
      	searchbean.setFrom(new Integer(from));

	  	if (searchbean.getItemsReturned().intValue()>0) {
       		m_ThreadLogHandler.write(ThreadLogHandler.DEBUG,"DMSProvider\tsearch returned "+Params.m_nItemsReturned+" results");
	   		// The params record is removed so the result vector holds only entries; with zero
	   		// items returned no vector is set.
	   		returnparams.removeElementAt(0); // get rid of first one
       		searchbean.setResultVector(returnparams);
	  	}

	}
    // Returns null when the params record is null.
    return (searchbean);
  }

  /**
   * Runs on the caller's session and hands the lookup to AttributeBased along with the caller's
   * session spec.
   */
  public Object getAttrManagedOrgs(Object profile,Object filter ,
    String memberDn,String memberDnType) throws DMSException  	{

   m_ThreadLogHandler.write(ThreadLogHandler.DEBUG,"DMSProvider\tEntered DMSProvider.getAttrManagedOrgs()");

    TopographyBean topo = (TopographyBean)profile;
    upgradeOrgDn(topo);




    AttributeBased attributeBased = new AttributeBased(m_SmDmsOrganization,topo,this,m_SessionSpec);
    Object objResultBean = null;
    try {
      objResultBean = attributeBased.getAttrManagedOrgs(filter ,memberDn, memberDnType);
    }
    catch (DMSException ex) {
      throw ex;
    }
    return (objResultBean);
  }

  /**
   * Same setup as getAttrManagedOrgs; AttributeBased does the lookup with the filter bean.
   */
  public Object getAttrOrgs(Object profile,Object filter) throws DMSException  	{

    m_ThreadLogHandler.write(ThreadLogHandler.DEBUG,"DMSProvider\tEntered DMSProvider.getAttrOrgs()");
     TopographyBean topo = (TopographyBean)profile;
    upgradeOrgDn(topo);
    AttributeBased attributeBased = new AttributeBased(m_SmDmsOrganization,topo,this,m_SessionSpec);
    Object objResultBean = null;
    try {
      objResultBean = attributeBased.getAttrOrgs(filter);
    }
    catch (DMSException ex) {
      throw ex;
    }
    return (objResultBean);
  }

  /**
   * The filter must be an InitSearchBean, because it is cast before AttributeBased is called.
   */
  public void deleteAttrOrg(Object profile,Object filter) throws DMSException  	{

    m_ThreadLogHandler.write(ThreadLogHandler.DEBUG,"DMSProvider\tEntered DMSProvider.deleteAttrOrg()");
    m_ThreadLogHandler.write(ThreadLogHandler.DEBUG,"DMSProvider\tdeleteAttrOrg: profile.getSearchFilter() = "+((InitSearchBean)filter).getSearchFilter());

    // must upgrade to do the search
    TopographyBean topo = (TopographyBean)profile;
    upgradeOrgDn(topo);
    AttributeBased attributeBased = new AttributeBased(m_SmDmsOrganization,topo,this,m_SessionSpec);

    attributeBased.deleteAttrOrgs(filter);
    return;
  }

  /**
   * Only non-null bean fields are copied, so unset fields keep SmDmsSearch's defaults; note that
   * maxSearchResults maps to setMaxItems and searchLimit maps to setMaxResults.
   */
  private SmDmsSearch initSearchObject(InitSearchBean searchBean) {

    m_ThreadLogHandler.write(ThreadLogHandler.DEBUG,"DMSProvider\tEntered DMSProvider.initSearchObject()");
    SmDmsSearch search = new SmDmsSearch();
    m_ThreadLogHandler.write(ThreadLogHandler.DEBUG,"DMSProvider\tDUA search Filter("+searchBean.getSearchFilter()+")");
    if (searchBean.getSearchFilter()!=null)
        search.setFilter(searchBean.getSearchFilter());

    m_ThreadLogHandler.write(ThreadLogHandler.DEBUG,"DMSProvider\tDUA search scope("+searchBean.getSearchScope()+")");
    if (searchBean.getSearchScope()!=null)
        search.setScope(searchBean.getSearchScope().intValue());

    m_ThreadLogHandler.write(ThreadLogHandler.DEBUG,"DMSProvider\tDUA search attribute("+searchBean.getAttributesArray()+")");
    if (searchBean.getAttributesArray()!=null)
        search.setPropertyNames(searchBean.getAttributesArray());


    m_ThreadLogHandler.write(ThreadLogHandler.DEBUG,"DMSProvider\tDUA search MaxResults("+searchBean.getMaxSearchResults()+")");
    if (searchBean.getMaxSearchResults()!=null)
        search.setMaxItems(searchBean.getMaxSearchResults().intValue());

    m_ThreadLogHandler.write(ThreadLogHandler.DEBUG,"DMSProvider\tDUA search Next("+searchBean.getNextItem()+")");
    if (searchBean.getNextItem()!=null)
        search.setNextItem(searchBean.getNextItem().intValue());

    m_ThreadLogHandler.write(ThreadLogHandler.DEBUG,"DMSProvider\tDUA search Prev("+searchBean.getPrevItem()+")");
    if (searchBean.getPrevItem()!=null)
       search.setPreviousItem(searchBean.getPrevItem().intValue());

    m_ThreadLogHandler.write(ThreadLogHandler.DEBUG,"DMSProvider\tDUA search SearchLimit("+searchBean.getSearchLimit()+")");
    if (searchBean.getSearchLimit()!=null)
        search.setMaxResults(searchBean.getSearchLimit().intValue());


   m_ThreadLogHandler.write(ThreadLogHandler.DEBUG,"DMSProvider\tDUA search Timeout("+searchBean.getTimeout()+")");
    if (searchBean.getTimeout()!=null)
        search.setTimeout(searchBean.getTimeout().intValue());


    return(search);
  }



}
