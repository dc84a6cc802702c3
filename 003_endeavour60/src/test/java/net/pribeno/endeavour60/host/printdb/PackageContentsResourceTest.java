/*
 * Checks that a print package lists its item reports in the order of its PackageItemDocIds, not
 * the order they were saved, and that each report carries its linked parameters. The package is
 * read once by its DocID and once by database, form and package number, and both reads must give
 * the same result.
 */
package net.pribeno.endeavour60.host.printdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.util.List;

import org.junit.jupiter.api.Test;

/** A print package's reports, in the package's order with their parameters, found by its DocID or by form and package number. */
class PackageContentsResourceTest extends PrintHost {
	@Test
	void listsThePackagesReports() throws Exception {
		String form = key("Form"), packageNo = key("P");
		String from = saved("PrintDB", "Parameter", "Name", "FromDate", "Label", "From", "Type", "Date").getItemValueString("DocID");
		// Parameters and ParameterDocIDs are parallel lists, so FromDate pairs with the Parameter
		// document saved just above.
		String summary = report(form, "Form", "Issue Summary", "R-1", "Parameters", List.of("FromDate"), "ParameterDocIDs", List.of(from)).getItemValueString("DocID");
		String cover = report(form, "Form", "Cover", "R-2").getItemValueString("DocID");
		String pkg = report(form, "Package", "Issue Package", packageNo, "PackageItemDocIds", List.of(cover, summary)).getItemValueString("DocID");
		for(String path : new String[] {"contents?docId=" + pkg, "RiskDB/" + form + "/" + packageNo + "/contents"}) {
			List<JsonObject> reports = structure(get(S + "/printTemplates/report/package/" + path)).asJsonArray().getValuesAs(JsonObject.class);
			// Cover comes first although Issue Summary was saved first, because the package names
			// cover before summary.
			assertEquals(List.of("Cover", "Issue Summary"), reports.stream().map(r -> r.getString("reportTitle")).toList());
			assertEquals("FromDate", reports.get(1).getJsonArray("parameters").getJsonObject(0).getString("name"));
		}
	}
}
