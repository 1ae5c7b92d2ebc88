package com.talbevel.controller.providers;

import java.util.Hashtable;

/**
 * Makes the data providers of the data sources.
 */
public class DMSDataFactory implements IDMSDataFactory
{
	/**
	 * Create the default DMS provider from its initialization properties
	 */
	public IDMSDataProvider createProvider(Hashtable properties) throws DmsFactoryException
	{
		try
		{
			return (IDMSDataProvider)Class.forName(IDMSDataProvider.DEFAULT_DMS_PROVIDER)
				.getConstructor(Hashtable.class).newInstance(properties);
		}
		catch (Exception e)
		{
			throw new DmsFactoryException("cannot create " + IDMSDataProvider.DEFAULT_DMS_PROVIDER + ": " + e);
		}
	}
}
