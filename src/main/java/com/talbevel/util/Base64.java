/*
 * Decodes standard Base64 text in a range of a string into bytes. Each character maps to its 6-bit
 * value, and each group of four characters packs into three bytes, with '=' padding only at the
 * end of the range.
 */
package com.talbevel.util;

import java.text.ParseException;

public class Base64 {
	private Base64() {}

	private static int byte_encoding_value(String str, int i)
		throws ParseException
	{
		char c = str.charAt(i);

		if ((c >= 'A') && (c <= 'Z')) return (c - 'A');
		if ((c >= 'a') && (c <= 'z')) return (c - 'a' + 26);
		if ((c >= '0') && (c <= '9')) return (c - '0' + 52);
		if (c == '+') return 62;
		if (c == '/') return 63;

		// The error offset is the index of the bad character within the whole string, not within
		// the range.
		throw new ParseException("Illegal character for Base64 encoding", i);
	}

	public static byte[] decode(String str, int start, int end)
		throws ParseException
	{
		byte[] result;
		int len = end - start;
		int triads = len / 4;
		int excess = len % 4;
		int equals_char = 0;
		int i, j, k, word;

		if (excess != 0)
			throw new ParseException("Base64 encoded byte string length must be a multiple of 4", end - 1);

		// A trailing '=' takes the last group out of the full-group loop and sets how many bytes
		// it yields: two '=' give one byte and one '=' gives two, so "TWE=" gives triads 0 and
		// equals_char 2.
		if ((triads > 0) && ('=' == str.charAt(end - 1))) {
			triads--;
			if ('=' == str.charAt(end - 2))
				equals_char = 1;
			else	equals_char = 2;
		}

		result = new byte[3 * triads + equals_char];

		for (j = start, k = 0, i = triads;
			i > 0;
			j += 4, k += 3, i--)
		{
			word = byte_encoding_value(str, j) << 18;
			word |= byte_encoding_value(str, j + 1) << 12;
			word |= byte_encoding_value(str, j + 2) << 6;
			word |= byte_encoding_value(str, j + 3);
			result[k] = (byte)(word >> 16);
			result[k + 1] = (byte)(word >> 8);
			result[k + 2] = (byte)word;
		}

	    switch (equals_char)
		{
			case 1:
				word = byte_encoding_value(str, j++) << 18;
				word |= byte_encoding_value(str, j++) << 12;
				result[k++] = (byte)(word >> 16);
				break;
			case 2:
				word = byte_encoding_value(str, j++) << 18;
				word |= byte_encoding_value(str, j++) << 12;
				word |= byte_encoding_value(str, j++) << 6;
				result[k++] = (byte)(word >> 16);
				result[k++] = (byte)(word >> 8);
			default:
				break;
		}

		return result;
	}
}
