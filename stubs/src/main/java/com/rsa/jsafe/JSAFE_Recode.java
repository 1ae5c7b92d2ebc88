package com.rsa.jsafe;

import java.io.ByteArrayOutputStream;
import java.util.Base64;

/**
 * Stand-in for RSA's JSAFE (stubs/): Base64, "Base64-&lt;line length&gt;" (0 for one line),
 * done by java.util.Base64. Input is gathered by the updates and recoded at the final call.
 */
public class JSAFE_Recode
{
	private int m_LineLength;
	private ByteArrayOutputStream m_Input = new ByteArrayOutputStream();

	public static JSAFE_Recode getInstance(String algorithm, String device)
	{
		JSAFE_Recode recode = new JSAFE_Recode();
		recode.m_LineLength = Integer.parseInt(algorithm.substring(algorithm.indexOf('-') + 1));
		return recode;
	}

	public int getOutputBufferSize(int inputLength)
	{
		return inputLength * 2 + 4;
	}

	public void encodeInit()
	{
		m_Input.reset();
	}

	public void decodeInit()
	{
		m_Input.reset();
	}

	/**
	 * Writes no output here and returns 0, so all bytes come from the final call, whereas JSAFE
	 * may emit output at each update.
	 */
	public int encodeUpdate(byte[] in, int offset, int length, byte[] out, int outOffset)
	{
		m_Input.write(in, offset, length);
		return 0;
	}

	public int decodeUpdate(byte[] in, int offset, int length, byte[] out, int outOffset)
	{
		m_Input.write(in, offset, length);
		return 0;
	}

	public int encodeFinal(byte[] out, int outOffset)
	{
		Base64.Encoder encoder = m_LineLength > 0 ? Base64.getMimeEncoder(m_LineLength, "\n".getBytes()) : Base64.getEncoder();
		return copy(encoder.encode(m_Input.toByteArray()), out, outOffset);
	}

	public int decodeFinal(byte[] out, int outOffset)
	{
		return copy(Base64.getMimeDecoder().decode(m_Input.toByteArray()), out, outOffset);
	}

	private static int copy(byte[] result, byte[] out, int outOffset)
	{
		System.arraycopy(result, 0, out, outOffset, result.length);
		return result.length;
	}

	public void clearSensitiveData()
	{
		m_Input.reset();
	}
}
