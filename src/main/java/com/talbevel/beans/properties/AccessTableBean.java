package com.talbevel.beans.properties;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * This class represents the access permissions on the attributes/object types.
 * The attributes or object types for which read and write operations are performed 
 * are represented by this class. Access to the values stored in this class is 
 * controlled by an interface called <code>IPropertiesTable</code>. 
 */
public class AccessTableBean  implements IPropertiesTable, Serializable {

    /**
     * The default repositiory type for properties 
     */
   public static String DEFAULT_PRESENTATION_TABLE_TYPE = "presentation"; 

    /**
     * The default repositiory class for properties 
     */
    public static String DEFAULT_PRESENTATION_TABLE_CLASS = "com.talbevel.beans.properties.AccessTableBean";


    /**
     * Hashtable contains all the permissions on a specific object id.
     * Each temp hashtable contains a list of attribute names and their corresponding 
     * ACL.
     */
    private Hashtable Properties;

    /**
     * Create a new initialized AccessTableBean object.
     */
    public AccessTableBean() {
        // Hashtable rejects null keys and values, so every name and object type stored here must
        // be non-null.
        Properties = new Hashtable();
    }

    /**
     * Populate the bean with values.
     *
     * @param spec  the specification of the property.  It is in the format of
     * "objectType, attributeName:attributePermission, attributeName:attributePermission, ...".  The order of
     * attributes is important.
     *
     * A permission of "r" marks the attribute as visible.
     */
    public void setProperty(String spec) {
	// The first comma-separated token is the object type and each later token is one
	// "name:permission" pair. An empty spec, or one made only of commas, makes nextToken throw
	// NoSuchElementException, which is not caught here.
	StringTokenizer objectTypeTok = new StringTokenizer(spec, ",");
	String objectType = objectTypeTok.nextToken().trim();
	String attrName = null;

        if (objectType == null || objectType.equals("") ) {
	    return;
	}


	while(objectTypeTok.hasMoreElements()) {
     	    String v = objectTypeTok.nextToken().trim();
	    attrName = null;
            String attributePermission = null;
            boolean isVisible = false;
            boolean isEditable = false;

     	    StringTokenizer attrAccessTok = new StringTokenizer(v, ":");
	    // Attribute names are lower-cased before use as keys. A pair with no ':' gives the whole
	    // token as the name, and a token of only spaces throws NoSuchElementException here.
	    attrName = attrAccessTok.nextToken().trim().toLowerCase();
	    // A missing permission lands in the catch and keeps the defaults. Any permission other
	    // than "r" leaves the attribute not visible, and isEditable is never set true here. For
	    // example, "user, cn:r, mail:w" stores cn as visible and mail as neither.
	    try {
            	attributePermission = attrAccessTok.nextToken().trim();
		if((attributePermission == null) || attributePermission.equals("")) {
		}
		else if(attributePermission.equalsIgnoreCase("r")) {
		    isVisible = true;
	    	}
    	    }
    	    catch (NoSuchElementException ex) {
    	    }

	    // The property's id is the object type, not the attribute name.
	    AccessProperty attribute = new AccessProperty(objectType, isVisible, isEditable);
     	    // One inner table per attribute name is made on first use and reused for later object
     	    // types. A repeated pair for the same object type replaces the earlier entry.
     	    if (!Properties.containsKey(attrName)) {
            	Hashtable h = new Hashtable();
            	Properties.put(attrName, h );
            }

	    Hashtable temp = (Hashtable)Properties.get(attrName);
	    temp.put(objectType, attribute);
     	} // end while
    } // end setProperty

 
   
    /**
     * Sets the read property to the <code>boolean</code> specified.
     *
     * @param attribute			The attribute name, which is a unique identifier 
     *					for the value.
     * @param objectType		The object type, which is a unique identifier 
     *					for the value.
     * @param isVisible			the specified read property to be set.
     */
     public void setVisible(String objectType, String attribute, boolean isVisible) {
	// Null or empty names are ignored, so no entry is ever made for them.
	if (objectType == null || objectType.equalsIgnoreCase("") || attribute == null || attribute.equalsIgnoreCase("") ) { 
	    return;
	}
	Hashtable temp = null;
	// Only the object type is lower-cased, so the attribute must match the stored key's case
	// exactly.
	objectType = objectType.toLowerCase();
     	temp = (Hashtable) Properties.get(objectType);

        if (temp == null ) {
	    return;
	}
	// Only existing entries are updated, and an unknown attribute is a silent no-op. The editable
	// flag is carried over from the old entry.
	AccessProperty existingAttr = (AccessProperty)temp.get(attribute);
	if (existingAttr == null) {
		return;
	}
	temp.put(attribute, new AccessProperty(attribute, isVisible, existingAttr.isEditable()));
	Properties.put(objectType, temp);    

    } // end setVisible method


    /**
     * Returns the visible(Read) property of the attribute specified.
     *
     * @param attribute		The attribute name, which is a unique identifier 
     *				for the value.
     * @param objectType	The object type, which is a unique identifier 
     *				for the value.
     * @return	visible property of the attribute.
     */
    public boolean getVisible(String objectType, String attribute) {
	// Any missing name or entry reads as not visible instead of throwing.
	if (objectType == null || objectType.equalsIgnoreCase("") || attribute == null || attribute.equalsIgnoreCase("") ) { 
	    return false;
	}
	Hashtable temp = null;
	objectType = objectType.toLowerCase();
     	temp = (Hashtable) Properties.get(objectType);

        if (temp == null ) {
	    return false;
	}
	AccessProperty existingAttr = (AccessProperty)temp.get(attribute);
	if (existingAttr == null) {
		return false;
	}
        return existingAttr.isVisible();
    } // end getVisible method

    /**
     * Returns the Acl table for the specified attribute name.
     *
     * @param key		The key to search the Hashtable
     * @return	ACL table.
     */
    public Hashtable getACL(String key) {
	// Returns null for an unknown key.
	return (Hashtable) Properties.get(key);

    } // end getACL

    /** 
     * Return the entire list of properties as an <code>Hashtable</code>. 
     *
     * @return the entire list of properties in an <code>Hashtable</code>.
     */
    public Hashtable toHashtable() {
	// Returns the live table, not a copy, so changes made through it show up in this bean.
	return Properties;
    }

    /** 
     * Copy all properties in the bean from an <code>IPropertiesTable</code> object.	
     *
     * @param table	The table  
     */
     public void putAll(IPropertiesTable table) {
     	// The argument must be an AccessTableBean or the cast throws ClassCastException. Inner
     	// tables are shared by reference, and equal keys are replaced.
     	Properties.putAll(((AccessTableBean)table).toHashtable());
     }

    /** 
     * Clear all properties in the bean.	
     */
     public void flush() {
     	Properties.clear();
     }

}
