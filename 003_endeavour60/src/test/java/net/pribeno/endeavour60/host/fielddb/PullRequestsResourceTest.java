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
		String pull = saved("FieldDB", "PullRequest", "ProjectNo", "FPR-1", "RequestType", "Pull and Return", "DumpsterNo", "0004", "DumpsterType", "Trash",
			"DumpsterSize", "30", "DumpsterLocation", "Dock", "Status", "Pulled", "PullTicketNo", "T-55", "TotalWeight", 2.5, "TotalPullAmount", 410.0, "InvoiceNo", "H-9");
		saved("FieldDB", "PullRequest", "ProjectNo", "FPR-9", "RequestType", "New", "Status", "New");
		List<JsonObject> rows = rows(get(S + "/fieldAcct/pullRequestList?category=FPR-1"));
		assertEquals(List.of(pull + " Pull and Return 0004 Dock Pulled T-55 2.5 410.0 H-9"), rows.stream().map(r -> String.join(" ", r.getString("docId"), r.getString("requestType"),
			r.getString("dumpsterNo"), r.getString("dumpsterLocation"), r.getString("status"), r.getString("pullNumber"), String.valueOf(r.get("weight")),
			String.valueOf(r.get("amount")), r.getString("invoiceNo"))).toList());
	}

	@Test
	void pickerOffersNewRequestsForNewDumpsters() throws Exception {
		String fresh = saved("FieldDB", "PullRequest", "ProjectNo", "FPR-2", "RequestType", "New", "Status", "New", "DumpsterType", "Trash", "DumpsterSize", "20", "DumpsterLocation", "Gate A");
		saved("FieldDB", "PullRequest", "ProjectNo", "FPR-2", "RequestType", "New", "Status", "Dispatched", "DumpsterType", "Trash");
		saved("FieldDB", "PullRequest", "ProjectNo", "FPR-2", "RequestType", "Pull Only", "Status", "New", "DumpsterType", "Trash");
		assertEquals(List.of(fresh), column(get(S + "/fieldAcct/pullRequestList/new/select2?projectNo=FPR-2"), "id"));
		assertEquals("Trash|20|Gate A", column(get(S + "/fieldAcct/pullRequestList/new/select2?projectNo=FPR-2&search=gate"), "primaryLabel").get(0) + "|"
			+ column(get(S + "/fieldAcct/pullRequestList/new/select2?projectNo=FPR-2&search=gate"), "secondaryLabel").get(0) + "|"
			+ column(get(S + "/fieldAcct/pullRequestList/new/select2?projectNo=FPR-2&search=gate"), "detail").get(0));
		assertEquals(List.of(), column(get(S + "/fieldAcct/pullRequestList/new/select2?projectNo=FPR-2&search=concrete"), "id"));
	}
}
