package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

/** The reporting application's sample data set, which report designers try their connection with. */
class HelloWorldResourceTest extends CoreTest {
	@Test
	void givesTheSampleData() throws Exception {
		// The testParam value comes back as poNumber. The sample data's item list holds three
		// rows.
		JsonObject data = json(get("/endeavourreporting60/helloworld?testParam=PO-1001"));
		assertEquals("PO-1001", data.getString("poNumber"));
		assertEquals(3, data.getJsonArray("itemList").size());
	}
}
