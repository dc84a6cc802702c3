package net.pribeno.endeavour60.host.core;

import org.garvovo.domino.Document;

/** The reporting services' fixtures: a project with its vendor, the vendor's contract signer and a vendor contract. */
abstract class ReportingTest extends CoreTest {
	/**
	 * The reporting application's path, beside SERVICES.
	 */
	static final String REPORTING = "/endeavourreporting60";

	/** A project in progress, its vendor (an organization on the project's team, signed for by a contact) and the vendor's contract; gives the contract. */
	static Document vendorContract(final String projectNo, final String vendor, final String signer) throws Exception {
		// Every link is by DocID: the contact, the team entry and the contract all point at the
		// vendor's DocID.
		String vendorId = newId(), signerId = newId();
		document(database("ProjectDB"), "Project", "ProjectNo", projectNo, "ProjectName", "Project " + projectNo, "DocID", newId(), "ProjectStatus", "In Progress",
			"ProjectOwner", "Northside Schools");
		document(database("OrgDB"), "Organization", "DocID", vendorId, "CompanyName", vendor, "Relationship", "Subcontractor", "Status", "Active",
			"OfficeStreetAddress", "12 Mill Road", "OfficeCity", "Dayton", "OfficeState", "OH", "OfficeZip", "45402");
		// The signer must be written as two words, since FirstName and LastName are split at the
		// space. A one-word name throws an ArrayIndexOutOfBoundsException.
		document(database("OrgDB"), "Contact", "DocID", signerId, "OrgDocID", vendorId, "FullName", signer, "FirstName", signer.split(" ")[0], "LastName", signer.split(" ")[1], "OfficePhoneNumber", "555-0142", "Status", "Active");
		document(database("OrgDB"), "OrganizationProject", "OrgDocID", vendorId, "ProjectNo", projectNo, "CompanyName", vendor, "ContractSignerDocID", signerId);
		// Contract number 010 appears in the payment invoice number.
		return document(database("ContractDB"), "VendorContract", "ProjectNo", projectNo, "DocID", newId(), "VendorContractNo", "010", "VendorChgOrderNo", "00",
			"VendorName", vendor, "VendorDocID", vendorId, "VendorContractName", vendor + " subcontract", "VendorContractSection", "03 30 00",
			"VendorContractAmt", 1000.0, "Status", "Approved");
	}
}
