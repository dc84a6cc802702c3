/*
 * Builds an expediting item, one of its required items and an Approval transaction sent three days
 * ago, then reads the transaction back over HTTP by its universal ID and checks the fields derived
 * from it.
 */
package net.pribeno.endeavour60.host.expeddb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import jakarta.json.JsonObject;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** A transaction (a required item's submittal sent, received, approved...): read, a transmittal for approval shown as transmitted. */
class TransactionResourceTest extends ExpedHost {
	@Test
	void readsATransaction() throws Exception {
		Document expItem = expItem(key("TX"), "Steel beams");
		Document reqItem = reqItem(expItem, "1", "Shop drawings");
		// The transaction refers to both parents through their DocID items, and nothing is
		// attached to it, so attached is expected to be false.
		Document tx = document(extrans(), "TransItem", "ProjectNo", expItem.getItemValueString("ProjectNo"), "DocID", newId(),
			"ExpItemDocID", expItem.getItemValueString("DocID"), "ReqItemDocID", reqItem.getItemValueString("DocID"), "ReqItemDesc", "Shop drawings",
			"MaterialSection", "05 12 00 - Structural Steel", "TransItemType", "Approval", "TransItemSentDate", day(-3));
		JsonObject read = json(get(SERVICES + "/expediting/transaction/get?unid=" + tx.getUniversalID()));
		// An Approval transaction that has a sent date is read back with the action Transmitted.
		assertEquals("Transmitted", read.getString("action"));
		// sectionNo is the part of MaterialSection before " - ", so "05 12 00 - Structural Steel"
		// gives "05 12 00".
		assertEquals("05 12 00", read.getString("sectionNo"));
		assertFalse(read.getBoolean("attached"));
	}
}
