/*
 * Pages through a search for the five seed users, two at a time, with the search view. It checks
 * both the result lines and the next and previous links that the view prints. Each step sends the
 * direction, next, prev, from and to values that the link it follows carries.
 */
package com.talbevel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** Search the directory a page at a time, forward, back and again. */
class SearchTest
{
	// the seed users, whom no test deletes
	static final String FILTER = "(|(uid=alice)(uid=bob)(uid=carol)(uid=dave)(uid=erin))";
	/**
	 * The filter as the printed links carry it, URL-encoded as UTF-8.
	 */
	static final String ENCODED = java.net.URLEncoder.encode(FILTER, java.nio.charset.StandardCharsets.UTF_8);

	static List<String> page(String direction, String next, String prev, String from, String to) throws Exception
	{
		return DMSServer.lines(DMSServer.get("/admin/0/search.jsp", Map.of("filter", FILTER, "max", "2", "attrs", "cn",
			"direction", direction, "next", next, "prev", prev, "from", from, "to", to)));
	}

	@Test
	void pagesForwardAndBack() throws Exception
	{
		// Direction 0 with zeros gives the first page, items 1-2, followed by the next-page link
		// at index 4.
		List<String> first = page("0", "0", "0", "0", "0");
		assertEquals(List.of("found: 5", "shown: 1-2", "uid=alice,ou=People," + DMSServer.BASE + " cn=Alice Adams",
			"uid=bob,ou=People," + DMSServer.BASE + " cn=Bob Brown"), first.subList(0, 4));
		assertEquals("next page: search.jsp?filter=" + ENCODED + "&scope=2&max=2&attrs=cn&next=2&prev=-1&from=1&to=2&direction=1", first.get(4));
		List<String> second = page("1", "2", "-1", "1", "2");
		assertEquals(List.of("shown: 3-4", "uid=carol,ou=People," + DMSServer.BASE + " cn=Carol Clark"), second.subList(1, 3));
		assertEquals("next page: search.jsp?filter=" + ENCODED + "&scope=2&max=2&attrs=cn&next=4&prev=1&from=3&to=4&direction=1", second.get(4));
		List<String> last = page("1", "4", "1", "3", "4");
		assertEquals(List.of("shown: 5-5", "uid=erin,ou=People," + DMSServer.BASE + " cn=Erin Evans"), last.subList(1, 3));
		// The last page shows one item and no next link, so the previous link sits at index 3 and
		// carries next -1.
		assertEquals("previous page: search.jsp?filter=" + ENCODED + "&scope=2&max=2&attrs=cn&next=-1&prev=3&from=5&to=5&direction=2", last.get(3));
		// Direction 2 from the 5-5 values goes back to items 3-4.
		assertEquals(second.subList(0, 4), page("2", "-1", "3", "5", "5").subList(0, 4));
		// Direction 2 from the 3-4 values returns the whole first page, and direction 3 with the
		// same values draws the 3-4 page again unchanged.
		assertEquals(first, page("2", "4", "1", "3", "4"));
		assertEquals(second, page("3", "4", "1", "3", "4"));
	}
}
