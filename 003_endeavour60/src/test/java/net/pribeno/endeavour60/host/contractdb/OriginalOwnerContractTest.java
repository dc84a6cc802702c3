/*
 * Checks that saving a phase creates its original owner contract 000 in the phase's project, even
 * when the user's current project is a different one. The test loads the phase as the user and
 * posts the same JSON back as a save. It then follows the phase's OwnerContractDocID to the new
 * contract.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** A phase's original owner contract (000), made when the phase is saved, belongs to the phase's project, not to the user's last one. */
class OriginalOwnerContractTest extends ContractDBTest {
	@Test
	void originalContractTakesThePhasesProject() throws Exception {
		// The user's current project is OC-761, which differs from the phase's project OC-762 set
		// up below.
		String user = person("CN=Lee Estimator/O=local", "Contract Manager", "OC-761 - Riverside Clinic OC-761");
		document(database("ProjectDB"), "Project", "ProjectNo", "OC-761", "ProjectName", "Riverside Clinic OC-761", "ProjectManager_Access", user);
		Document project = document(database("ProjectDB"), "Project", "ProjectNo", "OC-762", "ProjectName", "Harbor Tower", "ProjectManager_Access", user,
			"ProjectStatus", "In Progress");
		project.replaceItemValue("DocID", project.getUniversalID());
		project.save();
		String phase = doc("OwnerPhase", "ProjectNo", "OC-762", "ProjectDocID", project.getUniversalID(), "OwnerPhaseNo", "001", "OwnerPhaseName", "Tower")
			.getUniversalID();
		String loaded = sendAs(user, "GET", API + "projectPhase?unid=" + phase, "application/json", null).body();
		// The loaded JSON is sent back form-encoded under the json key, so the save sees the phase
		// exactly as it was loaded.
		ok(sendAs(user, "POST", API + "projectPhase", "application/x-www-form-urlencoded", "json=" + URLEncoder.encode(loaded, StandardCharsets.UTF_8)));
		Document contract = read(read(phase).getItemValueString("OwnerContractDocID"));
		assertEquals("000", contract.getItemValueString("OwnerContractNo"));
		// The contract's ProjectDocID must be the phase's project OC-762, not the user's OC-761.
		assertEquals(project.getUniversalID(), contract.getItemValueString("ProjectDocID"));
	}
}
