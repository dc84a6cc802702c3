package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Signing a vendor contract or its envelope (an e-signature service's signer page): refused to one who is neither a vendor's signer nor a contract signer. */
class SignatureResourceTest extends ContractDBTest {
	@Test
	void signingIsRefusedToOthers() throws Exception {
		String contract = doc("VendorContract", "ProjectNo", "SG-780", "VendorContractNo", "081", "VendorChgOrderNo", "00", "VendorName", "Gale Steel",
			"Status", "Approved", "DocuSignStatus", "Signed").getUniversalID();
		// The test user is neither the vendor's signer nor a contract signer. The request is
		// refused with 422, and the exception text comes back as errorMessage.
		var refused = post("sign/vendorContract", "unid", contract, "successUrl", "/done");
		assertEquals(422, refused.statusCode());
		assertEquals("java.lang.IllegalStateException: You are not a contract signer!", json(refused).getString("errorMessage"));
		// nor is the signer's page of its envelope given to them
		refused = fetch("sign/envelope?envelopeId=ENV-780");
		assertEquals(422, refused.statusCode(), refused.body());
		assertEquals("java.lang.IllegalStateException: You are not a contract signer!", json(refused).getString("errorMessage"));
	}
}
