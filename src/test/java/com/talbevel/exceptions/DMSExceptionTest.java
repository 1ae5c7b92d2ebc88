/*
 * Builds exceptions from DMSResult or SmApiResult values and checks their messages and codes;
 * duplicate makes a fresh exception on each call, so the tests share no state.
 */
package com.talbevel.exceptions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.talbevel.sdk.apiutil.SmApiResult;
import org.junit.jupiter.api.Test;

/** The messages of DMSException: localized, with parameters, without the base DN for non-admins. */
class DMSExceptionTest
{
	/**
	 * The role passed in decides, as the next test shows, whether the message keeps the base DN.
	 */
	static DMSException duplicate(String role)
	{
		DMSResult result = new DMSResult("DUPLICATE_OBJECT", DMSResult.CRITICAL, "Policy API");
		result.setParameter("uid=bob,ou=People,dc=example,dc=com");
		result.setParameter("inetOrgPerson");
		DMSException exception = new DMSException(result);
		exception.setBaseDn("dc=example,dc=com");
		exception.setRole(role);
		return exception;
	}

	@Test
	void buildsTheMessageFromItsParameters()
	{
		assertEquals("An object already exists with the name uid=bob,ou=People,dc=example,dc=com, of class inetOrgPerson",
			duplicate("admin").getLocalizedMessage("en_US"));
		// For the orgadmin role the expected message loses the ",dc=example,dc=com" suffix that
		// the admin sees.
		assertEquals("An object already exists with the name uid=bob,ou=People, of class inetOrgPerson",
			duplicate("orgadmin").getLocalizedMessage("en_US"));
		assertEquals("No valid licence for this function.",
			new DMSException(new DMSResult("NOVALIDLICENSE", DMSResult.CRITICAL, "DMS")).getLocalizedMessage());
		// A code with no known message is expected back as the message itself.
		assertEquals("NO_SUCH_CODE", new DMSException("NO_SUCH_CODE").getLocalizedMessage());
	}

	@Test
	void keepsTheTextAfterTheLastParameter()
	{
		DMSResult result = new DMSResult("TRAILING", DMSResult.CRITICAL, "DMS");
		result.setParameter("sky");
		result.setParameter("blue");
		// The text after the last parameter, " today.", must stay in the message.
		assertEquals("The sky is blue today.", new DMSException(result).getLocalizedMessage("xx_XX"));
		assertEquals("Use at least 3 digits and 5 letters.",
			new DMSException(new SmApiResult(4, 13, 7, "x,1=3,2=5")).getLocalizedPasswordMessage("xx_XX"));
	}

	@Test
	void mapsPolicyServerResults()
	{
		// Status 31 and reason 32 should map to SERVER_DELETE and LDAP_NO_SUCH_OBJECT, and
		// facility 4 to PolicyApi.
		DMSException exception = new DMSException(new SmApiResult(4, 31, 32, "No such object"));
		assertEquals("SERVER_DELETE", exception.getErrorCode());
		assertEquals("PolicyApi", exception.getFacility());
		assertEquals("LDAP_NO_SUCH_OBJECT", exception.getDetailCode());
		assertEquals("The directory cannot delete the object.", exception.getLocalizedMessage());
	}
}
