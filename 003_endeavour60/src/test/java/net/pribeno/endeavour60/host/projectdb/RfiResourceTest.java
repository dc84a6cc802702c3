/*
 * Drives the RFI endpoints from creation through submission to resolution, reading the stored RFI
 * back with the rfi helper after each change, and checks how numbers are assigned. A draft turns
 * OPEN only on submit, and resolving needs comments; a rejected resolve leaves the status as it
 * was.
 */
package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.net.http.HttpResponse;
import java.time.LocalDate;

import org.junit.jupiter.api.Test;

/** A request for information: drafted (numbered, days open counted), submitted, resolved with an answer. */
class RfiResourceTest extends ProjectHost {
	private static JsonObject rfi(final String unid) throws Exception {
		HttpResponse<String> response = get(SERVICES + "/projects/rfi?unid=" + unid);
		assertEquals(200, response.statusCode(), response.body());
		return json(response);
	}

	@Test
	void draftSubmitAndResolve() throws Exception {
		String projectNo = key("RFI");
		project(projectNo, "Harbor Clinic");
		HttpResponse<String> response = postJson("/projects/rfi/create", "{\"projectNo\":\"" + projectNo + "\",\"rfiNo\":\"7\","
			+ "\"subject\":\"Beam size\",\"request\":\"Confirm the beam size at grid B\",\"issueDate\":\"" + LocalDate.now().minusDays(9) + "\"}");
		String unid = json(response).getString("unid");
		JsonObject draft = rfi(unid);
		// The rfiNo "7" is stored padded to four digits.
		assertEquals("0007", draft.getString("rfiNo"));
		assertEquals("DRAFT", draft.getString("status"));
		// Issued nine days ago, the RFI counts 10 days open, so both the issue day and today are
		// counted; daysResolved stays -1 until it is resolved.
		assertEquals(10, draft.getInt("daysOpen"));
		assertEquals(-1, draft.getInt("daysResolved"));
		// The request body names no author, so the author comes from the calling user.
		assertEquals("Test User", draft.getString("rfiAuthor"));

		assertTrue(json(get(SERVICES + "/projects/rfi/submit?unid=" + unid)).getBoolean("success"));
		assertEquals("OPEN", rfi(unid).getString("status"));
		assertFalse(json(get(SERVICES + "/projects/rfi/submit?unid=" + unid)).getBoolean("success"), "only a draft is submitted");
		assertEquals(422, multipart("/projects/rfi/resolve", "unid", unid).statusCode(), "an answer needs its text");
		assertEquals("OPEN", rfi(unid).getString("status"));

		response = multipart("/projects/rfi/resolve", "unid", unid, "comments", "Use W12x26", "file", java.util.Map.entry("beam-detail.pdf", "%PDF-1.4 detail".getBytes()));
		assertTrue(json(response).getBoolean("success"), response.body());
		JsonObject resolved = rfi(unid);
		assertEquals("RESOLVED", resolved.getString("status"));
		assertEquals("Use W12x26", resolved.getString("response"));
		assertEquals("beam-detail.pdf", resolved.getJsonArray("responseAttachmentList").getJsonObject(0).getString("fileName"));
	}

	@Test
	void numbersAnRfiMadeWithoutANumber() throws Exception {
		String projectNo = key("RFI");
		project(projectNo, "Harbor Clinic");
		HttpResponse<String> first = postJson("/projects/rfi/create", "{\"projectNo\":\"" + projectNo + "\",\"subject\":\"Stair width\"}");
		assertEquals("0001", rfi(json(first).getString("unid")).getString("rfiNo"));
		postJson("/projects/rfi/create", "{\"projectNo\":\"" + projectNo + "\",\"rfiNo\":\"12\",\"subject\":\"Roof drain\"}");
		HttpResponse<String> next = postJson("/projects/rfi/create", "{\"projectNo\":\"" + projectNo + "\",\"subject\":\"Door hardware\"}");
		// With 0001 and 0012 in place, the next RFI without a number gets 0013, one past 12; a
		// count of RFIs would have given 0003.
		assertEquals("0013", rfi(json(next).getString("unid")).getString("rfiNo"));
	}
}
