/*
 * Wraps a DMSResult as a checked exception and turns it into display text. Constructors can build
 * the result from a description or from a code, facility and level. They can also reuse a caller's
 * DMSResult, or translate an SmApiException or SmApiResult by mapping its numeric status, facility
 * and severity to string codes and its message to a detail key. The text methods look up a
 * LocaleBean label keyed by the error code, the detail code or the numeric reason, splice values
 * into the label's % placeholders, and HTML-encode the result on the normal path. getMessage and
 * toString both go through the en/US variant, and the role and base DN set on the exception decide
 * whether the base DN is taken out of the main message.
 */
package com.talbevel.exceptions;

import com.talbevel.beans.locale.LocaleBean;
import com.talbevel.log.LogHandler;
import com.talbevel.sdk.apiutil.SmApiException;
import com.talbevel.sdk.apiutil.SmApiObject;
import com.talbevel.sdk.apiutil.SmApiResult;
import com.talbevel.util.SmUtil;

import java.util.StringTokenizer;
import java.util.Vector;

public class DMSException extends Exception
{
	/**
	 * Stays null until setBaseDn is called; while null, getLocalizedMessage does no base DN
	 * removal.
	 */
	private String m_BaseDn;
	/**
	 * The default is not "admin", so unless setRole("admin") is called, getLocalizedMessage
	 * removes the base DN from the message whenever one is set.
	 */
	private String m_Role = "orgadmin";

	private DMSResult m_error;						// Contains the complete error information.

	//create a general purpose exception object
	public DMSException(String description)
	{
		super();
		// The description becomes the error code, which getLocalizedMessage uses as the locale
		// key; if that lookup throws, the text is "No localized message for " followed by this
		// description.
		m_error = new DMSResult(description, DMSResult.CRITICAL, "");
	}

	public DMSException()
	{
	        super();
        	m_error = new DMSResult("DmsException occurred", DMSResult.CRITICAL, "");
	}


	//case of a DMS defined errors with a parameter
	public DMSException(DMSResult error, String parameter)
	{
		super();
		// The caller's DMSResult object itself is kept rather than a copy, so the parameter
		// appended next also shows up in that object, and it piles up if the same object is reused
		// for further exceptions.
		m_error = error;					//Store original error defintions.
		m_error.setParameter(parameter);

	}

	//case of a DMS defined errors without a parameter
	public DMSException(DMSResult error)
	{
		super();
		m_error = error;					//Store original error defintions.
	}

	//create a exception for a error defined in DMS
	public DMSException(String code, String facility, Integer level)
	{
		super();
		// DMSResult takes its arguments in the order code, level, facility, which differs from
		// this constructor's order.
		m_error = new DMSResult(code, level, facility);
	}

	//the API exceptions.
        public DMSException(SmApiException e)
        {
                // getMessage is overridden below, so this text goes only into Throwable's own
                // field and is not what getMessage returns.
                super(e.getMessage());
                // The no-arg DMSResult starts with reason 0 and an empty detail code; the code,
                // facility, reason and level are all filled in by the following lines.
                m_error = new DMSResult();
                m_error.setErrorCode(mapApiErrorCode(e.getStatus(), e.getFacility()));
                m_error.setErrorFacility(mapApiFacility(e.getFacility()));
                m_error.setReason(e.getReason());             
                m_error.setErrorLevel(mapApiErrorLevel(e.getSeverity()));
		// The message must be non-null here; a message of length 0 or 1 leaves the detail code
		// empty, which getDetailMessage reports as no additional information.
		if (e.getMessage().length()>1){
                	m_error.setDetailCode(mapDetails(e.getMessage()));
		}
       }
        public DMSException(SmApiResult result)
        {
                // Unlike the SmApiException constructor, nothing is passed to Exception; the
                // mapping of status, facility, reason and severity is the same.
                m_error = new DMSResult();
                m_error.setErrorCode(mapApiErrorCode(result.getStatus(), result.getFacility()));
                m_error.setErrorFacility(mapApiFacility(result.getFacility()));
		m_error.setReason(result.getReason());
                m_error.setErrorLevel(mapApiErrorLevel(result.getSeverity()));
		if (result.getMessage().length()>1){
                	m_error.setDetailCode(mapDetails(result.getMessage()));
		}
        }

	//return the api result of the exception.
	public SmApiObject  getApiResult()
	{
		return m_error.getApiResult();
	}
	
	//API result of the exception.
	public void setApiResult( SmApiObject apiResult)
	{
		m_error.setApiResult(apiResult);
	}

	//Error code in DMS
	public String getErrorCode()
	{
		return m_error.getErrorCode();
	}

	//facility  of the error in DMS.
	public String getFacility()
	{
		return m_error.getErrorFacility();
	}

	public Integer getErrorLevel()
	{
		return m_error.getErrorLevel();
	}
	
	/**
	* Returns the sub-error message.
	* 
	* @return the sub-error message for this error.
	*/
	public String getDetailMessage()
	{
		return getDetailMessage("en","US");
		
	}
	
	public String getDetailCode()
	{
		return m_error.getDetailCode();
		
	}
        public String getDetailMessage(String language,String country)
        {
		String message= "No Detail Message Found";
		// An empty detail code skips the locale lookup entirely.
		if (m_error.getDetailCode().length()<1){
			message= "No Additional Information Reported";
			return message;	
		}
		
        	LocaleBean localeBean = new LocaleBean();
        
    		localeBean.setRegSpace(null);
        	localeBean.setLanguage(language);
        	localeBean.setCountry(country);
        	localeBean.setKey(m_error.getDetailCode());
		LogHandler.getInstance();
		LogHandler.write(LogHandler.DEBUG,"in DMSException error code is "+m_error.getDetailCode());
        	try {
			// Any exception from the lookup yields the fixed fallback text, which is returned
			// without HTML encoding; only a label that is found gets encoded below.
			message = localeBean.getLabel();
		}
        	catch(Exception e1) {
			message= "No Detail Message Found";
			return message;
			
		}

        	return SmUtil.encodeToHTML(message);
        }      
        
        public void setBaseDn(String dn)
        {
                m_BaseDn = dn;
        }

        public String getBaseDn()
        {
                return m_BaseDn;
        }
        
        public void setRole(String role)
        {
                // getLocalizedMessage compares this value to "admin" with exact, case-sensitive
                // equals.
                m_Role= role;
        }
	public String getRole()
	{
		return m_Role;
	}


	public String getLocalizedMessage()
	{
		return getLocalizedMessage("en","US");

	}
	public String getLocalizedPasswordMessage()
	{
		return getLocalizedPasswordMessage("en","US");

	}
	public String getLocalizedPasswordMessage(String locale)
	{
        
        	// The locale must have at least 3 characters: the first two are the language, index 2
        	// is skipped as a separator, and the rest is the country, so "en_US" gives "en" and
        	// "US"; a shorter string throws StringIndexOutOfBoundsException.
        	return getLocalizedPasswordMessage(locale.substring(0,2), locale.substring(3));

	}
	public String getLocalizedPasswordMessage(String language,String country)
	{
        	String message="";
	        LocaleBean localeBean = new LocaleBean();
        
    		localeBean.setRegSpace(null);
        	localeBean.setLanguage(language);
        	localeBean.setCountry(country);
        	// The key is the numeric reason in decimal, so a reason of 42 looks up "42", and the
        	// default reason gives "0".
        	localeBean.setKey(String.valueOf(m_error.getReason()));
		LogHandler.getInstance();
		LogHandler.write(LogHandler.DEBUG,"in DMSException password services error code is "+String.valueOf(m_error.getReason()));
        	try {
			message = localeBean.getLabel();
		}  
		catch(Exception e1) {
			message="No local message exists for password error";
			return message;
		}
		LogHandler.getInstance();
		LogHandler.write(LogHandler.DEBUG,"in DMSException password message is "+message);
		// The label is split at every '%'; each piece after the first begins with its placeholder
		// number, and exactly one character of it is dropped later.
		StringTokenizer    messageParts = new StringTokenizer(message, "%");
		String messagePart =null;
		String parameter = null;		    
		String partMessage ="";
		boolean firstMessagePart = true;

		String commaSeparatedArgs =m_error.getDetailCode();	
		LogHandler.getInstance();
		LogHandler.write(LogHandler.DEBUG,"Arguments for password services are "+commaSeparatedArgs);
		String remainingPasswordParams = null;
		// n tokens mean n-1 placeholders, so the loop below runs n-1 times and the last token is
		// appended after it.
		int numberOfTokens = messageParts.countTokens();
		LogHandler.getInstance();
		LogHandler.write(LogHandler.DEBUG,"number of tokens (arguments) is "+numberOfTokens);

		if (numberOfTokens >1)
		{
			// Skips everything up to and including the first comma; with no comma, indexOf gives
			// -1, +1 gives 0, and the whole string is kept. It stays null when the label has no
			// '%', but the loop then runs zero times.
			remainingPasswordParams=commaSeparatedArgs.substring( ((commaSeparatedArgs.indexOf(",")+1)),commaSeparatedArgs.length());
		}
		LogHandler.getInstance();
		LogHandler.write(LogHandler.DEBUG,"newPasswordParam is "+remainingPasswordParams);
		// Worked example: the label "Password must be %1 chars and %2 digits" with detail
		// "x,1=8,2=2" gives the tokens "Password must be ", "1 chars and " and "2 digits", and the
		// remainder "1=8,2=2". Pass one takes "8", giving "Password must be 8". Pass two takes "2"
		// and appends " chars and 2". The final step adds " digits".
		for (int i=0;i<(numberOfTokens-1);i++)
		{
			int j = i+1;
			parameter = null;
			int lengthUsed=0;
            		try {
            			    
            			    if (messageParts.hasMoreTokens()) {

            	    				messagePart = messageParts.nextToken();
						LogHandler.getInstance();
						LogHandler.write(LogHandler.DEBUG,"in DMSException partMessage is "+messagePart);

						// remainingPasswordParams should look like:     ,<param1>=<numBook>,<param2>=<numBook>,.....,<param(N)>=<numBook>
						// where each <param> is an integer from 1 to N.  
						int locationOfEqualsSign = remainingPasswordParams.indexOf("=")+1;
						// The name before '=' is ignored: values are used strictly left to right,
						// so the Nth '%' gets the Nth value whatever its number. A remainder with
						// no '=' leaves parameter null.
						if (locationOfEqualsSign != 0)	{

							//see if there's another comma, if not then tis the only comma
							remainingPasswordParams=remainingPasswordParams.substring(locationOfEqualsSign,remainingPasswordParams.length()); 
							int locationOfNextComma = remainingPasswordParams.indexOf(",");  
							if (locationOfNextComma != -1)
							{
								LogHandler.getInstance();
								LogHandler.write(LogHandler.DEBUG,"no more commas");
								parameter=(remainingPasswordParams.substring(0,locationOfNextComma)); 
								LogHandler.getInstance();
								LogHandler.write(LogHandler.DEBUG,"param is "+parameter);
								// Only the value is cut off, so the remainder starts with the
								// comma before the next name=value pair, for example ",2=2".
								remainingPasswordParams=remainingPasswordParams.substring(parameter.length(),remainingPasswordParams.length()); 
								LogHandler.getInstance();
								LogHandler.write(LogHandler.DEBUG,"Remaining password params are "+remainingPasswordParams);
							}
							else 
							{
								parameter = remainingPasswordParams;
								LogHandler.getInstance();
								LogHandler.write(LogHandler.DEBUG,"the only password param is "+parameter);

							}
							LogHandler.getInstance();
							LogHandler.write(LogHandler.DEBUG,"the parameter is "+parameter);

							lengthUsed=lengthUsed+parameter.length();
						}


            	    				if(parameter == null) {
            	    				    parameter = "Error not specified";
            	    				    
            	    				}
            	    
            	    				if(firstMessagePart == true) {
            		    				partMessage= messagePart +parameter;
							LogHandler.getInstance();
							LogHandler.write(LogHandler.DEBUG,"in DMSException in first partMessage is "+partMessage);
							firstMessagePart =false;
            		    		}
	    				else {		    		
            		    				// substring(1) drops the single placeholder digit at the
            		    				// start of this token.
            		    				partMessage= partMessage + messagePart.substring(1)+parameter;
							LogHandler.getInstance();
							LogHandler.write(LogHandler.DEBUG,"in DMSException in else final message is "+partMessage);
	    				}
				}
        	    		}
        	    			catch (Exception e) {LogHandler.getInstance();
							LogHandler.write(LogHandler.DEBUG,"in DMSException - exception caught"+partMessage);
							// An exception mid-loop returns the text built so far, without HTML
							// encoding.
							return partMessage;
	    			}
				
    		}
		LogHandler.getInstance();
		LogHandler.write(LogHandler.DEBUG,"in DMSException returning password string "+partMessage);	
		if (messageParts.hasMoreTokens()) {
			// If the label had no '%', firstMessagePart is still true and this single token is the
			// whole label, which is used unchanged.
			messagePart = messageParts.nextToken();
			// the text after the last parameter, without its number
            		partMessage= partMessage + (firstMessagePart ? messagePart : messagePart.substring(1));
		}

		LogHandler.getInstance();
		LogHandler.write(LogHandler.DEBUG,"in DMSException returning password string "+partMessage);	
		return SmUtil.encodeToHTML(partMessage);

	
	}
	public String getLocalizedMessage(String locale)
	{
        
        	// The same locale split as getLocalizedPasswordMessage(String): the string needs at
        	// least 3 characters, and "en_US" gives "en" and "US".
        	return getLocalizedMessage(locale.substring(0,2), locale.substring(3));

	}
	public String getLocalizedMessage(String language,String country)
	{
        	String message=null;
	        LocaleBean localeBean = new LocaleBean();
        
    		localeBean.setRegSpace(null);
        	localeBean.setLanguage(language);
        	localeBean.setCountry(country);
        	// The main message is keyed by the error code, unlike the detail message (detail code)
        	// and the password message (reason).
        	localeBean.setKey(m_error.getErrorCode());
		LogHandler.getInstance();
		LogHandler.write(LogHandler.DEBUG,"in DMSException error code is "+m_error.getErrorCode());
        	try {
			message = localeBean.getLabel();
		}
        	catch(Exception e1) {
			// This fallback is returned without HTML encoding and without base DN removal.
			message= "No localized message for "+m_error.getErrorCode();
			return message;
			
		}
		LogHandler.getInstance();
		LogHandler.write(LogHandler.DEBUG,"in DMSException message is "+message);
		Vector param = m_error.getParameter();
		// With no parameters, the label is returned as found, neither HTML-encoded nor stripped of
		// the base DN.
		if (param.isEmpty()){
				return message;
		}
		StringTokenizer    messageParts = new StringTokenizer(message, "%");
    		String messagePart =null;
		String parameter = null;		    
		String partMessage =null;
		boolean firstMessagePart = true;
		for(int k=0;k< param.size();k++)
		{
			LogHandler.getInstance();
			LogHandler.write(LogHandler.DEBUG,"Parameters are: "+param.elementAt(k));	
		}
		parameter = null;
		// One pass per parameter, in the order they were added. Parameters beyond the placeholder
		// count are skipped once the tokens run out. If the label has no '%', its single token is
		// the whole label and the first parameter is appended to its end. Example: "Entry %1 not
		// found in %2" with "A", "B" gives "Entry A" and then "Entry A not found in B".
		for(int i=0;i< param.size();i++)
		{
            	    try {
            	    			    
            	    			    if (messageParts.hasMoreTokens()) {
            	
            	    				messagePart = messageParts.nextToken();
						LogHandler.getInstance();
						LogHandler.write(LogHandler.DEBUG,"in DMSException partMessage is "+messagePart);
					parameter=(String)param.elementAt(i);
					LogHandler.getInstance();
					LogHandler.write(LogHandler.DEBUG,"next element is "+parameter);
            	    				if(parameter == null) {
            	    				    parameter = "Error not specified";
            	    				}
            	    
            	    				if(firstMessagePart == true) {
            		    				partMessage= messagePart +parameter;
							LogHandler.getInstance();
							LogHandler.write(LogHandler.DEBUG,"in DMSException in first partMessage is "+partMessage);
							firstMessagePart =false;
            		    			}
	    					else {		    		
            		    				partMessage= partMessage + messagePart.substring(1)+parameter;
							LogHandler.getInstance();
							LogHandler.write(LogHandler.DEBUG,"in DMSException in else final message is "+partMessage);
	    					}
						}
        	    		}
        	    			catch (Exception e) {LogHandler.getInstance();
							LogHandler.write(LogHandler.DEBUG,"in DMSException - exception caught"+partMessage);
							// Unlike the password variant, a failure here returns the partial text
							// HTML-encoded.
							return SmUtil.encodeToHTML(partMessage);
	    				}
				
    		}
		LogHandler.getInstance();
		LogHandler.write(LogHandler.DEBUG,"in DMSException returning string "+partMessage);	
		// the text after the last parameter, without its number
		if (messageParts.hasMoreTokens()) {
			// Only one further token is appended, so with fewer parameters than placeholders the
			// text after the next placeholder is lost: "Entry %1 not found in %2" with just "A"
			// gives "Entry A not found in ".
			partMessage= partMessage + messageParts.nextToken().substring(1);
		}
		
		//
		// Remove basedn before sending out error from non-admin roles
		//
		if (!m_Role.equals("admin")){
			if (getBaseDn() != null){
			LogHandler.getInstance();
			LogHandler.write(LogHandler.DEBUG,"in DMSException - preparing to massage tp get base dn out"+getBaseDn());
			// The token passed is a comma followed by the base DN, and the helper's result
			// replaces the message.
			String tempPartMessage = SmUtil.removeTokenFromString(partMessage , ","+getBaseDn());
			LogHandler.getInstance();
			LogHandler.write(LogHandler.DEBUG,"in DMSException returning string "+tempPartMessage );
			partMessage = tempPartMessage;

			}
		}
		return SmUtil.encodeToHTML(partMessage);

	}

        public String toString()
        {
                // Both toString and getMessage return the en/US localized text, so printing or
                // logging this exception shows the looked-up label rather than the text passed to
                // super.
                return getLocalizedMessage();
        }

        public String getMessage()
        {
                return getLocalizedMessage();
        }

	/**
	 * Matches a few known API texts, ignoring case, to fixed keys; for example "no such object"
	 * gives "LDAP_NO_SUCH_OBJECT". Any other text comes back unchanged, so a raw API message
	 * becomes the detail code and thus the locale key in getDetailMessage.
	 */
	private String mapDetails(String errorString)
	{ 
		LogHandler.getInstance();
		LogHandler.write(LogHandler.DEBUG,"MAPDETAILS: "+errorString);
		if (errorString.equalsIgnoreCase("No such object"))
		{
			LogHandler.getInstance();
			LogHandler.write(LogHandler.DEBUG,"MAPDETAILS returning LDAP_NO_SUCH_OBJECT");
			return "LDAP_NO_SUCH_OBJECT";
		}
		if (errorString.equalsIgnoreCase("Timelimit exceeded"))
		{
			return "LDAP_TIMELIMIT_EXCEEDED";
		}
		if (errorString.equalsIgnoreCase("Sizelimit exceeded"))
		{
			return "LDAP_SIZELIMIT_EXCEEDED";
		}
		if (errorString.equalsIgnoreCase("Partial results and referral received"))
		{
			return "LDAP_PARTIAL_RESULTS";
		}
		if (errorString.equalsIgnoreCase("DSA is unavailable"))
		{
			return "LDAP_UNAVAILABLE";
		}
		if (errorString.equalsIgnoreCase("Already exists"))
		{
			return "LDAP_ALREADY_EXISTS";
		}
		if (errorString.equalsIgnoreCase("Results too large"))
		{
			return "LDAP_RESULTS_TOO_LARGE";
		}
		if (errorString.equalsIgnoreCase("Timed out"))
		{
			return "LDAP_TIMEOUT";
		}
		if (errorString.equalsIgnoreCase("The response is too big"))
		{
			return "SMAPI_SIZELIMIT";
		}
		return errorString;
	}
	

	/**
	 * Severities 0 to 3 map to the matching level constants; any other value, including a negative
	 * one, becomes CRITICAL, and TRACE is never produced.
	 */
	private Integer mapApiErrorLevel(int level)
	{
		switch (level)
		{
                        case 0:
                                return DMSResult.SUCCESS;
                        case 1:
                                return DMSResult.INFORMATION;
                        case 2:
                                return DMSResult.WARNING;
                        case 3:
                                return DMSResult.CRITICAL;
                        default:
                                return DMSResult.CRITICAL;
                }
		

	}

	/**
	 * Facility ids 0 to 5 map to names; any other id gives "Unknown".
	 */
	private String mapApiFacility(int id)
	{
		switch(id)
		{
		case 0:
			return "Unknown";
		case 1:
			return "SmAPI";
		case 2:
			return "SmDmsApi";
		case 3:
			return "PolicyServer";
		case 4:
			return "PolicyApi";
		case 5:
			return "Facility Client";
		default:
			return "Unknown";
		}
	
	}
	/**
	 * The table is chosen by facility first, then the code picks the entry within it. Every inner
	 * case, default included, returns, so nothing falls through to the next facility even without
	 * break. Facility 3, negative ids and ids above 4 give "Unknown". Within facility 4 an
	 * unlisted code gives "SmEmsErrorFailure", while status 13 gives "SERVER_INVALID_PASSWORD".
	 */
	private String mapApiErrorCode(int code, int facility)
	{       
		switch(facility)
		{
        		case 0:
        			switch(code)
        			{
        				case 1:
                				return "SMAPI_INVALID_AGENT_CONNECTION";
                			case 2:
                				return "SMAPI_BUFFER_CREATION_FAILURE";
                			case 3:
                				return "SMAPI_INCORRECT_BUFFER_LENGTH";
                			case 4:
                				return "SMAPI_SERVER_CONFIGURATION_FAILURE";
                			case 5:
                				return "SMAPI_AGENT_INITIALIZATION_FAILURE";
                			case 6:
                				return "SMAPI_NO_SERVER_CONNECTION";
                			case 7:
                				return "SMAPI_CONNECTION_TIMEOUT";
                			case 8:
                				return "SMAPI_AGENT_FAILURE";
                			case 9:
                				return "SMAPI_CORRUPT_BUFFER";
			                default:
        				        return "Unknown";
        		        }
        		case 1:
        			switch(code)
        			{
                			case 1:
                				return "SMDMSAPI_MISMATCH_ARGUMENTS";
			                default:
        				        return "Unknown";
        		        }	
        		case 2:
        			switch(code)
        			{
                			case 1:
                				return "POLICYAPI_INVALID_ADDRESS_MODE";
                			case 2:
                				return "POLICYAPI_INVALID_AUTHAZ_MAP_TYPE";
                			case 3:
                				return "POLICYAPI_INVALID_GROUP_TYPE";
			                default:
        				        return "Unknown";
        		        }	
        		case 4:
        			switch(code)
        			{
                			case 1:
                				return "SERVER_SKIP_SUCCESS";
                			case 2:
                				return "SERVER_FAILURE";
                			case 3:
                				return "SERVER_BAD_FORMAT";
                			case 4:
                				return "SERVER_RESPONSE_TOO_BIG";
                			case 5:
                				return "SERVER_NOT_IMPLEMENTED";
                			case 6:
                				return "SERVER_NO_COMMAND";
                			case 7:
                				return "SERVER_EXCEPTION";
                			case 8:
                				return "SERVER_NO_SESSION";
                			case 9:
                				return "SERVER_EXPIRED_SESSION";
                			case 10:
                				return "SERVER_INVALID_SESSION";
                			case 11:
                				return "SERVER_NOT_AUTHENTICATED";
                			case 12:
                				return "SERVER_NOT_AUTHORIZED";
                			case 13:
                				return "SERVER_INVALID_PASSWORD";
                			case 14:
                				return "SERVER_CHANGE_PASSWORD";
                			case 15:
                				return "SERVER_GET_TEMP_PASSWORD";
                			case 16:
                				return "SERVER_WORKFLOW_INIT";
                			case 17:
                				return "SERVER_WORKFLOW_EXCEPTION";
                			case 18:
                				return "SERVER_WORKFLOW_PREPROCESS";
                			case 19:
                				return "SERVER_WORKFLOW_POSTPROCESS";
                			case 20:
                				return "SERVER_INVALID_OBJECTCLASS";
                			case 21:
                				return "SERVER_INVALID_DIRECTORY";
                			case 22:
                				return "SERVER_DIRECTORY_OBJECT";
                			case 23:
                				return "SERVER_CREATE";
                			case 24:
                				return "SERVER_GET_PROPS";
                			case 25:
                				return "SERVER_SET_PROPS";
                			case 26:
                				return "SERVER_GET_GROUPS";
                			case 27:
                				return "SERVER_GET_ROLES";
                			case 28:
                				return "SERVER_ADD_MEMBER";
                			case 29:
                				return "SERVER_REMOVE_MEMBER";
                			case 30:
                				return "SERVER_SEARCH";
                			case 31:
                				return "SERVER_DELETE";
                			case 32:
                				return "SERVER_FETCH_REALM";
                			case 33:
                				return "SERVER_FETCH_DOMAIN";
                			case 34:
                				return "SERVER_FETCH_REG_SCHEME";
                			case 35:
                				return "SERVER_FETCH_USER_DIR";
                			case 36:
                				return "SERVER_POLICY_API";
			                default:
        				        return "SmEmsErrorFailure";
        		        }	
			default:
				return "Unknown";
		}
        }
}
