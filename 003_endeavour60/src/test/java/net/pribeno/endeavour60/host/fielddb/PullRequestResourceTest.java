/*
 * Creates a pull request as an editor and checks the values the create step fills in. It then
 * saves two dispatched pull requests, one with an ActualPullDate and one without, and checks that
 * markAsPulled changes Status only for the one with the date. Each document is looked up again
 * through the (DocIDs) view by the DocID that saved returned, so each check reads the Status
 * stored after the call.
 */
package net.pribeno.endeavour60.host.fielddb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import net.pribeno.endeavour60.host.orgdb.AreaTest;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** A pull request: created (a new one starts as New, pull and return, requested by its author) and marked as pulled only with an actual pull date. */
class PullRequestResourceTest extends AreaTest {
	/**
	 * Base path of the pull request resource; /create, /markAsPulled and a unid query are appended
	 * to it.
	 */
	private static final String R = S + "/fieldAcct/pullRequest";

	@Test
	void createsAPullRequest() throws Exception {
		saved("ProjectDB", "Project", "ProjectNo", "FPQ-1", "ProjectName", "Fpq Mall", "ProjectStatus", "In Progress");
		JsonObject created = json(formAsEditor(R + "/create", "json", "{\"projectNo\":\"FPQ-1\",\"dumpsterType\":\"Drywall\",\"dumpsterSize\":\"Thirty\",\"dumpsterLocation\":\"West lot\"}"));
		assertTrue(created.getBoolean("success"), created::toString);
		Document doc = database("FieldDB").getDocumentByUNID(created.getString("unid"));
		// Status, RequestType and Requester are not in the request, so they come from the create
		// step; the size sent as "Thirty" is stored as "30".
		assertEquals("New Pull and Return Area Editor 30", String.join(" ", doc.getItemValueString("Status"), doc.getItemValueString("RequestType"),
			doc.getItemValueString("Requester"), doc.getItemValueString("DumpsterSize")));
		assertEquals("West lot", json(get(R + "?unid=" + created.getString("unid"))).getString("dumpsterLocation"));
	}

	@Test
	void markedPulledOnlyWithAnActualPullDate() throws Exception {
		String waiting = saved("FieldDB", "PullRequest", "ProjectNo", "FPQ-2", "Status", "Dispatched", "RequestType", "Pull Only", "DumpsterType", "Trash");
		String done = saved("FieldDB", "PullRequest", "ProjectNo", "FPQ-2", "Status", "Dispatched", "RequestType", "Pull Only", "DumpsterType", "Trash",
			"ActualPullDate", new java.util.Date());
		// The DocID returned by saved is sent as the unid form value; this request has no
		// ActualPullDate, so the call must fail and leave Status at Dispatched.
		assertFalse(json(formAsEditor(R + "/markAsPulled", "unid", waiting)).getBoolean("success"));
		assertEquals("Dispatched", database("FieldDB").getView("(DocIDs)").getDocumentByKey(waiting, true).getItemValueString("Status"));
		assertTrue(json(formAsEditor(R + "/markAsPulled", "unid", done)).getBoolean("success"));
		assertEquals("Pulled", database("FieldDB").getView("(DocIDs)").getDocumentByKey(done, true).getItemValueString("Status"));
	}
}
