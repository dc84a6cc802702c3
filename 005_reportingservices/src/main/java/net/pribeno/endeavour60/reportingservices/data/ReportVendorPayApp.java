/*
 * Extends the vendor pay app form with flat, report-ready values derived from related records when
 * the document loads. After the inherited load, doLoadDocument turns the change orders into
 * pipe-joined strings and joins the comments. It then reads single fields from the vendor
 * contract, the vendor organization and the project profile, and resolves a payment contact name.
 * The organization read is reused later as the fallback source of the payment contact, so that
 * lookup must stay ahead of the contact step.
 */
package net.pribeno.endeavour60.reportingservices.data;

import jakarta.nosql.mapping.Column;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.annotations.DateOnly;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.forms.Contact;
import net.pribeno.endeavour60.forms.Organization;
import net.pribeno.endeavour60.forms.OrganizationTeam;
import net.pribeno.endeavour60.forms.ProjectProfile;
import net.pribeno.endeavour60.forms.VendorContract;
import net.pribeno.endeavour60.forms.VendorPayApp;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.comments.Comment;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.json.JsonApplyDateOnly;

import org.eclipse.jdt.annotation.NonNull;

/**
 * One report class serves all three listed forms, which is why prevAmt picks its source item by
 * form name.
 */
@FormInfo(
		formName = { "VendorPayApp", "VendorPurApp", "SwornItem" },
		dbKey = DbKey.PAYMENT
)
@JsonApplyDateOnly
public class ReportVendorPayApp extends VendorPayApp {
	
	private static final long serialVersionUID = 1L;
	
	// These three strings run in parallel, one entry per change order in list order, each followed
	// by "|". Two orders numbered 1 and 2 give "1|2|". No change orders leave all three empty.
	private String changeOrderNosString = "";
	private String changeOrderDatesString = "";
	private String changeOrderAmountsString = "";
	private String comments;
	@DateOnly
	private Date vendorContractDate;
	private String officeLocation;
	private String officeStreetAddress;
	private String projectAddress;
	private String projectCity;
	private String projectState;
	private String projectZip;
	private String projectLocation;
	private String projectArchitect;
	private String projectCounty;
	private String gcDbaName;
	private String projectOwnerLegalName;
	@Column
	private String swornItemSubName;
	@Column
	private String swornItemDesc;
	// Taken from SwornItemPrevAmt on SwornItem documents and from PreviousTotal on every other
	// form.
	private double prevAmt;
	// First and last name joined by one space and trimmed, or an empty string when no contact can
	// be read.
	private String paymentContactFullName;
	
	public ReportVendorPayApp() {
		super();
	}
	
	// Rejects a document that did not load and names its unid in the message.
	public ReportVendorPayApp(Document document) throws CMSDocumentException {
		super(document);
		if (!isLoaded())
			throw new IllegalArgumentException("Can not find document " + document.getUnid());
	}
	
	@Override
	protected void doLoadDocument(org.garvovo.domino.@NonNull Document doc) throws Exception {
		// The inherited load runs first because the steps below read values it sets, such as the
		// change order list, the project doc id and the project number.
		super.doLoadDocument(doc);
		
		// Positive amounts render as "$1,234.50" and negatives in parentheses, so -1234.5 becomes
		// "($1,234.50)".
		DecimalFormat numberFormat = new DecimalFormat("$#,##0.00;($#,##0.00)");
		String sep = "|";
		
		for (VendorPayApp.ChangeOrder changeOrder : getChangeOrderList()) {
			changeOrderNosString += changeOrder.getChgOrderNo() + sep;
			changeOrderDatesString += EndeavourDates.US_DATE.format(EndeavourDates.getLocalDate(changeOrder.getChgOrderDate())) + sep;
			changeOrderAmountsString += numberFormat.format(changeOrder.getChgOrderAmount()) + sep;
		}
		
		// Comments are joined with newlines; an empty comment list gives an empty string.
		comments = getDocMeta().getCommentList().stream()
			.map(Comment::toString)
			.collect(Collectors.joining("\n"));
		
		// Fetch vendor contract
		String vendorId = NullUtil.toString(getVendorContractDocId());
		VendorContract contract = new VendorContract();
		// Only the contractDate field is read from the contract record.
		CMSDocumentUtil.loadSingleField(contract, DbKey.CONTRACT, vendorId, "contractDate");
		vendorContractDate = contract.getContractDate();
		
		// Fetch vendor organization
		String orgId = getVendorDocId();
		Organization vendorOrg = new Organization();
		// paymentContactDocId is loaded here as well, because it is the fallback used further down
		// when the project team has no payment contact.
		CMSDocumentUtil.loadFieldList(vendorOrg, DbKey.ORG, orgId, Arrays.asList("address", "city", "state", "zip", "paymentContactDocId"));
		officeStreetAddress = vendorOrg.getAddress();
		officeLocation = Organization.buildLocation(vendorOrg.getCity(), vendorOrg.getState(), vendorOrg.getZip());

		// Fetch project data
		ProjectProfile project = new ProjectProfile();
		// The project is read by the inherited projectDocId, and only the listed fields are
		// fetched.
		CMSDocumentUtil.loadFieldList(
				project,
				DbKey.PROJECT,
				projectDocId,
				Arrays.asList("projectName", "projectAddress", "projectCity", "projectState", 
						"projectZip", "projectLocation", "architectCompany", "projectCounty", "dba", "ownerLegalName"));
		// Overwrites the inherited project name with the value from the project profile.
		projectName = project.getProjectName();
		// Trimmed when present; a missing project address stays null.
		projectAddress = project.getProjectAddress() == null ? null : project.getProjectAddress().trim();
		projectCity = project.getProjectCity();
		projectState = project.getProjectState();
		projectZip = project.getProjectZip();
		projectLocation = project.getProjectLocation();
		projectArchitect = project.getArchitectCompany();
		projectCounty = project.getProjectCounty();
		gcDbaName = project.getDba();
		projectOwnerLegalName = project.getOwnerLegalName();
		
		if ("SwornItem".equals(doc.getFormName()))
			prevAmt = doc.getItemValueDouble("SwornItemPrevAmt");
		else 
			prevAmt = doc.getItemValueDouble("PreviousTotal");
		
		// Try to get the sub's payment contact
		OrganizationTeam team = OrganizationTeam.getOrganizationTeam(orgId, projectNo);
		String paymentContactDocId;
		try {
			// Takes the first member with the PaymentContact role. Any failure, including an empty
			// member list, leaves the id null so the fallback below applies.
			paymentContactDocId = team.getMembers(OrganizationTeam.Role.PaymentContact.name()).get(0).getDocId();
		} catch (Exception e) {
			// Didn't work
			paymentContactDocId = null;
		}
		
		// An empty id is treated the same as a missing one.
		if (paymentContactDocId == null || paymentContactDocId.isEmpty())
			// Try the payment contact on the sub company doc
			paymentContactDocId = vendorOrg.getPaymentContactDocId();
		
		try {
			// When no contact is found, an empty Contact stands in, so the name is built from
			// empty parts.
			Contact paymentContact = CMSDocument.getData(paymentContactDocId, Contact.class, Arrays.asList("firstName", "lastName"))
					.orElseGet(() -> new Contact());
			// Trimming drops the joining space when one part is blank, so an empty first name and
			// "Lee" give "Lee".
			paymentContactFullName = (NullUtil.toString(paymentContact.getFirstName()) + ' ' + NullUtil.toString(paymentContact.getLastName())).trim();
		} catch (Exception e) {
			// Any failure while reading the contact leaves an empty name rather than failing the
			// whole load.
			paymentContactFullName = "";
		}
	}
	
	public String getChangeOrderNosString() {
		return changeOrderNosString;
	}

	public String getChangeOrderDatesString() {
		return changeOrderDatesString;
	}

	public String getChangeOrderAmountsString() {
		return changeOrderAmountsString;
	}
	
	public String getComments() {
		return comments;
	}

	public Date getVendorContractDate() {
		return vendorContractDate;
	}

	public String getOfficeLocation() {
		return officeLocation;
	}

	public String getOfficeStreetAddress() {
		return officeStreetAddress;
	}

	public String getProjectAddress() {
		return projectAddress;
	}

	public String getProjectCity() {
		return projectCity;
	}

	public String getProjectState() {
		return projectState;
	}

	public String getProjectZip() {
		return projectZip;
	}

	public String getProjectLocation() {
		return projectLocation;
	}

	public String getProjectArchitect() {
		return projectArchitect;
	}

	public String getProjectCounty() {
		return projectCounty;
	}

	public String getGcDbaName() {
		return gcDbaName;
	}

	public String getProjectOwnerLegalName() {
		return projectOwnerLegalName;
	}

	public String getSwornItemSubName() {
		return swornItemSubName;
	}

	public String getSwornItemDesc() {
		return swornItemDesc;
	}

	public double getPrevAmt() {
		return prevAmt;
	}

	public String getPaymentContactFullName() {
		return paymentContactFullName;
	}
	
}
