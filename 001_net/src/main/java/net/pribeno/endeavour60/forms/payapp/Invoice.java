/*
 * Models a payment invoice that goes through approval, mapped onto a stored document through its
 * column annotations, together with its nested line-item documents. Loading resolves the vendor
 * picker entry, refreshes the vendor and contract fields, loads the line documents and sums their
 * amounts, then fetches the cost codes, the project tax rate and the user's access flags. The
 * amount setters recompute the totals through calculateAmounts. Saving fills contract data for new
 * invoices from external users and writes the vendor entry and cost codes. After the save it
 * restamps the detail documents and recomputes the linked purchase application when monitored
 * field groups changed. Static helpers collect the invoices of a purchase application and roll
 * their totals into a Payment.
 */
package net.pribeno.endeavour60.forms.payapp;

import io.swagger.v3.oas.annotations.Hidden;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.annotations.UsesRoutineContext;
import net.pribeno.endeavour60.approval.ActionFields;
import net.pribeno.endeavour60.approval.ApprovalException;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.ApprovalCMSDocument;
import net.pribeno.endeavour60.forms.ApprovalStatus;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.CMSDocumentAccess;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.forms.ParentDocumentContext;
import net.pribeno.endeavour60.forms.SortForms;
import net.pribeno.endeavour60.forms.VendorContract;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.annotation.Monitored;
import net.pribeno.endeavour60.lsroutines.AccessOption;
import net.pribeno.endeavour60.lsroutines.RoutineContext;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSCommonRoutines;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSFieldRoutines;
import net.pribeno.endeavour60.lsroutines.payments.PurchaseAppRoutines;
import net.pribeno.endeavour60.persistence.ApprovalStatusConverter;
import net.pribeno.endeavour60.persistence.BooleanYesNoConverter;
import net.pribeno.endeavour60.persistence.CurrencyConverter;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.persistence.DocumentDateTimeConverter;
import net.pribeno.endeavour60.pickers.OrgPickerEntry;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourDominoUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.ViewEntryReader;
import net.pribeno.endeavour60.validation.constraints.Currency;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.DocumentCollection;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

/**
 * Editing is gated by the payment-invoice menu key, and instances are stored as the "Invoice" form
 * in the PAYMENT database.
 */
@UsesRoutineContext
@UsesMenuAccess(editKeyList = MenuAccessKey.PaymentInvoices_Edit)
@FormInfo(formName = "Invoice", dbKey = DbKey.PAYMENT)
public class Invoice extends ApprovalCMSDocument {

  private static final long serialVersionUID = 1L;
  /**
   * Name of the monitored group holding invoiceNo; _lsPostSave checks whether it changed to decide
   * if detail documents need the new number stamped.
   */
  private static final String INVOICE_NO_FIELD_GROUP = "InvoiceNo";
  /**
   * Name of the monitored group holding invoiceTotal and retainAmt; a change in either after a
   * save triggers recomputing the linked purchase application's totals.
   */
  private static final String INVOICE_AMOUNTS_FIELD_GROUP = "InvoiceAmts";

  @NotEmpty
  @Column
  @Monitored(fieldGroup = INVOICE_NO_FIELD_GROUP)
  private String invoiceNo; // String(10)
  @NotNull
  @Column
  @Convert(DocumentDateOnlyConverter.class)
  private Date invoiceDate; // DateOnly

  @Column
  @Convert(DocumentDateOnlyConverter.class)
  private Date dueDate; // DateOnly

  @Column
  @Convert(BooleanYesNoConverter.class)
  private boolean retainBilling; // BooleanYesNo
  /**
   * Stored under the VendorContractSalesTax item; the non-persisted salesTaxIncluded flag is
   * derived from it by checking for a leading "I".
   */
  @Column("VendorContractSalesTax")
  private String salesTaxType; // SalesTaxType
  /**
   * Not mapped to any item, so it is rebuilt on every load and kept in step by setSalesTaxType and
   * updateVendor.
   */
  private boolean salesTaxIncluded;

  @Column
  private String checkNo;
  @Column
  @Convert(DocumentDateOnlyConverter.class)
  private Date checkDate; // DateOnly
  @Column
  private String taxPeriod; // TaxPeriod

  // vendor
  @Column
  private String vendorName;
  @Column
  @ValidDocID
  private String vendorDocId;
  @Column
  private String customerNo;
  @Column
  @ValidDocID
  private String vendorContractDocId;
  @Column
  private String vendorContractNo;

  @Column("VendorChgOrderNo")
  private String vendorChangeOrderNo;
  @Column
  private String vendorContractSection;
  @Column
  private String vendorContractName;
  @Column
  private String vendorNo;

  /**
   * Has no column mapping; doSaveDocument writes it explicitly as the "VendorEntry" item and
   * getVendorEntry reads it back on load.
   */
  private OrgPickerEntry vendorEntry; // computed in doLoadDocument
  // owner
  @Column
  @ValidDocID
  private String ownerSummaryDocId;
  @Column
  private String ownerName;
  @Column
  @ValidDocID
  private String ownerDocId;
  // related
  @Column
  @ValidDocID
  private String purAppDocId;
  @Column
  private String vendorPayAppNo;
  @Column("Status")
  @Convert(ApprovalStatusConverter.class)
  private ApprovalStatus approvalStatus; // ApprovalStatus

  /**
   * Stored as InvoiceTotalAmt, but unless retainBilling is set, doLoadDocument overwrites it with
   * the sum of the detail line amounts.
   */
  @Column("InvoiceTotalAmt")
  @Currency
  @Convert(CurrencyConverter.class)
  private double itemAmt; // Currency
  @Column("InvoiceFreightAmt")
  @Currency
  @Convert(CurrencyConverter.class)
  private double freightAmt; // Currency
  @Column("InvoiceTaxAmt")
  @Currency
  @Convert(CurrencyConverter.class)
  private double taxAmt; // Currency
  /**
   * Recomputed by calculateAmounts outside retain billing; being monitored, any change makes the
   * post-save step refresh the purchase application totals.
   */
  @Monitored(fieldGroup = INVOICE_AMOUNTS_FIELD_GROUP)
  @Column("InvoiceGrossAmt")
  @Currency
  @Convert(CurrencyConverter.class)
  private double invoiceTotal; // itemAmt + freightAmt + taxAmt
  @Monitored(fieldGroup = INVOICE_AMOUNTS_FIELD_GROUP)
  @Column("InvoiceRetainAmt")
  @Currency
  @Convert(CurrencyConverter.class)
  private double retainAmt; // Currency

  @Column("InvoiceNetAmt")
  @Currency
  @Convert(CurrencyConverter.class)
  private double invoiceNet; // invoiceTotal - retainAmt

  @Column("InvoiceDiscountAmt")
  @Currency
  @Convert(CurrencyConverter.class)
  private double discountAmt; // Currency
  // computed
  private double projectTaxRate; // computed in doLoadDocument
  @Column("InvoiceTotalRetainageAmt")
  @Currency
  @Convert(CurrencyConverter.class)
  private double totalRetainage; // Currency
  @Column("InvoiceRetainagePaidAmt")
  @Currency
  @Convert(CurrencyConverter.class)
  private double retainPaid; // Currency
  @Column("InvoiceRetainageAvailAmt")
  @Currency
  @Convert(CurrencyConverter.class)
  private double retainAvailable; // Currency
  /**
   * Only used in retain billing, where calculateAmounts subtracts it together with retainPaid from
   * totalRetainage to give retainAvailable.
   */
  @Column("InvoiceRetainPayAmt")
  @Currency
  @Convert(CurrencyConverter.class)
  private double retainToPay; // Currency
  /**
   * Created lazily by the first sortItemList call and then reused with only its field name
   * changed.
   */
  private SortForms itemListSort;
  /**
   * Filled from the detail documents categorized under this invoice's doc id; doInitialize gives
   * new invoices an empty list.
   */
  private List<InvoiceDetail> itemList; // INVOICE-DETAIL
  /**
   * Written to the CostCodes item on save; refilled from the vendor contract if it is empty at
   * that point.
   */
  private List<String> costCodeList;
  // list approvals
  @Column
  private String submitBy;
  @Column
  @Convert(DocumentDateTimeConverter.class)
  private Date submitOn; // DateTime
  @Column("Notify")
  private List<String> notifyList;
  // computed in doLoadDocument
  private boolean administrator; // UI only
  private boolean accounting; // UI only

  public Invoice() {
  }

  /**
   * Wraps an existing stored document.
   */
  public Invoice(Document document) {
    super(document);
  }

  // --- begin convert ls code ---

  private void _lsQueryOpen(org.garvovo.domino.Document doc) {
    // Binds the shared routine context to the stored document and applies document access before
    // the two access options are read from it.
    RoutineContext rc = RoutineContext.current().document(doc);
    rc.setDocumentAccess();
    administrator = rc.isOptionEnabled(AccessOption.AccessAdministrator);
    accounting = rc.isOptionEnabled(AccessOption.AccessAccounting);
  }

  /**
   * Runs after a successful save. A changed invoice number is stamped onto every detail document
   * listed under this invoice's doc id, so those lines keep the header number. A change in the
   * monitored amounts makes the linked purchase application recompute its totals; without a link
   * nothing further happens.
   */
  private void _lsPostSave(org.garvovo.domino.Document doc) {
    if (isFieldGroupChanged(INVOICE_NO_FIELD_GROUP)) {
      View view = DbKey.PAYMENT.getView("(InvoiceDetailByInvoiceDocId)");
      DocumentCollection dc = view.getAllDocumentsByKey(getDocId(), true);
      dc.stampAll("InvoiceNo", invoiceNo);
    }
    // A local copy is taken so the null and empty checks and the lookup all use the same value.
    String purAppDocId = this.purAppDocId;
    if (purAppDocId != null && EndeavourStrings.isNotEmpty(purAppDocId)) {
      if (isFieldGroupChanged(INVOICE_AMOUNTS_FIELD_GROUP)) {
        org.garvovo.domino.Document purApp = CMSDocumentUtil.getDocumentByDocId(purAppDocId, DbKey.PAYMENT);
        PurchaseAppRoutines.recomputePurchaseApplicationTotals(purApp);
      }
    }
  }

  // --- end convert ls code ---

  @Override
  protected void doLoadDocument(org.garvovo.domino.Document doc) {
    // The vendor entry is resolved first because updateVendor copies name, doc ids and contract
    // details from it.
    vendorEntry = getVendorEntry(doc);
    updateVendor(vendorEntry);
    // Recomputed here from the stored sales tax type after updateVendor, so this value replaces
    // the one updateVendor derived from the contract.
    salesTaxIncluded = salesTaxType != null && salesTaxType.startsWith("I");
    // An empty doc id, as on a document not yet stored, gives an empty list without touching the
    // view.
    itemList = InvoiceDetail.getDetail(getDocId());
    // Retain-billing invoices keep the stored item amount; otherwise it is the sum of the detail
    // amounts, e.g. lines of 2 × 50.00 and 1 × 25.00 give 125.00.
    if (!retainBilling) {
      itemAmt = 0;
      for (InvoiceDetail detail : itemList) {
        itemAmt += detail.getAmount();
      }
    }
    // Cost codes come from the vendor contract referenced by vendorContractDocId.
    costCodeList = PurchaseAppRoutines.getCostCodes(vendorContractDocId);
    this.projectTaxRate = fetchProjectTaxRate();
    // Access flags are evaluated last, once the document's fields are loaded.
    _lsQueryOpen(doc);
  }

  /**
   * Tries, in order, the stored VendorEntry item, the vendor contract in the CONTRACT database,
   * then the vendor organization in the ORG database, and falls back to an empty entry so the
   * result is never null. Failures in the first two lookups are swallowed and fall through to the
   * next step; the organization lookup is not wrapped, so its exceptions reach the caller.
   */
  private OrgPickerEntry getVendorEntry(org.garvovo.domino.Document doc) {
    OrgPickerEntry entry = null;
    if (EndeavourDominoUtil.hasItem(doc, "VendorEntry")) {
      try {
        entry = doc.getItemValue("VendorEntry", OrgPickerEntry.class);
      } catch (Exception e) {
        entry = null;
      }
    }
    String vendorContractDocId = this.vendorContractDocId;
    if (entry == null && vendorContractDocId != null && EndeavourStrings.isNotEmpty(vendorContractDocId)) {
      try {
        entry = OrgPickerEntry.fromDocId(DbKey.CONTRACT, vendorContractDocId);
      } catch (Exception e) {
        entry = null;
      }
    }
    String vendorDocId = this.vendorDocId;
    if (entry == null && vendorDocId != null && EndeavourStrings.isNotEmpty(vendorDocId)) {
      entry = OrgPickerEntry.fromDocId(DbKey.ORG, vendorDocId);
    }
    if (entry == null) {
      entry = OrgPickerEntry.createEmptyEntry();
    }
    return entry;
  }

  @Override
  public String getFormTitle() {
    // Joins invoice number and vendor name, e.g. "A1001 - vendor name"; an unset value is rendered
    // as "null".
    return getInvoiceNo() + " - " + getVendorName();
  }

  /**
   * Looks up the project by exact project number in the PROJECT database's (Projects) view and
   * reads column 8 as a percentage, defaulting to 0 when empty. A stored 8.25 becomes 0.0825 after
   * dividing by 100 and rounding to four places; an unknown project gives 0.
   */
  private double fetchProjectTaxRate() {
    View projectView = DbKey.PROJECT.getView("(Projects)");
    ViewEntry projectEntry = projectView.getFirstEntryByKey(getProjectNo(), true);
    if (projectEntry != null) {
      double taxRate = ViewEntryReader.getColumnValueNonNull(projectEntry, 8, Double.class, 0d).doubleValue();
      return EndeavourUtil.getRoundedAmount(taxRate / 100, 4).doubleValue();
    } else {
      return 0;
    }
  }

  /**
   * Only one set of totals is updated per call, chosen by retainBilling. Regular invoice: items
   * 1000.00, freight 50.00 and tax 82.50 give a total of 1132.50, and retain 100.00 leaves a net
   * of 1032.50. Retain billing: total retainage 500.00 minus 200.00 paid minus 100.00 to pay
   * leaves 200.00 available.
   */
  public void calculateAmounts() {
    if (retainBilling) {
      retainAvailable = totalRetainage - retainPaid - retainToPay;
    } else {
      invoiceTotal = itemAmt + freightAmt + taxAmt;
      invoiceNet = invoiceTotal - retainAmt;
    }
  }

  @Override
  protected boolean doSaveValidation() {
    boolean valid = true;
    if (retainBilling && retainAvailable < 0) {
      valid = false;
      String errMsg = FormTranslation.formTranslate("Invoice.error.retainAvailableNegative");
      EndeavourUtil.addMessage(Level.SEVERE, errMsg, null, true);
    }
    // Enforces the ten-character limit of the invoice number item.
    if (invoiceNo.length() > 10) {
      valid = false;
      String errMsg = FormTranslation.formTranslate("Invoice.error.invoiceNoTooLong");
      EndeavourUtil.addMessage(Level.SEVERE, errMsg, null, true);
    }
    return valid;
  }

  @Override
  protected void doSaveDocument(org.garvovo.domino.Document doc) throws Exception {
    // The picker entry is stored whole so getVendorEntry can restore it without another lookup.
    doc.replaceItemValue("VendorEntry", vendorEntry);
    // Cost codes may be empty when the invoice was never loaded from disk, so they are fetched
    // from the contract before being written.
    if (costCodeList == null || costCodeList.isEmpty()) {
      costCodeList = PurchaseAppRoutines.getCostCodes(vendorContractDocId);
    }
    doc.replaceItemValue("CostCodes", costCodeList);
  }

  @Override
  protected void postSaveDocument(org.garvovo.domino.Document doc) throws Exception {
    // Delegates to _lsPostSave, which needs the saved state to compare the monitored field groups.
    _lsPostSave(doc);
  }

  @Override
  public void doRemoveDocument() {
    // Voids each detail line currently held in itemList.
    List<InvoiceDetail> itemList = getItemList();
    for (InvoiceDetail item : itemList) {
      item.voidDocument();
    }
  }

  /**
   * Walks the category of the (InvoicesByPurAppDocId) view keyed by the purchase application doc
   * id, loading each document entry and skipping category rows. Invoices that fail to load are
   * left out; the result is a new list, empty when nothing matches.
   */
  public static @NonNull List<Invoice> getInvoices(String docId) {
    List<Invoice> invoiceList = new ArrayList<Invoice>();
    View view = DbKey.PAYMENT.getView("(InvoicesByPurAppDocId)");
    ViewNavigator viewNav = view.createViewNavFromCategory(docId);
    viewNav.setCacheGuidance(400);
    for (ViewEntry viewEntry : viewNav) {
      if (viewEntry.isDocument()) {
        String unid = NullUtil.toString(viewEntry.getUniversalID());
        Invoice invoice = CMSDocument.get(unid, Invoice.class).get();
        if (invoice.isLoaded()) {
          invoiceList.add(invoice);
        }
      }
    }
    return invoiceList;
  }

  /**
   * Sums item, freight, tax, discount, retainage and net amounts over the payment's invoice list
   * and writes each total back to the payment. An empty list sets all six totals to zero.
   * Discounts are summed separately and are not subtracted from the net total.
   */
  public static void invoiceTotals(Payment payment) {
    List<Invoice> invoiceList = payment.getInvoiceList();
    double itemTotal = 0;
    double freightTotal = 0;
    double taxTotal = 0;
    double discountTotal = 0;
    double retainageTotal = 0;
    double netTotal = 0;
    for (Invoice invoice : invoiceList) {
      itemTotal += invoice.getItemAmt();
      freightTotal += invoice.getFreightAmt();
      taxTotal += invoice.getTaxAmt();
      discountTotal += invoice.getDiscountAmt();
      retainageTotal += invoice.getRetainAmt();
      netTotal += invoice.getInvoiceNet();
    }
    payment.setInvItemTotal(itemTotal);
    payment.setInvFreightTotal(freightTotal);
    payment.setInvTaxTotal(taxTotal);
    payment.setInvDiscountTotal(discountTotal);
    payment.setInvRetainageTotal(retainageTotal);
    payment.setInvNetTotal(netTotal);
  }
  // ********************
  // module methods
  // ********************

  public String getStatus() {
    // Returns the status's text form.
    return approvalStatus.toString();
  }

  /**
   * Keeps the derived flag in step: a type starting with "I" gives true, anything else or null
   * gives false.
   */
  public void setSalesTaxType(String salesTaxType) {
    this.salesTaxType = salesTaxType;
    this.salesTaxIncluded = salesTaxType != null && salesTaxType.startsWith("I");
  }

  /**
   * This and the following amount setters recompute the totals immediately, so the UI shows
   * current figures without an explicit recalculation.
   */
  public void setFreightAmt(double freightAmt) {
    this.freightAmt = freightAmt;
    calculateAmounts();
  }

  public void setTaxAmt(double taxAmt) {
    this.taxAmt = taxAmt;
    calculateAmounts();
  }

  public void setRetainAmt(double retainAmt) {
    this.retainAmt = retainAmt;
    calculateAmounts();
  }

  public void setRetainToPay(double retainToPay) {
    this.retainToPay = retainToPay;
    calculateAmounts();
  }

  /**
   * Passes taxAmt and itemAmt as decimals, with a scale of 4, to the shared percentage routine.
   */
  public double getComputedTaxRate() {
    return CMSFieldRoutines.getPercentComplete(BigDecimal.valueOf(taxAmt), BigDecimal.valueOf(itemAmt), 4);
  }

  /**
   * True only when the invoice is linked to a purchase application and its approval status is
   * still draft.
   */
  public boolean isRemovableFromPurApp() {
    return EndeavourStrings.isNotEmpty(purAppDocId) && approvalStatus.isDraft();
  }

  /**
   * Sorts itemList in place by the given InvoiceDetail field, reusing the one comparator across
   * calls.
   */
  public void sortItemList(String fieldName) {
    if (itemListSort == null) {
      itemListSort = new SortForms(InvoiceDetail.class, fieldName);
    } else {
      itemListSort.setFieldName(fieldName);
    }
    Collections.sort(itemList, itemListSort);
  }

  /**
   * Three outcomes: a null or empty entry clears every vendor and contract field and stores an
   * empty entry. An entry without a contract number sets vendor name and doc id and clears the
   * contract fields. An entry with one loads the contract from the entry's document for change
   * order, name and the sales-tax flag. salesTaxType itself is never changed here.
   */
  public void updateVendor(OrgPickerEntry entry) {
    if (entry != null && !entry.isEmpty()) {
      this.vendorEntry = entry;
      this.vendorName = entry.getCompanyName();
      this.vendorDocId = entry.getOrgDocId();
      this.vendorContractNo = entry.getContractNo();
      if (EndeavourStrings.isEmpty(vendorContractNo)) {
        vendorContractDocId = "";
        vendorContractNo = "";
        vendorChangeOrderNo = "";
        vendorContractName = "";
        vendorContractSection = "";
        salesTaxIncluded = false;
      } else {
        Document document = entry.getEndeavourDocument();
        VendorContract contract = new VendorContract(document);
        vendorContractDocId = entry.getContractDocId();
        vendorContractSection = entry.getContractSection();
        vendorChangeOrderNo = contract.getChangeOrderNo();
        vendorContractName = contract.getVendorContractName();
        String salesTax = contract.getSalesTax();
        // The flag is true only for a non-empty contract sales tax starting with "I".
        salesTaxIncluded = EndeavourStrings.isNotEmpty(salesTax) && salesTax.startsWith("I");
      }
    } else {
      vendorEntry = OrgPickerEntry.createEmptyEntry();
      vendorName = "";
      vendorDocId = "";
      vendorContractDocId = "";
      vendorContractNo = "";
      vendorChangeOrderNo = "";
      vendorContractSection = "";
      vendorContractName = "";
      salesTaxIncluded = false;
    }
  }

  /**
   * Refreshes cost codes after the vendor contract changes, since doSaveDocument only refetches
   * them when the list is empty.
   */
  public void reloadCostCodes() {
    costCodeList = PurchaseAppRoutines.getCostCodes(vendorContractDocId);
  }

  /**
   * The old purchase application id is kept in a local variable because the field is cleared
   * before the save. Order matters: the invoice is saved unlinked first, then its detail documents
   * get PurAppDocID blanked, and only then are the former purchase application's totals
   * recomputed, so they no longer include this invoice. Nothing happens when no link exists.
   */
  public void removeFromPurchaseApp() {
    String purAppDocId = this.purAppDocId;
    if (purAppDocId != null && EndeavourStrings.isNotEmpty(purAppDocId)) {
      this.purAppDocId = "";
      vendorPayAppNo = "";
      saveDocument();
      View view = DbKey.PAYMENT.getView("(InvoiceDetailByInvoiceDocId)");
      DocumentCollection dc = view.getAllDocumentsByKey(getDocId(), true);
      dc.stampAll("PurAppDocID", "");
      org.garvovo.domino.Document purApp = CMSDocumentUtil.getDocumentByDocId(purAppDocId, DbKey.PAYMENT);
      PurchaseAppRoutines.recomputePurchaseApplicationTotals(purApp);
    }
  }

  @Override
  protected void doSaveNewDocument(org.garvovo.domino.Document doc) throws Exception {
    // Runs only for a newly created document, filling the common project fields.
    CMSCommonRoutines.setProjectCommonFields(doc);
  }

  @Override
  protected boolean querySaveDocument() {
    UserInfo userInfo = UserInfo.getUserInfo();
    if (!isSavedToDisk()) { // new document
      if (userInfo.isExternalUser()) { // external user
        // copy vendor and contract fields from the selected contract
        String vendorContractDocId = EndeavourUtil.assertNotEmpty(this.vendorContractDocId, this, "VendorContractDocID");
        org.garvovo.domino.Document contractDoc = DbKey.CONTRACT.getDocumentByDocID(vendorContractDocId);
        VendorContract contract = new VendorContract();
        try {
          CMSDocumentUtil.loadFieldList(contract, contractDoc,
              Arrays.asList("ownerSummaryDocId", "ownerName", "ownerDocId", "vendorName", "vendorDocId", "contractNo", "section",
                  "vendorContractName", "salesTax", "customerNo", "changeOrderNo"),
              false);
        } catch (CMSDocumentException e) {
          EndeavourUtil.logException(e);
          throw new RuntimeException(e);
        }
        setProjectNo(contract.getProjectNo());
        retainBilling = false;

        salesTaxType = contract.getSalesTax();
        approvalStatus = ApprovalStatus.draft();

        ownerSummaryDocId = contract.getOwnerSummaryDocId();
        ownerName = contract.getOwnerName();
        ownerDocId = contract.getOwnerDocId();
        vendorName = contract.getVendorName();
        vendorDocId = contract.getVendorDocId();
        customerNo = contract.getCustomerNo();
        vendorContractNo = contract.getContractNo();
        vendorChangeOrderNo = contract.getChangeOrderNo();

        List<String> sectionList = contract.getSection();
        vendorContractSection = (sectionList != null && !sectionList.isEmpty()) ? sectionList.get(0) : "";

        vendorContractName = contract.getVendorContractName();

        // Maps the contract's company number to this user's vendor number.
        vendorNo = userInfo.getVendorNo(contract.getCompanyNo());

        // invoiceDate must already be set. The due date is 30 calendar days later, and the tax
        // period is that date formatted as four-digit year, hyphen, two-digit month.
        LocalDate invoiceDate = EndeavourDates.getLocalDate(this.invoiceDate);
        dueDate = EndeavourDates.getDate(invoiceDate.plusDays(30));
        DateTimeFormatter yearMonthFormatter = DateTimeFormatter.ofPattern("yyyy-MM");
        taxPeriod = yearMonthFormatter.format(invoiceDate);
      }
    }
    return true;
  }

  @Override
  @Hidden
  protected CMSDocumentAccess getAccessMap() {
    // Read access is granted by project number.
    return CMSDocumentAccess.readers(getProjectNo());
  }

  @Override
  public void createDocument(ParentDocumentContext contextDocumentList) {
  }

  @Override
  public void setApprovalStatus(ApprovalStatus approvalStatus) {
    this.approvalStatus = approvalStatus;
  }

  @Override
  public ActionFields getActionFields() {
    // The approval description is built from the vendor contract number and the invoice number.
    ActionFields actionFields = ActionFields.fromDocument(this);
    actionFields.setDescription(Translation.translate("Approval.Invoice.actionFieldDescription", getVendorContractNo(), getInvoiceNo()));
    return actionFields;
  }

  /**
   * An "Included" tax type requires a non-zero tax amount, and an "Excluded" one requires a zero
   * amount, both compared at two decimals. Any other type, including null, passes.
   */
  private void validateTax() throws ApprovalException {
    String tax = getSalesTaxType();
    double taxAmount = getTaxAmt();
    if ("Included".equals(tax) && EndeavourUtil.isZero(taxAmount, 2)) {
      throw new ApprovalException(Translation.translate("Approval.Invoice.error.tax"));
    }
    if ("Excluded".equals(tax) && EndeavourUtil.isNotZero(taxAmount, 2)) {
      throw new ApprovalException(Translation.translate("Approval.Invoice.error.taxExcluded"));
    }
  }

  @Override
  public void onSubmit() throws ApprovalException {
    // Tax consistency is checked when the invoice is submitted and again at final approval,
    // because amounts can change in between.
    validateTax();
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
    validateTax();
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

  @Override
  public BigDecimal getApprovalAmount() {
    // Approvals are judged on the net amount, after retainage.
    return BigDecimal.valueOf(getInvoiceNet());
  }

  @Override
  public List<String> getApproverList() {
    return this.getApprovalStatus().getApproverList();
  }

  @SuppressWarnings("deprecation")
  @Override
  public void setApproverList(List<String> approverList) {
    // The list is set on the current status object, which is then passed back through the setter
    // so the assignment goes through setApprovalStatus.
    ApprovalStatus status = this.getApprovalStatus();
    status.setApproverList(approverList);
    this.setApprovalStatus(status);
  }

  @Override
  protected void doInitialize() {
    // New invoices start in draft with empty detail and cost-code lists, so getters and
    // sortItemList do not meet null lists.
    this.approvalStatus = ApprovalStatus.draft();
    this.itemList = new ArrayList<InvoiceDetail>();
    this.costCodeList = new ArrayList<String>();
  }

  @Override
  public ReferenceKeys getApprovalForm() {
    return ReferenceKeys.Approval_PaymentDB_Invoice;
  }

  public String getInvoiceNo() {
    return invoiceNo;
  }

  public void setInvoiceNo(String invoiceNo) {
    this.invoiceNo = invoiceNo;
  }

  public Date getInvoiceDate() {
    return invoiceDate;
  }

  public void setInvoiceDate(Date invoiceDate) {
    this.invoiceDate = invoiceDate;
  }

  public Date getDueDate() {
    return dueDate;
  }

  public void setDueDate(Date dueDate) {
    this.dueDate = dueDate;
  }

  public boolean isRetainBilling() {
    return retainBilling;
  }

  public void setRetainBilling(boolean retainBilling) {
    this.retainBilling = retainBilling;
  }

  public String getSalesTaxType() {
    return salesTaxType;
  }

  public boolean isSalesTaxIncluded() {
    return salesTaxIncluded;
  }

  public void setSalesTaxIncluded(boolean salesTaxIncluded) {
    this.salesTaxIncluded = salesTaxIncluded;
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

  public String getTaxPeriod() {
    return taxPeriod;
  }

  public void setTaxPeriod(String taxPeriod) {
    this.taxPeriod = taxPeriod;
  }

  public String getVendorName() {
    return vendorName;
  }

  public void setVendorName(String vendorName) {
    this.vendorName = vendorName;
  }

  public String getVendorDocId() {
    return vendorDocId;
  }

  public void setVendorDocId(String vendorDocId) {
    this.vendorDocId = vendorDocId;
  }

  public String getCustomerNo() {
    return customerNo;
  }

  public void setCustomerNo(String customerNo) {
    this.customerNo = customerNo;
  }

  public String getVendorContractDocId() {
    return vendorContractDocId;
  }

  public void setVendorContractDocId(String vendorContractDocId) {
    this.vendorContractDocId = vendorContractDocId;
  }

  public String getVendorContractNo() {
    return vendorContractNo;
  }

  public void setVendorContractNo(String vendorContractNo) {
    this.vendorContractNo = vendorContractNo;
  }

  public String getVendorChangeOrderNo() {
    return vendorChangeOrderNo;
  }

  public void setVendorChangeOrderNo(String vendorChangeOrderNo) {
    this.vendorChangeOrderNo = vendorChangeOrderNo;
  }

  public String getVendorContractSection() {
    return vendorContractSection;
  }

  public void setVendorContractSection(String vendorContractSection) {
    this.vendorContractSection = vendorContractSection;
  }

  public String getVendorContractName() {
    return vendorContractName;
  }

  public void setVendorContractName(String vendorContractName) {
    this.vendorContractName = vendorContractName;
  }

  public String getVendorNo() {
    return vendorNo;
  }

  public void setVendorNo(String vendorNo) {
    this.vendorNo = vendorNo;
  }

  public OrgPickerEntry getVendorEntry() {
    return vendorEntry;
  }

  public void setVendorEntry(OrgPickerEntry vendorEntry) {
    this.vendorEntry = vendorEntry;
  }

  public String getOwnerSummaryDocId() {
    return ownerSummaryDocId;
  }

  public void setOwnerSummaryDocId(String ownerSummaryDocId) {
    this.ownerSummaryDocId = ownerSummaryDocId;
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

  public String getPurAppDocId() {
    return purAppDocId;
  }

  public void setPurAppDocId(String purAppDocId) {
    this.purAppDocId = purAppDocId;
  }

  public String getVendorPayAppNo() {
    return vendorPayAppNo;
  }

  public void setVendorPayAppNo(String vendorPayAppNo) {
    this.vendorPayAppNo = vendorPayAppNo;
  }

  @Override
  public ApprovalStatus getApprovalStatus() {
    return approvalStatus;
  }

  public double getItemAmt() {
    return itemAmt;
  }

  public void setItemAmt(double itemAmt) {
    this.itemAmt = itemAmt;
  }

  public double getFreightAmt() {
    return freightAmt;
  }

  public double getTaxAmt() {
    return taxAmt;
  }

  public double getInvoiceTotal() {
    return invoiceTotal;
  }

  public void setInvoiceTotal(double invoiceTotal) {
    this.invoiceTotal = invoiceTotal;
  }

  public double getRetainAmt() {
    return retainAmt;
  }

  public double getInvoiceNet() {
    return invoiceNet;
  }

  public void setInvoiceNet(double invoiceNet) {
    this.invoiceNet = invoiceNet;
  }

  public double getDiscountAmt() {
    return discountAmt;
  }

  public void setDiscountAmt(double discountAmt) {
    this.discountAmt = discountAmt;
  }

  public double getProjectTaxRate() {
    return projectTaxRate;
  }

  public double getTotalRetainage() {
    return totalRetainage;
  }

  public void setTotalRetainage(double totalRetainage) {
    this.totalRetainage = totalRetainage;
  }

  public double getRetainPaid() {
    return retainPaid;
  }

  public void setRetainPaid(double retainPaid) {
    this.retainPaid = retainPaid;
  }

  public double getRetainAvailable() {
    return retainAvailable;
  }

  public void setRetainAvailable(double retainAvailable) {
    this.retainAvailable = retainAvailable;
  }

  public double getRetainToPay() {
    return retainToPay;
  }

  public List<InvoiceDetail> getItemList() {
    return itemList;
  }

  public List<String> getCostCodeList() {
    return costCodeList;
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

  // ********************
  // CLASS-NAME of INVOICE-DETAIL
  // ********************

  @UsesRoutineContext
  @FormInfo(formName = "InvoiceDetail", dbKey = DbKey.PAYMENT)
  public static class InvoiceDetail extends CMSDocument {
    /**
     * One invoice line stored as an "InvoiceDetail" form document; its amount is derived rather
     * than stored.
     */
    private static final long serialVersionUID = 1L;

    @Column("InvoiceDetailQty")
    private int qty;
    @Column("InvoiceDetailPrice")
    @Currency
    @Convert(CurrencyConverter.class)
    private double price;
    /**
     * Not persisted; recomputed on load and before each save, so it matches qty and price after
     * either.
     */
    private double amount; // computed field - qty * price
    @Column("InvoiceDetailDesc")
    private String description;
    @Column("CostCode")
    private String costCode;

    public InvoiceDetail() {
    }

    public InvoiceDetail(Document document) {
      super(document);
    }

    @Override
    protected void doLoadDocument(org.garvovo.domino.Document doc) {
      // An int times a double gives a double, e.g. 3 × 12.50 = 37.50.
      this.amount = qty * price;
    }

    // loads the detail documents categorized under the given invoice doc id
    public static List<InvoiceDetail> getDetail(String docId) {
      // An empty doc id returns an empty list at once. Only document entries under that category
      // are loaded. Any exception is logged and the lines collected so far are returned, so
      // callers always get a list.
      List<InvoiceDetail> itemList = new ArrayList<InvoiceDetail>();
      try {
        if (EndeavourStrings.isEmpty(docId)) {
          return itemList;
        }
        View view = DbKey.PAYMENT.getView("(Web-InvoiceDetails)");
        EndeavourUtil.assertNotEmpty(view, InvoiceDetail.class, "view (Web-InvoiceDetails)");
        ViewNavigator viewNav = view.createViewNavFromCategory(docId);
        viewNav.setCacheGuidance(400);
        for (ViewEntry viewEntry : viewNav) {
          if (viewEntry.isDocument()) {
            String unid = Objects.requireNonNull(viewEntry.getUniversalID());
            InvoiceDetail detail = CMSDocument.get(unid, InvoiceDetail.class).get();
            itemList.add(detail);
          }
        }
      } catch (Exception e) {
        EndeavourUtil.logException(e);
      }
      return itemList;
    }

    @Override
    protected boolean querySaveDocument() {
      // Refreshes the derived amount so a changed qty or price is reflected before the document is
      // written.
      this.amount = qty * price;
      return true;
    }

    public int getQty() {
      return qty;
    }

    public double getPrice() {
      return price;
    }

    public double getAmount() {
      return amount;
    }

    public String getDescription() {
      return description;
    }

    public String getCostCode() {
      return costCode;
    }
  }
}
