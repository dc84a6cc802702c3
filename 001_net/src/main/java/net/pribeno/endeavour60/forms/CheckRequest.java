/*
 * Models a check request form whose annotated fields map to document items through column names
 * and converters. The hooks it overrides from its base class fill in derived data: loading
 * rebuilds the vendor picker entry and posting status, and saving a new document sets a default
 * due date and the initial status items. Every save recalculates line items and amounts and
 * refreshes vendor data when the vendor group changed. The approval callbacks check the vendor and
 * line items on submit and set the upload flag on final approval, and querySaveDocument promotes
 * that flag once a vendor number appears.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;
import jakarta.validation.ValidationException;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import lombok.Data;
import lombok.EqualsAndHashCode;
import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.annotations.EditAccessSignifier;
import net.pribeno.endeavour60.annotations.UsesDatabaseRoles;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.approval.ActionFields;
import net.pribeno.endeavour60.approval.ApprovalException;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.annotation.Monitored;
import net.pribeno.endeavour60.forms.fielddb.CostCodeBreakdown;
import net.pribeno.endeavour60.forms.fielddb.ILineItemForm;
import net.pribeno.endeavour60.forms.fielddb.InvoiceHoldCode;
import net.pribeno.endeavour60.forms.fielddb.LineItem;
import net.pribeno.endeavour60.forms.fielddb.ProjectExpenseDocument;
import net.pribeno.endeavour60.forms.fielddb.ProjectExpenseDocumentUtil;
import net.pribeno.endeavour60.lsroutines.cmscommon.ACLRole;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSFieldRoutines;
import net.pribeno.endeavour60.lsroutines.fieldaccounting.FieldAccountingRoutines;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.persistence.ApprovalStatusConverter;
import net.pribeno.endeavour60.persistence.CurrencyConverter;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.persistence.DocumentDateTimeConverter;
import net.pribeno.endeavour60.persistence.EnumConverter;
import net.pribeno.endeavour60.pickers.OrgPicker;
import net.pribeno.endeavour60.pickers.OrgPickerEntry;
import net.pribeno.endeavour60.references.FieldKeys;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.Currency;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

/**
 * CheckRequest form entity
 *
 */
@UsesDatabaseRoles( dbKey = DbKey.FIELD )
@UsesMenuAccess( editKeyList = {MenuAccessKey.CheckRequests_Edit} )
@FormInfo ( formName = CheckRequest.FORM, dbKey = DbKey.FIELD, removable = false )
@Data @EqualsAndHashCode(callSuper=false)
public class CheckRequest extends ApprovalCMSDocument 
    implements ProjectExpenseDocument, ILineItemForm, CostCodeSelectionItem {

  private static final long serialVersionUID = 1L;
 
  public static final String FORM = "Check Request";
  // Returned by getMaxlineitems as the line item limit for the ILineItemForm behaviour.
  public static final int MAX_LINE_ITEMS = 38;

  @Column("AuthVendor") private String vendor;  // company name
  @Column("VendorNo") private String vendorNo;
  @Column("AuthVendorStreet") private String vendorAddress;
  @Column("AuthVendorLocation") private String vendorLocation;
  // Belongs to the monitored "Vendor" field group, so changing it makes querySaveDocument reload
  // the vendor fields from the organization database.
  @Column("OrgDocID") @Monitored( fieldGroup = "Vendor" ) @ValidDocID
  private String vendorDocId; // organization document object id
  @Column("LegalType") private String vendorLegalType;
  // Not mapped by a column: doLoadDocument reads it from the "AuthVendorEntry" item and
  // doSaveDocument writes it back to that item.
  @NotNull
  private OrgPickerEntry vendorEntry;  // vendor organization selection entry
  @Column("InvoiceDateDue") @Convert(DocumentDateOnlyConverter.class) private Date dueDate;
  @Column("AuthDate") @Convert(DocumentDateOnlyConverter.class) @NotNull private Date requestDate;
  // Number of days added to requestDate to derive dueDate when a new document is saved.
  @Column("Terms") private int terms;
  @Column("InvoiceDesc") @NotEmpty private String description;
  @Column("AuInvNum") @NotEmpty private String invoiceNo;
  @Column("CRType") private String type; // Select list
  // Carries the upload flag and approver list; the code here uses flag -1 for approved without a
  // vendor number, 1 for ready to upload, and treats 2 or more as past being late.
  @Column("Status") @Convert(ApprovalStatusConverter.class) @EditAccessSignifier 
  private ApprovalStatus approvalStatus;
  // Derived from approvalStatus each time the document loads.
  private String postingStatus;  // not stored on form
  @Column("CheckNo") private String checkNo;
  @Column("CheckDate") @Convert(DocumentDateOnlyConverter.class) private Date checkDate;
  @Column("hold_cd") @Convert( EnumConverter.class )
  InvoiceHoldCode holdCode;
  @Column private String payMethod;
  @Column private String payAppPeriod;
  @Column private String checkAccount;
  @Column private String checkRef;
  @Column  @Currency @Convert(CurrencyConverter.class)
  private double checkDiscountAmt;  // if discount taken
  @Column @Currency @Convert(CurrencyConverter.class)
  private double checkNetAmt;  // if discount taken
  @Column("InvoiceRetainage") @Currency @Convert(CurrencyConverter.class)
  private double retainageAmount;
  @Column("InvoiceDiscount") @Currency @Convert(CurrencyConverter.class)
  private double discountAmount;
  // Derived on every save as grossAmount minus retainageAmount.
  @Column("InvoiceAmt") @Currency @Convert(CurrencyConverter.class)
  private double netAmount;
  @Column("AuthFreight") @Currency @Convert(CurrencyConverter.class)
  private double freightAmount;
  @Column("AuthTax") @Currency @Convert(CurrencyConverter.class)
  private double taxAmount;
  // Backs getSubtotalAmount and setSubtotalAmount, while authTotalAmt backs getTotalAmount and
  // setTotalAmount.
  @Column("AuthTotal") @Currency @Convert(CurrencyConverter.class)
  private double authTotal; // subtotal amt
  @Column("AuthTotalAmt") @Currency @Convert(CurrencyConverter.class)
  private double authTotalAmt; // grand total
  
  // Copied from the grand total on every save, before retainage is taken off.
  @Column("GrossAmount") @Currency @Convert(CurrencyConverter.class)
  private double grossAmount;

  @Column 
  private List<LineItem> itemList;
  @Column("CostCode") private List<String> costCode;
  @Column("CostAmt") private List<String> costAmt;
  private List<CostCodeBreakdown> costCodeBreakdown;
  @Column @EditAccessSignifier 
  private String submitBy;
  @Column @Convert(DocumentDateTimeConverter.class)
  private Date submitOn;
  @Column("Notify") private List<String> notifyList;
  // True when the current user holds the Administrator or Accounting role in the field database,
  // as decided in doInitialize.
  private boolean accounting;
  // Each entry holds a code, a space and a description; it stays null until loadCostCodes runs,
  // and getCostCodeTypeAhead iterates it.
  private List<String> costCodes;  // option select list
  
  
  public CheckRequest() { }

  
  public CheckRequest(Document document) {
    super(document);
  }

  
  @Override
  protected void doLoadDocument(org.garvovo.domino.Document doc) {
    vendorEntry =  OrgPickerEntry.fromDocument(doc, "AuthVendorEntry", vendorDocId);
    // approvalStatus must already be set here because getPostingStatus is called on it without a
    // null check.
    postingStatus = approvalStatus.getPostingStatus();
    // An empty stored type falls back to the same translated standard type that doInitialize uses
    // and that getTypeList always offers.
    if ( EndeavourStrings.isEmpty(type)) {
      type = FormTranslation.formTranslate( "CheckRequest.standard");
    }
    calculateItemList();   // updates item list and dependent recalculated fields
}

  /**
   * Method to load cost codes base on selected types
   */
  public void loadCostCodes() {
    List<String> costCodeTypes = FieldKeys.POCostTypes.list().orElse(null);
    // When the reference key has no list or an empty one, only cost type "L" is used.
    if( EndeavourUtil.isListEmpty(costCodeTypes)) {
      costCodeTypes = new ArrayList<>();
      costCodeTypes.add("L");
    }
    costCodes = net.pribeno.endeavour60.forms.Contract.getCostCodes(getProjectNo(), costCodeTypes);
  }

  @Override
  protected void doSaveNewDocument( org.garvovo.domino.Document doc ) {
    // The terms are reset from the reference default, or 30 days when none is configured, each
    // time a new document is saved.
    terms = FieldKeys.POTermsDefault.number().orElse(30);
    if ( requestDate != null ) {
      // auto due date = request date + terms
      LocalDate dueDate = LocalDate.from(requestDate.toInstant().atZone(NullUtil.DEFAULT_ZONEID));
      dueDate = dueDate.plusDays(terms);
      this.dueDate = Date.from(dueDate.atStartOfDay().atZone(NullUtil.DEFAULT_ZONEID).toInstant());
    }
    // A new document always starts with Status "Draft" and UploadFlag 0.
    doc.replaceItemValue("Status", "Draft");
    doc.replaceItemValue("UploadFlag", 0);
  }

  @Override
  protected boolean querySaveDocument() {
    // Recalculating first keeps the totals read below in line with the current line items.
    calculateItemList();

    this.grossAmount = getTotalAmount();  // invoice amount before retainage
    // For example, a total of 1000 with retainage of 100 gives a gross amount of 1000 and a net
    // amount of 900.
    netAmount = grossAmount - retainageAmount;
    
    // check for modification of vendor
    if ( isFieldGroupChanged("Vendor")) {
      String vendorId = vendorDocId;
      // A non-empty id reloads the vendor from the organization database; an empty one uses an
      // empty entry, which blanks every vendor field.
      if ( vendorId != null && !vendorId.isEmpty() ) {
        this.updateVendor(OrgPickerEntry.fromDocId( DbKey.ORG, vendorId ));
      }
      else {
        this.updateVendor(OrgPickerEntry.createEmptyEntry());
      }
    }
    
    // if approved without a vendor number and one is now set, mark as ready to upload
    ApprovalStatus approvalStatus = getApprovalStatus();
    String vendorNo = getVendorNo();
    // A request that reached final approval without a vendor number got flag -1; once a number is
    // present it becomes 1 on the next save. The method always returns true, so the save goes
    // ahead.
    if ( approvalStatus.getUploadFlag() == -1 && EndeavourStrings.isNotEmpty(vendorNo) ) {
      approvalStatus.setUploadFlag( 1 );  // ready for upload
      setApprovalStatus(approvalStatus);
    }
    
    return true;
  }

  @Override
  protected void doSaveDocument(org.garvovo.domino.Document doc) {
    doc.replaceItemValue( "AuthVendorEntry", vendorEntry );  // vendor picker
  }

  /**
   * Method to update company entry
   * @param entry 
   */
  public void updateCompanyEntry(OrgPickerEntry entry) {
    vendorEntry = entry;
    // A null or empty entry clears the five vendor strings while vendorEntry still takes the given
    // entry; otherwise the name and id come from the entry and the address, location and
    // company-specific vendor number from its organization.
    if ( entry != null && !entry.isEmpty()) {
      vendor = entry.getCompanyName();
      vendorDocId = entry.getOrgDocId();
      Organization vendorOrganization = entry.getOrganization();
      vendorAddress = vendorOrganization.getAddress();
      vendorLocation = vendorOrganization.getLocation();
      vendorNo = vendorOrganization.getVendorNumber( getCompanyNo() );
    }
    else {
      vendor = "";
      vendorAddress = "";
      vendorDocId = "";
      vendorLocation = "";
      vendorNo = "";
    }
  }
  
  
  /**
   * Method to load organization based on documentID
   * @param unid
   */
  public void loadOrganization( String unid ) {
    // Any failure, including a missing organization document or a non-string vendor number, is
    // caught below, logged, and leaves all five vendor fields empty; vendorEntry is never changed
    // here.
    try {
        String orgDbPath = DbKey.ORG.getDatabasePath();
        org.garvovo.domino.Document orgDoc = getDocument(unid, orgDbPath );
        if ( orgDoc == null ) {
          throw EndeavourUtil.errorUnexpectedEmpty(this, "orgDoc");
        }
        vendor = orgDoc.getItemValueString("CompanyName");
        vendorAddress = orgDoc.getItemValueString("OfficeStreetAddress");
        vendorDocId = orgDoc.getItemValueString("DocID");

        List<?> vendorNumbers = orgDoc.getItemValue("VendorNumber");
        vendorNo = "";
        if ( vendorNumbers != null ) {
          // Takes the first number prefixed by the company number and a dash; with company "12",
          // "12-345" matches but "123-45" does not, and vendorNo stays empty when none match.
          for (Object rawNumber : vendorNumbers) {
            String vendorNumber = (String)rawNumber;
            if ( vendorNumber != null && vendorNumber.startsWith( getCompanyNo() + "-")) {
              vendorNo = vendorNumber;
              break;
            }
          }
        }

        String city = orgDoc.getItemValueString("OfficeCity");
        String state = orgDoc.getItemValueString("OfficeState");
        String zip = orgDoc.getItemValueString("OfficeZip");
        vendorLocation = Organization.buildLocation(city, state, zip);
      }
    catch ( Exception e ) {
      EndeavourUtil.logException(e);
      vendor = "";
      vendorAddress = "";
      vendorLocation = "";
      vendorNo = "";
      vendorDocId = "";
    }
  }
  
  /**
   * Method to get total amount
   * @return 
   */
  @Override
  public double getTotalAmount() {
    return authTotalAmt;
  }

  
  /**
   * Method to get tax amount
   * @return 
   */
  @Override
  public double getTaxAmount() {
    return taxAmount;
  }

  
  /**
   * Method to get subtotal amount
   * @return 
   */
  @Override
  public double getSubtotalAmount() {
    return authTotal;
  }

  
  /**
   * Method to get freight amount
   * @return 
   */
  @Override
  public double getFreightAmount() {
    return freightAmount;
  }

  // Starts from the configured types and appends the translated standard type only when it is
  // missing, so the list is never without it.
  public List<String> getTypeList() {
    List<String> typeList = new ArrayList<>();
    List<String> refTypeList = FieldKeys.CRTypes.list().orElseGet(ArrayList::new);
    if ( EndeavourUtil.isListNotEmpty(refTypeList)) {
      typeList.addAll(refTypeList);
    }

    String stdItem = FormTranslation.formTranslate("CheckRequest.standard");
    if ( !typeList.contains(stdItem) ) {
      typeList.add(stdItem);
    }
    
    return typeList;
  }
  
  public List<String> getPayMethodList() {
    // The two built-in methods are used only when no payment methods are configured.
    return FieldKeys.ePaymentMethods.list().orElseGet( 
        () -> Arrays.asList( "AmEx", "ACH" ) );
  }

  @Override
  public ApprovalStatus getApprovalStatus() { return approvalStatus; }
  @Override
  public List<LineItem> getItemList() {
    return itemList;
  }
  @Override
  public List<String> getCostCodes() {
    return costCodes;
  }

  @Override
  public List<CostCodeBreakdown> getCostCodeBreakdown() {
    return costCodeBreakdown;
  }

  @Override
  public String getSubmitBy() {
    return submitBy;
  }
  
  @Override
  public void setSubmitBy( String submitBy ) {
    this.submitBy = submitBy;
  }
  
  // does not set the form dirty
  @Override
  public void setApprovalStatus( ApprovalStatus approvalStatus ) {
      this.approvalStatus = approvalStatus;
  }

  @Override
  public void setItemList(List<LineItem> itemList) {
    this.itemList = itemList;
  }

  public String getCostCodeTypeAhead(String costCodeTA, int maxResults) {
    StringBuilder typeAheadHtml = new StringBuilder(100);
    List<String> matches = new ArrayList<>();
    int matchesFound = 0;
    // Matches start case-insensitively with the typed text; the loop stops once maxResults matches
    // are found, and because the count is checked after adding, a maxResults of zero or less still
    // returns the first match.
    for ( String code : costCodes ) {
      if ( EndeavourStrings.startsWithIgnoreCase(code, costCodeTA) ) {
        matches.add(code);
        if ( ++matchesFound >= maxResults  ) {
          break;  // reached max
        }
      }
    }
    
    typeAheadHtml.append("<ul>");
    for (String costCode : matches) {
      // Each match is split at its first space, so "01-100 Labor" gives code "01-100" and
      // description " Labor", keeping the leading space.
      int pos = costCode.indexOf(' ');
      String code = costCode.substring(0, pos);
      String description = costCode.substring(pos);
      typeAheadHtml.append("<li>").append(code);
      typeAheadHtml.append("<span class=\"informal\">").append(description).append("</span>")
        .append("</li>");
    }
    typeAheadHtml.append("</ul>");
    
    return typeAheadHtml.toString();
  }

  public boolean isLate() {
    // Falls back to the request date when no due date is set; the result is false when neither is
    // set or the upload flag is 2 or more.
    Date dueDateTime = getDueDate() != null ? getDueDate() : getRequestDate();
    if ( dueDateTime == null || approvalStatus.getUploadFlag() >= 2 ) {
      return false;
    }
    LocalDate today = LocalDate.now();
    LocalDate dueDate = dueDateTime.toInstant().atZone(NullUtil.DEFAULT_ZONEID).toLocalDate();
    // Late only when today is strictly after the due day, so a request due today is not late.
    return today.isAfter(dueDate);
  }

  @Override
  public Date getItemDate() {
    return requestDate;
  }

  @Override
  public String getStatusText() {
    // The vendor name doubles as the status text.
    return vendor;
  }
  
  @Override
  public void updateVendor(OrgPickerEntry entry) {
    // querySaveDocument refreshes vendor data through this method.
    updateCompanyEntry(entry);
  }
  
  @Override
  public OrgPickerEntry getCurrentVendorEntry() {
    return vendorEntry;
  }

  public void updateVendor(OrgPicker orgPicker) {
    ProjectExpenseDocumentUtil.updateVendor(this, orgPicker);
  }

  public List<String> getCurrentVendor() {
    return ProjectExpenseDocumentUtil.getCurrentVendor( this );
  }

  @Override
  public List<SelectOption> getCostCodeSelectList() {
    return ProjectExpenseDocumentUtil.getCostCodeSelectList(this);
  }

  @Override
  public String getFormTitle() {
    return ProjectExpenseDocumentUtil.getStatusBarText(this);
  }

  @Override
  public int getMaxlineitems() {
    return MAX_LINE_ITEMS;
  }

  @Override
  public ReferenceKeys getApprovalForm() {
    return ReferenceKeys.Approval_FieldDB_CheckRequest;
  }
  
  @Override
  public ActionFields getActionFields() {
    return ActionFields.fromDocument( this );
  }

  @Override
  public void onSubmit() throws ApprovalException {    
    // Submission is refused without a vendor name, before any line item checks run.
    String authVendor = getVendor();
    if ( EndeavourStrings.isEmpty(authVendor)) {
      throw new ApprovalException( FormTranslation.formTranslate("CheckRequest.approval.noVendorFound"));
    }
    
    try {
      submitValidationForLineItemList();
    }
    catch ( ValidationException ve ) {
      // Line item validation errors reach the approval flow as ApprovalException with the same
      // message.
      throw new ApprovalException(ve.getMessage() );
    }
  }

  @Override
  public void onDraft() throws ApprovalException {
  }

  @Override
  public void onReject( String comment ) throws ApprovalException {
  }

  @Override
  public void onCancel() throws ApprovalException {
  }

  @Override
  public void onApprove() throws ApprovalException {
  }

  @Override
  public void onFinalApprove() throws ApprovalException {
    InvoiceHoldCode holdCode = getHoldCode();
    // Only hold codes None and Check change the flag: -1 without a vendor number, 1 with one. A
    // null or other hold code leaves the flag as it was.
    if ( InvoiceHoldCode.None.equals(holdCode) || InvoiceHoldCode.Check.equals(holdCode) ) {
      ApprovalStatus status = getApprovalStatus();
      String vendorNo = getVendorNo();
      if ( EndeavourStrings.isEmpty(vendorNo) ) {
        status.setUploadFlag(-1);
      }
      else {
        status.setUploadFlag(1);
      }
      setApprovalStatus(status);
    }
  }

  @Override
  public void onUnapprove() throws ApprovalException {
  }

  @Override
  public void updateDependants() {
  }

  @Override
  public String getApprovalType() {
    return getType();
  }
  
  @Override
  public BigDecimal getApprovalAmount() {
    // BigDecimal.valueOf uses the double's string form, so 1234.5 becomes exactly 1234.5.
    return BigDecimal.valueOf( getTotalAmount() );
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
    // The approver list lives inside the approval status, so it is changed there and the status is
    // set again.
    ApprovalStatus status = getApprovalStatus();
    status.setApproverList(approverList);
    setApprovalStatus(status);
  }
  
  @Override
  public List<String> getNotifyList() {
    return notifyList;
  }

  @Override
  public void setNotifyList( List<String> notifyList ) {
    this.notifyList = notifyList;
  }

  /**
   * Method to get vendor information
   * @return
   */
  public String getVendorInformation() {
    // Without an address the result is empty; otherwise it has three lines: address, location and
    // the translated vendor number label.
    if (vendorAddress == null) {
      return "";
    }

    return NullUtil.format("{0}\n{1}\n{2}", vendorAddress, vendorLocation, 
        Translation.translate( "vendorNoAndLabel", vendorNo));
  }

  @Override
  protected void doInitialize() {
    // A new form starts as a draft with the standard type; the item list is filled by
    // fillOutItemList, then one more line is added, and the cost codes are loaded last.
    approvalStatus = ApprovalStatus.draft();
    itemList = new ArrayList<>();
    fillOutItemList(itemList);
    addLineItem();

    costCodeBreakdown = new ArrayList<>();
    type = FormTranslation.formTranslate("CheckRequest.standard");
    accounting = CMSFieldRoutines.hasRole(DbKey.FIELD, ACLRole.Administrator) ||
              CMSFieldRoutines.hasRole(DbKey.FIELD, ACLRole.Accounting);
    
    loadCostCodes();
  }
  
  @Override
  protected boolean checkIfEditable( ) {
    // A null status counts as draft and a null submitter as an empty string, so allowEditMode
    // always receives non-null values.
    ApprovalStatus approvalStatus = Objects.requireNonNull( this.approvalStatus == null ? 
      ApprovalStatus.draft() : this.approvalStatus );
    String submitBy = Objects.requireNonNull( this.submitBy == null ? 
      "" : this.submitBy );

    return FieldAccountingRoutines.allowEditMode( this, approvalStatus, submitBy );    
  }

  @Override
  public void setSubtotalAmount(double subtotalAmount) {
    this.authTotal = subtotalAmount;
  }

  @Override
  public void setTotalAmount(double totalAmount) {
    this.authTotalAmt = totalAmount;
  }

  @Override
  public List<String> getCostCode() {
    return costCode;
  }

  @Override
  public void setCostCode( List<String> costCode ) {
    this.costCode = costCode;
  }

  @Override
  public List<String> getCostAmt() {
    return costAmt;
  }

  @Override
  public void setCostAmt( List<String> costAmt ) {
    this.costAmt = costAmt;
  }

  @Override
  public void setCostCodeBreakdown( List<CostCodeBreakdown> costCodeBreakdown ) {
    this.costCodeBreakdown = costCodeBreakdown;
  }

  @Override
  public List<LineItem> getActiveItemList() {
    return ILineItemForm.super.getActiveItemList();
  }

  @Override
  public void addLineItem() {
    ILineItemForm.super.addLineItem();
  }
  
  @Override
  public boolean isAddItemButtonVisible() {
    return ILineItemForm.super.isAddItemButtonVisible();
  }
}
