package com.rsa.jsafe;

/**
 * Stand-in for RSA's JSAFE (stubs/): a secret key's bytes.
 */
public class JSAFE_SecretKey
{
	byte[] m_KeyData;

	public static JSAFE_SecretKey getInstance(String algorithm, String device)
	{
		return new JSAFE_SecretKey();
	}

	public void setSecretKeyData(byte[] data, int offset, int length)
	{
		m_KeyData = java.util.Arrays.copyOfRange(data, offset, offset + length);
	}

	public void clearSensitiveData()
	{
		if (m_KeyData != null)
			java.util.Arrays.fill(m_KeyData, (byte)0);
	}
}
