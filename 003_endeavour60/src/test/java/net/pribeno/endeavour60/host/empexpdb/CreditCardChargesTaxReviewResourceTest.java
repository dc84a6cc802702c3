/*
 * Checks that the tax review list shows a charge marked for tax review whose review is not
 * complete and leaves out one whose review is complete.
 */
package net.pribeno.endeavour60.host.empexpdb;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import jakarta.json.JsonArray;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** Charges marked for tax review until the review is complete. */
class CreditCardChargesTaxReviewResourceTest extends EmpExpFixture {
	@Test
	void listsChargesAwaitingTaxReview() throws Exception {
		Document open = charge("CCT-1", "Equipment Rental", 1200.0, "TaxReview", "Yes", "TaxReviewComplete", "No");
		// Identical to the first charge except TaxReviewComplete "Yes", so this isolates the
		// completion flag.
		Document done = charge("CCT-1", "Equipment Rental", 300.0, "TaxReview", "Yes", "TaxReviewComplete", "Yes");
		JsonArray rows = rows("ccChargeList/taxReview");
		assertNotNull(row(rows, open), rows.toString());
		assertNull(row(rows, done));
	}
}
