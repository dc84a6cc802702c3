/*
 * Flattens a vendor contract into read-only report values, all but the mapped vendor SOV columns
 * computed once in the constructor. The constructor reads the contract document and derives a
 * signing label and a time-and-material label. It then copies fields from the project profile.
 * Last, it looks up the vendor organization and its first contract signer to fill the mailing and
 * contact details. After construction, the values are only read back through getters.
 */
package net.pribeno.endeavour60.reportingservices.data;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.forms.Contact;
import net.pribeno.endeavour60.forms.Organization;
import net.pribeno.endeavour60.forms.OrganizationTeam;
import net.pribeno.endeavour60.forms.OrganizationTeamMember;
import net.pribeno.endeavour60.forms.ProjectProfile;
import net.pribeno.endeavour60.forms.VendorContract;
import net.pribeno.endeavour60.forms.project.ProjectTeam;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

public class ReportVendorContract extends VendorContract {

	private static final long serialVersionUID = 1L;

	private final String approvalStatusText;

	@Column
	private String VendorSOVAcceptedBy;
	@Column
	@Convert(DocumentDateOnlyConverter.class)
	private Date VendorSOVAcceptedOn;

	@Column
	private String VendorSOVSource;
	@Column
	private String VendorSOVStatus;
	@Column
	private String VendorSOVSubmittedBy;
	@Column
	@Convert(DocumentDateOnlyConverter.class)
	private Date VendorSOVSubmittedOn;

	/**
	 * Stays empty when the sign status is null or when no signing branch below matches.
	 */
	private String signingStatus = "";
	/**
	 * Stays empty for contracts that are not time and material.
	 */
	private String tmStatus = "";
	private String vendorContractSection = "";

	/**
	 * Copied once from the project profile, so later profile changes are not seen by this object.
	 */
	private final String projectLender;
	private final String projectLenderAddress;
	private final String projectLenderLocation;
	private final String projectOwner;
	private final String projectOwnAddr;
	private final String projectOwnLocation;
	private final String projectArchitect;
	private final String gcDbaName;
	private final String companyLicenseNo;
	private final String projectManager;

	/**
	 * Left null when the vendor organization or the signer contact cannot be found. The first two
	 * come from the organization and the last three from the signer contact.
	 */
	private String contactMailStreetAddress;
	private String contactMailLocation;
	private String contactFullname;
	private String contactOfficePhoneNumber;
	private String contactOfficeFaxNumber;

	public ReportVendorContract(Document document) {
		super(document);
		this.approvalStatusText = this.getApprovalStatus().getStatus().getStatusName();
		// requireNonNull makes a contract with no backing document fail here with a
		// NullPointerException.
		vendorContractSection = Objects.requireNonNull(this.getDocument()).getItemValueString("VendorContractSection");

		// Signing status depends on the document sign status and scheduled task 12
		String signStatus = this.getDocSignStatus();
		int task12 = this.getScheduledTask012();
		// A null sign status leaves signingStatus empty.
		if (signStatus == null) {
		} else if (signStatus.startsWith("O")) {
			switch (task12) {
			case 1:
				signingStatus = "Ready to Publish";
				break;
			case 2:
				signingStatus = "Published";
				break;
			default:
				signingStatus = "Out for Signature";
			}
		} else if (signStatus.startsWith("S")) {
			signingStatus = "Signed";
		} else if (this.isDigitalSign() || this.isSignOption() && this.isDigitalSignDefault()) {
			signingStatus = "Need to Publish";
		}

		// Completion wins over journaling; a linked journal doc id gives the journaling state.
		if (this.isTimeAndMaterial()) {
			if (this.isTimeAndMaterialComplete()) {
				// The doubled ampersand is part of each label string as written.
				tmStatus = "Time&&Material-Done";
			} else if (EndeavourStrings.isNotEmpty(this.getTmJournalDocId())) {
				tmStatus = "Time&&Material-Journaling";
			} else {
				tmStatus = "Time&&Material";
			}
		}

		ProjectProfile proj = this.getProject().getProjectProfile();
		projectLender = proj.getLenderCompany();
		projectLenderAddress= proj.getLenderAddress();
		projectLenderLocation = proj.getLenderLocation();
		projectOwner = proj.getOwnerCompany();
		projectOwnAddr = proj.getOwnerAddress();
		projectOwnLocation = proj.getOwnerLocation();
		projectArchitect = proj.getArchitectCompany();
		gcDbaName = proj.getDba();
		companyLicenseNo = proj.getLicenseNo();
		// Project managers are joined with a pipe, so two names A and B give "A|B", and an empty
		// list gives an empty string.
		projectManager = String.join("|", proj.getTeamMembers(ProjectTeam.ProjectTeamField.ProjectManager));

		// The vendor doc id must be non-empty. The check is delegated with this contract and the
		// field name passed as context.
		String vendorDocId = EndeavourUtil.assertNotEmpty(this.getVendorDocId(), this, "vendorDocId");
		// Looked up in the ORG database; a missing document skips every contact field.
		org.garvovo.domino.Document doc = DbKey.ORG.getDocumentByDocID(vendorDocId);
		if (doc != null) {
			Organization organization = new Organization();
			organization.reloadDocument(doc);
			contactMailStreetAddress = organization.getMailAddress();
			contactMailLocation = organization.getMailLocation();
			// Uses the organization team for this contract's project number.
			OrganizationTeam team = organization.getTeam(this.getProjectNo());
			List<OrganizationTeamMember> signerList = team.getMembers(OrganizationTeam.Role.ContractSigner.name());
			// Only the first contract signer is used. With no signers, the contact name, phone and
			// fax stay null.
			if (signerList != null && !signerList.isEmpty()) {
				String signerDocId = signerList.get(0).getDocId();
				if (signerDocId != null && !signerDocId.isEmpty()) {
					// doc is reused here for the signer's contact record.
					doc = DbKey.ORG.getDocumentByDocID(signerDocId);
					if (doc != null) {
						Contact contact = new Contact();
						contact.reloadDocument(doc);
						contactFullname = contact.getFullName();
						contactOfficePhoneNumber = contact.getPhone();
						contactOfficeFaxNumber = contact.getFax();
					}
				}
			}
		}
	}

	public String getApprovalStatusText() {
		return approvalStatusText;
	}

	public String getVendorSOVAcceptedBy() {
		return VendorSOVAcceptedBy;
	}

	public Date getVendorSOVAcceptedOn() {
		return VendorSOVAcceptedOn;
	}

	public String getVendorSOVSource() {
		return VendorSOVSource;
	}

	public String getVendorSOVStatus() {
		return VendorSOVStatus;
	}

	public String getVendorSOVSubmittedBy() {
		return VendorSOVSubmittedBy;
	}

	public Date getVendorSOVSubmittedOn() {
		return VendorSOVSubmittedOn;
	}

	public String getSigningStatus() {
		return signingStatus;
	}

	public String getTmStatus() {
		return tmStatus;
	}

	public String getVendorContractSection() {
		return vendorContractSection;
	}

	public String getProjectLender() {
		return projectLender;
	}

	public String getProjectLenderAddress() {
		return projectLenderAddress;
	}

	public String getProjectLenderLocation() {
		return projectLenderLocation;
	}
	
	public String getProjectOwner() {
		return projectOwner;
	}

	public String getProjectOwnAddr() {
		return projectOwnAddr;
	}

	public String getProjectOwnLocation() {
		return projectOwnLocation;
	}

	public String getProjectArchitect() {
		return projectArchitect;
	}

	public String getGcDbaName() {
		return gcDbaName;
	}

	public String getCompanyLicenseNo() {
		return companyLicenseNo;
	}

	public String getProjectManager() {
		return projectManager;
	}

	public String getContactMailStreetAddress() {
		return contactMailStreetAddress;
	}

	public String getContactMailLocation() {
		return contactMailLocation;
	}

	public String getContactFullname() {
		return contactFullname;
	}

	public String getContactOfficePhoneNumber() {
		return contactOfficePhoneNumber;
	}

	public String getContactOfficeFaxNumber() {
		return contactOfficeFaxNumber;
	}
	
}
