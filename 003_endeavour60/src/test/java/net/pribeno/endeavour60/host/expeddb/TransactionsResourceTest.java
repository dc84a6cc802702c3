/*
 * Files two transactions, one Submitted and one Received, under one required item of one
 * expediting item. It then reads them through the list whose category is the expediting item's
 * DocID, and through the select2 picker keyed by the required item's DocID. The picker is checked
 * three ways: the number of options, a search by DocID that must return that id, and a search by a
 * word that must return a text label.
 */
package net.pribeno.endeavour60.host.expeddb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** The transactions of an expediting item, and those of a required item offered to take attachments from (by label or DocID). */
class TransactionsResourceTest extends ExpedHost {
	@Test
	void listsAnItemsTransactions() throws Exception {
		Document expItem = expItem(key("TXL"), "Steel beams");
		Document reqItem = reqItem(expItem, "1", "Shop drawings");
		String sent = newId(), received = newId();
		// Each row holds a DocID, a TransItemType and a sent date counted in days before today:
		// ten for the submittal and twelve for the receipt.
		for(Object[] tx : new Object[][] { { sent, "Submitted", day(-10) }, { received, "Received", day(-12) } }) {
			document(extrans(), "TransItem", "ProjectNo", expItem.getItemValueString("ProjectNo"), "DocID", tx[0], "ExpItemDocID",
				expItem.getItemValueString("DocID"), "ReqItemDocID", reqItem.getItemValueString("DocID"), "ReqItemDesc", "Shop drawings",
				"TransItemType", tx[1], "TransItemSentDate", tx[2], "TransmitTo", "Harbor Architects");
		}
		List<JsonObject> rows = rows("/expediting/transactionList?category=" + expItem.getItemValueString("DocID"));
		// The types are sorted before they are compared, so the check does not depend on the order
		// of the list's rows.
		assertEquals(List.of("Received", "Submitted"), rows.stream().map(r -> r.getString("transItemType")).sorted().toList());
		String path = "/expediting/transactionList/forReqItemAttach/select2?reqItemDocId=" + reqItem.getItemValueString("DocID");
		List<JsonObject> options = list(path).getValuesAs(JsonObject.class);
		// The expected label is the sent date as MM/dd/yyyy, then the type, then the TransmitTo
		// value, joined by spaces; the date is today minus ten days, the same offset used for the
		// submittal.
		String label = LocalDate.now().minusDays(10).format(DateTimeFormatter.ofPattern("MM/dd/yyyy")) + " Submitted Harbor Architects";
		// Both transactions must be offered; if they are not, the failure message shows the
		// options.
		assertEquals(2, options.size(), options.toString());
		assertEquals(List.of(sent), list(path + "&search=" + sent).getValuesAs(JsonObject.class).stream().map(o -> o.getString("id")).toList());
		assertEquals(List.of(label), list(path + "&search=Submitted").getValuesAs(JsonObject.class).stream().map(o -> o.getString("text")).toList());
	}
}
