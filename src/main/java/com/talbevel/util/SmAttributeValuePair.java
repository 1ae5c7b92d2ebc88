package com.talbevel.util;

import java.util.Vector;

/**
 * This is a class that represents the information for an ordered list of
 * values for a particular attribute.
 */
public class SmAttributeValuePair {
	/**
	 * Plain data holder with public fields; nothing here checks or fills them.
	 */
	public String        attributeName;
	public boolean       userModifiable;
	public int           orderingValue;
	public Vector        attributeValues;
}
