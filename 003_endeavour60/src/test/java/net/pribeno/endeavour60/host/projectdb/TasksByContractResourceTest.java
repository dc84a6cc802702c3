/*
 * Stores three tasks under two contract numbers and checks that the by-contract list puts a
 * category row before each contract's tasks.
 */
package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The tasks of a project under the contracts they fall under (E-100, then S-200). */
class TasksByContractResourceTest extends ProjectHost {
	@Test
	void listsTheTasksByContract() throws Exception {
		String projectNo = key("TKC");
		task(projectNo, "5.1", "Set steel", "2026-03-02", "2026-03-06", "ContractNo", "S-200");
		task(projectNo, "5.2", "Wire panels", "2026-03-09", "2026-03-13", "ContractNo", "E-100");
		task(projectNo, "5.3", "Hang doors", "2026-03-09", "2026-03-13", "ContractNo", "S-200");
		List<JsonObject> rows = list("/projects/taskList/byContract?projectNo=" + projectNo).getValuesAs(JsonObject.class);
		// Category rows show as "-": E-100 comes before S-200, and under S-200 Set steel precedes
		// Hang doors.
		assertEquals(List.of("-", "Wire panels", "-", "Set steel", "Hang doors"), rows.stream().map(o -> o.getBoolean("category") ? "-" : o.getString("description")).toList());
	}
}
