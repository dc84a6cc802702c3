/*
 * Checks that reports are listed by a category made of RiskDB and the form name joined with no
 * separator, in report number order. A report of another form must be left out.
 */
package net.pribeno.endeavour60.host.printdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The print reports of a form, filed under its database key and form name. */
class ReportsByFormResourceTest extends PrintHost {
	@Test
	void listsTheReportsOfAForm() throws Exception {
		String form = key("Form");
		String docId = report(form, "Form", "Issue Summary", "R-10").getItemValueString("DocID");
		report(form, "Form", "Issue Detail", "R-20");
		// The exclusion only holds if this key differs from form.
		report(key("Form"), "Form", "Elsewhere", "R-30");
		List<JsonObject> rows = rows("/printTemplates/printFormList?category=RiskDB" + form);
		assertEquals(List.of("R-10", "R-20"), rows.stream().map(r -> r.getString("reportNo")).toList());
		assertEquals(List.of(docId, "Issue Summary"), List.of(rows.get(0).getString("docId"), rows.get(0).getString("title")));
	}
}
