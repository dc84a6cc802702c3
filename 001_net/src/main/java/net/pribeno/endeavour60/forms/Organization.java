/*
 * Maps the organization form of the organizations database and adds the rules around it. It builds
 * location strings from city, state and zip, edits the per-company account-number lists, and moves
 * the vendor, client and review states. It also queries the database for duplicate organizations
 * and for contacts. Every state change only sets fields, and checkUnique with save set to true is
 * the only path here that calls saveDocument. Account-number edits copy the stored list, change
 * the copy and assign it back.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import lombok.Getter;
import lombok.Setter;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.annotation.USState;
import net.pribeno.endeavour60.forms.orgdb.OrganizationSource;
import net.pribeno.endeavour60.forms.orgdb.ProjectRelated;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.model.SelectOptionGroup;
import net.pribeno.endeavour60.persistence.DocumentDateTimeConverter;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.garvovo.domino.DocumentCollection;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

/**
 * An organization of the organizations database: a vendor, client, architect or any other party a
 * project deals with. Its account numbers are kept per company as "companyNo-accountNo" (vendor
 * numbers and customer numbers), and its approval as a vendor or a client is tracked in the
 * VendorApproved/ClientApproved items ("Yes" once approved), with VendorNeed/ClientNeed -1 while
 * an approval is waited for.
 */
@UsesMenuAccess(editKeyList = MenuAccessKey.Organizations_Edit)
@FormInfo(formName = Organization.FORM, dbKey = DbKey.ORG)
@Getter
@Setter
public class Organization extends CMSDocument implements OrganizationSource, ProjectRelated {

	private static final long serialVersionUID = 1L;
	public static final String FORM = "Organization";
	/**
	 * Both contact lookups navigate this view by category, using the organization's DocID as the
	 * category.
	 */
	public static final String CONTACT_VIEW = "(ContactsByOrgDocID-Active)";

	/** The kinds of account number an organization holds for each company. */
	public enum OrganizationType {
		/**
		 * Vendor pairs VendorNumber with VendorCompanyNumbersNeeded, and Client pairs
		 * CustomerNumber with ClientCompanyNumbersNeeded. The methods below pick the field lists
		 * by testing type == Vendor, so any other value, null included, is treated as Client.
		 */
		Vendor("VendorNumber", "VendorCompanyNumbersNeeded"), Client("CustomerNumber", "ClientCompanyNumbersNeeded");

		private final String numberItem;
		private final String neededItem;

		OrganizationType(String numberItem, String neededItem) {
			this.numberItem = numberItem;
			this.neededItem = neededItem;
		}
	}

	@Column("CompanyName")
	private String organizationName;
	@Column("OfficeStreetAddress")
	private String address;
	@Column("OfficeCity")
	private String city;
	@Column("OfficeState")
	@USState
	private String state;
	@Column("OfficeZip")
	private String zip;
	@Column("OfficeCountry")
	private String country;
	@Column("MailStreetAddress")
	private String mailAddress;
	@Column("MailCity")
	private String mailCity;
	@Column("MailState")
	@USState
	private String mailState;
	@Column("MailZip")
	private String mailZip;
	@Column("AcctStreetAddress")
	private String accAddress;
	@Column("AcctCity")
	private String accCity;
	@Column("AcctState")
	@USState
	private String accState;
	@Column("AcctZip")
	private String accZip;
	@Column("OfficePhoneNumber")
	private String phone;
	@Column("OfficeFAXPhoneNumber")
	private String fax;
	@Column("EmailAddress")
	private String email;
	@Column("WebSite")
	private String website;
	@Column("FederalID")
	private String federalId;

	@Column("Relationship")
	private List<String> relationship;
	@Column("Categories")
	private List<String> category;
	@Column("Projects")
	private List<String> projects;
	@Column("ProjectList")
	private List<String> projectList;

	/** "Active" or "Inactive". */
	@Column("Status")
	private String status;
	@Column("InactiveReason")
	private String inactiveReason;

	@Column("PrimaryContact")
	private String primaryContact;
	@Column("PrimaryContactDocID")
	@ValidDocID
	private String primaryContactDocId;
	@Column("PrimaryContactEmail")
	private String primaryContactEmail;
	@Column("ContractContactDocID")
	@ValidDocID
	private String contractContactDocId;
	@Column("PaymentContactDocID")
	@ValidDocID
	private String paymentContactDocId;

	/**
	 * Entries look like "10-4711", where 10 is the company and 4711 the account; lookup and
	 * removal match on the company number plus a dash.
	 */
	@Column("VendorNumber")
	private List<String> vendorNumberList;
	@Column("CustomerNumber")
	private List<String> customerNumberList;
	/**
	 * Lists company numbers still waiting for an account number of that type; addAccountNumber
	 * drops a company from here once it gets one.
	 */
	@Column("VendorCompanyNumbersNeeded")
	private List<String> vendorCompanyNumbersNeededList;
	@Column("ClientCompanyNumbersNeeded")
	private List<String> clientCompanyNumbersNeededList;
	/**
	 * Holds "Pending", "Yes" or "No" as set by the submit, approve and reject methods. The paired
	 * VendorNeed/ClientNeed is -1 only while pending and 0 after either decision.
	 */
	@Column("VendorApproved")
	private String vendorApprovedText;
	@Column("ClientApproved")
	private String clientApprovedText;
	@Column("VendorNeed")
	private int vendorNeed;
	@Column("ClientNeed")
	private int clientNeed;
	@Column("ReviewStatus")
	private String reviewStatus;
	@Column("ReviewedBy")
	private String reviewedBy;
	/**
	 * completeReview stamps this with the current date and time, together with reviewedBy.
	 */
	@Column("ReviewDate")
	@Convert(DocumentDateTimeConverter.class)
	private Date reviewDate;

	/** The company id of this organization in the construction cloud. */
	@Column("ACCCompanyID")
	private String accCompanyId;
	/** The resource id of this organization in the project schedules. */
	@Column("ResourceID")
	private String resourceId;

	public Organization() {
		super();
	}

	public Organization(Document document) {
		super(document);
	}

	@Override
	public boolean isInactive() {
		// The compare ignores case, so "inactive" counts too; null, empty or any other status
		// counts as active.
		return "Inactive".equalsIgnoreCase(status);
	}

	public void setInactive(boolean inactive) {
		// Always writes one of the two canonical spellings, so setting the flag also normalises a
		// lower-case status.
		status = inactive ? "Inactive" : "Active";
	}

	/** An organization lists its projects in Projects rather than belonging to one. */
	@Override
	public boolean isProjectRelated() {
		return false;
	}

	/**
	 * "City, ST Zip"; a state stored as "ST - State" is cut to its code, and empty parts are left
	 * out with their separators.
	 */
	public static String buildLocation(String city, String state, String zip) {
		// Example: city " Austin ", state "TX - Texas" and zip "78701" give "Austin, TX 78701".
		// Without the city the result is "TX 78701", and with only the zip it is just "78701".
		String st = stateAbbr(state);
		StringBuilder location = new StringBuilder(city == null ? "" : city.trim());
		if (!st.isEmpty()) {
			location.append(location.length() > 0 ? ", " : "").append(st);
		}
		// A blank zip is skipped, and a blank city trims to nothing, so the separators only appear
		// between parts that are present.
		if (zip != null && !zip.isBlank()) {
			location.append(location.length() > 0 ? " " : "").append(zip.trim());
		}
		return location.toString();
	}

	private static String stateAbbr(String state) {
		if (state == null) {
			return "";
		}
		// Cuts at the first " - ", so "TX - Texas" becomes "TX". "Texas" or "TX" is only trimmed,
		// and a dash without spaces around it is not cut.
		int pos = state.indexOf(" - ");
		return (pos >= 0 ? state.substring(0, pos) : state).trim();
	}

	/** The first account number of the list that belongs to the company ("companyNo-..."), or null. */
	public static String findVendorNo(List<String> numberList, String companyNo) {
		// A null or empty company number returns null; an empty one would otherwise give the bare
		// "-" prefix.
		if (numberList == null || companyNo == null || companyNo.isEmpty()) {
			return null;
		}
		// The dash keeps company 1 from matching "10-4711". Null entries are skipped, and if
		// several entries match, list order decides.
		String prefix = companyNo + "-";
		return numberList.stream().filter(n -> n != null && n.startsWith(prefix)).findFirst().orElse(null);
	}

	/**
	 * Uses the same cut as buildLocation, so "TX - Texas" gives "TX" and a null state gives "".
	 */
	public String getStateAbbr() {
		return stateAbbr(state);
	}

	public String getLocation() {
		return buildLocation(city, state, zip);
	}

	public String getMailLocation() {
		return buildLocation(mailCity, mailState, mailZip);
	}

	/**
	 * Returns the whole entry, e.g. "10-4711" for company "10", not just the account part.
	 */
	public String getVendorNumber(String companyNo) {
		return findVendorNo(vendorNumberList, companyNo);
	}

	public String getCustomerNumber(String companyNo) {
		return findVendorNo(customerNumberList, companyNo);
	}

	public boolean isClient() {
		// List.contains uses equals, so "Owner" or "Client" must match exactly, case included.
		return hasRelationship("Owner", "Client");
	}

	public boolean isArchitect() {
		return hasRelationship("Architect", "Engineer", "Architect/Engineer");
	}

	private boolean hasRelationship(String... names) {
		// A null relationship list means no relationship and does not throw.
		return relationship != null && Arrays.stream(names).anyMatch(relationship::contains);
	}

	/** Adds or replaces the account number of the type for the company; the company is no longer needed. */
	public void addAccountNumber(OrganizationType type, String companyNo, String accountNo) {
		// Dropping any existing entry for the company first turns the add into a replace. For
		// example, ["10-4711","20-99"] with company 10 and account 5000 becomes
		// ["10-5000","20-99"].
		List<String> numbers = removeNumber(type, companyNo);
		numbers.add(companyNo + "-" + accountNo);
		// This is plain string order, so "100-1" sorts before "20-1".
		Collections.sort(numbers);
		setNumbers(type, numbers);
		// The copy also drops null and empty entries, so the needed list comes back cleaned.
		List<String> needed = new ArrayList<>(nonNull(type == OrganizationType.Vendor ? vendorCompanyNumbersNeededList : clientCompanyNumbersNeededList));
		needed.removeIf(n -> n == null || n.isEmpty() || n.equals(companyNo));
		if (type == OrganizationType.Vendor) {
			vendorCompanyNumbersNeededList = needed;
		} else {
			clientCompanyNumbersNeededList = needed;
		}
	}

	/**
	 * Unlike addAccountNumber, this leaves the needed-company list unchanged.
	 */
	public void removeAccountNumber(OrganizationType type, String companyNo) {
		setNumbers(type, removeNumber(type, companyNo));
	}

	private List<String> removeNumber(OrganizationType type, String companyNo) {
		List<String> numbers = new ArrayList<>(nonNull(type == OrganizationType.Vendor ? vendorNumberList : customerNumberList));
		// Works on a copy, so neither the immutable empty list from nonNull nor the stored list is
		// changed in place; null and empty entries are dropped as well.
		numbers.removeIf(n -> n == null || n.isEmpty() || n.startsWith(companyNo + "-"));
		return numbers;
	}

	private void setNumbers(OrganizationType type, List<String> numbers) {
		if (type == OrganizationType.Vendor) {
			vendorNumberList = numbers;
		} else {
			customerNumberList = numbers;
		}
	}

	/**
	 * The empty list returned for null is immutable; callers here only read it or copy it.
	 */
	private static List<String> nonNull(List<String> list) {
		return list == null ? Collections.emptyList() : list;
	}

	/**
	 * Approve and reject both reset the need value to 0 and differ only in the text they write.
	 */
	public void submitVendor() {
		vendorApprovedText = "Pending";
		vendorNeed = -1;
	}

	public void submitClient() {
		clientApprovedText = "Pending";
		clientNeed = -1;
	}

	public void approveVendor() {
		vendorApprovedText = "Yes";
		vendorNeed = 0;
	}

	public void approveClient() {
		clientApprovedText = "Yes";
		clientNeed = 0;
	}

	public void rejectVendor() {
		vendorApprovedText = "No";
		vendorNeed = 0;
	}

	public void rejectClient() {
		clientApprovedText = "No";
		clientNeed = 0;
	}

	public void submitForReview() {
		// Only the status changes; reviewedBy and reviewDate keep an earlier review's values until
		// completeReview overwrites them.
		reviewStatus = "In Review";
	}

	public void completeReview() {
		reviewStatus = "Reviewed";
		// The name comes from UserInfo.getUserInfo() at the time of the call, not from the
		// document.
		reviewedBy = UserInfo.getUserInfo().getFullName();
		reviewDate = new Date();
	}

	/**
	 * Checks that no other organization has the same phone number, nor, where one is set, the same
	 * federal id. With save, the result is stored on the organization as Unique Yes/No.
	 */
	public static StatusResponse checkUnique(String docId, boolean save) {
		// An unknown docId throws IllegalArgumentException rather than returning an unsuccessful
		// response.
		Organization org = CMSDocument.get(docId, Organization.class)
				.orElseThrow(() -> new IllegalArgumentException("Could not find Organization for " + docId));
		List<String> duplicates = new ArrayList<>(findOthers(org, "OfficePhoneNumber", org.getPhone()));
		// Federal-id matches are appended only when their company name is not already listed, so
		// an organization matching on both fields appears once. Two organizations that share a
		// name are also reported only once.
		findOthers(org, "FederalID", org.getFederalId()).stream().filter(n -> !duplicates.contains(n)).forEach(duplicates::add);
		if (save) {
			// Unique is written straight onto the backing document, not through a mapped field,
			// and the document is then saved.
			org.getDocumentNonnull().replaceItemValue("Unique", duplicates.isEmpty() ? "Yes" : "No");
			org.saveDocument();
		}
		// With two matches the message reads "Organization is not unique, see: A, B".
		return duplicates.isEmpty() ? StatusResponse.success()
				: StatusResponse.unsuccessful("Organization is not unique, see: " + String.join(", ", duplicates));
	}

	private static List<String> findOthers(Organization org, String itemName, String value) {
		List<String> names = new ArrayList<>();
		// Blank values are not searched, so an organization with no federal id is never flagged on
		// that field.
		if (value == null || value.isBlank()) {
			return names;
		}
		// Backslashes and double quotes are removed so the value cannot close the quoted term of
		// the full-text query early.
		String query = "[Form]=\"" + FORM + "\" and [" + itemName + "]=\"" + value.replace("\\", "").replace("\"", "") + "\"";
		DocumentCollection docs = DbKey.ORG.getDatabase().FTSearch(query);
		for (org.garvovo.domino.Document doc : docs) {
			// Each hit is rechecked for an exactly equal item value, because a full-text match
			// need not be exact, and the organization itself is skipped by DocID.
			if (!doc.getItemValueString("DocID").equals(org.getDocId()) && value.equals(doc.getItemValueString(itemName))) {
				names.add(doc.getItemValueString("CompanyName"));
			}
		}
		return names;
	}

	/** The active contact of the organization with that full name (any case), or null. */
	public static org.garvovo.domino.Document getContactDoc(String orgDocId, String contactName) {
		// Missing ids or blank names return null before the view is opened.
		if (orgDocId == null || orgDocId.isEmpty() || contactName == null || contactName.isBlank()) {
			return null;
		}
		ViewNavigator nav = DbKey.ORG.getView(CONTACT_VIEW).createViewNavFromCategory(orgDocId);
		for (ViewEntry entry : nav) {
			if (entry.isDocument()) {
				org.garvovo.domino.Document doc = entry.getDocument();
				// The wanted name is trimmed but the stored FullName is not, and the first match
				// in view order wins.
				if (contactName.trim().equalsIgnoreCase(doc.getItemValueString("FullName"))) {
					return doc;
				}
			}
		}
		return null;
	}

	/** The organization's active contacts as one group of picker options, sorted by name. */
	public List<SelectOptionGroup> getContactSelectList() {
		View view = DbKey.ORG.getView(CONTACT_VIEW);
		List<SelectOption> options = new ArrayList<>();
		for (ViewEntry entry : view.createViewNavFromCategory(getDocId())) {
			if (entry.isDocument()) {
				// Each option's value is the contact's UNID prefixed with "O", and its label is
				// the FullName item.
				options.add(new SelectOption("O" + entry.getUniversalID(), entry.getDocument().getItemValueString("FullName")));
			}
		}
		SelectOptionGroup group = new SelectOptionGroup(organizationName);
		// Sorting ignores case, and String.valueOf turns a null label into "null" so the
		// comparison cannot throw on it.
		group.setSelectOptions(options.stream().sorted((a, b) -> String.valueOf(a.getLabel()).compareToIgnoreCase(String.valueOf(b.getLabel())))
				.collect(Collectors.toList()));
		// A mutable ArrayList is returned so callers can add more groups; the singleton list
		// itself is immutable.
		return new ArrayList<>(Collections.singletonList(group));
	}

	public OrganizationTeam getTeam(String projectNo) {
		return OrganizationTeam.getOrganizationTeam(getDocId(), projectNo);
	}

	@Override
	public Organization getOrganization() {
		// As its own OrganizationSource, the organization returns itself and has no vendor
		// contract.
		return this;
	}

	@Override
	public VendorContract getVendorContract() {
		return null;
	}

	@Override
	public String getOrganizationDocId() {
		return getDocId();
	}
}
