/*
 * Reads pull requests by project category and through the picker of new requests. The picker must
 * offer only requests whose RequestType and Status are both New. It must also find requests by
 * text, and return nothing for a word that none of them contains.
 */
package net.pribeno.endeavour60.host.fielddb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import jakarta.json.JsonObject;

import net.pribeno.endeavour60.host.orgdb.AreaTest;

import org.junit.jupiter.api.Test;

/** A project's pull requests (the category), and the picker of those new ones that ask for a new dumpster. */
class PullRequestsResourceTest extends AreaTest {
	@Test
	void listsTheProjectsPullRequests() throws Exception {
		// RequestType comes back as requestType, PullTicketNo as pullNumber and TotalPullAmount as
		// amount.
		String pull = saved("FieldDB", "PullRequest", "ProjectNo", "FPR-1", "RequestType", "Pull and Return", "DumpsterNo", "0004", "Status", "Pulled",
			"PullTicketNo", "T-55", "TotalPullAmount", 410.0);
		saved("FieldDB", "PullRequest", "ProjectNo", "FPR-9", "RequestType", "New", "Status", "New");
		List<JsonObject> rows = rows(get(S + "/fieldAcct/pullRequestList?category=FPR-1"));
		assertEquals(List.of(pull + " Pull and Return 0004 Pulled T-55 410.0"), rows.stream().map(r -> String.join(" ", r.getString("docId"), r.getString("requestType"),
			r.getString("dumpsterNo"), r.getString("status"), r.getString("pullNumber"), String.valueOf(r.get("amount")))).toList());
	}

	@Test
	void pickerOffersNewRequestsForNewDumpsters() throws Exception {
		String fresh = saved("FieldDB", "PullRequest", "ProjectNo", "FPR-2", "RequestType", "New", "Status", "New", "DumpsterType", "Trash", "DumpsterSize", "20", "DumpsterLocation", "Gate A");
		// RequestType is New but Status is Dispatched, so this request is left out of the picker.
		saved("FieldDB", "PullRequest", "ProjectNo", "FPR-2", "RequestType", "New", "Status", "Dispatched", "DumpsterType", "Trash");
		// Status is New but RequestType is Pull Only, so this request is also left out.
		saved("FieldDB", "PullRequest", "ProjectNo", "FPR-2", "RequestType", "Pull Only", "Status", "New", "DumpsterType", "Trash");
		assertEquals(List.of(fresh), column(get(S + "/fieldAcct/pullRequestList/new/select2?projectNo=FPR-2"), "id"));
		// The lower-case word "gate" finds the request whose location is Gate A.
		JsonObject item = rows(get(S + "/fieldAcct/pullRequestList/new/select2?projectNo=FPR-2&search=gate")).get(0);
		// The labels are the type, then the size, then the location.
		assertEquals("Trash|20|Gate A", item.getString("primaryLabel") + "|" + item.getString("secondaryLabel") + "|" + item.getString("detail"));
		// No offered request contains the word concrete, so the picker returns an empty list.
		assertEquals(List.of(), column(get(S + "/fieldAcct/pullRequestList/new/select2?projectNo=FPR-2&search=concrete"), "id"));
	}
}
