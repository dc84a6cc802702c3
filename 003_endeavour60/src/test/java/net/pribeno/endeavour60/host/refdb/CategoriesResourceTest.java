/*
 * Checks the cost category picker: a search finds a category by code or by part of its name
 * regardless of case, each hit's text joins code and name, and the full list gives each category's
 * accounting trade.
 */
package net.pribeno.endeavour60.host.refdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonArray;

import org.junit.jupiter.api.Test;

/** The cost categories, picked by code or name. */
class CategoriesResourceTest extends RefFixture {
	@Test
	void picksACategoryByCodeOrName() throws Exception {
		ref("Category", "Code", "CT-71", "Name", "Rebar Tying", "Trade", "Concrete", "AccTrade", "0330");
		ref("Category", "Code", "CT-72", "Name", "Formwork", "Trade", "Concrete", "AccTrade", "0310");
		// The search "rebar ty" in lower case matches "Rebar Tying", so a name matches by part and
		// without regard to case.
		JsonArray picked = list("categoryList/select2?search=rebar%20ty");
		assertEquals(1, picked.size(), picked.toString());
		assertEquals("CT-71 Rebar Tying", picked.getJsonObject(0).getString("text"));
		// A search by the full code finds exactly one category.
		assertEquals(1, list("categoryList/select2?search=CT-72").size());
		// entry(...) picks the CT-71 row out of the full list to read its accTrade.
		assertEquals("0330", entry(list("categoryList"), "code", "CT-71").getString("accTrade"));
	}
}
