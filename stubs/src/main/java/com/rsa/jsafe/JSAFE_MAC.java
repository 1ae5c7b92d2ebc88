package com.rsa.jsafe;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for RSA's JSAFE (stubs/): HMAC/SHA1, done by the JDK's javax.crypto.
 */
public class JSAFE_MAC
{
	private Mac m_Mac;

	public static JSAFE_MAC getInstance(String algorithm, String device) throws Exception
	{
		JSAFE_MAC mac = new JSAFE_MAC();
		// Ignores both arguments and always builds HmacSHA1, unlike JSAFE, which honours them.
		mac.m_Mac = Mac.getInstance("HmacSHA1");
		return mac;
	}

	public JSAFE_SecretKey getBlankKey()
	{
		return new JSAFE_SecretKey();
	}

	public void macInit(JSAFE_SecretKey key, Object random) throws Exception
	{
		m_Mac.init(new SecretKeySpec(key.m_KeyData, "HmacSHA1"));
	}

	public void macUpdate(byte[] in, int offset, int length)
	{
		m_Mac.update(in, offset, length);
	}

	public byte[] macFinal()
	{
		return m_Mac.doFinal();
	}

	public void clearSensitiveData()
	{
	}
}
