package net.pribeno.endeavour60.host.paymentdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;

import org.garvovo.domino.Database;
import org.junit.jupiter.api.Test;

/** A pay app submitted and signed by its vendor: its totals checked and saved, its print package's forms looked up by form and name,
 *  then sent to DocuSign, which is not here (its settings are empty): the signing stops at DocuSign's address. */
class VendorPayAppSignTest extends PaymentHost {
	@Test
	void submitsAndStopsAtTheMissingDocuSign() throws Exception {
		// The pay app points at this contract by its DocID, and its ContractSum of 5000 matches
		// the one line's amount below.
		String project = project("VPG"), contract = vendorContract(project, "Acme Framing", "SC-41"), payAppId = newId();
		Database db = database("PaymentDB");
		String unid = document(db, "VendorPayApp", "ProjectNo", project, "DocID", payAppId, "VendorContractDocID", contract, "VendorContractNo", "SC-41",
			"VendorPayAppNo", "1", "ContractSum", 5000.0, "BillThruConfirm", "Y", "Status", "Draft").getUniversalID();
		// One line billing 1000 of its 5000; the CurrentPayment checked below is this 1000.
		document(db, "ContinueItem", "ProjectNo", project, "PayAppDocID", payAppId, "VendorContractDocID", contract, "VendorPayAppNo", "1",
			"ContinueItemNo", "001", "ContinueItemAmt", 5000.0, "ContinueItemWorkDoneAmt", 1000.0);
		HttpResponse<String> response = formAs(accountant(), "/payments/vendorPayApp/externalSubmitAndSign", "unid", unid, "returnUrl", "http://localhost/done");
		// Checked before the body: the totals are saved even though the response then ends in the
		// exception asserted next.
		assertEquals(1000.0, db.getDocumentByUNID(unid).getItemValueDouble("CurrentPayment"));
		// Both the exception and the method must be named, so an exception raised anywhere else
		// does not pass.
		assertTrue(response.body().contains("NullPointerException") && response.body().contains("VendorPayAppResource.externalSubmitAndSign"), response.body());
	}
}
