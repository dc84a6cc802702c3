/*
 * Tests the card statement endpoints of the expense database. A statement is created from JSON for
 * a card vendor, a company number and a statement date. It takes the vendor number for that
 * company and links the charges billed on that date by writing its DocID into them. Later calls
 * look for charges added since, which must not count a charge twice, and recompute the stored
 * amount. The listing endpoints group approved charges that are not yet on a statement, first by
 * company and then by bill date, with their sums.
 */
package net.pribeno.endeavour60.host.empexpdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.net.http.HttpResponse;
import java.util.List;

import net.pribeno.endeavour60.cache.CompanyCache;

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
		// VendorNumber holds one entry per company, each prefixed with the company number.
		// companyNo 02 must pick the entry that starts with 02, and the account address rather
		// than the office address.
		JsonObject info = json(get(SERVICES + "statement/vendorInfo?docId=" + vendor + "&companyNo=02"));
		assertEquals("200 Vesey St", info.getString("address"), info.toString());
		assertEquals("02-A200", info.getString("vendorNo"));

		// The two charges share vendor and company but have different bill dates. Only the one
		// billed on the statement date is expected to be linked.
		Document hotel = charge("CS-1", "Grand Hotel", 412.5, "CardVendorDocID", vendor, "CompanyNo", "01", "BillDate", day("2024-03-15"));
		charge("CS-1", "Diner", 9.0, "CardVendorDocID", vendor, "CompanyNo", "01", "BillDate", day("2024-02-15"));
		// With invoiceTerms 30, the due date is 30 days after the statement date. Only the first
		// 10 characters are compared, so any time part is ignored.
		HttpResponse<String> created = form(SERVICES + "statement/create", "json", "{\"statementDate\":\"2024-03-15\",\"creditCardType\":\"Corporate\","
			+ "\"vendorDocId\":\"" + vendor + "\",\"companyNo\":\"01\",\"invoiceTerms\":30}");
		String unid = json(created).getString("unid");
		JsonObject statement = json(get(SERVICES + "statement?unid=" + unid));
		assertEquals("2024-04-14", statement.getString("dueDate").substring(0, 10), statement.toString());
		// companyNo 01 selects the other vendor number entry.
		assertEquals("01-A100", statement.getString("vendorNo"));
		Database db = database("EmpExpDB");
		String docId = db.getDocumentByUNID(unid).getItemValueString("DocID");
		assertEquals(docId, db.getDocumentByUNID(hotel.getUniversalID()).getItemValueString("CCStatementDocID"));

		// This charge is added after the statement exists, on the statement date.
		charge("CS-1", "Gas", 40.0, "CardVendorDocID", vendor, "CompanyNo", "01", "BillDate", day("2024-03-15"));
		// The answer 2 counts the linked charges, hotel and gas. The recalculated amount is 412.5
		// + 40.0 = 452.5, and the diner charge on the other date stays out.
		assertEquals("2", form(SERVICES + "statement/findMoreCharges", "docId", unid).body());
		assertEquals("452.5", form(SERVICES + "statement/recalculateAmount", "docId", unid).body());
		// The new total is also stored in the statement's Amount item.
		assertEquals(452.5, db.getDocumentByUNID(unid).getItemValueDouble("Amount"));
	}

	@Test
	void lookingForChargesAgainKeepsTheTotal() throws Exception {
		String vendor = with(document(database("OrgDB"), "Organization", "CompanyName", "Card Bank FC")).getItemValueString("DocID");
		charge("FC-1", "Grand Hotel", 300.0, "CardVendorDocID", vendor, "CompanyNo", "01", "BillDate", day("2024-03-15"));
		String unid = json(form(SERVICES + "statement/create", "json", "{\"statementDate\":\"2024-03-15\",\"creditCardType\":\"Corporate\","
			+ "\"vendorDocId\":\"" + vendor + "\",\"companyNo\":\"01\"}")).getString("unid");
		assertEquals("1", form(SERVICES + "statement/findMoreCharges", "docId", unid).body());
		// Both calls return 1 and the amount stays 300.0, so a charge that is already linked is
		// neither counted nor added again.
		assertEquals("1", form(SERVICES + "statement/findMoreCharges", "docId", unid).body());
		assertEquals(300.0, database("EmpExpDB").getDocumentByUNID(unid).getItemValueDouble("Amount"));
	}

	@Test
	void listsTheCompaniesAndDatesOfTheChargesReadyToPost() throws Exception {
		String vendor = with(document(database("OrgDB"), "Organization", "CompanyName", "Card Bank RP")).getItemValueString("DocID");
		document(database("RefDB"), "Company", "CompanyNo", "RP1", "CompanyName", "Ridge Builders", "DocID", newId());
		document(database("RefDB"), "Company", "CompanyNo", "RP2", "CompanyName", "Rock Builders", "DocID", newId());
		// Reloads the company cache so the two companies just written appear in the company list
		// as number - name.
		CompanyCache.getCompanyCache().loadData();
		// Items shared by two charges of the same group: approved, company RP1, the later bill
		// date.
		Object[] march = {"Status", "Approved", "CardVendorDocID", vendor, "CompanyNo", "RP1", "BillDate", day("2024-03-15")};
		charge("RP-1", "Grand Hotel", 400.0, march);
		charge("RP-1", "Diner", 20.0, march);
		// Each of the remaining charges is kept out of the RP1 group on the later date for one
		// reason: an earlier date, another company, no approval, or already on a statement.
		charge("RP-1", "Gas", 9.0, "Status", "Approved", "CardVendorDocID", vendor, "CompanyNo", "RP1", "BillDate", day("2024-02-15"));
		charge("RP-1", "Lumber", 50.0, "Status", "Approved", "CardVendorDocID", vendor, "CompanyNo", "RP2", "BillDate", day("2024-03-15"));
		charge("RP-1", "Not approved", 70.0, "CardVendorDocID", vendor, "CompanyNo", "RP1", "BillDate", day("2024-03-15"));
		charge("RP-1", "On a statement", 80.0, "Status", "Approved", "CardVendorDocID", vendor, "CompanyNo", "RP1", "BillDate", day("2024-03-15"),
			"CCStatementDocID", newId());

		JsonArray companies = (JsonArray)structure(get(SERVICES + "statement/companyList?cardVendorDocId=" + vendor));
		// Both companies are listed. RP2 appears only through its single approved charge.
		assertEquals(List.of("RP1 - Ridge Builders", "RP2 - Rock Builders"), companies.stream().map(c -> c.asJsonObject().getString("text")).toList());
		JsonArray dates = (JsonArray)structure(get(SERVICES + "statement/statementDateList?cardVendorDocId=" + vendor + "&companyNo=RP1"));
		assertEquals(2, dates.size(), dates.toString());
		// For RP1 the earlier date sums to 9.0 and the later date to 400.0 + 20.0 = 420.0. The
		// 70.0 unapproved charge and the 80.0 charge already on a statement add nothing, and the
		// dates come in ascending order.
		assertEquals(List.of(9.0, 420.0), dates.stream().map(d -> d.asJsonObject().getJsonNumber("amount").doubleValue()).toList());
		assertEquals(List.of("2024-02-15", "2024-03-15"), dates.stream().map(d -> d.asJsonObject().getString("date").substring(0, 10)).toList());
	}
}
