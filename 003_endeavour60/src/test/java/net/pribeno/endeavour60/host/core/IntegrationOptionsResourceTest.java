/*
 * Stores a company's payment sign-up URL with blanks around it and checks that the service returns
 * it trimmed, as a one-element JSON array, for that company number.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class IntegrationOptionsResourceTest extends CoreTest {
	@Test
	void givesTheCompanysPaymentSignUpPage() throws Exception {
		document(database("RefDB"), "Company", "DocID", newId(), "CompanyNo", "77", "CompanyName", "Harbor Division LLC",
			"NVoicePayURL", " https://pay.example/signup/77 ");
		assertEquals("[\"https://pay.example/signup/77\"]", get(SERVICES + "/external/integrationOptions/nvoicePaySignupURL?companyNo=77").body());
	}
}
