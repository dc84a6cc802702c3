package net.pribeno.endeavour60.host.printdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The print packages of a form (print reports of type Package), filed under <database key>-<form name>. */
class PackagesResourceTest extends PrintHost {
	@Test
	void listsThePackagesOfAForm() throws Exception {
		String form = key("Form");
		String docId = report(form, "Package", "Issue Package", "P-1").getItemValueString("DocID");
		// A report of type Form under the same form is not a package, so one row is expected.
		report(form, "Form", "Issue Summary", "R-10");
		// The category is "RiskDB-" followed by the form name.
		List<JsonObject> rows = rows("/printTemplates/packages?category=RiskDB-" + form);
		assertEquals(1, rows.size(), rows::toString);
		assertEquals(List.of(docId, "Issue Package"), List.of(rows.get(0).getString("docId"), rows.get(0).getString("title")));
	}
}
