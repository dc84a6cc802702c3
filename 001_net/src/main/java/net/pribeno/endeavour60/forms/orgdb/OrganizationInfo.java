/*
 * Gathers a company's name, contact and address details, plus optional contract data, into one
 * serializable value that can only be built through static factories, since the constructor is
 * private. Each factory loads a limited field list from a single source: the project profile for
 * the project itself or its owner, an organization document, or a vendor contract followed by its
 * vendor organization. Fields that a source does not supply are set to empty strings or new empty
 * lists. Lombok's @Data generates the getters, setters, equals, hashCode and toString.
 */
package net.pribeno.endeavour60.forms.orgdb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import lombok.Data;
import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.forms.Organization;
import net.pribeno.endeavour60.forms.ProjectProfile;
import net.pribeno.endeavour60.forms.VendorContract;

import org.eclipse.jdt.annotation.NonNull;

@Data
public class OrganizationInfo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String contractNo;
	private String contractDocId;
	private List<String> section;  // should this be section number and description?
	private String companyName;
	private String phone;
	private String fax;
	private String address;
	private String city;
	private String state;
	private String zip;
	private String orgDocId;
	/**
	 * Taken from the organization document when one is loaded; empty for blank, project and owner
	 * results.
	 */
	private List<String> relationship;

	private OrganizationInfo() {
		// Intentionally left empty
	}
	
	/**
	 * Blank value with no null fields; not the same as get(String), which loads an organization.
	 */
	public static OrganizationInfo get() {
		// All fields empty
		OrganizationInfo info = new OrganizationInfo();
		
		info.setCompanyName("");
		info.setPhone("");
		info.setFax("");
		info.setAddress("");
		info.setCity("");
		info.setState("");
		info.setZip("");
		info.setOrgDocId("");
		info.setRelationship(new ArrayList<>());
		info.setContractNo("");
		info.setContractDocId("");
		info.setSection(new ArrayList<>());
		
		return info;
	}
	
	public static OrganizationInfo getProject(@NonNull String projectNo) {
		
		ProjectProfile project = new ProjectProfile();
		
		// Throws NullPointerException when the project cache has no UNID for this number, before
		// any database read.
		String projectId = Objects.requireNonNull(ProjectCache.getProjectCache().getProjectUnid(projectNo));
		try {			
			CMSDocumentUtil.loadFieldList(project, DbKey.PROJECT, projectId,
										Arrays.asList("projectAddress", "projectCity", "projectState", "projectZip", "projectPhone", "projectFax"),
										false);
		} catch (CMSDocumentException e) {
			// The checked load failure is rethrown unchecked, so getProject and getOwner declare
			// no exceptions.
			throw new RuntimeException(e);
		}

		OrganizationInfo info = new OrganizationInfo();

		info.setCompanyName(project.getProjectText());
		info.setPhone(project.getProjectPhone());
		info.setFax(project.getProjectFax());
		info.setAddress(project.getProjectAddress());
		info.setCity(project.getProjectCity());
		info.setState(project.getProjectState());
		info.setZip(project.getProjectZip());
		
		// A project result has no organization document or contract, so these stay empty.
		info.setOrgDocId("");
		info.setRelationship(new ArrayList<>());
		info.setContractNo("");
		info.setContractDocId("");
		info.setSection(new ArrayList<>());

		return info;
	}

	/**
	 * Follows the same steps as getProject but loads the owner fields, and also copies the owner
	 * document id into orgDocId.
	 */
	public static OrganizationInfo getOwner(String projectNo) {
		ProjectProfile project = new ProjectProfile();

		String projectId = Objects.requireNonNull(ProjectCache.getProjectCache().getProjectUnid(projectNo));
		try {			
			CMSDocumentUtil.loadFieldList(project, DbKey.PROJECT, projectId,
										Arrays.asList("ownerCompany", "ownerAddress", "ownerCity", "ownerState", "ownerZip", "ownerPhone", "ownerFax", "ownerDocId"),
										false);
		} catch (CMSDocumentException e) {
			throw new RuntimeException(e);
		}

		OrganizationInfo info = new OrganizationInfo();

		info.setCompanyName(project.getOwnerCompany());
		info.setPhone(project.getOwnerPhone());
		info.setFax(project.getOwnerFax());
		info.setAddress(project.getOwnerAddress());
		info.setCity(project.getOwnerCity());
		info.setState(project.getOwnerState());
		info.setZip(project.getOwnerZip());
		info.setOrgDocId(project.getOwnerDocId());
		info.setRelationship(new ArrayList<>());
		
		info.setContractNo("");
		info.setContractDocId("");
		info.setSection(new ArrayList<>());

		return info;
	}
	/**
	 * Unlike getProject and getOwner, this lets the load's CMSDocumentException reach the caller.
	 */
	public static OrganizationInfo get(@NonNull String docId) throws CMSDocumentException {
		Organization org = new Organization();
		CMSDocumentUtil.loadFieldList(org, DbKey.ORG, docId, Arrays.asList("organizationName", "phone", "fax", "address", "city", "zip", "relationship"));

		OrganizationInfo info = new OrganizationInfo();

		info.setCompanyName(org.getOrganizationName());
		info.setPhone(org.getPhone());
		info.setFax(org.getFax());
		info.setAddress(org.getAddress());
		info.setCity(org.getCity());
		info.setState(org.getStateAbbr());
		info.setZip(org.getZip());
		
		info.setOrgDocId(org.getDocId());
		info.setRelationship(org.getRelationship());

		info.setContractNo("");
		info.setContractDocId("");
		info.setSection(new ArrayList<String>());

		return info;
	}
	
	/**
	 * Makes two loads in order: the contract first, for its number and vendor document id, then
	 * the vendor's organization record.
	 */
	public static OrganizationInfo getContract(@NonNull String docId) throws CMSDocumentException {
		// A contract document knows about the vendor, which has the Organizations info
		VendorContract contract = new VendorContract();
		CMSDocumentUtil.loadFieldList(contract, DbKey.CONTRACT, docId, Arrays.asList("contractNo", "vendorDocId"));

		Organization org = new Organization();
		// A contract with no vendor id throws NullPointerException here, before the organization
		// load.
		CMSDocumentUtil.loadFieldList(org, DbKey.ORG, Objects.requireNonNull(contract.getVendorDocId()), Arrays.asList("organizationName", "phone", "fax", "address", "city", "zip", "relationship"));

		OrganizationInfo info = new OrganizationInfo();

		info.setCompanyName(org.getOrganizationName());
		info.setPhone(org.getPhone());
		info.setFax(org.getFax());
		info.setAddress(org.getAddress());
		info.setCity(org.getCity());
		info.setState(org.getStateAbbr());
		info.setZip(org.getZip());
		
		info.setOrgDocId(org.getDocId());
		info.setRelationship(org.getRelationship());

		// Contract number, contract id and section are the only fields filled differently from
		// get(String).
		info.setContractNo(contract.getContractNo());
		info.setContractDocId(contract.getDocId());
		info.setSection(contract.getSection());

		return info;
	}
}
