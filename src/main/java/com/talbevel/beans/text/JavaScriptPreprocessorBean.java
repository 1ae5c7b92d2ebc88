package com.talbevel.beans.text;

import java.util.StringTokenizer;
import java.util.Vector;

public class JavaScriptPreprocessorBean {

/**
 * Escapes text for a single-quoted JavaScript string: "it's" becomes "it\'s". Empty input yields
 * no tokens and is returned unchanged. Null input makes StringTokenizer throw
 * NullPointerException.
 */
public static String replaceSingleQuotes(String input) {		
		// quotes are returned as tokens so that none of them is lost
		StringTokenizer tk = new StringTokenizer(input,"'",true);
		Vector v = new Vector();
		
		while(tk.hasMoreTokens()) 
			v.add(tk.nextToken()); 

		
		String out = null;
		
		int size = v.size();
		if( size > 0) {
			out = "";
			for(int i=0; i<size; i++) {
				String token = (String)v.elementAt(i);
				// backslashes are escaped too, so that none cancels the escape of a quote
				out = out+("'".equals(token) ? "\\'" : token.replace("\\", "\\\\"));
			}
			
			return out;
		}
		else {
			out = input;
		}
		return out;
}

}
