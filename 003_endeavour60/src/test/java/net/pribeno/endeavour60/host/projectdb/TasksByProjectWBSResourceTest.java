package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.util.List;

import org.junit.jupiter.api.Test;

/** A project's schedule as a Gantt tree: each WBS, then its user (short interval) tasks under a header, then the schedule's tasks. */
class TasksByProjectWBSResourceTest extends ProjectHost {
	@Test
	void chartsTheScheduleByWbs() throws Exception {
		String projectNo = key("TKW");
		task(projectNo, "1.2.7", "Frame walls", "2026-03-09", "2026-03-13");
		task(projectNo, "1.2.001.SIS", "Layout", "2026-03-09", "2026-03-10", "Source", "User");
		task(projectNo, "9.1", "Roof deck", "2026-04-06", "2026-04-10", "WBSPath", "Building~Roof");
		List<JsonObject> gantt = list("/projects/taskList/byWBS/gantt?projectNo=" + projectNo).getValuesAs(JsonObject.class);
		assertEquals(List.of("Building~Level 1", "Building~Level 1", "1.2.001.SIS", "1.2.7", "Building~Roof", "9.1"), gantt.stream().map(o -> o.getString("pName")).toList());
		assertEquals(List.of(true, true, false, false, true, false), gantt.stream().map(o -> o.getBoolean("category")).toList());
		assertEquals(gantt.get(0).getInt("pID"), gantt.get(3).getInt("pParent"));
	}

	/** The select list nests each task under a group per level of its WBS path, named by that level. */
	@Test
	void selectListGroupsTasksByTheLevelsOfTheirWbsPath() throws Exception {
		String projectNo = key("TKS");
		task(projectNo, "2.1", "Pour slab", "2026-03-02", "2026-03-06", "WBSPath", "Site\\Earthworks");
		task(projectNo, "3.1", "Set trusses", "2026-03-09", "2026-03-13", "WBSPath", "Building\\Roof");
		List<JsonObject> groups = list("/projects/taskList/byWBS/select2?projectNo=" + projectNo).getValuesAs(JsonObject.class);
		assertEquals(List.of("Building", "Site"), groups.stream().map(o -> o.getString("text")).toList());
		JsonObject roof = groups.get(0).getJsonArray("children").getJsonObject(0);
		assertEquals("Roof", roof.getString("text"));
		assertEquals("3.1 Set trusses", roof.getJsonArray("children").getJsonObject(0).getString("text"));
	}
}
