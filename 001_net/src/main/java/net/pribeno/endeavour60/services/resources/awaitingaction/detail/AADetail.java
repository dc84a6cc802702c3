/*
 * Turns a document awaiting approval into a serializable summary object. findDetail picks a
 * subclass from the document's form name, and for invoices and check requests also from the
 * database key. It then calls loadCMSDocument, which fills the shared fields through overridable
 * load* methods and afterwards hands off to the subclass's doLoadDocument. A subclass changes how
 * a shared field is read by overriding its load* method, and must supply loadAssignedTo and
 * doLoadDocument. findDetail logs and returns null if reading the form or key fails, or if
 * doLoadDocument throws.
 */
package net.pribeno.endeavour60.services.resources.awaitingaction.detail;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.forms.FileDownload;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.util.EndeavourPaths;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.garvovo.domino.Document;

/**
 * An awaiting-action item.  Contains SOME info about the object awaiting approval.
 * @see net.pribeno.endeavour60.forms.CMSDocument
 */
public abstract class AADetail implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Form names that findDetail compares with case-sensitive equals; a form name not listed here
	 * falls through to AAGeneric.
	 */
	public static final String FORM_PURCHASEORDER = "PurchaseOrder";
	public static final String FORM_INVOICE = "Invoice";
	public static final String FORM_INVOICEDETAIL = "InvoiceDetail";
	public static final String FORM_WORKORDER = "WorkOrder";
	public static final String FORM_CHECKREQUEST = "CheckRequest";
	/**
	 * Spelled with a space; findDetail routes it to the same check-request classes as
	 * FORM_CHECKREQUEST.
	 */
	public static final String FORM_CHECKREQUEST_ALT = "Check Request";
	public static final String FORM_VENDORCONTRACT = "VendorContract";
	public static final String FORM_CCR = "CCR";
	public static final String FORM_CCRITEM = "CCRItem";
	public static final String FORM_EXPENSEITEM = "ExpenseItem";
	public static final String FORM_OWNERCONTRACT = "OwnerContract";
	public static final String FORM_PCC = "PCC";
	public static final String FORM_PCCQUOTE = "PCCQuote";
	public static final String FORM_SWORNITEM = "SwornItem";
	public static final String FORM_CONTINUEITEM = "ContinueItem";
	public static final String FORM_VENDORPAYAPP = "VendorPayApp";
	public static final String FORM_VENDORPURAPP = "VendorPurApp";
	public static final String FORM_OWNERBILLINGPERIOD = "OwnerBillingPeriod";
	public static final String FORM_CREDITCARDITEM = "CreditCardItem";
	public static final String FORM_MONTHLYREPORT = "MonthlyReport";
	public static final String FORM_INVOICEMP = "InvoiceMP";
	public static final String FORM_LEASE = "Lease";
	public static final String FORM_BACKCHARGE = "BackCharge";
	public static final String FORM_BACKCHARGEITEM = "BackChargeItem";

	/**
	 * Factory method.
	 * Finds the matching AADetail-type class for a CMSDocument object.
	 * @param cmsDocument cms document object (input)
	 * @param useDetailLists included detail lists?
	 * @return AADetail-type class
	 */
	public static AADetail findDetail(final CMSDocument cmsDocument, final boolean useDetailLists) {
		AADetail detail;

		String form;
		DbKey dbKey;

		// The document-level form name wins, and getForm is consulted only when
		// EndeavourStrings.isEmpty reports that name empty. A failure reading the form or key is
		// logged and the method returns null before any detail object is created.
		try {
			form = cmsDocument.getDocumentFormName();
			if (EndeavourStrings.isEmpty(form)) {
				form = cmsDocument.getForm();
			}
			dbKey = cmsDocument.getDocumentDbKey();
		} catch (final Exception e) {
			EndeavourUtil.logException(e);
			return null;
		}

		// ======================================== Invoices ========================================
		if (FORM_PURCHASEORDER.equals(form)) {
			detail = new AAPurchaseOrder();
		} else if (FORM_INVOICE.equals(form)) {
			// Invoices split on the database: DbKey.FIELD gives AAFieldInvoice, and any other key,
			// including null, gives AAPaymentInvoice.
			if (dbKey == DbKey.FIELD) {
				detail = new AAFieldInvoice();
			} else {
				detail = new AAPaymentInvoice();
			}
		} else if (FORM_INVOICEDETAIL.equals(form)) {
			detail = new AAPaymentInvoice.AAPaymentInvoiceDetail();
		} else if (FORM_WORKORDER.equals(form)) {
			detail = new AAWorkOrder();

			// ======================================== Check Requests ========================================	
		} else if (FORM_CHECKREQUEST_ALT.equals(form) || FORM_CHECKREQUEST.equals(form)) {
			// Check requests split the same way: DbKey.FIELD gives AACheckRequest, and any other
			// key gives AAEmployeeCheckRequest.
			if (dbKey == DbKey.FIELD) {
				detail = new AACheckRequest();
			} else {
				detail = new AAEmployeeCheckRequest();
			}
		} else if (FORM_VENDORCONTRACT.equals(form)) {
			detail = new AAVendorContract();
		} else if (FORM_CCR.equals(form)) {
			detail = new AACCR();
		} else if (FORM_CCRITEM.equals(form)) {
			detail = new AACCR.AACCRItem();
		} else if (FORM_EXPENSEITEM.equals(form)) {
			detail = new AAEmployeeCheckRequest.AAExpenseItem();
		} else if (FORM_OWNERCONTRACT.equals(form)) {
			detail = new AAOwnerContract();
		} else if (FORM_PCC.equals(form)) {
			detail = new AAPCO();
		} else if (FORM_PCCQUOTE.equals(form)) {
			detail = new AAPCOQuote();
		} else if (FORM_SWORNITEM.equals(form)) {
			detail = new AASwornItem();
		} else if (FORM_CONTINUEITEM.equals(form)) {
			detail = new AAContinuationItem();
		} else if (FORM_VENDORPAYAPP.equals(form)) {
			detail = new AAVendorPayApp();
		} else if (FORM_VENDORPURAPP.equals(form)) {
			detail = new AAVendorPurApp();
		} else if (FORM_OWNERBILLINGPERIOD.equals(form)) {
			detail = new AAOwnerBillingPeriod();
		} else if (FORM_CREDITCARDITEM.equals(form)) {
			detail = new AACreditCardCharge();
		} else if (FORM_MONTHLYREPORT.equals(form)) {
			detail = new AAMonthlyReport();
		} else if (FORM_INVOICEMP.equals(form)) {
			detail = new AAMultiProjectInvoice();
		} else if (FORM_LEASE.equals(form)) {
			detail = new AALease();
		} else if (FORM_BACKCHARGE.equals(form)) {
			detail = new AABackCharge();
		} else if (FORM_BACKCHARGEITEM.equals(form)) {
			detail = new AABackCharge.AABackChargeItem();
		} else {
			// An unknown or empty form name is not an error; AAGeneric keeps only the shared
			// fields.
			detail = new AAGeneric();
		}

		// loadCMSDocument catches failures in the shared loaders itself. Only exceptions from the
		// subclass's doLoadDocument, such as a failed cast of cmsDocument, reach this catch and
		// turn into a null result.
		try {
			detail.loadCMSDocument(dbKey, cmsDocument, useDetailLists);
		} catch (final Exception e) {
			EndeavourUtil.logException(e);
			return null;
		}

		return detail;
	}

	/**
	 * Factory method.
	 * Returns the matching CMSDocument subclass updated with <form> data.
	 * @param dbKey database key
	 * @param unid document UNID
	 * @return CMSDocument subclass
	 * @throws CMSDocumentException if the object could not be created
	 */
	public static CMSDocument getForm(final DbKey dbKey, final String unid) throws CMSDocumentException {
		// requireNonNull makes a null unid fail with NullPointerException before any lookup. Like
		// a null dbKey, that exception is not wrapped. Only the listed reflection exceptions are
		// rethrown as CMSDocumentException.
		try {
			return CMSDocumentUtil.getCMSDocument(dbKey.getDocumentByDocID(Objects.requireNonNull(unid)));
		} catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException
				| NoSuchMethodException
				| SecurityException e) {
			throw new CMSDocumentException(e);
		}
	}

	/**
	 * Shared state filled by loadCMSDocument. There are no setters, so these values change only if
	 * loadCMSDocument runs again.
	 */
	private String unid; // Forms
	private String dbPath; // Forms
	/**
	 * Holds the string from DbKey.getKey, not the enum. loadActionUrl compares this string with
	 * the EMPEXP key and embeds it in the URL.
	 */
	private String dbKey; // Forms
	private String form;
	private String actionUrl;
	private String docId;
	private String actionAssignedTo; // Forms (PO/Invoice)
	private String actionDescription; // Forms
	private double actionAmount; // Forms
	private String actionProject;
	private String actionStatus; // Forms
	private String actionLevel; // Forms
	private Date actionDate; // Forms
	private List<FileDownload> attachmentList; // Forms

	/**
	 * @param dbKey database key
	 * @param cmsDocument a CMSDocument (or subclass)
	 * @param useDetailLists include detail lists for included detail items?
	 */
	public void loadCMSDocument(final DbKey dbKey, final CMSDocument cmsDocument, final boolean useDetailLists) {
		// Order matters: dbKey must be assigned before loadActionUrl runs, because that method
		// reads the field rather than its argument. Each step is an overridable call, so an
		// override sees only the fields assigned above it. An exception here is logged and the
		// rest of the block is skipped, leaving later fields at their defaults (null, or 0 for the
		// amount). The subclass load still runs.
		try {
			this.unid = cmsDocument.getUnid();
			this.dbKey = dbKey.getKey();
			this.dbPath = cmsDocument.getDbPath();
			this.form = cmsDocument.getForm();

			this.actionUrl = this.loadActionUrl(cmsDocument);

			this.docId = cmsDocument.getDocId();

			this.actionAmount = this.loadActionAmount(cmsDocument);
			this.actionDate = this.loadActionDate(cmsDocument);
			this.actionDescription = this.loadActionDescription(cmsDocument);
			this.actionProject = this.loadActionProject(cmsDocument);
			this.actionStatus = this.loadActionStatus(cmsDocument);
			this.actionLevel = this.loadActionLevel(cmsDocument);
			this.actionAssignedTo = this.loadAssignedTo(cmsDocument);

			this.attachmentList = this.loadAttachments(cmsDocument);
		} catch (final Exception e) {
			EndeavourUtil.logException(e);
		}

		// Do the class-specific loading
		this.doLoadDocument(cmsDocument, useDetailLists);
	}

	/**
	 * Subclass hook for type-specific fields. It receives the same cmsDocument and decides itself
	 * how useDetailLists limits nested loading. It runs outside the try above, so its exceptions
	 * reach the caller.
	 */
	public abstract void doLoadDocument(CMSDocument cmsDocument, boolean useDetailLists);

	/**
	 * The default loaders below each read one item from the backing Document and fall back to an
	 * empty string, 0 or null when getDocument returns null. Subclasses override them to read
	 * other items.
	 */
	public String loadActionDescription(final CMSDocument cmsDocument) {
		String desc;

		final Document doc = cmsDocument.getDocument();
		if (doc == null) {
			desc = "";
		} else {
			desc = doc.getItemValueString("ActionDesc");
		}

		return desc;
	}

	public double loadActionAmount(final CMSDocument cmsDocument) {
		double amt;

		final Document doc = cmsDocument.getDocument();
		if (doc == null) {
			amt = 0;
		} else {
			amt = doc.getItemValueDouble("ActionAmt");
		}

		return amt;
	}

	public String loadActionStatus(final CMSDocument cmsDocument) {
		String status;

		final Document doc = cmsDocument.getDocument();
		if (doc == null) {
			status = "";
		} else {
			status = doc.getItemValueString("ActionStatus");
		}

		return status;
	}

	/**
	 * A missing document gives null rather than a placeholder date. The false flag is passed
	 * straight to CMSDocumentUtil.getItemValueDate.
	 */
	public Date loadActionDate(final CMSDocument cmsDocument) {
		Date date;

		final Document doc = cmsDocument.getDocument();
		if (doc == null) {
			date = null;
		} else {
			date = CMSDocumentUtil.getItemValueDate(doc, "ActionDate", false);
		}

		return date;
	}

	public String loadActionLevel(final CMSDocument cmsDocument) {
		String level;

		final Document doc = cmsDocument.getDocument();
		if (doc == null) {
			level = "";
		} else {
			level = doc.getItemValueString("ApproveLevel");
		}

		return level;
	}

	/**
	 * Reads the ApproveDates item and parses only its final entry. Returns null for a missing
	 * document, a null or empty list, or text that does not match the pattern.
	 */
	protected Date parseFaActionDate(final Document doc) {
		if (doc == null) {
			return null;
		}

		final List<String> approveDates = NullUtil.getItemValues(doc, "ApproveDates", String.class);
		if (approveDates == null) {
			return null;
		}

		if (approveDates.isEmpty()) {
			return null;
		}

		final String actionDateText = approveDates.get(approveDates.size() - 1);

		// The pattern is two-digit month and day, four-digit year, a 12-hour clock and an AM/PM
		// marker, parsed in the default locale and time zone. A new formatter is made on each
		// call, so no formatter state is shared between calls.
		final SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm aa");
		try {
			return sdf.parse(actionDateText);
		} catch (final Exception e) {
			return null;
		}
	}

	/**
	 * Each subclass decides whose name is stored in actionAssignedTo.
	 */
	public abstract String loadAssignedTo(CMSDocument cmsDocument);

	/**
	 * Takes the project text from the CMSDocument itself rather than from a named item of the
	 * backing document.
	 */
	public String loadActionProject(final CMSDocument cmsDocument) {
		return cmsDocument.getProjectText();
	}

	/**
	 * Reads the Attachments item. The backing document is passed without a null check, so
	 * FileDownload.getFiles determines the result when there is no document.
	 */
	public List<FileDownload> loadAttachments(final CMSDocument cmsDocument) {
		return FileDownload.getFiles(cmsDocument.getDocument(), "Attachments");
	}

	/**
	 * Finds the URL for the awaiting action.
	 * @param cmsDocument a CMSDocument (or subclass)
	 * @return the URL
	 */
	public String loadActionUrl(final CMSDocument cmsDocument) {
		// Builds contextPath/endeavourservices60/approval/<key>/mobile for the EMPEXP database,
		// and the same path ending in /legacy with ?OpenAgent appended for every other key. It
		// reads this.dbKey, so while that field is still null the legacy form is chosen.
		final String contextPath = RuntimeEnvironment.current().getServletContextPath();

		if (DbKey.EMPEXP.getKey().equals(this.dbKey)) {
			return EndeavourPaths.concat(contextPath, "endeavourservices60/approval", dbKey, "mobile");
		} else {
			return EndeavourPaths.concat(contextPath, "endeavourservices60/approval", dbKey, "legacy") + "?OpenAgent";
		}
	}

	public String getUnid() {
		return unid;
	}

	public String getDbPath() {
		return dbPath;
	}

	public String getDbKey() {
		return dbKey;
	}

	public String getForm() {
		return form;
	}

	public String getActionUrl() {
		return actionUrl;
	}

	public String getDocId() {
		return docId;
	}

	/**
	 * Returns the stored list itself.
	 */
	public List<FileDownload> getAttachmentList() {
		return attachmentList;
	}

	public String getActionDescription() {
		return actionDescription;
	}

	public double getActionAmount() {
		return actionAmount;
	}

	public String getActionProject() {
		return actionProject;
	}

	public String getActionStatus() {
		return actionStatus;
	}

	public Date getActionDate() {
		return actionDate;
	}

	public String getActionLevel() {
		return actionLevel;
	}

	public String getActionAssignedTo() {
		return actionAssignedTo;
	}
}
