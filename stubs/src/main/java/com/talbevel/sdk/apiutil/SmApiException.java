package com.talbevel.sdk.apiutil;

/**
 * Stand-in for the SiteMinder SDK (stubs/): a failed call to the policy server.
 */
public class SmApiException extends Exception
{
	private int m_Facility;
	private int m_Status;

	public SmApiException(int facility, int status, String message)
	{
		super(message);
		m_Facility = facility;
		m_Status = status;
	}

	public int getFacility()
	{
		return m_Facility;
	}

	public int getStatus()
	{
		return m_Status;
	}

	public int getReason()
	{
		return 0;
	}

	public int getSeverity()
	{
		return 3;
	}
}
