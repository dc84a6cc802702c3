/*
 * Links a project to a company through CompanyDocID. The test expects the reporting header to give
 * the project's name and trimmed address together with the company's name and office phone. A call
 * without a project number should be answered with 422.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The reporting application's report header: the project and its general contractor's office. */
class ReportHeaderResourceTest extends CoreTest {
	@Test
	void givesTheProjectAndTheContractorsOffice() throws Exception {
		String companyDocId = newId();
		document(database("RefDB"), "Company", "DocID", companyDocId, "CompanyNo", "NW-20", "CompanyName", "Northwind Builders Inc.", "OfficeStreetAddress", "12 Harbor Rd",
			"OfficeCity", "Portland", "OfficeState", "ME", "OfficeZip", "04101", "Phone", "207-555-0100");
		// The address " 5 Pier St " is padded on purpose, so that the expected "5 Pier St" shows
		// the header trims it.
		document(database("ProjectDB"), "Project", "DocID", newId(), "ProjectNo", "4711-020", "ProjectName", "Harbor Lofts", "ProjectAddress1", " 5 Pier St ",
			"ProjectCity", "Portland", "ProjectState", "ME", "ProjectZip", "04102", "ProjectStatus", "In Progress", "CompanyDocID", companyDocId);
		// The header is served under the reporting path rather than under SERVICES.
		JsonObject header = json(get("/endeavourreporting60/header?projectNo=4711-020"));
		assertEquals(List.of("Harbor Lofts", "5 Pier St"), List.of(header.getString("projectName"), header.getString("projectAddress")));
		assertEquals(List.of("Northwind Builders Inc.", "207-555-0100"), List.of(header.getString("dbaName"), header.getString("officePhone")));
		assertEquals(422, get("/endeavourreporting60/header").statusCode());
	}
}
