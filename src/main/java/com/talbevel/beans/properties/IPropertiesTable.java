package com.talbevel.beans.properties;

/**
 * This interface defines a set of  methods that should be implemented by
 * a class that needs to represent a table or dictionary.  It allows access to
 * and storage of data in a generic manner.
 * 
 */
public interface IPropertiesTable {

  /**
   * Populate the table from a description string.
   *
   * @param spec  the data description string.
   */
  public void setProperty(String spec);


  /**
   * Add another table's contents to this table.
   *
   * @param table a table.
   */
  public void putAll(IPropertiesTable table);


  /**
   * Clear the table.
   */
  public void flush();
}
