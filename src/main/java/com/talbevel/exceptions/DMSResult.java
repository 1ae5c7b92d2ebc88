/*
 * Holds one error record for DMSException: a string code, a severity level, a facility name, an
 * ordered list of message parameters, a numeric reason, a detail code and an attached API object.
 * Callers fill it through the constructors and setters, and DMSException reads it back to build
 * localized text.
 */
package com.talbevel.exceptions;

import com.talbevel.log.LogHandler;
import com.talbevel.sdk.apiutil.SmApiObject;

import java.util.Vector;

public class DMSResult
{
	/**
	 * Severity levels 0 to 4; DMSException maps API severities only onto the first four.
	 */
	public static final Integer SUCCESS = new Integer(0);
	public static final Integer INFORMATION = new Integer(1);
	public static final Integer WARNING = new Integer(2);
	public static final Integer CRITICAL = new Integer(3);
	public static final Integer TRACE = new Integer (4);

	private String m_code;
	private Integer m_level;
	private String m_facility;
	/**
	 * Package-private, and getParameter returns this same Vector, so changes made by callers go
	 * straight into the record.
	 */
	Vector m_parameters;
	private SmApiObject m_apiResult;
	private int m_reason;
	private String m_detailCode;
	
	public DMSResult(String code, Integer level, String facility)
	{
		m_code = code;
		m_level = level;
		m_facility = facility;
		m_parameters = new Vector(10);
		m_reason = 0;
		m_detailCode ="";
		m_apiResult = null;
	}
	/**
	 * Code, level and facility stay null until their setters are called; the detail code starts
	 * empty, which DMSException treats as no detail.
	 */
	public DMSResult()
	{
		m_parameters = new Vector(10);
		m_reason = 0;
		m_detailCode ="";
		m_apiResult = null;
	}
	
	public SmApiObject getApiResult()
	{
		return m_apiResult;
	}
	public int getReason()
	{
		return m_reason;

	}

	public void setReason(int reason)
	{
		m_reason = reason;

	}
	public String getDetailCode()
	{
		return m_detailCode;

	}

	public void setDetailCode(String detailCode)
	{
		m_detailCode = detailCode;

	}
	public void setApiResult(SmApiObject result)
	{
		m_apiResult = result;
	}
	public String getErrorCode()
	{
		return m_code;
	}

	public void setErrorCode(String code)
	{
		m_code = code;
	}

	public Integer getErrorLevel()
	{
		return m_level;
	}

	public void setErrorLevel(Integer level)
	{
		m_level = level;
	}

	public String getErrorFacility()
	{
		return m_facility;
	}

	public void setErrorFacility(String facility)
	{
		m_facility = facility;
	}

	public void setParameter(String parameter)
	{
		LogHandler.getInstance();
		LogHandler.write(LogHandler.DEBUG,"in DMSResult adding parameter "+parameter);
		// Order matters: the Nth parameter added fills the Nth '%' placeholder in
		// getLocalizedMessage.
		m_parameters.addElement(parameter);
	}
	
	public Vector getParameter()
	{
		return m_parameters;		
	}
}
