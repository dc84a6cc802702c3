/*
 * Creates a manual through the create endpoint and reads it back as a stored document and through
 * the manual endpoint. It then posts an edit that must be refused, leaving the stored type
 * unchanged.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** A manual: created and read back; only manual editors change it (the contract manager is none). */
class ManualResourceTest extends ContractDBTest {
	@Test
	void manualIsCreatedAndOnlyEditorsChangeIt() throws Exception {
		String unid = ok(post("manual/create", "json", "{\"projectNo\":\"MA-681\",\"manualType\":\"Project\",\"vendorName\":\"Sierra Bonding\","
			+ "\"vendorSpecific\":true}")).getString("unid");
		// The JSON boolean true is stored as the text Y, and the next request reads it back as a
		// boolean.
		assertEquals("Y", read(unid).getItemValueString("VendorSpecific"));
		var manual = ok(fetch("manual?unid=" + unid));
		assertEquals("Project", manual.getString("manualType"));
		assertEquals(true, manual.getBoolean("vendorSpecific"));

		// The refusal arrives as a normal response with success false and an error message, and
		// the stored ManualType must still be Project afterwards.
		var refused = ok(post("manual", "json", "{\"unid\":\"" + unid + "\",\"manualType\":\"Bond\"}"));
		assertEquals(false, refused.getBoolean("success"));
		assertEquals("You are not allowed to edit this document.", refused.getString("errorMessage"));
		assertEquals("Project", read(unid).getItemValueString("ManualType"));
	}
}
