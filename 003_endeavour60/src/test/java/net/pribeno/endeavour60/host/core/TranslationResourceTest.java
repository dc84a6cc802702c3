/*
 * Expects the general and the form translations each to be a JSON object keyed by dotted names,
 * holding known English texts.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TranslationResourceTest extends CoreTest {
	@Test
	void givesTheGeneralAndFormTexts() throws Exception {
		assertEquals("Only a draft document can be submitted.", json(get(SERVICES + "/translation/translation")).getString("Approval.documentCannotBeSubmitted"));
		assertEquals("Awaiting Owner Approval", json(get(SERVICES + "/translation/formTranslation")).getString("Ccr.awaitingOwnerApproval"));
	}
}
