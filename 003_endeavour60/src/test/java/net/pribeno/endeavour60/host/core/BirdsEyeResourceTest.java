/*
 * Checks the bird's-eye list of items awaiting action for one project. It shows one row per
 * responsible person with their description, and one row per item filtered by form, which carries
 * the vendor.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

/** Everything awaiting action, once per responsible person (byResponsible) or once per item (byProject), filtered by project and form. */
class BirdsEyeResourceTest extends CoreTest {
	/**
	 * Reads a list response as JSON objects, keeping their order.
	 */
	static List<JsonObject> rows(final String path) throws Exception {
		return list(path).getValuesAs(JsonObject.class);
	}

	@Test
	void listsItemsAwaitingActionByPersonAndByItem() throws Exception {
		document(database("ContractDB"), "VendorContract", "DocID", newId(), "ProjectNo", "BE-510", "ActionRequired", 1, "ActionResponsible",
			"CN=Birgit Olsen/O=local", "ActionDesc", "Sign subcontract 040", "VendorName", "Be Glazing", "ActionAmt", 1200.0);
		document(database("ProjectDB"), "RFI", "DocID", newId(), "ProjectNo", "BE-510", "ActionRequired", 1, "ActionResponsible", "CN=Hal Moreno/O=local",
			"ActionDesc", "Answer RFI 7");
		// Rows are ordered by responsible person: Birgit Olsen before Hal Moreno.
		List<JsonObject> byPerson = rows("/birdsEye/byResponsible?projects=BE-510");
		assertEquals(List.of("Birgit Olsen Sign subcontract 040", "Hal Moreno Answer RFI 7"),
			byPerson.stream().map(r -> r.getString("responsible") + " " + r.getString("description")).toList());
		// The form is shown by display name with a space, not as the stored VendorContract.
		assertEquals("Vendor Contract", byPerson.get(0).getString("form"));

		// The forms filter uses that display name, URL-encoded, so the RFI is left out.
		List<JsonObject> byItem = rows("/birdsEye/byProject?projects=BE-510&forms=Vendor%20Contract");
		assertEquals(1, byItem.size(), byItem::toString);
		assertEquals("Be Glazing", byItem.get(0).getString("vendor"));
	}
}
