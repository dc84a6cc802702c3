/*
 * Checks that the open subcontractor notice list follows the caller's current project and keeps
 * only notices that are both to a Subcontractor and Open.
 */
package net.pribeno.endeavour60.host.riskdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.pribeno.endeavour60.host.crmdb.CrmHost;

import org.junit.jupiter.api.Test;

/** The open notices sent to subcontractors on the person's current project. */
class OpenSubcontractorNoticesResourceTest extends CrmHost {
	@Test
	void listsTheOpenSubcontractorNoticesOfTheCurrentProject() throws Exception {
		String projectNo = key("OSN"), user = onProject(projectNo);
		saved("RiskDB", "Notice", "ProjectNo", projectNo, "Recipient", "Subcontractor", "RecipientName", "Acme Framing", "NoticeType", "Delay", "Status", "Open");
		saved("RiskDB", "Notice", "ProjectNo", projectNo, "Recipient", "Subcontractor", "RecipientName", "Done Drywall", "NoticeType", "Delay", "Status", "Closed");
		saved("RiskDB", "Notice", "ProjectNo", projectNo, "Recipient", "Owner", "RecipientName", "Hill Holdings", "NoticeType", "Claim", "Status", "Open");
		// The call is made as the user from onProject because the URL carries no project. The
		// Closed drywall notice and the Owner notice drop out.
		assertEquals(List.of("Acme Framing"), rowsAs(user, "/risk/openSubcontractNoticeList").stream().map(r -> r.getString("recipient")).toList());
	}
}
