/*
 * Checks that the open safety violation list, whose URL names no project, uses the current project
 * of the calling user and keeps only Violation documents whose Status is Open.
 */
package net.pribeno.endeavour60.host.riskdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.pribeno.endeavour60.host.crmdb.CrmHost;

import org.junit.jupiter.api.Test;

/** The open safety violations of the person's current project. */
class OpenSafetyViolationsResourceTest extends CrmHost {
	@Test
	void listsTheOpenViolationsOfTheCurrentProject() throws Exception {
		String projectNo = key("OSV"), user = onProject(projectNo);
		saved("RiskDB", "Violation", "ProjectNo", projectNo, "Violator", "Open Framing", "InspectedBy", "Lee Park", "Status", "Open");
		saved("RiskDB", "Violation", "ProjectNo", projectNo, "Violator", "Closed Roofing", "InspectedBy", "Lee Park", "Status", "Closed");
		saved("RiskDB", "Violation", "ProjectNo", key("OSV"), "Violator", "Other Project", "InspectedBy", "Lee Park", "Status", "Open");
		// The call is made as the user onProject placed on the project. Closed Roofing fails on
		// status and Other Project fails on project, which leaves one row.
		assertEquals(List.of("Open Framing"), rowsAs(user, "/risk/openSafetyViolationList").stream().map(r -> r.getString("violator")).toList());
	}
}
