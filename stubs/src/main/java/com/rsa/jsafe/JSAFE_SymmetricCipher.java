package com.rsa.jsafe;

import javax.crypto.Cipher;
import javax.crypto.spec.RC2ParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for RSA's JSAFE (stubs/): RC2-&lt;effective key bits&gt;/CBC/PKCS5Padding,
 * done by the JDK's javax.crypto.
 */
public class JSAFE_SymmetricCipher
{
	private Cipher m_Cipher;
	private int m_EffectiveKeyBits;
	private byte[] m_IV;

	public static JSAFE_SymmetricCipher getInstance(String transformation, String device) throws Exception
	{
		JSAFE_SymmetricCipher cipher = new JSAFE_SymmetricCipher();
		String algorithm = transformation.substring(0, transformation.indexOf('/'));
		cipher.m_EffectiveKeyBits = Integer.parseInt(algorithm.substring(algorithm.indexOf('-') + 1));
		// The device argument is ignored and the JDK provider is used, unlike JSAFE, which selects
		// an implementation by device.
		cipher.m_Cipher = Cipher.getInstance("RC2" + transformation.substring(transformation.indexOf('/')));
		return cipher;
	}

	public void setIV(byte[] iv, int offset, int length)
	{
		m_IV = java.util.Arrays.copyOfRange(iv, offset, offset + length);
	}

	public void encryptInit(JSAFE_SecretKey key) throws Exception
	{
		m_Cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.m_KeyData, "RC2"), new RC2ParameterSpec(m_EffectiveKeyBits, m_IV));
	}

	public void decryptInit(JSAFE_SecretKey key) throws Exception
	{
		m_Cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.m_KeyData, "RC2"), new RC2ParameterSpec(m_EffectiveKeyBits, m_IV));
	}

	public int getOutputBufferSize(int inputLength)
	{
		return inputLength + 8;
	}

	public int encryptUpdate(byte[] in, int offset, int length, byte[] out, int outOffset) throws Exception
	{
		return m_Cipher.update(in, offset, length, out, outOffset);
	}

	public int encryptFinal(byte[] out, int outOffset) throws Exception
	{
		return m_Cipher.doFinal(out, outOffset);
	}

	public int decryptUpdate(byte[] in, int offset, int length, byte[] out, int outOffset) throws Exception
	{
		return m_Cipher.update(in, offset, length, out, outOffset);
	}

	public int decryptFinal(byte[] out, int outOffset) throws Exception
	{
		return m_Cipher.doFinal(out, outOffset);
	}

	/**
	 * Empty, so nothing is cleared, unlike JSAFE, where this clears key data.
	 */
	public void clearSensitiveData()
	{
	}
}
