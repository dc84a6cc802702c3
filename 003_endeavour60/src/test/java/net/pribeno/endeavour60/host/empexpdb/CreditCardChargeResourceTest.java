package net.pribeno.endeavour60.host.empexpdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.net.http.HttpResponse;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** A card charge reviewed against the expense policy: questioned, found out of policy or resolved, each with its remark. */
class CreditCardChargeResourceTest extends EmpExpFixture {
	@Test
	void marksAChargeAgainstThePolicyWithItsRemarks() throws Exception {
		Document charge = charge("CG-1", "Steakhouse", 310.0, "PolicyChecked", "Y");
		String unid = charge.getUniversalID();
		JsonObject read = json(get(SERVICES + "ccCharge?unid=" + unid));
		assertEquals("Steakhouse", read.getString("vendorName"), read.toString());

		assertTrue(json(form(SERVICES + "ccCharge/markQuestionable", "unid", unid, "remarks", "Dinner for how many?")).getBoolean("success"));
		Document saved = database("EmpExpDB").getDocumentByUNID(unid);
		assertEquals("Questionable", saved.getItemValueString("OutOfPolicy"));
		assertEquals("N", saved.getItemValueString("PolicyChecked"), "a questioned charge is checked again");
		assertTrue(saved.getItemValueString("Comments").contains("Dinner for how many?"), saved.getItemValueString("Comments"));

		assertTrue(json(form(SERVICES + "ccCharge/markResolved", "unid", unid, "remarks", "Client dinner for six")).getBoolean("success"));
		saved = database("EmpExpDB").getDocumentByUNID(unid);
		assertEquals("Resolved", saved.getItemValueString("OutOfPolicy"));
		assertTrue(saved.getItemValueString("Comments").contains("Client dinner for six"));
	}

	@Test
	void aSlackActionNeedsTheVerificationToken() throws Exception {
		Document charge = charge("CG-2", "Bar", 95.0);
		String payload = "{\"token\":\"guess\",\"message\":{\"ts\":\"1\"},\"user\":{\"id\":\"U1\"},\"actions\":[{\"action_id\":"
			+ "\"resolveAction\",\"value\":\"" + charge.getUniversalID() + "\"}]}";
		HttpResponse<String> refused = send(null, "POST", SERVICES + "ccCharge/handleException", "application/x-www-form-urlencoded",
			formBody("payload", payload), HttpResponse.BodyHandlers.ofString());
		assertFalse(refused.statusCode() == 200, refused.body());
		assertEquals("", database("EmpExpDB").getDocumentByUNID(charge.getUniversalID()).getItemValueString("OutOfPolicy"));
	}
}
