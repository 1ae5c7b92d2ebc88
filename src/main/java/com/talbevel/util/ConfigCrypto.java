/*
 * Holds a table of named parameters and turns it into encrypted Base64 text, and reads such text
 * back, using the JSAFE classes. All instances share a 24-byte key and an 8-byte IV built once at
 * class load. encrypt writes the table as tab-separated name=value text behind a random first
 * entry, puts an HMAC-SHA1 of that text in front, encrypts the result with RC2/CBC/PKCS5 and
 * Base64-encodes it. decrypt, decryptV4 and auxDecrypt undo the Base64 and RC2 steps for a single
 * string; auxDecrypt uses a separate credential key.
 */
package com.talbevel.util;

import com.rsa.jsafe.JSAFE_MAC;
import com.rsa.jsafe.JSAFE_Recode;
import com.rsa.jsafe.JSAFE_SecretKey;
import com.rsa.jsafe.JSAFE_SymmetricCipher;

import java.math.BigInteger;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Implements the encryption and decryption for the WebPass decryption
 * algorithm.
 */
public class ConfigCrypto {
   /**
    * Maps parameter names to values; Hashtable rejects null keys and values, and a name set twice
    * keeps its last value.
    */
   private Hashtable params = new Hashtable();

   /**
    * Shared by every instance as both the RC2 key and the HMAC key; encrypt passes a fixed length
    * of 24 for it, while decryptV4 passes its actual length.
    */
   private static byte[] agentKey;
   /**
    * The first 8 bytes of agentKey, copied after any override and used as the CBC IV in both
    * directions.
    */
   private static byte[] initVector;   

   /**
    * Builds the agent key from 16-bit words, in the byte order of the
    * platform, unless the system property dms.agentKey sets it, and takes
    * the IV from its first 8 bytes.
    */
   static {
      try {
         agentKey = new byte[24];
         BigInteger[] binary = new BigInteger[] {
            new BigInteger(Integer.toBinaryString(0x1111), 2),
            new BigInteger(Integer.toBinaryString(0x1111), 2),
            new BigInteger(Integer.toBinaryString(0x1111), 2),
            new BigInteger(Integer.toBinaryString(0x1111), 2),
            new BigInteger(Integer.toBinaryString(0x1111), 2),
            new BigInteger(Integer.toBinaryString(0x1111), 2),
            new BigInteger(Integer.toBinaryString(0x1111), 2),
            new BigInteger(Integer.toBinaryString(0x1111), 2),
            new BigInteger(Integer.toBinaryString(0x1111), 2),
            new BigInteger(Integer.toBinaryString(0x1111), 2),
            new BigInteger(Integer.toBinaryString(0x1111), 2),
            new BigInteger(Integer.toBinaryString(0x1111), 2)
         };
                
         byte[] tempArray = null;
                
         // Off Windows, word i fills key bytes 2i and 2i+1 in order; toByteArray is big-endian and
         // may carry a leading sign byte, which taking the last two bytes skips.
         if (System.getProperty("os.name").toUpperCase().indexOf("WIN") == -1) {
         	for (int i=0 ; i<binary.length ; i++) {
            	tempArray = binary[i].toByteArray();
            	System.arraycopy(tempArray, tempArray.length-2, agentKey, i*2, 2);         
            }                        
         }
         else {
         	// On Windows, words go in pairs: the second word's low then high byte, followed by the
         	// first word's low then high byte, fill key bytes 2i to 2i+3.
         	for (int i=0 ; i<binary.length ; i+=2) {
            	tempArray = binary[i].toByteArray();
            	byte[] tempArray2 = binary[i+1].toByteArray();

            	for(int j=0; j<4; j++) {
               	int offset = ( i/2 )*4 + j;
               	if ( j < 2 )
						System.arraycopy(tempArray2, (tempArray2.length-2) + (1-j), agentKey, offset, 1);         
               		else
						System.arraycopy(tempArray, (tempArray.length-2) + (3-j), agentKey, offset, 1);         
            	}
         	}
         }       
         // The override replaces the whole built key, so the IV copied next comes from it as well.
         agentKey = keySetting("dms.agentKey", agentKey);
         initVector = new byte[8];
         System.arraycopy(agentKey, 0, initVector, 0, 8);         
      }        
      catch (Exception e) {
          e.printStackTrace();
      }
   }        
   /**
    * The key that the named system property holds in Base64, or the built-in one when it is not set.
    */
   private static byte[] keySetting(String property, byte[] builtIn) {
      String value = System.getProperty(property);
      // Uses the basic java.util.Base64 decoder, so the property must be plain Base64; bad input
      // throws IllegalArgumentException.
      return (value == null) ? builtIn : java.util.Base64.getDecoder().decode(value);
   }

   public ConfigCrypto() throws Exception {

   }

   /**
    * Base64-decodes str and decrypts it under agentKey and initVector. It returns the plaintext
    * read in the platform charset, minus its first 8 characters and cut at the first NUL
    * character.
    */
   public String decryptV4(String str) throws Exception {

      boolean bFirst = true;
      JSAFE_Recode oR = null;
      byte[] da2 = null;

      // The loop runs at most twice. If the first decode of str fails, one retry follows with '='
      // padding added, and a second failure is rethrown as a plain Exception carrying the same
      // message.
      while (true) {
 			oR = JSAFE_Recode.getInstance("Base64-0", "Java");
	 		oR.decodeInit();

	 		if (!bFirst) {
		 		// Pads to a multiple of 4: length 10 leaves 2, so "==" makes it 12; length 11 gets
		 		// one '='; a remainder of 1 is left as it is.
		 		switch (str.length() % 4) {
		 			case 3:
		 				str += '=';
		 				break;
		 			case 2:
		 				str += "==";
		 				break;
			 		default:
		 		}
	 		}

	 		byte[] data = str.getBytes();
	 		byte[] output = new byte[oR.getOutputBufferSize(data.length)];

	 		// offset ends as the count of decoded bytes, which is the cipher input length below.
	 		int offset = oR.decodeUpdate (data, 0, data.length, output, 0);
	 		try {
		 		offset += oR.decodeFinal(output, offset);
	 		} catch (Throwable t) {
	 			if (!bFirst) {
		 			throw new Exception (t.getMessage());
	 			}
		 		bFirst = false;
		 		oR.clearSensitiveData();
		 		oR = null;
		 		continue;
	 		}

	 		oR.clearSensitiveData();

	 		JSAFE_SymmetricCipher oCrypt = JSAFE_SymmetricCipher.getInstance("RC2-128/CBC/PKCS5Padding", "Java");
	 		JSAFE_SecretKey key = JSAFE_SecretKey.getInstance("RC2",  "Java");
	 		key.setSecretKeyData(agentKey, 0, agentKey.length);

	 		byte[] iv = initVector;

	 		oCrypt.setIV(iv, 0, iv.length);

	 		oCrypt.decryptInit(key);
	 		da2 = new byte[oCrypt.getOutputBufferSize(offset)];
	 		int bytesUpdated = oCrypt.decryptUpdate(output, 0, offset, da2, 0);
	 		oCrypt.decryptFinal(da2, bytesUpdated);
	 		oCrypt.clearSensitiveData();
	 		key.clearSensitiveData();
	 		break;
      }
      // Zero bytes in the buffer become NUL characters, and the search below cuts the text at the
      // first one.
      String result = new String(da2).substring(8);

      int i = result.indexOf(0);

      return (i == -1)?result:result.substring(0, i);
   }


   public String decrypt(String str) throws Exception {

      boolean windows = false;
      boolean clusterEnable = false;

     	String model = System.getProperty("os.name");
      if (model != null && model.toUpperCase().indexOf("WIN") != -1) {
       	windows = true;
      }

      model = System.getProperty("weblogic.cluster.enable");
      if (model != null && model.equals("true")) {
       	clusterEnable = true;
      }

      // Only when os.name lacks WIN and the cluster-enable property is exactly "true" is str
      // decrypted; otherwise "abc" comes back as "{RC2}abc".
      if (windows || !clusterEnable) {
     	return "{RC2}"+str;
      }

      return decryptV4(str);
   }

   /**
    * Compares hmac with the array of bytes, to determine integrity.
    * @param hmac byte[]
    * @param bytes byte[]
    * @exception Exception
    */
   private void compare(byte[] hmac, byte bytes[])
       throws Exception {
      // bytes must be at least as long as hmac; only the first hmac.length bytes are compared, and
      // the first difference throws.
      for (int i=0; i<hmac.length; i++) {
         if (bytes[i] != hmac[i])
            throw new Exception("BAD HMAC!");
      }
   }

   /**
    * Parses the config paramaters.
    * @param str String
    */
   private void parse(String str) {
      String name = null;
      String value = null;
      int equalSign = 0;

      // Skips the first 20 characters, then splits the rest on tabs; StringTokenizer drops empty
      // tokens.
      StringTokenizer listTok = new StringTokenizer(str.substring(20), "\t");

      int index = 0;
      while(listTok.hasMoreTokens()) {
         String tok = listTok.nextToken();

         // Splits at the first '=', so "a=b=c" gives name "a" and value "b=c"; only the value is
         // trimmed, and a token without '=' is printed and skipped.
         equalSign = tok.indexOf("=");
         if (equalSign == -1)
            System.out.println("Huh?"+tok);
         else {
            name = tok.substring(0, equalSign);
            value = (tok.substring(equalSign+1)).trim();
            params.put(name, value);
         }
         index++;
      }
   }

   /**
    * Returns null for a name that was never set.
    */
   public String getParamValue(String key) {
      return (String)params.get(key);
   }

   public void setParamValue(String key, String value) {
      params.put(key, value);
   }

   /**
    * Encrypt method.  Encrypts the parameters into a Base64 string.
    * @exception Exception
    */
   public String encrypt() throws Exception {
		 // The text begins with a random entry: two random non-negative ints, each as its minimal
		 // big-endian bytes read in the platform charset, joined by '=' and ended by a tab.
		 StringBuffer sb = new StringBuffer();
		 StringBuffer sb1 = new StringBuffer();
		 int seed = (int)(Math.random()*Integer.MAX_VALUE);
		 int offset = (int)(Math.random()*Integer.MAX_VALUE);
       BigInteger bi = new BigInteger(Integer.toBinaryString(seed), 2);
       BigInteger bi1 = new BigInteger(Integer.toBinaryString(offset), 2);
       byte[] ba = bi.toByteArray();
       byte[] ba1 = bi1.toByteArray();
		 sb.append(new String(ba));
       sb.append('=');
       sb.append(new String(ba1));
       sb.append('\t');
       int mapSize = params.size();
       // Each name is filed under a random Double, and parameters are written in the Hashtable
       // order of those keys rather than in insertion order.
       Hashtable sequence = new Hashtable();
       Enumeration keys = params.keys();
       while(keys.hasMoreElements()) {
           String key = (String)keys.nextElement();
           Double key1 = new Double(Math.random());
           sequence.put(key1, key);
       }
       Enumeration seqKeys = sequence.keys();
       while(seqKeys.hasMoreElements()) {
          String key = (String)sequence.get(seqKeys.nextElement());
          String value = (String)params.get(key);
		    sb.append(key);
          sb.append('=');
          sb.append(value);
          sb.append('\t');
       }
       byte[] da = sb.toString().getBytes();
       // The MAC is taken over the whole text, random entry included, and placed in front of it,
       // so the ciphertext covers both.
       JSAFE_MAC oH = JSAFE_MAC.getInstance("HMAC/SHA1", "Java");
       JSAFE_SecretKey hmacKey = oH.getBlankKey();
       hmacKey.setSecretKeyData(agentKey, 0, 24);
       oH.macInit(hmacKey,  null);
       oH.macUpdate(da, 0, da.length);
       byte[] salt = oH.macFinal();
       oH.clearSensitiveData();
       hmacKey.clearSensitiveData();
       byte[] da2 = new byte[salt.length + da.length];
       System.arraycopy(salt, 0, da2, 0, salt.length);
       byte[] serverConfig = sb.toString().getBytes();
       System.arraycopy(serverConfig, 0, da2, salt.length, serverConfig.length);
       JSAFE_SymmetricCipher oCrypt = JSAFE_SymmetricCipher.getInstance("RC2-128/CBC/PKCS5Padding", "Java");
       JSAFE_SecretKey key = JSAFE_SecretKey.getInstance("RC2",  "Java");

       key.setSecretKeyData(agentKey, 0, 24);
       byte[] iv = initVector;      

       oCrypt.setIV(iv, 0, iv.length);

       oCrypt.encryptInit(key);
       // The whole cipher buffer is Base64-encoded, not only the counted bytes.
       byte[] da3 = new byte[oCrypt.getOutputBufferSize(da2.length)];
       int bytesUpdated = oCrypt.encryptUpdate(da2, 0, da2.length, da3, 0);
       oCrypt.encryptFinal(da3, bytesUpdated);
       oCrypt.clearSensitiveData();
       key.clearSensitiveData();

       JSAFE_Recode oR = JSAFE_Recode.getInstance("Base64-0", "Java");
       oR.encodeInit();
       // Instantiate an output buffer.
       byte[] output = new byte[oR.getOutputBufferSize(da3.length)];

       // Encode the input data, put the result in the output buffer.
       int offset1 = oR.encodeUpdate(da3, 0, da3.length, output, 0);
 
       // Append the final data.
       offset1 += oR.encodeFinal(output, offset1);

       // Clear the sensitive data
       oR.clearSensitiveData();
       return new String(output, 0, offset1);
   }

   /**
    * Scans from the end and returns a copy ending at the last nonzero byte, printing each zero it
    * passes along with the byte before it.
    */
   private byte[] trim(byte[] ba) {
      int index = ba.length;
      do {
         index--;
         if (ba[index] != 0) {
            byte[] ba2 = new byte[index+1];
            System.arraycopy(ba, 0, ba2, 0, index+1);
            return ba2;
         } else {
         	System.out.println("Found 0 @"+index);
         	System.out.println("The new last char is "+ba[index-1]);
         }
      } while (true);
   }

   public Enumeration keys() {
      if(params == null) {
         return null;
      }
      else {
         return params.keys();
      }
   }

	/**
	 * A leading double quote drops both the first and the last character, so "\"pw\"" gives "pw".
	 */
	private String removeQuotes (String sData) {

		if (sData.startsWith ("\""))
			return sData.substring (1, sData.length() - 1);
		else
			return sData;
	}

	/**
	 * Decrypts credentials with the key that the system property dms.credentialKey sets, or the
	 * built-in one; credentials that do not decrypt are an error.
	 */
	public String auxDecrypt (String sCredentials) throws Exception {

		// Null input, or input that is empty after quote removal, gives an empty string instead of
		// an error.
		if (sCredentials == null) return ("");

		sCredentials = removeQuotes (sCredentials);

		byte[]			strcredentials;
		byte[]			decodedStrcredentials;
		byte[]			decryptedStrcredentials;
		byte[]			lookupServerCredentials;
		JSAFE_Recode	oR							= null;
		JSAFE_SymmetricCipher oCrypt = null;
		JSAFE_SecretKey keyW		= null;
		int sLen = sCredentials.length();
		if (sLen == 0) return ("");
		// Twice the input length exceeds what Base64-decoding and then decrypting sLen characters
		// can produce.
		lookupServerCredentials		= new byte[sLen * 2];
		strcredentials						= sCredentials.getBytes();
		decodedStrcredentials		= new byte[sLen * 2];
		decryptedStrcredentials		= new byte[sLen * 2];

		try {
			byte[] key = new byte[24];
			// os.name decides which built-in key is used; dms.credentialKey replaces either one.
			if (System.getProperty("os.name").toUpperCase().indexOf("WIN") == -1) {
				System.arraycopy (new byte[]{
						0x00,0x00,0x00,0x00,
						0x00,0x00,0x00,0x00,
						0x00,0x00,0x00,0x00,
						0x00,0x00,0x00,0x00,
						0x00,0x00,0x00,0x00,
						0x00,0x00,0x00,0x00
					}, 0, key, 0, key.length);
				} else {
				System.arraycopy (new byte[]{
						0x00,0x00,0x00,0x00,
						0x00,0x00,0x00,0x00,
						0x00,0x00,0x00,0x00,
						0x00,0x00,0x00,0x00,
						0x00,0x00,0x00,0x00,
						0x00,0x00,0x00,0x00
					}, 0, key, 0, key.length);
				}
			key = keySetting("dms.credentialKey", key);

			 keyW = JSAFE_SecretKey.getInstance("RC2",  "Java");
			 keyW.setSecretKeyData(key, 0, key.length);

			oR = JSAFE_Recode.getInstance("Base64-76", "Java");
			oR.decodeInit();
			// Decode the input data, put the result in the output buffer.
			int offset = oR.decodeUpdate (strcredentials, 0, strcredentials.length,
				decodedStrcredentials, 0);
			// Append the final data.
			offset += oR.decodeFinal(decodedStrcredentials, offset);
			oCrypt = JSAFE_SymmetricCipher.getInstance("RC2-128/CBC/PKCS5Padding", "Java");
			// The IV is the first 8 bytes of whichever key is in use.
			byte[] iv = new byte[8];
			System.arraycopy (key, 0, iv, 0, iv.length);
			oCrypt.setIV(iv, 0, iv.length);
			oCrypt.decryptInit(keyW);
			int bytesUpdated = oCrypt.decryptUpdate(decodedStrcredentials, 0, offset,
				decryptedStrcredentials, 0);
			bytesUpdated += oCrypt.decryptFinal(decryptedStrcredentials, bytesUpdated);
			// The first 8 decrypted bytes are dropped, and fewer than 8 in total is an error; for
			// example, 20 decrypted bytes copy 13 bytes, starting at index 8.
			if (bytesUpdated >= 8) {
				System.arraycopy (decryptedStrcredentials, 8, lookupServerCredentials, 0,
					(bytesUpdated - 8) + 1);
			} else {
				throw new Exception ("Error decoding the lookup implementation credentials!");
			}
		} finally {
			// Runs on success and on failure alike, clearing key and cipher data.
			if (keyW != null)		keyW.clearSensitiveData();
			if (oCrypt != null)	oCrypt.clearSensitiveData();
			oR									= null;
			oCrypt							= null;
			keyW								= null;
			strcredentials					= null;
			decodedStrcredentials		= null;
			decryptedStrcredentials	= null;
		}
		// String.trim removes characters up to and including space at both ends, which strips the
		// unused zero bytes at the buffer's end.
		return (new String (lookupServerCredentials).trim());
	}

	private void log(String str) {
		System.out.println(str);
	}

}
