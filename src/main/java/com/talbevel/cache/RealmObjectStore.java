/*
 * Keeps one process-wide table of RealmObject entries keyed by string, reached through the lazily
 * created getInstance singleton. Two-part keys are joined into one string, so entries stored with
 * one key or with two share the same table.
 */
package com.talbevel.cache;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Store for RealmObjects - provides add, search, delete and get methods for access. Also a method
 * that removes all entries from the store.
 */

public class RealmObjectStore {

    private RealmObject  m_RealmObject;
    private Hashtable    m_Store;

    private RealmObjectStore () {
        m_Store = new Hashtable();
     }

     //-----------------------------------------------------------
     static RealmObjectStore m_Self = null;

     public static synchronized RealmObjectStore getInstance()
     {
         if (null == m_Self)
         {
             m_Self = new RealmObjectStore();
         }

         return m_Self;
     }


     public synchronized void      addRealmObject(String key, RealmObject realmObject) {
         m_Store.put(key, realmObject);
     }

     public synchronized void      addRealmObject(String key1, String key2, RealmObject realmObject) {
       // Keys are joined without a separator, so ("ab","c") and ("a","bc") both yield "abc" and
       // address one entry; a null part is appended as the text "null".
       StringBuffer myKey = new StringBuffer().append(key1).append(key2);
       m_Store.put(myKey.toString(), realmObject);
     }

     public synchronized void     removeRealmObject(String key) {
       m_Store.remove(key);
     }

     public RealmObject           getRealmObject(String key) {
       return (RealmObject) m_Store.get(key);
     }

     public RealmObject           getRealmObject(String key1, String key2) {
       StringBuffer myKey = new StringBuffer().append(key1).append(key2);
       return (RealmObject) m_Store.get(myKey.toString());
     }

     /**
      * Scans every key for an exact, case-sensitive match; on an empty store it returns false, and
      * a null key throws NullPointerException once a key is reached.
      */
     public synchronized boolean  checkForRealmObject(String key) {
         Enumeration keys = m_Store.keys();
         while (keys.hasMoreElements()) {
             String myKey = (String)keys.nextElement();
             if (key.equals(myKey))
                 return true;
         }
       return false;
     }

     public synchronized void     removeAllRealmObjects() {
       Enumeration keys = m_Store.keys();
       while (keys.hasMoreElements()) {
         String key = (String)keys.nextElement();
         m_Store.remove(key);
           }
     }
}
