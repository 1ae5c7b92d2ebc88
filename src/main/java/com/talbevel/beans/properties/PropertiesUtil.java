package com.talbevel.beans.properties;

import com.talbevel.log.LogHandler;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class contains utility methods for dealing with a property file of a
 * certain format:
 * <p>a set of name value pairs are listed comma-separated in a pair.  The pairs
 * are separated by new lines.
 */
public class PropertiesUtil {

  /**
   * String specifying default.
   */
  public static final String DEFAULT = "default";

   /**
   * Read the file containing name/value pairs and populate the returned
   * <CODE>Hashtable</CODE> object with those values.
   * First it will search in <CODE>cacheHash</CODE> if the property file being
   * requested has already been read. If it is present, the Hashtable is
   * returned from <CODE>cacheHash</CODE>. Otherwise, it reads from the disk and 
   * stores it in <CODE>cacheHash</CODE> object for subsequent retieval.
   */

    public static Hashtable readPropertyFile(String filename, Hashtable cacheHash) {

    // Any failure, including a missing bundle, is logged and gives null. A null result is never
    // cached, so the next call tries again. A cache hit returns the shared table itself, not a
    // copy.
    try {
        Hashtable fileProperties;
        ResourceBundle bundle;

	// if the property file has been read, then it is available in the cache.
	// hence search the hash table for it and return the same.
	if(cacheHash!=null && cacheHash.containsKey(filename))
	    return (Hashtable)cacheHash.get(filename);

	fileProperties = new Hashtable();
	try {
	    // filename is a bundle base name resolved by ResourceBundle, not a file path.
	    bundle = ResourceBundle.getBundle(filename);
	} catch(MissingResourceException mre) {
            LogHandler.getInstance().write(LogHandler.CRITICAL,"Missing property "+
					    "file; " + mre);
	    return null;
	}

	loadPropertiesInTable(bundle, fileProperties);
	if (cacheHash != null)
	    cacheHash.put(filename, fileProperties);
	return fileProperties;
    }

    catch (Exception e) {
        LogHandler.getInstance().write(LogHandler.CRITICAL,e.getMessage());
        return null;
    }
    }



    /**
      * The second version of readPropertyFile, reading the property file
      * for the given <CODE>type</CODE> and <CODE>set</CODE>.
      *
      * Initially, look in the cacheHash if the property file has been read.
      * If not present read the propert file and store the contents in cacheHash.
      * If the file is missing for <CODE>type</CODE>, the default one is loaded.
      */ 
      public static Hashtable readPropertyFile(
	 String type, String set, String filename, Hashtable cacheHash) {

	LogHandler.getInstance().write(LogHandler.DEBUG,"Entered readPropertyFile");

	// The cache key is the plain concatenation with no separator. For example, type "user", set
	// "en" and filename "x" give "userenx".
	String propertyFile = type+set+filename;

	try {
	    Hashtable fileProperties;
	    ResourceBundle bundle;

	    // if the property file has been read, then it is available in the cache.
	    // hence search the hash table for it and return the same.
	    if(cacheHash!=null && cacheHash.containsKey(propertyFile))
		return (Hashtable)cacheHash.get(propertyFile);

	    fileProperties = new Hashtable();
		try {
		    //Retrieving the Property file from the loader
		    LogHandler.getInstance().write(LogHandler.CRITICAL,"Trying readPropertyFile");
		    // The bundle name is properties.<type>.<set>.<filename>.
		    bundle = ResourceBundle.getBundle("properties." + type + "." +
				set + "." + filename);
		}catch(MissingResourceException mre) {
		    LogHandler.getInstance().write(LogHandler.CRITICAL,"Missing property "+
				"file; Loading Default property file" + mre);
		    // Falls back to the default type for the same set. If that is missing too, the outer
		    // catch logs and returns null.
		    bundle = ResourceBundle.getBundle("properties."+DEFAULT
				+"."+set+"."+filename);
		}
		loadPropertiesInTable(bundle, fileProperties);
		LogHandler.getInstance().write(LogHandler.CRITICAL,"fileProperties is"
						+ fileProperties);
		// The fallback table is cached under the type-specific key, so later calls for this type
		// do not try the specific bundle again.
		if (cacheHash != null)
		    cacheHash.put(propertyFile, fileProperties);
		LogHandler.getInstance().write(LogHandler.CRITICAL,"fileProperties is"
						+ fileProperties);
		return fileProperties;
	    }
	    catch (Exception e) {
		LogHandler.getInstance().write(LogHandler.CRITICAL,e.getMessage());
		return null;
	    }
	}


	/**
	 * Load properties from the <code>ResourceBundle</code> into a <code>Hashtable</code>.
	 *
	 * @param bundle, the properties resource bundle
	 * @param table, the hashtable.
	 */
	private static void loadPropertiesInTable(ResourceBundle bundle, Hashtable table)
		{
	    String key, value;

	    // getKeys includes keys inherited from parent bundles, so locale-specific files also yield
	    // their base file's entries.
	    Enumeration keys = bundle.getKeys();
	    while(keys.hasMoreElements()) {
		key = (String)keys.nextElement();
		value = bundle.getString(key);
		table.put(key, value);
	    }
	}

  /**
   * Create a <code>Vector</code> object with the list of values passed in.
   * This method is used to initialize a vectorList.
   * @param propValues, the comma delimiter string of values.
   * @return The Vector with the values.
   */
  public static Vector setPropertiesInVector(String propValues) {

	// Empty items are dropped and items are not trimmed, so "a,,b " gives "a" and "b ".
	StringTokenizer st = new StringTokenizer(propValues, ",");
	Vector values = new Vector();
	while(st.hasMoreTokens()) {

	    values.add(st.nextToken());
	}
	return values;
    }


}
