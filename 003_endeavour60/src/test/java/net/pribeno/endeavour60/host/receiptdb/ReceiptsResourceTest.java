package net.pribeno.endeavour60.host.receiptdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** An employee's receipts, those of the amount of an expense item recommended for it. */
class ReceiptsResourceTest extends ReceiptFixture {
	@Test
	void recommendsTheReceiptsOfAnItemsAmount() throws Exception {
		String user = person("RL-1");
		upload(user, "taxi.pdf", "18.20", "2024-03-05", "Taxi");
		upload(user, "hotel.pdf", "212.00", "2024-03-05", "Hotel");
		// The list's category is the EmployeeID.
		JsonArray all = (JsonArray)structure(get(RECEIPTS + "receiptList?category=RL-1"));
		assertEquals(2, all.size(), all.toString());
		JsonObject taxiRow = all.stream().map(JsonObject.class::cast).filter(r -> "Taxi".equals(r.getString("notes"))).findFirst().orElseThrow();
		String link = taxiRow.getString("receipt");
		// A PDF receipt comes with an empty thumbnail.
		assertTrue(link.endsWith("/taxi.pdf") && taxiRow.getString("thumbnail").isEmpty(), taxiRow.toString());
		// The link is absolute. It is cut from the services root so that get() can follow it.
		assertEquals("%PDF-1.4 receipt Taxi", get(link.substring(link.indexOf("/endeavourservices60/"))).body(), "the link gives the receipt's file");

		Document item = document(database("EmpExpDB"), "ExpenseItem", "EmployeeID", "RL-1", "Description", "Taxi to site", "Amount", 18.2,
			"Type", "Cash", "Status", "Draft");
		// DocID is given the UNID, which is the value passed as docId below.
		item.replaceItemValue("DocID", item.getUniversalID());
		item.save();
		JsonArray forItem = (JsonArray)structure(get(RECEIPTS + "receiptList/forDocument?userId=RL-1&dbKey=EmpExpDB&docId=" + item.getUniversalID()));
		JsonObject taxi = forItem.stream().map(JsonObject.class::cast).filter(r -> "Taxi".equals(r.getString("notes"))).findFirst().orElseThrow();
		JsonObject hotel = forItem.stream().map(JsonObject.class::cast).filter(r -> "Hotel".equals(r.getString("notes"))).findFirst().orElseThrow();
		// Only the taxi receipt, 18.20, equals the item's 18.2. The 212.00 hotel receipt is listed
		// but not recommended.
		assertEquals(true, taxi.getBoolean("recommended"), forItem.toString());
		assertEquals(false, hotel.getBoolean("recommended"));
	}
}
