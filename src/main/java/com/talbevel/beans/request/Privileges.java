package com.talbevel.beans.request;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/**
 *Figure out the system privileges
 */
public class Privileges
{
    public static final String SUPER_ADMIN = "admin";       // super admin
    public static final String ORG_ADMIN   = "orgadmin";    // org admin
    public static final String SELF_ADMIN  = "selfadmin";   // self admin
    public static final String SELF_REG    = "selfreg";     // self register
    public static final String LAUNCH      = "launch";      // launch
    public static final String DEFAULT_REGSPACE = "0";     // Default Reg space

    private String             m_privilege; // privilege
    private HttpServletRequest m_httpRequest;
    private String             m_regSpace = DEFAULT_REGSPACE;

    /**
     * The privilege and reg space come from the first two segments between the first and last '/',
     * so "/admin/5/form.do" gives "admin" and "5". With fewer than two slashes the privilege is
     * SELF_REG.
     */
    public Privileges(String requestURL)
    {
        String slash="/";
        int findex = requestURL.indexOf(slash);     // get the first index of the '/'
        int lindex = requestURL.lastIndexOf(slash); // get the last index of the '/'

        if ( findex == lindex )
        {
            m_privilege =  SELF_REG ;
            return;
        }
        else
        {
            StringTokenizer st = new StringTokenizer(requestURL.substring(findex + 1,lindex), "/");
            m_privilege = st.hasMoreTokens() ? st.nextToken() : SELF_REG; // get the value of the privilege
            // Only the privilege is lower-cased. Segments after the second are ignored.
            m_privilege = m_privilege.toLowerCase(); // convert to lower case

            if (st.hasMoreTokens())
                m_regSpace = st.nextToken();
            return;
        }

    }

    public String getPrivilege()
    {
        return( this.m_privilege );
    }

    public String getRegSpace()
    {
            return (this.m_regSpace );
    }
}
