/*
 * Reads the self-registration settings of one realm from an SmDmsContext once, at construction,
 * and keeps the realm, user directory, DMS directory, configuration and API connection for later
 * use. From those shared pieces it builds per-call SmApiSession, SmDmsDirectory and
 * SmDmsOrganization objects for a given session string, so each caller works through its own
 * session while the connection is reused. The organization at the user directory's search root is
 * also built once with the context's own directory and served when no session is given.
 */
package com.talbevel.cache;

import com.talbevel.beans.navigation.TopographyBean;
import com.talbevel.exceptions.DMSException;
import com.talbevel.log.LogHandler;
import com.talbevel.sdk.apiutil.SmApiConnection;
import com.talbevel.sdk.apiutil.SmApiException;
import com.talbevel.sdk.apiutil.SmApiSession;
import com.talbevel.sdk.dmsapi.SmDmsConfig;
import com.talbevel.sdk.dmsapi.SmDmsContext;
import com.talbevel.sdk.dmsapi.SmDmsDirectory;
import com.talbevel.sdk.dmsapi.SmDmsOrganization;
import com.talbevel.sdk.policyapi.SmRealm;
import com.talbevel.sdk.policyapi.SmSelfReg;
import com.talbevel.sdk.policyapi.SmUserDirectory;

/**
 * Self-registration details read from the DMS context: template directory, welcome page,
 * user directory and the directory and organization objects of the realm.
 */
public class SelfRegObject {

    private UserDirectoryObject    m_UserDirectory;
    private String                 m_WelcomeUrl;
    private String                 m_TemplateDir;

    private  String             m_SessionId;
    private  SmUserDirectory    m_SmUserDirectory;
    private  SmDmsDirectory     m_SmDmsDirectory;
    private  SmDmsOrganization  m_SmDmsOrganization;
    private  SmApiConnection    m_SmApiConnection;
    private  SmDmsContext        m_SmDmsContext;
    private  SmRealm            m_SmRealm;
    private  SmDmsConfig        m_SmDmsConfig;
    private  String             m_DMSAdminSessionSpec;


    public SelfRegObject(SmDmsContext realm)
    {
        m_SmDmsContext = realm;
        // The context must be non-null; every field below is read from it, so a null context fails
        // here with NullPointerException.
        m_SmRealm = m_SmDmsContext.getRealm();

        m_SmDmsConfig = m_SmDmsContext.getDmsDirectory().getDmsConfig();
        SmSelfReg selfReg = m_SmDmsContext.getSelfReg();

        m_SmUserDirectory = m_SmDmsContext.getDmsDirectory().getUserDirectory();
        m_SmDmsDirectory = m_SmDmsContext.getDmsDirectory();

        m_TemplateDir = selfReg.getTemplatePath();
        m_WelcomeUrl = selfReg.getWelcomePathProvider();

        selfReg.getEnableLogging();

        // get the user namespace
        m_UserDirectory = new UserDirectoryObject();
        m_UserDirectory.setName(m_SmUserDirectory.getName());
        // The search root doubles as the base DN and as the DN of the default organization built
        // below.
        m_UserDirectory.setBaseDn(m_SmUserDirectory.getSearchRoot());
        m_UserDirectory.setGuid(m_SmUserDirectory.getGuidAttr());
        LogHandler.getInstance().write("GUID IS " + m_UserDirectory.getGuid());
        m_UserDirectory.setChallengeResponse(m_SmUserDirectory.getChallengeRespAttr());

        m_SmApiConnection = m_SmDmsDirectory.getApiSession().getApiConnection();

        try {
            // If this fails, getDmsOrganization(null) later returns null.
            m_SmDmsOrganization = m_SmDmsDirectory.newOrganization(m_SmUserDirectory.getSearchRoot());
        } catch (SmApiException e)
        {
            // the default organization stays unset
        }

        LogHandler.getInstance().write( "ChallengeResponse attr is " + m_UserDirectory.getChallengeResponse());


    }

    public void             setWelcomeUrl(String welcomeurl) { m_WelcomeUrl = welcomeurl; }
    public String           getWelcomeUrl()                  { return m_WelcomeUrl; }
    public void             setTemplateDir(String dir)       { m_TemplateDir = dir; }
    public String           getTemplateDir()                 { return m_TemplateDir; }
    public UserDirectoryObject getUserDirectory()            { return m_UserDirectory; }

    public  SmDmsOrganization getDmsOrganization(String smSession)
    {
        // no session given - use the default organization
        if (smSession == null) {
            return m_SmDmsOrganization;
        }

        SmApiSession tmpSession = null;
        SmDmsOrganization tmpOrg = null;

        // Each call wraps the given session string in a new SmApiSession over the shared
        // connection, so the directory and organization act under that session rather than the
        // context's.
        tmpSession = new SmApiSession(m_SmApiConnection, smSession);

        SmDmsDirectory dir = new SmDmsDirectory(tmpSession, m_SmRealm, m_SmUserDirectory, m_SmDmsConfig);

        try
        {
            tmpOrg = dir.newOrganization(m_SmUserDirectory.getSearchRoot());
        } catch (SmApiException e)
        {
            DMSException ex = new DMSException(e);
            // Failures are logged and null is returned instead of thrown.
            LogHandler.getInstance().write("SelfRegObject: " + ex.getLocalizedMessage());
        }
        return tmpOrg;
    }

    public  SmDmsOrganization getDmsOrganization(TopographyBean bean, String smSession)
    {

        SmApiSession tmpSession = null;
        SmDmsOrganization tmpOrg = null;

        tmpSession = new SmApiSession(m_SmApiConnection, smSession);

        SmDmsDirectory dir = new SmDmsDirectory(tmpSession, m_SmRealm, m_SmUserDirectory, m_SmDmsConfig);

        try
        {
            String orgDn = bean.getOrgDn();
            String searchRoot = m_SmUserDirectory.getSearchRoot();
            // The text "none", in any case, selects the search root; otherwise orgDn is prefixed,
            // e.g. "ou=Sales" with root "o=corp" gives "ou=Sales,o=corp". A null bean or orgDn
            // throws NullPointerException, which the catch below does not handle.
            if (orgDn.equalsIgnoreCase("none")) {
              tmpOrg = dir.newOrganization(searchRoot);
            } else {
              StringBuffer buf = new StringBuffer().append(orgDn).append(",").append(searchRoot) ;
              tmpOrg = dir.newOrganization(buf.toString());
            }
        } catch (SmApiException e)
        {
            DMSException ex = new DMSException(e);
            LogHandler.getInstance().write("SelfRegObject: " + ex.getLocalizedMessage());
        }
        return tmpOrg;
    }


    /**
     * Builds a fresh directory bound to a new session for the given session string on every call;
     * nothing is cached.
     */
    public synchronized  SmDmsDirectory getDmsDirectory(String smSession) {
        // Create a new SmSession for this DMSDirectory
        SmApiSession  tmpApiSession = null;
        tmpApiSession = new SmApiSession(m_SmApiConnection, smSession);

        return new SmDmsDirectory(tmpApiSession, m_SmRealm, m_SmUserDirectory, m_SmDmsConfig);
    }

    public SmDmsDirectory getDmsDirectory()
    {
        // Returns the context's directory as read at construction, not one bound to a caller's
        // session.
        return m_SmDmsDirectory;
    }



    public void setDMSAdminSessionSpec(String sessionSpec)
    {
        // Only stored and returned here; this object does not use it itself.
        m_DMSAdminSessionSpec = sessionSpec;
    }

    public String getDMSAdminSessionSpec()
    {
        return m_DMSAdminSessionSpec;
    }
}
