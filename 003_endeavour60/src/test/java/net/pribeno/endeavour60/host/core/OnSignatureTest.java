/*
 * Posts an XML envelope status notice for a vendor contract. The contract is named by the
 * envelope's DocID and DbPath fields. The test expects that contract to record the external
 * signer's name and email, to be marked Signed and ExternalSigned, and to get InternalSubmitted as
 * its SignStatus. The fixture contract comes from ReportingTest.vendorContract. It is re-read from
 * ContractDB by its universal ID once the response is 200.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** DocuSign's notice that the vendor signed a contract (the envelope information DocuSign posts): the contract goes to the internal signer. */
class OnSignatureTest extends ReportingTest {
	@Test
	void theVendorsSignatureIsRecordedOnTheContract() throws Exception {
		Document contract = vendorContract("DS-300", "Ds Framing", "Tess Grant");
		// the signature history fields, as the contract form saves them
		for(String history : new String[] {"SignedDates", "SignedNames", "SignedStatus"}) {
			// Each history item starts as one empty value, so the entry the handler appends lands
			// at index 1, which the last two assertions read.
			contract.replaceItemValue(history, "");
		}
		contract.save();
		String envelope = "<DocuSignEnvelopeInformation xmlns=\"http://www.docusign.net/API/3.0\"><EnvelopeStatus>"
			+ "<RecipientStatuses><RecipientStatus><Type>Signer</Type><Email>tess@dsframing.example</Email><UserName>Tess Grant</UserName>"
			+ "<Status>Signed</Status></RecipientStatus></RecipientStatuses>"
			+ "<DocumentStatuses><DocumentStatus><DocumentFields><DocumentField><Name>DocID</Name><Value>" + contract.getUniversalID() + "</Value></DocumentField>"
			+ "<DocumentField><Name>DbPath</Name><Value>ContractDB</Value></DocumentField></DocumentFields></DocumentStatus></DocumentStatuses>"
			+ "</EnvelopeStatus></DocuSignEnvelopeInformation>";
		var response = send(signedIn("POST", SERVICES + "/onSignature", envelope).setHeader("Content-Type", "text/xml"));
		assertEquals(200, response.statusCode(), response.body());
		Document signed = database("ContractDB").getDocumentByUNID(contract.getUniversalID());
		// The five fields are joined with spaces so that one comparison covers signer name, email,
		// signing status, attachment state and the next signing step.
		assertEquals("Tess Grant tess@dsframing.example Signed ExternalSigned InternalSubmitted", String.join(" ", signed.getItemValueString("eExternalSigner"),
			signed.getItemValueString("eExternalSignerEmail"), signed.getItemValueString("DocuSignStatus"), signed.getItemValueString("eAttached"),
			signed.getItemValueString("SignStatus")));
		assertEquals("eSigned External", signed.getItemValue("SignedStatus").get(1));
		assertEquals("Tess Grant", signed.getItemValue("SignedNames").get(1));
	}
}
