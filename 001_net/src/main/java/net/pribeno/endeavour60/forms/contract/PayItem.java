/*
 * Models one line of a vendor contract's schedule of values as a stored document, holding amount,
 * work done, balance, retainage, percent complete and cost code fields beside copies of the
 * contract's identifying data. Static helpers read a contract's lines from a view, open one line,
 * start a new or cloned line, or import lines from Excel sheets, where each row with a description
 * becomes a saved line numbered after the last existing one. On a new item, querySaveDocument
 * copies the contract's data, assigns a line number if none is set and resets progress.
 * doSaveValidation rejects a duplicate line number or work done above the amount. calcTotals keeps
 * balance and percent complete in step with amount and work done.
 */
package net.pribeno.endeavour60.forms.contract;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;
import jakarta.validation.ValidationException;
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
import net.pribeno.endeavour60.annotations.UsesRoutineContext;
import net.pribeno.endeavour60.cache.CostCode;
import net.pribeno.endeavour60.cache.CostCodeCache;
import net.pribeno.endeavour60.cache.CostCodeKey;
import net.pribeno.endeavour60.cache.CostCodeKeyType;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.VendorContract;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.annotation.Monitored;
import net.pribeno.endeavour60.lsroutines.contracts.ContractRoutines;
import net.pribeno.endeavour60.persistence.CurrencyConverter;
import net.pribeno.endeavour60.util.EndeavourExcel;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.Currency;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.Session;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

/**
 * Payment item record of a vendor contract.
 */
@UsesRoutineContext
@FormInfo(formName = PayItem.FORM, dbKey = DbKey.CONTRACT)
public class PayItem extends CMSDocument {
    private static final long serialVersionUID = 1L;

    public static final String FORM = "VendorPayItem";

    /**
     * DecimalFormat pattern giving at least three digits with zero padding: 7 becomes "007", while
     * 1000 stays "1000".
     */
    public static final String LINE_NO_FORMAT = "000";

    /**
     * Stored zero-padded, through setLineNo or nextLineNo; its monitored field group "lineNo" is
     * what doSaveValidation checks before it runs its duplicate and work-done checks.
     */
    @Column("VendorPayItemNo")
    @Monitored(fieldGroup = "lineNo")
    private String lineNo;

    @Column("VendorPayItemDesc")
    @NotEmpty
    private String description;

    @Column("VendorPayItemAmt")
    @Currency
    @Convert(CurrencyConverter.class)
    private double amount;

    @Column("VendorPayItemTotalWorkDoneAmt")
    @Currency
    @Convert(CurrencyConverter.class)
    private double workDone;

    /**
     * Held as a fraction rather than a percent: calcTotals stores 0.5 for half done and caps the
     * value at 0.99 while work remains.
     */
    @Column("VendorPayItemWorkDonePercent")
    @Currency
    @Convert(CurrencyConverter.class)
    private double percentComplete;

    @Column("VendorPayItemBalanceToFinishAmt")
    @Currency
    @Convert(CurrencyConverter.class)
    private double balance;

    @Column("VendorPayItemRetainageAmt")
    @Currency
    @Convert(CurrencyConverter.class)
    private double retainage;

    @Column("VendorChgOrderNo")
    private String changeOrderId;

    @Column("CostPhase")
    private String costPhase;

    @Column("CostCode")
    private String costCodeNo;

    @Column("CostType")
    private String costType;

    @Column("CostDesc")
    private String costDescription;

    @Column("CSICategory")
    private String csiCategory;

    /**
     * Reset to 0 by querySaveDocument on a new item.
     */
    @Column("SeqNo")
    private int seqNo;

    @Column("VendorContractSection")
    private List<String> vendorContractSection;

    @Column("VendorContractDocID")
    @ValidDocID
    private String vendorContractDocId;

    @Column("VendorParentDocID")
    @ValidDocID
    private String vendorParentDocId;

    @Column("ParentDocID")
    @ValidDocID
    private String parentDocId;

    @Column("VendorName")
    private String vendorName;

    @Column("VendorContractNo")
    private String vendorContractNo;

    @Column("OwnerName")
    private String ownerName;

    @Column("OwnerDocID")
    @ValidDocID
    private String ownerDocId;

    @Column("OwnerSummaryDocID")
    @ValidDocID
    private String ownerSummaryDocId;

    @Column("VendorContractType")
    private String vendorContractType;

    @Column("VendorContractStatus")
    private String vendorContractStatus;

    @Column("VendorSOVStatus")
    private String vendorSovStatus;

    /**
     * Computed field = costPhase-costCodeNo-costType
     */
    private String costCode;

    private boolean changeOrder;

    @ValidDocID
    private String contractUnid;

    /**
     * Get the payments for given vendor contract
     *
     * @param contract - VendorContract
     * @return - list of pay items
     */
    public static List<PayItem> getPayItems(VendorContract contract) {
        List<PayItem> payItemList = new ArrayList<>();
        try {
            DbKey contractDbKey = Objects.requireNonNull(contract.getDocumentDbKey(),
                    "Unable to identify DbKey for contract");
            View view = contractDbKey.getView("(Web-VendorPayItems)");
            // The category key is the contract doc id, with "Approved" appended once the SoV is
            // accepted, so accepted and unaccepted contracts read different categories of the
            // view.
            StringBuilder key = NullUtil.stringBuilder(contract.getDocId());
            if (contract.isSoVAccepted()) {
                key.append("Approved");
            }
            ViewNavigator viewNav = view.createViewNavFromCategory(key.toString());
            // Cache guidance of 400 entries, the same value used by the other view reads in this
            // class.
            viewNav.setCacheGuidance(400);
            for (ViewEntry entry : viewNav) {
                // Only document entries become pay items; category entries in the navigator are
                // skipped.
                if (entry.isDocument()) {
                    Document payItemDoc = entry.getDocument();
                    PayItem payItem = new PayItem();
                    payItem.reloadDocument(payItemDoc);
                    payItemList.add(payItem);
                }
            }
        } catch (Exception e) {
            EndeavourUtil.logException(e);
            // Any failure, including a null DbKey, is logged and yields an empty list rather than
            // a partly filled one.
            payItemList = new ArrayList<>();
        }
        return payItemList;
    }

    /**
     * Import pay items from the SOV excel workbook.
     *
     * @param excelStream  - workbook from the vendor
     * @param contractUnid - the unid of the contract
     * @param sheetList    - the section(s) found in the workbook
     * @return - number of saved payment line items
     * @throws IOException           - if there is a problem with reading the Excel file
     * @throws CMSDocumentException - VendorContract not found
     */
    public static int importExcel(InputStream excelStream, @NonNull String contractUnid, List<@NonNull String> sheetList)
            throws IOException, CMSDocumentException {
        VendorContract contract = CMSDocument.getByUnid(contractUnid, DbKey.CONTRACT, VendorContract.class, true);
        int count = 0;

        try (Workbook workbook = WorkbookFactory.create(excelStream)) {
            List<String> excelSheetNameList = new ArrayList<>();

            // A null or empty sheet list falls back to the first sheet of the workbook.
            if (sheetList != null && !sheetList.isEmpty()) {
                excelSheetNameList.addAll(sheetList);
            } else {
                excelSheetNameList.add(workbook.getSheetName(0));
            }

            // Start numbering pay line from last used line no.
            int lastItemNo = Integer.parseInt(Objects.requireNonNull(nextLineNo(
                    "00".equals(contract.getChangeOrderNo()) ? contract.getDocId() : contract.getVendorContractDocId())), 10);

            // lastItemNo is read once before the loop, from the contract's own doc id when its
            // change order number is "00" and from its vendor contract doc id otherwise, the same
            // choice loadContractData makes for vendorContractDocId, so imported lines continue
            // that category's numbering.
            for (String sheetName : excelSheetNameList) {
                Sheet sheet = workbook.getSheet(sheetName);
                // Generate and save pay items
                for (Row row : sheet) {
                    // Row 0 holds the column titles, as in the template the program gives.
                    if (row.getRowNum() == 0) continue;
                    // count rises only for saved items, so lastItemNo + count gives consecutive
                    // numbers across all sheets: if the last line is "004", nextLineNo returns
                    // "005", lastItemNo is 5, and the first two saved rows get "005" and "006".
                    PayItem payItem = createPayItemFromExcelRow(row, contract, lastItemNo + count);
                    // A row without a description yields null; that row, and any save that returns
                    // false, is not counted, so its number goes to the next row.
                    if (payItem != null && payItem.saveDocument()) {
                        count++;
                    }
                }
            }
        }
        // Runs once per import, after the workbook is closed, even when no rows were saved.
        ContractRoutines.updateContractPaymentTotalsDocument(contract);
        return count;
    }

    /**
     * Given an excel workbook row and a vendor contract create an instance of the
     * PayItem document which is then saved.
     *
     * @param row      - Excel row
     * @param contract - VendorContract
     * @param itemNo   - line number for the new item
     * @return new instance of PayItem, null if the required data isn't present on
     *         the row
     */
    private static PayItem createPayItemFromExcelRow(final Row row, final VendorContract contract,
            final int itemNo) {
        // Columns are fixed: A holds the description, B the amount, C the CSI category; missing
        // cells fall back to empty text or 0.
        String description = EndeavourExcel.getTextFromCell(row, 0).orElse("");
        Double amount = EndeavourExcel.getNumberFromCell(row, 1).orElse(0D);
        String csiCategory = EndeavourExcel.getTextFromCell(row, 2).orElse("");

        // The description alone decides whether a row becomes a pay item; a row with only an
        // amount is skipped.
        if (EndeavourStrings.isNotEmpty(description)) {
            PayItem payItem = new PayItem();
            // contractUnid is set so querySaveDocument can find the contract again on save and
            // reapply its data.
            payItem.contractUnid = contract.getUnid();
            payItem.loadContractData(contract);
            payItem.setDescription(description);
            payItem.setAmount(amount == null ? 0 : amount.doubleValue());

            if (EndeavourStrings.isNotEmpty(csiCategory)) {
                payItem.setCsiCategory(csiCategory);
            }
            // The number goes through setLineNo, so 5 is stored as "005".
            payItem.setLineNo(String.valueOf(itemNo));
            return payItem;
        }

        return null;
    }

    /**
     * Locate a PayItem given the document reference
     *
     * @param document - document reference
     * @return - PayItem
     */
    public static PayItem openPayItem(final net.pribeno.endeavour60.Document document) {
        try {
            Session session = EndeavourUtil.getSession();
            Database db = EndeavourUtil.getDatabaseNonnull(session, document.getDbPath());
            Document doc = db.getDocumentByUNID(document.getUnid());
            PayItem payItem = new PayItem();
            payItem.reloadDocument(doc);
            return payItem;
        } catch (Exception e) {
            // Any failure, such as a missing database or document, returns an empty PayItem rather
            // than null, so the caller gets no error signal.
            return new PayItem();
        }
    }

    /**
     * Creates a new pay item for the contract. The required data is set and the
     * default fields are set on the document.
     *
     * @param contract - the vendor contract
     * @return - new unsaved pay item
     */
    public static PayItem createPayItem(final VendorContract contract) {
        PayItem payItem = new PayItem();
        // An anonymous session gets a blank item with no contract link or defaults.
        if (EndeavourUtil.getSession().isAnonymous()) {
            return payItem;
        }
        payItem.contractUnid = contract.getUnid();
        payItem.amount = 0d;
        payItem.changeOrderId = contract.getChangeOrderNo();
        // Change order number "00" marks the base contract; any other value, including null, makes
        // this a change order item.
        payItem.changeOrder = !"00".equals(payItem.changeOrderId);
        payItem.setDocumentDbKey(DbKey.CONTRACT);
        return payItem;
    }

    public PayItem() {
    }

    public PayItem(net.pribeno.endeavour60.Document document) {
        super(document);
    }

    @Override
    protected void doLoadDocument(Document doc) throws Exception {
        // costCode has no column, so it is rebuilt from the three loaded parts after each load.
        generateCostCode();
    }

    @Override
    protected boolean doSaveValidation() {
        // Both checks below run only when the lineNo field group has changed; an edit to amounts
        // alone skips them.
        if (isFieldGroupChanged("lineNo")) {
            String itemLineNo = lineNo;
            String unid = getUnid();
            if (EndeavourStrings.isNotEmpty(itemLineNo)) { // will be blank before it's been set

                View payItemView = DbKey.CONTRACT.getView("(VendorPayItemsForVendorContractDocID)");
                // Refreshing first lets items saved moments earlier, such as rows of the same
                // import, take part in the duplicate check.
                payItemView.refresh();
                String contractId = vendorContractDocId;
                ViewNavigator payItemViewNav = payItemView.createViewNavFromCategory(contractId);
                payItemViewNav.setCacheGuidance(400);

                for (ViewEntry entry : payItemViewNav) {
                    // Column 2 of this view holds the line number; a match counts as a duplicate
                    // only when this item already has a UNID and the match is a different
                    // document.
                    String currentLineNo = (String) entry.getColumnValues().get(2);
                    if (currentLineNo.equals(itemLineNo) && EndeavourStrings.isNotEmpty(unid)
                            && !unid.equals(entry.getUniversalID())) {
                        throw new ValidationException(String.format("Duplicate Line No! %s", itemLineNo));
                    }
                }
            }

            // Absolute values are compared, so with amount -100 a work done of 50 or -80 passes
            // and 120 fails.
            final BigDecimal itemAmount = BigDecimal.valueOf(Math.abs(this.getAmount()));
            final BigDecimal itemWorkDone = BigDecimal.valueOf(Math.abs(this.getWorkDone()));
            if (itemWorkDone.compareTo(itemAmount) > 0) {
                throw new ValidationException("Work Done exceeds the total amount!");
            }
        }
        return true;
    }

    /**
     * Master data used to pull info from the Vendor Contract
     *
     * @param contract - contract to pull data from
     */
    private void loadContractData(VendorContract contract) {
        this.setProjectNo(contract.getProjectNo());
        this.vendorContractSection = contract.getSection();
        this.changeOrderId = contract.getChangeOrderNo();
        // A base contract (change order "00") is its own vendor contract; a change order points at
        // its vendor contract's doc id, so its items are numbered and checked in the same view
        // category as the base contract's.
        this.vendorContractDocId = "00".equals(this.changeOrderId) ? contract.getDocId()
                : contract.getVendorContractDocId();
        this.vendorParentDocId = contract.getDocId();
        this.parentDocId = contract.getDocId();
        this.vendorName = contract.getVendorName();
        this.vendorContractNo = contract.getContractNo();
        this.ownerName = contract.getOwnerName();
        this.ownerDocId = contract.getOwnerDocId();
        this.ownerSummaryDocId = contract.getOwnerSummaryDocId();
        this.vendorContractType = contract.getContractType();
        this.vendorContractStatus = contract.getApprovalStatus().getStatus().getStatusFieldValue();
        this.vendorSovStatus = contract.getSovStatus();

        CostCodeKey costCodeKey = new CostCodeKey(CostCodeKeyType.CONTRACT_DOCID, contract.getDocId());
        CostCodeCache costCodeCache = CostCodeCache.getCostCodeCache();
        List<CostCode> costCodeList = costCodeCache.getCostCodeList(costCodeKey);
        // Cost fields are filled only when the contract has exactly one cost code; with none or
        // several they keep their current values.
        if (costCodeList.size() == 1) {
            CostCode costCodeFromContract = costCodeList.get(0);
            this.costPhase = costCodeFromContract.getPhase();
            this.costCodeNo = costCodeFromContract.getCode();
            this.costType = costCodeFromContract.getType();
            // Rebuilt right after its three parts change so costCode stays in step with them.
            generateCostCode();
            this.costDescription = costCodeFromContract.getDescription();
        }
    }

    /**
     * Lookup the next line number for the items in a given contract.
     *
     * @param contractDocId - the contract whose items are numbered
     * @return - next line no
     */
    private static String nextLineNo(String contractDocId) {
        // Takes the last document of the contract's category in view order and adds one to its
        // line number from column 2: an empty category gives "001", and a last line of "012" gives
        // "013".
        View payItemView = DbKey.CONTRACT.getView("(VendorPayItemsForVendorContractDocID)");
        payItemView.refresh();
        ViewNavigator payItemViewNav = payItemView.createViewNavFromCategory(contractDocId);
        payItemViewNav.setCacheGuidance(400);
        final ViewEntry payItemViewEntry = payItemViewNav.getLastDocument();
        final int lineNo;

        if (payItemViewEntry == null) {
            lineNo = 0;
        } else {
            String lastLineNo = (String) payItemViewEntry.getColumnValues().get(2);
            // A null or non-numeric column value throws here, which stops the import or save that
            // asked for the number.
            lineNo = Integer.parseInt(Objects.requireNonNull(lastLineNo), 10);
        }

        final int nextLineNo = lineNo + 1;
        final DecimalFormat df = new DecimalFormat(LINE_NO_FORMAT);
        return df.format(nextLineNo);
    }

    @Override
    protected boolean querySaveDocument() {
        // Run first on every save so balance and percent complete match the current amount and
        // work done.
        calcTotals();
        // First time save into document data store.
        if (isNewItem()) {
            // contractUnid wins when set; otherwise vendorContractDocId is used, and a null id
            // here throws NullPointerException.
            String contractId = Objects
                    .requireNonNull(EndeavourStrings.isEmpty(contractUnid) ? vendorContractDocId : contractUnid);
            if (contractId != null && EndeavourStrings.isNotEmpty(contractId)) {
                try {
                    VendorContract contract = CMSDocument.getByDocIdOrUnid(contractId, DbKey.CONTRACT,
                            VendorContract.class);
                    this.loadContractData(contract);
                } catch (CMSDocumentException ce) {
                    EndeavourUtil.logMessage(Level.WARNING, "Could not find a vendor contract using " + contractId, ce);
                    // A contract that can't be found aborts the first save with
                    // IllegalArgumentException, after the lookup error is logged.
                    throw new IllegalArgumentException("Could not find the vendor contract!");
                }
            }

            // A number set earlier, as by importExcel, is kept; otherwise the next free number in
            // the contract's category is assigned.
            if (EndeavourStrings.isEmpty(lineNo)) {
                lineNo = nextLineNo(vendorContractDocId);
            }
            // A new item starts with no progress: balance equals the full amount, so amount 500
            // gives balance 500 and percent complete 0.
            seqNo = 0;
            workDone = 0d;
            percentComplete = 0d;
            balance = amount;
            retainage = 0d;
            calcTotals();
        }
        // Applied on every save, not only the first.
        description = EndeavourStrings.cleanForStarBldr(description);
        return true;
    }

    private void generateCostCode() {
        // Joins the parts with dashes, so phase "01", code "200" and type "L" give "01-200-L".
        costCode = NullUtil.format("{0}-{1}-{2}", costPhase, costCodeNo, costType);
    }

    /**
     * Updates the balance and percent complete. percentComplete is capped at 99%
     * while the work done is still below the amount.
     */
    public void calcTotals() {
        // Balance goes negative when work done exceeds the amount.
        balance = amount - workDone;
        // A zero amount short-circuits to 0, since the division would give infinity or NaN, which
        // BigDecimal.valueOf cannot take.
        if (amount == 0) {
            percentComplete = 0d;
        } else {
            BigDecimal perDone = BigDecimal.valueOf(workDone / amount);
            // Rounded to two places half up: 250 of 1000 gives 0.25, while 996 of 1000 gives
            // 0.996, rounded to 1.00.
            perDone = perDone.setScale(2, BigDecimal.ROUND_HALF_UP);
            percentComplete = perDone.doubleValue();
            // That 1.00 is lowered to 0.99 because work remains, so a value of 1 or more appears
            // only when work done reaches or passes the amount.
            if (percentComplete >= 1 && amount > workDone) {
                percentComplete = 0.99d;
            }
        }
    }

    /**
     * Creates a new pay item carrying over the contract link, amount, description
     * and change order values of this one.
     *
     * @return - new pay item with appropriate form values
     */
    public PayItem clonePayItem() {
        PayItem payItem = new PayItem();
        // Falls back to the parent doc id when no UNID is held; querySaveDocument looks the
        // contract up by doc id or UNID, so either form works.
        payItem.contractUnid = EndeavourStrings.isEmpty(this.contractUnid) ? this.vendorParentDocId : this.contractUnid;
        payItem.vendorContractDocId = this.vendorContractDocId;
        payItem.amount = this.amount;
        payItem.description = this.description;
        payItem.changeOrderId = this.changeOrderId;
        payItem.changeOrder = this.changeOrder;
        // Throws if this item has no DbKey; lineNo, cost and progress fields are not copied, so
        // saving the clone assigns a new line number and resets progress.
        payItem.setDocumentDbKey(Objects.requireNonNull(this.getDocumentDbKey()));
        return payItem;
    }

    public boolean isNewItem() {
        // A null UNID means the item has not been saved yet; querySaveDocument uses this to apply
        // first-save defaults.
        return this.getUnid() == null;
    }

    public void setLineNo(String lineNo) {
        // Null or empty input is ignored and the old value kept; non-numeric text throws
        // NumberFormatException; otherwise the value is renormalised, so "7" and "0007" both
        // become "007".
        if (lineNo != null && !lineNo.isEmpty()) {
            int lineNumber = Integer.parseInt(lineNo, 10);
            DecimalFormat df = new DecimalFormat(LINE_NO_FORMAT);
            this.lineNo = df.format(lineNumber);
        }
    }

    @Override
    public void clearDocument() {
        super.clearDocument();
        // lineNo is cleared as well as whatever the inherited clear resets.
        lineNo = null;
    }

    public String getLineNo() {
        return lineNo;
    }

    public String getDescription() {
        return description;
    }

    public double getAmount() {
        return amount;
    }

    public double getWorkDone() {
        return workDone;
    }

    public double getPercentComplete() {
        return percentComplete;
    }

    public double getBalance() {
        return balance;
    }

    public double getRetainage() {
        return retainage;
    }

    public String getChangeOrderId() {
        return changeOrderId;
    }

    public String getCostPhase() {
        return costPhase;
    }

    public String getCostCodeNo() {
        return costCodeNo;
    }

    public String getCostType() {
        return costType;
    }

    public String getCostDescription() {
        return costDescription;
    }

    public String getCsiCategory() {
        return csiCategory;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public List<String> getVendorContractSection() {
        return vendorContractSection;
    }

    public String getVendorContractDocId() {
        return vendorContractDocId;
    }

    public String getVendorParentDocId() {
        return vendorParentDocId;
    }

    public String getParentDocId() {
        return parentDocId;
    }

    public String getVendorName() {
        return vendorName;
    }

    public String getVendorContractNo() {
        return vendorContractNo;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getOwnerDocId() {
        return ownerDocId;
    }

    public String getOwnerSummaryDocId() {
        return ownerSummaryDocId;
    }

    public String getVendorContractStatus() {
        return vendorContractStatus;
    }

    public String getVendorSovStatus() {
        return vendorSovStatus;
    }

    public String getCostCode() {
        return costCode;
    }

    public boolean isChangeOrder() {
        return changeOrder;
    }

    public String getContractUnid() {
        return contractUnid;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setWorkDone(double workDone) {
        this.workDone = workDone;
    }

    /**
     * Expects a fraction; calcTotals on each save overwrites this value and the balance from
     * amount and work done.
     */
    public void setPercentComplete(double percentComplete) {
        this.percentComplete = percentComplete;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setRetainage(double retainage) {
        this.retainage = retainage;
    }

    public void setChangeOrderId(String changeOrderId) {
        this.changeOrderId = changeOrderId;
    }

    public void setCostPhase(String costPhase) {
        this.costPhase = costPhase;
    }

    public void setCostCodeNo(String costCodeNo) {
        this.costCodeNo = costCodeNo;
    }

    public void setCostType(String costType) {
        this.costType = costType;
    }

    public void setCostDescription(String costDescription) {
        this.costDescription = costDescription;
    }

    public void setCsiCategory(String csiCategory) {
        this.csiCategory = csiCategory;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public void setVendorContractSection(List<String> vendorContractSection) {
        this.vendorContractSection = vendorContractSection;
    }

    public void setVendorContractDocId(String vendorContractDocId) {
        this.vendorContractDocId = vendorContractDocId;
    }

    public void setVendorParentDocId(String vendorParentDocId) {
        this.vendorParentDocId = vendorParentDocId;
    }

    public void setParentDocId(String parentDocId) {
        this.parentDocId = parentDocId;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public void setVendorContractNo(String vendorContractNo) {
        this.vendorContractNo = vendorContractNo;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setOwnerDocId(String ownerDocId) {
        this.ownerDocId = ownerDocId;
    }

    public void setOwnerSummaryDocId(String ownerSummaryDocId) {
        this.ownerSummaryDocId = ownerSummaryDocId;
    }

    public void setVendorContractStatus(String vendorContractStatus) {
        this.vendorContractStatus = vendorContractStatus;
    }

    public void setVendorSovStatus(String vendorSovStatus) {
        this.vendorSovStatus = vendorSovStatus;
    }

    /**
     * Overwritten by generateCostCode on load and whenever loadContractData applies a single
     * contract cost code.
     */
    public void setCostCode(String costCode) {
        this.costCode = costCode;
    }

    public void setChangeOrder(boolean changeOrder) {
        this.changeOrder = changeOrder;
    }

    public void setContractUnid(String contractUnid) {
        this.contractUnid = contractUnid;
    }

    public String getVendorContractType() {
        return vendorContractType;
    }

    public void setVendorContractType(String vendorContractType) {
        this.vendorContractType = vendorContractType;
    }
}
