/*
 * Represents one payment line item of a vendor contract, stored as a document in the contract
 * database. createDocument copies contract, vendor and project fields from the parent
 * VendorContract in the context and numbers the item after the last one already in the view for
 * that contract. The cost phase, code, type and description are kept in step with a combined
 * costCodeSelect string: each field setter rebuilds it, and setCostCodeSelect splits it back into
 * the four fields. Setting the amount recomputes percent complete and balance to finish from work
 * done. importExcel creates and saves one item per spreadsheet row and then updates the contract
 * payment totals.
 */
package net.pribeno.endeavour60.forms;

import io.swagger.v3.oas.annotations.Hidden;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;
import jakarta.validation.constraints.NotEmpty;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.annotations.UsesRoutineContext;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.cache.CostCodeCache;
import net.pribeno.endeavour60.cache.CostCodeKey;
import net.pribeno.endeavour60.cache.CostCodeKeyType;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.annotation.Monitored;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSCommonRoutines;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSFieldRoutines;
import net.pribeno.endeavour60.lsroutines.contracts.ContractRoutines;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.persistence.CurrencyConverter;
import net.pribeno.endeavour60.references.ContractKeys;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.ViewEntryReader;
import net.pribeno.endeavour60.validation.constraints.Currency;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

@UsesRoutineContext
@FormInfo(formName = "VendorPayItem", dbKey = DbKey.CONTRACT)
public class VendorPayItem extends CMSDocument implements CostCodeSelectionItem {

	/**
	 * Name of the view whose categories are vendor contract doc ids; getNextPayItemNo and
	 * importExcel both read the last document of a category here to pick the next item number.
	 */
	private static final String payItemForContractView = "(VendorPayItemsForVendorContractDocID)";

	@Column
	@NotEmpty
	private String vendorPayItemNo;
	@Column
	private String vendorPayItemDesc;
    @Column
    @NotEmpty 
    private String costPhase;
    @Column
    @NotEmpty 
    private String costCode;
    @Column
    @NotEmpty 
    private String costType;
    @Column
    private String costDesc;
    /**
     * Not a stored column; it is rebuilt from the four cost fields on load and by each cost
     * setter.
     */
    private String costCodeSelect;
    @Column
    private String csiCategory;
    @Column
    @ValidDocID
    private String vendorParentDocId;
    /**
     * Only field in this class in the "Amounts" group; postSaveDocument checks that group to
     * decide whether the parent contract totals need updating.
     */
    @Monitored(fieldGroup = "Amounts")
    @Column
    @Currency
    @Convert(CurrencyConverter.class)
    private double vendorPayItemAmt;
    @Column
    @Currency
    @Convert(CurrencyConverter.class)
    private double vendorPayItemTotalWorkDoneAmt;
    @Column
    @Currency
    @Convert(CurrencyConverter.class)
    private double vendorPayItemWorkDonePercent;
    @Column
    @Currency
    @Convert(CurrencyConverter.class)
    private double vendorPayItemBalanceToFinishAmt;
    @Column
    @Currency
    @Convert(CurrencyConverter.class)
    private double vendorPayItemRetainageAmt;
    @Column
    @ValidDocID
    private String ownerSummaryDocId;
    @Column
    @ValidDocID
    private String vendorContractDocId;
    @Column
    private String vendorContractType;
    @Column
    private String vendorContractNo;
    @Column
    private String vendorContractName;
    @Column
    private List<String> vendorContractSection;
    @Column
    private String vendorContractStatus;
    @Column
    private String vendorName;
    @Column
    @ValidDocID
    private String vendorDocId;
    @Column
    private String vendorNo;
    @Column
    private String vendorChgOrderNo;
    @Column
    @ValidDocID
    private String vendorItemDocId;
    /**
     * Not stored; filled lazily by getCsiCategoryList and then reused.
     */
    private List<String> csiCategoryList;

	private static final long serialVersionUID = 1L;

	public VendorPayItem() {
		super();
	}

	public VendorPayItem(Document document) {
		super(document);
	}
	
	@Override
	public void createDocument(ParentDocumentContext contextDocumentList) {
		// The context must hold a VendorContract; assertNotEmpty rejects a missing one before any
		// field is copied.
		VendorContract contract = EndeavourUtil.assertNotEmpty(contextDocumentList.getFirstDocument(VendorContract.class), this, "VendorContract");
		this.setProjectNo(contract.getProjectNo());
		this.ownerSummaryDocId = contract.getOwnerSummaryDocId();
		this.vendorParentDocId = contract.getDocId();
		// For a change order, the contract doc id and status come from the base contract, so
		// numbering in getNextPayItemNo continues the base contract's sequence, while
		// vendorParentDocId still points at the change order itself.
		if (contract.isChangeOrder()) {
			this.vendorContractDocId = contract.getVendorContractDocId();
			this.vendorContractStatus = contract.getVendorContractStatus();
		} else {
			this.vendorContractDocId = contract.getDocId();
			this.vendorContractStatus = contract.getApprovalStatus().getStatus().getStatusName();
		}
		this.vendorContractType = contract.getContractType();
		this.vendorContractNo = contract.getContractNo();
		this.vendorContractName = contract.getVendorContractName();
		this.vendorContractSection = contract.getSection();
		this.vendorName = contract.getVendorName();
		this.vendorDocId = contract.getVendorDocId();
		this.vendorNo = contract.getVendorNo();
		this.vendorChgOrderNo = contract.getChangeOrderNo();
		// Must run last: getNextPayItemNo uses vendorContractDocId, set above, as the view
		// category.
		this.vendorPayItemNo = getNextPayItemNo();
	}

	/**
	 * Get the next payment line item number for a contract.
	 * @return the next payment line item number (3 digits)
	 */
	private String getNextPayItemNo() {
		View view = DbKey.CONTRACT.getView(payItemForContractView);
		// Refreshing first lets items saved just before this call be counted.
		view.refresh();
		ViewNavigator viewNav = view.createViewNavFromCategory(vendorContractDocId);
		viewNav.setCacheGuidance(400);
		// A contract with no pay items yet starts at "001".
		if (viewNav.getCount() == 0) {
			return "001";
		}
		ViewEntry lastDoc = Objects.requireNonNull(viewNav.getLastDocument(), NullUtil.format("View {0} must have at least one document", payItemForContractView));
		String lastItemNo = NullUtil.toString(lastDoc.getColumnValue("VendorPayItemNo", String.class));
		// Takes the pay item number column of the last document in the category and passes it to
		// stringPlusOne with width 3.
		return CMSCommonRoutines.stringPlusOne(lastItemNo, 3);
	}

	/**
	 * Load a payment item document
	 * @param doc
	 * @throws Exception
	 */
	@Override
	protected void doLoadDocument(org.garvovo.domino.Document doc) throws Exception {
		// costCodeSelect is not stored, so it is rebuilt from the loaded cost fields.
		this.costCodeSelect = generateCostCodeSelect();
	}

	/**
	 * Save a new payment line item
	 * @param doc
	 * @throws Exception
	 */
	@Override
	protected void doSaveNewDocument(org.garvovo.domino.Document doc) throws Exception {
		// A new item gets the project-wide common fields before it is first saved.
		CMSCommonRoutines.setProjectCommonFields(doc);
	}
	
	/**
	 * Get the access map for a payment line item document.
	 * @return payment line item document access map
	 */
	@Override
	@Hidden
	protected CMSDocumentAccess getAccessMap() {
		// Reader access is granted by project number.
		return CMSDocumentAccess.readers(this.getProjectNo());
	}

	/**
	 * Update payment totals for a parent contract.
	 */
	@Override
	protected void postSaveDocument(org.garvovo.domino.Document doc) throws Exception {
		// Parent totals are recomputed only when an amount in the monitored group changed, and
		// only when a parent doc id is present.
		if (isFieldGroupChanged("Amounts")) {
			String parentDocId = this.vendorParentDocId;
			if (parentDocId != null && !parentDocId.isEmpty()) {
				ContractRoutines.updateVendorContractPaymentTotals(parentDocId);
			}
		}
	}

	/**
	 * Validate a payment line item before saving.
	 * @return true if the payment documnt is valid
	 */
	@Override
	protected boolean doSaveValidation() {
		boolean valid = true;
		String payItemNo = this.vendorPayItemNo;
		// A value longer than three characters is flagged but parsing still runs, so both messages
		// can appear; "0012" is flagged too long yet rewritten to "012", and the method still
		// returns false.
		if (payItemNo.length() > 3) {
			String errMsg = FormTranslation.formTranslate("PayItem.error.lineNoNot3Digits");
			EndeavourUtil.addMessage(Level.SEVERE, errMsg, null);
			valid = false;
		}
		try {
			int payItemNumber = Integer.parseInt(payItemNo, 10);
			DecimalFormat df = new DecimalFormat("000");
			// Normalises the number to three digits, e.g. "7" becomes "007"; a non-numeric value
			// such as "7a" lands in the catch and adds the numeric error.
			this.vendorPayItemNo = df.format(payItemNumber);
		} catch (Exception e) {
			String errMsg = FormTranslation.formTranslate("PayItem.error.lineNoMustBeNumeric");
			EndeavourUtil.addMessage(Level.SEVERE, errMsg, null);
			valid = false;
		}
		return valid;
	}

	/**
	 * Builds "phase-code-type desc", e.g. "01", "1234", "S", "Concrete" gives "01-1234-S
	 * Concrete"; this is the exact format setCostCodeSelect parses, and a null field appears as
	 * "null".
	 */
	private String generateCostCodeSelect() {
		final StringBuilder ccSelectBldr = new StringBuilder();
		ccSelectBldr.append(this.costPhase);
		ccSelectBldr.append('-');
		ccSelectBldr.append(this.costCode);
		ccSelectBldr.append('-');
		ccSelectBldr.append(this.costType);
		ccSelectBldr.append(' ');
		ccSelectBldr.append(this.costDesc);
		return ccSelectBldr.toString();
	}

	public String getVendorPayItemNo() {
		return vendorPayItemNo;
	}

	public void setVendorPayItemNo(String vendorPayItemNo) {
		this.vendorPayItemNo = vendorPayItemNo;
	}

	public String getVendorPayItemDesc() {
		return vendorPayItemDesc;
	}

	public void setVendorPayItemDesc(String vendorPayItemDesc) {
		this.vendorPayItemDesc = vendorPayItemDesc;
	}

	public String getCostPhase() {
		return costPhase;
	}

	/**
	 * Each of the four cost setters rebuilds costCodeSelect so the combined value never lags
	 * behind the fields.
	 */
	public void setCostPhase(String costPhase) {
		this.costPhase = costPhase;
		this.costCodeSelect = generateCostCodeSelect();
	}

	public String getCostCode() {
		return costCode;
	}

	public void setCostCode(String costCode) {
		this.costCode = costCode;
		this.costCodeSelect = generateCostCodeSelect();
	}

	public String getCostType() {
		return costType;
	}

	public void setCostType(String costType) {
		this.costType = costType;
		this.costCodeSelect = generateCostCodeSelect();
	}

	public String getCostDesc() {
		return costDesc;
	}

	public void setCostDesc(String costDesc) {
		this.costDesc = costDesc;
		this.costCodeSelect = generateCostCodeSelect();
	}

	public String getCostCodeSelect() {
		return costCodeSelect;
	}

	/**
	 * Inverse of generateCostCodeSelect: "01-1234-S Concrete" yields phase "01", code "1234", type
	 * "S", desc "Concrete". Everything after the first space is the description, so the
	 * description may contain spaces but phase, code and type may not; a value lacking two dashes
	 * or a later space makes substring throw.
	 */
	public void setCostCodeSelect(String costCodeSelect) {
		// An empty selection clears all four cost fields to "".
		if (EndeavourStrings.isEmpty(costCodeSelect)) {
			this.costPhase = "";
			this.costCode = "";
			this.costType = "";
			this.costDesc = "";
		} else {
			int firstDashPos = costCodeSelect.indexOf('-');
			this.costPhase = costCodeSelect.substring(0, firstDashPos);
			int nextDashPos = costCodeSelect.indexOf('-', firstDashPos + 1);
			this.costCode = costCodeSelect.substring(firstDashPos+ 1, nextDashPos);
			int spacePos = costCodeSelect.indexOf(' ');
			this.costType = costCodeSelect.substring(nextDashPos+ 1, spacePos);
			this.costDesc = costCodeSelect.substring(spacePos+ 1);
		}
		// The raw input is kept as given rather than rebuilt from the parsed parts.
		this.costCodeSelect = costCodeSelect;
	}
	
	@Override
	public List<SelectOption> getCostCodeSelectList() {
		List<SelectOption> costCodeList = new ArrayList<>();
		String parentDocId = this.vendorParentDocId;
		// Without a parent contract there is nothing to look up, so an empty list is returned.
		if (EndeavourStrings.isEmpty(parentDocId)) {
			return costCodeList;
		}
		CostCodeCache costCodeCache = CostCodeCache.getCostCodeCache();
		CostCodeKey key = new CostCodeKey(CostCodeKeyType.CONTRACT_DOCID, parentDocId);
		// Options come from the cost code cache keyed by the parent contract doc id.
		return costCodeCache.getCostCodeSelectListFullText(key, null);
	}
	
	public String getCsiCategory() {
		return csiCategory;
	}

	public void setCsiCategory(String csiCategory) {
		this.csiCategory = csiCategory;
	}

	public double getVendorPayItemAmt() {
		return vendorPayItemAmt;
	}

	public void setVendorPayItemAmt(double vendorPayItemAmt) {
		this.vendorPayItemAmt = vendorPayItemAmt;
		// Percent complete is derived from total work done against the new amount, and balance is
		// amount minus work done, e.g. amount 1000 with 250 done gives 750. Work done must
		// therefore be set before the amount, since setting work done alone recomputes neither.
		this.vendorPayItemWorkDonePercent = CMSFieldRoutines
				.getPercentComplete(BigDecimal.valueOf(this.vendorPayItemTotalWorkDoneAmt),
						BigDecimal.valueOf(vendorPayItemAmt));
		this.vendorPayItemBalanceToFinishAmt = vendorPayItemAmt - this.vendorPayItemTotalWorkDoneAmt;
	}

	public double getVendorPayItemTotalWorkDoneAmt() {
		return vendorPayItemTotalWorkDoneAmt;
	}

	/**
	 * Does not recompute percent or balance; those follow only from setVendorPayItemAmt.
	 */
	public void setVendorPayItemTotalWorkDoneAmt(double vendorPayItemTotalWorkDoneAmt) {
		this.vendorPayItemTotalWorkDoneAmt = vendorPayItemTotalWorkDoneAmt;
	}

	public double getVendorPayItemWorkDonePercent() {
		return vendorPayItemWorkDonePercent;
	}

	public void setVendorPayItemWorkDonePercent(double vendorPayItemWorkDonePercent) {
		this.vendorPayItemWorkDonePercent = vendorPayItemWorkDonePercent;
	}

	public double getVendorPayItemBalanceToFinishAmt() {
		return vendorPayItemBalanceToFinishAmt;
	}

	public void setVendorPayItemBalanceToFinishAmt(double vendorPayItemBalanceToFinishAmt) {
		this.vendorPayItemBalanceToFinishAmt = vendorPayItemBalanceToFinishAmt;
	}

	public double getVendorPayItemRetainageAmt() {
		return vendorPayItemRetainageAmt;
	}
	
	public void setVendorPayItemRetainageAmt(double vendorPayItemRetainageAmt) {
		this.vendorPayItemRetainageAmt = vendorPayItemRetainageAmt;
	}

	public List<String> getCsiCategoryList() {
		// Built once per instance; an empty result is also kept, so the view is not read again.
		if (this.csiCategoryList == null) {
			this.csiCategoryList = new ArrayList<>();
			ProjectProfile project = new ProjectProfile(getProjectNo());
			String csiStandard = project.getCsiStandard();
			View view = DbKey.REF.getView("(CSICategorySelect-Payment)");
			// Entries come from the category matching the project's CSI standard, taking column 1
			// of each document entry with "" as default.
			ViewNavigator viewNav = view.createViewNavFromCategory(csiStandard);
			viewNav.setCacheGuidance(400);
			for (ViewEntry entry : viewNav) {
				if (entry != null && entry.isDocument()) {
					String category = ViewEntryReader.getColumnValue(entry, 1, String.class, "");
					this.csiCategoryList.add(category);
				}
			}
		}
		return csiCategoryList;
	}

	public void setCsiCategoryList(List<String> csiCategoryList) {
		this.csiCategoryList = csiCategoryList;
	}

	public String getVendorItemDocId() {
		return vendorItemDocId;
	}

	public void setVendorItemDocId(String vendorItemDocId) {
		this.vendorItemDocId = vendorItemDocId;
	}

	public String getVendorParentDocId() {
		return vendorParentDocId;
	}

	public void setVendorParentDocId(String vendorParentDocId) {
		this.vendorParentDocId = vendorParentDocId;
	}

	public void setVendorItemUnid(String unid) {
		// An empty unid leaves the item untouched; an unknown one throws IllegalArgumentException.
		if (EndeavourStrings.isEmpty(unid)) {
			return;
		}
		VendorItem vendorItem = CMSDocument.get(unid, VendorItem.class)
				.orElseThrow(() -> new IllegalArgumentException("Could not find a VendorItem for " + unid));
		// Uses the setter so percent and balance are recomputed; the description is copied only
		// when none is set yet.
		this.setVendorPayItemAmt(vendorItem.getVendorItemAmt());
		if (EndeavourStrings.isEmpty(vendorPayItemDesc)) {
			vendorPayItemDesc = vendorItem.getVendorItemDesc();
		}
		this.costPhase = vendorItem.getCostPhase();
		this.costCode = vendorItem.getCostCode();
		this.costType = vendorItem.getCostType();
		this.costDesc = vendorItem.getCostDesc();
		// The cost fields are assigned directly, bypassing their setters, so the combined value is
		// rebuilt once here.
		this.costCodeSelect = generateCostCodeSelect();
	}

	public static void importExcel(InputStream excelStream, VendorContract contract, List<String> sheetList)
			throws InvalidFormatException, IOException {
		Workbook workbook = WorkbookFactory.create(excelStream);
		try {
			final String contractDocId = contract.getDocId();
			final ParentDocumentContext context = new ParentDocumentContext();
			context.addDocument(contract);
			View vendorItemView = DbKey.CONTRACT.getView("(VendorItemsForVendorParentDocId)");
			// The first VendorItem matching the contract doc id exactly supplies the cost fields
			// for every imported row.
			org.garvovo.domino.Document vendorItemDoc = vendorItemView.getFirstDocumentByKey(contractDocId, true);
			VendorItem vendorItem = new VendorItem();
			if (vendorItemDoc != null) {
				vendorItem.reloadDocument(vendorItemDoc);
			}

			final String costPhase;
			final String costCode;
			final String costType;
			final String costDesc;
			if (vendorItem.isLoaded()) {
				costPhase = vendorItem.getCostPhase();
				costCode = vendorItem.getCostCode();
				costType = vendorItem.getCostType();
				costDesc = vendorItem.getCostDesc();
			} else {
				// Without a VendorItem the defaults are the configured subcontract phase or "01",
				// the contract number as code, type "S" and the vendor name as description.
				costPhase = ContractKeys.DefaultPhase_Subcontract.text().orElse("01");
				costCode = contract.getContractNo();
				costType = "S";
				costDesc = contract.getVendorName();
			}
			View vendorPayItemView = DbKey.CONTRACT.getView(VendorPayItem.payItemForContractView);
			vendorPayItemView.setAutoUpdate(false);
			// Like createDocument, a change order is numbered in its base contract's category.
			ViewNavigator piNav = vendorPayItemView.createViewNavFromCategory(contract.isChangeOrder() ? contract.getVendorContractDocId() : contractDocId);
			piNav.setCacheGuidance(400);
			ViewEntry piEntry = piNav.getLastDocument();
			int itemNo;
			if (piEntry == null) {
				itemNo = 1;
			} else {
				// Column index 2 of the last entry is the current highest number, e.g. "007" gives
				// a next itemNo of 8.
				itemNo = Integer.parseInt(NullUtil.toString(piEntry.getColumnValues().get(2)), 10) + 1;
			}

			for (String sheetName : sheetList) {
				Sheet sheet = workbook.getSheet(sheetName);
				Row row = null;
				// Row 0 is skipped as a header; each sheet stops at its first missing row or empty
				// column A cell.
				int i = 1;
				do {
					row = sheet.getRow(i);
					if (row != null) {
						Cell cell = row.getCell(0);
						String description = cell == null ? "" : cell.getStringCellValue();
						if (EndeavourStrings.isEmpty(description)) {
							break;
						}
						cell = row.getCell(1);
						// Column B holds the amount and column C the optional CSI category.
						double amount = cell.getNumericCellValue();
						cell = row.getCell(2);
						String csiCategory = cell == null ? "" : cell.getStringCellValue();

						VendorPayItem payItem = new VendorPayItem();
						// createDocument computes a number from the view, which is overwritten
						// just below by the locally counted itemNo.
						payItem.createDocument(context);
						payItem.setCostPhase(costPhase);
						payItem.setCostCode(costCode);
						payItem.setCostType(costType);
						payItem.setCostDesc(costDesc);
						// Formats as at least three digits, e.g. 8 gives "008" and 1000 gives
						// "1000".
						final String vendorPayItemNo = String.format("%03d", itemNo);
						payItem.setVendorPayItemNo(vendorPayItemNo);
						payItem.setVendorPayItemDesc(description);
						payItem.setVendorPayItemAmt(amount);
						payItem.setCsiCategory(csiCategory);
						// itemNo advances only on a successful save, so a row that fails to save
						// leaves its number for the next row.
						if (payItem.saveDocument()) {
							itemNo++;
						}
					}
					i++;
				} while (row != null);
			}
		} finally {
			if (workbook != null) {
				workbook.close();
			}
		}

		// Runs after the workbook is closed, updating the contract's payment totals once for the
		// whole import.
		ContractRoutines.updateContractPaymentTotalsDocument(contract);
	}

}
