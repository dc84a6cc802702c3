/*
 * Binds a Payment DB document of form "VendorPayApp" or "VendorPurApp" to typed fields, adds
 * access flags, approval hooks and total recomputation, and pushes changes out to related
 * documents. doLoadDocument reads the form type, approval status, change orders, waiver status and
 * attachment lists, and derives the project budgeting figures. It then calls _lsQueryOpen, which
 * sets the access flags and, for an editable draft or rejected pay form, reloads change orders and
 * recomputes totals once per instance. doSaveDocument writes change orders, waiver status and
 * uploads back to the document. postSaveDocument and saveBillingDates both end in _lsPostSave,
 * which syncs the forecast status, sworn item period dates and the contract's early pay flag.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.annotations.DateOnly;
import net.pribeno.endeavour60.annotations.UsesRoutineContext;
import net.pribeno.endeavour60.approval.ActionFields;
import net.pribeno.endeavour60.approval.ApprovalException;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.annotation.Monitored;
import net.pribeno.endeavour60.lsroutines.AccessOption;
import net.pribeno.endeavour60.lsroutines.RoutineContext;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSFieldRoutines;
import net.pribeno.endeavour60.lsroutines.payments.PaymentRoutines;
import net.pribeno.endeavour60.lsroutines.payments.PurchaseAppRoutines;
import net.pribeno.endeavour60.lsroutines.payments.SwornItemRoutines;
import net.pribeno.endeavour60.lsroutines.payments.VendorPayAppRoutines;
import net.pribeno.endeavour60.persistence.BooleanYNConverter;
import net.pribeno.endeavour60.persistence.BooleanYesNoConverter;
import net.pribeno.endeavour60.persistence.CurrencyConverter;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.persistence.DocumentDateTimeConverter;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.Currency;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.views.paymentdb.ContinuationItems;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.DateTime;
import org.garvovo.domino.DocumentCollection;
import org.garvovo.domino.Session;
import org.garvovo.domino.View;

/**
 * This is the CMS document object that represents a vendor pay application
 * record in the Payment DB. This CMS document object represents data for the
 * "VendorPayApp" and "VendorPurApp" forms.
 */
@UsesRoutineContext
@FormInfo(
		formName={ "VendorPayApp", "VendorPurApp" }, dbKey=DbKey.PAYMENT)
public class VendorPayApp extends ApprovalCMSDocument {
	
	// essential variables

	private static final long serialVersionUID = 1L;

	// Form name compared with the backing document's form name; _lsQueryOpen and _lsPostSave
	// return at once for any other form, so purchase applications skip both.
	public static final String FORM_PAY = "VendorPayApp";
	// Second form name that this class binds, as listed in @FormInfo; it matches the FormType
	// constant of the same name.
	public static final String FORM_PUR = "VendorPurApp";
	
	// Field group tag placed on vendorPayAppPeriodDate; when isFieldGroupChanged reports it after
	// a save, _lsPostSave restamps the period date on the sworn items.
	private static final String PERIOD_DATE_FIELD_GROUP = "PeriodDate";
	// Field group tag placed on earlyPayEnrolled; when isFieldGroupChanged reports it after a
	// save, _lsPostSave copies the enrolment onto the vendor contract.
	private static final String EARLY_PAY_FIELD_GROUP = "EarlyPay";
	
	// content

	@Column
	private String vendorPayAppNo;
	
	// Stored through the date-only converter, unlike postingTime and submitOn, which keep their
	// time of day.
	@Convert(DocumentDateOnlyConverter.class)
	@Column
	@DateOnly
	private Date vendorPayAppDate;
	
	@Column
	private String ownerBillingPeriod;
	
	// Monitored, so a change in this date lets _lsPostSave copy it onto every sworn item keyed by
	// this document's id; it is also stamped on dependants in updateDependants.
	@Monitored(fieldGroup = PERIOD_DATE_FIELD_GROUP)
	@Convert(DocumentDateOnlyConverter.class)
	@Column
	@DateOnly
	private Date vendorPayAppPeriodDate;
	
	// Key of the vendor contract: payAppTotals reads the contract's continuation items through it,
	// and _lsPostSave loads the VendorContract by it.
	@Column
	@ValidDocID
	private String vendorContractDocId;
	
	// Chooses what retainBillingTotals clears: when true the work and material amounts of each
	// continuation item are zeroed, otherwise the retainage amounts are.
	@Convert(BooleanYesNoConverter.class)
	@Column
	private boolean retainBilling;
	
	@Convert(BooleanYesNoConverter.class)
	@Column
	private boolean contractUnion;
	
	@Convert(BooleanYesNoConverter.class)
	@Column
	private boolean jointCheck;
	
	// Currency fields in this block are written by payAppTotals from BigDecimal sums converted to
	// double.
	@Currency
	@Convert(CurrencyConverter.class)
	@Column
	private double contractTotal;
	
	@Currency
	@Convert(CurrencyConverter.class)
	@Column
	private double chgOrderTotal;
	
	// Target for the schedule of values check in payAppTotals; it is also the base for
	// completePercent and balanceToFinish.
	@Currency
	@Convert(CurrencyConverter.class)
	@Column
	private double contractSum;
	
	@Currency
	@Convert(CurrencyConverter.class)
	@Column
	private double completeTotal;
	
	// Ratio from CMSFieldRoutines.getPercentComplete of total work done over contractSum, stored
	// through the same currency converter as the amounts.
	@Currency
	@Convert(CurrencyConverter.class)
	@Column
	private double completePercent;
	
	@Currency
	@Convert(CurrencyConverter.class)
	@Column
	private double retainWorkTotal;
	
	@Currency
	@Convert(CurrencyConverter.class)
	@Column
	private double retainMaterialTotal;
	
	// Holds retainage paid as a negative number, since payAppTotals negates the sum before storing
	// it: 30 paid is kept as -30.
	@Currency
	@Convert(CurrencyConverter.class)
	@Column
	private double retainPaid;
	
	// Outstanding retainage, that is work retainage plus material retainage minus retainage paid,
	// as computed in payAppTotals.
	@Currency
	@Convert(CurrencyConverter.class)
	@Column
	private double retainTotal;
	
	@Currency
	@Convert(CurrencyConverter.class)
	@Column
	private double earnedTotal;
	
	// Like retainPaid, stored negated: payAppTotals negates the sum of net amounts of earlier pay
	// apps before setting it.
	@Currency
	@Convert(CurrencyConverter.class)
	@Column
	private double previousTotal;
	
	// Net amount for this pay app's own items; it is the approval amount and, less
	// vendorPayAppPaidAmt, the balance shown by getVendorPayAppBalAmt.
	@Currency
	@Convert(CurrencyConverter.class)
	@Column
	private double currentPayment;
	
	@Currency
	@Convert(CurrencyConverter.class)
	@Column
	private double balanceToFinish;
	
	@Currency
	@Convert(CurrencyConverter.class)
	@Column
	private double payappPreviousWorkAmt;
	
	@Currency
	@Convert(CurrencyConverter.class)
	@Column
	private double payappWorkAmt;
	
	@Currency
	@Convert(CurrencyConverter.class)
	@Column
	private double payappMatAmt;
	
	// Mapped without the currency converter used by the other amounts; read only through
	// getVendorPayAppBalAmt and its accessors.
	@Column
	private double vendorPayAppPaidAmt;
	
	@Column
	private String contractInvoicingTerms;
	
	// approval
	
	private ApprovalStatus approvalStatus;
	
	@Column
	private String signStatus;
	
	// Column name given explicitly because the item name is not the field name with a leading
	// capital.
	@Column("DocuSignStatus")
	private String docuSignStatus;
	
	// parent doc
	
	@Currency
	@Convert(CurrencyConverter.class)
	@Column
	private double vendorPayAppAmt;
	
	// Sum of work and material retainage on this pay app's own continuation items, set by
	// payAppTotals.
	@Currency
	@Convert(CurrencyConverter.class)
	@Column
	private double vendorPayAppRetainedAmt;
	
	@Column
	private String vendorContractNo;
	
	@Column
	private String vendorName;
	
	@Column
	private String vendorNo;
	
	@Column
	private String contractInvoicingProcedure;
	
	@Column
	private String ownerName;
	
	@Column
	@ValidDocID
	private String ownerDocId;
	
	@Column
	private String customerNo;
	
	// First part of the forecast lookup key built in _lsPostSave; vendorDocId and
	// ownerBillingPeriodDocId follow it in that order.
	@Column
	@ValidDocID
	private String ownerSummaryDocId;
	
	@Column
	private String vendorContractSection;
	
	@Column
	private String vendorPhone;
	
	// Second part of the forecast lookup key in _lsPostSave.
	@Column
	@ValidDocID
	private String vendorDocId;
	
	@Column
	private String vendorChgOrderNo;
	
	// Third part of the forecast lookup key in _lsPostSave.
	@Column
	@ValidDocID
	private String ownerBillingPeriodDocId;
	
	// posting
	
	@Column
	private String postingError;
	
	@Column
	private String invoiceNo;
	
	@Column
	private String checkNo;
	
	@Convert(DocumentDateOnlyConverter.class)
	@Column
	@DateOnly
	private Date checkDate;
	
	@Column
	private String vendorContractName;
	
	@Convert(BooleanYesNoConverter.class)
	@Column
	private boolean unionLabor;
	
	@Column
	private String approvedBy;
	
	@Convert(DocumentDateOnlyConverter.class)
	@Column
	@DateOnly
	private Date approvedOn;
	
	@Column
	private String batchNo;
	
	@Column
	private String postingBatch;
	
	// Date-time converter, so the time of posting is kept as well as the day.
	@Convert(DocumentDateTimeConverter.class)
	@Column
	private Date postingTime;
	
	// lien waiver
	
	@Convert(DocumentDateOnlyConverter.class)
	@Column
	@DateOnly
	private Date waiverDate;
	
	@Column
	private String waiverComment;
	
	// Not a column: doLoadDocument parses it from the "WaiverStatus" text item, and doSaveDocument
	// writes its enum name back, so it must be non-null before saving; doInitialize starts it at
	// Open.
	private LienWaiver.WaiverStatus waiverStatus;
	
	// Printed first in getWaiverStatusDisplay, before the slash and the status name.
	@Column
	private String waiverType;
	
	@Column
	@Convert(BooleanYesNoConverter.class)
	private boolean waiverProblem;
	
	@Column
	private String submitted;
	
	// Pending upload for the "PayAppAttachments" item; saveWaivers passes it to
	// CMSDocumentUtil.uploadFile and refreshes payAppAttachmentList only when that call returns
	// true.
	private FileAttachment payAppAttachments;
	private List<FileDownload> payAppAttachmentList;
	
	@Column
	private String payAppSignComments;
	
	// Pending upload for "ScannedWaivers", handled the same way as payAppAttachments and mirrored
	// by scannedWaiverList.
	private FileAttachment scannedWaivers;
	private List<FileDownload> scannedWaiverList;
	
	@Column
	private String waiverSignComments;
	
	// Pending upload for "ScannedWaiversUnconditional", mirrored by scannedWaiverUnconditionalList
	// after a successful upload.
	private FileAttachment scannedWaiversUnconditional;
	private List<FileDownload> scannedWaiverUnconditionalList;
	
	// Project Budgeting
	
	@Currency
	@Convert(CurrencyConverter.class)
	@Column
	private double subValueContractTotal;
	
	@Currency
	@Convert(CurrencyConverter.class)
	@Column
	private double subValueLowerTotal;
	
	@Currency
	@Convert(CurrencyConverter.class)
	@Column
	private double subPrevContractTotal;
	
	@Currency
	@Convert(CurrencyConverter.class)
	@Column
	private double subPrevLowerTotal;
	
	@Currency
	@Convert(CurrencyConverter.class)
	@Column
	private double subRequestContractTotal;
	
	@Currency
	@Convert(CurrencyConverter.class)
	@Column
	private double subRequestLowerTotal;
	
	// This and the next three fields are not columns; doLoadDocument derives them from the
	// previous and requested totals each time a document is loaded.
	private double subRequestContractTotalRequested;
	
	private double subRequestLowerTotalRequested;
	
	private double subRequestContractPercent;
	
	private double subRequestLowerPercent;
	
	@Currency
	@Convert(CurrencyConverter.class)
	@Column
	private double subFinishContractTotal;
	
	@Currency
	@Convert(CurrencyConverter.class)
	@Column
	private double subFinishLowerTotal;
	
	// Uses the Y/N converter rather than the Yes/No one used by the earlier boolean fields, so the
	// stored item text differs between the two groups.
	@Column("BillThruConfirm")
	@Convert(BooleanYNConverter.class)
	private boolean billThruConfirm;
	
	@Column("BillThruConfirmBy")
	private String billThruConfirmBy;
	
	@Column("BillThruConfirmOn")
	@Convert(DocumentDateTimeConverter.class)
	private Date billThruConfirmOn;
	
	@Column("EarlyPay")
	@Convert(BooleanYNConverter.class)
	private boolean earlyPay;
	
	// Monitored so that _lsPostSave copies a changed enrolment onto the vendor contract's early
	// pay confirmation.
	@Monitored(fieldGroup = EARLY_PAY_FIELD_GROUP)
	@Column("EarlyPayEnrolled")
	@Convert(BooleanYNConverter.class)
	private boolean earlyPayEnrolled;
	
	@Column("EarlyPayInterest")
	@Convert(BooleanYNConverter.class)
	private boolean earlyPayInterest;
	
	@Column("PayAppSubmitter")
	private String payAppSubmitter;
	
	@Column("PayAppSignStatus")
	private String payAppSignStatus;
	
	@Column("PayAppSignEnvelopeID")
	private String payAppSignEnvelopeId;

	@Column
	private String submitBy;
	
	@Column
	@Convert(DocumentDateTimeConverter.class)
	private Date submitOn;

	// Bound to the "Notify" item.
	@Column("Notify")
	private List<String> notifyList;
	
	// access
	
	private boolean accessBillingDateEditor;
	// The access flags from here to allowAddInvoice are set from the routine context in
	// _lsQueryOpen; for a purchase form that method returns first, and they keep their prior
	// values.
	private boolean administrator;
	private boolean accounting;
	private boolean allowPostingStatus;
	private boolean accessLienWaiverEditor;
	private boolean allowAttachment;
	private boolean allowAddInvoice;
	
	// Set once change orders have been reloaded, so later _lsQueryOpen calls on this instance skip
	// the reload, recompute and save.
	private boolean cosReloaded;
	
	// Chosen from the "Form" item in doLoadDocument, falling back to VendorPayApp, and set to
	// VendorPayApp by doInitialize; it picks the recompute routine and the approval form.
	private FormType formType;
	
	// Rebuilt from the three change order list items on load, and written back on save only when
	// it is non-null.
	private List<ChangeOrder> changeOrderList;
	
	// constructors
	
	public VendorPayApp() {
	}
	
	// Binds this object to an existing document through the superclass.
	public VendorPayApp(Document document) {
		super(document);
	}
	
	// methods
	
	private void _lsQueryOpen(org.garvovo.domino.Document doc) {
		// With no backing document there is nothing to read access from, so nothing is set.
		if( doc == null )
			return;
		
		if( !FORM_PAY.equals(doc.getFormName()) )
			return;
		
		// The context is bound to this document before setDocumentAccess runs, so the option
		// checks below reflect access on this document.
		RoutineContext rc = RoutineContext.current().document(doc);
		
		rc.setDocumentAccess();
		administrator = rc.isOptionEnabled(AccessOption.AccessAdministrator);
		accounting = rc.isOptionEnabled(AccessOption.AccessAccounting);
		// Purchase applications never get billing date editing, whatever the option says.
		accessBillingDateEditor =
				!isPurchaseApp() && rc.isOptionEnabled(AccessOption.AccessBillingDateEditor);
		allowPostingStatus = rc.isOptionEnabled(AccessOption.AllowPostingStatus);
		accessLienWaiverEditor = rc.isOptionEnabled(AccessOption.AccessLienWaiverEditor);
		allowAttachment = rc.isOptionEnabled(AccessOption.AllowAttachment);
		allowAddInvoice = rc.isOptionEnabled(AccessOption.AllowAddInvoice);
		
		// Recomputation happens only for an editable draft or rejected pay app, and only once per
		// instance because of cosReloaded.
		if( isEditable() && !cosReloaded ) {
			if( approvalStatus.isDraft() || approvalStatus.isRejected() ) {
				// The flag and all of the recompute below depend on this call returning true; when
				// it returns false the document is left as loaded.
				if( VendorPayAppRoutines.loadContractChangeOrders(doc) ) {
					cosReloaded = true;
					
					// Purchase forms rebuild their purchase totals; any other form type validates
					// delivery and refreshes continuation items instead.
					switch( formType ) {
						case VendorPurApp:
							PurchaseAppRoutines.recomputePurchaseApplicationTotals(doc);
							break;
							
						default:
							VendorPayAppRoutines.validateDelivery(doc);
							VendorPayAppRoutines.refreshContinueItems(doc);
					}
					
					// Sworn items are refreshed and their totals reloaded before payAppTotals, so
					// the pay app totals include them.
					VendorPayAppRoutines.refreshSwornItems(doc);
					SwornItemRoutines.reloadPayAppSwornItemTotalsDocument(doc);
					PaymentRoutines.payAppTotals(doc);
					// Saved and then reloaded so this object's fields show the recomputed values.
					doc.save(true, false);
					reloadDocument(doc);
				}
			}
		}
	}
	
	private void _lsPostSave(org.garvovo.domino.Document doc) {
		// The document is dereferenced without a null check, so callers must pass a real document.
		if( !FORM_PAY.equals(doc.getFormName()) )
			return;
		
		// Forecasts are looked up by the three ids joined with no separator: owner summary "A",
		// vendor "B" and period "C" give the exact key "ABC".
		View forecastView = DbKey.PAYMENT.getView("(VendorForecastsForOwnerSummary-Vendor-Period)");
		String forecastKey = NullUtil.stringBuilder(ownerSummaryDocId).append(vendorDocId)
				.append(ownerBillingPeriodDocId).toString();
		org.garvovo.domino.Document forecast = forecastView.getFirstDocumentByKey(forecastKey, true);
		
		String status = doc.getItemValueString("Status");
		
		// The forecast is saved only when its stored status differs from this document's, which
		// avoids a save when nothing changed.
		if( (forecast != null) && !forecast.getItemValueString("VendorPayAppStatus").equals(status) ) {
			forecast.replaceItemValue("VendorPayAppStatus", status);
			forecast.save(true, false);
		}
		
		// Sworn items are found by this document's id, and each one gets the new period date; a
		// cleared date is stamped as an empty string so the old value is removed.
		if( isFieldGroupChanged(PERIOD_DATE_FIELD_GROUP) ) {
			View swornItemView = DbKey.PAYMENT.getView("(SwornItemByPayAppDocId)");
			DocumentCollection swornItemDc = swornItemView.getAllDocumentsByKey(getDocId(), true);
			
			if( vendorPayAppPeriodDate == null ) {
				swornItemDc.stampAll("VendorPayAppPeriodDate", "");
				
			} else {
				swornItemDc.stampAll("VendorPayAppPeriodDate", vendorPayAppPeriodDate);
			}
		}
		
		// A change in early pay enrolment is copied to the vendor contract; with a blank contract
		// id or no contract found it is skipped.
		if( isFieldGroupChanged(EARLY_PAY_FIELD_GROUP) ) {
			String vendorContractDocId = getVendorContractDocId();
			
			if( EndeavourStrings.isNotEmpty(vendorContractDocId) ) {
				VendorContract contract = CMSDocument.get(vendorContractDocId, VendorContract.class).orElse(null);
				
				if( contract != null ) {
					contract.setEarlyPayConfirmed( this.isEarlyPayEnrolled() );
					contract.saveDocument();
				}
			}
		}
	}
	
	@Override
	protected void doLoadDocument(org.garvovo.domino.Document doc) throws Exception {
		try {
			// An unknown or missing form name makes valueOf throw, and the catch falls back to the
			// pay form.
			formType = FormType.valueOf(doc.getItemValueString("Form"));
			
		} catch(Exception e) {
			formType = FormType.VendorPayApp;
		}
		
		// Loaded before _lsQueryOpen runs at the end, since that method checks for draft and
		// rejected status.
		approvalStatus = ApprovalStatus.getApprovalStatus(doc);
		changeOrderList = ChangeOrder.get(doc);
		// Parsed from the stored text, the counterpart of the name() written in doSaveDocument.
		waiverStatus = LienWaiver.WaiverStatus.fromText(doc.getItemValueString("WaiverStatus"));
		
		payAppAttachmentList = FileDownload.getFiles(doc, "PayAppAttachments");
		scannedWaiverList = FileDownload.getFiles(doc, "ScannedWaivers");
		scannedWaiverUnconditionalList = FileDownload.getFiles(doc, "ScannedWaiversUnconditional");
		
		// Requested amount to date is the previous total plus the current request: 1000 previous
		// and 500 requested give 1500.
		subRequestContractTotalRequested = subPrevContractTotal + subRequestContractTotal;
		subRequestLowerTotalRequested = subPrevLowerTotal + subRequestLowerTotal;
		
		// Each percent compares requested-to-date with the scheduled value, for example 1500
		// against a value of 6000, through CMSFieldRoutines.getPercentComplete.
		subRequestContractPercent = CMSFieldRoutines.getPercentComplete(
				BigDecimal.valueOf(subRequestContractTotalRequested), BigDecimal.valueOf(subValueContractTotal));
		subRequestLowerPercent = CMSFieldRoutines.getPercentComplete(
				BigDecimal.valueOf(subRequestLowerTotalRequested), BigDecimal.valueOf(subValueLowerTotal));
		
		// Runs last because it needs formType and approvalStatus from above, and may save and
		// reload the document.
		_lsQueryOpen(doc);
	}
	
	@Override
	public String getFormTitle() {
		// String concatenation prints "null" for any unset part; contract "C100", pay app "03" and
		// vendor "Acme" give "C100-03 - Acme".
		return getVendorContractNo() + '-' + getVendorPayAppNo() + " - " + getVendorName();
	}
	
	@Override
	protected void doSaveDocument(org.garvovo.domino.Document doc) throws Exception {
		// A null list skips writing, leaving the stored change order items unchanged.
		List<ChangeOrder> changeOrderList = this.changeOrderList;
		if( changeOrderList != null )
			ChangeOrder.writeToDocument(doc, changeOrderList);
		
		// Written as the enum name so that doLoadDocument can parse it back with fromText.
		doc.replaceItemValue("WaiverStatus", waiverStatus.name());
		
		saveWaivers(doc);
	}
	
	// Writes only the two billing dates and any pending uploads, saves, and then calls _lsPostSave
	// so the forecast, sworn item and contract updates follow this save too.
	public void saveBillingDates() {
		org.garvovo.domino.Document doc = getDocumentNonnull();
		doc.replaceItemValue("VendorPayAppDate", vendorPayAppDate);
		doc.replaceItemValue("vendorPayAppPeriodDate", vendorPayAppPeriodDate);
		
		saveWaivers(doc);
		
		doc.save(true, false);
		
		_lsPostSave(doc);
	}
	
	private void saveWaivers(org.garvovo.domino.@NonNull Document doc) {
		// Each attachment list is re-read from the document only when its upload reports true, so
		// the lists match what was actually stored.
		if( CMSDocumentUtil.uploadFile(doc, "PayAppAttachments", payAppAttachments) )
			payAppAttachmentList = FileDownload.getFiles(doc, "PayAppAttachments");
		
		if( CMSDocumentUtil.uploadFile(doc, "ScannedWaivers", scannedWaivers) )
			scannedWaiverList = FileDownload.getFiles(doc, "ScannedWaivers");
		
		if( CMSDocumentUtil.uploadFile(doc, "ScannedWaiversUnconditional", scannedWaiversUnconditional) )
			scannedWaiverUnconditionalList = FileDownload.getFiles(doc,"ScannedWaiversUnconditional");
	}
	
	@Override
	protected void postSaveDocument(org.garvovo.domino.Document doc) throws Exception {
		// The shared post-save step, also reached through saveBillingDates.
		_lsPostSave(doc);
	}
	
	public Date getVendorPayAppDate() {
		return vendorPayAppDate;
	}
	
	public void setVendorPayAppDate(Date vendorPayAppDate) {
		this.vendorPayAppDate = vendorPayAppDate;
	}
	
	// Alias for vendorContractName, the same field that getVendorContractName returns.
	public String getContractName() {
		return vendorContractName;
	}
	
	public void setContractName(String contractName) {
		this.vendorContractName = contractName;
	}
	
	public String getStatus() {
		// Text of the approval status loaded in doLoadDocument; it fails when no document has been
		// loaded.
		return approvalStatus.toString();
	}
	
	public double getVendorPayAppBalAmt() {
		// Amount still owed on this pay app: a current payment of 5000 with 3000 paid gives 2000.
		return currentPayment - vendorPayAppPaidAmt;
	}
	
	public boolean isPurchaseApp() {
		// True only when the form type parsed from the "Form" item is the purchase form.
		return FormType.VendorPurApp.equals(formType);
	}
	
	public boolean isPosted() {
		// Upload flag 2 or higher means posted; the final approval step sets 1, so an approved app
		// is not yet posted.
		return approvalStatus.getUploadFlag() >= 2;
	}
	
	public String getWaiverStatusDisplay() {
		// Built as type, slash and status name, for example "Partial/Open"; a null waiverType is
		// appended as the text "null".
		StringBuilder status = new StringBuilder();
		status.append(waiverType);
		
		status.append('/');
		status.append(waiverStatus.name());
		
		// A date is added only for a status other than Open that has a waiver date, formatted in
		// the short localized style after conversion to the default zone.
		if( !LienWaiver.WaiverStatus.Open.equals(waiverStatus) && (waiverDate != null) ) {
			status.append(' ');
			
			DateTimeFormatter dtFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT);
			LocalDate localDate = waiverDate.toInstant().atZone(NullUtil.DEFAULT_ZONEID).toLocalDate();
			status.append(dtFormatter.format(localDate));
		}
		
		return status.toString();
	}
	
	/**
	 * Clears either the work amounts (when billing retainage) or the retainage amounts
	 * of the pay application's continuation items, then recomputes the pay app totals.
	 */
	public boolean retainBillingTotals(VendorPayApp payApp) {
		// Acts on the given pay app rather than on this instance; its continuation items are found
		// by that pay app's document id.
		View view = DbKey.PAYMENT.getView("(ContinueItemByPayAppDocId)");
		
		String docId = payApp.getDocId();
		// With no id or no items there is nothing to clear, and true is returned without
		// recomputing or saving.
		if( EndeavourStrings.isEmpty(docId) )
			return true;
		
		DocumentCollection dc = view.getAllDocumentsByKey(docId, true);
		if( (dc == null) || (dc.getCount() == 0) )
			return true;
		
		for( org.garvovo.domino.Document docItem : dc ) {
			boolean changed = false;
			
			// Retainage billing clears the work and material amounts; a normal billing clears
			// retainage payment and percent instead.
			if( payApp.isRetainBilling() ) {
				if( (docItem.getItemValueDouble("ContinueItemWorkDoneAmt") != 0)
						|| (docItem.getItemValueDouble("ContinueItemMaterialUsedAmt") != 0)
						|| (docItem.getItemValueDouble("ContinueItemMaterialStoredAmt") != 0) ) {
					docItem.replaceItemValue("ContinueItemWorkDoneAmt", 0.0);
					docItem.replaceItemValue("ContinueItemMaterialUsedAmt", 0.0);
					docItem.replaceItemValue("ContinueItemMaterialStoredAmt", 0.0);
					
					changed = true;
				}
				
			} else {
				if( (docItem.getItemValueDouble("ContinueItemRetainPaymentAmt") != 0)
						|| (docItem.getItemValueDouble("ContinueItemRetainPercent") != 0) ) {
					docItem.replaceItemValue("ContinueItemRetainPaymentAmt", 0.0);
					docItem.replaceItemValue("ContinueItemRetainPercent", 0.0);
					
					changed = true;
				}
			}
			
			// Only changed items are recomputed and saved, and each one then updates its pay item,
			// in that order, so the pay item reads saved totals.
			if( changed ) {
				VendorPayAppRoutines.continuationTotals(docItem);
				docItem.save(true, false);
				VendorPayAppRoutines.updatePayItem(docItem);
			}
		}
		
		// A pay app not yet stored is saved first so it has a document for payAppTotals to update.
		org.garvovo.domino.Document payAppDoc = payApp.getDocument();
		if( payAppDoc == null ) {
			payApp.saveDocument();
			payAppDoc = payApp.getDocumentNonnull();
		}
		
		PaymentRoutines.payAppTotals(payAppDoc);
		
		// The result of the final save is returned, after the totals reflect the cleared items.
		return payApp.saveDocument();
	}
	
	public boolean isRetainageEditable() {
		// Retainage can be edited only before approval, not on the first pay app and only when
		// some retainage exists; "01" is matched as exact text, so "1" does not count as the
		// first.
		return
				!approvalStatus.isApproved()
				&& !"01".equals(vendorPayAppNo)
				&& ((retainWorkTotal != 0) || (retainMaterialTotal != 0));
	}
	
	public void recompute() {
		// Without a backing document there is nothing to recompute.
		org.garvovo.domino.Document doc = getDocument();
		if( doc == null )
			return;
		
		// Purchase forms rebuild purchase totals; pay forms run payAppTotals and then reload sworn
		// item totals, in the reverse order of _lsQueryOpen.
		switch( formType ) {
			case VendorPurApp:
				PurchaseAppRoutines.recomputePurchaseApplicationTotals(doc);
				break;
				
			default:
				PaymentRoutines.payAppTotals(doc);
				SwornItemRoutines.reloadPayAppSwornItemTotalsDocument(doc);
		}
		
		// Saved and then reloaded so the fields show the recomputed values.
		doc.save(true, false);
		reloadDocument(doc);
	}
	
	public boolean isRecomputeVisible() {
		// Shown only to administrators or accounting, using the flags set in _lsQueryOpen.
		if( !administrator && !accounting )
			return false;
		else
			return true;
	}
	
	@SuppressWarnings("deprecation")
	@Deprecated
	public void markReadyToPost() {
		// Once the flag is above 1, the posted state, these mark methods leave it untouched;
		// otherwise the flag is set, saved and the approval status reloaded.
		org.garvovo.domino.Document doc = getDocumentNonnull();
		int previousFlag = doc.getItemValueInteger("UploadFlag");
		
		if( previousFlag > 1 ) {
			return;
			
		}
		
		doc.replaceItemValue("UploadFlag", 1);
		doc.save(true, false);
		approvalStatus = ApprovalStatus.getApprovalStatus(doc);
	}
	
	@SuppressWarnings("deprecation")
	@Deprecated
	public void markNotReady() {
		// Resets the flag to 0 under the same guard, so a posted document cannot be moved back.
		org.garvovo.domino.Document doc = getDocumentNonnull();
		int previousFlag = doc.getItemValueInteger("UploadFlag");
		
		if(previousFlag > 1) {
			return;
		}
		
		doc.replaceItemValue("UploadFlag", 0);
		doc.save(true, false);
		approvalStatus = ApprovalStatus.getApprovalStatus(doc);
	}
	
	@SuppressWarnings("deprecation")
	@Deprecated
	public void markPosted() {
		// Sets the flag to 2, which isPosted treats as posted; a flag already above 1 is left as
		// it is.
		org.garvovo.domino.Document doc = getDocumentNonnull();
		int previousFlag = doc.getItemValueInteger("UploadFlag");
		
		if(previousFlag > 1) {
			return;
		}
		
		doc.replaceItemValue("UploadFlag", 2);
		doc.save(true, false);
		approvalStatus = ApprovalStatus.getApprovalStatus(doc);
	}
	
	@Override
	public ActionFields getActionFields() {
		// Starts from the fields the document itself provides and replaces only the description.
		ActionFields actionFields = ActionFields.fromDocument(this);
		
		String contractNo = getVendorContractNo();
		String payAppNo = getVendorPayAppNo();
		String vendorName = getVendorName();
		
		// Same parts as the form title: contract "C100", pay app "03" and vendor "Acme" give
		// "Payment Application C100-03 - Acme".
		String desc = NullUtil.format("Payment Application {0}-{1} - {2}", contractNo, payAppNo, vendorName);
		actionFields.setDescription(desc);
		
		return actionFields;
	}
	
	@Override
	public void onSubmit() throws ApprovalException {
		// Submitting recomputes with validation, so a schedule of values mismatch comes out of
		// onSubmit as an ApprovalException.
		payAppTotals(true);
	}
	
	/**
	 * Recomputes the pay application totals from the vendor contract's continuation items.
	 * When validate is set, the schedule of values total of this pay application must
	 * match the contract sum.
	 */
	public void payAppTotals(boolean validate) throws ApprovalException {
		// Parsed in base 10, so "03" is 3; a null number throws NullPointerException and
		// non-numeric text throws NumberFormatException.
		int currentPayAppNo = Integer.parseInt(Objects.requireNonNull(getVendorPayAppNo()), 10);
		
		// Every accumulator starts at zero through getCurrency, so all sums share the scale that
		// getCurrency sets.
		BigDecimal totalWorkDone = EndeavourUtil.getCurrency(BigDecimal.ZERO);
		BigDecimal totalWorkRetainage = EndeavourUtil.getCurrency(BigDecimal.ZERO);
		BigDecimal totalMatRetainage = EndeavourUtil.getCurrency(BigDecimal.ZERO);
		BigDecimal totalRetainagePaid = EndeavourUtil.getCurrency(BigDecimal.ZERO);
		BigDecimal prevTotal = EndeavourUtil.getCurrency(BigDecimal.ZERO);
		BigDecimal prevWorkAmountTotal = EndeavourUtil.getCurrency(BigDecimal.ZERO);
		BigDecimal currentPaymentTotal = EndeavourUtil.getCurrency(BigDecimal.ZERO);
		BigDecimal currentAmount = EndeavourUtil.getCurrency(BigDecimal.ZERO);
		BigDecimal currentRetainage = EndeavourUtil.getCurrency(BigDecimal.ZERO);
		BigDecimal currentWorkDone = EndeavourUtil.getCurrency(BigDecimal.ZERO);
		BigDecimal currentMat = EndeavourUtil.getCurrency(BigDecimal.ZERO);
		BigDecimal currentScheduledValueTotal = EndeavourUtil.getCurrency(BigDecimal.ZERO);
		
		String vendorContractDocId = getVendorContractDocId();
		ContinuationItems view = new ContinuationItems(vendorContractDocId);
		
		// Entries of every pay app on the contract are read; the overall totals include every
		// entry, and only the previous and current sums check the pay app number.
		for( ContinuationItems.ContinuationItemEntry entry : view ) {
			// Work done for an entry is work plus materials used plus materials stored: 1000, 200
			// and 0 give 1200.
			BigDecimal workDone = EndeavourUtil.getCurrency(entry.getWorkDone())
				.add(EndeavourUtil.getCurrency(entry.getMaterialsUsed()))
				.add(EndeavourUtil.getCurrency(entry.getMaterialsStored()));
			
			BigDecimal workRetainage	= EndeavourUtil.getCurrency(entry.getRetainageWork());
			BigDecimal matRetainage = EndeavourUtil.getCurrency(entry.getRetainageMaterialStored())
					.add(EndeavourUtil.getCurrency(entry.getRetainageMaterialUsed()));
			
			BigDecimal retainagePaid = EndeavourUtil.getCurrency(entry.getRetainagePayment());
			
			totalWorkDone = totalWorkDone.add(workDone);
			totalWorkRetainage = totalWorkRetainage.add(workRetainage);
			totalMatRetainage = totalMatRetainage.add(matRetainage);
			totalRetainagePaid = totalRetainagePaid.add(retainagePaid);
			
			// Each entry's pay app number must parse like the current one, or the whole recompute
			// fails.
			int payAppNo = Integer.parseInt(Objects.requireNonNull(entry.getPayAppNo()), 10);
			
			// Earlier pay apps add their net amount to the previous total: 1200 work done, 100
			// work and 20 material retainage, and 0 paid give 1080.
			if( payAppNo < currentPayAppNo ) {
				BigDecimal prevAmt = workDone
					.subtract(workRetainage)
					.subtract(matRetainage)
					.add(retainagePaid);
				
				prevTotal = prevTotal.add(prevAmt);
				prevWorkAmountTotal = prevWorkAmountTotal.add(workDone);
				
			} else if( payAppNo == currentPayAppNo ) {
				// Work amount counts work done only, without materials; materials are summed
				// separately in matAmt.
				BigDecimal workAmt = EndeavourUtil.getCurrency(BigDecimal.valueOf(entry.getWorkDone().doubleValue()));
				
				BigDecimal matAmt = EndeavourUtil.getCurrency(entry.getMaterialsUsed())
					.add(EndeavourUtil.getCurrency(entry.getMaterialsStored()));
				
				// Same net formula as the previous total, applied to this pay app's own entries.
				BigDecimal currentPayment = workDone
					.subtract(workRetainage)
					.subtract(matRetainage)
					.add(retainagePaid);
				
				currentPaymentTotal = currentPaymentTotal.add(currentPayment);
				currentAmount = currentAmount.add(workDone);
				
				currentRetainage = currentRetainage.add(workRetainage).add(matRetainage);
				
				currentWorkDone = currentWorkDone.add(workAmt);
				currentMat = currentMat.add(matAmt);
				
				// Only this pay app's entries add their scheduled value, and that sum is what the
				// validation checks against the contract sum.
				currentScheduledValueTotal = currentScheduledValueTotal
					.add(EndeavourUtil.getCurrency(entry.getScheduledValue()));
			}
		}
		
		BigDecimal contractSum = EndeavourUtil.getCurrency(BigDecimal.valueOf(getContractSum()));
		
		// BigDecimal.equals also compares scale, so 100.0 and 100.00 differ; both sides go through
		// getCurrency before the comparison.
		if( validate && !currentScheduledValueTotal.equals(contractSum) ) {
			throw new ApprovalException("The schedule of values total does not match the contract total! "
					+ currentScheduledValueTotal.toString() + " != " + contractSum.toString());
		}
		
		// Outstanding retainage is material plus work retainage less retainage paid: 20, 100 and
		// 30 give 90.
		BigDecimal retainageTotal = totalMatRetainage.add(totalWorkRetainage).subtract(totalRetainagePaid);
		
		// Earned total subtracts the outstanding retainage computed by this recompute.
		BigDecimal earnedTotal = totalWorkDone
				.subtract(retainageTotal);
		
		// Balance left on the contract: a sum of 10000 with 3910 earned leaves 6090.
		BigDecimal balance = contractSum.subtract(earnedTotal);
		
		// Only the in-memory fields are set; nothing here saves the document, so the caller must
		// save for the totals to persist.
		setVendorPayAppAmt(currentAmount.doubleValue());
		setVendorPayAppRetainedAmt(currentRetainage.doubleValue());
		setPayappPreviousWorkAmt(prevWorkAmountTotal.doubleValue());
		setPayappWorkAmt(currentWorkDone.doubleValue());
		setPayappMatAmt(currentMat.doubleValue());
		setCompleteTotal(totalWorkDone.doubleValue());
		setCompletePercent( CMSFieldRoutines.getPercentComplete(totalWorkDone, contractSum) );
		setRetainWorkTotal(totalWorkRetainage.doubleValue());
		setRetainMaterialTotal(totalMatRetainage.doubleValue());
		// Both the paid retainage and the previous total are stored negated, so 30 paid is kept as
		// -30.
		setRetainPaid( totalRetainagePaid.negate().doubleValue() );
		setRetainTotal(retainageTotal.doubleValue());
		setEarnedTotal(earnedTotal.doubleValue());
		setPreviousTotal( prevTotal.negate().doubleValue() );
		setCurrentPayment( currentPaymentTotal.doubleValue() );
		setBalanceToFinish(balance.doubleValue());
	}
	
	@Override
	public void onDraft() throws ApprovalException {
	}
	
	@Override
	public void onReject(String comment) throws ApprovalException {
	}
	
	@Override
	public void onCancel() throws ApprovalException {
	}
	
	@Override
	public void onApprove() throws ApprovalException {
	}
	
	@Override
	public void onFinalApprove() throws ApprovalException {
		// Final approval sets upload flag 1, the ready-to-post state, on a fetched status and sets
		// it back so the change is kept.
		ApprovalStatus status = getApprovalStatus();
		status.setUploadFlag(1);
		setApprovalStatus(status);
	}
	
	@Override
	public void onUnapprove() throws ApprovalException {
	}
	
	@Override
	public void updateDependants() {
		// Every document keyed by this pay app's id gets the current status name, current level
		// and period date, each saved in turn.
		View view = DbKey.PAYMENT.getView("(DocumentsForPayAppDocID)");
		
		Session session = EndeavourUtil.getSession();
		
		String status = getApprovalStatus().getStatus().getStatusName();
		Date payAppPeriodDate = getVendorPayAppPeriodDate();

		// A null period date is stamped as an empty string so the old date is cleared.
		Object payAppDateValue = "";
		if( payAppPeriodDate != null ) {
			// setAnyTime drops the time part, so only the day is stamped.
			DateTime payAppDateTime = session.createDateTime(payAppPeriodDate);
			payAppDateTime.setAnyTime();
			payAppDateValue = payAppDateTime;
		}
		
		List<?> currentLevel = getApprovalStatus().getCurrentLevel();
		
		DocumentCollection dc = view.getAllDocumentsByKey(getDocId(), true);
		
		for( org.garvovo.domino.Document doc : dc ) {
			doc.replaceItemValue("Status", status);
			doc.replaceItemValue("CurrentLevel", currentLevel);
			doc.replaceItemValue("VendorPayAppPeriodDate", payAppDateValue);
			doc.save(true, false);
		}
	}
	
	@Override
	public String getApprovalType() {
		return null;
	}
	
	@Override
	public BigDecimal getApprovalAmount() {
		// The approval amount is the current payment, converted from its double value.
		return BigDecimal.valueOf( getCurrentPayment() );
	}
	
	@Override
	public List<String> getApproverList() {
		return getApprovalStatus().getApproverList();
	}
	
	@Override
	public void setApproverList(List<String> approverList) {
		// The approver list lives inside the approval status, so it is changed there and the
		// status is set back.
		ApprovalStatus status = getApprovalStatus();
		status.setApproverList(approverList);
		setApprovalStatus(status);
	}
	
	@Override
	public boolean isSetToDraftEnabled() {
		// Setting to draft and cancelling are both limited to administrators or accounting.
		return administrator || accounting;
	}
	
	@Override
	public boolean isCanceledEnabled() {
		return administrator || accounting;
	}
	
	public boolean isUnconditionalWaiverVisible() {
		// Always visible to administrators; otherwise only after approval with a balance of
		// exactly zero, for example 2500 due and 2500 paid.
		return isAdministrator()
				|| (approvalStatus.isApproved() && (getVendorPayAppBalAmt() == 0));
	}
	
	@Override
	protected void doInitialize() {
		// New documents start as pay forms with an open waiver.
		formType = FormType.VendorPayApp;
		waiverStatus = LienWaiver.WaiverStatus.Open;
	}
	
	// fields

	@Override
	public ReferenceKeys getApprovalForm() {
		// The purchase form type selects the purchase approval form; any other value selects the
		// pay app form.
		switch( formType ) {
			case VendorPurApp:
				return ReferenceKeys.Approval_PaymentDB_VendorPurchaseApp;
				
			default:
				return ReferenceKeys.Approval_PaymentDB_VendorPayApp;
		}
	}
	
	public String getVendorPayAppNo() {
		return vendorPayAppNo;
	}
	
	public void setVendorPayAppNo(String vendorPayAppNo) {
		this.vendorPayAppNo = vendorPayAppNo;
	}
	
	public String getOwnerBillingPeriod() {
		return ownerBillingPeriod;
	}
	
	public void setOwnerBillingPeriod(String ownerBillingPeriod) {
		this.ownerBillingPeriod = ownerBillingPeriod;
	}
	
	public Date getVendorPayAppPeriodDate() {
		return vendorPayAppPeriodDate;
	}
	
	public void setVendorPayAppPeriodDate(Date vendorPayAppPeriodDate) {
		this.vendorPayAppPeriodDate = vendorPayAppPeriodDate;
	}
	
	public String getVendorContractDocId() {
		return vendorContractDocId;
	}
	
	public void setVendorContractDocId(String vendorContractDocId) {
		this.vendorContractDocId = vendorContractDocId;
	}
	
	public boolean isRetainBilling() {
		return retainBilling;
	}
	
	public void setRetainBilling(boolean retainBilling) {
		this.retainBilling = retainBilling;
	}
	
	public boolean isContractUnion() {
		return contractUnion;
	}
	
	public void setContractUnion(boolean contractUnion) {
		this.contractUnion = contractUnion;
	}
	
	public boolean isJointCheck() {
		return jointCheck;
	}
	
	public void setJointCheck(boolean jointCheck) {
		this.jointCheck = jointCheck;
	}
	
	public double getContractTotal() {
		return contractTotal;
	}
	
	public void setContractTotal(double contractTotal) {
		this.contractTotal = contractTotal;
	}
	
	public double getChgOrderTotal() {
		return chgOrderTotal;
	}
	
	public void setChgOrderTotal(double chgOrderTotal) {
		this.chgOrderTotal = chgOrderTotal;
	}
	
	public double getContractSum() {
		return contractSum;
	}
	
	public void setContractSum(double contractSum) {
		this.contractSum = contractSum;
	}
	
	public double getCompleteTotal() {
		return completeTotal;
	}
	
	public void setCompleteTotal(double completeTotal) {
		this.completeTotal = completeTotal;
	}
	
	public double getCompletePercent() {
		return completePercent;
	}
	
	public void setCompletePercent(double completePercent) {
		this.completePercent = completePercent;
	}
	
	public double getRetainWorkTotal() {
		return retainWorkTotal;
	}
	
	public void setRetainWorkTotal(double retainWorkTotal) {
		this.retainWorkTotal = retainWorkTotal;
	}
	
	public double getRetainMaterialTotal() {
		return retainMaterialTotal;
	}
	
	public void setRetainMaterialTotal(double retainMaterialTotal) {
		this.retainMaterialTotal = retainMaterialTotal;
	}
	
	public double getRetainPaid() {
		return retainPaid;
	}
	
	public void setRetainPaid(double retainPaid) {
		this.retainPaid = retainPaid;
	}
	
	public double getRetainTotal() {
		return retainTotal;
	}
	
	public void setRetainTotal(double retainTotal) {
		this.retainTotal = retainTotal;
	}
	
	public double getEarnedTotal() {
		return earnedTotal;
	}
	
	public void setEarnedTotal(double earnedTotal) {
		this.earnedTotal = earnedTotal;
	}
	
	public double getPreviousTotal() {
		return previousTotal;
	}
	
	public void setPreviousTotal(double previousTotal) {
		this.previousTotal = previousTotal;
	}
	
	public double getCurrentPayment() {
		return currentPayment;
	}
	
	public void setCurrentPayment(double currentPayment) {
		this.currentPayment = currentPayment;
	}
	
	public double getBalanceToFinish() {
		return balanceToFinish;
	}
	
	public void setBalanceToFinish(double balanceToFinish) {
		this.balanceToFinish = balanceToFinish;
	}
	
	public double getPayappPreviousWorkAmt() {
		return payappPreviousWorkAmt;
	}
	
	public void setPayappPreviousWorkAmt(double payappPreviousWorkAmt) {
		this.payappPreviousWorkAmt = payappPreviousWorkAmt;
	}
	
	public double getPayappWorkAmt() {
		return payappWorkAmt;
	}
	
	public void setPayappWorkAmt(double payappWorkAmt) {
		this.payappWorkAmt = payappWorkAmt;
	}
	
	public double getPayappMatAmt() {
		return payappMatAmt;
	}
	
	public void setPayappMatAmt(double payappMatAmt) {
		this.payappMatAmt = payappMatAmt;
	}
	
	public double getVendorPayAppPaidAmt() {
		return vendorPayAppPaidAmt;
	}
	
	public void setVendorPayAppPaidAmt(double vendorPayAppPaidAmt) {
		this.vendorPayAppPaidAmt = vendorPayAppPaidAmt;
	}
	
	public String getContractInvoicingTerms() {
		return contractInvoicingTerms;
	}
	
	public void setContractInvoicingTerms(String contractInvoicingTerms) {
		this.contractInvoicingTerms = contractInvoicingTerms;
	}
	
	@Override
	public ApprovalStatus getApprovalStatus() {
		return approvalStatus;
	}
	
	@Override
	public void setApprovalStatus(ApprovalStatus approvalStatus) {
		this.approvalStatus = approvalStatus;
	}
	
	public String getSignStatus() {
		return signStatus;
	}
	
	public void setSignStatus(String signStatus) {
		this.signStatus = signStatus;
	}
	
	public String getDocuSignStatus() {
		return docuSignStatus;
	}
	
	public void setDocuSignStatus(String docuSignStatus) {
		this.docuSignStatus = docuSignStatus;
	}
	
	public double getVendorPayAppAmt() {
		return vendorPayAppAmt;
	}
	
	public void setVendorPayAppAmt(double vendorPayAppAmt) {
		this.vendorPayAppAmt = vendorPayAppAmt;
	}
	
	public double getVendorPayAppRetainedAmt() {
		return vendorPayAppRetainedAmt;
	}
	
	public void setVendorPayAppRetainedAmt(double vendorPayAppRetainedAmt) {
		this.vendorPayAppRetainedAmt = vendorPayAppRetainedAmt;
	}
	
	public String getVendorContractNo() {
		return vendorContractNo;
	}
	
	public void setVendorContractNo(String vendorContractNo) {
		this.vendorContractNo = vendorContractNo;
	}
	
	public String getVendorName() {
		return vendorName;
	}
	
	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}
	
	public String getVendorNo() {
		return vendorNo;
	}
	
	public void setVendorNo(String vendorNo) {
		this.vendorNo = vendorNo;
	}
	
	public String getContractInvoicingProcedure() {
		return contractInvoicingProcedure;
	}
	
	public void setContractInvoicingProcedure(String contractInvoicingProcedure) {
		this.contractInvoicingProcedure = contractInvoicingProcedure;
	}
	
	public String getOwnerName() {
		return ownerName;
	}
	
	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}
	
	public String getOwnerDocId() {
		return ownerDocId;
	}
	
	public void setOwnerDocId(String ownerDocId) {
		this.ownerDocId = ownerDocId;
	}
	
	public String getCustomerNo() {
		return customerNo;
	}
	
	public void setCustomerNo(String customerNo) {
		this.customerNo = customerNo;
	}
	
	public String getOwnerSummaryDocId() {
		return ownerSummaryDocId;
	}
	
	public void setOwnerSummaryDocId(String ownerSummaryDocId) {
		this.ownerSummaryDocId = ownerSummaryDocId;
	}
	
	public String getVendorContractSection() {
		return vendorContractSection;
	}
	
	public void setVendorContractSection(String vendorContractSection) {
		this.vendorContractSection = vendorContractSection;
	}
	
	public String getVendorPhone() {
		return vendorPhone;
	}
	
	public void setVendorPhone(String vendorPhone) {
		this.vendorPhone = vendorPhone;
	}
	
	public String getVendorDocId() {
		return vendorDocId;
	}
	
	public void setVendorDocId(String vendorDocId) {
		this.vendorDocId = vendorDocId;
	}
	
	public String getVendorChgOrderNo() {
		return vendorChgOrderNo;
	}
	
	public void setVendorChgOrderNo(String vendorChgOrderNo) {
		this.vendorChgOrderNo = vendorChgOrderNo;
	}
	
	public String getOwnerBillingPeriodDocId() {
		return ownerBillingPeriodDocId;
	}
	
	public void setOwnerBillingPeriodDocId(String ownerBillingPeriodDocId) {
		this.ownerBillingPeriodDocId = ownerBillingPeriodDocId;
	}
	
	public String getPostingError() {
		return postingError;
	}
	
	public void setPostingError(String postingError) {
		this.postingError = postingError;
	}
	
	public String getInvoiceNo() {
		return invoiceNo;
	}
	
	public void setInvoiceNo(String invoiceNo) {
		this.invoiceNo = invoiceNo;
	}
	
	public String getCheckNo() {
		return checkNo;
	}
	
	public void setCheckNo(String checkNo) {
		this.checkNo = checkNo;
	}
	
	public Date getCheckDate() {
		return checkDate;
	}
	
	public void setCheckDate(Date checkDate) {
		this.checkDate = checkDate;
	}
	
	public String getVendorContractName() {
		return vendorContractName;
	}
	
	public void setVendorContractName(String vendorContractName) {
		this.vendorContractName = vendorContractName;
	}
	
	public boolean isUnionLabor() {
		return unionLabor;
	}
	
	public void setUnionLabor(boolean unionLabor) {
		this.unionLabor = unionLabor;
	}
	
	public String getBatchNo() {
		return batchNo;
	}
	
	public void setBatchNo(String batchNo) {
		this.batchNo = batchNo;
	}
	
	public String getPostingBatch() {
		return postingBatch;
	}
	
	public void setPostingBatch(String postingBatch) {
		this.postingBatch = postingBatch;
	}
	
	public Date getPostingTime() {
		return postingTime;
	}
	
	public void setPostingTime(Date postingTime) {
		this.postingTime = postingTime;
	}
	
	public Date getWaiverDate() {
		return waiverDate;
	}
	
	public void setWaiverDate(Date waiverDate) {
		this.waiverDate = waiverDate;
	}
	
	public String getWaiverComment() {
		return waiverComment;
	}
	
	public void setWaiverComment(String waiverComment) {
		this.waiverComment = waiverComment;
	}
	
	public LienWaiver.WaiverStatus getWaiverStatus() {
		return waiverStatus;
	}
	
	public void setWaiverStatus(LienWaiver.WaiverStatus waiverStatus) {
		this.waiverStatus = waiverStatus;
	}
	
	public String getWaiverType() {
		return waiverType;
	}
	
	public void setWaiverType(String waiverType) {
		this.waiverType = waiverType;
	}
	
	public boolean isWaiverProblem() {
		return waiverProblem;
	}
	
	public void setWaiverProblem(boolean waiverProblem) {
		this.waiverProblem = waiverProblem;
	}
	
	public String getSubmitted() {
		return submitted;
	}
	
	public void setSubmitted(String submitted) {
		this.submitted = submitted;
	}
	
	public FileAttachment getPayAppAttachments() {
		return payAppAttachments;
	}
	
	public void setPayAppAttachments(FileAttachment payAppAttachments) {
		this.payAppAttachments = payAppAttachments;
	}
	
	public List<FileDownload> getPayAppAttachmentList() {
		return payAppAttachmentList;
	}
	
	public void setPayAppAttachmentList(List<FileDownload> payAppAttachmentList) {
		this.payAppAttachmentList = payAppAttachmentList;
	}
	
	public String getPayAppSignComments() {
		return payAppSignComments;
	}
	
	public void setPayAppSignComments(String payAppSignComments) {
		this.payAppSignComments = payAppSignComments;
	}
	
	public FileAttachment getScannedWaivers() {
		return scannedWaivers;
	}
	
	public void setScannedWaivers(FileAttachment scannedWaivers) {
		this.scannedWaivers = scannedWaivers;
	}
	
	public List<FileDownload> getScannedWaiverList() {
		return scannedWaiverList;
	}
	
	public void setScannedWaiverList(List<FileDownload> scannedWaiverList) {
		this.scannedWaiverList = scannedWaiverList;
	}
	
	public String getWaiverSignComments() {
		return waiverSignComments;
	}
	
	public void setWaiverSignComments(String waiverSignComments) {
		this.waiverSignComments = waiverSignComments;
	}
	
	public FileAttachment getScannedWaiversUnconditional() {
		return scannedWaiversUnconditional;
	}
	
	public void setScannedWaiversUnconditional(FileAttachment scannedWaiversUnconditional) {
		this.scannedWaiversUnconditional = scannedWaiversUnconditional;
	}
	
	public List<FileDownload> getScannedWaiverUnconditionalList() {
		return scannedWaiverUnconditionalList;
	}
	
	public void setScannedWaiverUnconditionalList(List<FileDownload> scannedWaiverUnconditionalList) {
		this.scannedWaiverUnconditionalList = scannedWaiverUnconditionalList;
	}
	
	public double getSubValueContractTotal() {
		return subValueContractTotal;
	}
	
	public void setSubValueContractTotal(double subValueContractTotal) {
		this.subValueContractTotal = subValueContractTotal;
	}
	
	public double getSubValueLowerTotal() {
		return subValueLowerTotal;
	}
	
	public void setSubValueLowerTotal(double subValueLowerTotal) {
		this.subValueLowerTotal = subValueLowerTotal;
	}
	
	public double getSubPrevContractTotal() {
		return subPrevContractTotal;
	}
	
	public void setSubPrevContractTotal(double subPrevContractTotal) {
		this.subPrevContractTotal = subPrevContractTotal;
	}
	
	public double getSubPrevLowerTotal() {
		return subPrevLowerTotal;
	}
	
	public void setSubPrevLowerTotal(double subPrevLowerTotal) {
		this.subPrevLowerTotal = subPrevLowerTotal;
	}
	
	public double getSubRequestContractTotal() {
		return subRequestContractTotal;
	}
	
	public void setSubRequestContractTotal(double subRequestContractTotal) {
		this.subRequestContractTotal = subRequestContractTotal;
	}
	
	public double getSubRequestLowerTotal() {
		return subRequestLowerTotal;
	}
	
	public void setSubRequestLowerTotal(double subRequestLowerTotal) {
		this.subRequestLowerTotal = subRequestLowerTotal;
	}
	
	public double getSubRequestContractTotalRequested() {
		return subRequestContractTotalRequested;
	}
	
	public void setSubRequestContractTotalRequested(double subRequestContractTotalRequested) {
		this.subRequestContractTotalRequested = subRequestContractTotalRequested;
	}
	
	public double getSubRequestLowerTotalRequested() {
		return subRequestLowerTotalRequested;
	}
	
	public void setSubRequestLowerTotalRequested(double subRequestLowerTotalRequested) {
		this.subRequestLowerTotalRequested = subRequestLowerTotalRequested;
	}
	
	public double getSubRequestContractPercent() {
		return subRequestContractPercent;
	}
	
	public void setSubRequestContractPercent(double subRequestContractPercent) {
		this.subRequestContractPercent = subRequestContractPercent;
	}
	
	public double getSubRequestLowerPercent() {
		return subRequestLowerPercent;
	}
	
	public void setSubRequestLowerPercent(double subRequestLowerPercent) {
		this.subRequestLowerPercent = subRequestLowerPercent;
	}
	
	public double getSubFinishContractTotal() {
		return subFinishContractTotal;
	}
	
	public void setSubFinishContractTotal(double subFinishContractTotal) {
		this.subFinishContractTotal = subFinishContractTotal;
	}
	
	public double getSubFinishLowerTotal() {
		return subFinishLowerTotal;
	}
	
	public void setSubFinishLowerTotal(double subFinishLowerTotal) {
		this.subFinishLowerTotal = subFinishLowerTotal;
	}
	
	public boolean isBillThruConfirm() {
		return billThruConfirm;
	}
	
	public void setBillThruConfirm(boolean billThruConfirm) {
		this.billThruConfirm = billThruConfirm;
	}
	
	public String getBillThruConfirmBy() {
		return billThruConfirmBy;
	}
	
	public void setBillThruConfirmBy(String billThruConfirmBy) {
		this.billThruConfirmBy = billThruConfirmBy;
	}
	
	public Date getBillThruConfirmOn() {
		return billThruConfirmOn;
	}
	
	public void setBillThruConfirmOn(Date billThruConfirmOn) {
		this.billThruConfirmOn = billThruConfirmOn;
	}
	
	public boolean isEarlyPay() {
		return earlyPay;
	}
	
	public void setEarlyPay(boolean earlyPay) {
		this.earlyPay = earlyPay;
	}
	
	public boolean isEarlyPayEnrolled() {
		return earlyPayEnrolled;
	}
	
	public void setEarlyPayEnrolled(boolean earlyPayEnrolled) {
		this.earlyPayEnrolled = earlyPayEnrolled;
	}
	
	public boolean isEarlyPayInterest() {
		return earlyPayInterest;
	}
	
	public void setEarlyPayInterest(boolean earlyPayInterest) {
		this.earlyPayInterest = earlyPayInterest;
	}
	
	public String getPayAppSubmitter() {
		return payAppSubmitter;
	}
	
	public void setPayAppSubmitter(String payAppSubmitter) {
		this.payAppSubmitter = payAppSubmitter;
	}
	
	public String getPayAppSignStatus() {
		return payAppSignStatus;
	}
	
	public void setPayAppSignStatus(String payAppSignStatus) {
		this.payAppSignStatus = payAppSignStatus;
	}
	
	public String getPayAppSignEnvelopeId() {
		return payAppSignEnvelopeId;
	}
	
	public void setPayAppSignEnvelopeId(String payAppSignEnvelopeId) {
		this.payAppSignEnvelopeId = payAppSignEnvelopeId;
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
	    // Submission time, kept with its time of day by the date-time converter.
	    return this.submitOn;
  }
	
	@Override
	public void setSubmitOn(Date submitOn) {
	    this.submitOn = submitOn;
  }
	
	@Override
	public List<String> getNotifyList() {
		// Names stored in the "Notify" item.
		return notifyList;
	}
	
	@Override
	public void setNotifyList(List<String> notifyList) {
		this.notifyList = notifyList;
	}
	
	public boolean isAccessBillingDateEditor() {
		return accessBillingDateEditor;
	}
	
	public void setAccessBillingDateEditor(boolean accessBillingDateEditor) {
		this.accessBillingDateEditor = accessBillingDateEditor;
	}
	
	public boolean isAdministrator() {
		return administrator;
	}
	
	public void setAdministrator(boolean administrator) {
		this.administrator = administrator;
	}
	
	public boolean isAccounting() {
		return accounting;
	}
	
	public void setAccounting(boolean accounting) {
		this.accounting = accounting;
	}
	
	public boolean isAllowPostingStatus() {
		return allowPostingStatus;
	}
	
	public void setAllowPostingStatus(boolean allowPostingStatus) {
		this.allowPostingStatus = allowPostingStatus;
	}
	
	public boolean isAccessLienWaiverEditor() {
		return accessLienWaiverEditor;
	}
	
	public void setAccessLienWaiverEditor(boolean accessLienWaiverEditor) {
		this.accessLienWaiverEditor = accessLienWaiverEditor;
	}
	
	public boolean isAllowAttachment() {
		return allowAttachment;
	}
	
	public void setAllowAttachment(boolean allowAttachment) {
		this.allowAttachment = allowAttachment;
	}
	
	public boolean isAllowAddInvoice() {
		return allowAddInvoice;
	}
	
	public void setAllowAddInvoice(boolean allowAddInvoice) {
		this.allowAddInvoice = allowAddInvoice;
	}
	
	// No setter exists; the value comes only from doLoadDocument or doInitialize.
	public FormType getFormType() {
		return formType;
	}
	
	public List<ChangeOrder> getChangeOrderList() {
		return changeOrderList;
	}
	
	public void setChangeOrderList(List<ChangeOrder> changeOrderList) {
		this.changeOrderList = changeOrderList;
	}
	
	// One change order held in three parallel text items, "ChangeOrderNos", "ChangeOrderDates" and
	// "ChangeOrderAmts", matched by index.
	public static class ChangeOrder implements Serializable {
		
		private static final long serialVersionUID = 1L;
		
		private String chgOrderNo;
		private Date chgOrderDate;
		private double chgOrderAmount;
		
		/**
		 * Text form of dates in the "ChangeOrderDates" item, read in get and written in
		 * writeToDocument.
		 */
		private static final String DATE_FORMAT = "MM/dd/yyyy";
		/**
		 * Positive amounts read as "$1,234.50" and negative ones in parentheses, so -250 is
		 * written as "($250.00)" and parses back to -250.0.
		 */
		private static final String AMT_FORMAT = "$#,##0.00;($#,##0.00)";
		
		@Deprecated
		public ChangeOrder() {
		}
		
		public static List<ChangeOrder> get(org.garvovo.domino.@NonNull Document doc) {
			// The number list sets the count; a missing or unparsable date becomes null and a
			// missing or unparsable amount 0.0, with the index error caught like any parse error.
			List<ChangeOrder> chgOrderList = new ArrayList<>();
			
			List<String> changeOrderNoList = NullUtil.getItemValues(doc, "ChangeOrderNos", String.class);
			List<String> changeOrderDateList = NullUtil.getItemValues(doc, "ChangeOrderDates", String.class);
			List<String> changeOrderAmtList = NullUtil.getItemValues(doc, "ChangeOrderAmts", String.class);
			
			DateTimeFormatter dtFormatter = DateTimeFormatter.ofPattern(DATE_FORMAT);
			DecimalFormat dFormatter = new DecimalFormat(AMT_FORMAT);
			
			int i = 0;
			
			for( String chgOrderNo : changeOrderNoList ) {
				ChangeOrder chgOrder = new ChangeOrder();
				chgOrder.chgOrderNo = chgOrderNo;
				
				try {
					String chgOrderDateText = NullUtil.toString(changeOrderDateList.get(i));
					LocalDate dateTime = dtFormatter.parse(chgOrderDateText, LocalDate::from);
					// A parsed date is taken as the start of that day in the default zone, the
					// same zone writeToDocument uses to format it back.
					chgOrder.chgOrderDate = Date.from(dateTime.atStartOfDay(NullUtil.DEFAULT_ZONEID).toInstant());
					
				} catch(Exception e) {
					chgOrder.chgOrderDate = null;
				}
				
				try {
					String chgOrderAmtText = changeOrderAmtList.get(i);
					chgOrder.chgOrderAmount = dFormatter.parse(chgOrderAmtText).doubleValue();
					
				} catch(Exception e) {
					chgOrder.chgOrderAmount = 0.0;
				}
				
				chgOrderList.add(chgOrder);
				
				++i;
			}
			
			return chgOrderList;
		}
		
		/**
		 * Rebuilds all three items in full from the list, so any entry removed from the list is
		 * removed from the document.
		 */
		public static void writeToDocument(org.garvovo.domino.Document doc, List<ChangeOrder> chgOrderList) {
			List<String> chgOrderNoList = new ArrayList<>();
			List<String> chgOrderDateList = new ArrayList<>();
			List<String> chgOrderAmtList = new ArrayList<>();
			
			DateTimeFormatter dtFormatter = DateTimeFormatter.ofPattern(DATE_FORMAT);
			DecimalFormat dFormatter = new DecimalFormat(AMT_FORMAT);
			
			for( ChangeOrder chgOrder : chgOrderList ) {
				chgOrderNoList.add(chgOrder.getChgOrderNo());
				
				if( chgOrder.getChgOrderDate() == null ) {
					// A null date is written as an empty string, which get reads back as a null
					// date.
					chgOrderDateList.add("");
				} else {
					LocalDateTime localDate = chgOrder.getChgOrderDate().toInstant().atZone(NullUtil.DEFAULT_ZONEID).toLocalDateTime();
					
					chgOrderDateList.add(dtFormatter.format(localDate));
				}
				chgOrderAmtList.add(dFormatter.format(chgOrder.getChgOrderAmount()));
			}
			
			doc.replaceItemValue("ChangeOrderNos", chgOrderNoList);
			doc.replaceItemValue("ChangeOrderDates", chgOrderDateList);
			doc.replaceItemValue("ChangeOrderAmts", chgOrderAmtList);
		}
		
		public String getChgOrderNo() {
			return chgOrderNo;
		}
		
		public Date getChgOrderDate() {
			return chgOrderDate;
		}
		
		public double getChgOrderAmount() {
			return chgOrderAmount;
		}
		
	}
	
	// Constant names match the stored form names exactly, so doLoadDocument can map the "Form"
	// item with valueOf.
	public static enum FormType {
		VendorPayApp,
		VendorPurApp,
	}
}
