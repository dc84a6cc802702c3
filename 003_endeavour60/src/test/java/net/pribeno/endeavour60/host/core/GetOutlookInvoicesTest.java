package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The Outlook invoice pull needs Microsoft Graph: here it stops at the missing application credentials. */
class GetOutlookInvoicesTest extends CoreTest {
	@Test
	void refusesWithoutTheGraphCredentials() throws Exception {
		// Set only for this test and blanked again in finally.
		references("FieldDB", "InvoicesPullEmail", "invoices@example.com");
		try {
			var pull = get(SERVICES + "/GetOutlookInvoices");
			assertEquals(422, pull.statusCode());
			// The message names the undefined RefDB setting OfficeEmailPullClientID.
			assertTrue(pull.body().contains("RefDB:OfficeEmailPullClientID is not defined!"), pull.body());
		} finally {
			references("FieldDB", "InvoicesPullEmail", "");
		}
	}
}
