/*
 * Declares a data source configured by factory and properties, exposing parameterless
 * add/modify/get/delete/search.
 */
package com.talbevel.controller.providers;

import java.util.Hashtable;

public interface IDMSDataSource
{
	void setProviderFactory(DMSDataFactory providerFactory);
	void setProperties(Hashtable properties);
	
	Object add();
	Object modify();
	Object get();
	Object delete();
	Object search();
}
