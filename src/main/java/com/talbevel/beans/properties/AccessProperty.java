package com.talbevel.beans.properties;

/**
 * A class to represent a attibute/object type read/write property.
 */
public class AccessProperty implements java.io.Serializable {

  /**
   * The attribute or object type id of this property.
   */
  private String m_ID;


  /**
   * The read property .
   */
  private boolean m_isVisible;

  /**
   * The write property
   */
  private boolean m_isEditable;


  /**
   * Create a new AccessProperty object with the property.
   *
   * @param id, name of the attribute.
   * @param r  read permission.
   * @param w  write permission.
   */
  public AccessProperty(String id, boolean r, boolean w) {
    // Fields are set only here and there are no setters, so changing a permission means building a
    // new object, as AccessTableBean.setVisible does.
    m_ID = id;
    m_isVisible = r;
    m_isEditable = w; 
  }

  /**
   * Return the id of the attribute to which permission is associated with.
   *
   * @return ID.
   */ 
 
  public String getID() {
    return m_ID;
  }

  /**
   * Return the read permission associated with this object.
   *
   * @return read permission.
   */
  public boolean isVisible() {
    return m_isVisible;
  }

  /**
   * Return the write permission associated with this object.
   *
   * @return write permission.
   */
  public boolean isEditable() {
    return m_isEditable;
  }

}
