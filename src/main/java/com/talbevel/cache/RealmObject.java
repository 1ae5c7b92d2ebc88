/*
 * Pairs a name with the SelfRegObject built from a DMS context at construction; the name can be
 * changed later, but the registration object is fixed for the life of the holder.
 */
package com.talbevel.cache;

import com.talbevel.sdk.dmsapi.SmDmsContext;

/**
 * Named holder for the SelfRegObject built from a DMS context.
 */
public class RealmObject {

    private SelfRegObject m_regObject;
    private String        m_Name;

    public RealmObject(String name, SmDmsContext realm) {
        m_Name = name;
        m_regObject = new SelfRegObject(realm);
    }

    public void                   setName(String name) { m_Name = name; }
    public String                 getName()            { return m_Name; }
    public SelfRegObject           getRegObject()        { return m_regObject; }
}
