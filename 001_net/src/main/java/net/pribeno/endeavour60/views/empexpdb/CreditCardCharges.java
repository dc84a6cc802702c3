/*
 * Maps rows of the expense database's credit card charge export view into CreditCardChargeEntry
 * beans, and picks the category that view is read with. The entry stores raw column values and
 * derives flags and text from them in calc methods: coded, codedAccounting, inStatement,
 * questionable and projectText. Each of those fields names its calc method in a FieldDataSource
 * annotation. The project number and name setters also recompute projectText straight away.
 * Entries implement DataObject, so a chart can plot each charge's amount labelled by its industry.
 * Several other views in this package reuse this entry type.
 */
package net.pribeno.endeavour60.views.empexpdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.charting.DataObject;
import net.pribeno.endeavour60.forms.CreditCardCharge;
import net.pribeno.endeavour60.services.annotations.FieldDataSource;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.EMPEXP,
    viewName = "(CreditCardCharge-Export)")
public class CreditCardCharges extends BaseDominoView<CreditCardCharges.CreditCardChargeEntry> {

  private static final long	serialVersionUID	= 1L;

  /**
   * The remapping runs after super(category), so it overrides what the base constructor stored. An
   * empty category or the "_All" marker both become null; any other value is kept as given.
   */
  public CreditCardCharges(final String category) {
    super(category);
    setCategoryNullable(false);
    if (EndeavourStrings.isEmpty(category) || "_All".equals(category)) {
      setCategory(null);
    }
  }

  /**
   * Only plain values are held here. The derived fields depend on other fields, so they are
   * correct only once their inputs are set.
   */
  public static class CreditCardChargeEntry extends AbstractDataViewEntry implements DataObject {
    private static final long	serialVersionUID	= 1L;

    /**
     * amount is a boxed Double unboxed here, so charting a charge whose amount was never set
     * throws NullPointerException.
     */
    @Override
    public double getChartingValue() {
      return amount;
    }

    @Override
    public String getChartingText() {
      return industry;
    }

    @Override
    public String getChartingValueFormat() {
      // The number format comes from the translation key, so currency formatting follows the
      // active locale's translation rather than a fixed pattern.
      return Translation.translate("chartingCurrencyFormat");
    }

    private String		costCode;
    private Date		billDate;
    private Date		chargeDate;
    private String		vendor;
    private String		description;
    /**
     * Kept boxed so an absent column value can stay null.
     */
    private Double		amount;
    private Boolean		attachments;
    private String		firstAttachment;
    private String		receiptStatus;
    private String		status;
    private String		employee;
    private String		employeeId;
    private String		cardName;
    private String		projectNo;
    private String		projectName;
    private String		industry;
    private String		cardType;
    private String		outOfPolicyText;

    /**
     * Recomputing here and in setProjectName means the two can be set in either order. For
     * example, projectNo P100 followed by projectName Bridge leaves projectText as "P100 -
     * Bridge".
     */
    public void setProjectNo(String projectNo) {
      this.projectNo = projectNo;
      this.projectText = calcProjectText();
    }

    public String getCostCode() {
      return costCode;
    }

    public Date getBillDate() {
      return billDate;
    }

    public Date getChargeDate() {
      return chargeDate;
    }

    public String getVendor() {
      return vendor;
    }

    public String getDescription() {
      return description;
    }

    public Double getAmount() {
      return amount;
    }

    public Boolean getAttachments() {
      return attachments;
    }

    public String getFirstAttachment() {
      return firstAttachment;
    }

    public String getReceiptStatus() {
      return receiptStatus;
    }

    public String getStatus() {
      return status;
    }

    public String getEmployee() {
      return employee;
    }

    public String getEmployeeId() {
      return employeeId;
    }

    public String getCardName() {
      return cardName;
    }

    public String getProjectNo() {
      return projectNo;
    }

    public String getProjectName() {
      return projectName;
    }

    public String getIndustry() {
      return industry;
    }

    public String getCardType() {
      return cardType;
    }

    public String getOutOfPolicyText() {
      return outOfPolicyText;
    }

    public String getProjectText() {
      return projectText;
    }

    public Boolean getQuestionable() {
      return questionable;
    }

    public String getStatementId() {
      return statementId;
    }

    public Boolean getCoded() {
      return coded;
    }

    public Boolean getCodedAccounting() {
      return codedAccounting;
    }

    public Boolean getInStatement() {
      return inStatement;
    }

    public String getCardMerchant() {
      return cardMerchant;
    }

    public String getReceiptUrl() {
      return receiptUrl;
    }

    public String getImportBatch() {
      return importBatch;
    }

    public String getCategoryCode() {
      return categoryCode;
    }

    public String getNotify() {
      return notify;
    }

    public void setCostCode(String costCode) {
      this.costCode = costCode;
    }

    public void setBillDate(Date billDate) {
      this.billDate = billDate;
    }

    public void setChargeDate(Date chargeDate) {
      this.chargeDate = chargeDate;
    }

    public void setVendor(String vendor) {
      this.vendor = vendor;
    }

    public void setDescription(String description) {
      this.description = description;
    }

    public void setAmount(Double amount) {
      this.amount = amount;
    }

    public void setAttachments(Boolean attachments) {
      this.attachments = attachments;
    }

    public void setFirstAttachment(String firstAttachment) {
      this.firstAttachment = firstAttachment;
    }

    public void setReceiptStatus(String receiptStatus) {
      this.receiptStatus = receiptStatus;
    }

    public void setStatus(String status) {
      this.status = status;
    }

    public void setEmployee(String employee) {
      this.employee = employee;
    }

    public void setEmployeeId(String employeeId) {
      this.employeeId = employeeId;
    }

    public void setCardName(String cardName) {
      this.cardName = cardName;
    }

    public void setProjectName(String projectName) {
      this.projectName = projectName;
      this.projectText = calcProjectText();
    }

    public void setIndustry(String industry) {
      this.industry = industry;
    }

    public void setCardType(String cardType) {
      this.cardType = cardType;
    }

    public void setOutOfPolicyText(String outOfPolicyText) {
      this.outOfPolicyText = outOfPolicyText;
    }

    /**
     * Overwrites the derived text directly; the next call to setProjectNo or setProjectName
     * replaces it again.
     */
    public void setProjectText(String projectText) {
      this.projectText = projectText;
    }

    public void setQuestionable(Boolean questionable) {
      this.questionable = questionable;
    }

    public void setStatementId(String statementId) {
      this.statementId = statementId;
    }

    public void setCoded(Boolean coded) {
      this.coded = coded;
    }

    public void setCodedAccounting(Boolean codedAccounting) {
      this.codedAccounting = codedAccounting;
    }

    public void setInStatement(Boolean inStatement) {
      this.inStatement = inStatement;
    }

    public void setCardMerchant(String cardMerchant) {
      this.cardMerchant = cardMerchant;
    }

    public void setReceiptUrl(String receiptUrl) {
      this.receiptUrl = receiptUrl;
    }

    public void setImportBatch(String importBatch) {
      this.importBatch = importBatch;
    }

    public void setCategoryCode(String categoryCode) {
      this.categoryCode = categoryCode;
    }

    public void setNotify(String notify) {
      this.notify = notify;
    }

    @FieldDataSource(dataMethod = "calcQuestionable")
    private Boolean		questionable;
    private String		statementId;
    @FieldDataSource(dataMethod = "calcCoded")
    private Boolean		coded;
    @FieldDataSource(dataMethod = "calcCodedAccounting")
    private Boolean		codedAccounting;
    @FieldDataSource(dataMethod = "calcInStatement")
    private Boolean		inStatement;
    private String		cardMerchant;
    private String		receiptUrl;
    private String		importBatch;
    private String		categoryCode;
    private String		notify;

    /**
     * True only when project number, cost code and description are all non-empty and the charge is
     * backed by a receipt: attachments is true, or receiptStatus equals the toString of
     * Lost_Receipt or No_Receipt_Available. The && chain short-circuits left to right, so
     * attachments is unboxed only after the three text checks pass. A null attachments at that
     * point throws NullPointerException. For example, attachments false with receiptStatus
     * Lost_Receipt still counts as coded.
     */
    public Boolean calcCoded() {
      return EndeavourStrings.isNotEmpty(projectNo)
          && EndeavourStrings.isNotEmpty(costCode)
          && EndeavourStrings.isNotEmpty(description)
          && (attachments
              || CreditCardCharge.ReceiptStatus.Lost_Receipt.toString().equals(receiptStatus)
              || CreditCardCharge.ReceiptStatus.No_Receipt_Available.toString().equals(receiptStatus));
    }

    /**
     * A looser test than calcCoded: only project number and cost code must be non-empty, with no
     * description or receipt check.
     */
    public Boolean calcCodedAccounting() {
      return EndeavourStrings.isNotEmpty(projectNo)
          && EndeavourStrings.isNotEmpty(costCode);
    }

    /**
     * True once any non-empty statement id is present.
     */
    public Boolean calcInStatement() {
      return EndeavourStrings.isNotEmpty(statementId);
    }

    /**
     * True only when outOfPolicyText is exactly "Questionable", case-sensitive. Null, empty or any
     * other text gives false.
     */
    public Boolean calcQuestionable() {
      return EndeavourStrings.isNotEmpty(outOfPolicyText)
          && "Questionable".equals(outOfPolicyText);
    }

    @FieldDataSource(dataMethod = "calcProjectText")
    private String	projectText;

    /**
     * With projectNo P100 and projectName Bridge, this returns "P100 - Bridge". With an empty or
     * null name it returns projectNo alone, for example "P100".
     */
    public String calcProjectText() {
      if (EndeavourStrings.isNotEmpty(projectName)) {
        return NullUtil.stringBuilder(projectNo).append(" - ").append(projectName).toString();
      } else {
        return projectNo;
      }
    }
  }
}
