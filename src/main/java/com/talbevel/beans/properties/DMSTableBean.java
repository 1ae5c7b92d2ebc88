package com.talbevel.beans.properties;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class is used for storing (key, value) pairs for either a Directory
 * attribute or an object type. It is also used for representing entities
 * in the repository, user, role, group, etc.   The beans stores the name of
 * the entity as well as all the attributes names and values for that entity.
 * Access to values stored in this class is controlled by the interface
 * <code>IPropertiesTable</code>.
 */
public class DMSTableBean implements IPropertiesTable,Serializable{

    /**
     * The repositiory type for properties related to entity table definitions.
     * This is to enable or disable an attribute in an object type or to set
     * restrictions for commonly used attributes such as name or description.
     */
    public static String DEFAULT_OBJECT_TABLE_TYPE = "tables";

    /**
     * The repositiory type for properties related to DMSTable.
     */
    public static String DEFAULT_OBJECT_TABLE_CLASS = "com.talbevel.beans.properties.DMSTableBean";

    /**
      * Hashtable contains all the entity-specific properties for all entities.
      * to their corresponding Values.
      */
    private Hashtable Properties;

    /**
     * Create a new initialized DMSTableBean.
     */
    public DMSTableBean() {
        Properties = new Hashtable();
    }

    /**
     * Populate the bean with values.
     *
     * @param spec  the specification of the property.  It is in the format of
     * "id, attribute, value".  Value can contain commas, in which case each value
     * is assigned to this property.
     */
    public void setProperty(String spec) {
	// The spec needs at least an id and an attribute token, or nextToken throws
	// NoSuchElementException. Only these two are trimmed and value tokens keep their spaces. Empty
	// tokens are skipped, so "a,,b" gives two values.
	StringTokenizer st = new StringTokenizer(spec, ",");
	String id = st.nextToken().trim();
	// For example, "cn, commonName, a, b" gives id "cn", attribute "commonName" and the values "
	// a" and " b".
	String attrValue = st.nextToken().trim();
        String value = null;
        try {
	    // With no third token, value stays null and is stored as a single null element.
	    value= st.nextToken();
        } catch (NoSuchElementException ex) {}
        DMSProperty property;
	// Two or more value tokens are kept together in a vector. Exactly one goes through the
	// single-value constructor.
	if (st.hasMoreTokens()) {
	    Vector values = new Vector();
 	    values.addElement(value);
	    while (st.hasMoreTokens()) {
								 values.addElement(st.nextToken());
	    }
            property = new DMSProperty(id, attrValue, values);
	}
	else {
	    property = new DMSProperty(id, attrValue, value);
        }

        // A repeated id replaces the earlier property.
        Properties.put(id, property);
    }

    /**
     * Sets the Value of the specified attribute.
     * A call sets the  Value using an attribute name.
     *
     * @param key		The key, which is a unique identifier for the attribute.
     * @param value		The attribute value
     */
    public void setValue(String key, String value) {
        // Only existing keys are updated and keep their attribute name. An unknown key is ignored,
        // so setValue never adds entries.
        DMSProperty property = (DMSProperty) Properties.get(key);
       if (property != null) {
          DMSProperty dmsprop = new DMSProperty(key, property.getAttribute(), value);
	  Properties.put(key, dmsprop);
       }
    }

    /**
     * Sets the Value of the specified attribute.
     * A call sets the  Value using an attribute name.
     *
     * @param key		The key, which is a unique identifier for the attribute.
     * @param values		The attribute values
     */
    public void setValue(String key, Vector values) {
        DMSProperty property = (DMSProperty) Properties.get(key);
	if(property != null) {
	    // As above, but the caller's vector is stored by reference.
	    DMSProperty dmsprop = new DMSProperty(key, property.getAttribute(),values);
	    Properties.put(key,dmsprop);
	}
    }


    /**
     * Returns the Value of the attribute specified.
     *
     * @param key		The key, which is a unique identifier for the attribute.
     * @return	The attribute value.
     */
    public String getValue(String key) {
        String value = null;
        DMSProperty property = (DMSProperty) Properties.get(key);
      
	if (property != null) {
	      // Null for an unknown key or for a property whose vector is empty.
	      value = property.getValue();      
        }
 	return value;
    }


    /**
     * Returns the Value of the attribute specified.
     *
     * @param key		The key, which is a unique identifier for the attribute.
     * @return	The attribute value.
     */
    public Vector getValues(String key) {
	DMSProperty property = (DMSProperty) Properties.get(key);
	if (property != null) 
	   return  property.getValues();
	// An unknown key gives a new empty vector rather than null.
	return new Vector();
    }

    /**
     * Returns the attribute of the object specified.
     *
     * @param key		The key, which is the object name.
     * @return	The attribute name.
     */
    public String getAttribute(String key) {
        String attribute = null;
	DMSProperty property = (DMSProperty) Properties.get(key);
	if (property != null) {
	    attribute = property.getAttribute();
	}
	// When no attribute name is configured, the key itself serves as the attribute name.
	return  ((attribute == null) || attribute.equals("") ) ? key: attribute;
    }


    /**
     * Return the entire list of properties as a <code>Hashtable</code>.
     *
     * @return the entire list of properties as a <code>Hashtable</code>.
     */
    public Hashtable toHashtable() {
	return Properties;
    }

    /**
     * Copy all properties in the bean from an <code>IPropertiesTable</code> object.
     *
     * @param table	The table
     */
    public void putAll(IPropertiesTable table) {
    	// The argument must be a DMSTableBean or the cast throws ClassCastException. Properties
    	// are shared by reference, not copied.
    	Properties.putAll(((DMSTableBean)table).toHashtable());
    }

    /**
   * Clear all properties in the bean.
   */
  public void flush() {
    Properties.clear();
  }

}
