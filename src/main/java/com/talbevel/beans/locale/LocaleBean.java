package com.talbevel.beans.locale;

import com.talbevel.beans.properties.TableLoader;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
* High-level solution for looking up appropriate resource bundles, manage them and retrieve property keys
* Basically wrapping up ResourceBundle.get functionality
*/
public class LocaleBean implements Serializable {

  /**
   * Contains all opened properties files
   */
   private static Hashtable m_AllPropertiesFiles  = new Hashtable();
  
   
   /**
    * Contains all properties in the current file as specified by set, language and country setters
    */
   private ResourceBundle m_CurrentBundle = null;
   /**
    * Registration space name, looked up in properties/regspace_locale.properties
    */
   private String m_RegSpace;
   /**
    * Property set name in case if regspace is provided and not the set
    */
   private String m_Set;
   /**
    * Both must be non-empty before getLabel is called. setLocale fills both of them.
    */
   private String m_Language;
   private String m_Country;
   /**
    * Reference to an element of the current properties set
    */
   private String m_Key;
   
   /**
    * Encoding servlets classes use 
    */
   private String SERVLET_ENC = "iso-8859-1";
   
   /**
    * Encoding Siteminder classes use for storing unicode information
    */
   private String SITEMINDER_ENC = "utf-8";
   
  /**
   * Sets the registration space and resolves the property set name for it
   *
   */
	 public void setRegSpace(String regSpace) 
	 {
		 m_RegSpace = regSpace;
     // A null or empty space uses the default set. A name matching the default, ignoring case,
     // uses it directly.
     if (m_RegSpace != null && !m_RegSpace.equals(""))
     {
         if (m_RegSpace.equalsIgnoreCase(TableLoader.DEFAULT))
             m_Set = TableLoader.DEFAULT;
         else       
         {
             try
             {
                 // A missing key throws, and the exception is swallowed. m_Set then keeps its
                 // earlier value, and only null or empty falls back to the default.
                 m_Set = ResourceBundle.getBundle("properties.regspace_locale").getString(m_RegSpace);
             }
             catch(Exception e) { }
             if (m_Set == null || m_Set.equals(""))
             //set default set
             m_Set = TableLoader.DEFAULT;
        }
     }
     else
         m_Set = TableLoader.DEFAULT;

	 }
	 
	 
	 /**
    * settter for two-letter language code
	 *
	 */
	 public void setLanguage(String language) {
		 m_Language = language;
	 }
 
	
	 public void setCountry(String country) {
		 m_Country = country;
	 }
	
   /**
    * 
    * @param locale Locale in the form (language)+'_'+(country)
    */
   public void setLocale (String locale)
   {
     // Expects "ll_CC", so "en_US" gives "en" and "US". Everything after index 3 becomes the
     // country, and strings shorter than 3 characters throw.
     m_Language = locale.substring(0,2);
     m_Country = locale.substring(3);     
   }
	 public void setKey(String key) {
		 m_Key = key;
	 }
	 
	 

  /**
   * Loads (and caches) the resource bundle for the given set, falling back to the default set
   */
   private void retrieveLocaleProperties(String setName) throws DmsLocalizationException, MissingResourceException 
   {
	     
		 // This checks m_Set even when setName is passed explicitly.
		 if (m_Set == null || m_Set.equals("") || m_Language == null || m_Language.equals("") || m_Country == null || m_Country.equals("")) throw new DmsLocalizationException("Need to specify file name, language and country");
     
         if (setName == null || setName.equals(""))
         {
             setName = m_Set;
         }
     		 
 		 // The cache key is built like "sales_fr_FR". The cache is static, so all instances share
 		 // it.
 		 String appropriateProperties = setName + "_" + m_Language + "_" + m_Country;
		 
		 if ( (m_CurrentBundle = (ResourceBundle) m_AllPropertiesFiles.get(appropriateProperties))==null) 
		 {
			 Locale locale = new Locale(m_Language,m_Country);
             try
             {
                 // If the set's bundle is missing, the default set's bundle is used and cached
                 // under the requested key. If that bundle is also missing,
                 // MissingResourceException propagates.
                 m_CurrentBundle = ResourceBundle.getBundle("properties." + setName + ".locale.dms",locale);
             }
             catch(MissingResourceException e)
             {
                 //use the default set instead
             m_CurrentBundle = ResourceBundle.getBundle("properties." + TableLoader.DEFAULT + ".locale.dms",locale);				    
             }
			 m_AllPropertiesFiles.put(appropriateProperties,m_CurrentBundle);
		 }
   }
	 
	
  /**
   * Get a property from a properties file for a specific locale
   * @return property
   */
	 public String getLabel(String key) throws DmsLocalizationException {
      String label = null;
      // Looks in the current set first, then in the default set, and finally returns the key
      // itself.
      retrieveLocaleProperties(null);
		try { 
			label = m_CurrentBundle.getString(key);
		}
		catch (MissingResourceException e){
					try 
					{ 
					//if default set was not used to create bundle
						retrieveLocaleProperties(TableLoader.DEFAULT);
						label = m_CurrentBundle.getString(key);
					} catch (MissingResourceException e1) {
					// returns key as a default String
					label = key;
					}
				
		}
        /* encode to utf-8 */
        try {
            // The bytes are read back as ISO-8859-1 and decoded as UTF-8, so UTF-8 text loaded as
            // Latin-1 is restored. "Ã©" becomes "é". On failure, the trimmed label is returned
            // without this step.
            return new String((label.trim().getBytes(SERVLET_ENC)), SITEMINDER_ENC); 
        } catch (Exception e) {
            return label.trim();
        }
	 }
  		
  /**
  * Get a property from a properties file for a prticular locale
  * @return property
  */
  public String getLabel() throws DmsLocalizationException {

    // Same lookup as getLabel(key), but it uses m_Key and does not trim the result.
    String label = null;
    retrieveLocaleProperties(null);
    try {	 
       label = m_CurrentBundle.getString(m_Key);
    }
    catch (MissingResourceException e){
       try 
      { 
       retrieveLocaleProperties(TableLoader.DEFAULT);         
        label = m_CurrentBundle.getString(m_Key);
      }
      catch (MissingResourceException e1){
        // returns key as a default String
        label = m_Key;
      }

    }
    /* encode to utf-8 */
    try {
        return new String(label.getBytes(SERVLET_ENC), SITEMINDER_ENC); 
    } catch (Exception e) {
        return label;
    }
  }

}
