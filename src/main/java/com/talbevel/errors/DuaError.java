/*
 * Holds an error code, a message, positional arguments and a free-form attribute map.
 * readAttributes fills all of them from one parameter Hashtable: it copies every entry into the
 * attribute map, then reads "errorid", "nArg" and "Arg1" through "ArgN". getArgument is
 * zero-based, so index 0 returns the value stored under "Arg1".
 */
package com.talbevel.errors;

import com.talbevel.log.LogHandler;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class DuaError {

    private String       m_ErrorCode;     // error code String
    private String       m_ErrorMsg;      // error message String
    private int          m_NumberOfArguments;
    private Vector       m_ErrorArguments;

    // attributes
    private Hashtable    m_Attributes = new Hashtable(25);

    /**
     * Example: errorid=E7, nArg="2", Arg1="a" and Arg2="b" give two arguments, and getArgument(1)
     * returns "b". With errorid set, nArg must be a decimal string, or new Integer throws
     * NumberFormatException. Without errorid the code becomes null, and arguments from any earlier
     * call remain.
     */
    public void readAttributes(Hashtable parameters) {
        copyAttributes(parameters, m_Attributes);
        getAttributes();

        m_ErrorCode = (String) parameters.get("errorid");

        if (m_ErrorCode == null)
          return;

        LogHandler.getInstance().write(LogHandler.DEBUG, "DuaError\terror code is " + m_ErrorCode);

        String argNumber = (String) parameters.get("nArg");
        LogHandler.getInstance().write(LogHandler.DEBUG,"DuaError\targ num is " + argNumber);
        m_NumberOfArguments = new Integer(argNumber).intValue();
        m_ErrorArguments    = new Vector();
        for (int i = 0; i < m_NumberOfArguments; i++) {
            // A missing ArgK entry is stored as null, so the vector always holds exactly nArg
            // elements.
            String arg = (String) parameters.get("Arg" + (i + 1));
            LogHandler.getInstance().write(LogHandler.DEBUG, "DuaError\tArg" + (i+1) + " is " + arg);
            m_ErrorArguments.addElement(arg);
        }
    }

    /**
     * keys() and elements() are walked in step, which pairs each key with its value only because a
     * Hashtable enumerates both in the same order. The target is cleared first, so the copy
     * replaces earlier attributes instead of merging with them.
     */
    private void copyAttributes(Hashtable fromHash, Hashtable toHash) {
        toHash.clear();
        if (fromHash.size() < 1) return;
        Enumeration names = fromHash.keys();
        Enumeration values = fromHash.elements();
        while (values.hasMoreElements()) {
            toHash.put(names.nextElement(), values.nextElement());
        }
    }

    public Hashtable getAttributes() {
        return m_Attributes;
    }

    /**
     * This replaces the map reference, so a later readAttributes clears and refills the caller's
     * own Hashtable.
     */
    public void setAttributes(Hashtable attributes){
        m_Attributes = attributes;
    }

    public void clearAttributes() {
        m_Attributes.clear();
    }

    public void setAttribute(String attributeName, Object attributeValue) {
        m_Attributes.put(attributeName, attributeValue);
    }

    /**
     * A missing attribute yields an empty string instead of null, so callers can print it
     * directly.
     */
    public Object getAttribute(String AttributeName) {
        Object value = m_Attributes.get(AttributeName);
        if (value == null) return "";
        return value;
    }
    // simple get/set methods
    public String getErrorCode() {
        return m_ErrorCode;
    }
    public void setErrorCode(String errorCode) {
        m_ErrorCode = errorCode;
    }
    public String getErrorMsg() {
        return m_ErrorMsg;
    }
    public void setErrorMsg(String errorMsg) {
        m_ErrorMsg = errorMsg;
    }
    /**
     * This is zero until readAttributes has run with an errorid present.
     */
    public int getNumberOfArguments() {
        return m_NumberOfArguments;
    }
    /**
     * Returns null when no arguments were read or the index is not below the count, e.g. index 2
     * with two arguments.
     */
    public Object getArgument(int index) {
        if ((m_ErrorArguments == null) || (m_ErrorArguments.size() <= index)) return null;
        String arg = (String)m_ErrorArguments.elementAt(index);
        return arg;
    }
}
