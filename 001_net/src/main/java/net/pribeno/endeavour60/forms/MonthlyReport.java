/*
 * Models a monthly expense report that totals cash and credit-card spending per industry and takes
 * part in the approval workflow. When a report is loaded, line items are read from the stored
 * document. If there are none, or there is no industry list, the totals are rebuilt from the
 * report's detail items. The item and industry lists are then sorted, and the three amount lists
 * are reordered to match. The industry, cash, credit-card and total lists run in parallel, so
 * index i in each describes the same industry. The approval status decides whether the report can
 * be edited or voided and what its action description says.
 */
package net.pribeno.endeavour60.forms;

import io.swagger.v3.oas.annotations.Hidden;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccess;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.annotations.EditAccessSignifier;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.approval.ActionFields;
import net.pribeno.endeavour60.approval.ApprovalException;
import net.pribeno.endeavour60.approval.Approve;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.charting.DataPoint;
import net.pribeno.endeavour60.charting.PieChart;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.monthlyreport.DetailItem;
import net.pribeno.endeavour60.forms.monthlyreport.LineItem;
import net.pribeno.endeavour60.persistence.ApprovalStatusConverter;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.persistence.DocumentDateTimeConverter;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

@UsesMenuAccess(editKeyList = MenuAccessKey.MonthlyReports)
@FormInfo(formName = MonthlyReport.FORM, dbKey = DbKey.EMPEXP, removable = false)
public class MonthlyReport extends ApprovalCMSDocument implements DataSource, EmployeeItem {
	private static final long serialVersionUID = 1L;
	public static final String FORM = "MonthlyReport";

	@Column("EmployeeName")
	private String employeeName;
	@Column("EmployeeID")
	private String employeeId;
	@Column("VendorNo")
	private String vendorNo;
	/**
	 * Must be non-null once initialized, because getStatus, isVoidable, checkIfEditable and the
	 * approval methods call into it without a null check; doInitialize sets it to draft.
	 */
	@Column("Status")
	@Convert(ApprovalStatusConverter.class)
	@EditAccessSignifier
	private ApprovalStatus status;
	@Column("ReportDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date reportDate;
	/**
	 * Parallel to cashAmountList, ccAmountList and totalAmountList: each industry's amounts sit at
	 * the same index in those lists.
	 */
	@Column("IndustryList")
	private List<String> industryList;
	/**
	 * Not a mapped column; doLoadDocument fills it from the underlying document through
	 * LineItem.getItems, and getDojoChart reads it.
	 */
	private List<LineItem> itemList;
	/**
	 * Loaded lazily by getDetailList and cached; voidDocument clears it after removing each
	 * detail.
	 */
	private List<DetailItem> detailList;
	@Column("CashTotal")
	private double cashAmount;
	@Column("CCTotal")
	private double ccAmount;
	/**
	 * Equals cashAmount plus ccAmount after a recalculation, and is the figure getApprovalAmount
	 * reports.
	 */
	@Column("TotalAmount")
	private double totalAmount;
	@Column("CashAmountList")
	private List<Double> cashAmountList;
	@Column("CCAmountList")
	private List<Double> ccAmountList;
	@Column("TotalAmountList")
	private List<Double> totalAmountList;

	@Column
	private String submitBy;
	@Column
	@Convert(DocumentDateTimeConverter.class)
	private Date submitOn;
	@Column("Notify")
	private List<String> notifyList;

	/**
	 * Built once from itemList on the first getDojoChart call and reused after that, unless
	 * setDojoChart replaces it.
	 */
	private String dojoChart;

	public MonthlyReport() {
	}

	public MonthlyReport(Document document) {
		super(document);
	}

	@Override
	@Hidden
	protected CMSDocumentAccess getAccessMap() {
		// Returns open access whatever the report's status or owner.
		return CMSDocumentAccess.openAccess();
	}

	@Override
	protected void doLoadDocument(org.garvovo.domino.Document doc) {
		itemList = LineItem.getItems(doc);

		// see if we need to recalculate the totals
		if (itemList == null || itemList.isEmpty() || industryList == null) {
			// The static recalcTotals overload works on this instance in memory and does not save;
			// the industries it builds come from the detail items, not from itemList.
			recalcTotals(this);
		}

		// Sorting happens after any recalculation, so the industry list rebuilt above, which is in
		// first-seen order, also comes out sorted. The amount lists are reordered with it, so they
		// keep their index match with the industries.
		if (itemList != null && !itemList.isEmpty()) {
			Collections.sort(itemList);
		}
		if (industryList != null && !industryList.isEmpty()) {
			sortIndustryList();
		}

	}

	/**
	 * The copy is taken before sorting so reorderAmounts can look up each industry's old position.
	 * Example: industries [Retail, Auto] with cash [10, 20] sort to [Auto, Retail]; Auto's old
	 * index is 1, so the cash list becomes [20, 10].
	 */
	private void sortIndustryList() {
		List<String> unsorted = new ArrayList<>(industryList);
		Collections.sort(industryList);
		cashAmountList = reorderAmounts(cashAmountList, unsorted);
		ccAmountList = reorderAmounts(ccAmountList, unsorted);
		totalAmountList = reorderAmounts(totalAmountList, unsorted);
	}

	private List<Double> reorderAmounts(List<Double> amounts, List<String> unsorted) {
		// A null list, or one whose length does not match the industries, is returned unchanged,
		// because no index mapping is possible.
		if (amounts == null || amounts.size() != unsorted.size()) {
			return amounts;
		}
		List<Double> sorted = new ArrayList<>();
		for (String industry : industryList) {
			// indexOf returns the first match, so industries with the same name would each take
			// the amount at the first such position.
			sorted.add(amounts.get(unsorted.indexOf(industry)));
		}
		return sorted;
	}

	@Override
	public String getFormTitle() {
		StringBuilder title = new StringBuilder();

		// put the report date first, then name
		Date date = getReportDate();
		if (date != null) {
			DateTimeFormatter dtf = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM);
			LocalDate localDate = EndeavourDates.getLocalDate(date);
			// Throws NullPointerException if the date cannot be converted, rather than appending a
			// null.
			localDate = Objects.requireNonNull(localDate);
			title.append(dtf.format(localDate));
			title.append(" - ");
		}
		title.append(getEmployeeName());

		return title.toString();
	}

	/**
	 * Does nothing for a report without a doc id. Otherwise it fetches a separate copy by id,
	 * recalculates and saves that copy, then calls reloadDocument; unsaved edits on this instance
	 * are not part of the recalculation.
	 */
	public void recalcTotals() {
		String docId = getDocId();
		if (docId == null || docId.isEmpty()) {
			return;
		} else {
			recalcTotals(docId);
			reloadDocument();
		}
	}

	public static void recalcTotals(@NonNull String docId) {
		recalcTotals(docId, true);
	}

	/**
	 * Throws IllegalArgumentException when no MonthlyReport exists for the id; save decides
	 * whether saveDocument is called on the fetched copy.
	 */
	public static void recalcTotals(@NonNull String docId, boolean save) {
		Optional<MonthlyReport> optReport = CMSDocument.get(docId, MonthlyReport.class);
		MonthlyReport report = optReport
				.orElseThrow(() -> new IllegalArgumentException("Unable to find document for docId: " + docId));
		recalcTotals(report);
		if (save) {
			report.saveDocument();
		}
	}

	/**
	 * Rebuilds every total from the detail items. Example: (Auto, Cash, 10), (Auto, Credit Card,
	 * 5) and (blank industry, Cash, 3) give industries [Auto, No Industry], cash [10, 3], cc [5,
	 * 0], totals [15, 3], a cash total of 13, a cc total of 5 and a total of 18. An empty detail
	 * list yields empty lists and zero totals.
	 */
	private static void recalcTotals(@NonNull MonthlyReport report) {
		List<DetailItem> itemList = DetailItem.getDetailList(report.getDocId());
		List<String> industryList = new ArrayList<>();
		Map<String, Double> cashAmtMap = new HashMap<>();
		Map<String, Double> ccAmtMap = new HashMap<>();

		for (DetailItem item : itemList) {
			// Only the exact type "Credit Card" counts as a card charge; any other type, including
			// null, is added to cash.
			boolean ccCharge = "Credit Card".equals(item.getType());
			double amount = item.getAmount();
			String industry = item.getIndustry();
			if (EndeavourStrings.isEmpty(industry)) {
				// Blank industries are grouped under one "No Industry" entry so that each amount
				// still has a key.
				industry = "No Industry";
			}
			// add to list if not already there
			if (!industryList.contains(industry)) {
				industryList.add(industry);
				cashAmtMap.put(industry, 0.0d);
				ccAmtMap.put(industry, 0.0d);
			}
			if (ccCharge) {
				// Every industry is seeded with 0.0 when first seen, so value is present here;
				// amounts add up across details of the same industry.
				ccAmtMap.compute(industry, (key, value) -> ((value == null ? 0d : value.doubleValue()) + amount));
			} else {
				cashAmtMap.compute(industry, (key, value) -> ((value == null ? 0d : value.doubleValue()) + amount));
			}
		}

		// this is to ensure the amount lists still match the industry list
		List<Double> cashAmtList = new ArrayList<>();
		List<Double> ccAmtList = new ArrayList<>();
		List<Double> totalAmtList = new ArrayList<>();

		for (String industry : industryList) {
			// Both maps hold an entry for every listed industry, so these lookups and the sum
			// below never hit a missing key.
			cashAmtList.add(cashAmtMap.get(industry));
			ccAmtList.add(ccAmtMap.get(industry));
			totalAmtList.add(cashAmtMap.get(industry) + ccAmtMap.get(industry));
		}

		// The grand totals are summed from the per-industry lists, so they always agree with those
		// lists' contents.
		double cashTotal = cashAmtList.stream().collect(Collectors.summingDouble(Double::doubleValue));
		double ccTotal = ccAmtList.stream().collect(Collectors.summingDouble(Double::doubleValue));
		double total = cashTotal + ccTotal;

		// The total-amount list is rebuilt here along with the other amount lists.
		report.setIndustryList(industryList);
		report.setCashAmountList(cashAmtList);
		report.setCcAmountList(ccAmtList);
		report.setTotalAmountList(totalAmtList);
		report.setCashAmount(cashTotal);
		report.setCcAmount(ccTotal);
		report.setTotalAmount(total);
	}

	@Override
	public List<String> validateForm() {
		List<String> violations = new ArrayList<>();
		return violations;
	}

	@Override
	public String getEmployeeId() {
		return employeeId;
	}

	public String getStatus() {
		// Returns the string form of the status; equals, hashCode and toString compare the report
		// through this value.
		return status.toString();
	}

	@Override
	public ApprovalStatus getApprovalStatus() {
		return status;
	}

	/**
	 * The first call fetches the details by doc id and sorts them; later calls return that cached
	 * list, even after voidDocument empties it.
	 */
	public List<DetailItem> getDetailList() {
		if (detailList == null) {
			detailList = DetailItem.getDetailList(getDocId());
			Collections.sort(detailList);
		}
		return detailList;
	}

	public String getDojoChart() {
		// Adds one data point per line item, in itemList order, which is sorted after a load; a
		// null itemList produces an empty chart.
		if (dojoChart == null) {
			PieChart pieChart = new PieChart();
			if (itemList != null) {
				for (LineItem item : itemList) {
					DataPoint dataPoint = new DataPoint(item);
					pieChart.addDataPoint(dataPoint);
				}
			}
			dojoChart = pieChart.getDojoChart();
		}
		return dojoChart;
	}

	/** void; if it's in a draft state, also remove all of the details */
	@Override
	public void voidDocument() {
		// Does nothing, with no error, when isVoidable is false.
		if (isVoidable()) {
			super.voidDocument();
			// Called for its side effect: it fills detailList before the loop reads the field
			// directly.
			getDetailList();
			for (DetailItem item : detailList) {
				item.removeFromReport();
			}
			// Clearing, rather than nulling, the cache means later getDetailList calls return the
			// empty list and do not fetch again.
			detailList.clear();
		}
	}

	public boolean isVoidable() {
		// Voiding needs both the MonthlyReports_Create menu right and a draft status.
		MenuAccess menuAccess = MenuAccess.getMenuAccess();
		boolean canCreate = menuAccess.getValue(MenuAccessKey.MonthlyReports_Create);
		return (canCreate && status.isDraft());
	}

	public static boolean submitAllDrafts() {
		// Submits every report in the "Draft" category of the MonthlyReportsByStatus view, one
		// Approve at a time. The first exception ends the loop, is logged and makes the method
		// return false; reports submitted before it stay submitted.
		try {
			View view = DbKey.EMPEXP.getView("MonthlyReportsByStatus");
			ViewNavigator viewNav = view.createViewNavFromCategory("Draft");
			viewNav.setCacheGuidance(400);
			for (ViewEntry viewEntry : viewNav) {
				String unid = Objects.requireNonNull(viewEntry.getUniversalID());
				Optional<MonthlyReport> optReport = CMSDocument.get(unid, MonthlyReport.class);
				// Throws NoSuchElementException if no report matches the view entry's id; the
				// catch below turns that into a false result.
				MonthlyReport report = optReport.get();
				Approve approve = new Approve();
				approve.submit(report);
			}
		} catch (Exception e) {
			EndeavourUtil.logException(e);
			return false;
		}
		return true;
	}

	@Override
	public boolean isSetToDraftEnabled() {
		// When the inherited check refuses and the status upload flag is below 2, an
		// ExpenseAdmin_Edit right grants the reset instead. Example: flag 1 with that right gives
		// true; flag 2 keeps the inherited false.
		boolean success = super.isSetToDraftEnabled();
		ApprovalStatus status = getApprovalStatus();
		if (!success && status.getUploadFlag() < 2) {
			MenuAccess menuAccess = MenuAccess.getMenuAccess();
			return menuAccess.getValue(MenuAccessKey.ExpenseAdmin_Edit);
		}
		return success;
	}

	@Override
	public void setApprovalStatus(ApprovalStatus approvalStatus) {
		status = approvalStatus;
	}

	@Override
	public ActionFields getActionFields() {
		// Describes the report as rejected or awaiting approval, and inserts the employee name and
		// that status text into the translated description.
		ActionFields actionFields = ActionFields.fromDocument(this);

		ApprovalStatus status = getApprovalStatus();
		String statusDesc;
		if (status.isRejected()) {
			statusDesc = Translation.translate("ActionFields.actionTypeRejected");
		} else {
			statusDesc = Translation.translate("ActionFields.actionTypeAwaitingApproval");
		}
		actionFields.setDescription(
				Translation.translate("Approval.Monthlyreport.actionFieldDescription", getEmployeeName(), statusDesc));
		return actionFields;
	}

	/**
	 * This form does nothing in any of the approval lifecycle hooks from here through onUnapprove,
	 * nor in updateDependants.
	 */
	@Override
	public void onSubmit() throws ApprovalException {
		// no action
	}

	@Override
	public void onDraft() throws ApprovalException {
		// no action
	}

	@Override
	public void onReject(String comment) throws ApprovalException {
		// no action
	}

	@Override
	public void onCancel() throws ApprovalException {
		// no action
	}

	@Override
	public void onApprove() throws ApprovalException {
		// no action
	}

	@Override
	public void onFinalApprove() throws ApprovalException {
		// no action
	}

	@Override
	public void onUnapprove() throws ApprovalException {
		// no action
	}

	@Override
	public void updateDependants() {
		// no action
	}

	@Override
	public String getApprovalType() {
		// This form reports no approval type.
		return null;
	}

	@Override
	public BigDecimal getApprovalAmount() {
		// BigDecimal.valueOf goes through Double.toString, so a total of 18.0 becomes 18.0, not
		// the exact binary expansion.
		return BigDecimal.valueOf(getTotalAmount());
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
		// The approvers live inside the status object, not in a column of their own.
		return getApprovalStatus().getApproverList();
	}

	@Override
	public void setApproverList(List<String> approverList) {
		// Changes the status object in place, then sets the same object back through
		// setApprovalStatus.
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
	public boolean isProjectRelated() {
		return false;
	}

	@Override
	protected void doInitialize() {
		// Every new report starts as a draft, which makes it editable and, for users with create
		// access, voidable.
		status = ApprovalStatus.draft();
	}

	/** Only editable while the report is still a draft */
	@Override
	protected boolean checkIfEditable() {
		return status.isDraft();
	}

	@Override
	public ReferenceKeys getApprovalForm() {
		// Reference key that links this form to its approval configuration.
		return ReferenceKeys.Approval_EmpExpDB_MonthlyReport;
	}

	public String getEmployeeName() {
		return employeeName;
	}

	public String getVendorNo() {
		return vendorNo;
	}

	public Date getReportDate() {
		return reportDate;
	}

	public List<String> getIndustryList() {
		return industryList;
	}

	public List<LineItem> getItemList() {
		return itemList;
	}

	public double getCashAmount() {
		return cashAmount;
	}

	public double getCcAmount() {
		return ccAmount;
	}

	public double getTotalAmount() {
		return totalAmount;
	}

	public List<Double> getCashAmountList() {
		return cashAmountList;
	}

	public List<Double> getCcAmountList() {
		return ccAmountList;
	}

	public List<Double> getTotalAmountList() {
		return totalAmountList;
	}

	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	}

	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}

	public void setVendorNo(String vendorNo) {
		this.vendorNo = vendorNo;
	}

	public void setStatus(ApprovalStatus status) {
		this.status = status;
	}

	public void setReportDate(Date reportDate) {
		this.reportDate = reportDate;
	}

	public void setIndustryList(List<String> industryList) {
		this.industryList = industryList;
	}

	public void setItemList(List<LineItem> itemList) {
		this.itemList = itemList;
	}

	public void setDetailList(List<DetailItem> detailList) {
		this.detailList = detailList;
	}

	public void setCashAmount(double cashAmount) {
		this.cashAmount = cashAmount;
	}

	public void setCcAmount(double ccAmount) {
		this.ccAmount = ccAmount;
	}

	public void setTotalAmount(double totalAmount) {
		this.totalAmount = totalAmount;
	}

	public void setCashAmountList(List<Double> cashAmountList) {
		this.cashAmountList = cashAmountList;
	}

	public void setCcAmountList(List<Double> ccAmountList) {
		this.ccAmountList = ccAmountList;
	}

	public void setTotalAmountList(List<Double> totalAmountList) {
		this.totalAmountList = totalAmountList;
	}

	public void setDojoChart(String dojoChart) {
		this.dojoChart = dojoChart;
	}

	@Override
	public String toString() {
		return "MonthlyReport(employeeName=" + getEmployeeName() + ", employeeId=" + getEmployeeId() + ", vendorNo="
				+ getVendorNo() + ", status=" + getStatus() + ", reportDate=" + getReportDate() + ", industryList="
				+ getIndustryList() + ", itemList=" + getItemList() + ", detailList=" + getDetailList()
				+ ", cashAmount=" + getCashAmount() + ", ccAmount=" + getCcAmount() + ", totalAmount="
				+ getTotalAmount() + ", cashAmountList=" + getCashAmountList() + ", ccAmountList=" + getCcAmountList()
				+ ", totalAmountList=" + getTotalAmountList() + ", submitBy=" + getSubmitBy() + ", submitOn="
				+ getSubmitOn() + ", notifyList=" + getNotifyList() + ", dojoChart=" + getDojoChart() + ")";
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this)
			return true;
		if (!(o instanceof MonthlyReport))
			return false;
		final MonthlyReport other = (MonthlyReport) o;
		// Asks the other object to confirm as well, so equality stays symmetric when a subclass
		// overrides canEqual.
		if (!other.canEqual((Object) this))
			return false;
		// Double.compare treats NaN as equal to itself and tells 0.0 apart from -0.0, unlike ==.
		if (Double.compare(this.getCashAmount(), other.getCashAmount()) != 0)
			return false;
		if (Double.compare(this.getCcAmount(), other.getCcAmount()) != 0)
			return false;
		if (Double.compare(this.getTotalAmount(), other.getTotalAmount()) != 0)
			return false;
		final Object this$employeeName = this.getEmployeeName();
		final Object other$employeeName = other.getEmployeeName();
		if (this$employeeName == null ? other$employeeName != null : !this$employeeName.equals(other$employeeName))
			return false;
		final Object this$employeeId = this.getEmployeeId();
		final Object other$employeeId = other.getEmployeeId();
		if (this$employeeId == null ? other$employeeId != null : !this$employeeId.equals(other$employeeId))
			return false;
		final Object this$vendorNo = this.getVendorNo();
		final Object other$vendorNo = other.getVendorNo();
		if (this$vendorNo == null ? other$vendorNo != null : !this$vendorNo.equals(other$vendorNo))
			return false;
		final Object this$status = this.getStatus();
		final Object other$status = other.getStatus();
		if (this$status == null ? other$status != null : !this$status.equals(other$status))
			return false;
		final Object this$reportDate = this.getReportDate();
		final Object other$reportDate = other.getReportDate();
		if (this$reportDate == null ? other$reportDate != null : !this$reportDate.equals(other$reportDate))
			return false;
		final Object this$industryList = this.getIndustryList();
		final Object other$industryList = other.getIndustryList();
		if (this$industryList == null ? other$industryList != null : !this$industryList.equals(other$industryList))
			return false;
		final Object this$itemList = this.getItemList();
		final Object other$itemList = other.getItemList();
		if (this$itemList == null ? other$itemList != null : !this$itemList.equals(other$itemList))
			return false;
		final Object this$detailList = this.getDetailList();
		final Object other$detailList = other.getDetailList();
		if (this$detailList == null ? other$detailList != null : !this$detailList.equals(other$detailList))
			return false;
		final Object this$cashAmountList = this.getCashAmountList();
		final Object other$cashAmountList = other.getCashAmountList();
		if (this$cashAmountList == null ? other$cashAmountList != null
				: !this$cashAmountList.equals(other$cashAmountList))
			return false;
		final Object this$ccAmountList = this.getCcAmountList();
		final Object other$ccAmountList = other.getCcAmountList();
		if (this$ccAmountList == null ? other$ccAmountList != null : !this$ccAmountList.equals(other$ccAmountList))
			return false;
		final Object this$totalAmountList = this.getTotalAmountList();
		final Object other$totalAmountList = other.getTotalAmountList();
		if (this$totalAmountList == null ? other$totalAmountList != null
				: !this$totalAmountList.equals(other$totalAmountList))
			return false;
		final Object this$submitBy = this.getSubmitBy();
		final Object other$submitBy = other.getSubmitBy();
		if (this$submitBy == null ? other$submitBy != null : !this$submitBy.equals(other$submitBy))
			return false;
		final Object this$submitOn = this.getSubmitOn();
		final Object other$submitOn = other.getSubmitOn();
		if (this$submitOn == null ? other$submitOn != null : !this$submitOn.equals(other$submitOn))
			return false;
		final Object this$notifyList = this.getNotifyList();
		final Object other$notifyList = other.getNotifyList();
		if (this$notifyList == null ? other$notifyList != null : !this$notifyList.equals(other$notifyList))
			return false;
		final Object this$dojoChart = this.getDojoChart();
		final Object other$dojoChart = other.getDojoChart();
		if (this$dojoChart == null ? other$dojoChart != null : !this$dojoChart.equals(other$dojoChart))
			return false;
		return true;
	}

	/**
	 * A subclass that adds state can override this to refuse equality with a plain MonthlyReport.
	 */
	protected boolean canEqual(final Object other) {
		return other instanceof MonthlyReport;
	}

	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final long $cashAmount = Double.doubleToLongBits(this.getCashAmount());
		result = result * PRIME + (int) ($cashAmount >>> 32 ^ $cashAmount);
		final long $ccAmount = Double.doubleToLongBits(this.getCcAmount());
		result = result * PRIME + (int) ($ccAmount >>> 32 ^ $ccAmount);
		final long $totalAmount = Double.doubleToLongBits(this.getTotalAmount());
		result = result * PRIME + (int) ($totalAmount >>> 32 ^ $totalAmount);
		final Object $employeeName = this.getEmployeeName();
		result = result * PRIME + ($employeeName == null ? 43 : $employeeName.hashCode());
		final Object $employeeId = this.getEmployeeId();
		result = result * PRIME + ($employeeId == null ? 43 : $employeeId.hashCode());
		final Object $vendorNo = this.getVendorNo();
		result = result * PRIME + ($vendorNo == null ? 43 : $vendorNo.hashCode());
		final Object $status = this.getStatus();
		result = result * PRIME + ($status == null ? 43 : $status.hashCode());
		final Object $reportDate = this.getReportDate();
		result = result * PRIME + ($reportDate == null ? 43 : $reportDate.hashCode());
		final Object $industryList = this.getIndustryList();
		result = result * PRIME + ($industryList == null ? 43 : $industryList.hashCode());
		final Object $itemList = this.getItemList();
		result = result * PRIME + ($itemList == null ? 43 : $itemList.hashCode());
		final Object $detailList = this.getDetailList();
		result = result * PRIME + ($detailList == null ? 43 : $detailList.hashCode());
		final Object $cashAmountList = this.getCashAmountList();
		result = result * PRIME + ($cashAmountList == null ? 43 : $cashAmountList.hashCode());
		final Object $ccAmountList = this.getCcAmountList();
		result = result * PRIME + ($ccAmountList == null ? 43 : $ccAmountList.hashCode());
		final Object $totalAmountList = this.getTotalAmountList();
		result = result * PRIME + ($totalAmountList == null ? 43 : $totalAmountList.hashCode());
		final Object $submitBy = this.getSubmitBy();
		result = result * PRIME + ($submitBy == null ? 43 : $submitBy.hashCode());
		final Object $submitOn = this.getSubmitOn();
		result = result * PRIME + ($submitOn == null ? 43 : $submitOn.hashCode());
		final Object $notifyList = this.getNotifyList();
		result = result * PRIME + ($notifyList == null ? 43 : $notifyList.hashCode());
		final Object $dojoChart = this.getDojoChart();
		result = result * PRIME + ($dojoChart == null ? 43 : $dojoChart.hashCode());
		return result;
	}
}
