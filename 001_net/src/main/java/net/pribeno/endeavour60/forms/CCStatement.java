/*
 * Keeps a credit-card statement as stored item fields and links it to the card charge documents
 * that belong to it. When a new statement is first saved, it refreshes the company data and
 * resolves the vendor through VendorInfo. It then copies the statement date into the invoice date,
 * derives the due date from the terms and stamps each matching charge with this statement's id.
 * findCharges and recalculateAmount later rebuild the amount from the linked charges and save it.
 * Most approval hooks do nothing: final approval sets the status upload flag to 1, and editing and
 * removal are allowed only while the status is draft.
 */
package net.pribeno.endeavour60.forms;

import io.swagger.v3.oas.annotations.Hidden;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccess;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.annotations.ReferenceDatabases;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.approval.ActionFields;
import net.pribeno.endeavour60.approval.ApprovalException;
import net.pribeno.endeavour60.cache.CompanyCache;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.persistence.ApprovalStatusConverter;
import net.pribeno.endeavour60.persistence.CurrencyConverter;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.persistence.DocumentDateTimeConverter;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.Currency;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.garvovo.domino.DocumentCollection;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

@UsesMenuAccess(editKeyList = MenuAccessKey.ExpenseAdmin_Edit)
@ReferenceDatabases({DbKey.EMPEXP, DbKey.REF})
@FormInfo(formName = "CCStatement", dbKey = DbKey.EMPEXP)
@Data
@EqualsAndHashCode(callSuper = false)
@ToString
public class CCStatement extends ApprovalCMSDocument {

	private static final long serialVersionUID = 1L;
	
	public static final String FORM = "CCStatement";
	
    @Column("StatementDate")
    @Convert(DocumentDateOnlyConverter.class)
    private Date statementDate;

    @Column("CreditCardType")
    private String creditCardType;

    @Column("DueDate")
    @Convert(DocumentDateOnlyConverter.class)
    private Date dueDate;

    @Column("InvoiceNo")
    private String invoiceNo;

    @Column("Amount")
    @Currency
    @Convert(CurrencyConverter.class)
    private double amount;

    @Column("VendorName")
    private String vendorName;

    @Column("VendorAddress")
    private String vendorAddress;

    @Column("VendorCity")
    private String vendorCity;

    @Column("VendorState")
    private String vendorState;

    @Column("VendorZip")
    private String vendorZip;

    // Has no @Column, so it is not a stored item; it is rebuilt from city, state and zip in
    // doLoadDocument and set again by loadVendorInfo.
    private String vendorLocation;

    @Column("VendorDocID")
    @ValidDocID
    private String vendorDocId;

    @Column("VendorNo")
    private String vendorNo;

    @Column("InvoiceDate")
    @Convert(DocumentDateOnlyConverter.class)
    private Date invoiceDate;

    @Column("InvoiceTerms")
    private int invoiceTerms;
    
    @Column("Status")
    @Convert(ApprovalStatusConverter.class)
	private ApprovalStatus status;

    // Not stored; doLoadDocument copies it from the status, while isSetToDraftEnabled reads the
    // flag from the status directly.
    private int uploadFlag;
    
    @Column
	private String submitBy;
 
	@Column
	@Convert(DocumentDateTimeConverter.class)
	private Date submitOn;

	@Column("Notify")
	private List<String> notifyList;

	public CCStatement() {
		super();
	}

	public CCStatement(Document document) {
		super(document);
	}
	
	@Override
    @Hidden
	protected CMSDocumentAccess getAccessMap() {
		return CMSDocumentAccess.openAccess();
	}

	@Override
	protected void doLoadDocument(org.garvovo.domino.Document doc) {
		// The company fields are inherited rather than declared here, so this method and
		// doSaveDocument read and write them by hand.
		companyDocId = doc.getItemValueString("CompanyDocID");
		companyNo = doc.getItemValueString("CompanyNo");
		companyName = doc.getItemValueString("CompanyName");
		
		vendorLocation = Organization.buildLocation(vendorCity, vendorState, vendorZip);
		
		// Mirrors the upload flag held by the loaded status, so status must already be set when
		// this hook runs.
		uploadFlag = status.getUploadFlag();
	}
	
	@Override
	public void createDocument(ParentDocumentContext contextDocumentList) {
		// Uses the same 30-day default terms as doInitialize.
		invoiceTerms = 30;
	}
	
	@Override
	protected void doSaveNewDocument(org.garvovo.domino.Document doc) {
		// The status is stored in its string form.
		doc.replaceItemValue("Status", status.toString());
		
		// If no Company document is found, the current company number and name are kept.
		Company company = CMSDocument.get(companyDocId, Company.class).orElse(null);
		if (company != null) {
			setCompanyNo(company.getCompanyNo());
			setCompanyName(company.getCompanyName());
		}
		
		// With an empty or unknown vendor id, this resets every vendor field, the id included, to
		// an empty string. It runs after the company refresh because the vendor number is chosen
		// for the current company number.
		loadVendorInfo(vendorDocId);
		
		// The invoice date always follows the statement date, so the due date below depends only
		// on the statement date and the terms.
		invoiceDate = statementDate;
		
		LocalDate invoiceDateOnly = EndeavourDates.getLocalDate(invoiceDate);
		// With the default 30 terms, a statement dated the 10th of a 31-day month gets a due date
		// of the 9th of the next month.
		LocalDate dueDateOnly = invoiceDateOnly.plusDays(invoiceTerms);
		dueDate = EndeavourDates.getDate(dueDateOnly);
		
		// The key is vendor doc id, company number and invoice date joined by "~", with the date
		// as MM/dd/yyyy. It is built only after the company and vendor fields above are refreshed,
		// so it uses the refreshed values.
		String chargeKey = vendorDocId + "~" + companyNo + "~" + EndeavourDates.format(invoiceDateOnly, "MM/dd/yyyy");
		View view = DbKey.EMPEXP.getView("(CreditCardCharge-Statement)");
		DocumentCollection dc = view.getAllDocumentsByKey(chargeKey, true);
		// Each charge that matches the key exactly gets this statement's id, which links it to
		// this statement.
		dc.stampAll("CCStatementDocID", getDocId());
	}
	
	@Override
	public String getFormTitle() {
		// The title is the localized medium-style statement date, then " - ", then the card type;
		// without a date it is the card type alone.
		StringBuilder title = new StringBuilder();
		Date date = getStatementDate();
		if (date != null) {
			DateTimeFormatter dtf = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM);
			LocalDate localDate = EndeavourDates.getLocalDate(date);
			if (localDate != null) {
				title.append(dtf.format(localDate));
				title.append(" - ");
			}
		}
		title.append(getCreditCardType());
		return title.toString();
	}
	
	@Override
	protected void doSaveDocument(org.garvovo.domino.Document doc) {
		doc.replaceItemValue("CompanyDocID", companyDocId);
		doc.replaceItemValue("CompanyNo", companyNo);
		doc.replaceItemValue("CompanyName", companyName);
	}

	@Override
	public void setProjectNo(String projectNo) {
		// do nothing
	}

	@Override
	public boolean isProjectRelated() {
		return false;
	}
	
	// Builds the same charge key as doSaveNewDocument, but from statementDate directly, and
	// returns how many charges matched. When none match, nothing is stamped, the amount is left
	// alone and nothing is saved.
	public int findCharges() {
		LocalDate invoiceDateOnly = EndeavourDates.getLocalDate(statementDate);
		String chargeKey = vendorDocId + "~" + companyNo + "~" + EndeavourDates.format(invoiceDateOnly, "MM/dd/yyyy");
		View view = DbKey.EMPEXP.getView("(CreditCardCharge-Statement)");
		DocumentCollection dc = view.getAllDocumentsByKey(chargeKey, true);
		
		int chargeCount = dc.getCount();
		if (chargeCount > 0) {
			dc.stampAll("CCStatementDocID", getDocId());
			// Adds up the BilledAmount item of each matched charge.
			double newAmount = dc.stream()
				.mapToDouble(doc -> doc.getItemValueDouble("BilledAmount"))
				.sum();
			// The charges found are now all linked to this statement, so their sum replaces the
			// amount, and calling this again for charges already counted gives the same total.
			amount = newAmount;
			
			saveDocument();
		}
		return chargeCount;
	}
	
	// Totals BilledAmount over the entries filed under this document's id in the
	// items-by-statement view, then stores and saves the total. An entry whose value cannot be
	// read adds nothing, and with no entries the amount becomes 0.
	public double recalculateAmount() {
		String docId = getDocId();

		View view = DbKey.EMPEXP.getView("(CreditCardItemsByStatement)");
		ViewNavigator viewNav = view.createViewNavFromCategory(docId);
		viewNav.setCacheGuidance(400);
		
		double totalAmount = 0;
		
		for (ViewEntry viewEntry : viewNav) {
			try {
				double chargeAmount = viewEntry.getColumnValue("BilledAmount", Double.class);
				totalAmount += chargeAmount;
			} catch (Exception e) {
			}
		}
		
		amount = totalAmount;
		saveDocument();
		
		return totalAmount;
	}
 
	// Joins number and name, so number 100 with name North gives "100 - North"; with no company
	// number it returns an empty string.
	public String getCompany() {
		String companyNo = this.companyNo;
		if (EndeavourStrings.isEmpty(companyNo)) {
			return "";
		} else {
			return NullUtil.stringBuilder(companyNo).append(" - ").append(companyName).toString();
		}
	}

	// Looks the company up by number in the company cache. An empty or unknown number clears the
	// number, name and doc id to empty strings.
	public void loadCompanyInfo(String companyNo) {
		if (EndeavourStrings.isEmpty(companyNo)) {
			clearCompanyInfo();
		} else {
			net.pribeno.endeavour60.cache.Company company = CompanyCache.getCompanyCache().getCompanyByNo(companyNo);
			if (company == null) {
				clearCompanyInfo();
			} else {
				this.companyNo = company.getNo();
				companyName = company.getName();
				companyDocId = company.getDocId();
			}
		}
	}

	// Replaces all vendor fields at once. The vendor number depends on the current company number,
	// so the company should be loaded before this call.
	public void loadVendorInfo(String vendorDocId) {
		String companyNo = this.companyNo;
		
		VendorInfo vendorInfo = VendorInfo.get(vendorDocId, companyNo);
		
		this.vendorDocId = vendorInfo.getDocId();
		vendorName = vendorInfo.getName();
		vendorAddress = vendorInfo.getAddress();
		vendorCity = vendorInfo.getCity();
		vendorState = vendorInfo.getState();
		vendorZip = vendorInfo.getZip();
		
		vendorLocation = vendorInfo.getLocation();
		vendorNo = vendorInfo.getVendorNo();
	}

	private void clearCompanyInfo() {
		companyNo = "";
		companyName = "";
		companyDocId = "";
	}
	
	@Override
	public String getCompanyName() {
		return companyName;
	}

	// Returns the status as a string, while getApprovalStatus returns the status object itself.
	public String getStatus() {
		return status.toString();
	}

	@Override
	public ApprovalStatus getApprovalStatus() {
		return status;
	}

	@Override
	public void setApprovalStatus(ApprovalStatus approvalStatus) {
		status = approvalStatus;
	}

	@Override
	public ActionFields getActionFields() {
		return ActionFields.fromDocument(this);
	}

	@Override
	public void onSubmit() throws ApprovalException {
		// do nothing
	}

	@Override
	public void onDraft() throws ApprovalException {
		// do nothing
	}

	@Override
	public void onReject(String comment) throws ApprovalException {
		// do nothing
	}

	@Override
	public void onCancel() throws ApprovalException {
		// do nothing
	}

	@Override
	public void onApprove() throws ApprovalException {
		// do nothing
	}

	@Override
	public void onFinalApprove() throws ApprovalException {
		// Changes the flag on the current status object, and setApprovalStatus assigns that same
		// object back.
		ApprovalStatus status = getApprovalStatus();
		status.setUploadFlag(1);
		setApprovalStatus(status);
	}

	@Override
	public void onUnapprove() throws ApprovalException {
		// do nothing
	}
	
	@Override
	public boolean isSetToDraftEnabled() {
		// When the superclass refuses and the upload flag is below 2, the ExpenseAdmin_Edit menu
		// right decides; otherwise the superclass answer stands. For example, with flag 1 after
		// final approval and a superclass refusal, a user with that right may still set the
		// statement back to draft.
		boolean success = super.isSetToDraftEnabled();
		ApprovalStatus status = getApprovalStatus();
		if (!success && status.getUploadFlag() < 2) {
			MenuAccess menuAccess = MenuAccess.getMenuAccess();
			return menuAccess.getValue(MenuAccessKey.ExpenseAdmin_Edit);
		} else {
			return success;
		}
	}

	@Override
	public void updateDependants() {
		// do nothing
	}

	@Override
	public String getApprovalType() {
		// there is no Approval type for credit card statement
		return null;
	}

	@Override
	public BigDecimal getApprovalAmount() {
		// Converts the double amount through BigDecimal.valueOf, which uses the double's canonical
		// string form.
		return BigDecimal.valueOf(getAmount());
	}

	@Override
	public String getSubmitBy() {
		return submitBy;
	}

	@Override
	public void setSubmitBy(String submitBy) {
		this.submitBy = submitBy;
	}

	@Override
	public Date getSubmitOn() {
		return submitOn;
	}

	@Override
	public void setSubmitOn(Date submitOn) {
		this.submitOn = submitOn;
	}

	@Override
	public List<String> getApproverList() {
		return getApprovalStatus().getApproverList();
	}

	@Override
	public void setApproverList(List<String> approverList) {
		// Updates the approver list on the existing status object rather than replacing the
		// status.
		ApprovalStatus status = getApprovalStatus();
		status.setApproverList(approverList);
		setApprovalStatus(status);
	}

	@Override
	public List<String> getNotifyList() {
		return notifyList;
	}

	@Override
	public void setNotifyList(List<String> notifyList) {
		this.notifyList = notifyList;
	}
	
	@Override
	protected void doInitialize() {
		// A new statement starts as draft with 30 days' terms, so the draft checks below allow
		// editing and removal until it is submitted.
		invoiceTerms = 30;
		status = ApprovalStatus.draft();
	}
	
	@Override
	protected boolean checkIfEditable() {
		// Editing and removal share the same rule: both depend only on the status being draft.
		return status.isDraft();
	}

	@Override
	protected boolean checkIfRemovable() {
		return status.isDraft();
	}
	
	@Override
	public ReferenceKeys getApprovalForm() {
		return ReferenceKeys.Approval_EmpExpDB_CreditCardStatement;
	}

	// Every field defaults to an empty string, so callers get "" rather than null when the
	// organization id is empty or no organization is found.
	public static class VendorInfo {
		private @Getter String name = "";
		private @Getter String address = "";
		private @Getter String city = "";
		private @Getter String state = "";
		private @Getter String zip = "";
		private @Getter String location = "";
		private @Getter String docId = "";
		private @Getter String vendorNo = "";
		
		public static VendorInfo get(String orgDocId, String companyNo) {
			VendorInfo info = new VendorInfo();
			
			if (EndeavourStrings.isEmpty(orgDocId)) {
				return info;
			}
			
			// Only these fields are read from the organization record: the name, the vendor
			// numbers and the three address sets.
			List<String> vendorFieldList = Arrays.asList(
					"organizationName", "vendorNumberList",
					"address", "city", "state", "zip",
					"accAddress", "accCity", "accState", "accZip",
					"mailAddress", "mailCity", "mailState", "mailZip");
			Organization vendor = CMSDocument.getData(orgDocId, Organization.class, vendorFieldList).orElse(null);
			if (vendor == null) {
				return info;
			} 
			
			info.docId = vendor.getDocId();
			info.name = vendor.getOrganizationName();
			// The vendor number is taken from the organization's vendor number list for the given
			// company.
			info.vendorNo = Organization.findVendorNo(vendor.getVendorNumberList(), companyNo);
			// prefer the accounting address, then the mailing address, then the main address
			if (EndeavourStrings.isEmpty(vendor.getAccAddress())) {
				if (EndeavourStrings.isEmpty(vendor.getMailAddress())) {
					info.address = vendor.getAddress();
					info.city = vendor.getCity();
					info.state = vendor.getState();
					info.zip = vendor.getZip();
				} else {
					info.address = vendor.getMailAddress();
					info.city = vendor.getMailCity();
					info.state = vendor.getMailState();
					info.zip = vendor.getMailZip();
				}
			} else {
				info.address = vendor.getAccAddress();
				info.city = vendor.getAccCity();
				info.state = vendor.getAccState();
				info.zip = vendor.getAccZip();
			}
			
			// The location is built from the address set chosen above, so it always matches the
			// address that was returned.
			info.location = Organization.buildLocation(info.city, info.state, info.zip);
			
			return info;
		}
	}
}
