package com.talbevel.controller.providers;

import com.talbevel.exceptions.DMSException;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

/**
 * Makes the data providers of the data sources. A provider that cannot start gives its
 * DMSException; any other failure is a DmsFactoryException.
 */
public class DMSDataFactory implements IDMSDataFactory
{
	/**
	 * Create the default DMS provider from its initialization properties
	 */
	public IDMSDataProvider createProvider(Hashtable properties) throws DmsFactoryException, DMSException
	{
		// The class named by DEFAULT_DMS_PROVIDER needs a public constructor that takes one
		// Hashtable, and the properties are handed to it as given.
		try
		{
			return (IDMSDataProvider)Class.forName(IDMSDataProvider.DEFAULT_DMS_PROVIDER)
				.getConstructor(Hashtable.class).newInstance(properties);
		}
		catch (InvocationTargetException e)
		{
			// the provider could not start: its own error says why
			if (e.getCause() instanceof DMSException)
				throw (DMSException)e.getCause();
			throw new DmsFactoryException("cannot create " + IDMSDataProvider.DEFAULT_DMS_PROVIDER + ": " + e.getCause());
		}
		catch (Exception e)
		{
			// This also covers a missing class, a missing constructor, and a class that is not an
			// IDMSDataProvider, which fails the cast with a ClassCastException.
			throw new DmsFactoryException("cannot create " + IDMSDataProvider.DEFAULT_DMS_PROVIDER + ": " + e);
		}
	}
}
