package com.talbevel.beans.properties;

import com.talbevel.log.LogHandler;

import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class controls loading data tables for different objects of the
 * repository.  These objects may be users, groups, roles, etc...  It is
 * also responsible for caching the tables and the object sets that have
 * already been loaded.
 *
 * The object types are defined for a given DMS adapter or connector class
 * defined in the registry.  Thus, it becomes important to keep the
 * set of defined objects (interface) synchronized with the adapter class
 * builder. The entity type or object type is a string value for a
 * repository defined object, such as user, role, etc...
 * <p>
 * There is  a single instance of this class for each registry space and
 * table type. The <code>TableLoader</code> keeps track of all its previously
 * loaded tables. 
 *
 */
public class TableLoader {
    /*
     * table for caching loaded registry data; a loader for each registry.
     */
    private static Hashtable m_LoadedRegSpace = new Hashtable();

    /*
     * table for caching the loaded tables by name.
     */
    private Hashtable m_LoadedTables = new Hashtable();

    /**
     * m_Set is always either "default" or a value read from the properties.regspace_<tableType>
     * bundle.
     */
    private String m_RegSpace;
    private String m_Set;
    private String m_TableType;
    
    /*
     * String specifying default.
     */
    public static final String DEFAULT = "default"; 

    /*
     * Constructor of TableLoader
     *
     * @param regSpace - The registry space of the table to be loaded.
     * @param tableType. The registry type stored in the registry spaces table.
     */
    private TableLoader(String regSpace, String tableType) 
			throws MissingResourceException
    {
	//Get the registry type from the registry spaces table.
        m_TableType = tableType;
	// Use the regSpace to look up set.
	m_RegSpace = regSpace;

	/**
	 * if feature is not turned on(ie regSpace is blank), then we revert
	 * on to default set.
	 */
	if(m_RegSpace == null || m_RegSpace.equals("")) {
	    // An empty or default registry space needs no regspace bundle, so building such a loader
	    // cannot fail on a missing file. Any other space throws MissingResourceException when that
	    // bundle is absent.
	    m_Set = DEFAULT;
	    return;
	}
	if(m_RegSpace.equalsIgnoreCase(DEFAULT)) {
	    m_Set = DEFAULT;
	    return;
	}

        // When it gets here, it takes the tableType and reads the
	// spaces file under regspace.
	ResourceBundle bundle = ResourceBundle.getBundle("properties.regspace_" + m_TableType);
	// Registry space keys are matched case-insensitively.
	Enumeration keys = bundle.getKeys();
	// Keys are lower-cased so a registry space in any case finds its set. When two keys differ
	// only in case, the one enumerated last wins.
	Hashtable mapping = new Hashtable();
	
	while (keys.hasMoreElements()) {
	    String key = (String)keys.nextElement();
	    String val = bundle.getString(key);
	    mapping.put(key.toLowerCase(),val);
	}
	// m_Set contains the file name of where to load the properties from.
	// In other words, it looks up the Spaces table which already has been read in.
	// This is what allows for different properties to be bound to different registries.
	m_Set = (String)mapping.get(m_RegSpace.toLowerCase());
	// An unmapped or empty entry falls back to the default set instead of failing.
	if(m_Set == null || m_Set.equals("")) {
	    m_Set = DEFAULT;
	}
    }

    /**
     * Construct or return an existing  <code>TableLoader</code> that
     * is registed to fetch tables for a particular registry space and
     * registry type.
     *
     * @param regSpace specifies the registry space to load tables from.
     * @param tableType specifies which set of table spec to use.
     * @return a <code>TableLoader</code> instance.
     */
    private static synchronized TableLoader getLoader(String regSpace, String tableType) 
	throws MissingResourceException
    {
	 // The cache key is "<regSpace>_<tableType>". A null or empty space uses
	 // "default_<tableType>", which also keeps a null space from becoming "null_<tableType>".
	 String key =  regSpace + "_" + tableType;
	 String defkey = DEFAULT + "_" + tableType;

	if ( (regSpace == null) || (regSpace.equals("")) ) {
	   key = defkey;
	}
	// The lookup is repeated here under the class lock because getTableLoader checks without it,
	// and two threads may both miss.
	try {
	    if (m_LoadedRegSpace.containsKey(key)){
		return (TableLoader)m_LoadedRegSpace.get(key);
	    }
	}
	catch (Exception e){
	LogHandler.getInstance().write(LogHandler.WARNING,
		"got exception in getLoader. Key:" + key + "trying default key");
	    if (m_LoadedRegSpace.containsKey(defkey)){
	    	return (TableLoader)m_LoadedRegSpace.get(defkey);
	    }
	}

	TableLoader loader = null;
	// Go to TableLoader constructor
	try{
	 // If the constructor fails, a default loader is cached under the default key, not this key.
	 // Later calls for this space try the constructor again and replace that cached default
	 // loader.
	 loader = new TableLoader(regSpace, tableType);
	 m_LoadedRegSpace.put(key, loader);
	}
	catch (Exception e){
		LogHandler.getInstance().write(LogHandler.WARNING,
		 "got second try exception in getLoader. Key:" + key);
	     loader = new TableLoader(DEFAULT, tableType);
	     m_LoadedRegSpace.put(defkey, loader);
	}
	return loader;
    }

    /**
     * Returns <code>TableLoader</code> object that was created for the
     * the specified registry type and registry space.   It will create the
     * <code>TableLoader</code> if one does not exist.
     *
     * @param regSpace specifies the registry space to load tables from.
     * @param tableType specifies which set of table spec to use.
     * @return a <code>TableLoader</code> instance for the specific regSpace and tableType.
     */
    public static TableLoader getTableLoader(String regSpace, String tableType) 
	throws MissingResourceException 
    {
	 // Lookup without the lock for speed. A miss goes to getLoader, which checks again while
	 // synchronized.
	 String key =  regSpace + "_" + tableType;
	 String defkey = DEFAULT + "_" + tableType;

	if ( (regSpace == null) || (regSpace.equals("")) ) {
	   key = defkey;
	}
	try {
	    if (m_LoadedRegSpace.containsKey(key)){
		return (TableLoader)m_LoadedRegSpace.get(key);
	    }
	}
	catch (Exception e){
	LogHandler.getInstance().write(LogHandler.WARNING,
		"got exception in getTableLoader. Key is" + key );
	    if (m_LoadedRegSpace.containsKey(defkey)){
	    	return (TableLoader)m_LoadedRegSpace.get(defkey);
	    }
	}

	// Go to getLoader(String regSpace, String tableType) to get the table.
	return getLoader(regSpace, tableType);
    }

    /**
     * Returns the registration space associated with the table.
     */
    public String getRegSpace() {
	return m_RegSpace;
    }

    /**
     * Returns the name of the set of tables being loaded for the registry space.
     */
    public String getSet() {
	return m_Set;
    }

    /**
     * Resets the table.  This method will cause the table to be loaded
     * again.
     *
     */
    public void flush() {
	// Clears all the loaded tables.
	m_LoadedTables.clear();
	// Clearing the cache makes the next getObjectTable build its tables from the bundles again.
	// For a named space, the set is then looked up again case-insensitively, falling back to
	// default as the constructor does.
	if( (m_RegSpace == null || m_RegSpace.equals(""))  || m_RegSpace.equalsIgnoreCase(DEFAULT)) {
	    return;
	}
	ResourceBundle bundle = ResourceBundle.getBundle("properties.regspace_" + m_TableType);
	// Get the appropriate file name; registry space keys are matched case-insensitively.
	m_Set = null;
	for (Enumeration keys = bundle.getKeys(); keys.hasMoreElements();) {
	    String key = (String)keys.nextElement();
	    if (key.equalsIgnoreCase(m_RegSpace))
		m_Set = bundle.getString(key);
	}
	if(m_Set == null || m_Set.equals("")) {
	    m_Set = DEFAULT;
	}
    }

    /**
     * Returns an IPropertiesTable corresponding to the <CODE>name</CODE>.
     * It looks up the <code>className</code> to instantiate an object-specific
     * table.
     * @param name The unique name that identifies the table; usually an object type.
     * @param className, the name of the class that will act as an object-specific
     * table
     * @return the instantiated <code>IPropertiesTable</code>.
     * @exception Exception if the table could not be loaded.
     * @exception MissingResourceException, if properties file does not
     * exist for the specified name.
     */
    public IPropertiesTable getObjectTable(String name, String className) 
	throws Exception 
    {
	if(name == null || name.equals("")) {
	    return null;
	}

	// Cached tables are returned without taking the lock. getTable repeats the check under the
	// lock, so each name is built only once.
	if(m_LoadedTables.containsKey(name)) {
	    return (IPropertiesTable)m_LoadedTables.get(name);
	}
	return getTable(name, className);
    }

    /**
     * Will return a <code>IPropertiesTable</code> that contains all of the
     * properties for the internal object type.  If the tables are not yet
     * defined a new table is created, otherwise a reference is
     * returned to the already loaded table.
     *
     * @param name the unique name that identifies the table type.
     * @param className, the name of the class for this type.
     * @return the instantiated table.
     * @exception MissingResourceException if the properties file does not
     * exist.
     */
    private synchronized IPropertiesTable getTable(String name, String className) 
	throws Exception 
    {
	if(name == null || name.equals("")) {
	    return null;
	}

	if(m_LoadedTables.containsKey(name)) {
	    return (IPropertiesTable)m_LoadedTables.get(name);
	}

	ResourceBundle bundle;
	try {

	    // properties.<set>.<tableType>.<name>, falling back to the default set.
	    bundle = ResourceBundle.getBundle("properties." + m_Set + "." +
						      m_TableType + "." + name);
	}catch(MissingResourceException mre) {
	    // If the default bundle is missing too, MissingResourceException reaches the caller and
	    // nothing is cached.
	    bundle = ResourceBundle.getBundle("properties."+DEFAULT+"."+
						      m_TableType +  "." + name);
	}
	// A class that cannot be loaded or created gives null, which becomes an exception here.
	IPropertiesTable table = getTableInstance(className);
	if (table == null)
	    throw new Exception("Cannot create the table class " + className);

	Enumeration keys = bundle.getKeys();
	String key, value;
	while(keys.hasMoreElements()) {
	    key = (String)keys.nextElement();
	    value = bundle.getString(key);
	    // For example, key "cn" with value "commonName" gives "cn,commonName". An empty value is
	    // passed on as "". The setProperty methods shown then throw NoSuchElementException, which
	    // reaches the caller before anything is cached.
	    if(value != null && !value.equals("")) {
		value = key +"," + value;
	    }
	    // The key becomes the first token of the property specification.
	    table.setProperty(value);
	}
	// Cache the loaded table by its name.
	m_LoadedTables.put(name, table);
	return table;
    }


    /**
     * Instantiates the table class with the given name.
     * @param className, the name of the class that will act as a repository table.
     * @return the instantiated <code>IPropertiesTable</code>, or <code>null</code>
     * if it could not be created.
     */
    public static IPropertiesTable getTableInstance(String className) {

	IPropertiesTable table = null;
	try {
	    // className must be fully qualified, with a public no-argument constructor, and must
	    // implement IPropertiesTable. Any failure is logged and gives null rather than throwing.
	    Class klass = Class.forName(className);

		Constructor ctor = klass.getConstructor();
		table = (IPropertiesTable)ctor.newInstance();
        }
	catch(ClassNotFoundException ex) {
	    LogHandler.write(ex.getMessage());
        }
	catch (Exception ex) {
 	    LogHandler.write(ex.getMessage());
        }

	     return table;

    }
}
