/*
 * Checks the parameter dialog built from a report's linked Parameter documents, and the choice
 * list that a List parameter serves. Each parameter becomes one field with the id
 * reportParam<Name>Input. A Date parameter keeps the type Date and a List parameter is shown as
 * Select. The Select field refers to its Parameter document's DocID, so the values endpoint can be
 * asked for that list.
 */
package net.pribeno.endeavour60.host.printdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;
import jakarta.json.JsonValue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** A report's parameter dialog (a field per parameter, by type) and the values a list parameter offers. */
class ReportResourceTest extends PrintHost {
	@Test
	void buildsTheParameterDialogOfAReport() throws Exception {
		String from = saved("PrintDB", "Parameter", "Name", "FromDate", "Label", "From", "Type", "Date").getItemValueString("DocID");
		String status = saved("PrintDB", "Parameter", "Name", "Status", "Label", "Status", "Type", "List", "Values", List.of("Open", "Closed", "Draft"),
			"IncludeAll", "Yes").getItemValueString("DocID");
		String unid = report("Issue", "List", "Issues by Status", key("R"), "Parameters", List.of("FromDate", "Status"), "ParameterDocIDs", List.of(from, status))
			.getUniversalID();
		JsonObject dialog = json(get(S + "/printTemplates/report/parameters?unid=" + unid));
		assertEquals("Issues by Status", dialog.getString("title"));
		List<JsonObject> fields = dialog.getJsonArray("formData").getValuesAs(JsonObject.class);
		assertEquals(List.of("reportParamFromDateInput:Date:From", "reportParamStatusInput:Select:Status"), fields.stream()
			.map(f -> f.getString("id") + ":" + f.getString("type") + ":" + f.getString("label")).toList());
		assertTrue(fields.get(1).getString("onRender").contains("paramId:'" + status + "'"), fields.get(1).toString());
		// With the search "e", Open and Closed match while Draft does not. All is added because
		// IncludeAll is Yes, and it comes first although it has no "e".
		List<String> values = structure(get(S + "/printTemplates/report/parameter/values/select2?paramId=" + status + "&search=e")).asJsonArray().stream()
			.map(JsonValue::asJsonObject).map(o -> o.getString("id")).toList();
		assertEquals(List.of("All", "Closed", "Open"), values);
	}
}
