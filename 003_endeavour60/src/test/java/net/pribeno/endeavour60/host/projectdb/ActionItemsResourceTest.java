package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The project's action item lists: critical items, punch items and items of a type. */
class ActionItemsResourceTest extends ProjectHost {
	@Test
	void listsTheProjectItemsByKind() throws Exception {
		String projectNo = key("AIL"), other = key("AIL");
		document(projectDb(), "ActionItem", "ProjectNo", projectNo, "ItemNo", 1, "Subject", "Fix railing", "Status", "Open", "ItemType", "Punch Item",
			"critical", "Yes", "AssignedTo", "Acme Steel");
		document(projectDb(), "ActionItem", "ProjectNo", projectNo, "ItemNo", 2, "Subject", "Train crew", "Status", "Open",
			"ItemType", "TQM", "critical", "No");
		document(projectDb(), "ActionItem", "ProjectNo", other, "ItemNo", 1, "Subject", "Elsewhere", "Status", "Open",
			"ItemType", "Punch Item", "critical", "Yes");
		List<JsonObject> critical = rows("/projects/actionItemList/critical?projectNo=" + projectNo);
		assertEquals(List.of("Fix railing"), critical.stream().map(o -> o.getString("subject")).toList());
		assertEquals("Acme Steel", critical.get(0).getString("assignedTo"));
		assertEquals(List.of("Fix railing"), rows("/projects/actionItemList/punchItems?projectNo=" + projectNo).stream()
			.map(o -> o.getString("subject")).toList());
		assertEquals(List.of("Train crew"), rows("/projects/actionItemList/type/TQM?projectNo=" + projectNo).stream()
			.map(o -> o.getString("subject")).toList());
	}
}
