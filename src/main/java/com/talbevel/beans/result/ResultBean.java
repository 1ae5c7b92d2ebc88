package com.talbevel.beans.result;

import com.talbevel.exceptions.DMSException;
import com.talbevel.log.LogHandler;
import com.talbevel.util.SmUtil;

/**
 *ResultBean:
 *Handles the results of the actions , presentation logic
 * Holds the results of a DMS operation. Holds an on-screen result message and if there
 * is an error, holds a DMS exception.
 */

public class ResultBean
{
        /**
         * getError returns one of these values. Only setException sets ERROR, and nothing sets it
         * back.
         */
        static public final int NOERROR = 0;
        static public final int ERROR   = 1;

        private String      m_messageCode;
        private DMSException    m_exception;      // The exception itself
        private String      m_action;         // Jsp/.do file
        private int         m_isError = NOERROR;     // 1 = error
        private String      m_forwardLink;
        private String      m_parameter;
        /**
         * Stays "None" until setStatus is called.
         */
        private String      m_status = "None";// Status of the result bean
        private String      m_errorPage;

    public void setErrorPage(String category, String page)
    {
        // The category carries its own slashes, so "/user/" and "page.jsp" give
        // "/servlet/DMS/user/page.jsp".
        this.m_errorPage = "/servlet/DMS" + category + page;
        LogHandler.getInstance().write(LogHandler.DEBUG, "error page is " + this.m_errorPage);
    }

    public void setErrorPage(String errorpage)
    {
        this.m_errorPage = errorpage;
    }

    public String getErrorPage()
    {
        return(this.m_errorPage);
    }

    /**
    * Set status of the result bean;
    *
    * @param status status of the action
    */
    public void setStatus(String status)
    {
        this.m_status = status;
    }

    /**
    * Get status of the result bean;
    *
    * @return status of the action
    */
    public String getStatus()
    {
        // Status, message code, action and parameter come back HTML-encoded. The forward link,
        // error page and exception come back as stored.
        return SmUtil.encodeToHTML(this.m_status);
    }

    /**
    * Set Exception and change isError to 1;
    *
    * @param exc SM exception
    */
    public void setException(DMSException exc)
    {
        // Marks the bean as an error even when exc is null.
        this.m_isError = ERROR;
        this.m_exception = exc;
    }

    /**
    * Get exception;
    *
    * @return com.talbevel.exceptions.DMSException
    */
    public DMSException getException()
    {
        return(m_exception);
    }

    /**
    * Set message code;
    *
    * @param messageCode message code
    */
    public void setMessageCode(String messageCode)
    {
        m_messageCode = messageCode;
    }

    /**
    * Get message number;
    *
    * @return m_messageCode message number
    */
    public String getMessageCode()
    {
        return SmUtil.encodeToHTML(this.m_messageCode);
    }

    /**
    * Set action (jsp/.do);
    *
    * @param action Action name..jsp/.do
    */
    public void setAction(String action)
    {
        m_action = action;
    }

    /**
    * Get the requested action;
    *
    * @return	the requested action
    */
    public String getAction()
    {
        return SmUtil.encodeToHTML(this.m_action);
    }

    /**
    * Get Error indicator;
    *
    * @return 1 for error, 0 for no error
    */
    public int getError()
    {
        return(m_isError);
    }

    /**
    * Get forward Link
    *
    * @return 	forward link
    */
    public String getForwardLink()
    {
        return(m_forwardLink);
    }

    /**
    * Set forward Link
    *
    * @param category Category "/profile/" or "/user/"
    * @param page Page name [userprofileform.jsp]
    */
    public void setForwardLink(String category, String page)
    {
        // Uses the same prefix as setErrorPage, so "/profile/" and "userprofileform.jsp" give
        // "/servlet/DMS/profile/userprofileform.jsp".
        m_forwardLink = "/servlet/DMS" + category + page;
    }

    /**
    * Set forward Link
    *
    * @param forwardLink
    * (m_forwardLink = forwardLink )
    */
    public void setForwardLink(String forwardLink)
    {
        // Stored as given, without the "/servlet/DMS" prefix.
        m_forwardLink = forwardLink;
    }

    /**
    * Set parameter to be used to pass information( key-value pairs).
    *
    * @param parameter (multiple  key=value pairs)
    */

    public void setParameter(String parameter)
    {
        m_parameter = parameter;
    }

    /**
    * Get parameter used to pass information, HTML encoded.
    *
    * @return parameter ((multiple  key=value pairs))
    */

    public String getParameter()
    {
        return SmUtil.encodeToHTML(m_parameter);
    }

}
