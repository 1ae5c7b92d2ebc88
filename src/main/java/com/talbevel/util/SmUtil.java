package com.talbevel.util;

import com.talbevel.beans.search.ResultSearchBean;
import com.talbevel.exceptions.DMSException;
import com.talbevel.exceptions.DMSResult;
import com.talbevel.log.LogHandler;
import com.talbevel.sdk.apiutil.SmApiException;
import com.talbevel.sdk.dmsapi.SmDmsGroup;
import com.talbevel.sdk.dmsapi.SmDmsObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SmUtil {
    
    //Single instance of properties
    private static Hashtable m_AllProperties = new Hashtable();
    
    /**
    * Returns param value from the request for the specified key, else null.
    * 
    * @param paramName The key of the paramName for which the value is required
    * @param request HttpRequest Object to be processed for the param value
    * returns parameter value or null if the key does not exists
    */
    public static String getParamValue(String paramName, HttpServletRequest request) {
        String sParamValue = null;
        String values[] = null;
        values = request.getParameterValues(paramName);
        if (null != values)
            sParamValue = values[0];
        
        // The container has already decoded the request bytes as ISO-8859-1, so getting those
        // bytes back and reading them as UTF-8 recovers the sent text. For example, "é" sent as
        // UTF-8 bytes C3 A9 arrives as "Ã©" and comes out as "é". Only the first value of a
        // repeated parameter is used.
        try{
            if(sParamValue !=null)
                sParamValue = new String( sParamValue.getBytes("ISO-8859-1"), "UTF-8");
        } catch(UnsupportedEncodingException e){
            LogHandler.getInstance().write(LogHandler.DEBUG,"Could not convert parameter value "+e.getMessage());
            sParamValue = null;
        }
        
        return sParamValue;
    }
        
    /**
     * Logs the session ID and reads the DN of each SmDmsObject in the passed
     * Vector. The returned Vector is currently always empty.
     * @param oid - The session ID
     * @param smDmsObjectVector - The vector of SmDmsObject
     * @returns - An empty Vector
     * @throws - Exceptions describing any errors which occurred
     */
    public static Vector convertToSmDirObjects(String oid, Vector smDmsObjectVector) throws Exception {
        Vector smDirObjectVector = new Vector();

        try{
            LogHandler.write("SmUtil\tOid is "+oid);
            // Each element must be an SmDmsObject. Any other element, or a null Vector, is
            // reported as the wrapped Exception below.
            for(int count =0; count < smDmsObjectVector.size();count++ ){
                String dn = ((SmDmsObject)smDmsObjectVector.elementAt(count)).getDn();   
            }
        } catch(Exception e){
            throw new Exception("convertToSmDirObjectFormat\t Conversion Failure: " + e.toString());
        }
        return smDirObjectVector;
    }
    
    /**
     * Single object variant of the conversion. The returned Vector is
     * currently always empty.
     * @param oid
     * @param smDmsObject
     * @returns - An empty Vector
     */
    public static Vector convertToSmDirObjects(String oid, SmDmsObject smDmsObject) throws Exception {
   
        Vector smDirObjectVector = new Vector();

        return smDirObjectVector;
    }
            
    /**
     * Prepare the attributes for AppObject
     * @param ldapNamedAttrs - Hashtable of attributes to set
     * @returns - A Hashtable attribute values
     */
    public static Hashtable prepareAttributes(Hashtable ldapNamedAttrs){
        Hashtable attrHashtable = new Hashtable();
        String attrName, attrValue;
        Vector attrValueVector;
        String temp = "";
        int k;
        for (Enumeration attrNames = ldapNamedAttrs.keys();attrNames.hasMoreElements();){
            attrName = (String)attrNames.nextElement();
            attrValueVector = (Vector)ldapNamedAttrs.get(attrName);
            // A first element of "EMPTY_VALUE" stores "" for the whole attribute, whatever other
            // elements follow.
            if (attrValueVector.elementAt(0).equals("EMPTY_VALUE")){
                attrHashtable.put(attrName, "");
                continue;
            }
    
            StringBuffer strBufferedAttr = new StringBuffer("");
            k = 0;
            // Joins the values with "^", e.g. [a, b, c] gives "a^b^c". convertToMSRDataFormat
            // splits on the same character, so values must not contain "^". An empty Vector fails
            // at elementAt(0) before this loop.
            do{
                strBufferedAttr.append((String) attrValueVector.elementAt(k++));
                if (k < attrValueVector.size())
                    strBufferedAttr.append("^");
                else
                    break;
            } while(true);
            temp = new String(strBufferedAttr);
            attrHashtable.put(attrName, temp);
         }
    
         return attrHashtable;
    }
   
    /**
     * When saving Attribute Names and Values we must have string tokens
     * delimited by ^ for multi-value attributes.
     * We then have to convert back to a Vector of Strings when getting back Attribute
     * Hashtables.
     * This routine converts strings made up of string tokens delimited by ^
     * back into a vector of strings
     * @param hashtableWithMultipleStringTokens
     * @returns - A Hashtable with attributes names mapped to Vector's of attribute values
     */
    public static Hashtable convertToMSRDataFormat (Hashtable hashtableWithMultipleStringTokens)throws DMSException {
          String currentAttrValue;
          String currentAttrName;
          String token;
          Vector stringTokensVector ;
          StringTokenizer tokens;
          Hashtable newHashTable = new Hashtable();
          
          Enumeration attrValues = hashtableWithMultipleStringTokens.elements();
          Enumeration attrNames = hashtableWithMultipleStringTokens.keys();
          
          try{
                while (attrValues.hasMoreElements()){
                    // Keys and values are taken from two separate enumerations of the same table.
                    // They line up because both walk the Hashtable in the same order, so the table
                    // must not change while this loop runs.
                    currentAttrName = (String) attrNames.nextElement();
                    stringTokensVector = new Vector();
                    currentAttrValue = (String) attrValues.nextElement();
                    // StringTokenizer skips empty tokens. So "" (written for EMPTY_VALUE) becomes
                    // an empty Vector, and "a^^b" becomes [a, b]. A value that itself contained
                    // "^" comes back split.
                    tokens = new StringTokenizer(currentAttrValue,"^");
        
                    /*Extract the individual tokens*/
                    while (tokens.hasMoreElements()){
                        token = tokens.nextToken();/*extract one token*/
                        /*now add the token to the current vector*/
                        stringTokensVector.addElement(token);
                    }
                    newHashTable.put(currentAttrName,stringTokensVector);
                }
            }catch (Exception e){
                    DMSResult result = new DMSResult("UTIL_CONVERTTOMSRDATAFORMAT",DMSResult.CRITICAL,"UTILITY");
                    result.setParameter(e.toString());
                    throw new DMSException(result);
            }
            return newHashTable;
   }
   
   //Accepts comma delimited list of cookie=value key value pairs and the HttpServletResponse
    public static void setMultiCookie(String multiCookie, HttpServletResponse response){
      int equalsPos;
      Cookie oneCookie;
      String pair;
      String name;
      String value;
      StringTokenizer tokens = new StringTokenizer(multiCookie, ",");
      
      while(tokens.hasMoreElements()) {
         oneCookie = null;
         pair = tokens.nextToken();
         equalsPos = pair.indexOf("=");
         // Each pair must contain "="; without it substring(0, -1) throws. The value is split at
         // the first "=" only and is not trimmed, so "a=1, b=x=y" sets a="1" and b="x=y".
         name = pair.substring(0, equalsPos).trim();
         value = pair.substring(equalsPos+1,pair.length());
         oneCookie = new Cookie(name, value);
         response.addCookie(oneCookie);
      } 
    }
    
    /**
     * Decodes a URL (performs the reverse to URLEncoder.encode();
     *
     * @param str Encoded input string
     * @returns decoded URL
     */
    public static String decode( String str ) throws Exception {
        StringBuffer sb = new StringBuffer();
        for( int i=0; i<str.length(); i++ ) {
           char ch = str.charAt( i );
            switch( ch ) {
                case '%':
                    try {
                        // Needs two hex digits after '%'. A non-hex pair gives
                        // IllegalArgumentException, while a '%' in the last two positions throws
                        // StringIndexOutOfBoundsException from substring.
                        sb.append( (char)Integer.parseInt( str.substring(i+1,i+3), 16 ) );
                    } catch( NumberFormatException e ) {
                        throw new IllegalArgumentException();
                    }
                    i += 2;
                    break;
                case '+':
                    sb.append( ' ' );
                    break;
                default:
                    sb.append( ch );
            }
        }
    // Undo conversion to external encoding
        byte[] bytes = sb.toString().getBytes("8859_1");
        return new String( bytes );
    }

    /**
     * Removes extra spaces from the dn that are between the separators(",")
     * That is, for example:
     *  a) Before removeSpacesFromDN- "cn=value,   ou=value"
     *     After removeSpacesFromDN - "cn=value,ou=value"
     *  b) If there are spaces around equal signs. For example,
     *     Before removeSpacesFromDN - "  cn = value,    ou = value"
     *     After removeSpacesFromDN - "cn = value,ou = value"
     */ 
    public static String removeSpacesFromDn( String dn ) {
        StringBuffer result = new StringBuffer(dn.length());
        // Empty tokens are skipped, so "a,,b" gives "a,b" and leading or trailing commas are
        // dropped. Escaped commas are split and trimmed like real separators.
        StringTokenizer strTokens = new StringTokenizer(dn, ",");
        String tempToken;
        while(strTokens.hasMoreTokens()){
            tempToken = strTokens.nextToken();
            String trimmedToken = tempToken.trim();
            result.append(trimmedToken); 
            
            if (strTokens.hasMoreTokens()){
                result.append(",");
            }
        }
        return result.toString();
    }

    /**
     * Removes extra spaces from the dn that are between the separators(",")
     * That is, for example:
     *  a) Before removeSpacesFromDN- "cn=value,   ou=value"
     *     After removeSpacesFromDN - "cn=value,ou=value"
     *  b) If there are spaces around equal signs. For example,
     *     Before removeSpacesFromDN - "  cn = value,    ou = value"
     *     After removeSpacesFromDN - "cn = value,ou = value"
     *  This version accounts for any escaped comma characters and preserves
     *  any following whitespace
     */ 
    public static String removeSpacesFromDnAccountForEscapes( String dn ) {
        StringBuffer result = new StringBuffer(dn.length());
        boolean trimNextToken = false;
        StringTokenizer strTokens = new StringTokenizer(dn, ",");
        String tempToken;
        String origToken;
        while(strTokens.hasMoreTokens()){
            tempToken = strTokens.nextToken();
            origToken = tempToken;
            if (trimNextToken){
                result.append(origToken);
            }
            else {
                String trimmedToken = tempToken.trim();
                result.append(trimmedToken); 
            }

            // A token ending in a backslash means the comma after it was escaped. The next token
            // is then part of the same value, so its leading spaces are kept. For example,
            // "cn=Smith\, John, ou=x" gives "cn=Smith\, John,ou=x".
            if (origToken.endsWith("\\")){
                trimNextToken = true;
            }
            else {
                trimNextToken = false;
            }

            if (strTokens.hasMoreTokens()){
                result.append(",");
            }
        }
        return result.toString();
    } 

    /**
     * Removes the given String from the original String
     */
    public static String removeTokenFromString(String originalString, String unwantedToken){
        int index = -1;
        StringBuffer modifiedString;
        // Runs outside the try, so a null originalString throws. A null unwantedToken is caught
        // below and the copy is returned unchanged.
        String result = new String(originalString);
        try{
            int length = unwantedToken.length();
            // an empty token would match forever
            if (length == 0)
                return result;
            // Removal repeats from the start, so occurrences formed by joining the remaining
            // pieces are removed too: "aabb" without "ab" gives "ab", then "".
            while ( (index = result.indexOf(unwantedToken)) >-1){
                modifiedString = new StringBuffer(result.substring(0,index));
                modifiedString.append(result.substring(index+length, result.length()));
                result = new String(modifiedString);
            }
        }
        catch(Exception e){
        
        }
    return result;
    } 

    /**
    * Formats the String question to be displayed to the user. E.g adds ? 
    * at the end of a question.
    *
    * @param   question The string value retrieved from the directory and stored
    *          in a user object as an attribute.
    * @return  Formatted string to be HTMLized and displayed to the user.
    */
    public static String formatSecretQuestion(String question){
        try{
            if ( (question == null) || (question.equals("")) ) return null;
            // Keeps the text before the first "?" and adds one "?", e.g. "Colour?blue" gives
            // "Colour?". Leading "?" are skipped, so "?x" gives "x?", and "???" has no token and
            // gives null.
            StringTokenizer strTokens = new StringTokenizer( question, "?" );
            String secretQuestion = "";

            try{
                secretQuestion = strTokens.nextToken();
                secretQuestion = secretQuestion + "?";
            }
            catch(NoSuchElementException e){
                return null;
            }
            return secretQuestion;
        }
        catch(Exception e){
            return null;
        }
    }


     /**
     * Parses the passed concatenated value of the secret question and
     * answer. Returns true if the answer is valid for the question.
     *
     * @param answer String containing the users answer to the secret
     *               question.
     * @param question String Concatenated question and answer value
     * @return boolean true if the answer matches the one in the passed 
     *                 question string and false otherwise
     */
    public static boolean validateSecretAnswer( String answer, 
                                                String question ) {
        try{
            if ( (answer == null) || answer.equals("") ) 
                return false;

            String compareAnswer = answer.toLowerCase();       
            String compareStoredAnswer;

            if ( (question == null) || question.equals("") ) 
                return false;

            // The stored value has the form "question?answer". Only the text between the first and
            // second run of "?" is compared, case-insensitively, so "Q?a?b" accepts "a". Repeated
            // "?" count as one delimiter.
            StringTokenizer strTokens = new StringTokenizer( question, "?" );
            String storedQuestion = "";
            String storedAnswer = "";

            try{
                storedQuestion = strTokens.nextToken();
            }
            catch(NoSuchElementException e){
                return false;
            }
            
            try{
                storedAnswer = strTokens.nextToken();
                compareStoredAnswer = storedAnswer.toLowerCase();
            }
            catch(NoSuchElementException e){
                return false;
            }

            if ( compareAnswer.equals(compareStoredAnswer) )
                return true;
            return false;
        }
        catch(Exception e){
            return false;
        }
    }
        
    
    /**
    * Returns the params contained in the passed resource bundle, cached
    * per bundle name.
    *
    * @param fileName Property file name as a String
    * @return Hashtable of the bundle's keys and values, or null on error
    */
    public static Hashtable getIniData(String fileName){
        try{
            Hashtable prop = null;
        
            // Every caller gets the same cached Hashtable, so changes made to it by one caller are
            // seen by all later callers. Two threads missing at once may both load the bundle, and
            // the last put wins.
            if (m_AllProperties.containsKey(fileName)) {
                prop = (Hashtable)m_AllProperties.get(fileName);
                return prop;
            }
        
            prop = new Hashtable();
            ResourceBundle bundle = null;
        
            try{
                bundle = ResourceBundle.getBundle(fileName);
            }
            catch(MissingResourceException e){
                LogHandler.getInstance().write(LogHandler.CRITICAL,
                                                                  "Missing property file; " +e);
                // Failures are not cached, so a missing bundle is looked up again on every call.
                return null;
            }
        
            for (Enumeration e = bundle.getKeys(); e.hasMoreElements(); ) {
                String string = (String)e.nextElement();
                prop.put(string,bundle.getString(string));
            }
        
            m_AllProperties.put(fileName,prop); 
            return prop;
        }
        catch(Exception e){
            LogHandler.getInstance().write(LogHandler.CRITICAL,
                                                              e.getMessage());
            return null;         
        }
    }
    

    /**
    * Tranforms the HTML special characters in the passed String to
    * their HTML entites.
    *
    * @param   str String that can contain HTML special characters
    */
    public static String encodeToHTML( String str ){
        try{
            int entLen = 6;
            Vector vChars = new Vector();
            Vector vEnts  = new Vector();

            // "&" must be replaced first. Every entity inserted for the later characters starts
            // with "&", and encoding them again would double-encode.
            vChars.addElement( "&" );
            vEnts.addElement( "&#038;" );

            vChars.addElement( "<" );
            vEnts.addElement( "&#060;" );

            vChars.addElement( ">" );
            vEnts.addElement( "&#062;" );

            vChars.addElement( "\"" );
            vEnts.addElement( "&#034;" );

            vChars.addElement( "'" );
            vEnts.addElement( "&#039;" );

            vChars.addElement( "%" );
            vEnts.addElement( "&#037;" );

            vChars.addElement( ")" );
            vEnts.addElement( "&#041;" );

            vChars.addElement( "(" );
            vEnts.addElement( "&#040;" );

            vChars.addElement( "+" );
            vEnts.addElement( "&#043;" );

            for ( int j=0; j < vChars.size(); j++ ){
                int i = 0;
                while( i >= 0 ){
                    i = str.indexOf( (String)vChars.elementAt(j), i );
                    if( i >= 0 ){
                        // Each entity below is exactly entLen (6) chars long. A match that already
                        // starts a known entity is stepped over, so "&#060;" in the input is not
                        // encoded a second time.
                        if ( ((str.length() >= i+entLen) && vEnts.contains(str.substring(i,i+entLen))) ){
                            i = i + entLen;
                            continue;
                        }

                        if( i == 0 )
                            str = (String)vEnts.elementAt(j) + str.substring(1);
                        else
                            str = str.substring(0,i) + (String)vEnts.elementAt(j) + str.substring(i+1);

                        i = i+(((String)vEnts.elementAt(j)).length());
                    }
                }
            }
            
            return str;
        }
        catch(Exception e){
            LogHandler.getInstance().write(LogHandler.CRITICAL,
                                                              e.getMessage());
            return null;         
        }        

    }// encodeToHTML


    /**
    * Transforms the HTML special character entites to
    * their LITERAL values.
    *
    * @param   str String to be decoded.
    *
    */
    public static String decodeHTML( String str ){
        try{
            int entLen = 6;
            Vector vChars = new Vector();
            Vector vEnts  = new Vector();

            vChars.addElement( "<" );
            vEnts.addElement( "&#060;" );

            vChars.addElement( ">" );
            vEnts.addElement( "&#062;" );

            vChars.addElement( "\"" );
            vEnts.addElement( "&#034;" );

            vChars.addElement( "'" );
            vEnts.addElement( "&#039;" );

            vChars.addElement( "%" );
            vEnts.addElement( "&#037;" );

            vChars.addElement( ")" );
            vEnts.addElement( "&#041;" );

            vChars.addElement( "(" );
            vEnts.addElement( "&#040;" );

            vChars.addElement( "+" );
            vEnts.addElement( "&#043;" );

            // the ampersand last, so that what it gives is not decoded again
            vChars.addElement( "&" );
            vEnts.addElement( "&#038;" );

            for ( int j=0; j < vEnts.size(); j++ ){
                int i = 0;
                while( i >= 0 ){
                    i = str.indexOf( (String)vEnts.elementAt(j), i );
                    if( i >= 0 ){
                        if( i == 0 )
                            str = (String)vChars.elementAt(j) + str.substring( entLen );
                        else
                            str = str.substring(0,i) + (String)vChars.elementAt(j) + str.substring(i+entLen);

                        // Step past the inserted character so it is not matched again in this
                        // pass.
                        i = i+1;
                    }
                }
            }
            return str;
        }
        catch(Exception e){
            LogHandler.getInstance().write(LogHandler.CRITICAL,
                                                              e.getMessage());
            return null;         
        }        
        
    } // decodeHTML


     /**
    * 
    * Returns a vector of members from the resultSearchBean Object.
    * 
    * @param resultSearchBean
    * @return Vector of SmDmsObject 
    */
     public static Vector getMembersOfGroup(ResultSearchBean resultSearchBean)
    {
        SmDmsGroup smDmsGroup = null;
          
        Vector vResult = new Vector();
        try
        {
            Vector resultVector = resultSearchBean.getResultVector();
            // Returns null both for an empty result and for a lookup failure. A group with no
            // members gives an empty Vector instead. Only the first element is treated as the
            // group.
            if ( resultVector.isEmpty() )
              return null;
            // A first element that is not an SmDmsGroup throws ClassCastException here and returns
            // null through the catch below.
            smDmsGroup = (SmDmsGroup) resultVector.elementAt(0);
            
        }
        catch (Exception e)
        {
             LogHandler.getInstance().write(LogHandler.CRITICAL,
                 "SmUtil.getMembersOfGroup: no group in resultSearchBean Vector"+e.getLocalizedMessage());
             return null;
        }
          
            
          
        try
        {
              smDmsGroup.getMembers(vResult );
        }
        catch(SmApiException e)

        {
              LogHandler.getInstance().write(LogHandler.WARNING,
                              "SmUtil.getMembersOfGroup: No members in group "+e);
              return null;
        }
            
        return vResult;    
          
    }
     public static String smURLDecoder_UTF8(String notDecoded)
    {
        
        String result = null;
        
        try
        {
            result = URLDecoder.decode(notDecoded,"UTF-8");
            
        }
        catch(UnsupportedEncodingException e)
        {
            // Reached only if UTF-8 is unsupported, which the Java platform does not allow. A
            // malformed "%" sequence throws IllegalArgumentException, which is not caught.
            result = URLDecoder.decode(notDecoded);
        }
        
        return result;
    }
    
}
