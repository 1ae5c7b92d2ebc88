package com.talbevel.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.talbevel.sdk.apiutil.SmApiConnection;
import org.junit.jupiter.api.Test;

/** The shipped DMS admin password decrypts to the one that the policy server knows. */
class ConfigCryptoTest
{
	@Test
	void decryptsTheShippedAdminPassword() throws Exception
	{
		String encrypted = (String)SmUtil.getIniData("dms").get("password");
		assertEquals(SmApiConnection.getSettings().getProperty("admin.password"), new ConfigCrypto().auxDecrypt(encrypted));
		assertEquals("", new ConfigCrypto().auxDecrypt(""));
	}
}
