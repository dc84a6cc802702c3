/*
 * Stores two RFIs for one project, one Open and one Draft, plus an RFI of another project, then
 * checks the full RFI list and the published list built from the same documents.
 */
package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The RFI log of a project, and its published part (no drafts). */
class RfisResourceTest extends ProjectHost {
	@Test
	void listsTheRfisAndThePublishedOnes() throws Exception {
		String projectNo = key("RFIL");
		document(projectDb(), "RFI", "ProjectNo", projectNo, "RFInum", "0001", "RFIStatus", "Open", "RFISubject", "Beam size",
			"MaterialArea", "Main", "RFIIssuedCompany", "Studio North", "DaysOpen", 4);
		document(projectDb(), "RFI", "ProjectNo", projectNo, "RFInum", "0002", "RFIStatus", "Draft", "RFISubject", "Door swing");
		document(projectDb(), "RFI", "ProjectNo", key("RFIL"), "RFInum", "0001", "RFIStatus", "Open", "RFISubject", "Elsewhere");
		List<JsonObject> rows = rows("/projects/rfiList?projectNo=" + projectNo);
		// Both the open and the draft RFI appear in the full list, ordered by number; the other
		// project's 0001 does not.
		assertEquals(List.of("0001", "0002"), rows.stream().map(o -> o.getString("rfiNo")).toList());
		assertEquals("Studio North", rows.get(0).getString("issuedCompany"));
		assertEquals(4, rows.get(0).getInt("daysOpen"));
		// The published list drops the Draft.
		assertEquals(List.of("Beam size"), list("/projects/rfiList/published?projectNo=" + projectNo).stream()
			.map(v -> v.asJsonObject().getString("subject")).toList());
	}
}
