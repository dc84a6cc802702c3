/*
 * Maps each known form name to the Java class that models it, and resolves documents and strings
 * to those keys. Each constant stores a class, and getFormName returns that class's simple name,
 * which serves as the form name when matching. getValue accepts a FormKey, a constant name or a
 * form name, trying the constant names first and then scanning the class names. getFormKey reads
 * the Form item of a document through getFormName(Document) and passes it to getValue. Several
 * constants share a class, so a document with that form name resolves to just one of them.
 */
package net.pribeno.endeavour60.commons;

import net.pribeno.endeavour60.forms.ActionItem;
import net.pribeno.endeavour60.forms.ActionItemComment;
import net.pribeno.endeavour60.forms.Announcement;
import net.pribeno.endeavour60.forms.ApprovalHistory;
import net.pribeno.endeavour60.forms.BackCharge;
import net.pribeno.endeavour60.forms.BackChargeItem;
import net.pribeno.endeavour60.forms.Batch;
import net.pribeno.endeavour60.forms.BatchEmpExp;
import net.pribeno.endeavour60.forms.CCR;
import net.pribeno.endeavour60.forms.CCStatement;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.forms.CMSReadOnlyDocument;
import net.pribeno.endeavour60.forms.CheckBox;
import net.pribeno.endeavour60.forms.CheckRequest;
import net.pribeno.endeavour60.forms.Claim;
import net.pribeno.endeavour60.forms.CloseOutHistory;
import net.pribeno.endeavour60.forms.Comments;
import net.pribeno.endeavour60.forms.Contact;
import net.pribeno.endeavour60.forms.Contact_Entry;
import net.pribeno.endeavour60.forms.Contract;
import net.pribeno.endeavour60.forms.CostCodedItem;
import net.pribeno.endeavour60.forms.CreditCardCharge;
import net.pribeno.endeavour60.forms.CreditCardHeader;
import net.pribeno.endeavour60.forms.DailyDiary;
import net.pribeno.endeavour60.forms.DailyDiary_Totals;
import net.pribeno.endeavour60.forms.DiarySummary;
import net.pribeno.endeavour60.forms.Documentation;
import net.pribeno.endeavour60.forms.Employee;
import net.pribeno.endeavour60.forms.EmployeeCheckRequest;
import net.pribeno.endeavour60.forms.ExpeditingItem;
import net.pribeno.endeavour60.forms.ExpeditingStatus;
import net.pribeno.endeavour60.forms.ExpenseItem;
import net.pribeno.endeavour60.forms.FieldAuthorization;
import net.pribeno.endeavour60.forms.FieldAuthorization_Items;
import net.pribeno.endeavour60.forms.FileDownload;
import net.pribeno.endeavour60.forms.FormAction;
import net.pribeno.endeavour60.forms.GenericDocument;
import net.pribeno.endeavour60.forms.InjuryProperty;
import net.pribeno.endeavour60.forms.Invoice;
import net.pribeno.endeavour60.forms.InvoiceList;
import net.pribeno.endeavour60.forms.LibraryDocument;
import net.pribeno.endeavour60.forms.LienWaiver;
import net.pribeno.endeavour60.forms.Location;
import net.pribeno.endeavour60.forms.Meeting;
import net.pribeno.endeavour60.forms.MonthlyReport;
import net.pribeno.endeavour60.forms.Notice;
import net.pribeno.endeavour60.forms.OpenMeetingItem;
import net.pribeno.endeavour60.forms.OrganizationTeam;
import net.pribeno.endeavour60.forms.OrganizationTeamMember;
import net.pribeno.endeavour60.forms.OwnerContract;
import net.pribeno.endeavour60.forms.PCO;
import net.pribeno.endeavour60.forms.PaymentInvoiceDetail;
import net.pribeno.endeavour60.forms.PrintReport;
import net.pribeno.endeavour60.forms.ProjectProfile;
import net.pribeno.endeavour60.forms.ProjectTeamMember;
import net.pribeno.endeavour60.forms.PurchaseOrder;
import net.pribeno.endeavour60.forms.PurchaseOrderItem;
import net.pribeno.endeavour60.forms.PurchaseOrderItemList;
import net.pribeno.endeavour60.forms.PurchasePayment;
import net.pribeno.endeavour60.forms.RFI;
import net.pribeno.endeavour60.forms.Reference;
import net.pribeno.endeavour60.forms.RequiredItem;
import net.pribeno.endeavour60.forms.SafetyInspection;
import net.pribeno.endeavour60.forms.SafetyViolation;
import net.pribeno.endeavour60.forms.Schedule;
import net.pribeno.endeavour60.forms.SignedContract;
import net.pribeno.endeavour60.forms.SortForms;
import net.pribeno.endeavour60.forms.Status;
import net.pribeno.endeavour60.forms.SubInsurance;
import net.pribeno.endeavour60.forms.TMJournal;
import net.pribeno.endeavour60.forms.TMJournalItem;
import net.pribeno.endeavour60.forms.TMJournalItemList;
import net.pribeno.endeavour60.forms.Task;
import net.pribeno.endeavour60.forms.TeleComm;
import net.pribeno.endeavour60.forms.TeleComm_CopyTo;
import net.pribeno.endeavour60.forms.TransItem;
import net.pribeno.endeavour60.forms.UnstartedTask;
import net.pribeno.endeavour60.forms.VendorContract;
import net.pribeno.endeavour60.forms.VendorContract_Scope;
import net.pribeno.endeavour60.forms.VendorPayApp;
import net.pribeno.endeavour60.forms.WorkOrder;
import net.pribeno.endeavour60.forms.payapp.ContinuationItem;
import net.pribeno.endeavour60.forms.payapp.SwornItem;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.garvovo.domino.Document;

public enum FormKey {
	ACTIONITEM(ActionItem.class),
	ACTIONITEMCOMMENT(ActionItemComment.class),
	ANNOUNCEMENT(Announcement.class),
	APPROVALHISTORY(ApprovalHistory.class),
	BACKCHARGE(BackCharge.class),
	BACKCHARGEITEM(BackChargeItem.class),
	BATCH(Batch.class),
	BATCHEMPEXP(BatchEmpExp.class),
	CCR(CCR.class),
	CCSTATEMENT(CCStatement.class),
	CHECKBOX(CheckBox.class),
	CHECKREQUEST(CheckRequest.class),
	CLAIM(Claim.class),
	CLOSEOUTHISTORY(CloseOutHistory.class),
	CMSDOCUMENT(CMSDocument.class),
	CMSDOCUMENTUTIL(CMSDocumentUtil.class),
	CMSREADONLYDOCUMENT(CMSReadOnlyDocument.class),
	COMMENTS(Comments.class),
	CONTACT_ENTRY(Contact_Entry.class),
	CONTACT(Contact.class),
	CONTINUATIONITEM(ContinuationItem.class),
	CONTRACT(Contract.class),
	COSTCODEDITEM(CostCodedItem.class),
	CREDITCARDCHARGE(CreditCardCharge.class),
	CREDITCARDHEADER(CreditCardHeader.class),
	DAILYDIARY_TOTALS(DailyDiary_Totals.class),
	DAILYDIARY(DailyDiary.class),
	DIARYSUMMARY(DiarySummary.class),
	DOCUMENTATION(Documentation.class),
	EMPLOYEE(Employee.class),
	EMPLOYEECHECKREQUEST(EmployeeCheckRequest.class),
	EXPEDITINGITEM(ExpeditingItem.class),
	EXPEDITINGSTATUS(ExpeditingStatus.class),
	EXPENSEITEM(ExpenseItem.class),
	FIELDAUTHORIZATION_ITEMS(FieldAuthorization_Items.class),
	FIELDAUTHORIZATION(FieldAuthorization.class),
	FILEDOWNLOAD(FileDownload.class),
	FORMACTION(FormAction.class),
	GENERICDOCUMENT(GenericDocument.class),
	INJURYPROPERTY(InjuryProperty.class),
	INVOICE(Invoice.class),
	INVOICELIST(InvoiceList.class),
	LIBRARYDOCUMENT(LibraryDocument.class),
	LIENWAIVER(LienWaiver.class),
	LOCATION(Location.class),
	MEETING(Meeting.class),
	MONTHLYREPORT(MonthlyReport.class),
	NOTICE(Notice.class),
	OPENMEETINGITEM(OpenMeetingItem.class),
	ORGANIZATIONTEAM(OrganizationTeam.class),
	ORGANIZATIONTEAMMEMBER(OrganizationTeamMember.class),
	OWNERCONTRACT(OwnerContract.class),
	/**
	 * PAYMENT, VENDORPAYAPP and VENDORPURAPP all map to VendorPayApp and all return VendorPayApp
	 * from getFormName, but a key with that form name resolves to only one of them.
	 */
	PAYMENT(VendorPayApp.class),
	/**
	 * Its class is the payapp Invoice, whose simple name Invoice already matches INVOICE, so
	 * getValue reaches this constant only through its constant name or the constant itself.
	 */
	PAYMENTINVOICE(net.pribeno.endeavour60.forms.payapp.Invoice.class),
	PAYMENTINVOICEDETAIL(PaymentInvoiceDetail.class),
	/**
	 * The constant name differs from the class name: the key PCC finds it directly, and PCO finds
	 * it only through the class-name scan in getValue.
	 */
	PCC(PCO.class),
	PRINTREPORT(PrintReport.class),
	PROJECTPROFILE(ProjectProfile.class),
	PROJECTTEAMMEMBER(ProjectTeamMember.class),
	PURCHASEORDER(PurchaseOrder.class),
	PURCHASEORDERITEM(PurchaseOrderItem.class),
	PURCHASEORDERITEMLIST(PurchaseOrderItemList.class),
	PURCHASEPAYMENT(PurchasePayment.class),
	REFERENCE(Reference.class),
	REQUIREDITEM(RequiredItem.class),
	RFI(RFI.class),
	SAFETYINSPECTION(SafetyInspection.class),
	SAFETYVIOLATION(SafetyViolation.class),
	SCHEDULE(Schedule.class),
	SIGNEDCONTRACT(SignedContract.class),
	SORTFORMS(SortForms.class),
	STATUS(Status.class),
	SUBINSURANCE(SubInsurance.class),
	SWORNITEM(SwornItem.class),
	TASK(Task.class),
	TELECOMM_COPYTO(TeleComm_CopyTo.class),
	TELECOMM(TeleComm.class),
	TMJOURNAL(TMJournal.class),
	TMJOURNALITEM(TMJournalItem.class),
	TMJOURNALITEMLIST(TMJournalItemList.class),
	TRANSITEM(TransItem.class),
	UNSTARTEDTASK(UnstartedTask.class),
	VENDORPAYAPP(VendorPayApp.class),
	VENDORPURAPP(VendorPayApp.class),
	/**
	 * No constant is spelled VendorContract_Scope, so that form name is resolved only by the
	 * class-name scan.
	 */
	VENDORCONTRACTSCOPE(VendorContract_Scope.class),
	VENDORCONTRACT(VendorContract.class),
	WORKORDER(WorkOrder.class);

	/**
	 * Every constant passes a class literal, so this is never null.
	 */
	private final Class<?> _type;

	private FormKey(final Class<?> type) {
		this._type = type;
	}

	public Class<?> getType() {
		return this._type;
	}

	/**
	 * Simple name without package, so classes with the same simple name in different packages give
	 * the same form name, as INVOICE and PAYMENTINVOICE do.
	 */
	public String getFormName() {
		return getType().getSimpleName();
	}

	/**
	 * Performs a case insensitive lookup
	 * 
	 * @param key The key used to get the value
	 * @return The value of this object, or null if not valid
	 */
	public static FormKey getValue(Object key) {
		// A null key gives null instead of throwing.
		if (null == key) {
			return null;
		}
		if (key instanceof FormKey) {
			return (FormKey) key;
		}
		// The key is converted to a string through EndeavourStrings.getUpperCase, so keys that are
		// not strings are matched by their converted value; a blank result gives null.
		String ucKey = EndeavourStrings.getUpperCase(key);
		if (EndeavourStrings.isBlank(ucKey)) {
			return null;
		}
		try {
			// valueOf throws IllegalArgumentException when no constant has exactly that name; the
			// catch turns the failure into a fall-through to the scan below, and valueOf itself
			// never returns null.
			FormKey result = FormKey.valueOf(ucKey);
			if (null != result) {
				return result;
			}
		} catch (Exception e) {
			// Likely just invalid
		}

		// The scan runs in declaration order and ignores case, so the first constant whose class
		// name matches wins. Example: vendorcontract_scope fails valueOf, then matches
		// VENDORCONTRACTSCOPE through the class VendorContract_Scope.
		for (FormKey result : FormKey.values()) {
			if (result.getFormName().equalsIgnoreCase(ucKey)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Reads the Form item of a document. A null document throws, while a failing read is logged
	 * and returns an empty string, so callers get a string instead of an exception.
	 */
	public static String getFormName(Document source) {
		if (null == source) {
			throw new NullPointerException("source is null");
		}
		try {
			return source.getItemValueString("Form");
		} catch (Exception e) {
			EndeavourUtil.logException(e);
		}
		return "";
	}

	/**
	 * A document whose Form item names a constant or a form class gives that key; any other value,
	 * including the empty string returned after a failed read, gives null, because no constant or
	 * class name is empty.
	 */
	public static FormKey getFormKey(Document source) {
		return getValue(getFormName(source));
	}
}
