/*
 * Checks, without the server, the beans that carry attribute values between forms and the
 * directory. A fake request fills an ObjectTableManager for the user type of registration space 0.
 * The table loader, the access table and the properties table are checked for lookup and Java
 * serialization. JavaScript quote escaping, and the SmUtil join and split of multiple values, are
 * checked on fixed strings.
 */
package com.talbevel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.talbevel.beans.properties.AccessTableBean;
import com.talbevel.beans.properties.DMSTableBean;
import com.talbevel.beans.properties.TableLoader;
import com.talbevel.beans.properties.ObjectTableManager;
import com.talbevel.beans.text.JavaScriptPreprocessorBean;
import com.talbevel.util.SmUtil;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import org.junit.jupiter.api.Test;

/** Attribute values on their way from a form to the directory and back. */
class AttributesTest
{
	@Test
	void formFieldsBecomeAttributes() throws Exception
	{
		ObjectTableManager table = new ObjectTableManager("0", DMSTableBean.DEFAULT_OBJECT_TABLE_TYPE, DMSTableBean.DEFAULT_OBJECT_TABLE_CLASS, "user");
		Map<String, String> form = Map.of("mail", "a@example.com", "telephoneNumber", "", "INFO_telephoneNumber", "REMOVE_VALUE",
			"sn", "", "SECRETANSWERPAIR", "Town?Oslo", "challengeResponse", "challengeResponse");
		// The final false selects the modify form. The empty telephoneNumber marked REMOVE_VALUE
		// stays as an empty value so that it can be removed, while the empty sn is dropped.
		// SECRETANSWERPAIR lands under challengeResponse, and that field's own form value is not
		// used.
		Hashtable modify = table.fillTableFromRequest(DMSServer.fakeRequest(form), null, new Vector(), false);
		assertEquals(Map.of("objectclass", List.of("top", "person", "organizationalPerson", "inetOrgPerson"), "mail", List.of("a@example.com"),
			"telephoneNumber", List.of(""), "challengeResponse", List.of("Town?Oslo")), modify);
		// The add form leaves the empty telephoneNumber out entirely.
		Hashtable add = table.fillTableFromRequest(DMSServer.fakeRequest(form), null, new Vector());
		assertEquals(null, add.get("telephoneNumber"));
	}

	@Test
	void tablesAreFoundAndSerialized() throws Exception
	{
		// The set name comes back in lower case.
		TableLoader loader = TableLoader.getTableLoader("AD", DMSTableBean.DEFAULT_OBJECT_TABLE_TYPE);
		loader.flush();
		assertEquals("ad", loader.getSet());
		AccessTableBean access = new AccessTableBean();
		access.setProperty("admin, mail:r");
		// Writing both fails the test with an exception if either holds a value that cannot be
		// serialized; the bytes are discarded.
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(List.of(access,
			new ObjectTableManager("0", DMSTableBean.DEFAULT_OBJECT_TABLE_TYPE, DMSTableBean.DEFAULT_OBJECT_TABLE_CLASS, "user").getPropertiesTable()));
	}

	@Test
	void valuesAreEscapedForScripts()
	{
		// a backslash before a quote cancels no escape
		assertEquals("it\\'s a\\\\\\'b", JavaScriptPreprocessorBean.replaceSingleQuotes("it's a\\'b"));
	}

	@Test
	void valuesCrossTheApiJoined() throws Exception
	{
		Hashtable attributes = new Hashtable(Map.of("mail", new Vector(List.of("a@x", "b@x")), "cn", new Vector(List.of("EMPTY_VALUE"))));
		Hashtable prepared = SmUtil.prepareAttributes(attributes);
		// Several values cross as one string joined by ^, and EMPTY_VALUE becomes an empty string.
		// Converting back splits at ^ and turns the empty string into an empty list.
		assertEquals(Map.of("mail", "a@x^b@x", "cn", ""), prepared);
		assertEquals(Map.of("mail", List.of("a@x", "b@x"), "cn", List.of()), SmUtil.convertToMSRDataFormat(prepared));
	}
}
