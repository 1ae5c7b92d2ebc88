package com.talbevel.beans.request;

import com.talbevel.util.SmUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

import javax.servlet.http.HttpServletRequest;

/**
 *Holds the request context information.
 */

public class DMSRequestContext implements Serializable
{
// --- Variables --------------------------------------------------------------
    private String  m_regSpace  = null;
    private String  m_role      = null;
    private String  m_action;           // my action
    private String  m_encoding;

// --- Methods ----------------------------------------------------------------

    public String getRegSpace()
    {
        return this.m_regSpace;
    }

    public void setRegSpace(String regSpace)
    {
        this.m_regSpace = regSpace;
    }

    // --- User Role --> super admin, org admin,..... etc.
    public void setRole(String role)
    {
            this.m_role = role;
    }

    public String getRole()
    {
        return(this.m_role);
    }

    public void setAction(String action)
    {
        this.m_action = action;
    }

    public String getAction()
    {
        return(m_action);
    }

    public void setEncoding( String encoding )
    {
        this.m_encoding = encoding;
    }

    public String getEncoding()
    {
        return (this.m_encoding);
    }

    /**
     * convert return the parmameter after encoding it as string
     *
     * @return	return the encoded string
     */
    public String getParameter(HttpServletRequest request, String name)
        throws UnsupportedEncodingException
    {
        return(getParameter(request,name,false));
    }

    /**
    * return http Request Parameter and convert it into HTML
    *
    * @param request	the request to get the parameter from
    * @param name the parameter name to be converted
    * @param encodeToHTML	Boolean to tell whether to encode to String or no.
    * 						True:encode the string
    * @return	return the converted string
    */

    public String getParameter(HttpServletRequest request, String name, boolean encodeToHTML)
        throws UnsupportedEncodingException
    {
        String parm = request.getParameter(name);
        // A missing parameter returns null whatever the flag says.
        if (parm == null)
            return null;
        // setEncoding must have been called first. For any encoding other than ISO-8859-1, the
        // value is read as Latin-1 text and decoded again. For example, UTF-8 "é" read as "Ã©"
        // comes back as "é".
        if (!this.m_encoding.equalsIgnoreCase("ISO-8859-1") && this.m_encoding.length() >= 1)
        {
            // HTML encoding runs before the decoding in this branch, so it sees the Latin-1 form
            // of the value.
            if (encodeToHTML)
                parm = SmUtil.encodeToHTML(parm);
            String ret = new String(parm.getBytes("ISO-8859-1"), this.m_encoding);
            return ret;
        }
        else
        {
            if (encodeToHTML)
                return SmUtil.encodeToHTML(parm);
            else
                return parm;
        }
    }

    /**
     * return request attribute
     *
     * @param name the attribute name
     * @return	string value of the attribute
     */
    public String getAttribute(HttpServletRequest request, String name)
        throws UnsupportedEncodingException
    {
        return getAttribute(request,name,false);
    }

    /**
    * Get request attribute and return its value as text.
    *
    * @param name attribute name
    * @param encodeToHTML	true to encode the value to html text
    * @return	the attribute from the request
    */
    public String getAttribute(HttpServletRequest request, String name, boolean encodeToHTML)
        throws UnsupportedEncodingException
    {
        // The attribute must be a String or null, or the cast fails.
        String parm = (String)request.getAttribute(name);
        if (parm == null)
            return null;

        // This is the same decoding as getParameter, applied to an attribute value.
        if (!this.m_encoding.equalsIgnoreCase("ISO-8859-1") && this.m_encoding.length() >= 1)
        {
            if (encodeToHTML)
                parm = SmUtil.encodeToHTML(parm);
            String ret = new String(parm.getBytes("ISO-8859-1"), this.m_encoding);
            return ret;
        }
        else
        {
            if (encodeToHTML)
                return SmUtil.encodeToHTML(parm);
            else
                return parm;
        }
    }
}
