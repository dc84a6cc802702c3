/*
 * Models an employee check request stored in the EMPEXP database, together with the expense items
 * whose sum is its amount. Loading reads the document items and then fills the item list lazily
 * through getExpenseItemList. For a request without items, that method builds them: deposits,
 * deposit returns or monthly amounts from the lease for a living expense, or one item for the
 * remaining auto allowance. The save hooks validate employee, lease, monthly duplicates, invoice
 * number and the auto limit (doSaveValidation) and write the fields (doSaveNewDocument for a new
 * document, doSaveDocument otherwise), and postSaveDocument closes the lease after a final living
 * request. Submission runs doSubmitValidation, and final approval and updateDependants stamp the
 * invoice number and status onto every item linked to this request.
 */
package net.pribeno.endeavour60.forms;

import io.swagger.v3.oas.annotations.Hidden;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccess;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.References;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.annotations.EditAccessSignifier;
import net.pribeno.endeavour60.annotations.ReferenceDatabases;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.approval.ActionFields;
import net.pribeno.endeavour60.approval.ApprovalException;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.employee.Lease;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.persistence.ApprovalStatusConverter;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.persistence.DocumentDateTimeConverter;
import net.pribeno.endeavour60.references.EmpExpKeys;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.json.Expose;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.views.empexpdb.CreditCardChargesDraft;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Database;
import org.garvovo.domino.DocumentCollection;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewEntryCollection;
import org.garvovo.domino.ViewNavigator;

/**
 * Edit rights come from the ExpenseItems_Edit menu key, and the form is stored under the form name
 * CheckRequest in the database behind DbKey.EMPEXP.
 */
@UsesMenuAccess(editKeyList = MenuAccessKey.ExpenseItems_Edit)
@ReferenceDatabases(DbKey.EMPEXP)
@FormInfo(formName = "CheckRequest", dbKey = DbKey.EMPEXP)
public class EmployeeCheckRequest extends ApprovalCMSDocument implements EmployeeItem {

	/**
	 * Each constant carries the text stored in the document's Type item and used as a view key.
	 * The constant name is what getSelectOption hands out as the option value.
	 */
	public enum CheckRequestType {
		Cash("Expense Item Reimbursements"),
		Auto("Auto Allowance"),
		Living("Living Expense"),
		Deduction("Deductive Request");

		private final String fieldValue;

		CheckRequestType(String fieldValue) {
			this.fieldValue = fieldValue;
		}

		/**
		 * An empty value maps to Cash, so a document without a Type item loads as a cash request.
		 * Matching ignores case and accepts either the stored text or the constant name: "living
		 * expense" and "LIVING" both give Living. Any other text throws IllegalArgumentException,
		 * which makes doLoadDocument and setType fail for that value.
		 */
		public static CheckRequestType fromText(String text) {
			if (EndeavourStrings.isEmpty(text)) {
				return Cash;
			}
			for (CheckRequestType type : values()) {
				if (text.equalsIgnoreCase(type.getFieldValue())
						|| text.equalsIgnoreCase(type.name())) {
					return type;
				}
			}
			throw new IllegalArgumentException("No valid type for " + text);
		}

		public String getFieldValue() {
			return fieldValue;
		}

		/**
		 * The label is read from the key EmployeeCheckRequest.<name>Type, e.g.
		 * EmployeeCheckRequest.LivingType; the value is the constant name, as a check request's
		 * JSON gives and takes its type.
		 */
		public SelectOption getSelectOption() {
			final var eLocale = FormTranslation.getTranslation();
			StringBuilder key = new StringBuilder("EmployeeCheckRequest.");
			key.append(name());
			key.append("Type");
			String label = eLocale.getValue(key.toString());
			String value = name();
			return new SelectOption(value, label);
		}
	}

	private static final long serialVersionUID = 1L;
	/**
	 * SimpleDateFormat is not thread-safe, so each thread gets its own instance. The pattern gives
	 * a three-letter US month abbreviation followed by a two-digit year; it prefixes invoice
	 * numbers and auto item descriptions.
	 */
	private static final ThreadLocal<SimpleDateFormat> DATEFORMAT_SHORT = 
			ThreadLocal.withInitial(() -> new SimpleDateFormat("MMMyy", Locale.US) );
	/**
	 * Full US month name and four-digit year, used for the generated description of living and
	 * auto requests in doSaveNewDocument.
	 */
	private static final ThreadLocal<SimpleDateFormat> DATEFORMAT_LONG = 
			ThreadLocal.withInitial(() -> new SimpleDateFormat("MMMM yyyy",Locale.US) );

	public static final String FORM = "CheckRequest";

	@NotEmpty
	@Expose
	private String employeeId;

	@Expose
	private String employeeName;

	@Expose
	private String vendorNo;

	@NotNull
	@Expose
	@Column("CheckRequestDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date checkRequestDate;

	@NotNull
	@Expose
	private CheckRequestType type;

	@NotEmpty
	@Expose
	private String description;

	@Expose
	private String invoiceNo;

	/**
	 * Scratch counter shared by getMonthlyCount, isLivingDuplicate and closeLease. Each of them
	 * overwrites it, so it only holds the result of the last of those calls.
	 */
	private int monthlyCount;

	@Expose
	private double amount;

	@Expose
	@Column("Status")
	@Convert(ApprovalStatusConverter.class)
	@EditAccessSignifier
	private ApprovalStatus status;

	@Expose
	private int uploadFlag;

	@Expose
	@ValidDocID
	private String batchDocId;

	@Expose
	@ValidDocID
	private String leaseDocId;

	/**
	 * Read from the FirstRequest item for living requests and otherwise decided by checkIfFirst.
	 * Once it is true, checkIfFirst returns it without querying the view again.
	 */
	private boolean firstRequest;

	/**
	 * Kept in step with finalRequest by setFinalRequestText; only the exact text "Y" makes
	 * finalRequest true.
	 */
	private String finalRequestText;

	@Expose
	private boolean finalRequest;

	/**
	 * When true, doSaveValidation skips the active-lease check and postSaveDocument does not close
	 * the lease again.
	 */
	private boolean leaseClosed;

	/**
	 * Cache for getLeaseList(String). setEmployeeId clears it so the next call rebuilds the list
	 * for the new employee.
	 */
	private List<SelectOption> leaseList;

	/**
	 * doInitialize sets -1 to mean "not read yet". getMaxAmount then loads the employee's auto
	 * allowance once and keeps it here.
	 */
	@Expose
	private double maxAmount;

	@Column
	private String submitBy;

	@Column
	@Convert(DocumentDateTimeConverter.class)
	private Date submitOn;

	@Column("Notify")
	private List<String> notifyList;

	/**
	 * Comparator reused by sortExpenseItems; only its field name changes between sorts.
	 */
	private SortForms expenseItemSort;

	/**
	 * Null means "not loaded": getExpenseItemList loads or builds the list on the next call.
	 * doLoadDocument and doPostValidationFailure set it to null to force that reload.
	 */
	@Expose
	private List<ExpenseItem> expenseItemList;

	public EmployeeCheckRequest() {
		// nothing to do
	}

	public EmployeeCheckRequest(final Document document) {
		super(document);
	}

	@Override
	@Hidden
	protected CMSDocumentAccess getAccessMap() {
		// Any user may open the document. Editing is still limited by the menu access key and by
		// checkIfEditable.
		return CMSDocumentAccess.openAccess();
	}

	@Override
	protected void doLoadDocument(final org.garvovo.domino.Document doc) {
		setCompanyNo(doc.getItemValueString("CompanyNo"));
		employeeId = doc.getItemValueString("EmployeeID");
		employeeName = doc.getItemValueString("EmployeeName");
		vendorNo = doc.getItemValueString("VendorNo");
		type = CheckRequestType.fromText(doc.getItemValueString("Type"));
		description = doc.getItemValueString("Description");
		invoiceNo = doc.getItemValueString("InvoiceNo");
		// The stored amount is rounded through getCurrency. The getExpenseItemList call at the end
		// of this method replaces it with the sum of the loaded items.
		amount = EndeavourUtil.getCurrency(doc.getItemValueDouble("Amount")).doubleValue();
		uploadFlag = doc.getItemValueInteger("UploadFlag");
		batchDocId = doc.getItemValueString("BatchDocID");
		// Lease, first, final and closed flags exist only on living requests; for the other types
		// they keep their defaults.
		if (isLiving()) {
			leaseDocId = doc.getItemValueString("LeaseDocID");
			setFinalRequestText(doc.getItemValueString("FinalRequest"));
			firstRequest = "Y".equals(doc.getItemValueString("FirstRequest"));
			finalRequest = "Y".equals(doc.getItemValueString("FinalRequest"));
			leaseClosed = "Y".equals(doc.getItemValueString("LeaseClosed"));
		}

		// Clearing the list first makes getExpenseItemList reload the items for this document's id
		// and re-total the amount. If none are found, it builds them as for a new request.
		expenseItemList = null;
		getExpenseItemList();
	}

	@Override
	public @NonNull List<? extends CMSDocument> getChildDocuments() {
		// Never returns null: an unloaded list is loaded first, and an empty ArrayList stands in
		// if loading still gives null.
		List<ExpenseItem> itemList = expenseItemList;
		if (itemList == null) {
			itemList = getExpenseItemList();
			if (itemList == null) {
				return new ArrayList<>();
			}
			else {
				return itemList;
			}
		}
		return itemList;
	}

	@Override
	protected void doSaveDocument(final org.garvovo.domino.Document doc) throws Exception {
		// Relies on expenseItemList being loaded. Every item is re-linked to this document's id,
		// and the amount is rebuilt from the items, so the saved Amount equals their sum; for
		// example, items of 100.00 and 25.50 store 125.50.
		amount = 0.0;
		for (ExpenseItem item : expenseItemList) {
			item.setCheckRequestDocId(getDocId());
			// Living and auto items are dated by the request date, so moving the request to
			// another month moves its items with it.
			if (isLiving() || isAuto()) {
				item.setExpenseDate(checkRequestDate);
			}
			amount += item.getAmount();
		}
		// The request takes its company from the first item; with no items, the company read at
		// load time is kept.
		if (!expenseItemList.isEmpty()) {
			setCompanyNo(expenseItemList.get(0).getCompanyNo());
		}
		if (EndeavourStrings.isNotEmpty(getCompanyNo())) {
			doc.replaceItemValue("CompanyNo", getCompanyNo());
		}
		// Only the stored copy is passed through cleanForStarBldr; the description field in memory
		// keeps the text as entered.
		String cleanDesc = EndeavourStrings.cleanForStarBldr(description);
		doc.replaceItemValue("Description", cleanDesc);
		doc.replaceItemValue("Amount", EndeavourUtil.getCurrency(amount));
		doc.replaceItemValue("InvoiceNo", invoiceNo);
		// VendorNo is rewritten only by users with ExpenseAdmin_Edit and only when a value is
		// present. Otherwise the value written by doSaveNewDocument from the employee record
		// stays.
		if (EndeavourStrings.isNotEmpty(vendorNo)) {
			MenuAccess menuAccess = MenuAccess.getMenuAccess();
			if (menuAccess.getValue(MenuAccessKey.ExpenseAdmin_Edit)) {
				doc.replaceItemValue("VendorNo", vendorNo);
			}
		}
	}

	/**
	 * Validates the Check Request before saving: employee, lease, duplicates for the
	 * month and the auto allowance limit.
	 */
	@Override
	protected boolean doSaveValidation() {
		boolean success = true;
		String errMessage;

		final var translation = FormTranslation.getTranslation();

		if (employeeId == null || EndeavourStrings.isEmpty(employeeId)) {
			// Unable to determine the employee associated with the check request
			errMessage = translation.getValue("EmployeeCheckRequest.missingEmployeeId");
			EndeavourUtil.addViolationMessage(errMessage);
			success = false;
		}

		if (isLiving()) { // Living Expense Specific Validation
			if (EndeavourStrings.isEmpty(leaseDocId)) {// ensure lease still exists
				errMessage = translation.getValue("EmployeeCheckRequest.noLeaseFound");
				EndeavourUtil.addViolationMessage(errMessage);
			}
			else if (leaseDocId == null || getDbPath() == null) {
				errMessage = translation.getValue("EmployeeCheckRequest.somethingReallyWrong");
				EndeavourUtil.addViolationMessage(errMessage);
			}
			else {
				// A closed lease is expected to be inactive, because closeLease deactivates it, so
				// the active check is skipped for it.
				if (!leaseClosed) {
					Lease lease = getLease();
					if (lease == null || !lease.isActive()) {
						// The lease for this Living Expense is no longer active.
						errMessage = translation.getValue("EmployeeCheckRequest.noActiveLease");
						EndeavourUtil.addViolationMessage(errMessage);
						success = false;
					}
				}
			}
			// The generated items of a duplicate living request are voided, not just rejected, so
			// they do not stay attached to a request that fails to save.
			if (isLivingDuplicate()) {
				errMessage = translation.getValue("EmployeeCheckRequest.duplicateLiving");
				EndeavourUtil.addViolationMessage(errMessage);
				for (ExpenseItem item : expenseItemList) {
					item.voidDocument("Duplicate Item");
				}
				success = false;
			}
		}
		else {
			// it is not a living expense, so we check for duplicate invoice numbers with the
			// same employee
			if (isInvoiceNoDuplicate()) {
				errMessage = translation.getValue("EmployeeCheckRequest.duplicateInvoiceNo");
				EndeavourUtil.addViolationMessage(errMessage);
				success = false;
			}

			if (isAuto()) {
				// The count includes this request, and the current document is subtracted if the
				// view already lists it. Case 1: one other auto request this month and this one
				// not yet in the view gives 1 + 1 = 2, which is more than 1, so an error. Case 2:
				// only this saved request is in the view gives 1 + 1 - 1 = 1, so it passes.
				if (getMonthlyCount(true) > 1) {
					// There is already an Auto Allowance for this month
					errMessage = translation.getValue("EmployeeCheckRequest.duplicateAuto");
					EndeavourUtil.addViolationMessage(errMessage);
					success = false;
				}

				// The auto total is recomputed here from the items, because validation may run
				// before the amount has been totalled.
				if (expenseItemList == null) {
					expenseItemList = ExpenseItem.getExpenseItems(getDocId());
				}
				amount = 0;
				for (ExpenseItem item : expenseItemList) {
					amount += item.getAmount();
				}
				double autoAmount = getMaxAmount();
				// Example: allowance 400.00 and items summing to 450.00 give an overage of 50.00.
				// The message is formatted with 400.00 as its argument.
				double overage = amount - autoAmount;
				if (overage > 0) {
					Object errMessageArgs[] = { autoAmount };
					errMessage = translation.format("EmployeeCheckRequest.autoOverageValidation", errMessageArgs);
					EndeavourUtil.addViolationMessage(errMessage);
					success = false;
				}
			}
		}
		return success;
	}

	@Override
	protected void postSaveDocument(final org.garvovo.domino.@NonNull Document doc) throws Exception {
		// Runs after the document is saved, so closeLease can find this request among the view
		// entries. Only a final living request whose lease is not already closed triggers it.
		if (leaseDocId != null && getDbPath() != null) {
			// close the lease on the last request document.
			if (isFinalRequest() && !leaseClosed) {
				closeLease(doc);
			}
		}
	}

	@Override
	protected void doPostValidationFailure(final List<? extends CMSDocument> children) {
		// Nulling the list makes the next getExpenseItemList call reload the items from the
		// database. The items held in memory at the failed save are therefore not reused.
		super.doPostValidationFailure(children);
		// Assume that the calling method has refreshed/recalculated the expenseItemList
		// Just in case we null it now to force it to recalc during reload
		expenseItemList = null;
	}

	@Override
	public String getFormTitle() {
		StringBuilder title = new StringBuilder();
		// add the date of the Check Request if populated
		Date date = getCheckRequestDate();
		if (date != null) {
			// MEDIUM style follows the JVM default locale, and the date is converted in
			// NullUtil.DEFAULT_ZONEID. The title is "date - description", or only the description
			// when no date is set.
			DateTimeFormatter dtf = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM);
			final LocalDate localDate = date.toInstant().atZone(NullUtil.DEFAULT_ZONEID).toLocalDate();
			title.append(dtf.format(localDate));
			title.append(" - ");
		}
		// add the description
		title.append(getDescription());
		return title.toString();
	}

	/**
	 * @return <code>true</code> when this {@link EmployeeCheckRequest} contains
	 *         Expense Items for more than one Company, else <code>false</code>.
	 */
	public boolean isMultipleCompanies() {
		// Loads the items first, because the loop below and the company fallback read
		// expenseItemList directly.
		getExpenseItemList();
		String companyNo = getCompanyNo();
		if (EndeavourStrings.isEmpty(companyNo)) {
			if (expenseItemList.isEmpty()) {
				return false;
			}
			companyNo = expenseItemList.get(0).getCompanyNo();
			setCompanyNo(companyNo);
		}

		String postToCompany;
		List<String> ccList;
		try {
			// Builds the set of companies that post through the configured post-to company, then
			// adds that company itself. If the lookup throws, the request's own company becomes
			// the post-to company and the only member, so it falls into the first branch below.
			postToCompany = EmpExpKeys.PostToCompany.text().orElse("");
			ccList = References.getReferences()
			        .getReferenceAsList(DbKey.EMPEXP, "PostsToCompany-" + postToCompany);

		}
		catch (Exception e) {
			postToCompany = companyNo;
			ccList = new ArrayList<>();
		}
		ccList.add(postToCompany);

		// Example: post-to company A with references listing B and C gives {B, C, A}. A request
		// from B is reassigned to A, and items from A, B or C are accepted. An item from D makes
		// the method return true.
		if (ccList.contains(companyNo)) {
			// This company posts through the post-to company, so treat the Check
			// Request as belonging to that company.
			companyNo = postToCompany;
			setCompanyNo(companyNo);
		}
		else {
			// otherwise use the companies that post to this company
			try {
				ccList = References.getReferences()
				        .getReferenceAsList(DbKey.EMPEXP, "PostsToCompany-" + companyNo);
				// With no posting companies on record (a missing reference reads as one empty
				// value), the request's own company is the only one allowed.
				if (ccList == null || ccList.isEmpty() || EndeavourStrings.isEmpty(ccList.get(0))) {
					ccList = new ArrayList<>();
					ccList.add(companyNo);
				}

			}
			catch (Exception e) {
				ccList = new ArrayList<>();
				ccList.add(companyNo);
			}
		}

		// Returns true on the first item whose company is outside the allowed set; an empty item
		// list gives false.
		for (ExpenseItem expenseItem : expenseItemList) {
			String expItemCompanyNo = expenseItem.getCompanyNo();
			if (!ccList.contains(expItemCompanyNo)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return <code>true</code> when this {@link EmployeeCheckRequest} should
	 *         support importing batches.
	 */
	public boolean isBatchItem() {
		// True only when the user holds the Batches menu key and the request is linked to a batch
		// document.
		MenuAccess menuAccess = MenuAccess.getMenuAccess();
		return menuAccess.getValue(MenuAccessKey.Batches)
				&& EndeavourStrings.isNotEmpty(batchDocId);
	}

	private int getMonthlyCount(final boolean countDeposits) {
		return getMonthlyCount(countDeposits, true);
	}

	/**
	 * Counts requests in a view keyed by employee, type text and a month key, which is the month
	 * number (not padded) followed by the four-digit year. March therefore starts with 3 and
	 * November with 11. With countDeposits false, a fourth key "N" limits the count to non-deposit
	 * requests. Any failure is logged and gives 1.
	 */
	private int getMonthlyCount(final boolean countDeposits, final boolean ignoreCurrent) {
		try {
			View view = DbKey.EMPEXP.getView("(CheckRequestsByEmpByTypeByMonth)");
			view.refresh();
			String month;
			if (checkRequestDate == null) {
				month = String.valueOf(0); // TODO: Is 0 really better than throwing NPE?
			}
			else {
				LocalDate dateTime = LocalDate.from(checkRequestDate.toInstant().atZone(NullUtil.DEFAULT_ZONEID));
				month = String.valueOf(dateTime.getMonth().getValue()) + dateTime.getYear();
			}
			List<Object> keyList = new ArrayList<>();

			// keys: employee, type, month and optionally the deposit flag
			keyList.add(employeeId);
			keyList.add(type.getFieldValue());
			keyList.add(month);
			if (!countDeposits) {
				keyList.add("N");
			}

			// not sure if refresh is needed but would make sure that it is reading the
			// updated view after a creation.
			view.refresh();
			DocumentCollection dc = view.getAllDocumentsByKey(keyList, true);
			// The extra 1 counts this request. With ignoreCurrent, it is taken back when the view
			// already holds this document, or when that check throws, so a saved request is not
			// counted twice.
			monthlyCount = dc.getCount() + 1; // add 1 to count this one
			if (ignoreCurrent) {
				try {
					org.garvovo.domino.Document doc = getDocument();
					if (doc != null) {
						if (dc.contains(doc)) {
							monthlyCount--;
						}
					}
				}
				catch (Exception e) {
					// assume the current document was counted
					monthlyCount--;
				}
			}
		}
		catch (Exception e) {
			EndeavourUtil.logException(e);
			monthlyCount = 1;
		}
		return monthlyCount;
	}

	/**
	 * Returns every view entry for the same employee, type and month as this request, deposits
	 * included, which are the siblings used by isLivingDuplicate and closeLease. A lookup failure
	 * is logged and rethrown as RuntimeException, so callers see it as an unchecked error.
	 */
	public ViewEntryCollection getLivingSiblings() {
		try {
			View view = DbKey.EMPEXP.getView("(CheckRequestsByEmpByTypeByMonth)");
			view.refresh();
			String month;
			if (checkRequestDate == null) {
				month = String.valueOf(0); // TODO: Is 0 really better than throwing NPE?
			}
			else {
				LocalDate dateTime = LocalDate.from(checkRequestDate.toInstant().atZone(NullUtil.DEFAULT_ZONEID));
				month = NullUtil.format("{0}{1}", dateTime.getMonth().getValue(), dateTime.getYear());
			}
			List<Object> keyList = new ArrayList<>();

			// keys: employee, type and month
			keyList.add(employeeId);
			keyList.add(type.getFieldValue());
			keyList.add(month);

			// not sure if refresh is needed but would make sure that it is reading the
			// updated view after a creation.
			view.refresh();
			return view.getAllEntriesByKey(keyList, true);
		}
		catch (Exception e) {
			EndeavourUtil.logException(e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Counts non-deposit siblings for the same lease, leaving out this document by universal id. A
	 * first or final request may share its month with one such sibling; any other request may
	 * share it with none. Example: a monthly request that finds one matching sibling gives 1 > 0,
	 * so it is a duplicate.
	 */
	public boolean isLivingDuplicate() {
		String unid = getUnid();

		ViewEntryCollection vec = getLivingSiblings();
		monthlyCount = 0;
		for (ViewEntry viewEntry : vec) {
			@Nullable
			String deposit = viewEntry.getColumnValue("Deposit", String.class);
			if ("N".equals(deposit)) {
				@Nullable
				String entryLease = viewEntry.getColumnValue("LeaseDocID", String.class);
				if (leaseDocId.equals(entryLease) && !viewEntry.getUniversalID().equals(unid)) {
					monthlyCount++;
				}
			}
		}
		int max = ((firstRequest || finalRequest) ? 1 : 0);
		return monthlyCount > max;
	}

	/**
	 * Marks every sibling for the same lease this month as closed and saves each one. It then
	 * saves this document with LeaseClosed and deactivates the lease, which takes it out of the
	 * active lease lists used for new living requests.
	 */
	public void closeLease(final org.garvovo.domino.@NonNull Document doc) {
		String unid = getUnid();

		ViewEntryCollection vec = getLivingSiblings();
		monthlyCount = 0;
		for (ViewEntry viewEntry : vec) {
			@Nullable
			String entryLease = viewEntry.getColumnValue("LeaseDocID", String.class);
			if (leaseDocId.equals(entryLease) && !viewEntry.getUniversalID().equals(unid)) {
				org.garvovo.domino.Document sibling = viewEntry.getDocument();
				sibling.replaceItemValue("LeaseClosed", "Y");
				sibling.save();
			}
		}
		doc.replaceItemValue("LeaseClosed", "Y");
		doc.save();

		Lease lease = getLease();
		if (lease != null) {
			lease.setActive(false);
			lease.saveDocument();
		}
	}

	/**
	 * Options follow enum order. Cash is always offered, Living only with at least one active
	 * lease, Auto only with a positive allowance, and Deduction only for users with
	 * ExpenseAdmin_Edit.
	 */
	public static List<SelectOption> getTypeSelectList(final Employee employee) {
		List<SelectOption> itemList = new ArrayList<>();
		for (CheckRequestType type : CheckRequestType.values()) {
			switch (type) {
				case Living:
					if (isLivingAllowed(employee)) {
						itemList.add(type.getSelectOption());
					}
					break;
				case Auto:
					if (isAutoAllowed(employee)) {
						itemList.add(type.getSelectOption());
					}
					break;
				case Deduction:
					if (isDeductionAllowed()) {
						itemList.add(type.getSelectOption());
					}
					break;
				default:
					itemList.add(type.getSelectOption());
			}
		}
		return itemList;
	}

	public List<SelectOption> getTypeSelectList() {
		return getTypeSelectList(getEmployee());
	}

	public static Date getDefaultDate(final CheckRequestType type) {
		return getDefaultDate(type, null);
	}

	/**
	 * Living moves the date to the first of its month and Auto to the last day, using
	 * lengthOfMonth, so February gives 28 or 29. Without a date, the current date is used. Cash
	 * and Deduction always get the current date and ignore the given one.
	 */
	public static Date getDefaultDate(final CheckRequestType type, final Date checkRequestDate) {
		switch (type) { // change date to based on Type
			case Living:
				LocalDate dateTime;
				if (checkRequestDate == null) {
					dateTime = LocalDate.now();
				}
				else {
					dateTime = EndeavourDates.getLocalDate(checkRequestDate);
				}
				dateTime = dateTime.withDayOfMonth(1);
				return EndeavourDates.getDate(dateTime);
			case Auto:
				if (checkRequestDate == null) {
					dateTime = LocalDate.now();
				}
				else {
					dateTime = EndeavourDates.getLocalDate(checkRequestDate);
				}
				dateTime = dateTime.withDayOfMonth(dateTime.lengthOfMonth());
				return EndeavourDates.getDate(dateTime);
			default:
				return new Date();
		}
	}

	public Date getDefaultDate() {
		return getDefaultDate(type);
	}

	/**
	 * Builds the invoice number from the short month prefix plus a type part. Living gets EXP and
	 * a two-digit count, Auto gets AUTO, and the other types get CKQ and a count. The count comes
	 * from getMonthlyCount without leaving out the current document: two requests already in the
	 * view give 3, so CKQ03. DecimalFormat "00" pads to at least two digits, so 100 prints as 100.
	 */
	private void generateInvoiceNo() {
		StringBuilder invoiceNo = new StringBuilder();
		// 1. get Year and Month for this Check Request
		if (checkRequestDate != null) {
			invoiceNo.append(DATEFORMAT_SHORT.get().format(checkRequestDate));
		}
		DecimalFormat df = new DecimalFormat("00");
		if (isLiving()) {
			// 2. Append "EXP" and the monthly count for Living
			invoiceNo.append("EXP");
			invoiceNo.append(df.format(getMonthlyCount(true, false)));
		}
		else if (isAuto()) {
			invoiceNo.append("AUTO");
		}
		else {
			// 2. Add CKQ## for other types
			invoiceNo.append("CKQ");
			int crNo = getMonthlyCount(true, false);
			invoiceNo.append(df.format(crNo));

			View view = DbKey.EMPEXP.getView("(CheckRequest-ByInvoiceNo)");
			List<String> key = new ArrayList<>();
			key.add(employeeId);
			key.add(invoiceNo.toString());
			org.garvovo.domino.Document inv = view.getFirstDocumentByKey(key, true);
			// increment the number until it is not used by another Check Request
			while ((inv != null) && !inv.getUniversalID().equals(getUnid())) {
				crNo++;
				invoiceNo.setLength(0);
				invoiceNo.append(DATEFORMAT_SHORT.get().format(checkRequestDate));
				invoiceNo.append("CKQ");
				invoiceNo.append(df.format(crNo));

				key = new ArrayList<>();
				key.add(employeeId);
				key.add(invoiceNo.toString());
				inv = view.getFirstDocumentByKey(key, true);
			}
		}
		// Upper-casing turns the month abbreviation into capitals, so every number is compared and
		// stored in one case.
		this.invoiceNo = invoiceNo.toString().toUpperCase(Locale.US);
	}

	/**
	 * Looks up the employee and invoice number; a hit counts as a duplicate only when it is a
	 * different document from this one.
	 */
	public boolean isInvoiceNoDuplicate() {
		View view = DbKey.EMPEXP.getView("(CheckRequest-ByInvoiceNo)");
		List<String> key = new ArrayList<>();
		key.add(employeeId);
		key.add(invoiceNo);
		org.garvovo.domino.Document inv = view.getFirstDocumentByKey(key, true);
		if ((inv != null) && !inv.getUniversalID().equals(getUnid())) {
			return true;
		}
		else {
			return false;
		}
	}

	public boolean isAutoAllowed() {
		return isAutoAllowed(getEmployee());
	}

	public static boolean isAutoAllowed(final Employee employee) {
		try {
			if (employee == null) {
				return false;
			}
			// The employee document is reread before reading the allowance, so a changed allowance
			// is seen. Any failure is logged and treated as not allowed.
			employee.resetDocument();
			return ((employee != null) && (employee.getAutoAllowance() > 0));
		}

		catch (Exception e) {
			EndeavourUtil.logException(e);
			return false;
		}
	}

	public static boolean isDeductionAllowed() {
		// return being an Expense Manager
		MenuAccess menuAccess = MenuAccess.getMenuAccess();
		return menuAccess.getValue(MenuAccessKey.ExpenseAdmin_Edit);
	}

	public boolean isLivingAllowed() {
		return isLivingAllowed(getEmployee());
	}

	/**
	 * Living is allowed when the employee has at least one active lease, since getLeaseList
	 * returns only active ones.
	 */
	public static boolean isLivingAllowed(final Employee employee) {
		List<SelectOption> leaseList = EmployeeCheckRequest.getLeaseList(employee);
		if ((leaseList == null) || leaseList.isEmpty()) {
			return false;
		}
		else {
			return true;
		}
	}

	public boolean isLiving() {
		return CheckRequestType.Living == type;
	}

	public boolean isAuto() {
		return CheckRequestType.Auto == type;
	}

	public boolean isCash() {
		return CheckRequestType.Cash == type;
	}

	public boolean isDeduction() {
		return CheckRequestType.Deduction == type;
	}

	public boolean isDraft() {
		return status.isDraft();
	}

	public String getType() {
		return type.getFieldValue();
	}

	/**
	 * A real type change re-defaults the date for the new type and regenerates the invoice number.
	 * Setting the same type again leaves both untouched.
	 */
	public void setCheckRequestType(final CheckRequestType type) {
		if (this.type != type) {
			this.type = type;
			checkRequestDate = getDefaultDate(this.type, checkRequestDate);
			generateInvoiceNo();
		}
		else {
			this.type = type;
		}
	}

	/**
	 * Unknown text throws IllegalArgumentException through fromText; empty text selects Cash.
	 */
	public void setType(final String type) {
		CheckRequestType newType = CheckRequestType.fromText(type);
		setCheckRequestType(newType);
	}

	public CheckRequestType getCheckRequestType() {
		return type;
	}

	public int getUploadFlag() {
		return uploadFlag;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public String getLeaseDocId() {
		return leaseDocId;
	}

	public void setLeaseDocId(final String leaseDocId) {
		this.leaseDocId = leaseDocId;
	}

	public double getAmount() {
		return amount;
	}

	public String getStatus() {
		return status.toString();
	}

	@Override
	public ApprovalStatus getApprovalStatus() {
		return status;
	}

	/**
	 * The lookup is by lease: the request counts as first when the lease has no requests yet, or
	 * when its only request is this document, because && binds tighter than ||. A true field
	 * short-cuts the query. On an error the method returns true but leaves the field as it was.
	 */
	private boolean checkIfFirst(final Database db) {
		try {
			if (firstRequest) {
				return firstRequest;
			}
			View view = EndeavourUtil.getView(Objects.requireNonNull(db), "(CheckRequetsByLease)");
			ViewNavigator viewNav = view.createViewNavFromCategory(leaseDocId);
			viewNav.setCacheGuidance(400);
			ViewEntry viewEntry = viewNav.getFirst();
			firstRequest = (viewEntry == null) || viewNav.getCount() == 1 && viewEntry.getUniversalID().equals(getUnid());
			return firstRequest;
		}
		catch (Exception e) {
			EndeavourUtil.logException(e);
			return true;
		}
	}

	/**
	 * Loads the items linked to this document's id once and caches them. A new request, or one
	 * with no items, gets generated items: living requests get deposits on the first request,
	 * returns on the final one and monthly amounts otherwise. The amount is re-totalled whenever
	 * the list is rebuilt.
	 */
	public List<ExpenseItem> getExpenseItemList() {
		if (expenseItemList == null) {
			String crDocId = getDocId();
			expenseItemList = ExpenseItem.getExpenseItems(crDocId);
			if (EndeavourStrings.isEmpty(crDocId) || expenseItemList.isEmpty()) {
				// New Check Request
				// find the lease of this request
				// determine whether to create deposit/return deposit/monthly living expense
				if (isLiving()) {
					try {
						Database db = DbKey.EMPEXP.getDatabase();
						// Lease loading errors are caught and logged, so a living request whose
						// lease cannot be read keeps whatever list the lookup returned.
						Lease lease = CMSDocument.get(leaseDocId, Lease.class)
						        .get();
						// Each branch checks for emptiness again, because the outer test also
						// passes for a request without a document id whose lookup returned items.
						if (expenseItemList.isEmpty() && checkIfFirst(db)) {
							expenseItemList.addAll(createDeposits(lease));
						}
						else if (expenseItemList.isEmpty() && isFinalRequest()) {
							expenseItemList.addAll(createFinalItems(lease.getDocId()));
						}
						else if (expenseItemList.isEmpty()) {
							// Normal Request.
							expenseItemList.addAll(createMonthly(lease));
						}
					}
					catch (Exception e) {
						EndeavourUtil.logException(e);
					}
				}
				else if (expenseItemList.isEmpty() && isAuto()) {
					// createAutoItem adds the item to expenseItemList itself, so this branch only
					// saves it. It is saved only when the request already has a document id to
					// link to.
					ExpenseItem autoItem = createAutoItem();
					if (autoItem == null) {
						EndeavourUtil.logMessage(Level.FINE, "Got back null autoItem. This should never happen.");
					}
					else if (!autoItem.isLoaded()) {
						// An item that is not marked loaded carries an error text in place of a
						// description; the list is reset to empty so that item is not used.
						EndeavourUtil.logMessage(Level.FINE, "Error creating auto item list: " + autoItem.getDescription());
						expenseItemList = new ArrayList<>();
					}
					else if (EndeavourStrings.isNotEmpty(crDocId)) {
						autoItem.setCheckRequestDocId(crDocId);
						autoItem.saveDocument();
					}
				}
			}
			totalExpenseItemList();
		}
		return expenseItemList;
	}

	/**
	 * Creates an ExpenseItem for this CheckRequest and adds it to my ExpenseItem list.
	 */
	public void createItem() {
		// The new item is linked to this request but is neither totalled nor saved here; callers
		// re-total when needed.
		ExpenseItem item = new ExpenseItem();
		if (isAuto()) {
			item.setAutoAllowance(true);
			item.setType(ExpenseItem.ExpenseItemType.Auto);
		}
		item.setEmployeeId(employeeId);
		item.setExpenseDate(checkRequestDate);
		item.setCheckRequestDocId(getDocId());

		if (expenseItemList == null) {
			expenseItemList = new ArrayList<>();
		}
		expenseItemList.add(item);
	}

	/**
	 * Resets the amount first, so a null or empty list gives 0. When the first item has a project
	 * number, its company becomes the request's company. Example: items of 100.00 and 25.50 give
	 * 125.50.
	 */
	public void totalExpenseItemList() {
		amount = 0;
		if (expenseItemList == null) {
			return;
		}
		if (expenseItemList.isEmpty()) {
			return;
		}
		ExpenseItem expenseItem = expenseItemList.get(0);
		if (EndeavourStrings.isNotEmpty(expenseItem.getProjectNo())) {
			String companyNo = EndeavourUtil.assertNotEmpty(expenseItem.getCompanyNo(),
			        EmployeeCheckRequest.class,
			        "CompanyNo on 1st Expense Item in list");
			setCompanyNo(companyNo);
		}
		for (ExpenseItem item : expenseItemList) {
			amount += item.getAmount();
		}
	}

	/**
	 * Items not in the list are ignored. Cash and deduction items are detached by clearing their
	 * request id and saving them, which leaves them available to other requests. Living and auto
	 * items are voided, and a failure while voiding is swallowed.
	 */
	public void removeItem(final ExpenseItem item) {
		if (expenseItemList == null) {
			return;
		}
		if (expenseItemList.contains(item)) {
			expenseItemList.remove(item);
			totalExpenseItemList();
			if (isCash() || isDeduction()) {
				// reset CR ID to empty
				item.setCheckRequestDocId("");
				item.saveDocument();
			}
			else { // if Living Expense or AA
				try { // void/remove it.
					item.voidDocument("Removed by user");
				}
				catch (Exception e) {
					/* dummy do nothing */
				}
			}
		}
	}

	/**
	 * Reads the lease's expense items from a view whose fifth column holds the deposit flag. Each
	 * positive deposit gets a matching negative item: a 500.00 "Lease Deposit" becomes "Lease
	 * Deposit Return" at -500.00. Errors are logged and the items collected so far are returned.
	 */
	private @NonNull List<ExpenseItem> createFinalItems(final String leaseDocId) {
		List<ExpenseItem> itemList = new ArrayList<>();
		try {
			View view = DbKey.EMPEXP.getView("(ExpenseItemsByLeaseId)");
			ViewNavigator viewNav = view.createViewNavFromCategory(leaseDocId);
			viewNav.setCacheGuidance(400);
			for (ViewEntry viewEntry : viewNav) {
				// 5: Deposit (Y/N)
				String depositText = (String) viewEntry.getColumnValues()
				        .get(4);
				if ("Y".equals(depositText)) {
					String unid = viewEntry.getUniversalID();
					ExpenseItem expenseItem = CMSDocument.get(unid, ExpenseItem.class)
					        .get();
					if (expenseItem.getAmount() > 0) {
						ExpenseItem item = createLiving(expenseItem.getDescription() + " Return",
						        expenseItem.getAmount() * -1d,
						        expenseItem.getProjectNo(),
						        expenseItem.getCostCode());

						itemList.add(item);
					}
				}
			}
			// The placeholder is a zero amount "Setup Fees" item with empty project and cost code,
			// so the final request still has an item.
			if (itemList.isEmpty()) {
				// create a zero amount placeholder item so the list is not empty
				ExpenseItem item = createLiving("Setup Fees", 0, "", "");
				itemList.add(item);
			}
		}
		catch (Exception e) {
			EndeavourUtil.logException(e);
		}
		return itemList;
	}

	/**
	 * HashMap iteration order is not fixed, so the items come out in no set order. Only amounts
	 * that are still positive after currency rounding become items, and the list may be empty.
	 */
	private @NonNull List<ExpenseItem> createMonthly(final Lease lease) {
		String projectNo = lease.getProjectNo();
		String costCode = lease.getCostCode();
		List<ExpenseItem> itemList = new ArrayList<>();
		Map<String, Double> monthlyList = new HashMap<>();
		monthlyList.put("Lease Amount", lease.getLeaseAmount());
		monthlyList.put("Furniture Amount", lease.getFurnitureAmount());
		monthlyList.put("Utility Amount", lease.getUtilityAmount());
		monthlyList.put("Miscellaneous", lease.getMiscAmount());
		for (String key : monthlyList.keySet()) {
			double amount = EndeavourUtil.getCurrency(monthlyList.get(key)).doubleValue();
			if (amount > 0) {
				ExpenseItem item = createLiving(key, amount, projectNo, costCode);
				itemList.add(item);
			}
		}
		return itemList;
	}

	/**
	 * Deposits are flagged as deposit items while fees are not. Amounts are rounded first, and
	 * only positive ones become items. With nothing positive, a zero "Setup Fees" placeholder
	 * keeps the list non-empty.
	 */
	private @NonNull List<ExpenseItem> createDeposits(final Lease lease) {
		String projectNo = lease.getProjectNo();
		String costCode = lease.getCostCode();
		List<ExpenseItem> itemList = new ArrayList<>();
		Map<String, Double> depositList = new HashMap<>();
		depositList.put("Lease Deposit", lease.getLeaseDeposit());
		depositList.put("Furniture Deposit", lease.getFurnitureDeposit());
		depositList.put("Utility Deposit", lease.getUtilityDeposit());
		depositList.put("Miscellaneous Deposit", lease.getMiscDeposit());
		Map<String, Double> feeList = new HashMap<>();
		feeList.put("Pro Rated Amount", lease.getProRatedAmount());
		feeList.put("Setup Fees", lease.getSetupFees());
		feeList.put("Miscellaneous Setup Fees", lease.getMiscSetupFees());
		Iterator<String> keyList = depositList.keySet()
		        .iterator();
		while (keyList.hasNext()) {
			String key = keyList.next();
			double amount = EndeavourUtil.getCurrency(depositList.get(key)).doubleValue();
			if (amount > 0) {
				ExpenseItem item = createLiving(key, amount, projectNo, costCode);
				item.setDeposit(true);
				itemList.add(item);
			}
		}
		keyList = feeList.keySet()
		        .iterator();
		while (keyList.hasNext()) {
			String key = keyList.next();
			double amount = EndeavourUtil.getCurrency(feeList.get(key)).doubleValue();
			if (amount > 0) {
				ExpenseItem item = createLiving(key, amount, projectNo, costCode);
				itemList.add(item);
			}
		}
		if (itemList.isEmpty()) {
			// create a zero amount placeholder item so the list is not empty
			ExpenseItem item = createLiving("Setup Fees", 0, projectNo, costCode);
			itemList.add(item);
		}
		return itemList;
	}

	/**
	 * Builds an unsaved living item dated by the request date and linked to this request, its
	 * employee and its lease.
	 */
	private ExpenseItem createLiving(final String description, final double amount, final String projectNo,
	        final String costCode) {
		ExpenseItem item = new ExpenseItem();
		item.setType(ExpenseItem.ExpenseItemType.Living);
		item.setExpenseDate(checkRequestDate);
		item.setAmount(EndeavourUtil.getCurrency(amount).doubleValue());
		item.setDescription(description);
		item.setProjectNo(projectNo);
		item.setCostCode(costCode);
		item.setCheckRequestDocId(getDocId());
		item.setEmployeeId(employeeId);
		item.setLeaseDocId(leaseDocId);
		return item;
	}

	@Override
	public String getEmployeeId() {
		return employeeId;
	}

	/**
	 * Empty ids are ignored and leave the current id in place. The name is looked up again only
	 * when it is missing or the id changes. A type the employee may not use is dropped back to
	 * Cash. Lookup errors are logged, and the id is still stored.
	 */
	public void setEmployeeId(final String employeeId) {
		try {
			if (EndeavourStrings.isEmpty(employeeId)) {
				return;
			}
			if (EndeavourStrings.isEmpty(employeeName) || !employeeId.equals(this.employeeId)) {
				Employee employee = Employee.getEmployeeFromId(employeeId);
				employeeName = employee.getCommonName();
			}
			leaseList = null;
			if (type != null) {
				switch (type) {
					case Living:
						if (!isLivingAllowed()) {
							type = CheckRequestType.Cash;
						}
						break;
					case Auto:
						if (!isAutoAllowed()) {
							type = CheckRequestType.Cash;
						}
						break;
					default:
						break;

				}
			}
		}
		catch (Exception e) {
			EndeavourUtil.logException(e);
		}
		this.employeeId = employeeId;
	}

	public String getEmployeeName() {
		return employeeName;
	}

	/**
	 * With no id set, the current user's employee filter is used first and then the user's own
	 * employee id. The chosen id is stored in employeeId, so this getter also sets the field.
	 */
	public Employee getEmployee() {
		if (EndeavourStrings.isEmpty(employeeId)) {
			UserInfo userInfo = UserInfo.getUserInfo();
			employeeId = userInfo.getEmployeeIdFilter();
			if (EndeavourStrings.isEmpty(employeeId)) {
				employeeId = userInfo.getEmployeeId();
			}
		}
		Employee employee = Employee.getEmployeeFromId(employeeId);
		return employee;
	}

	public Date getCheckRequestDate() {
		return checkRequestDate;
	}

	/**
	 * Only the month number is compared. Moving to another month regenerates the invoice number,
	 * while moving to the same month of another year keeps it.
	 */
	public void setCheckRequestDate(final Date checkRequestDate) {
		int newMonth = EndeavourDates.getLocalDate(checkRequestDate)
		        .getMonth()
		        .getValue();
		int oldMonth = EndeavourDates.getLocalDate(this.checkRequestDate)
		        .getMonth()
		        .getValue();
		this.checkRequestDate = checkRequestDate;
		if (newMonth != oldMonth) {
			generateInvoiceNo();
		}
	}

	/**
	 * The cached lease list is built for the employee returned by getEmployee.
	 */
	public List<SelectOption> getLeaseList() {
		return getLeaseList(employeeId);
	}

	public static List<SelectOption> getLeaseList(final Employee employee) {
		List<SelectOption> leaseList = new ArrayList<>();
		if (employee != null) {
			employee.resetDocument();
			// The date pattern comes from the translated paddedShortDateFormatLongYear key. Each
			// option is labelled with the lease's project text and start date and carries the
			// lease document id as its value.
			SimpleDateFormat sdf = new SimpleDateFormat(Translation.translate("paddedShortDateFormatLongYear"));
			for (Lease lease : employee.getLeaseList()) {
				if (lease.isActive()) {
					final String labelText = FormTranslation.formTranslate("EmployeeCheckRequest.leaseListLabel",
				        lease.getProjectText(),
				    sdf.format(lease.getStartDate()));
					String label = labelText;
					String value = lease.getDocId();
					SelectOption item = new SelectOption(value, label);
					leaseList.add(item);
				}
			}
		}
		return leaseList;
	}

	/**
	 * The parameter only appears in the warning. The employee comes from getEmployee, and a
	 * missing employee caches an empty list.
	 */
	public List<SelectOption> getLeaseList(final String employeeId) {
		if (leaseList == null) {
			Employee employee = getEmployee();
			if (employee != null) {
				leaseList = getLeaseList(employee);
			}
			else {
				EndeavourUtil.logMessage(Level.WARNING, "Could not find employee for ID " + employeeId);
				leaseList = new ArrayList<>();
			}
		}
		return leaseList;
	}

	/**
	 * Check requests are not project related (see isProjectRelated), so the project setters below
	 * ignore their input; projects live on the expense items.
	 */
	@Override
	public void setProject(final org.garvovo.domino.Document doc, final String projectNo) {
		// do nothing
	}

	@Override
	public void setProject(final org.garvovo.domino.Document doc, final String projectNo,
	        final Map<String, String> addFields) {
		// do nothing
	}

	@Override
	public void setProjectNo(final String projectNo) {
		// do nothing
	}

	public String getInvoiceNo() {
		return invoiceNo;
	}

	public String getFinalRequestText() {
		return finalRequestText;
	}

	public void setFinalRequestText(final String finalRequestText) {
		this.finalRequestText = finalRequestText;
		finalRequest = "Y".equals(finalRequestText);
	}

	public boolean isFinalRequest() {
		return finalRequest;
	}

	/**
	 * Example: an allowance of 400 loads 400.00 on the first call; later calls return the kept
	 * value without another employee lookup.
	 */
	public double getMaxAmount() {
		if (maxAmount == -1) {
			Employee employee = getEmployee();
			maxAmount = EndeavourUtil.getCurrency(employee.getAutoAllowance()).doubleValue();
		}
		return maxAmount;
	}

	/**
	 * Reads the field directly rather than calling getMaxAmount. Example: a loaded allowance of
	 * 400.00 with an amount of 150.00 gives 250.00.
	 */
	public double getBalance() {
		return EndeavourUtil.getCurrency(maxAmount - amount).doubleValue();
	}

	public String getVendorNo() {
		return vendorNo;
	}

	public void setVendorNo(final String vendorNo) {
		this.vendorNo = vendorNo;
	}

	public void setInvoiceNo(final String invoiceNo) {
		this.invoiceNo = invoiceNo;
	}

	/**
	 * A document without a universal id has never been saved.
	 */
	public boolean isNewDocument() {
		String unid = getUnid();
		return EndeavourStrings.isEmpty(unid);
	}

	/**
	 * Items go through removeItem, which detaches or voids each by type, before the request itself
	 * is voided. Errors are logged, not thrown.
	 */
	public void deleteDocument() {
		try {
			List<ExpenseItem> expItemList = getExpenseItemList();
			for (ExpenseItem item : expItemList) {
				removeItem(item);
			}
			voidDocument();
		}
		catch (Exception e) {
			EndeavourUtil.logException(e);
		}
	}

	/**
	 * Sorts the loaded list in place, reusing one comparator and only changing its field name.
	 */
	public void sortExpenseItems(final String fieldName) {
		if (expenseItemSort == null) {
			expenseItemSort = new SortForms(ExpenseItem.class, fieldName);
		}
		else {
			expenseItemSort.setFieldName(fieldName);
		}
		Collections.sort(expenseItemList, expenseItemSort);
	}

	/**
	 * Returns false and changes nothing when the list already contains an equal item; otherwise it
	 * adds the item and re-totals the amount.
	 */
	public boolean addExpenseItem(final ExpenseItem expenseItem) {
		if (expenseItemList == null) {
			expenseItemList = new ArrayList<>();
		}
		if (expenseItemList.contains(expenseItem)) {
			return false;
		}
		expenseItemList.add(expenseItem);
		totalExpenseItemList();
		return true;
	}

	/**
	 * Creates the auto allowance item for the remaining allowance and adds it to the
	 * list. An item that is not marked loaded carries an error message as description.
	 */
	public ExpenseItem createAutoItem() {
		if (expenseItemList == null) {
			expenseItemList = new ArrayList<>();
		}
		ExpenseItem item = new ExpenseItem();

		double amount = getAmount();
		double maxAmount = getMaxAmount();
		// An item that is not loaded tells the caller nothing was added; its description holds the
		// translated reason.
		if (amount >= maxAmount) {
			final var eLocale = FormTranslation.getTranslation();
			String errorMessage = eLocale.getValue("EmployeeCheckRequest.exceededAutAllowance");
			item.setDescription(errorMessage);
			return item;
		}
		// The new item takes the rest of the allowance: allowance 400.00 with items of 150.00
		// gives 250.00.
		double defaultAmount = maxAmount - amount;

		Date date = getCheckRequestDate();
		String employeeId = getEmployeeId();
		Employee employee = Employee.getEmployeeFromId(employeeId);
		employee.resetDocument();
		String projectNo = employee.getAutoProjectNo();
		String costCode = employee.getAutoCostCode();

		item.setExpenseDate(date);
		item.setAutoAllowance(true);
		item.setEmployeeId(employeeId);
		item.setType(ExpenseItem.ExpenseItemType.Auto);
		item.setProjectNo(projectNo);
		item.setCostCode(costCode);
		item.setAmount(defaultAmount);
		String desc = NullUtil.stringBuilder(DATEFORMAT_SHORT.get()
		        .format(date))
		        .append("Auto")
		        .toString();
		item.setDescription(desc);

		// If an equal item is already in the list, the description gets a suffix of list size plus
		// one, so with two items present it ends in "Auto-3".
		if (expenseItemList.contains(item)) {
			desc = NullUtil.stringBuilder(DATEFORMAT_SHORT.get()
			        .format(date))
			        .append("Auto-")
			        .append(getExpenseItemList().size() + 1)
			        .toString();
			item.setDescription(desc);
		}

		if (!addExpenseItem(item)) {
			final var eLocale = FormTranslation.getTranslation();
			String errorMessage = eLocale.getValue("EmployeeCheckRequest.duplicateExpItemDescription");
			item.setDescription(errorMessage);
			return item;
		}
		// The loaded flag is what getExpenseItemList checks to tell a usable item from an error
		// carrier.
		item.setLoaded(true);
		return item;
	}

	/**
	 * Fills in the employee from the current user when none is set, and throws
	 * IllegalStateException if there is still none. It then writes the fixed fields and, for
	 * living and auto requests, a generated description. Finally it assigns the invoice number and
	 * builds the items for a request that has none yet.
	 */
	@Override
	protected void doSaveNewDocument(final org.garvovo.domino.Document doc) throws Exception {
		// if employee Id is not set, then set to current user employee
		// otherwise throw IllegalStateException
		String employeeId = this.employeeId;
		if (EndeavourStrings.isEmpty(employeeId)) {
			UserInfo userInfo = UserInfo.getUserInfo();
			employeeId = userInfo.getEmployeeIdFilter();
			if (EndeavourStrings.isEmpty(employeeId)) {
				employeeId = userInfo.getEmployeeId();
			}
			if (EndeavourStrings.isEmpty(employeeId)) {
				throw new IllegalStateException("Unable to determine EmployeeId!");
			}
		}
		setEmployeeId(employeeId);
		doc.replaceItemValue("EmployeeID", employeeId);
		doc.replaceItemValue("EmployeeName", employeeName);
		Employee employee = getEmployee();
		doc.replaceItemValue("VendorNo", employee.getVendorNo());
		doc.replaceItemValue("Status", status.toString());
		doc.replaceItemValue("Type", type.getFieldValue());
		if (isLiving()) {
			// FirstRequest must be settled before the flags are written, and Deposit is "Y" for a
			// first or final living request. isLivingDuplicate reads that Deposit column to tell
			// deposit requests from monthly ones.
			checkIfFirst(DbKey.EMPEXP.getDatabase());
			doc.replaceItemValue("LeaseDocID", leaseDocId);
			doc.replaceItemValue("FinalRequest", finalRequest ? "Y" : "N");
			doc.replaceItemValue("FirstRequest", firstRequest ? "Y" : "N");
			doc.replaceItemValue("Deposit", firstRequest || finalRequest ? "Y" : "N");
		}
		else {
			doc.replaceItemValue("Deposit", "N");
		}
		// The stored description is replaced, e.g. "<month year> Living Deposit", "<month year>
		// Living Deposit Return" or "<month year> Auto Expense".
		if (isLiving() || isAuto()) {
			StringBuilder desc = new StringBuilder();
			desc.append(DATEFORMAT_LONG.get()
			        .format(checkRequestDate));
			if (isLiving()) {
				desc.append(" Living");
			}
			else {
				desc.append(" Auto");
			}
			if (firstRequest && isLiving()) {
				desc.append(" Deposit");
			}
			else if (finalRequest && isLiving()) {
				desc.append(" Deposit Return");
			}
			else {
				desc.append(" Expense");
			}
			doc.replaceItemValue("Description", desc.toString());
		}
		generateInvoiceNo();
		doc.replaceItemValue("InvoiceNo", invoiceNo);
		// A new request with no items gets them generated now, so the first save already carries
		// deposits, monthly amounts or the auto item.
		if (expenseItemList == null || expenseItemList.isEmpty()) {
			expenseItemList = null;
			expenseItemList = getExpenseItemList();
		}
	}

	/**
	 * @return <code>true</code> when the {@link CMSDocument#setToDraft()} operation
	 *         is allowed. This
	 *         method may be overridden, however in all cases, when the
	 *         {@link ApprovalStatus} of the
	 *         {@link CMSDocument} for which {@link CMSDocument#setToDraft()} is
	 *         invoked is already set to
	 *         draft (or should be considered a draft by the application), then this
	 *         operation should return
	 *         <code>true</code>.
	 */
	@Override
	public boolean isSetToDraftEnabled() {
		boolean success = super.isSetToDraftEnabled();
		ApprovalStatus status = getApprovalStatus();
		// When the superclass refuses and the upload flag is below 2, users with ExpenseAdmin_Edit
		// may still return the request to draft.
		if (!success && status.getUploadFlag() < 2) {
			MenuAccess menuAccess = MenuAccess.getMenuAccess();
			return menuAccess.getValue(MenuAccessKey.ExpenseAdmin_Edit);
		}
		return success;
	}

	@Override
	public void setApprovalStatus(final ApprovalStatus approvalStatus) {
		status = approvalStatus;
	}

	@Override
	public ActionFields getActionFields() {
		final var actionFields = ActionFields.fromDocument(this);

		// The text reads "Check Request for <name> Awaiting Approval", or "Awaiting Review" when
		// the status is rejected.
		final StringBuilder desc = new StringBuilder(50);
		desc.append("Check Request for ");
		desc.append(getEmployeeName());
		ApprovalStatus status = getApprovalStatus();
		if (status.isRejected()) {
			desc.append(" Awaiting Review");
		}
		else {
			desc.append(" Awaiting Approval");
		}
		actionFields.setDescription(desc.toString());
		return actionFields;
	}

	@Override
	public void onSubmit() throws ApprovalException {
		// doSubmitValidation throws ApprovalException with every message it collects, which stops
		// the submission.
		doSubmitValidation();
	}

	@Override
	public void onDraft() throws ApprovalException {
		// do nothing
	}

	@Override
	public void onReject(final String comment) throws ApprovalException {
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
		// flag for upload and stamp all expense items with the invoice number
		ApprovalStatus status = getApprovalStatus();
		// The upload flag is set to 1. Every item linked to this document id is then stamped with
		// the invoice number in one pass.
		status.setUploadFlag(1);
		setApprovalStatus(status);

		String docId = getDocId();
		String invoiceNo = getInvoiceNo();
		View view = DbKey.EMPEXP.getView("(ExpenseItemsByCR)");
		DocumentCollection dc = view.getAllDocumentsByKey(docId);
		dc.stampAll("InvoiceNo", invoiceNo);
	}

	private void doSubmitValidation() throws ApprovalException {
		List<String> errorMessageList = new ArrayList<>();
		String errMessage;
		String[] ccArray;
		final var translation = FormTranslation.getTranslation();

		// Cash and auto requests are blocked while the employee has credit card charges still in
		// draft, but only when the configuration key is set.
		boolean checkCreditCards = EmpExpKeys.CrRequireCreditCardSubmitted.yes().orElse(false);
		if (checkCreditCards) {
			CheckRequestType type = getCheckRequestType();
			switch (type) {
				case Auto: // intentional fall-through
				case Cash: // these are the ones that do
					String employeeId = getEmployeeId();
					CreditCardChargesDraft ccCharges = new CreditCardChargesDraft(employeeId);
					final int chargeCount = ccCharges.getDataSize();
					if (chargeCount > 0) {
						// there are credit card charges that have yet to be coded
						Object[] args = { chargeCount };
						errMessage = translation.format("EmployeeCheckRequest.uncodedCCCharges", args);
						errorMessageList.add(errMessage);
					}
					break;
				default:
					break;
			}
		}

		// ensure required data is populated.
		List<ExpenseItem> expenseItemList = getExpenseItemList();
		if (expenseItemList != null && !expenseItemList.isEmpty()) {
			boolean missingDesc = false;
			boolean missingProjectNo = false;
			boolean missingCostCode = false;
			for (ExpenseItem item : expenseItemList) {
				String desc = item.getDescription();
				String projectNo = item.getProjectNo();
				String costCode = item.getCostCode();

				// Each flag makes its message appear once, however many items lack that field.
				if (!missingDesc && EndeavourStrings.isEmpty(desc)) {
					errMessage = translation.getValue("EmployeeCheckRequest.noExpItemDesc");
					errorMessageList.add(errMessage);
					missingDesc = true;
				}
				if (!missingProjectNo && EndeavourStrings.isEmpty(projectNo)) {
					errMessage = translation.getValue("EmployeeCheckRequest.noExpItemProject");
					errorMessageList.add(errMessage);
					missingProjectNo = true;
				}
				if (!missingCostCode && EndeavourStrings.isEmpty(costCode)) {
					errMessage = translation.getValue("EmployeeCheckRequest.noExpItemCostCode");
					errorMessageList.add(errMessage);
					missingCostCode = true;
				}
			}

			if (!missingProjectNo) {
				String crCompanyNo = EndeavourUtil.assertNotEmpty(expenseItemList.get(0)
						.getCompanyNo(), EmployeeCheckRequest.class, "CompanyNo on 1st Expense Item in lists");

				String postToCompany;
				List<String> ccList;
				try {
					postToCompany = EmpExpKeys.PostToCompany.text().orElse("");
					ccArray = References.getReferences()
					        .getReferenceAsArray(DbKey.EMPEXP, "PostsToCompany-" + postToCompany);
					ccList = new ArrayList<>(Arrays.asList(ccArray));
					
				}
				catch (Exception e) {
					postToCompany = crCompanyNo; 
					ccList = new ArrayList<>();
				}

				if (ccList.contains(crCompanyNo)) {
					// the crCompanyNo does not post to its own cash book;
					// the post-to company posts the check requests for it.
					crCompanyNo = EndeavourUtil.assertNotEmpty(postToCompany, this, "postToCompany");
				}
				else {
					// otherwise use the companies that post to this company
					try {
						ccArray = References.getReferences()
						        .getReferenceAsArray(DbKey.EMPEXP, "PostsToCompany-" + crCompanyNo);
						ccList = new ArrayList<>(Arrays.asList(ccArray));
						
					}
					catch (Exception e) {
						ccList = new ArrayList<>();
					}
				}

				// The company check runs only when every item has a project number;
				// isMultipleCompanies does its own posting-company lookup.
				if (isMultipleCompanies()) {
					// This Check Request form contains Expense Items for more than one company
					errMessage = translation.getValue("EmployeeCheckRequest.moreThanOneCompany");
					errorMessageList.add(errMessage);
				}
			}
		}
		else {
			// at least one Expense Item is required for submission
			errMessage = translation.getValue("EmployeeCheckRequest.noExpenseItems");
			errorMessageList.add(errMessage);
		}

		// Submission requires the auto total to reach the allowance, and doSaveValidation rejects
		// any amount above it. With an allowance of 400.00, 399.99 fails here and 400.01 fails on
		// save.
		if (isAuto()) {
			totalExpenseItemList();
			double maxAmount = getMaxAmount();
			if (getAmount() < maxAmount) {
				Object[] args = { maxAmount };
				errMessage = translation.format("EmployeeCheckRequest.autoUnderValidation", args);
				errorMessageList.add(errMessage);
			}
		}

		/* If we got error messages then we need to signal the UI to stop submission. ApprovalException is used
		 * to facilitate this signal.
		 */
		if (!errorMessageList.isEmpty()) {
			throw new ApprovalException(errorMessageList);
		}
	}

	@Override
	public void onUnapprove() throws ApprovalException {
		// do nothing
	}

	@Override
	public void updateDependants() {
		// set the status of all expense items to match the status of the check request
		String docId = getDocId();
		// All items linked to this document id get the request's status name.
		String status = getApprovalStatus().getStatus()
		        .getStatusName();
		View view = DbKey.EMPEXP.getView("(ExpenseItemsByCR)");
		DocumentCollection dc = view.getAllDocumentsByKey(docId);
		dc.stampAll("Status", status);
	}

	@Override
	public String getApprovalType() {
		// The approval type is "-" plus the stored type text, e.g. "-Auto Allowance".
		return new StringBuilder("-").append(getType()).toString();
	}

	@Override
	public BigDecimal getApprovalAmount() {
		// BigDecimal.valueOf uses the double's shortest string form, so 125.5 becomes 125.5 and
		// not a long binary expansion.
		return BigDecimal.valueOf(getAmount());
	}

	@Override
	public String getSubmitBy() {
		return submitBy;
	}

	@Override
	public void setSubmitBy(final String submitBy) {
		this.submitBy = submitBy;
	}

	@Override
	public Date getSubmitOn() {
		return submitOn;
	}

	@Override
	public void setSubmitOn(final Date submitOn) {
		this.submitOn = submitOn;
	}

	@Override
	public List<String> getApproverList() {
		return getApprovalStatus().getApproverList();
	}

	@Override
	public void setApproverList(final List<String> approverList) {
		// Changes the approver list on the status object and sets that status back.
		ApprovalStatus status = getApprovalStatus();
		status.setApproverList(approverList);
		setApprovalStatus(status);
	}

	@Override
	public List<String> getNotifyList() {
		return notifyList;
	}

	@Override
	public void setNotifyList(final List<String> notifyList) {
		this.notifyList = notifyList;
	}

	/**
	 * Without a lease id the result is null; doSaveValidation treats a null lease like an inactive
	 * one.
	 */
	public @Nullable Lease getLease() {
		Lease lease = null;
		String leaseDocId = this.leaseDocId;
		if (leaseDocId != null) {
			lease = CMSDocument.get(leaseDocId, Lease.class)
			        .get();
		}
		return lease;
	}

	@Override
	protected void doInitialize() {
		// The type is set before getDefaultDate, which switches on it, so a new request gets
		// today's date. getEmployee is called for its side effect of filling in employeeId, and
		// maxAmount is marked as not loaded.
		type = CheckRequestType.Cash;
		getEmployee();
		status = ApprovalStatus.draft();
		checkRequestDate = getDefaultDate();
		maxAmount = -1.0;
	}

	@Override
	protected boolean checkIfEditable() {
		// Only draft requests can be edited or removed.
		return status.isDraft();
	}

	@Override
	protected boolean checkIfRemovable() {
		return status.isDraft();
	}

	@Override
	public ReferenceKeys getApprovalForm() {
		return ReferenceKeys.Approval_EmpExpDB_CheckRequest;
	}

	@Override
	public boolean isProjectRelated() {
		return false;
	}
}
