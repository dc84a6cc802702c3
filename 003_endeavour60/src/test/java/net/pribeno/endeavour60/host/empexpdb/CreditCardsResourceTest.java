/*
 * Checks the card types list and the creation of an employee's card in two cases. A number
 * matching its type's format is stored as plain digits and as a mask, and the record reads back
 * with the employee's name. A number of the wrong length yields a document without a stored
 * number.
 */
package net.pribeno.endeavour60.host.empexpdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.net.http.HttpResponse;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** The card types the company issues, and an employee's card kept masked in its type's format. */
class CreditCardsResourceTest extends EmpExpFixture {
	@Test
	void keepsAnEmployeesCardMaskedInItsTypesFormat() throws Exception {
		// The Format has 15 # positions in groups of 4, 6 and 5, which sets both the length a
		// number must have and the mask's layout.
		document(database("EmpExpDB"), "CreditCardInfo", "Type", "CK Corporate", "CompanyNo", "01", "Format", "####-######-#####");
		JsonArray types = rows("creditCards");
		assertEquals("####-######-#####", row(types, "type", "CK Corporate").getString("format"), types.toString());

		employee("CK-1", "Cal", "Card");
		// The card is posted as one JSON form field named json, and the response carries the new
		// document's unid.
		HttpResponse<String> created = form(SERVICES + "creditCards/create", "json",
			"{\"employeeId\":\"CK-1\",\"type\":\"CK Corporate\",\"format\":\"####-######-#####\",\"number\":\"3782-822463-10005\"}");
		String unid = json(created).getString("unid");
		Document card = database("EmpExpDB").getDocumentByUNID(unid);
		// Separators are stripped: 3782-822463-10005 is kept as its 15 digits, matching the 15
		// positions of the format.
		assertEquals("378282246310005", card.getItemValueString("CreditCardNumber"));
		// The mask keeps the format and fills only its last group with the number's last five
		// digits.
		assertEquals("####-######-10005", card.getItemValueString("MaskedCardNumber"));
		JsonObject read = json(get(SERVICES + "creditCards/get?unid=" + unid));
		assertEquals("Cal Card", read.getString("employeeName"), read.toString());

		// This number has 8 digits against the format's 15.
		HttpResponse<String> tooShort = form(SERVICES + "creditCards/create", "json",
			"{\"employeeId\":\"CK-1\",\"type\":\"CK Corporate\",\"format\":\"####-######-#####\",\"number\":\"3782-8224\"}");
		// A document is still created and returns a unid, but its CreditCardNumber stays empty.
		assertEquals("", database("EmpExpDB").getDocumentByUNID(json(tooShort).getString("unid")).getItemValueString("CreditCardNumber"),
			"a number not of its type's length is not kept");
	}
}
