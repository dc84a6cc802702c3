/*
 * Represents an employee's lease as a stored form with an approval workflow, and keeps its money
 * totals and active flag in step with that workflow. The employee is resolved from a one-shot
 * "EmployeeId" session-scope entry, the parent context or the current user. Each of these paths
 * writes employeeId, employeeDocId and employeeName together. The currency setters and
 * doSaveDocument recompute the stored monthly, deposit and setup-fee totals through calcAmounts.
 * The approval hooks then read those values: submission needs a non-zero lease amount, and final
 * approval marks the lease active.
 */
package net.pribeno.endeavour60.forms.employee;

import io.swagger.v3.oas.annotations.Hidden;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;
import jakarta.validation.constraints.NotNull;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import net.pribeno.endeavour60.Approval;
import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccess;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.annotations.EditAccessSignifier;
import net.pribeno.endeavour60.annotations.ReferenceDatabases;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.approval.ActionFields;
import net.pribeno.endeavour60.approval.ApprovalException;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.forms.ApprovalCMSDocument;
import net.pribeno.endeavour60.forms.ApprovalStatus;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.CMSDocumentAccess;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.forms.Employee;
import net.pribeno.endeavour60.forms.EmployeeItem;
import net.pribeno.endeavour60.forms.FileAttachment;
import net.pribeno.endeavour60.forms.FileDownload;
import net.pribeno.endeavour60.forms.Organization;
import net.pribeno.endeavour60.forms.ParentDocumentContext;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.persistence.ApprovalStatusConverter;
import net.pribeno.endeavour60.persistence.CurrencyConverter;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.persistence.DocumentDateTimeConverter;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.util.DateRange;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.Currency;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

/**
 * Editing is gated by the Leases_Edit menu access key, and the form lives in the EMPEXP database
 * under the form name held in FORM.
 */
@UsesMenuAccess(editKeyList = MenuAccessKey.Leases_Edit)
@ReferenceDatabases(DbKey.EMPEXP)
@FormInfo(
	formName = Lease.FORM,
	dbKey=DbKey.EMPEXP
)
public class Lease extends ApprovalCMSDocument implements EmployeeItem
{
	/** Serialization version */
	private static final long serialVersionUID = 1L;
	
	public static final String FORM = "Lease";
	/**
	 * setLeaseStatus only ever stores one of these two values, and stores STATUS_NOTACTIVE for any
	 * request it does not accept.
	 */
	public static final String STATUS_ACTIVE = "Active";
	public static final String STATUS_NOTACTIVE = "Not Active";
	
	@Column
	private String employeeId;
	
	@Column
	@ValidDocID
	private String employeeDocId;

	@Column
	private String employeeName;
	
	/**
	 * Must be set before containsDate or doSaveValidation run, because both dereference startDate
	 * and endDate.
	 */
	@Column
	@Convert(DocumentDateOnlyConverter.class)
	@NotNull
	private Date startDate;
	
	@Column
	@Convert(DocumentDateOnlyConverter.class)
	@NotNull
	private Date endDate;
	
	@Column
	private String address;
	
	@Column
	private String city;
	
	@Column
	private String state;
	
	@Column
	private String zip;
	
	/**
	 * Not a stored column; doLoadDocument builds it from city, state and zip, so changing those
	 * through their setters does not update it until the next load.
	 */
	private String location;
	
	@Column
	private String costCode;
	
	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double leaseAmount;
	
	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double leaseDeposit;

	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double furnitureAmount;
	
	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double furnitureDeposit;

	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double utilityAmount;

	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double utilityDeposit;
	
	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double miscAmount;

	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double miscDeposit;
	

	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double proRatedAmount;

	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double setupFees;
	
	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double miscSetupFees;
	
	/**
	 * Derived by calcAmounts as lease + furniture + utility + misc amount; it is still stored as a
	 * column, so it is only current if calcAmounts ran before the save.
	 */
	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double monthlyAmount;

	/**
	 * Derived by calcAmounts as the sum of the four deposit fields; getDepositBalance subtracts
	 * recorded payments from it.
	 */
	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double totalDeposit;
	
	/**
	 * Derived by calcAmounts as pro-rated amount + setup fees + misc setup fees.
	 */
	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double totalSetupFees;
	
	@Column
	private String leaseStatus;
	
	/**
	 * Read and written under the "Status" item; checkIfEditable, checkIfRemovable and
	 * setLeaseStatus all depend on it, so it must be non-null once the document is loaded or
	 * initialized.
	 */
	@Column("Status")
	@Convert(ApprovalStatusConverter.class)
	@EditAccessSignifier
	private ApprovalStatus status;
	
	@Column("Description")
	private String comments;

	/**
	 * Read from the "Attachments" item on load and reread after a successful upload in
	 * doSaveDocument.
	 */
	private List<FileDownload> attachmentList;
	
	/**
	 * Not a stored column; holds a file waiting to be uploaded into "Attachments" on the next
	 * save.
	 */
	private FileAttachment attachment;
	
	@Column
	private String submitBy;

	@Column
	@Convert(DocumentDateTimeConverter.class)
	private Date submitOn;
	
	@Column("Notify")
	private List<String> notifyList;
	
	/**
	 * Not a stored column; doLoadDocument starts it empty, doInitialize fills it from
	 * DepositPayment.getDepositPayments(null), and addDepositPayment appends to it.
	 */
	private List<DepositPayment> depositPaymentList;
	
	/**
	 * Takes the employee from the session-scope "EmployeeId" entry and removes that entry, so it
	 * applies to one new lease only. Otherwise it falls back to the user's employee id filter. If
	 * both are empty, the employee fields stay unset for createDocument or doSaveNewDocument to
	 * fill.
	 */
	public Lease() {
		Map<String, Object> sessionScope = EndeavourUtil.getSessionScope();
		String employeeId = (String) sessionScope.get("EmployeeId");
		if(EndeavourStrings.isNotEmpty(employeeId)) {
			sessionScope.remove("EmployeeId");
		}
		else {
			UserInfo userInfo = UserInfo.getUserInfo();
			employeeId = userInfo.getEmployeeIdFilter();
		}
		if(EndeavourStrings.isNotEmpty(employeeId)) {
			Employee employee = Employee.getEmployeeFromId(employeeId);
			this.employeeId = employeeId;
			this.employeeDocId = employee.getDocId();
			this.employeeName = employee.getCommonName();
		}
	}
	
	/**
	 * Wraps an existing stored document; loading goes through the superclass, which leads to
	 * doLoadDocument.
	 */
	public Lease(Document document) {
		super(document);
	}
	
	/**
	 * Runs the no-argument constructor first, which may also consume the session-scope
	 * "EmployeeId" entry, then overwrites all three employee fields with the given employee's
	 * values.
	 */
	public static Lease createLease(Employee employee) {
		Lease lease = new Lease();
		String employeeName = employee.getCommonName();
		lease.employeeName = employeeName;
		lease.employeeDocId = employee.getDocId();
		lease.employeeId = employee.getEmployeeId();
		
		return lease;
	}
	
	@Override
	@Hidden
	protected CMSDocumentAccess getAccessMap() {
		// Returns the open access map rather than one built for this document; editing and removal
		// are governed by checkIfEditable and checkIfRemovable.
		return CMSDocumentAccess.openAccess();
	}
	
	/**
	 * Reads the "(Leases)" view category keyed by the employee id and loads each entry by its
	 * universal ID. A null employee gives an empty list. Any exception is logged and stops the
	 * loop, and leases already added are still returned.
	 */
	public static List<Lease> getLeaseList(Employee employee) {
		List<Lease> leaseList = new ArrayList<Lease>();
		if(employee==null) {
			return leaseList;
		}
		try {
			String strView = "(Leases)";
			View view = DbKey.EMPEXP.getView(strView);

			ViewNavigator viewNav = view.createViewNavFromCategory(employee.getEmployeeId());
			viewNav.setCacheGuidance(400);
			Iterator<ViewEntry> iPeopleEntry = viewNav.iterator();
			ViewEntry viewEntry;

			while (iPeopleEntry.hasNext()) {
				viewEntry = iPeopleEntry.next();

				String unid = viewEntry.getUniversalID();

				Lease lease = CMSDocument.get(unid, Lease.class).get();
				leaseList.add(lease);
			}
		} catch (Exception e) {
			EndeavourUtil.logException(e);
		}
		return leaseList;
	}
	
	/**
	 * Rebuilds the non-stored state after the stored columns are read: the location text from the
	 * address parts, the approval status from the document, the attachment list, and an empty
	 * deposit payment list.
	 */
	@Override
	protected void doLoadDocument(org.garvovo.domino.Document doc) {
		location = Organization.buildLocation(this.city, this.state, this.zip);
		status = ApprovalStatus.getApprovalStatus(doc);
		attachmentList = FileDownload.getFiles(doc, "Attachments");
		
		depositPaymentList = new ArrayList<DepositPayment>();
	}

	/**
	 * When no employee id is set yet, takes it from session scope and removes the entry. In either
	 * branch it looks the employee up again, so the stored name and document id reflect the
	 * employee record at first save rather than values set earlier.
	 */
	@Override
	protected void doSaveNewDocument(org.garvovo.domino.Document doc) {
		Employee employee;
		if( EndeavourStrings.isEmpty(employeeId)) {
			Map<String, Object> sessionScope = EndeavourUtil.getSessionScope();
			String employeeId = (String) sessionScope.get("EmployeeId");
			sessionScope.remove("EmployeeId");
			employee = Employee.getEmployeeFromId(employeeId);
			this.employeeId = employeeId;
			this.employeeDocId = employee.getDocId();
	
			employeeName = employee.getCommonName();
		} else {
			employee = Employee.getEmployeeFromId(employeeId);
			this.employeeName = employee.getCommonName();
			this.employeeDocId = employee.getDocId();	
		}
		
		doc.replaceItemValue("EmployeeDocID", employeeDocId);
		doc.replaceItemValue("EmployeeID", employeeId);
		doc.replaceItemValue("EmployeeName", employeeName);			
		// A new document with no approval status is saved as a draft.
		if(status==null) {
			doc.replaceItemValue("Status", Approval.Status.DRAFT.getStatusName());
		} else {
			doc.replaceItemValue("Status", status.getStatus().getStatusName());
		}
	}

	@Override
	protected void doSaveDocument(org.garvovo.domino.Document doc) {
		// Recomputed before the base save writes the columns, so the stored totals match the
		// entered amounts even if a field was changed without its setter.
		calcAmounts();
		
		// If an attachment exists add it to the document.
		if (this.attachment != null) {
			// The attachment list is reread only when the upload reports success, so a failed
			// upload leaves the previous list in place.
			if (CMSDocumentUtil.uploadFile(doc, "Attachments",
					this.attachment)) {
				this.attachmentList = FileDownload.getFiles(doc, "Attachments");
			}
		}

		// Writes projectNo to the document through setProject.
		setProject(doc, this.projectNo);
	}
	
	@Override
	public void createDocument(ParentDocumentContext contextDocumentList) {
		// An exception while reading the parent context is treated the same as having no Employee
		// parent.
		Employee employee = null;
		try {
			employee = contextDocumentList.getFirstDocument(Employee.class);
		} catch(Exception e) {
			employee = null;
		}
		if (employee == null) {
			
			// Without a parent employee, the user's employee id filter is tried first, then the
			// user's own employee id; assertNotEmpty then rejects a lookup that still yields no
			// employee.
			UserInfo userInfo = UserInfo.getUserInfo();
			String employeeId = userInfo.getEmployeeIdFilter();
			if(EndeavourStrings.isEmpty(employeeId)) {
				employeeId = userInfo.getEmployeeId();
			}
			
			employee = Employee.getEmployeeFromId(employeeId);
		}
		
		employee = EndeavourUtil.assertNotEmpty(employee, this, "employee");
		
		this.employeeId = employee.getEmployeeId();
		this.employeeDocId = employee.getDocId();

		this.employeeName = employee.getCommonName();
	}
	
	@Override
	public String getFormTitle() {
		String name = getEmployeeName();
		if(EndeavourStrings.isEmpty(name)) {
			name = FormTranslation.formTranslate("employee.Lease.noEmployee");
		}
		String project = getProjectText();
		if(EndeavourStrings.isEmpty(project)) {
			project = FormTranslation.formTranslate("employee.Lease.noProject");
		}
		return name + " - " + project;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public double getLeaseAmount() {
		return leaseAmount;
	}

	public void setLeaseAmount(double leaseAmount) {
		this.leaseAmount = leaseAmount;
		calcAmounts();

	}

	public double getLeaseDeposit() {
		return leaseDeposit;
	}

	public void setLeaseDeposit(double leaseDeposit) {
		this.leaseDeposit = leaseDeposit;
		calcAmounts();

	}

	public double getFurnitureAmount() {
		return furnitureAmount;
	}

	public void setFurnitureAmount(double furnitureAmount) {
		this.furnitureAmount = furnitureAmount;
		calcAmounts();

	}

	public double getFurnitureDeposit() {
		return furnitureDeposit;
	}

	public void setFurnitureDeposit(double furnitureDeposit) {
		this.furnitureDeposit = furnitureDeposit;
		calcAmounts();

	}

	public double getUtilityDeposit() {
		return utilityDeposit;
	}

	public void setUtilityDeposit(double utilityDeposit) {
		this.utilityDeposit = utilityDeposit;
		calcAmounts();

	}

	public String getLeaseStatus() {
		return leaseStatus;
	}

	/**
	 * A lease can only become Active while its approval status is approved. For example,
	 * setActive(true) on a draft lease stores "Not Active", and any value other than STATUS_ACTIVE
	 * also stores "Not Active". The status field must be non-null here.
	 */
	public void setLeaseStatus(String leaseStatus) {
		if (status.isApproved() && STATUS_ACTIVE.equals(leaseStatus)) {
			this.leaseStatus = leaseStatus;
		} else {
			this.leaseStatus = STATUS_NOTACTIVE;
		}
	}

	@Override
	public String getEmployeeId() {
		return employeeId;
	}

	public String getEmployeeDocId() {
		return employeeDocId;
	}

	public String getStatus() {
		return status.getStatus().getStatusName();
	}
	
	@Override
	public ApprovalStatus getApprovalStatus() {
		return status;
	}
	
	/**
	 * Adds up the amounts of all deposit payments in the list and rounds the total through
	 * EndeavourUtil.getCurrency. An empty list gives 0.0.
	 */
	public double getDepositPayments() {
		double payments = 0.0;
		
		for(DepositPayment element : depositPaymentList) {
			payments += element.getAmount();
		}
		
		return EndeavourUtil.getCurrency(payments).doubleValue();
	}

	/**
	 * Uses totalDeposit as last computed by calcAmounts. For example, deposits totalling 1500 with
	 * payments of 500 and 250 give a balance of 750.
	 */
	public double getDepositBalance() {
		return totalDeposit - getDepositPayments();
	}

	public boolean isActive() {
		return STATUS_ACTIVE.equals(leaseStatus);
	}

	public double getMonthlyAmount() {
		return monthlyAmount;
	}

	public double getTotalDeposit() {
		return totalDeposit;
	}

	/**
	 * An approved lease that is not active gets the red minus-circle icon; every other case uses
	 * the icon for its approval status name.
	 */
	public String getStatusIcon() {
		if( !isActive() && status.isApproved()) {
			return "far fa-minus-circle red";
		}
		return Approval.getIconClass( status.getStatus().getStatusName());
	}
	
	/**
	 * The local builder shadows the status field, so this.status is used for the approval part;
	 * the result reads like "Active / " followed by the status object's string form.
	 */
	public String getListStatus() {
		StringBuilder status = new StringBuilder();
		status.append(leaseStatus);
		status.append(" / ");
		status.append(this.status);
		
		return status.toString();
	}

	/**
	 * Appends a new payment from DepositPayment.createPayment; the list must already exist, which
	 * doLoadDocument or doInitialize ensure.
	 */
	public void addDepositPayment() {
		DepositPayment payment = DepositPayment.createPayment();
		depositPaymentList.add(payment);
	}

	public List<DepositPayment> getDepositPaymentList() {
		return depositPaymentList;
	}

	public List<FileDownload> getAttachmentList() {
		return attachmentList;
	}

	public double getUtilityAmount() {
		return utilityAmount;
	}

	public void setUtilityAmount(double utilityAmount) {
		this.utilityAmount = utilityAmount;
		calcAmounts();
	}

	public double getMiscAmount() {
		return miscAmount;
	}

	public void setMiscAmount(double miscAmount) {
		this.miscAmount = miscAmount;
		calcAmounts();
	}

	public double getMiscDeposit() {
		return miscDeposit;
	}

	public void setMiscDeposit(double miscDeposit) {
		this.miscDeposit = miscDeposit;
		calcAmounts();
	}
	
	/**
	 * Computes the three derived totals from their inputs. For example, lease 1200, furniture 150,
	 * utility 100 and misc 50 give a monthly amount of 1500. Deposits of 1000, 300, 200 and 150
	 * give a total deposit of 1650. Pro-rated 200, setup 75 and misc setup 25 give total setup
	 * fees of 300.
	 */
	public void calcAmounts() {
		monthlyAmount = leaseAmount + furnitureAmount + utilityAmount + miscAmount;
		totalDeposit = leaseDeposit + furnitureDeposit + utilityDeposit + miscDeposit;
		totalSetupFees = proRatedAmount + setupFees + miscSetupFees;
	}


	public double getProRatedAmount() {
		return proRatedAmount;
	}

	public void setProRatedAmount(double proRatedAmount) {
		this.proRatedAmount = proRatedAmount;
		calcAmounts();
	}

	public double getSetupFees() {
		return setupFees;
	}

	public void setSetupFees(double setupFees) {
		this.setupFees = setupFees;
		calcAmounts();
	}

	public double getMiscSetupFees() {
		return miscSetupFees;
	}

	public void setMiscSetupFees(double miscSetupFees) {
		this.miscSetupFees = miscSetupFees;
		calcAmounts();
	}

	public double getTotalSetupFees() {
		return totalSetupFees;
	}

	public String getEmployeeName() {
		return employeeName;
	}

	/**
	 * Routes through setLeaseStatus, so the approval rule there also applies here: a lease that is
	 * not approved cannot be made active.
	 */
	public void setActive(boolean active) {
		if(active) {
			setLeaseStatus(STATUS_ACTIVE);
		} else {
			setLeaseStatus(STATUS_NOTACTIVE);
		}
		
	}

	/**
	 * Converts all three dates to LocalDate in NullUtil.DEFAULT_ZONEID, dropping the time of day,
	 * and lets DateRange decide whether the boundary days count. The two dates and the argument
	 * must be non-null, because each is converted before its check.
	 */
	public boolean containsDate(Date date) {
		LocalDate startDate = EndeavourUtil.assertNotEmpty(LocalDate.from(this.startDate.toInstant().atZone(NullUtil.DEFAULT_ZONEID)), this, "startDate");
		LocalDate endDate = EndeavourUtil.assertNotEmpty(LocalDate.from(this.endDate.toInstant().atZone(NullUtil.DEFAULT_ZONEID)), this, "endDate");
		LocalDate dateToFind = EndeavourUtil.assertNotEmpty(LocalDate.from(date.toInstant().atZone(NullUtil.DEFAULT_ZONEID)), this, "date");

		return new DateRange(startDate, endDate).contains(dateToFind);
	}
	
	/**
	 * Voids the document instead of deleting it; any failure is logged and not passed on to the
	 * caller.
	 */
	public void deleteLease() {
		try {
            voidDocument();
		} catch(Exception e) {
			EndeavourUtil.logException(e);
		}
	}

	/**
	 * Both checks always run, so the user sees every error at once, and any failure makes the save
	 * return false. A start date equal to the end date passes, because only a strictly later start
	 * is rejected.
	 */
	@Override
	protected boolean doSaveValidation() {
		boolean success = true;
		if (EndeavourStrings.isEmpty(this.projectNo)) {
			String errorText = FormTranslation.formTranslate("employee.Lease.projectMustBeSelected");
			EndeavourUtil.addMessage(Level.SEVERE, errorText, null);
			success = false;
		}

		if (startDate.after(endDate)) {
			String errorText = FormTranslation.formTranslate("employee.Lease.startDateAfterEndDate");
			EndeavourUtil.addMessage(Level.SEVERE, errorText, null);
			success = false;
		}

		return success;
	}
	
	/**
	 * When the base rule refuses and the status upload flag is below 2, ExpenseAdmin_Edit access
	 * decides instead. For example, a flag of 1 with the base rule false returns true for a user
	 * with that access.
	 */
	@Override
	public boolean isSetToDraftEnabled() {
		boolean success = super.isSetToDraftEnabled();
		
		ApprovalStatus status = this.getApprovalStatus();
		if(!success && status.getUploadFlag()<2) {
			MenuAccess menuAccess = MenuAccess.getMenuAccess();
			return menuAccess.getValue(MenuAccessKey.ExpenseAdmin_Edit);			
		}
		
		return success;
	}

	@Override
	public void setApprovalStatus(ApprovalStatus approvalStatus) {
		this.status = approvalStatus;
	}

	/**
	 * The description names the employee and says either rejected or awaiting approval, depending
	 * on whether the status is rejected.
	 */
	@Override
	public ActionFields getActionFields() {
		ActionFields actionFields = ActionFields.fromDocument(this);

		ApprovalStatus status = getApprovalStatus();

		String statusDesc;
		if (status.isRejected()) {
			statusDesc = Translation.translate("ActionFields.actionTypeRejected");
		} else {
			statusDesc = Translation.translate("ActionFields.actionTypeAwaitingApproval");
		}

		String description = Translation.translate("Approval.Lease.actionFieldDescription", getEmployeeName(),
				statusDesc);

		actionFields.setDescription(description);

		return actionFields;
	}

	/**
	 * Checks leaseAmount after currency rounding, not the monthly total, so a lease whose rent
	 * rounds to zero cannot be submitted even if other monthly amounts are non-zero.
	 */
	@Override
	public void onSubmit() throws ApprovalException {
		double monthlyAmt = EndeavourUtil.getCurrency(this.getLeaseAmount()).doubleValue();
		if (monthlyAmt == 0.0)
			throw new ApprovalException(Arrays.asList(Translation.translate("Approval.Lease.error.monthlyRentRequired")));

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

	/**
	 * setLeaseStatus stores Active only when status.isApproved() is already true, so the result
	 * depends on the approval status at the moment this hook runs.
	 */
	@Override
	public void onFinalApprove() throws ApprovalException {
		setLeaseStatus(STATUS_ACTIVE);
	}

	@Override
	public void onUnapprove() throws ApprovalException {

	}

	@Override
	public void updateDependants() {

	}

	@Override
	public String getApprovalType() {
		return null;
	}

	/**
	 * Adds the stored monthly amount, total deposit and total setup fees. Using the calcAmounts
	 * example, 1500 + 1650 + 300 gives 3450.
	 */
	@Override
	public BigDecimal getApprovalAmount() {
		double amt1 = getMonthlyAmount();
		double amt2 = getTotalDeposit();
		double amt3 = getTotalSetupFees();
		return BigDecimal.valueOf(amt1+amt2+amt3);
	}

	@Override
	public List<String> getApproverList() {
		return getApprovalStatus().getApproverList();
	}

	/**
	 * Changes the current status object in place and then assigns it back through
	 * setApprovalStatus.
	 */
	@Override
	public void setApproverList(List<String> approverList) {
		ApprovalStatus status = getApprovalStatus();
		status.setApproverList(approverList);
		setApprovalStatus(status);
	}
	
	/**
	 * Defaults for a brand-new lease: a draft approval status, Not Active, and the deposit
	 * payments returned by DepositPayment.getDepositPayments(null).
	 */
	@Override
	protected void doInitialize() {
		this.depositPaymentList = DepositPayment.getDepositPayments(null);
		leaseStatus = STATUS_NOTACTIVE;
		
		status = ApprovalStatus.draft();
	}

	/**
	 * Only draft leases are editable.
	 */
	@Override
	protected boolean checkIfEditable() {
		return status.isDraft();
	}

	/**
	 * Removal needs both a draft status and ExpenseAdmin_Edit menu access.
	 */
	@Override
	protected boolean checkIfRemovable() {
		return status.isDraft() && MenuAccess.getMenuAccess().getValue(MenuAccessKey.ExpenseAdmin_Edit);
	}

	/**
	 * Links this form to the EmpExp lease approval reference key.
	 */
	@Override
	public ReferenceKeys getApprovalForm() {
		return ReferenceKeys.Approval_EmpExpDB_Lease;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getLocation() {
		return location;
	}

	public String getCostCode() {
		return costCode;
	}

	public void setCostCode(String costCode) {
		this.costCode = costCode;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public FileAttachment getAttachment() {
		return attachment;
	}

	public void setAttachment(FileAttachment attachment) {
		this.attachment = attachment;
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
	public List<String> getNotifyList() {
		return notifyList;
	}

	@Override
	public void setNotifyList(List<String> notifyList) {
		this.notifyList = notifyList;
	}
	
}
