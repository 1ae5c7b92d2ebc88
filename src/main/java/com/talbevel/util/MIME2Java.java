package com.talbevel.util;

import java.nio.charset.Charset;

/**
 * Maps a MIME charset name to the name of the Java encoding.
 */
public class MIME2Java {
	private MIME2Java() {}

	/**
	 * @param mimeCharset the MIME charset name, such as "utf-8"
	 * @return the Java encoding name, or the MIME name when Java knows no such charset
	 */
	public static String convert(String mimeCharset) {
		try {
			return Charset.forName(mimeCharset).name();
		}
		catch (IllegalArgumentException e) {
			// UnsupportedCharsetException and IllegalCharsetNameException both extend
			// IllegalArgumentException, so either one returns the input unchanged.
			return mimeCharset;
		}
	}
}
