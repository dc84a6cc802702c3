/*
 * Checks the CSI standard lookup: a named area gives its own standard, and a request with no area
 * gives the project's.
 */
package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The CSI standard of a project's area, the main area when none is named. */
class AreaResourceTest extends ProjectHost {
	@Test
	void looksUpTheStandardOfTheArea() throws Exception {
		String projectNo = key("AR");
		project(projectNo, "Harbor Clinic", "CSIStandard", "MasterFormat 2018");
		// The area's standard differs from the project's so the two lookups below can be told
		// apart.
		document(projectDb(), "ProjectArea", "ProjectNo", projectNo, "ProjectAreaNo", 1, "ProjectAreaDesc", "Garage", "CSIStandard", "MasterFormat 1995");
		String path = SERVICES + "/projects/area/csiStandard?projectNo=" + projectNo;
		assertEquals("MasterFormat 1995", get(path + "&area=Garage").body());
		assertEquals("MasterFormat 2018", get(path).body());
		// An unknown area gives an empty body, not the project's standard.
		assertEquals("", get(path + "&area=Annex").body());
	}
}
