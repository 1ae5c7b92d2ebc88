package com.talbevel.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.talbevel.sdk.apiutil.SmApiConnection;
import java.util.Arrays;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.RC2ParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.jupiter.api.Test;

/** The shipped DMS admin password decrypts to the one that the policy server knows, with the key that is set. */
class ConfigCryptoTest
{
	@Test
	void decryptsTheShippedAdminPassword() throws Exception
	{
		String encrypted = (String)SmUtil.getIniData("dms").get("password");
		// The value read from the dms ini data must decrypt to the admin password in the policy
		// server settings.
		assertEquals(SmApiConnection.getSettings().getProperty("admin.password"), new ConfigCrypto().auxDecrypt(encrypted));
		assertEquals("", new ConfigCrypto().auxDecrypt(""));
		// a password left unencrypted is an error, not an empty password
		assertThrows(Exception.class, () -> new ConfigCrypto().auxDecrypt("dmsadmin-secret"));
	}

	@Test
	void decryptsWithTheKeyThatIsSet() throws Exception
	{
		byte[] key = new byte[24];
		Arrays.fill(key, (byte)7);
		Cipher cipher = Cipher.getInstance("RC2/CBC/PKCS5Padding");
		// The IV is the key's first 8 bytes and the effective key length is 128 bits, the scheme
		// auxDecrypt must undo.
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "RC2"), new RC2ParameterSpec(128, key, 0));
		String encrypted = Base64.getEncoder().encodeToString(cipher.doFinal("8-bytes-own-key-pw".getBytes()));
		System.setProperty("dms.credentialKey", Base64.getEncoder().encodeToString(key));
		try {
			// auxDecrypt drops the first 8 plaintext bytes, so "8-bytes-own-key-pw" gives
			// "own-key-pw".
			assertEquals("own-key-pw", new ConfigCrypto().auxDecrypt(encrypted));
		}
		finally {
			// Cleared so that later tests don't decrypt with this key.
			System.clearProperty("dms.credentialKey");
		}
	}
}
