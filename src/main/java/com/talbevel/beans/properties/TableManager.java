/*
 * Holds one properties table for a caller, either handed in directly or built from a registration
 * space, table type, table class name and object name. The four-argument constructor stores its
 * fields and then loads the object's table through the TableLoader for that space and type. It
 * copies the entries into a new instance of the named class. Any failure during that load is
 * logged and raised as a DMSException.
 */
package com.talbevel.beans.properties;

import com.talbevel.exceptions.DMSException;
import com.talbevel.log.LogHandler;

public class TableManager {

        String	m_Regspace   = null;
   		String	m_TableType  = null;
   		String  m_ObjectName = null;
   		String  m_TableClassName = null;

        IPropertiesTable m_PropertiesTable = null;

    public TableManager() {
    }

        public TableManager(IPropertiesTable propertiesTable)
        {
			this.setPropertiesTable(propertiesTable);
        }

    /**
    * Table Manager constructor
    *
    * @param regSpace - registration space
    * @param tableType - Table type
    * @param tableClassName - Table class name to be used
    * @param objectName - The object name to be initialised.
    */

    public TableManager(String regSpace, String tableType, String tableClassName,String objectName)
        throws NullPointerException, DMSException
    {
        this.m_Regspace   = regSpace;
   		this.m_ObjectName = objectName;
   		this.m_TableType  = tableType;
   		this.m_TableClassName = tableClassName;

        // Must run after the four fields are assigned, since the load reads all of them.
        this.setPropertiesTable();
    }

        protected void setPropertiesTable(IPropertiesTable propertiesTable )
        {
			// Replaces the table as given, with no loading or copying.
			this.m_PropertiesTable = propertiesTable;
        }

    private void setPropertiesTable()
        throws NullPointerException, DMSException
    {

        // -- loads the table description for the object
        // and copies it into a new table instance

        try
        {
            IPropertiesTable objectPropTable;
            TableLoader tableLoader =  TableLoader.getTableLoader(m_Regspace,m_TableType);
                // A null object name is reported with a NullPointerException, but the catch below
                // turns it into a DMSException, so callers see only DMSException from this load.
                if (m_ObjectName == null)
                    throw new NullPointerException("TableManager:setPropertiesTableopertiesTable()\tobjectname is null. ");

                objectPropTable = tableLoader.getObjectTable(m_ObjectName, m_TableClassName);

                this.m_PropertiesTable = TableLoader.getTableInstance(this.m_TableClassName);


                this.m_PropertiesTable.putAll(objectPropTable);
        }catch(Exception ex){
                // Every exception from the block is logged as critical and rethrown as a
                // DMSException, with the original kept as its cause so the stack trace is not
                // lost.
                LogHandler.getInstance().write(LogHandler.CRITICAL,"TableManager threw "+ex.getClass().getName()+ " : "+ex.getMessage());
                DMSException dmse = new DMSException(ex.toString());
                dmse.initCause(ex);
                throw dmse;
        }
    }

        public IPropertiesTable getPropertiesTable()
        {
			return(this.m_PropertiesTable);
        }

}
