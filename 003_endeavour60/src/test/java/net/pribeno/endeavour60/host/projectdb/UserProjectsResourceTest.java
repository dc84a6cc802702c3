/*
 * Checks that the user project list, given a person's name as the category, returns the projects
 * whose ProjectTeam names that person, whether as one of several plain names or as a full
 * hierarchical name.
 */
package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The projects a person is on the team of. */
class UserProjectsResourceTest extends ProjectHost {
	@Test
	void listsTheProjectsOfTheTeamMember() throws Exception {
		String member = key("Jo"), a = key("UP"), b = key("UP");
		project(a, "Harbor Clinic", "ProjectTeam", List.of(member, "Ann Lee"));
		// Stored as a full "CN=.../O=local" name; its project is still expected, so the match
		// reaches the common name.
		project(b, "Dock Warehouse", "ProjectTeam", "CN=" + member + "/O=local");
		// A team without the member, so this project must not appear.
		project(key("UP"), "Old Mill", "ProjectTeam", "Ann Lee");
		assertEquals(List.of(a, b).stream().sorted().toList(), rows("/projects/userProjectList?category=" + member).stream().map(o -> o.getString("projectNo")).sorted().toList());
	}
}
