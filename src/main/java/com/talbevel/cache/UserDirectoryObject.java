/*
 * Plain holder for a user directory's name, base DN, GUID attribute and challenge-response
 * attribute, filled by SelfRegObject's constructor from the realm's user directory; every field
 * starts null until its setter runs.
 */
package com.talbevel.cache;

public class UserDirectoryObject {
    private String m_Name;
    private String m_BaseDn;
    private String m_Guid;
    private String m_ChallengeResponse;


    public void     setName(String name){ m_Name = name; }
    public void setBaseDn(String baseDn) { m_BaseDn = baseDn; }
    public String getBaseDn()            { return m_BaseDn; }
    public void setGuid(String guid)     { m_Guid = guid; }
    public String getGuid()              { return m_Guid; }
    public void   setChallengeResponse(String chresp) {m_ChallengeResponse = chresp;}
    public String getChallengeResponse() {return m_ChallengeResponse;}
    public String    getName()            { return m_Name; }
}
