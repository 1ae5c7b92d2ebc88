/*
 * Keeps one process-wide table from string keys to Vectors of search orgs, created lazily through
 * getInstance; writes and the key scans are synchronized on the singleton.
 */
package com.talbevel.cache;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Store for user search orgs - provides add, search, delete and get methods for access. Also a method
 * that removes all entries from the store.
 */
public class SearchOrgStore {

    private Hashtable    m_Store;

    private SearchOrgStore() {
        m_Store = new Hashtable();
     }

     //-----------------------------------------------------------
     static SearchOrgStore m_Self = null;

     public static synchronized SearchOrgStore getInstance()
     {
         if (null == m_Self)
         {
             m_Self = new SearchOrgStore();
         }

         return m_Self;
     }


     public synchronized void      addSearchOrg(String key, Vector searchOrgs) {
         // Hashtable rejects a null key or Vector with NullPointerException, and a repeated key
         // replaces the earlier Vector.
         m_Store.put(key, searchOrgs);
     }

     public synchronized void     removeSearchOrg(String key) {
       m_Store.remove(key);
     }

     public Vector           getSearchOrg(String key) {
       // Returns the stored Vector itself rather than a copy, or null when the key is absent.
       return (Vector) m_Store.get(key);
     }


     /**
      * Matches keys case-sensitively by equals.
      */
     public synchronized boolean  checkForSearchOrg(String key) {
         Enumeration keys = m_Store.keys();
         while (keys.hasMoreElements()) {
             String myKey = (String)keys.nextElement();
             if (key.equals(myKey))
                 return true;
         }
       return false;
     }

     public synchronized void     removeAllSearchOrgs() {
       Enumeration keys = m_Store.keys();
       while (keys.hasMoreElements()) {
         String key = (String)keys.nextElement();
         m_Store.remove(key);
           }
     }
}
