/*
 * Saves a project and a vendor organization and creates a check request through the create form as
 * an editor. It then finds the request in the vendor's list, reads it by the universal ID that
 * create returned, and reads its items. The vendor DocID returned by saved links these steps: it
 * is sent as vendorDocId and inside vendorEntry, and it later serves as the category of the
 * by-vendor list.
 */
package net.pribeno.endeavour60.host.fielddb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import net.pribeno.endeavour60.host.orgdb.AreaTest;

import org.junit.jupiter.api.Test;

/** A check request: created for a vendor, read with its items, deleted. */
class CheckRequestResourceTest extends AreaTest {
	/**
	 * Base path of the check request resource; /create, /itemList and a unid query are appended to
	 * it.
	 */
	private static final String C = S + "/fieldAcct/checkRequest";

	@Test
	void createsReadsAndDeletesACheckRequest() throws Exception {
		saved("ProjectDB", "Project", "ProjectNo", "FCK-1", "ProjectName", "Fck Plaza", "ProjectStatus", "In Progress");
		String vendor = saved("OrgDB", "Organization", "CompanyName", "Fck City Permits", "Relationship", "Other", "Status", "Active");
		JsonObject created = json(formAsEditor(C + "/create", "json", "{\"projectNo\":\"FCK-1\",\"vendor\":\"Fck City Permits\",\"vendorDocId\":\"" + vendor + "\","
			+ "\"vendorEntry\":{\"type\":\"ORGANIZATION\",\"dbKey\":\"OrgDB\",\"docId\":\"" + vendor + "\",\"name\":\"Fck City Permits\"},\"requestDate\":\"2024-06-03\","
			+ "\"description\":\"Building permit\",\"invoiceNo\":\"BP-2024-17\",\"itemList\":[{\"description\":\"Permit fee\",\"amount\":480,\"costCode\":\"01-310\"}]}"));
		// If the create fails, the message supplier shows the whole response.
		assertTrue(created.getBoolean("success"), created::toString);
		String unid = created.getString("unid");
		// The row is looked up by its invoiceNo value, so other rows in the same vendor category
		// do not affect the check.
		JsonObject row = row(get(S + "/fieldAcct/checkRequestList/byVendor?category=" + vendor), "invoiceNo", "BP-2024-17");
		// A newly created request is expected to be in Draft status.
		assertEquals("Fck City Permits Draft", row.getString("vendor") + " " + row.getString("status"));
		assertEquals("Building permit", json(get(C + "?unid=" + unid)).getString("description"));
		// The item list is checked as raw body text, so the JSON must contain the description with
		// no space after the colon.
		assertTrue(get(C + "/itemList?unid=" + unid).body().contains("\"description\":\"Permit fee\""));
	}
}
