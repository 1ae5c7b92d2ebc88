package com.talbevel.sdk.apiutil;

import java.util.Hashtable;

/**
 * Stand-in for the SiteMinder SDK (stubs/): the result of a call, a success unless it
 * was made with a facility and status. Results compare by facility and status.
 */
public class SmApiResult
{
	public static final int FACILITY_POLICY_API = 4;
	public static final SmApiResult SERVER_INVALID_PASSWORD = new SmApiResult(FACILITY_POLICY_API, 13, 0, "Invalid password");
	public static final SmApiResult SERVER_WORKFLOW_INIT = new SmApiResult(FACILITY_POLICY_API, 16, 0, "Workflow init");
	public static final SmApiResult SERVER_WORKFLOW_EXCEPTION = new SmApiResult(FACILITY_POLICY_API, 17, 0, "Workflow exception");
	public static final SmApiResult SERVER_WORKFLOW_PREPROCESS = new SmApiResult(FACILITY_POLICY_API, 18, 0, "Workflow preprocess");
	public static final SmApiResult SERVER_WORKFLOW_POSTPROCESS = new SmApiResult(FACILITY_POLICY_API, 19, 0, "Workflow postprocess");

	private boolean m_Success = true;
	private int m_Facility = 0;
	private int m_Status = 0;
	private int m_Reason = 0;
	private int m_Severity = 0;
	private String m_Message = "";
	private SmApiObject m_DecoderObject = new SmApiObject(new Hashtable());

	public SmApiResult()
	{
	}

	public SmApiResult(int facility, int status, int reason, String message)
	{
		m_Success = false;
		m_Facility = facility;
		m_Status = status;
		m_Reason = reason;
		m_Severity = 3;
		m_Message = message;
	}

	public boolean isSuccess()
	{
		return m_Success;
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
		return m_Reason;
	}

	public int getSeverity()
	{
		return m_Severity;
	}

	public String getMessage()
	{
		return m_Message;
	}

	public void setMessage(String message)
	{
		m_Message = message;
	}

	public SmApiObject getDecoderObject()
	{
		return m_DecoderObject;
	}

	public void setDecoderObject(SmApiObject decoderObject)
	{
		m_DecoderObject = decoderObject;
	}

	public boolean equals(Object other)
	{
		return (other instanceof SmApiResult) && ((SmApiResult)other).m_Facility == m_Facility
			&& ((SmApiResult)other).m_Status == m_Status;
	}

	public int hashCode()
	{
		return m_Facility * 100 + m_Status;
	}
}
