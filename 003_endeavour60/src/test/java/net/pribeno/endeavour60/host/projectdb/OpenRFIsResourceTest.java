/*
 * Checks that the open RFI list returns only RFIs of the person's current project whose RFIStatus
 * is Open, with RFISubject given as subject.
 */
package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The open RFIs of the user's current project. */
class OpenRFIsResourceTest extends ProjectHost {
	@Test
	void listsTheOpenRfisOfTheCurrentProject() throws Exception {
		String projectNo = key("ORFI"), user = person(projectNo);
		// Resolved and Draft RFIs must both be left out, and RFI 0001 of another project must not
		// be mixed up with this one.
		document(projectDb(), "RFI", "ProjectNo", projectNo, "RFInum", "0001", "RFIStatus", "Open", "RFISubject", "Beam size");
		document(projectDb(), "RFI", "ProjectNo", projectNo, "RFInum", "0002", "RFIStatus", "Resolved", "RFISubject", "Door swing");
		document(projectDb(), "RFI", "ProjectNo", projectNo, "RFInum", "0003", "RFIStatus", "Draft", "RFISubject", "Roof drain");
		document(projectDb(), "RFI", "ProjectNo", key("ORFI"), "RFInum", "0001", "RFIStatus", "Open", "RFISubject", "Elsewhere");
		assertEquals(List.of("Beam size"), rowsAs(user, "/projects/openRfiList").stream().map(o -> o.getString("subject")).toList());
	}
}
