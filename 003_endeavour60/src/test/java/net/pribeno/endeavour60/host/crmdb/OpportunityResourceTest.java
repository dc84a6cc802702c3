/*
 * Drives the opportunity endpoints in three tests. create posts a JSON body with fixed building
 * type, city, senior project manager and operations manager, merged with the given fields; created
 * loads the document whose unid the response carries; day reads a date item as a UTC calendar day.
 * The tests cover what the save computes, which statuses refuse a save, and the backlog cycle of
 * propose, reject, approve and remove, which writes and then voids a projection.
 */
package net.pribeno.endeavour60.host.crmdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.net.http.HttpResponse;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Date;
import java.util.List;

import net.pribeno.endeavour60.cache.CompanyCache;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** An opportunity: created with the items its save computes, the status rules, and the company backlog steps. */
class OpportunityResourceTest extends CrmHost {
	private static final String O = S + "/crm/opportunity";

	private static HttpResponse<String> create(final String name, final String fields) throws Exception {
		// fields is spliced in raw after the fixed members, so it must be one or more JSON members
		// without a leading comma.
		return postJson("/crm/opportunity/create", "{\"name\":\"" + name + "\",\"buildingTypeList\":[\"Office\"],\"city\":\"Austin\","
			+ "\"srProjectManagerList\":[\"Pat Manager\"],\"operationsMgrList\":[\"Ops One\"]," + fields + "}");
	}

	private static Document created(final HttpResponse<String> response) throws Exception {
		return database("CRMDB").getDocumentByUNID(json(response).getString("unid"));
	}

	private static LocalDate day(final Document doc, final String item) {
		// Converting at UTC keeps the day comparable with the LocalDate.now(UTC) used in the
		// StatusModified check.
		return doc.getItemValue(item, Date.class).toInstant().atZone(ZoneOffset.UTC).toLocalDate();
	}

	@Test
	void createsAnOpportunityWithWhatItsSaveComputes() throws Exception {
		crmReferences();
		String client = saved("OrgDB", "Organization", "CompanyName", "Opp Hill Country Holdings", "Relationship", "Client", "Status", "Active")
			.getItemValueString("DocID");
		String name = key("Opp Tower");
		Document doc = created(create(name, "\"projectStatus\":\"Bidding\",\"percentChance\":0.6,\"bidType\":\"Bid\",\"bidDate\":\"2026-12-10\","
			+ "\"projectedAmt\":1500000,\"clientDocId\":\"" + client + "\""));
		assertEquals("Opp Hill Country Holdings", doc.getItemValueString("ClientName"));
		// 2026-12-10 is a Thursday, so the Monday of its week is 2026-12-07.
		assertEquals(LocalDate.of(2026, 12, 7), day(doc, "BidWeek"), "the Monday of the bid's week");
		// The team is the senior project manager and the operations manager from the body plus
		// Test User, the caller, sorted so that stored order does not matter.
		assertEquals(List.of("Ops One", "Pat Manager", "Test User"), doc.getItemValues("ProjectTeam", String.class).stream().sorted().toList());
		assertEquals(doc.getItemValueString("DocID"), doc.getItemValueString("ProjectDocID"));
		assertEquals("N", doc.getItemValueString("Historical"));
		assertEquals(LocalDate.now(ZoneOffset.UTC), day(doc, "StatusModified"));
		JsonObject read = json(get(O + "?unid=" + doc.getUniversalID()));
		assertEquals(0.6, read.getJsonNumber("percentChance").doubleValue());
		List<JsonObject> team = structure(get(O + "/projectTeam/select2?opportunityDocId=" + doc.getItemValueString("DocID") + "&search=PAT"))
			.asJsonArray().getValuesAs(JsonObject.class);
		// PAT matches Pat Manager only, so the team search ignores case and leaves out Ops One and
		// Test User.
		assertEquals(List.of("Pat Manager"), team.stream().map(t -> t.getString("text")).toList());
	}

	@Test
	void theStatusDecidesWhatIsRequired() throws Exception {
		crmReferences();
		// A Bidding status needs a chance above zero, so a chance of 0 is refused with 422.
		HttpResponse<String> response = create(key("Opp No Chance"), "\"projectStatus\":\"Bidding\",\"percentChance\":0,\"bidType\":\"Bid\",\"bidDate\":\"2026-12-10\"");
		assertEquals(422, response.statusCode(), response.body());
		assertTrue(response.body().contains("must be more than 0%"), response.body());
		// Without a bidDate, a Bidding opportunity of bid type Bid is refused as well.
		response = create(key("Opp No Bid Date"), "\"projectStatus\":\"Bidding\",\"percentChance\":0.5,\"bidType\":\"Bid\"");
		assertEquals(422, response.statusCode(), response.body());
		// Lost is one of the historical statuses set by crmReferences, so the save succeeds with a
		// zero chance and Historical is set to Y.
		Document lost = created(create(key("Opp Lost"), "\"projectStatus\":\"Lost\",\"percentChance\":0,\"bidResults\":\"Fourth of five\""));
		assertEquals("Y", lost.getItemValueString("Historical"), "a historical status marks the opportunity historical");
	}

	@Test
	void theBacklogGoesFromDraftToProposedToApprovedAndBack() throws Exception {
		crmReferences();
		String companyNo = key("C").substring(2, 6);
		document(database("RefDB"), "Company", "CompanyNo", companyNo, "CompanyName", "Opp Builders Inc", "DocID", newId());
		String office = saved("RefDB", "Division", "CompanyNo", companyNo, "CompanyName", "Opp Builders Inc", "DivisionNo", "10", "DivisionName", "Austin Office").getItemValueString("DocID");
		// The company cache is reloaded so that the new company and division are known when the
		// opportunity's office is resolved.
		CompanyCache.getCompanyCache().loadData();
		// At first only someone else may approve, so Test User's approval is refused below.
		references("CRMDB", "BondingReportApprovers", List.of("Someone Else"));
		Document doc = created(create(key("Opp Backlog"), "\"projectStatus\":\"Conceptual\",\"percentChance\":0.3,\"projectedAmt\":900000,"
			+ "\"officeDocId\":\"" + office + "\""));
		String docId = doc.getItemValueString("DocID");
		assertEquals("Austin Office", doc.getItemValueString("OfficeName"));
		assertEquals(200, form(O + "/backlog/propose", "docId", docId).statusCode());
		assertEquals("Proposed", stored("CRMDB", docId).getItemValueString("BondingReport"));
		assertEquals(422, form(O + "/backlog/propose", "docId", docId).statusCode(), "only a draft is proposed");
		HttpResponse<String> refused = form(O + "/backlog/approve", "docId", docId);
		assertEquals(422, refused.statusCode());
		assertTrue(refused.body().contains("not listed as an Approver"), refused.body());

		references("CRMDB", "BondingReportApprovers", List.of("Someone Else", "Test User"));
		assertEquals(200, form(O + "/backlog/reject", "docId", docId).statusCode());
		// Reject returns the backlog to draft, which is stored as an empty BondingReport, so
		// propose works again.
		assertEquals("", stored("CRMDB", docId).getItemValueString("BondingReport"), "a draft is stored empty");
		form(O + "/backlog/propose", "docId", docId);
		HttpResponse<String> approved = form(O + "/backlog/approve", "docId", docId);
		assertEquals(200, approved.statusCode(), approved.body());
		doc = stored("CRMDB", docId);
		assertEquals("Approved", doc.getItemValueString("BondingReport"));
		// Approval creates a projection in CompanyProjectionsDB, and the opportunity keeps that
		// projection's DocID in ProjectionDocID.
		Document projection = stored("CompanyProjectionsDB", doc.getItemValueString("ProjectionDocID"));
		// Company and division are written as number, then " - ", then name, as in 10 - Austin
		// Office.
		assertEquals(List.of("Projection", docId, companyNo + " - Opp Builders Inc", "10 - Austin Office"), List.of(projection.getItemValueString("Form"),
			projection.getItemValueString("OpportunityDocID"), projection.getItemValueString("Company"), projection.getItemValueString("Division")));
		assertEquals(900000.0, projection.getItemValueDouble("CRMAmount"));

		assertEquals(200, form(O + "/backlog/remove", "docId", docId).statusCode());
		doc = stored("CRMDB", docId);
		assertEquals(List.of("", ""), List.of(doc.getItemValueString("BondingReport"), doc.getItemValueString("ProjectionDocID")));
		// The projection document remains but its Form becomes Void, so it is looked up by its
		// universal id.
		assertEquals("Void", database("CompanyProjectionsDB").getDocumentByUNID(projection.getUniversalID()).getItemValueString("Form"));
	}
}
