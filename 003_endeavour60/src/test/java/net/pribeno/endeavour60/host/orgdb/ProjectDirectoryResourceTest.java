/*
 * Covers three project-directory endpoints over OrganizationProject and VendorContract documents.
 * They are the list for one project number, a select2 picker that groups organizations under each
 * relationship they hold, and a select2 picker of a project's vendor contracts. Each test uses its
 * own project number, so rows from the other tests do not reach its assertions.
 */
package net.pribeno.endeavour60.host.orgdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

/** A project's directory (the category): its organizations, a picker grouped by relationship, and a picker of its vendor contracts. */
class ProjectDirectoryResourceTest extends AreaTest {
	@Test
	void listsTheProjectsOrganizations() throws Exception {
		// The organization key is only a fresh id stored in OrgDocID, with no Organization
		// document behind it; the row's docId must carry that id back.
		String org = newId();
		saved("OrgDB", "OrganizationProject", "ProjectNo", "PDR-1", "CompanyName", "Pdr Iron Works", "OrgDocID", org, "Relationship", "Subcontractor", "Status", "Active");
		// This document has the same shape under another project number, so the category must
		// filter it out.
		saved("OrgDB", "OrganizationProject", "ProjectNo", "PDR-9", "CompanyName", "Pdr Elsewhere", "OrgDocID", newId(), "Relationship", "Owner");
		List<JsonObject> rows = rows(get(S + "/org/projectDirectory?category=PDR-1"));
		assertEquals(1, rows.size());
		assertEquals(org, rows.get(0).getString("docId"));
	}

	@Test
	void pickerGroupsByEachRelationshipAndFiltersByPrefix() throws Exception {
		String both = newId(), owner = newId();
		// An organization with two relationships must appear once under each of them in the
		// picker.
		saved("OrgDB", "OrganizationProject", "ProjectNo", "PDR-2", "CompanyName", "Pdr Design Build", "OrgDocID", both, "Relationship", List.of("Architect", "Owner"));
		saved("OrgDB", "OrganizationProject", "ProjectNo", "PDR-2", "CompanyName", "Pdr City Council", "OrgDocID", owner, "Relationship", "Owner");
		String groups = get(S + "/org/projectDirectory/select2?projectNo=PDR-2&search=").body();
		// Groups come in relationship order and each has an empty id, so a group cannot be chosen.
		// Children are sorted by company name, which puts City Council before Design Build under
		// Owner.
		assertEquals("[{\"id\":\"\",\"text\":\"Architect\",\"children\":[{\"id\":\"" + both + "\",\"text\":\"Pdr Design Build\"}]},"
			+ "{\"id\":\"\",\"text\":\"Owner\",\"children\":[{\"id\":\"" + owner + "\",\"text\":\"Pdr City Council\"},{\"id\":\"" + both + "\",\"text\":\"Pdr Design Build\"}]}]", groups);
		// The lower-case search pdr city still finds Pdr City Council, so the name match ignores
		// case, and it leaves out Design Build.
		assertTrue(get(S + "/org/projectDirectory/select2?projectNo=PDR-2&search=pdr%20city").body().contains(owner));
		assertFalse(get(S + "/org/projectDirectory/select2?projectNo=PDR-2&search=pdr%20city").body().contains(both));
	}

	@Test
	void contractPickerListsContractsButNotChangeOrders() throws Exception {
		String contract = newId();
		// The 00 document is the contract itself. The 01 document is a change order with its own
		// id, and the picker must leave it out.
		saved("ContractDB", "VendorContract", "ProjectNo", "PDR-3", "VendorName", "Pdr Glaziers", "VendorContractNo", "PDR-3-001", "VendorChgOrderNo", "00", "VendorContractDocID", contract);
		saved("ContractDB", "VendorContract", "ProjectNo", "PDR-3", "VendorName", "Pdr Glaziers", "VendorContractNo", "PDR-3-001", "VendorChgOrderNo", "01",
			"VendorContractDocID", newId());
		// the vendor's category row comes too (BaseView never filters categories), with no id
		List<JsonObject> items = rows(get(S + "/org/projectDirectory/contractList/select2?projectNo=PDR-3&search=")).stream().filter(o -> !o.getString("id").isEmpty()).toList();
		// An item's text is the contract number, a dash and the vendor name.
		assertEquals(List.of(contract + " PDR-3-001 - Pdr Glaziers"), items.stream().map(o -> o.getString("id") + " " + o.getString("text")).toList());
		// The lower-case pdr-3-0 still matches the contract number PDR-3-001.
		assertTrue(column(get(S + "/org/projectDirectory/contractList/select2?projectNo=PDR-3&search=pdr-3-0"), "id").contains(contract));
		// A term found in neither the contract number nor the vendor name drops the contract.
		assertFalse(column(get(S + "/org/projectDirectory/contractList/select2?projectNo=PDR-3&search=Other"), "id").contains(contract));
	}
}
