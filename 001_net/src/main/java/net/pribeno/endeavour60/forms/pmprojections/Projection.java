/*
 * Maps a projection record from the company projections database onto a Java bean. Jakarta NoSQL
 * @Column annotations bind each field to a stored item, converters translate dates and money
 * amounts, and plain getters and setters expose the values. When built from a raw Domino document,
 * doLoadDocument also copies the company number and name into inherited fields. The projection
 * name serves as both the form title and the breadcrumb title. The nested JobStatus enum supplies
 * the stored text for each job state and names NotStarted as its default.
 */
package net.pribeno.endeavour60.forms.pmprojections;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;

import java.time.LocalDate;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;
import net.pribeno.endeavour60.persistence.CurrencyConverter;
import net.pribeno.endeavour60.persistence.DocumentLocalDateConverter;
import net.pribeno.endeavour60.validation.constraints.Currency;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Binds the class to the company projections database and the Projection form name, and flags the
 * form as neither editable nor removable.
 */
@FormInfo(dbKey = DbKey.COMPANYPROJECTIONS, formName = Projection.FORM_NAME, editable = false, removable = false)
public class Projection extends CMSDocument {

  /**
   * Serialization version tag; changing it makes instances serialized under the old value fail to
   * deserialize.
   */
  private static final long serialVersionUID = 1L;
  /**
   * Must stay a compile-time constant because the FormInfo annotation above reads it.
   */
  public static final String FORM_NAME = "Projection";

  /**
   * Holds one of the nested JobStatus constants. Their getItemValue text differs from the constant
   * name only for NotStarted.
   */
  @Column
  private JobStatus jobStatus;

  /**
   * Both project dates pass through DocumentLocalDateConverter, which maps between the stored date
   * item and a LocalDate.
   */
  @Column
  @Convert(DocumentLocalDateConverter.class)
  private LocalDate projectStartDate;

  @Column
  @Convert(DocumentLocalDateConverter.class)
  private LocalDate projectFinishDate;

  /**
   * The explicit column name makes this field read and write the item "Project", not
   * "projectionName". Renaming the Java field is harmless, but changing the string points it at a
   * different item.
   */
  @Column("Project")
  private String projectionName;

  @Column
  private String projectState;

  @Column
  private String projectOwner;

  /**
   * The person and work-type lists are multi-value items held as List<String>. Setters keep the
   * caller's list reference and getters return it unchanged, so edits through a returned list
   * change this object.
   */
  @Column
  private List<String> projectExec;

  @Column
  private List<String> projectDivExec;

  @Column
  private List<String> projectSrPm;

  @Column
  private List<String> projectGs;

  @Column
  private String masterProjectNo;

  @Column
  private String masterProjectName;

  @Column
  private String bidType;

  @Column
  private String bondingStatus;

  @Column
  private String constructionType;

  @Column
  private List<String> workType;

  @Column
  @Currency
  @Convert(CurrencyConverter.class)
  private double totalContract;

  @Column
  @Currency
  @Convert(CurrencyConverter.class)
  private double pendingOwnerChangeOrders;

  @Column
  @Currency
  @Convert(CurrencyConverter.class)
  private double totalContractPlus;

  @Column
  @Currency
  @Convert(CurrencyConverter.class)
  private double authorizedOwnerChangeOrders;

  @Column
  @Currency
  @Convert(CurrencyConverter.class)
  private double authorizedContractTotal;

  @Column
  @Currency
  @Convert(CurrencyConverter.class)
  private double anticipatedProfit;

  @Column
  @Currency
  @Convert(CurrencyConverter.class)
  private double jtdBilledToDate;

  @Column
  @Currency
  @Convert(CurrencyConverter.class)
  private double actCostToDate;

  @Column
  @Currency
  @Convert(CurrencyConverter.class)
  private double unbilled;

  /**
   * Fields with a PM-prefixed column name, like this one, are stored under the prefixed item while
   * the Java field drops the prefix. Keep the two names in step when adding similar fields.
   */
  @Column("PMEstCostToComplete")
  @Currency
  @Convert(CurrencyConverter.class)
  private double estCostToComplete;

  @Column
  @Currency
  @Convert(CurrencyConverter.class)
  private double cashFlowRec;

  @Column
  @Currency
  @Convert(CurrencyConverter.class)
  private double cashFlowPaid;

  @Column
  @Currency
  @Convert(CurrencyConverter.class)
  private double cashFlow;

  @Column("PMEarnedFee")
  @Currency
  @Convert(CurrencyConverter.class)
  private double earnedFee;

  @Column("PMTotalEstGrossProfit")
  @Currency
  @Convert(CurrencyConverter.class)
  private double totalEstGrossProfit;

  @Column
  @Currency
  @Convert(CurrencyConverter.class)
  private double unearnedFee;

  @Column("PMTotalEstCost")
  @Currency
  @Convert(CurrencyConverter.class)
  private double totalEstCost;

  @Column
  @Currency
  @Convert(CurrencyConverter.class)
  private double jtdGrossProfit;

  @Column
  @Currency
  @Convert(CurrencyConverter.class)
  private double backlog;

  @Column
  @Currency
  @Convert(CurrencyConverter.class)
  private double overUnderBillings;

  @Column
  @Currency
  @Convert(CurrencyConverter.class)
  private double profitPercent;

  @Column("PMPerComp")
  @Currency
  @Convert(CurrencyConverter.class)
  private double perComp;

  @Column("PMCarryoverPercentAmt")
  @Currency
  @Convert(CurrencyConverter.class)
  private double carryoverPercentAmt;

  @Column("PMCarryoverPercentFollowYearAmt")
  @Currency
  @Convert(CurrencyConverter.class)
  private double carryoverPercentFollowYearAmt;

  @Column
  @Currency
  @Convert(CurrencyConverter.class)
  private double priorYearRevenue;

  @Column
  @Currency
  @Convert(CurrencyConverter.class)
  private double currentRevenue;

  @Column
  @Currency
  @Convert(CurrencyConverter.class)
  private double carryoverRevenue;

  /**
   * carryoverRevenueNextYear keeps the default column name, while its FollowYear sibling below
   * uses a PM-prefixed item, so the pair is read from differently patterned item names.
   */
  @Column
  @Currency
  @Convert(CurrencyConverter.class)
  private double carryoverRevenueNextYear;

  @Column("PMCarryoverRevenueFollowYear")
  @Currency
  @Convert(CurrencyConverter.class)
  private double carryoverRevenueFollowYear;

  @Column
  @Currency
  @Convert(CurrencyConverter.class)
  private double priorYearGrossProfit;

  @Column("PMCurrentProfit")
  @Currency
  @Convert(CurrencyConverter.class)
  private double currentProfit;

  @Column("PMCarryoverGrossProfit")
  @Currency
  @Convert(CurrencyConverter.class)
  private double carryoverGrossProfit;

  @Column("PMCarryoverGrossProfitNextYear")
  @Currency
  @Convert(CurrencyConverter.class)
  private double carryoverGrossProfitNextYear;

  @Column("PMCarryoverGrossProfitFollowYear")
  @Currency
  @Convert(CurrencyConverter.class)
  private double carryoverGrossProfitFollowYear;

  /**
   * Leaves every field of this class at its Java default: null references and 0.0 amounts.
   */
  public Projection() {
    super();
  }

  /**
   * Hands the wrapper straight to CMSDocument; this class adds no setup of its own here.
   */
  public Projection(final Document document) {
    super(document);
  }

  /**
   * Same as the wrapper constructor above, for a raw GarvoVo Domino document.
   */
  public Projection(final org.garvovo.domino.Document document) {
    super(document);
  }

  @Override
  protected void doLoadDocument(final org.garvovo.domino.@NonNull Document doc) throws Exception {
    companyNo = doc.getItemValueString("CompanyNo");
    companyName = doc.getItemValueString("CompanyName");
  }

  /**
   * Titles the form with the projection name, so this returns null while projectionName is unset,
   * for instance after the no-arg constructor.
   */
  @Override
  public String getFormTitle() {
    return projectionName;
  }

  /**
   * Uses the same projection name as getFormTitle; if the title source moves, change both methods
   * together.
   */
  @Override
  public String getBreadcrumbTitle() {
    return projectionName;
  }

  /**
   * Always reports that the project is not defaulted, whatever the field values.
   */
  @Override
  public boolean isProjectDefaulted() {
    return false;
  }

  /**
   * The getters below return stored values directly and derive no amount from another. For
   * example, totalContractPlus is not computed from totalContract and pendingOwnerChangeOrders.
   */
  public JobStatus getJobStatus() {
    return jobStatus;
  }

  public LocalDate getProjectStartDate() {
    return projectStartDate;
  }

  public LocalDate getProjectFinishDate() {
    return projectFinishDate;
  }

  public String getProjectionName() {
    return projectionName;
  }

  public String getProjectState() {
    return projectState;
  }

  public String getProjectOwner() {
    return projectOwner;
  }

  public List<String> getProjectExec() {
    return projectExec;
  }

  public List<String> getProjectDivExec() {
    return projectDivExec;
  }

  public List<String> getProjectSrPm() {
    return projectSrPm;
  }

  public List<String> getProjectGs() {
    return projectGs;
  }

  public String getMasterProjectNo() {
    return masterProjectNo;
  }

  public String getMasterProjectName() {
    return masterProjectName;
  }

  public String getBidType() {
    return bidType;
  }

  public String getBondingStatus() {
    return bondingStatus;
  }

  public String getConstructionType() {
    return constructionType;
  }

  public List<String> getWorkType() {
    return workType;
  }

  public double getTotalContract() {
    return totalContract;
  }

  public double getPendingOwnerChangeOrders() {
    return pendingOwnerChangeOrders;
  }

  public double getTotalContractPlus() {
    return totalContractPlus;
  }

  public double getAuthorizedOwnerChangeOrders() {
    return authorizedOwnerChangeOrders;
  }

  public double getAuthorizedContractTotal() {
    return authorizedContractTotal;
  }

  public double getAnticipatedProfit() {
    return anticipatedProfit;
  }

  public double getJtdBilledToDate() {
    return jtdBilledToDate;
  }

  public double getActCostToDate() {
    return actCostToDate;
  }

  public double getUnbilled() {
    return unbilled;
  }

  public double getEstCostToComplete() {
    return estCostToComplete;
  }

  public double getCashFlowRec() {
    return cashFlowRec;
  }

  public double getCashFlowPaid() {
    return cashFlowPaid;
  }

  public double getCashFlow() {
    return cashFlow;
  }

  public double getEarnedFee() {
    return earnedFee;
  }

  public double getTotalEstGrossProfit() {
    return totalEstGrossProfit;
  }

  public double getUnearnedFee() {
    return unearnedFee;
  }

  public double getTotalEstCost() {
    return totalEstCost;
  }

  public double getJtdGrossProfit() {
    return jtdGrossProfit;
  }

  public double getBacklog() {
    return backlog;
  }

  public double getOverUnderBillings() {
    return overUnderBillings;
  }

  public double getProfitPercent() {
    return profitPercent;
  }

  public double getPerComp() {
    return perComp;
  }

  public double getCarryoverPercentAmt() {
    return carryoverPercentAmt;
  }

  public double getCarryoverPercentFollowYearAmt() {
    return carryoverPercentFollowYearAmt;
  }

  public double getPriorYearRevenue() {
    return priorYearRevenue;
  }

  public double getCurrentRevenue() {
    return currentRevenue;
  }

  public double getCarryoverRevenue() {
    return carryoverRevenue;
  }

  public double getCarryoverRevenueNextYear() {
    return carryoverRevenueNextYear;
  }

  public double getCarryoverRevenueFollowYear() {
    return carryoverRevenueFollowYear;
  }

  public double getPriorYearGrossProfit() {
    return priorYearGrossProfit;
  }

  public double getCurrentProfit() {
    return currentProfit;
  }

  public double getCarryoverGrossProfit() {
    return carryoverGrossProfit;
  }

  public double getCarryoverGrossProfitNextYear() {
    return carryoverGrossProfitNextYear;
  }

  public double getCarryoverGrossProfitFollowYear() {
    return carryoverGrossProfitFollowYear;
  }

  /**
   * Setters assign values as given with no checks, so a null status, date or list is stored as
   * null.
   */
  public void setJobStatus(final JobStatus jobStatus) {
    this.jobStatus = jobStatus;
  }

  public void setProjectStartDate(final LocalDate projectStartDate) {
    this.projectStartDate = projectStartDate;
  }

  public void setProjectFinishDate(final LocalDate projectFinishDate) {
    this.projectFinishDate = projectFinishDate;
  }

  public void setProjectionName(final String projectionName) {
    this.projectionName = projectionName;
  }

  public void setProjectState(final String projectState) {
    this.projectState = projectState;
  }

  public void setProjectOwner(final String projectOwner) {
    this.projectOwner = projectOwner;
  }

  public void setProjectExec(final List<String> projectExec) {
    this.projectExec = projectExec;
  }

  public void setProjectDivExec(final List<String> projectDivExec) {
    this.projectDivExec = projectDivExec;
  }

  public void setProjectSrPm(final List<String> projectSrPm) {
    this.projectSrPm = projectSrPm;
  }

  public void setProjectGs(final List<String> projectGs) {
    this.projectGs = projectGs;
  }

  public void setMasterProjectNo(final String masterProjectNo) {
    this.masterProjectNo = masterProjectNo;
  }

  public void setMasterProjectName(final String masterProjectName) {
    this.masterProjectName = masterProjectName;
  }

  public void setBidType(final String bidType) {
    this.bidType = bidType;
  }

  public void setBondingStatus(final String bondingStatus) {
    this.bondingStatus = bondingStatus;
  }

  public void setConstructionType(final String constructionType) {
    this.constructionType = constructionType;
  }

  public void setWorkType(final List<String> workType) {
    this.workType = workType;
  }

  /**
   * Amount setters accept any double, including negatives and NaN, and do not recompute related
   * totals.
   */
  public void setTotalContract(final double totalContract) {
    this.totalContract = totalContract;
  }

  public void setPendingOwnerChangeOrders(final double pendingOwnerChangeOrders) {
    this.pendingOwnerChangeOrders = pendingOwnerChangeOrders;
  }

  public void setTotalContractPlus(final double totalContractPlus) {
    this.totalContractPlus = totalContractPlus;
  }

  public void setAuthorizedOwnerChangeOrders(final double authorizedOwnerChangeOrders) {
    this.authorizedOwnerChangeOrders = authorizedOwnerChangeOrders;
  }

  public void setAuthorizedContractTotal(final double authorizedContractTotal) {
    this.authorizedContractTotal = authorizedContractTotal;
  }

  public void setAnticipatedProfit(final double anticipatedProfit) {
    this.anticipatedProfit = anticipatedProfit;
  }

  public void setJtdBilledToDate(final double jtdBilledToDate) {
    this.jtdBilledToDate = jtdBilledToDate;
  }

  public void setActCostToDate(final double actCostToDate) {
    this.actCostToDate = actCostToDate;
  }

  public void setUnbilled(final double unbilled) {
    this.unbilled = unbilled;
  }

  public void setEstCostToComplete(final double estCostToComplete) {
    this.estCostToComplete = estCostToComplete;
  }

  public void setCashFlowRec(final double cashFlowRec) {
    this.cashFlowRec = cashFlowRec;
  }

  public void setCashFlowPaid(final double cashFlowPaid) {
    this.cashFlowPaid = cashFlowPaid;
  }

  public void setCashFlow(final double cashFlow) {
    this.cashFlow = cashFlow;
  }

  public void setEarnedFee(final double earnedFee) {
    this.earnedFee = earnedFee;
  }

  public void setTotalEstGrossProfit(final double totalEstGrossProfit) {
    this.totalEstGrossProfit = totalEstGrossProfit;
  }

  public void setUnearnedFee(final double unearnedFee) {
    this.unearnedFee = unearnedFee;
  }

  public void setTotalEstCost(final double totalEstCost) {
    this.totalEstCost = totalEstCost;
  }

  public void setJtdGrossProfit(final double jtdGrossProfit) {
    this.jtdGrossProfit = jtdGrossProfit;
  }

  public void setBacklog(final double backlog) {
    this.backlog = backlog;
  }

  public void setOverUnderBillings(final double overUnderBillings) {
    this.overUnderBillings = overUnderBillings;
  }

  public void setProfitPercent(final double profitPercent) {
    this.profitPercent = profitPercent;
  }

  public void setPerComp(final double perComp) {
    this.perComp = perComp;
  }

  public void setCarryoverPercentAmt(final double carryoverPercentAmt) {
    this.carryoverPercentAmt = carryoverPercentAmt;
  }

  public void setCarryoverPercentFollowYearAmt(final double carryoverPercentFollowYearAmt) {
    this.carryoverPercentFollowYearAmt = carryoverPercentFollowYearAmt;
  }

  public void setPriorYearRevenue(final double priorYearRevenue) {
    this.priorYearRevenue = priorYearRevenue;
  }

  public void setCurrentRevenue(final double currentRevenue) {
    this.currentRevenue = currentRevenue;
  }

  public void setCarryoverRevenue(final double carryoverRevenue) {
    this.carryoverRevenue = carryoverRevenue;
  }

  public void setCarryoverRevenueNextYear(final double carryoverRevenueNextYear) {
    this.carryoverRevenueNextYear = carryoverRevenueNextYear;
  }

  public void setCarryoverRevenueFollowYear(final double carryoverRevenueFollowYear) {
    this.carryoverRevenueFollowYear = carryoverRevenueFollowYear;
  }

  public void setPriorYearGrossProfit(final double priorYearGrossProfit) {
    this.priorYearGrossProfit = priorYearGrossProfit;
  }

  public void setCurrentProfit(final double currentProfit) {
    this.currentProfit = currentProfit;
  }

  public void setCarryoverGrossProfit(final double carryoverGrossProfit) {
    this.carryoverGrossProfit = carryoverGrossProfit;
  }

  public void setCarryoverGrossProfitNextYear(final double carryoverGrossProfitNextYear) {
    this.carryoverGrossProfitNextYear = carryoverGrossProfitNextYear;
  }

  public void setCarryoverGrossProfitFollowYear(final double carryoverGrossProfitFollowYear) {
    this.carryoverGrossProfitFollowYear = carryoverGrossProfitFollowYear;
  }

  /**
   * Job states, each paired with its item text through DominoItemValueEnum.
   */
  public enum JobStatus implements DominoItemValueEnum<JobStatus> {
    /**
     * Only NotStarted passes explicit text, because its item value contains a space. For example,
     * NotStarted.getItemValue() gives "Not Started", while Active gives "Active".
     */
    NotStarted("Not Started"),
    Active,
    Closed,
    Internal,
    Awarded,
    Potential,
    /**
     * The lone semicolon ends the constant list, so new constants can be added above it without
     * editing it.
     */
    ;

    /**
     * Fixed text for each constant, set once by whichever constructor that constant uses.
     */
    private final String value;

    /**
     * Used by constants whose stored text differs from their Java name.
     */
    JobStatus(final String value) {
      this.value = value;
    }

    /**
     * Used by constants declared without arguments: the item text is the constant's own name, so
     * renaming such a constant also changes the text it stores.
     */
    JobStatus() {
      this.value = name();
    }

    @Override
    public String getItemValue() {
      return value;
    }

    /**
     * Returns NotStarted for every constant, so the default does not depend on which status it is
     * called on.
     */
    @Override
    public JobStatus getDefault() {
      return NotStarted;
    }

  }
}
