package net.pribeno.endeavour60.host.empexpdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.net.http.HttpResponse;
import java.util.List;

import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** A card vendor's statement: its vendor's billing address, due date, the charges of its date linked and totalled. */
class CCStatementResourceTest extends EmpExpFixture {
	@Test
	void createsAStatementWithItsCharges() throws Exception {
		String vendor = with(document(database("OrgDB"), "Organization", "CompanyName", "Card Bank CS", "OfficeStreetAddress", "1 Main St",
			"OfficeCity", "Dover", "AcctStreetAddress", "200 Vesey St", "AcctCity", "New York", "AcctState", "NY", "AcctZip", "10285",
			"VendorNumber", List.of("01-A100", "02-A200"))).getItemValueString("DocID");
		JsonObject info = json(get(SERVICES + "statement/vendorInfo?docId=" + vendor + "&companyNo=02"));
		assertEquals("200 Vesey St", info.getString("address"), info.toString());
		assertEquals("02-A200", info.getString("vendorNo"));

		Document hotel = charge("CS-1", "Grand Hotel", 412.5, "CardVendorDocID", vendor, "CompanyNo", "01", "BillDate", day("2024-03-15"));
		charge("CS-1", "Diner", 9.0, "CardVendorDocID", vendor, "CompanyNo", "01", "BillDate", day("2024-02-15"));
		HttpResponse<String> created = form(SERVICES + "statement/create", "json", "{\"statementDate\":\"2024-03-15\",\"creditCardType\":\"Corporate\","
			+ "\"vendorDocId\":\"" + vendor + "\",\"companyNo\":\"01\",\"invoiceTerms\":30}");
		assertEquals(200, created.statusCode(), created.body());
		String unid = json(created).getString("unid");
		JsonObject statement = json(get(SERVICES + "statement?unid=" + unid));
		assertEquals("2024-04-14", statement.getString("dueDate").substring(0, 10), statement.toString());
		assertEquals("Card Bank CS", statement.getString("vendorName"));
		assertEquals("01-A100", statement.getString("vendorNo"));
		Database db = database("EmpExpDB");
		String docId = db.getDocumentByUNID(unid).getItemValueString("DocID");
		assertEquals(docId, db.getDocumentByUNID(hotel.getUniversalID()).getItemValueString("CCStatementDocID"));

		charge("CS-1", "Gas", 40.0, "CardVendorDocID", vendor, "CompanyNo", "01", "BillDate", day("2024-03-15"));
		assertEquals("2", form(SERVICES + "statement/findMoreCharges", "docId", unid).body());
		assertEquals("452.5", form(SERVICES + "statement/recalculateAmount", "docId", unid).body());
		assertEquals(452.5, db.getDocumentByUNID(unid).getItemValueDouble("Amount"));
	}
}
