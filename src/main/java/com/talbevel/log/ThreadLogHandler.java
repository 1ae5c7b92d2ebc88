package com.talbevel.log;

import com.talbevel.beans.request.Headers;
import com.talbevel.util.SmUtil;

import java.io.PrintStream;
import java.text.DateFormat;
import java.util.Date;

/** 
*
* This is the ThreadLogHandler class.
*/
public class ThreadLogHandler
{
	// Init class variables
	public static final int CRITICAL = 1;
	/**
	 * Same numbering as LogHandler: a message is written when its level is at or below the current
	 * level.
	 */
	public static final int WARNING = 2; 
	public static final int INFO = 3; 
	public static final int DEBUG = 4; 

	/** This is the current output stream */
	private PrintStream m_pstream = null;
	
    /** flag for printing the date */
	private boolean m_setDate = true;

    /** This is the current log level */
    private int m_logLevel = DEBUG; 
    
    /** The user being logged */
    private String m_user = "unknown";

	/** log level key */
	private final String LOG_LEVEL		= "loglevel";
	

	/** constructor */
	public ThreadLogHandler(Headers headers)
	{
		// Each instance keeps its own user, stream and level; the level starts at DEBUG, so
		// everything is written until setLogLevel is called.
		setUserID(headers);
		m_pstream = System.out;
	}


	/** This initializes the log handler
	* Basically it reads the properties to see what the log level should be set to
	*/
	private void init()
	{
		String sLevel = (String) SmUtil.getIniData("properties.dms").get(LOG_LEVEL);

		setLogLevel(sLevel);
		write(CRITICAL, "Log level set to " + sLevel);
	}

	/** This sets the log level. It can be set by int
	*/
	public void  setLogLevel(int level)
	{
		m_logLevel = level;
	}
	
	/** This sets the log level. It can be set by string
	*/
	public void  setLogLevel(String level)
	{
		// Matching ignores case; an unknown name falls back to CRITICAL.
		if (level.equalsIgnoreCase("CRITICAL"))
			m_logLevel = CRITICAL; 
		else if (level.equalsIgnoreCase("WARNING"))
			m_logLevel = WARNING; 
		else if (level.equalsIgnoreCase("INFO"))
			m_logLevel = INFO; 
		else if (level.equalsIgnoreCase("DEBUG"))
			m_logLevel = DEBUG; 
		else
			m_logLevel = CRITICAL; 
    }


	/** This sets the logging function to print date stamps or not
	*/
	public void setPrintDate(boolean date)
	{
		m_setDate = date;
	}


	/** This translates the Log level into something that can be printed
	*/
	private String getLevel(int logLevel)
	{
          String sLevel;

          switch(logLevel) {
               // Labels are padded to eight characters; an unknown level prints as INFO.
               case CRITICAL :sLevel = "CRITICAL";break;
               case WARNING  :sLevel = "WARNING ";;break;
               case INFO     :sLevel = "INFO    ";break;
               case DEBUG    :sLevel = "DEBUG   ";break;
               default       :sLevel = "INFO    ";break;
          }

          return sLevel;
	}

	public void setUserID(Headers  headers)
	{
		// With no SM-USER header the user is logged as "Self-Reg"; otherwise the value goes
		// through SmUtil.removeSpacesFromDn.
		m_user = headers.getHeader("SM-USER");
		if (m_user != null)
			m_user = SmUtil.removeSpacesFromDn(m_user);
		else
			m_user = "Self-Reg";
	}
	public String getUserID()
	{
		return m_user;
	}

	/** This handles field logging at the given level.
	*/
	public void write(int level, String text)
	{


		// Lines carry a THREADLOG:: prefix and the user, so they can be told apart from LogHandler
		// lines on the same System.out.
		if (m_logLevel >= level) {
             String user = getUserID();
			String sLevel = getLevel(level);
			if (m_setDate) {
				DateFormat tf = DateFormat.getTimeInstance(DateFormat.SHORT);
				DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
		
				// The dated line reads "THREADLOG::date time|LEVEL   | user| text".
				m_pstream.print("\r\n" + "THREADLOG::" + df.format(new Date()) + " " + tf.format(new Date()) + "|" + sLevel + "| "
                     + user + "| "  + text );
			}
			else {
				// The undated form has no spaces after the bars, unlike the dated form.
				m_pstream.print("\r\n" + "THREADLOG::" + sLevel + "|" + user + "|" +text );
			}
		}

	} // write




	/** This handles field logging. Automatically uses the INFO level
	*/
	public void write(String text)
	{

		if (m_logLevel >= INFO) {
             String user = getUserID();

			if (m_setDate) {
				DateFormat tf = DateFormat.getTimeInstance(DateFormat.SHORT);
				DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
                      
				m_pstream.print("\r\n" + "THREADLOG::" + df.format(new Date()) + " " + tf.format(new Date()) + "|INFO    |"
                           + user + "|"  + text );
			}
			else {
				m_pstream.print("\r\n" + "THREADLOG::|INFO    |" + user + "|"  + text );
			}

           }
	} // write




	/** This handles field logging at the given level.
	*/
	public void write(int level, Object obj)
	{

		// obj.toString() throws NullPointerException when obj is null.
		if (m_logLevel >= level) {
             String user = getUserID();
			String sLevel = getLevel(level);

			if (m_setDate) {
				DateFormat tf = DateFormat.getTimeInstance(DateFormat.SHORT);
				DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
		
				m_pstream.print("\r\n"  + "THREADLOG::" + df.format(new Date()) + " " + tf.format(new Date()) + "|" + sLevel + "|"
                     + user + "|"  + obj.toString() );
			}
			else {
				m_pstream.print("\r\n"  + "THREADLOG::" + sLevel + "|" + user + "|"  + obj.toString() );
			}

        }
	} // write




	/** This handles field logging. Automatically uses the INFO level
	*/
	public void write(Object obj)
	{

		if (m_logLevel >= INFO) {
             String user = getUserID();

			if (m_setDate) {
				DateFormat tf = DateFormat.getTimeInstance(DateFormat.SHORT);
			  	DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);

          		m_pstream.print("\r\n" + "THREADLOG::" + df.format(new Date()) + " " + tf.format(new Date()) + "|INFO    |"
				 + user + "|"  + obj.toString() );
			}
			else {
				m_pstream.print("\r\n" + "THREADLOG::|INFO    |" + user + "|"  + obj.toString() );
			}

		}
	} // write




} // ThreadLogHandler
