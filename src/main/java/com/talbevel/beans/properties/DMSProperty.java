package com.talbevel.beans.properties;

import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * A class to represent a DMS Property.
 */
public class DMSProperty implements java.io.Serializable {

  /**
   * The id of this property.
   */
  private String m_ID;

  /**
   * The attribute's name in the Directory.
   */
  private String m_Attribute;

  /**
   * The value
   */
  private Vector m_values;


  /**
   * Create a new DMSProperty object with the given values.
   *
   * @param id, a key field to identify the property.
   * @param attribute, the attribute's name in Directory.
   * @param values, the values associated with this property.
   */
  public DMSProperty(String id, String attribute, Vector values) {
    // The vector is kept by reference, so later changes the caller makes to it show up in
    // getValues.
    m_ID = id;
    m_Attribute = attribute;
    m_values = values; 
  }

  /**
   * Create a new DMSProperty object with the given values.
   *
   * @param id, a key field to identify the property.
   * @param attribute, the attribute's name in Directory.
   * @param value, the value associated with this property. <code>null</code>
   * means no value has been assigned yet. 
   */
  public DMSProperty(String id, String attribute, String value) {
    m_ID = id;
    m_Attribute = attribute;
    m_values = new Vector();
    // A null value is still added, so the vector holds one null element. getValue then returns
    // null while getValues is not empty.
    m_values.addElement(value); 
  }


  /**
   * Return the key for this property.
   *
   * @return key.
   */
  public String getID() {
    return m_ID;
  }


  /**
   * Return the attribute's name for this property.
   *
   * @return Attribute's name in the Directory.
   */
  public String getAttribute() {
    return m_Attribute;
  }

  /**
   * Return the value of this property.
   *
   * @return value.
   */
  public String getValue() {
        // An empty vector gives null here instead of throwing.
        try {
          return (String) m_values.firstElement();
        }
        catch (NoSuchElementException nse) {
	  return null;
	}

  }

  /**
   * Return the values of this property.
   *
   * @return values.
   */
  public Vector getValues() {
    // Returns the stored vector itself, not a copy.
    return m_values;
  }


}
