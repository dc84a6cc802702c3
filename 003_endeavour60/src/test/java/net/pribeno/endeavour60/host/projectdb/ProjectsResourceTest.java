/*
 * Checks the project lists: the All list of current projects, the Mine list of one person's
 * projects, and a project's area list. The person made with person(mine) is put on one open and
 * one closed team, so the tests show what each list filters.
 */
package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonArray;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The project lists: every current project, the user's own projects, a project's areas. */
class ProjectsResourceTest extends ProjectHost {
	/**
	 * Takes each row's "number", falling back to "id" and then to an empty string, so rows keyed
	 * either way can be compared as plain strings.
	 */
	private static List<String> numbers(final JsonArray list) {
		return list.stream().map(v -> v.asJsonObject().getString("number", v.asJsonObject().getString("id", ""))).toList();
	}

	@Test
	void listsCurrentProjectsAndTheUsersOwn() throws Exception {
		String mine = key("PL"), others = key("PL"), closed = key("PL"), user = person(mine);
		project(mine, "Harbor Clinic", "ProjectTeam", List.of(common(user), "Ann Lee"));
		project(others, "Dock Warehouse", "ProjectTeam", "Ann Lee");
		project(closed, "Old Mill", "ProjectTeam", common(user), "ProjectStatus", "Closed");
		List<String> all = numbers(list("/projects/projectList?listType=All"));
		assertTrue(all.contains(mine) && all.contains(others), all.toString());
		// The All list leaves out a project whose ProjectStatus is Closed, while the Mine list
		// below still includes it.
		assertFalse(all.contains(closed));
		JsonArray own = (JsonArray)structure(as(user, "/projects/projectList?listType=Mine"));
		assertEquals(List.of(closed, mine).stream().sorted().toList(), numbers(own).stream().sorted().toList());
		// In the Mine list each row's name joins the project number and project name with " - ".
		assertEquals(mine + " - Harbor Clinic", own.stream().map(v -> v.asJsonObject()).filter(o -> o.getString("number").equals(mine))
			.findFirst().orElseThrow().getString("name"));
	}

	@Test
	void areasOfAProject() throws Exception {
		String projectNo = key("PL");
		project(projectNo, "Harbor Clinic");
		document(projectDb(), "ProjectArea", "ProjectNo", projectNo, "ProjectAreaNo", 1, "ProjectAreaDesc", "Garage", "DocID", newId());
		assertEquals(List.of("Main", "Garage"), list("/projects/projectList/areas?projectNo=" + projectNo).stream()
			.map(v -> v.asJsonObject().getString("name")).toList());
		// An unknown project number gives an empty list, without even the "Main" entry.
		assertEquals(List.of(), list("/projects/projectList/areas?projectNo=" + key("PL")));
	}
}
