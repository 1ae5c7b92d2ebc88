package com.talbevel.util;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;

/**
 *  A class to decode strings compliant with <a href=
 *  http://www.ietf.org/rfc/rfc2047.txt>RFC 2047</a>; strings that are
 *  not encoded words are returned unchanged.
 */
public class RFC2047 {
	private RFC2047() {}

	/**
	 *  Go ahead and convert this application/mime-style header value to a
	 *  string object, converting encoded parts according to RFC2047.
	 *
	 *@param  str  Raw string pre-conversion
	 *@return      processed string with mime encodings converted
	 *@throws  ParseException                 if the encoded word is malformed
	 *@throws  UnsupportedEncodingException   if the encoding is not supported
	 */
	public static String decode(String str)
		 throws ParseException, UnsupportedEncodingException {
		return decode(str, 0, str.length());
	}

	/**
	 *  Go ahead and convert this application/mime-style header value to a
	 *  string object, converting encoded parts according to RFC2047.
	 *
	 */

	public static String decode(String str, int off, int len)
		 throws ParseException, UnsupportedEncodingException {
		int a, b;

		// len is used as the end index, so charAt(len - 1) is the last character checked.
		if ((len - off < 6) || (str.charAt(off) != '=') || (str.charAt(off + 1) != '?')) {

			// not an encoded word
			return str;
		}

		if ((str.charAt(len - 2) != '?') || (str.charAt(len - 1) != '=')) {

			// report unterminated word
			throw new ParseException("Base64 word doesn't end with ?=", len - 2);
		}

		a = str.indexOf('?', off + 2);
		b = str.indexOf('?', a + 1);

		// b must equal a + 2, so exactly one encoding letter sits between the second and third
		// '?', as in "=?UTF-8?B?...?=".
		if ((a <= 2) || (b != a + 2)) {

			// something is wrong with the ?
			throw new ParseException("Missing ?", Math.max(off + 2, Math.max(a, b)));
		}

        String mimeCode = str.substring(off + 2, a);

        switch (str.charAt(a + 1))
		{
			case 'b':
			case 'B':
				// Derive the Java recognized encoding name from the MIME encoding name.
				return new String(Base64.decode(str, b + 1, len - 2), MIME2Java.convert(mimeCode));
			case 'q':
			case 'Q':
				throw new UnsupportedEncodingException("Encoding Q not yet implemented.");
			default:
			    throw new UnsupportedEncodingException();
		}
	}
}
