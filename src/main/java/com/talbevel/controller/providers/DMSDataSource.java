/*
 * Forwards each data operation to a provider created by a DMSDataFactory from the constructor's
 * properties, keeping the topography and per-request properties as shared state. setProvider must
 * run before any operation or getRegObject, since these dereference the provider; only
 * DMSException is caught, and other exceptions propagate.
 */
package com.talbevel.controller.providers;

import com.talbevel.beans.navigation.TopographyBean;
import com.talbevel.cache.SelfRegObject;
import com.talbevel.exceptions.DMSException;
import java.util.Hashtable;

/**
 * The data source of a request: it runs the operations of its provider on its
 * topography, with the values set by setProperties (attributes, objectType, dn,
 * searchBean). An operation returns the provider's result, or the DMSException it threw.
 */
public class DMSDataSource implements IDMSDataSource
{
	private Hashtable        m_InitProperties;
	/**
	 * Starts empty, and setProperties replaces it whole rather than merging; with the empty
	 * default, getObjectType throws because objectType is missing.
	 */
	private Hashtable        m_Properties = new Hashtable();
	private DMSDataFactory   m_ProviderFactory;
	private IDMSDataProvider m_Provider;
	private TopographyBean   m_Topography;

	public DMSDataSource(Hashtable initProperties)
	{
		m_InitProperties = initProperties;
	}

	public void setProviderFactory(DMSDataFactory providerFactory)
	{
		m_ProviderFactory = providerFactory;
	}

	public void setProvider(DMSDataFactory providerFactory) throws DMSException, DmsFactoryException
	{
		setProviderFactory(providerFactory);
		// Uses the properties given to the constructor, not the per-request table, so provider
		// creation is independent of later setProperties calls.
		m_Provider = m_ProviderFactory.createProvider(m_InitProperties);
	}

	public IDMSDataProvider getProvider()
	{
		return m_Provider;
	}

	public SelfRegObject getRegObject()
	{
		return m_Provider.getRealmObject().getRegObject();
	}

	public void setTopography(TopographyBean topography)
	{
		m_Topography = topography;
	}

	public TopographyBean getTopography()
	{
		return m_Topography;
	}

	public void setProperties(Hashtable properties)
	{
		m_Properties = properties;
	}

	private int getObjectType()
	{
		// The value must be an Integer: a missing key gives a NullPointerException and any other
		// type a ClassCastException, both raised before the provider is called.
		return ((Integer)m_Properties.get("objectType")).intValue();
	}

	public Object add()
	{
		try
		{
			return m_Provider.add(m_Topography, m_Properties.get("attributes"), getObjectType());
		}
		catch (DMSException e)
		{
			return e;
		}
	}

	public Object modify()
	{
		try
		{
			return m_Provider.modify(m_Topography, m_Properties.get("attributes"), getObjectType());
		}
		catch (DMSException e)
		{
			return e;
		}
	}

	public Object get()
	{
		try
		{
			return m_Provider.get(m_Topography, m_Properties.get("dn"), getObjectType());
		}
		catch (DMSException e)
		{
			return e;
		}
	}

	public Object delete()
	{
		try
		{
			return m_Provider.delete(m_Topography, m_Properties.get("dn"), getObjectType());
		}
		catch (DMSException e)
		{
			return e;
		}
	}

	public Object search()
	{
		try
		{
			return m_Provider.search(m_Topography, m_Properties.get("searchBean"));
		}
		catch (DMSException e)
		{
			return e;
		}
	}
}
