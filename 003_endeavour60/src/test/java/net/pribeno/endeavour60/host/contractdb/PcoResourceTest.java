/*
 * Posts a review for a PCO, then reads the stored document back to check the review flag, the
 * status and the level, name and comment added to the approval history lists. A second post on the
 * same document must answer with success false and an error message.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** Reviewing a PCO: flagged once (saved with its status), with the reviewer in its history; a second review is refused. */
class PcoResourceTest extends ContractDBTest {
	@Test
	void pcoIsReviewedOnce() throws Exception {
		Document pco = doc("PCC", "ProjectNo", "PC-300", "ProjectDocID", project("PC-300"), "PCCNo", "011", "PCCName", "Relocate panel",
			"Status", "Approved", "PCCImpact", "Schedule");
		String pcoId = pco.getUniversalID();
		assertTrue(ok(post("pco/review", "docId", pcoId, "comments", "Schedule impact checked")).getBoolean("success"));
		Document saved = read(pcoId);
		assertEquals("Y", saved.getItemValueString("PCCReviewed"));
		// The document was made with Status only, so PCCStatus reading Approved shows that the
		// review writes the status into it when it saves.
		assertEquals("Approved", saved.getItemValueString("PCCStatus"));
		assertTrue(saved.getItemValue("ApproveLevels").contains("Review PCO"));
		assertTrue(saved.getItemValue("ApproveNames").contains("Pat Manager"));
		assertTrue(saved.getItemValue("ApproveComments").contains("Schedule impact checked"));
		// The refusal is read as a JSON body carrying success false and an errorMessage.
		var again = ok(post("pco/review", "docId", pcoId, "comments", "again"));
		assertFalse(again.getBoolean("success"));
		assertEquals("The PCO has already been reviewed.", again.getString("errorMessage"));
	}
}
