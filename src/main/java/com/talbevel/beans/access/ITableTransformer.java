/*
 * Supplies the access and object property tables and converts between request parameters, a field
 * list, and an ACL hash of table values.
 */
package com.talbevel.beans.access;

import com.talbevel.beans.properties.AccessTableBean;
import com.talbevel.beans.properties.DMSTableBean;

import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public interface ITableTransformer {

	DMSTableBean getObjectPropertiesTable();

	AccessTableBean getAccessPropertiesTable();

	Hashtable createObjectTableFromRequest(HttpServletRequest request, Vector fields);

	void setTableValuesFromObject(Hashtable aclHash, Vector fields);
	
}
