/*
 * Checks the item list of a transmittal, keyed by TransmittalDocID passed as category. Only the
 * transmittal's own item comes back, with the numeric TransItemCopies read as the text "3".
 */
package net.pribeno.endeavour60.host.expeddb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The items of a transmittal, grouped by section. */
class TransItemsResourceTest extends ExpedHost {
	@Test
	void listsTheTransmittalsItems() throws Exception {
		String transmittal = newId();
		document(extrans(), "TransItem", "TransmittalDocID", transmittal, "DocID", newId(), "Section", "05 12 00", "TransItemNo", "1",
			"TransItemDesc", "Shop drawings", "TransItemCopies", 3);
		// An item of another transmittal, with the same section, must be left out.
		document(extrans(), "TransItem", "TransmittalDocID", newId(), "Section", "05 12 00", "TransItemDesc", "Other transmittal");
		List<JsonObject> rows = rows("/expediting/transItemList?category=" + transmittal);
		assertEquals(1, rows.size());
		assertEquals("Shop drawings", rows.get(0).getString("description"));
		assertEquals("3", rows.get(0).getString("transItemCopies"));
	}
}
