package com.talbevel.log;

import com.talbevel.util.SmUtil;

import java.io.PrintStream;
import java.text.DateFormat;
import java.util.Date;

/** 
*
* This is the LogHandler class.
*/
public class LogHandler
{
	// Init class variables
	public static final int CRITICAL = 1;
	/**
	 * Levels run from most to least severe; a message is written when its level is at or below the
	 * current level.
	 */
	public static final int WARNING = 2;
	public static final int INFO = 3;
	public static final int DEBUG = 4;


	/** Our LogHandler object */
	public static LogHandler m_Self = null;

	/** This is the current output stream */
	private static PrintStream m_pstream = null;
	
    /** flag for printing the date */
	private static boolean m_setDate = true;

    /** This is the current log level */
    private static int m_logLevel = CRITICAL;
    
    /** The user being logged */
    private static String m_user = "unknown";

	/** log level key */
	private static final String LOG_LEVEL		= "loglevel";
	

	/** default constructor */
	public LogHandler()
	{
		// The stream is static, so every new instance points all logging back at System.out.
		m_pstream = System.out;
	}


	/** This is the singleton that is the only method to access the logger
	* for performance this will read the log level out of the properties
	* once when it is created and never again.
	*/
	public static synchronized LogHandler getInstance()
	{
		// Runs under the class lock, so only one instance is made and init runs only once.
		if (null == m_Self) {
			m_Self = new LogHandler();
			// The log level is read from the properties only here; later changes to the file are
			// not picked up.
			m_Self.init();
		}

		return m_Self;
	}


	/** This initializes the log handler
	* Basically it reads the properties to see what the log level should be set to
	*/
	private void init()
	{
		// Any value other than the four level names leaves the level at CRITICAL.
		String sLevel = (String) SmUtil.getIniData("properties.dms").get(LOG_LEVEL);

		setLogLevel(sLevel);
		// Written at CRITICAL so it appears whatever level was configured.
		write(CRITICAL, "Log level set to " + sLevel);
	}


	/** This sets the log level. It can be set by int or string
	*/
	public static void setLogLevel(int level)
	{
		m_logLevel = level;
	}
	
	/** This sets the log level. It can be set by int or string
	*/
	public static void setLogLevel(String level)
	{
		// Matching ignores case; an unknown name falls back to CRITICAL, the quietest level.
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
	public static void setPrintDate(boolean date)
	{
		m_setDate = date;
	}


	/** This translates the Log level into something that can be printed
	*/
	private static String getLevel(int logLevel)
	{
          String sLevel;

          switch(logLevel)
		  {
			// Labels are padded to eight characters so the columns line up; an unknown level
			// prints as INFO.
			case CRITICAL :sLevel = "CRITICAL";break;
			case WARNING  :sLevel = "WARNING ";;break;
			case INFO     :sLevel = "INFO    ";break;
			case DEBUG    :sLevel = "DEBUG   ";break;
			default       :sLevel = "INFO    ";break;
          }

          return sLevel;
	}


	/** This handles field logging at the given level.
	*/
	public static void write(int level, String text)
	{


		// With the level at INFO (3), DEBUG (4) messages are dropped and CRITICAL through INFO are
		// written.
		if (m_logLevel >= level) {
			String sLevel = getLevel(level);

			if (m_setDate) {
				// getTimeInstance and getDateInstance return new formatters, so no formatter is
				// shared between threads.
				DateFormat tf = DateFormat.getTimeInstance(DateFormat.SHORT);
				DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
		
				// The CRLF comes before the entry, so each line is only ended by the next write;
				// the line reads "date time|LEVEL   | text".
				m_pstream.print("\r\n" + df.format(new Date()) + " " + tf.format(new Date()) + "|" + sLevel + "| "
                     + text );
			}
			else {
				// The undated form has no space after the second bar, unlike the dated form.
				m_pstream.print("\r\n" + sLevel + "|" + text );
			}
		}

	} // write




	/** This handles field logging. Automatically uses the INFO level
	*/
	public static void write(String text)
	{

		if (m_logLevel >= INFO) {

			if (m_setDate) {
				DateFormat tf = DateFormat.getTimeInstance(DateFormat.SHORT);
				DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);

				m_pstream.print("\r\n" + df.format(new Date()) + " " + tf.format(new Date()) + "|INFO    |"
                     + text );
			}
			else {
				m_pstream.print("\r\n|INFO    |" + text );
			}

        }
	} // write




	/** This handles field logging at the given level.
	*/
	public static void write(int level, Object obj)
	{

		if (m_logLevel >= level) {
			String sLevel = getLevel(level);

			if (m_setDate) {
				DateFormat tf = DateFormat.getTimeInstance(DateFormat.SHORT);
				DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
		
				// obj.toString() throws NullPointerException when obj is null.
				m_pstream.print("\r\n" + df.format(new Date()) + " " + tf.format(new Date()) + "|" + sLevel + "|"
                     + obj.toString() );
			}
			else {
				m_pstream.print("\r\n" + sLevel + "|" + obj.toString() );
			}

        }
	} // write




	/** This handles field logging. Automatically uses the INFO level
	*/
	public static void write(Object obj)
	{

		if (m_logLevel >= INFO) {

			if (m_setDate) {
				DateFormat tf = DateFormat.getTimeInstance(DateFormat.SHORT);
			  	DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);

          		// This form prints no level label, only the date, time and text.
          		m_pstream.print("\r\n" + df.format(new Date()) + " " + tf.format(new Date()) + "|"
				 + obj.toString() );
			}
			else {
				m_pstream.print("\r\n|" + obj.toString() );
			}

		}
	} // write




} // LogHandler
