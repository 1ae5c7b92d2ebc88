package com.talbevel.beans.properties;

import com.talbevel.controller.providers.DMSDataSourceConfig;
import com.talbevel.exceptions.DMSException;
import com.talbevel.log.LogHandler;
import com.talbevel.util.SmUtil;

import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * A manager for fetching and putting entity properties into a <code>DMSTableBean</code>   
 * instance. An object of this class facilitates loading and saving of an entity 
 * from (to) the repository.
 *
 * @see DMSTableBean 
 */
public class ObjectTableManager extends TableManager {

    /**
     * The encoding used by parameter values.  The default value of this
     * property is "ISO-8859-1".
     */
    private String m_Encoding = "ISO-8859-1";

    /**
     * Create a new ObjectTableManager object with the given properties table.
     *
     * @param table, a DMS table.
     */
    public ObjectTableManager(IPropertiesTable table) {
	super(table);
    }


    /**
     * Create a new ObjectTableManager object with the given registry  and
     * entity type.  The default values are used for the tables.
     *
     * @param regSpace, the registry space in which to search for the default
     * table specifications.
     * @param tableType table type.
     * @param tableClassName, the class of the table.
     * @param objectName, the name of the entity.
     */
    public ObjectTableManager(String regSpace, String tableType, String tableClassName,
			 String objectName)
				throws NullPointerException, DMSException
    {
        super(regSpace, tableType, tableClassName, objectName);
    }


    /**
     * Set the encoding used by the parameter values.
     * 
     * @param encoding, the specified encoding.
     */
    public void setEncoding(String encoding) {
        m_Encoding = encoding;
    }

    /**
     * Return the encoding used by the parameter values.
     */
    public String getEncoding() {
        return m_Encoding;
    }

    /**
     * Fill the internal properties table with values from a request.
     * Required atributes will be read from the request.
     *
     * @param request, an HTTPRequest
     */
    public  Hashtable fillTableFromRequest(HttpServletRequest request, Vector excAttribs, Vector optionalAttributes) {
	// Passes isPassword as true, which turns off the REMOVE_VALUE handling for ordinary
	// attributes.
	return fillTableFromRequest(request, excAttribs, optionalAttributes, true);
    }

    /**
     * Fill the internal properties table with values from a request.
     * Required atributes will be read from the request.
     *
     * @param request, an HTTPRequest.
     * @param isPassword flag 
     */
    public  Hashtable fillTableFromRequest(HttpServletRequest request, Vector excAttribs, Vector optionalAttributes, boolean isPassword) {
	// Returns a new table keyed by the attribute name from DMSTableBean.getAttribute, each value a
	// Vector. Keys with a usable request parameter are also appended to optionalAttributes, which
	// must then be non-null.
	DMSTableBean bean;
	String key, value;
	Hashtable set = new Hashtable();
	bean = (DMSTableBean) getPropertiesTable();
	Hashtable table = bean.toHashtable();

	Enumeration keys = table.keys();

	// get all required attributes.
	while(keys.hasMoreElements()) {
	    key = (String)keys.nextElement();
	    // Skip excluded attributes.
	    if((excAttribs != null) &&   excAttribs.contains(key)) {
		continue;
	    }
	    value = bean.getAttribute(key);	
	    // The object class, and keys whose parameter is absent or the text "null", are not read
	    // from the request.
	    if((key.equalsIgnoreCase("objectClass")) || (key.equalsIgnoreCase("OBJECTCLASS"))
			|| value == null || value.equals("") || request.getParameter(key) == null || request.getParameter(key).equalsIgnoreCase("null")) {
			
		if(key.equalsIgnoreCase("OBJECTCLASS") ) {
		    // read objectclass value from the config file to get the right case
		    Vector oClasses = bean.getValues(key);
		    // Stored under the lower-cased key, not the attribute name, using the configured
		    // vector itself.
		    set.put(key.toLowerCase(), oClasses);
		}
	    }
	    else {

		optionalAttributes.add(key);
		
		// An empty parameter adds nothing unless isPassword is false and INFO_<key> is
		// REMOVE_VALUE. The attribute is then written as a single empty string.
		if(request.getParameter(key).equals("") || request.getParameter(key) == null) {
		    if(!isPassword && (request.getParameter("INFO_" +
					     key) != null) &&
					       request.getParameter("INFO_" +
					     key).equals("REMOVE_VALUE")) {
			// remove the existing value for the attribute.
			set.remove(value);
        		Vector attributeValueVector = new  Vector();
			attributeValueVector.add("");    
			set.put(value, attributeValueVector);
			LogHandler.getInstance().write(LogHandler.DEBUG, 
						   "Replaced value for " +value + " with an emppty space");

		    }
		}
		else {
		    String parameterValue = request.getParameter(key);

		    try {
			if(parameterValue != null) {
			    // Parameter bytes are taken as decoded with ISO-8859-1 and are decoded again with
			    // m_Encoding. For example, the UTF-8 bytes C3 A9 first read as two characters and
			    // here become one "é".
			    if (!m_Encoding.equals("ISO-8859-1")) {
				parameterValue = new String(parameterValue.getBytes("ISO-8859-1"), m_Encoding);
			    }
			}		    
	            } catch(UnsupportedEncodingException  ex) {
    	                LogHandler.getInstance().write(LogHandler.DEBUG, 
		            "Could not convert parameter value " + ex.getMessage()); 
	            }
		    Vector attributeValueVector = new  Vector();
		    attributeValueVector.addElement(parameterValue);
		    set.put(value, attributeValueVector);
		}
	    }

	}

	// The secret answer is stored under the key named by the request attribute challengeResponse.
	// Without that attribute nothing is added.
	String secretAnswerPair = request.getParameter(DMSDataSourceConfig.SECRETANSWERPAIR );
	if(secretAnswerPair != null) {
	    // A non-empty answer replaces any entry. An empty one writes an empty-string value only
	    // when INFO_SECRETANSWERPAIR is REMOVE_VALUE.
	    if(!secretAnswerPair.equals("")) { 
		// fill the value for the challenge response only if not equal to null
		Vector attributeValueVector = new  Vector();

    		String parameterValue = request.getParameter(DMSDataSourceConfig.SECRETANSWERPAIR);

 		try {
			if(parameterValue != null) {
			    if (!m_Encoding.equals("ISO-8859-1")) {
          			parameterValue = new String(parameterValue.getBytes("ISO-8859-1"), m_Encoding);
			    }
			}
	        } catch(UnsupportedEncodingException  ex) {
    	            LogHandler.getInstance().write(LogHandler.DEBUG, 
		            "Could not convert parameter value " + ex.getMessage()); 
	        }

		
		attributeValueVector.addElement(parameterValue);
		String keyValue = (String)request.getAttribute("challengeResponse");
		if(keyValue != null) {
		    set.put(keyValue, attributeValueVector);
		}
	    }
	    else {
		Vector attributeValueVector = new  Vector();
		String key1 = request.getParameter("INFO_SECRETANSWERPAIR");
		String keyValue = (String)request.getAttribute("challengeResponse");
		if(key1 != null) {
		    if(key1.equals("REMOVE_VALUE") && keyValue != null) {
			// remove the existing value for the attribute.
			set.remove(keyValue);
        		attributeValueVector.add("");   
			set.put(keyValue, attributeValueVector);
			LogHandler.getInstance().write(LogHandler.DEBUG, 
						   "Replaced value for " +keyValue + " with an emppty space");

		    }
		}
	    }
	}

	return set;

    }


    /**
     * Fill the internal Hashtable object with attribute value pairs obtained
     * from the repository.
     *
     * @param fromObject, object table obtained from DMS method call.
     * @param optionalAttributes Vector containing the optional attributes.
     */
    public  void fillTableValuesFromObject(Hashtable fromObject, Vector optionalAttributes ) {
	// Copies the first repository value of each configured key into the bean, HTML-encoded and
	// looked up by attribute name. Keys go into optionalAttributes even when the object has no
	// value for them, and the object class is skipped.
	DMSTableBean bean;
	String key, value;
	String encodedValue;
	bean = (DMSTableBean) getPropertiesTable();
	Hashtable table = bean.toHashtable();
	Enumeration keys = table.keys();
	Vector attributeValues = null;
	while(keys.hasMoreElements()) {
	    key = (String)keys.nextElement();
	    if (key.equalsIgnoreCase("objectClass") || key.equalsIgnoreCase("OBJECTCLASS")) {
		continue;
	    }	
	    optionalAttributes.add(key);
	    attributeValues = (Vector)fromObject.get(bean.getAttribute(key));
	    if (attributeValues == null || attributeValues.isEmpty()) {
		continue;
	    }
	    // Only the first value is used, and a null first value becomes an empty string.
	    value = (String) attributeValues.elementAt(0);
	    if (value == null ) {
		value = "";
	    }
	    if (value != null) {
		encodedValue = SmUtil.encodeToHTML(value);
	        // Only values of keys already present are replaced, so no key is added while the same
	        // table is being enumerated.
	        bean.setValue(key, encodedValue);
	    }
	}
   }

    /*
     * getAttribute : get the correct attribute name from name.
     */
    public   String getAttribute(String name) {

	DMSTableBean bean;
	bean = (DMSTableBean) getPropertiesTable();
	String attribute = null;
	// Null when no table is loaded, otherwise the configured attribute name or the name itself.
	if(bean != null) {
	    attribute = bean.getAttribute(name);
	}
	return attribute;
    }

    


}
