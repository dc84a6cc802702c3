/*
 * Holds one company projection record as a flat set of mapped fields. These cover references to an
 * opportunity, a proposed project, a company, a division and a project; descriptive attributes
 * such as statuses, dates, staff lists and bid or insurance details; and 33 stored currency
 * figures. Each field is bound to a named document column through Jakarta NoSQL mapping
 * annotations, some with a converter, and the accessors only read or assign the field without
 * validating or deriving anything. getProjection hands the result of the inherited
 * getDocumentNonnull and a year to ProjectionYear. equals, hashCode and toString walk every
 * instance field declared here in declaration order, and none of them reads state kept by
 * CMSDocument.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;

import java.time.LocalDate;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.projections.JobStatus;
import net.pribeno.endeavour60.forms.projections.ProjectionYear;
import net.pribeno.endeavour60.forms.projections.PublicPrivate;
import net.pribeno.endeavour60.persistence.BooleanYesNoConverter;
import net.pribeno.endeavour60.persistence.CurrencyConverter;
import net.pribeno.endeavour60.persistence.DocumentLocalDateConverter;
import net.pribeno.endeavour60.persistence.EnumConverter;
import net.pribeno.endeavour60.validation.constraints.Currency;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

/**
 * Tags the class with the form name "Projection" and the key DbKey.COMPANYPROJECTIONS through
 * FormInfo; the class body never refers to either value itself, so their effect comes from
 * whatever reads the annotation. The two overrides further down return a constant false, so every
 * caller that asks a Projection those questions gets false whatever the fields hold.
 */
@FormInfo(formName = "Projection", dbKey = DbKey.COMPANYPROJECTIONS)
public class Projection extends CMSDocument {

    /**
     * Pins the serialization version id to 1. If instances are Java-serialized, changing this
     * number makes streams written earlier fail to load with an InvalidClassException. Keeping it
     * while adding or removing fields lets old streams load, with the unmatched fields left at
     * their defaults.
     */
    private static final long serialVersionUID = 1L;
    @Column("OpportunityDocID")
    @ValidDocID
    private String opportunityDocId;
    /**
     * Reference to the proposed project, with its number and name in the next two fields; no
     * setter touches another field, so the three stay consistent only if callers set them
     * together.
     */
    @Column("ProposedProjectDocID")
    @ValidDocID
    private String proposedProjectDocId;
    /**
     * Plain string with no constraint annotation, mapped to ProposedProjectNo; nothing ties it to
     * proposedProjectDocId above.
     */
    @Column("ProposedProjectNo")
    private String proposedProjectNo;
    @Column("ProposedProjectName")
    private String proposedProjectName;
    @Column("CompanyNo")
    private String _companyNo;
    @Column("CompanyName")
    private String _companyName;
    @Column("CompanyDocID")
    private String _companyDocId;
    @Column("Company")
    private String _company;
    /**
     * Division counterpart of the company group, with the same four columns and the same lack of
     * cross-field upkeep.
     */
    @Column("DivisionNo")
    private String _divisionNo;
    @Column("DivisionName")
    private String _divisionName;
    @Column("DivisionDocID")
    private String _divisionDocId;
    @Column("Division")
    private String _division;
    /**
     * Project counterpart of the company and division groups. These underscore-prefixed project
     * fields map to different columns than proposedProjectNo and proposedProjectName above, and
     * the two sets are kept independently.
     */
    @Column("ProjectNo")
    private String _projectNo;
    @Column("ProjectName")
    private String _projectName;
    @Column("ProjectDocID")
    private String _projectDocId;
    @Column("Project")
    private String _project;
    /**
     * projectState and projectStatus are free strings, while jobStatus below is an enum, so only
     * jobStatus is limited to a fixed set of Java values.
     */
    @Column("ProjectState")
    private String projectState;
    @Column("ProjectStatus")
    private String projectStatus;
    @Column("JobStatus")
    @Convert(EnumConverter.class)
    private JobStatus jobStatus;
    /**
     * Master project number and name are plain strings with no link in this class to the _project
     * fields.
     */
    @Column("MasterProjectNo")
    private String masterProjectNo;
    @Column("MasterProjectName")
    private String masterProjectName;
    /**
     * Unconstrained string; no accessor checks it against any list of known owners.
     */
    @Column("ProjectOwner")
    private String projectOwner;
    /**
     * Held as a java.time.LocalDate with no time or zone part, converted for storage by
     * DocumentLocalDateConverter, and null until set.
     */
    @Column("BillingStartDate")
    @Convert(DocumentLocalDateConverter.class)
    private LocalDate billingStartDate;
    /**
     * Primitive boolean, so it starts false and can never be null, which leaves no way to express
     * an unknown value. The yes/no converter named here handles the stored form.
     */
    @Column("BondingReport")
    @Convert(BooleanYesNoConverter.class)
    private boolean bondingReport;
    /**
     * Enum stored through the same EnumConverter as jobStatus; null until set.
     */
    @Column("PublicPrivate")
    @Convert(EnumConverter.class)
    private PublicPrivate publicPrivate;
    /**
     * Start and finish dates are independent fields, and no method here checks that the finish
     * date falls on or after the start date.
     */
    @Column("ProjectStartDate")
    @Convert(DocumentLocalDateConverter.class)
    private LocalDate projectStartDate;
    /**
     * Same LocalDate mapping and converter as projectStartDate; a null finish date and a non-null
     * start date are a valid combination for this class.
     */
    @Column("ProjectFinishDate")
    @Convert(DocumentLocalDateConverter.class)
    private LocalDate projectFinishDate;
    /**
     * Each staff role comes as a pair: a list column (ProjectExecList) and a single-value column
     * (ProjectExec). No rule ties them, so the single value need not appear in the list. The list
     * is kept by reference exactly as passed to the setter, so edits through that list change this
     * record.
     */
    @Column("ProjectExecList")
    private List<String> projectExecList;
    @Column("ProjectExec")
    private String projectExec;
    /**
     * Division-executive pair with the same list-plus-single layout and reference behaviour as the
     * executive pair above.
     */
    @Column("ProjectDivExecList")
    private List<String> projectDivExecList;
    @Column("ProjectDivExec")
    private String projectDivExec;
    /**
     * The SrPM spelling is used unchanged in the column, the field and the accessors
     * (getProjectSrPMList, setProjectSrPM), so lookups by name must match it exactly.
     */
    @Column("ProjectSrPMList")
    private List<String> projectSrPMList;
    @Column("ProjectSrPM")
    private String projectSrPM;
    /**
     * GS pair following the same layout; the list and the single GS value are compared and hashed
     * separately.
     */
    @Column("ProjectGSList")
    private List<String> projectGSList;
    @Column("ProjectGS")
    private String projectGS;
    /**
     * Bid, bonding, construction and work types are unconstrained strings. bondingStatus is
     * separate from the boolean bondingReport above, and neither changes when the other is set.
     */
    @Column("BidType")
    private String bidType;
    @Column("BondingStatus")
    private String bondingStatus;
    @Column("ConstructionType")
    private String constructionType;
    @Column("WorkType")
    private String workType;
    @Column("InsuranceAgencyDocID")
    @ValidDocID
    private String insuranceAgencyDocId;
    @Column("InsuranceAgency")
    private String insuranceAgency;
    @Column("InsuranceType")
    private String insuranceType;
    @Column("TotalContract")
    @Currency
    @Convert(CurrencyConverter.class)
    private double totalContract;
    /**
     * Pending and authorized owner change orders are stored apart; neither is added into
     * totalContract or totalContractPlus by this class.
     */
    @Column("PendingOwnerChangeOrders")
    @Currency
    @Convert(CurrencyConverter.class)
    private double pendingOwnerChangeOrders;
    @Column("AuthorizedOwnerChangeOrders")
    @Currency
    @Convert(CurrencyConverter.class)
    private double authorizedOwnerChangeOrders;
    /**
     * Stored on its own: no code here adds totalContract and the change-order amounts to produce
     * it, so setting those fields leaves this one unchanged.
     */
    @Column("TotalContractPlus")
    @Currency
    @Convert(CurrencyConverter.class)
    private double totalContractPlus;
    /**
     * Actual cost to date, stored as given; it is not compared with totalEstCost or
     * estCostToComplete anywhere in this class.
     */
    @Column("ActCostToDate")
    @Currency
    @Convert(CurrencyConverter.class)
    private double actCostToDate;
    @Column("JTDBilledToDate")
    @Currency
    @Convert(CurrencyConverter.class)
    private double jTDBilledToDate;
    /**
     * Received, paid and net cash flow are three stored values, and cashFlow is not computed from
     * the other two. A record can hold cashFlowRec 100.0, cashFlowPaid 40.0 and any cashFlow value
     * at all.
     */
    @Column("CashFlowRec")
    @Currency
    @Convert(CurrencyConverter.class)
    private double cashFlowRec;
    @Column("CashFlowPaid")
    @Currency
    @Convert(CurrencyConverter.class)
    private double cashFlowPaid;
    @Column("CashFlow")
    @Currency
    @Convert(CurrencyConverter.class)
    private double cashFlow;
    @Column("MarkUpPercentAmt")
    @Currency
    @Convert(CurrencyConverter.class)
    private double markUpPercentAmt;
    /**
     * Estimated gross profit, estimated cost and cost to complete are independent stored amounts;
     * no method here reconciles them with totalContract or actCostToDate.
     */
    @Column("TotalEstGrossProfit")
    @Currency
    @Convert(CurrencyConverter.class)
    private double totalEstGrossProfit;
    @Column("TotalEstCost")
    @Currency
    @Convert(CurrencyConverter.class)
    private double totalEstCost;
    @Column("EstCostToComplete")
    @Currency
    @Convert(CurrencyConverter.class)
    private double estCostToComplete;
    /**
     * Job-to-date gross profit and current profit are separate columns; setting one does not
     * update the other or totalEstGrossProfit.
     */
    @Column("JTDGrossProfit")
    @Currency
    @Convert(CurrencyConverter.class)
    private double jTDGrossProfit;
    @Column("CurrentProfit")
    @Currency
    @Convert(CurrencyConverter.class)
    private double currentProfit;
    /**
     * Unbilled, over/under billings and backlog are stored figures only. Their sign is not
     * restricted, so negative values pass through the accessors, equals and hashCode unchanged.
     */
    @Column("Unbilled")
    @Currency
    @Convert(CurrencyConverter.class)
    private double unbilled;
    @Column("OverUnderBillings")
    @Currency
    @Convert(CurrencyConverter.class)
    private double overUnderBillings;
    @Column("Backlog")
    @Currency
    @Convert(CurrencyConverter.class)
    private double backlog;
    /**
     * Earned and unearned fee are kept separately; their sum is neither tracked nor checked
     * against any contract amount.
     */
    @Column("EarnedFee")
    @Currency
    @Convert(CurrencyConverter.class)
    private double earnedFee;
    @Column("UnearnedFee")
    @Currency
    @Convert(CurrencyConverter.class)
    private double unearnedFee;
    /**
     * Current and prior-year revenue and gross profit come in parallel pairs, each mapped to its
     * own column, with no roll-over from current to prior in this class.
     */
    @Column("CurrentRevenue")
    @Currency
    @Convert(CurrencyConverter.class)
    private double currentRevenue;
    @Column("CurrentGrossProfit")
    @Currency
    @Convert(CurrencyConverter.class)
    private double currentGrossProfit;
    @Column("PriorYearRevenue")
    @Currency
    @Convert(CurrencyConverter.class)
    private double priorYearRevenue;
    @Column("PriorYearGrossProfit")
    @Currency
    @Convert(CurrencyConverter.class)
    private double priorYearGrossProfit;
    @Column("PerComp")
    @Currency
    @Convert(CurrencyConverter.class)
    private double perComp;
    /**
     * Carryover percentage amounts exist for the current period and the follow year only; there is
     * no NextYear percentage field. Revenue and gross profit below each come in three slots:
     * current, NextYear and FollowYear.
     */
    @Column("CarryoverPercentAmt")
    @Currency
    @Convert(CurrencyConverter.class)
    private double carryoverPercentAmt;
    @Column("CarryoverPercentFollowYearAmt")
    @Currency
    @Convert(CurrencyConverter.class)
    private double carryoverPercentFollowYearAmt;
    /**
     * Three revenue carryover slots. Nothing here shifts values from one slot to the next as years
     * pass, so any roll-forward has to be done by callers through the setters.
     */
    @Column("CarryoverRevenue")
    @Currency
    @Convert(CurrencyConverter.class)
    private double carryoverRevenue;
    @Column("CarryoverRevenueNextYear")
    @Currency
    @Convert(CurrencyConverter.class)
    private double carryoverRevenueNextYear;
    @Column("CarryoverRevenueFollowYear")
    @Currency
    @Convert(CurrencyConverter.class)
    private double carryoverRevenueFollowYear;
    /**
     * Gross-profit counterpart of the three revenue carryover slots, with the same independent
     * storage and no roll-forward logic.
     */
    @Column("CarryoverGrossProfit")
    @Currency
    @Convert(CurrencyConverter.class)
    private double carryoverGrossProfit;
    @Column("CarryoverGrossProfitNextYear")
    @Currency
    @Convert(CurrencyConverter.class)
    private double carryoverGrossProfitNextYear;
    @Column("CarryoverGrossProfitFollowYear")
    @Currency
    @Convert(CurrencyConverter.class)
    private double carryoverGrossProfitFollowYear;

    /**
     * Delegates entirely to ProjectionYear.get, passing the inherited getDocumentNonnull() result
     * and the requested year unchanged. No year range is checked here, and none of this object's
     * mapped fields is passed, so the result depends only on that document and the year argument.
     */
    public ProjectionYear getProjection(int year) {
        return ProjectionYear.get(getDocumentNonnull(), year);
    }

    /**
     * Returns a constant false, overriding the inherited method; callers asking whether this
     * form's project is defaulted get false even when the _project fields are filled in.
     */
    @Override
    public boolean isProjectDefaulted() {
        return false;
    }

    /**
     * Also constant false: filling in _projectDocId or the other project columns does not change
     * the answer.
     */
    @Override
    public boolean isProjectRelated() {
        return false;
    }

    /**
     * Accessors from here on return the stored field as is, with no defaulting, copying or null
     * replacement, so a reference field that was never set comes back null.
     */
    public String getOpportunityDocId() {
        return opportunityDocId;
    }

    public String getProposedProjectDocId() {
        return proposedProjectDocId;
    }

    public String getProposedProjectNo() {
        return proposedProjectNo;
    }

    public String getProposedProjectName() {
        return proposedProjectName;
    }

    /**
     * Accessor names keep the field's leading underscore (get_companyNo). JavaBeans introspection
     * therefore sees a property named _companyNo, and code that looks accessors up by name must
     * use that spelling.
     */
    public String get_companyNo() {
        return _companyNo;
    }

    public String get_companyName() {
        return _companyName;
    }

    public String get_companyDocId() {
        return _companyDocId;
    }

    public String get_company() {
        return _company;
    }

    public String get_divisionNo() {
        return _divisionNo;
    }

    public String get_divisionName() {
        return _divisionName;
    }

    public String get_divisionDocId() {
        return _divisionDocId;
    }

    public String get_division() {
        return _division;
    }

    public String get_projectNo() {
        return _projectNo;
    }

    public String get_projectName() {
        return _projectName;
    }

    public String get_projectDocId() {
        return _projectDocId;
    }

    public String get_project() {
        return _project;
    }

    public String getProjectState() {
        return projectState;
    }

    public String getProjectStatus() {
        return projectStatus;
    }

    /**
     * May return null. equals treats two null job statuses as equal, and toString prints null.
     */
    public JobStatus getJobStatus() {
        return jobStatus;
    }

    public String getMasterProjectNo() {
        return masterProjectNo;
    }

    public String getMasterProjectName() {
        return masterProjectName;
    }

    public String getProjectOwner() {
        return projectOwner;
    }

    /**
     * Null until a billing start date is set; callers doing date arithmetic on the result must
     * handle that case.
     */
    public LocalDate getBillingStartDate() {
        return billingStartDate;
    }

    /**
     * Uses the is prefix for the primitive boolean, so bean-style tools read it as property
     * bondingReport; equals, hashCode and toString also read the flag through this method.
     */
    public boolean isBondingReport() {
        return bondingReport;
    }

    public PublicPrivate getPublicPrivate() {
        return publicPrivate;
    }

    public LocalDate getProjectStartDate() {
        return projectStartDate;
    }

    public LocalDate getProjectFinishDate() {
        return projectFinishDate;
    }

    /**
     * Returns the stored List instance itself, so adding to or removing from it changes this
     * record and its hashCode. A Projection held as a HashMap key or HashSet element must not have
     * its lists edited while stored there.
     */
    public List<String> getProjectExecList() {
        return projectExecList;
    }

    public String getProjectExec() {
        return projectExec;
    }

    public List<String> getProjectDivExecList() {
        return projectDivExecList;
    }

    public String getProjectDivExec() {
        return projectDivExec;
    }

    public List<String> getProjectSrPMList() {
        return projectSrPMList;
    }

    public String getProjectSrPM() {
        return projectSrPM;
    }

    public List<String> getProjectGSList() {
        return projectGSList;
    }

    public String getProjectGS() {
        return projectGS;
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

    public String getWorkType() {
        return workType;
    }

    public String getInsuranceAgencyDocId() {
        return insuranceAgencyDocId;
    }

    public String getInsuranceAgency() {
        return insuranceAgency;
    }

    public String getInsuranceType() {
        return insuranceType;
    }

    /**
     * Returns 0.0 for an amount that was never set, because the field is a primitive double.
     */
    public double getTotalContract() {
        return totalContract;
    }

    public double getPendingOwnerChangeOrders() {
        return pendingOwnerChangeOrders;
    }

    public double getAuthorizedOwnerChangeOrders() {
        return authorizedOwnerChangeOrders;
    }

    public double getTotalContractPlus() {
        return totalContractPlus;
    }

    public double getActCostToDate() {
        return actCostToDate;
    }

    public double getJTDBilledToDate() {
        return jTDBilledToDate;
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

    public double getMarkUpPercentAmt() {
        return markUpPercentAmt;
    }

    public double getTotalEstGrossProfit() {
        return totalEstGrossProfit;
    }

    public double getTotalEstCost() {
        return totalEstCost;
    }

    public double getEstCostToComplete() {
        return estCostToComplete;
    }

    public double getJTDGrossProfit() {
        return jTDGrossProfit;
    }

    public double getCurrentProfit() {
        return currentProfit;
    }

    public double getUnbilled() {
        return unbilled;
    }

    public double getOverUnderBillings() {
        return overUnderBillings;
    }

    public double getBacklog() {
        return backlog;
    }

    public double getEarnedFee() {
        return earnedFee;
    }

    public double getUnearnedFee() {
        return unearnedFee;
    }

    public double getCurrentRevenue() {
        return currentRevenue;
    }

    public double getCurrentGrossProfit() {
        return currentGrossProfit;
    }

    public double getPriorYearRevenue() {
        return priorYearRevenue;
    }

    public double getPriorYearGrossProfit() {
        return priorYearGrossProfit;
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

    public double getCarryoverRevenue() {
        return carryoverRevenue;
    }

    public double getCarryoverRevenueNextYear() {
        return carryoverRevenueNextYear;
    }

    public double getCarryoverRevenueFollowYear() {
        return carryoverRevenueFollowYear;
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

    public void setOpportunityDocId(String opportunityDocId) {
        this.opportunityDocId = opportunityDocId;
    }

    public void setProposedProjectDocId(String proposedProjectDocId) {
        this.proposedProjectDocId = proposedProjectDocId;
    }

    public void setProposedProjectNo(String proposedProjectNo) {
        this.proposedProjectNo = proposedProjectNo;
    }

    public void setProposedProjectName(String proposedProjectName) {
        this.proposedProjectName = proposedProjectName;
    }

    /**
     * Keeps the underscore spelling to match get_companyNo, so the pair forms one bean property
     * named _companyNo.
     */
    public void set_companyNo(String _companyNo) {
        this._companyNo = _companyNo;
    }

    public void set_companyName(String _companyName) {
        this._companyName = _companyName;
    }

    public void set_companyDocId(String _companyDocId) {
        this._companyDocId = _companyDocId;
    }

    public void set_company(String _company) {
        this._company = _company;
    }

    public void set_divisionNo(String _divisionNo) {
        this._divisionNo = _divisionNo;
    }

    public void set_divisionName(String _divisionName) {
        this._divisionName = _divisionName;
    }

    public void set_divisionDocId(String _divisionDocId) {
        this._divisionDocId = _divisionDocId;
    }

    public void set_division(String _division) {
        this._division = _division;
    }

    public void set_projectNo(String _projectNo) {
        this._projectNo = _projectNo;
    }

    public void set_projectName(String _projectName) {
        this._projectName = _projectName;
    }

    public void set_projectDocId(String _projectDocId) {
        this._projectDocId = _projectDocId;
    }

    public void set_project(String _project) {
        this._project = _project;
    }

    public void setProjectState(String projectState) {
        this.projectState = projectState;
    }

    public void setProjectStatus(String projectStatus) {
        this.projectStatus = projectStatus;
    }

    /**
     * Accepts null, which clears the status; no other field changes with it.
     */
    public void setJobStatus(JobStatus jobStatus) {
        this.jobStatus = jobStatus;
    }

    public void setMasterProjectNo(String masterProjectNo) {
        this.masterProjectNo = masterProjectNo;
    }

    public void setMasterProjectName(String masterProjectName) {
        this.masterProjectName = masterProjectName;
    }

    public void setProjectOwner(String projectOwner) {
        this.projectOwner = projectOwner;
    }

    /**
     * Accepts null to clear the date; no ordering against the project start or finish dates is
     * enforced.
     */
    public void setBillingStartDate(LocalDate billingStartDate) {
        this.billingStartDate = billingStartDate;
    }

    /**
     * Takes a primitive, so null cannot be passed.
     */
    public void setBondingReport(boolean bondingReport) {
        this.bondingReport = bondingReport;
    }

    public void setPublicPrivate(PublicPrivate publicPrivate) {
        this.publicPrivate = publicPrivate;
    }

    public void setProjectStartDate(LocalDate projectStartDate) {
        this.projectStartDate = projectStartDate;
    }

    public void setProjectFinishDate(LocalDate projectFinishDate) {
        this.projectFinishDate = projectFinishDate;
    }

    /**
     * Stores the caller's list rather than a copy, so later changes the caller makes to that list
     * appear in this record. Passing null leaves the field null, and equals then matches it only
     * against another null list.
     */
    public void setProjectExecList(List<String> projectExecList) {
        this.projectExecList = projectExecList;
    }

    public void setProjectExec(String projectExec) {
        this.projectExec = projectExec;
    }

    public void setProjectDivExecList(List<String> projectDivExecList) {
        this.projectDivExecList = projectDivExecList;
    }

    public void setProjectDivExec(String projectDivExec) {
        this.projectDivExec = projectDivExec;
    }

    public void setProjectSrPMList(List<String> projectSrPMList) {
        this.projectSrPMList = projectSrPMList;
    }

    public void setProjectSrPM(String projectSrPM) {
        this.projectSrPM = projectSrPM;
    }

    public void setProjectGSList(List<String> projectGSList) {
        this.projectGSList = projectGSList;
    }

    public void setProjectGS(String projectGS) {
        this.projectGS = projectGS;
    }

    public void setBidType(String bidType) {
        this.bidType = bidType;
    }

    public void setBondingStatus(String bondingStatus) {
        this.bondingStatus = bondingStatus;
    }

    public void setConstructionType(String constructionType) {
        this.constructionType = constructionType;
    }

    public void setWorkType(String workType) {
        this.workType = workType;
    }

    public void setInsuranceAgencyDocId(String insuranceAgencyDocId) {
        this.insuranceAgencyDocId = insuranceAgencyDocId;
    }

    public void setInsuranceAgency(String insuranceAgency) {
        this.insuranceAgency = insuranceAgency;
    }

    public void setInsuranceType(String insuranceType) {
        this.insuranceType = insuranceType;
    }

    /**
     * Only this field changes; totalContractPlus, backlog and the other related amounts keep their
     * previous values until set separately.
     */
    public void setTotalContract(double totalContract) {
        this.totalContract = totalContract;
    }

    public void setPendingOwnerChangeOrders(double pendingOwnerChangeOrders) {
        this.pendingOwnerChangeOrders = pendingOwnerChangeOrders;
    }

    public void setAuthorizedOwnerChangeOrders(double authorizedOwnerChangeOrders) {
        this.authorizedOwnerChangeOrders = authorizedOwnerChangeOrders;
    }

    public void setTotalContractPlus(double totalContractPlus) {
        this.totalContractPlus = totalContractPlus;
    }

    public void setActCostToDate(double actCostToDate) {
        this.actCostToDate = actCostToDate;
    }

    public void setJTDBilledToDate(double jTDBilledToDate) {
        this.jTDBilledToDate = jTDBilledToDate;
    }

    public void setCashFlowRec(double cashFlowRec) {
        this.cashFlowRec = cashFlowRec;
    }

    public void setCashFlowPaid(double cashFlowPaid) {
        this.cashFlowPaid = cashFlowPaid;
    }

    /**
     * Sets the net figure only; cashFlowRec and cashFlowPaid are neither read nor adjusted.
     */
    public void setCashFlow(double cashFlow) {
        this.cashFlow = cashFlow;
    }

    public void setMarkUpPercentAmt(double markUpPercentAmt) {
        this.markUpPercentAmt = markUpPercentAmt;
    }

    public void setTotalEstGrossProfit(double totalEstGrossProfit) {
        this.totalEstGrossProfit = totalEstGrossProfit;
    }

    public void setTotalEstCost(double totalEstCost) {
        this.totalEstCost = totalEstCost;
    }

    public void setEstCostToComplete(double estCostToComplete) {
        this.estCostToComplete = estCostToComplete;
    }

    public void setJTDGrossProfit(double jTDGrossProfit) {
        this.jTDGrossProfit = jTDGrossProfit;
    }

    public void setCurrentProfit(double currentProfit) {
        this.currentProfit = currentProfit;
    }

    public void setUnbilled(double unbilled) {
        this.unbilled = unbilled;
    }

    public void setOverUnderBillings(double overUnderBillings) {
        this.overUnderBillings = overUnderBillings;
    }

    public void setBacklog(double backlog) {
        this.backlog = backlog;
    }

    public void setEarnedFee(double earnedFee) {
        this.earnedFee = earnedFee;
    }

    public void setUnearnedFee(double unearnedFee) {
        this.unearnedFee = unearnedFee;
    }

    public void setCurrentRevenue(double currentRevenue) {
        this.currentRevenue = currentRevenue;
    }

    public void setCurrentGrossProfit(double currentGrossProfit) {
        this.currentGrossProfit = currentGrossProfit;
    }

    public void setPriorYearRevenue(double priorYearRevenue) {
        this.priorYearRevenue = priorYearRevenue;
    }

    public void setPriorYearGrossProfit(double priorYearGrossProfit) {
        this.priorYearGrossProfit = priorYearGrossProfit;
    }

    public void setPerComp(double perComp) {
        this.perComp = perComp;
    }

    public void setCarryoverPercentAmt(double carryoverPercentAmt) {
        this.carryoverPercentAmt = carryoverPercentAmt;
    }

    public void setCarryoverPercentFollowYearAmt(double carryoverPercentFollowYearAmt) {
        this.carryoverPercentFollowYearAmt = carryoverPercentFollowYearAmt;
    }

    public void setCarryoverRevenue(double carryoverRevenue) {
        this.carryoverRevenue = carryoverRevenue;
    }

    public void setCarryoverRevenueNextYear(double carryoverRevenueNextYear) {
        this.carryoverRevenueNextYear = carryoverRevenueNextYear;
    }

    public void setCarryoverRevenueFollowYear(double carryoverRevenueFollowYear) {
        this.carryoverRevenueFollowYear = carryoverRevenueFollowYear;
    }

    public void setCarryoverGrossProfit(double carryoverGrossProfit) {
        this.carryoverGrossProfit = carryoverGrossProfit;
    }

    public void setCarryoverGrossProfitNextYear(double carryoverGrossProfitNextYear) {
        this.carryoverGrossProfitNextYear = carryoverGrossProfitNextYear;
    }

    public void setCarryoverGrossProfitFollowYear(double carryoverGrossProfitFollowYear) {
        this.carryoverGrossProfitFollowYear = carryoverGrossProfitFollowYear;
    }

    /**
     * Builds a one-line description of every instance field in declaration order, reading each
     * through its getter. Nulls print as null and lists go through List.toString. Doubles use
     * Double.toString, so a totalContract of 12500000.0 prints as 1.25E7 while 1000000.0 prints as
     * 1000000.0. Inherited CMSDocument state is not included.
     */
    public String toString() {
        // Each field appears only because it is written into this expression explicitly, so a
        // field added to the class shows up here only after being added to this concatenation.
        return "Projection(opportunityDocId=" + this.getOpportunityDocId() + ", proposedProjectDocId=" + this.getProposedProjectDocId() + ", proposedProjectNo=" + this.getProposedProjectNo() + ", proposedProjectName=" + this.getProposedProjectName() + ", _companyNo=" + this.get_companyNo() + ", _companyName=" + this.get_companyName() + ", _companyDocId=" + this.get_companyDocId() + ", _company=" + this.get_company() + ", _divisionNo=" + this.get_divisionNo() + ", _divisionName=" + this.get_divisionName() + ", _divisionDocId=" + this.get_divisionDocId() + ", _division=" + this.get_division() + ", _projectNo=" + this.get_projectNo() + ", _projectName=" + this.get_projectName() + ", _projectDocId=" + this.get_projectDocId() + ", _project=" + this.get_project() + ", projectState=" + this.getProjectState() + ", projectStatus=" + this.getProjectStatus() + ", jobStatus=" + this.getJobStatus() + ", masterProjectNo=" + this.getMasterProjectNo() + ", masterProjectName=" + this.getMasterProjectName() + ", projectOwner=" + this.getProjectOwner() + ", billingStartDate=" + this.getBillingStartDate() + ", bondingReport=" + this.isBondingReport() + ", publicPrivate=" + this.getPublicPrivate() + ", projectStartDate=" + this.getProjectStartDate() + ", projectFinishDate=" + this.getProjectFinishDate() + ", projectExecList=" + this.getProjectExecList() + ", projectExec=" + this.getProjectExec() + ", projectDivExecList=" + this.getProjectDivExecList() + ", projectDivExec=" + this.getProjectDivExec() + ", projectSrPMList=" + this.getProjectSrPMList() + ", projectSrPM=" + this.getProjectSrPM() + ", projectGSList=" + this.getProjectGSList() + ", projectGS=" + this.getProjectGS() + ", bidType=" + this.getBidType() + ", bondingStatus=" + this.getBondingStatus() + ", constructionType=" + this.getConstructionType() + ", workType=" + this.getWorkType() + ", insuranceAgencyDocId=" + this.getInsuranceAgencyDocId() + ", insuranceAgency=" + this.getInsuranceAgency() + ", insuranceType=" + this.getInsuranceType() + ", totalContract=" + this.getTotalContract() + ", pendingOwnerChangeOrders=" + this.getPendingOwnerChangeOrders() + ", authorizedOwnerChangeOrders=" + this.getAuthorizedOwnerChangeOrders() + ", totalContractPlus=" + this.getTotalContractPlus() + ", actCostToDate=" + this.getActCostToDate() + ", jTDBilledToDate=" + this.getJTDBilledToDate() + ", cashFlowRec=" + this.getCashFlowRec() + ", cashFlowPaid=" + this.getCashFlowPaid() + ", cashFlow=" + this.getCashFlow() + ", markUpPercentAmt=" + this.getMarkUpPercentAmt() + ", totalEstGrossProfit=" + this.getTotalEstGrossProfit() + ", totalEstCost=" + this.getTotalEstCost() + ", estCostToComplete=" + this.getEstCostToComplete() + ", jTDGrossProfit=" + this.getJTDGrossProfit() + ", currentProfit=" + this.getCurrentProfit() + ", unbilled=" + this.getUnbilled() + ", overUnderBillings=" + this.getOverUnderBillings() + ", backlog=" + this.getBacklog() + ", earnedFee=" + this.getEarnedFee() + ", unearnedFee=" + this.getUnearnedFee() + ", currentRevenue=" + this.getCurrentRevenue() + ", currentGrossProfit=" + this.getCurrentGrossProfit() + ", priorYearRevenue=" + this.getPriorYearRevenue() + ", priorYearGrossProfit=" + this.getPriorYearGrossProfit() + ", perComp=" + this.getPerComp() + ", carryoverPercentAmt=" + this.getCarryoverPercentAmt() + ", carryoverPercentFollowYearAmt=" + this.getCarryoverPercentFollowYearAmt() + ", carryoverRevenue=" + this.getCarryoverRevenue() + ", carryoverRevenueNextYear=" + this.getCarryoverRevenueNextYear() + ", carryoverRevenueFollowYear=" + this.getCarryoverRevenueFollowYear() + ", carryoverGrossProfit=" + this.getCarryoverGrossProfit() + ", carryoverGrossProfitNextYear=" + this.getCarryoverGrossProfitNextYear() + ", carryoverGrossProfitFollowYear=" + this.getCarryoverGrossProfitFollowYear() + ")";
    }

    /**
     * Compares two Projections field by field: first the boolean and the 33 doubles, then every
     * reference field. The cheap primitive checks run first, so most mismatching records are
     * rejected before any String or List comparison. Only fields declared in this class take part,
     * and hashCode hashes the same set, so equal objects get equal hashes.
     */
    public boolean equals(Object o) {
        // Identity shortcut: an object is equal to itself without walking any fields.
        if (o == this) {
            return true;
        } else if (!(o instanceof Projection)) {
            return false;
        } else {
            Projection other = (Projection) o;
            // Asks the other object whether it accepts this one. A subclass that overrides
            // canEqual to require its own type will answer false, so a plain Projection and that
            // subclass compare unequal in both directions rather than in one direction only.
            if (!other.canEqual(this)) {
                return false;
            } else if (this.isBondingReport() != other.isBondingReport()) {
                return false;
            } else if (Double.compare(this.getTotalContract(), other.getTotalContract()) != 0) {
                return false;
            } else if (Double.compare(this.getPendingOwnerChangeOrders(), other.getPendingOwnerChangeOrders()) != 0) {
                return false;
            } else if (Double.compare(this.getAuthorizedOwnerChangeOrders(), other.getAuthorizedOwnerChangeOrders()) != 0) {
                return false;
            } else if (Double.compare(this.getTotalContractPlus(), other.getTotalContractPlus()) != 0) {
                return false;
            } else if (Double.compare(this.getActCostToDate(), other.getActCostToDate()) != 0) {
                return false;
            } else if (Double.compare(this.getJTDBilledToDate(), other.getJTDBilledToDate()) != 0) {
                return false;
            } else if (Double.compare(this.getCashFlowRec(), other.getCashFlowRec()) != 0) {
                return false;
            } else if (Double.compare(this.getCashFlowPaid(), other.getCashFlowPaid()) != 0) {
                return false;
            } else if (Double.compare(this.getCashFlow(), other.getCashFlow()) != 0) {
                return false;
            } else if (Double.compare(this.getMarkUpPercentAmt(), other.getMarkUpPercentAmt()) != 0) {
                return false;
            } else if (Double.compare(this.getTotalEstGrossProfit(), other.getTotalEstGrossProfit()) != 0) {
                return false;
            } else if (Double.compare(this.getTotalEstCost(), other.getTotalEstCost()) != 0) {
                return false;
            } else if (Double.compare(this.getEstCostToComplete(), other.getEstCostToComplete()) != 0) {
                return false;
            } else if (Double.compare(this.getJTDGrossProfit(), other.getJTDGrossProfit()) != 0) {
                return false;
            } else if (Double.compare(this.getCurrentProfit(), other.getCurrentProfit()) != 0) {
                return false;
            } else if (Double.compare(this.getUnbilled(), other.getUnbilled()) != 0) {
                return false;
            } else if (Double.compare(this.getOverUnderBillings(), other.getOverUnderBillings()) != 0) {
                return false;
            } else if (Double.compare(this.getBacklog(), other.getBacklog()) != 0) {
                return false;
            } else if (Double.compare(this.getEarnedFee(), other.getEarnedFee()) != 0) {
                return false;
            } else if (Double.compare(this.getUnearnedFee(), other.getUnearnedFee()) != 0) {
                return false;
            } else if (Double.compare(this.getCurrentRevenue(), other.getCurrentRevenue()) != 0) {
                return false;
            } else if (Double.compare(this.getCurrentGrossProfit(), other.getCurrentGrossProfit()) != 0) {
                return false;
            } else if (Double.compare(this.getPriorYearRevenue(), other.getPriorYearRevenue()) != 0) {
                return false;
            } else if (Double.compare(this.getPriorYearGrossProfit(), other.getPriorYearGrossProfit()) != 0) {
                return false;
            } else if (Double.compare(this.getPerComp(), other.getPerComp()) != 0) {
                return false;
            } else if (Double.compare(this.getCarryoverPercentAmt(), other.getCarryoverPercentAmt()) != 0) {
                return false;
            } else if (Double.compare(this.getCarryoverPercentFollowYearAmt(), other.getCarryoverPercentFollowYearAmt()) != 0) {
                return false;
            } else if (Double.compare(this.getCarryoverRevenue(), other.getCarryoverRevenue()) != 0) {
                return false;
            } else if (Double.compare(this.getCarryoverRevenueNextYear(), other.getCarryoverRevenueNextYear()) != 0) {
                return false;
            } else if (Double.compare(this.getCarryoverRevenueFollowYear(), other.getCarryoverRevenueFollowYear()) != 0) {
                return false;
            } else if (Double.compare(this.getCarryoverGrossProfit(), other.getCarryoverGrossProfit()) != 0) {
                return false;
            } else if (Double.compare(this.getCarryoverGrossProfitNextYear(), other.getCarryoverGrossProfitNextYear()) != 0) {
                return false;
            } else if (Double.compare(this.getCarryoverGrossProfitFollowYear(), other.getCarryoverGrossProfitFollowYear()) != 0) {
                // Reached only when the boolean and every double matched; the reference fields are
                // checked from here on.
                return false;
            } else {
                // Each labeled block checks one reference field. break leaves the block for the
                // next field when both values are null or equals holds; otherwise control falls
                // through to the return false at the block's end. With this side "D1" and the
                // other side null, the null test fails, "D1".equals(null) is false, and the block
                // returns false.
                opportunityDocIdEqual:
                {
                    // Both sides are read through getters, so a subclass overriding a getter
                    // changes what is compared.
                    Object this$opportunityDocId = this.getOpportunityDocId();
                    Object other$opportunityDocId = other.getOpportunityDocId();
                    // Null on this side matches only null on the other. Calling equals on a null
                    // value would throw, so the null case is handled first.
                    if (this$opportunityDocId == null) {
                        if (other$opportunityDocId == null) {
                            break opportunityDocIdEqual;
                        }
                    } else if (this$opportunityDocId.equals(other$opportunityDocId)) {
                        break opportunityDocIdEqual;
                    }

                    // Reached when exactly one side is null or the two values differ.
                    return false;
                }

                proposedProjectDocIdEqual:
                {
                    Object this$proposedProjectDocId = this.getProposedProjectDocId();
                    Object other$proposedProjectDocId = other.getProposedProjectDocId();
                    if (this$proposedProjectDocId == null) {
                        if (other$proposedProjectDocId == null) {
                            break proposedProjectDocIdEqual;
                        }
                    } else if (this$proposedProjectDocId.equals(other$proposedProjectDocId)) {
                        break proposedProjectDocIdEqual;
                    }

                    return false;
                }

                proposedProjectNoEqual:
                {
                    Object this$proposedProjectNo = this.getProposedProjectNo();
                    Object other$proposedProjectNo = other.getProposedProjectNo();
                    if (this$proposedProjectNo == null) {
                        if (other$proposedProjectNo == null) {
                            break proposedProjectNoEqual;
                        }
                    } else if (this$proposedProjectNo.equals(other$proposedProjectNo)) {
                        break proposedProjectNoEqual;
                    }

                    return false;
                }

                proposedProjectNameEqual:
                {
                    Object this$proposedProjectName = this.getProposedProjectName();
                    Object other$proposedProjectName = other.getProposedProjectName();
                    if (this$proposedProjectName == null) {
                        if (other$proposedProjectName == null) {
                            break proposedProjectNameEqual;
                        }
                    } else if (this$proposedProjectName.equals(other$proposedProjectName)) {
                        break proposedProjectNameEqual;
                    }

                    return false;
                }

                // The label drops the field's leading underscore (companyNoEqual for _companyNo);
                // labels are local to this method and are not tied to field names.
                companyNoEqual:
                {
                    Object this$_companyNo = this.get_companyNo();
                    Object other$_companyNo = other.get_companyNo();
                    if (this$_companyNo == null) {
                        if (other$_companyNo == null) {
                            break companyNoEqual;
                        }
                    } else if (this$_companyNo.equals(other$_companyNo)) {
                        break companyNoEqual;
                    }

                    return false;
                }

                companyNameEqual:
                {
                    Object this$_companyName = this.get_companyName();
                    Object other$_companyName = other.get_companyName();
                    if (this$_companyName == null) {
                        if (other$_companyName == null) {
                            break companyNameEqual;
                        }
                    } else if (this$_companyName.equals(other$_companyName)) {
                        break companyNameEqual;
                    }

                    return false;
                }

                companyDocIdEqual:
                {
                    Object this$_companyDocId = this.get_companyDocId();
                    Object other$_companyDocId = other.get_companyDocId();
                    if (this$_companyDocId == null) {
                        if (other$_companyDocId == null) {
                            break companyDocIdEqual;
                        }
                    } else if (this$_companyDocId.equals(other$_companyDocId)) {
                        break companyDocIdEqual;
                    }

                    return false;
                }

                companyEqual:
                {
                    Object this$_company = this.get_company();
                    Object other$_company = other.get_company();
                    if (this$_company == null) {
                        if (other$_company == null) {
                            break companyEqual;
                        }
                    } else if (this$_company.equals(other$_company)) {
                        break companyEqual;
                    }

                    return false;
                }

                divisionNoEqual:
                {
                    Object this$_divisionNo = this.get_divisionNo();
                    Object other$_divisionNo = other.get_divisionNo();
                    if (this$_divisionNo == null) {
                        if (other$_divisionNo == null) {
                            break divisionNoEqual;
                        }
                    } else if (this$_divisionNo.equals(other$_divisionNo)) {
                        break divisionNoEqual;
                    }

                    return false;
                }

                divisionNameEqual:
                {
                    Object this$_divisionName = this.get_divisionName();
                    Object other$_divisionName = other.get_divisionName();
                    if (this$_divisionName == null) {
                        if (other$_divisionName == null) {
                            break divisionNameEqual;
                        }
                    } else if (this$_divisionName.equals(other$_divisionName)) {
                        break divisionNameEqual;
                    }

                    return false;
                }

                divisionDocIdEqual:
                {
                    Object this$_divisionDocId = this.get_divisionDocId();
                    Object other$_divisionDocId = other.get_divisionDocId();
                    if (this$_divisionDocId == null) {
                        if (other$_divisionDocId == null) {
                            break divisionDocIdEqual;
                        }
                    } else if (this$_divisionDocId.equals(other$_divisionDocId)) {
                        break divisionDocIdEqual;
                    }

                    return false;
                }

                divisionEqual:
                {
                    Object this$_division = this.get_division();
                    Object other$_division = other.get_division();
                    if (this$_division == null) {
                        if (other$_division == null) {
                            break divisionEqual;
                        }
                    } else if (this$_division.equals(other$_division)) {
                        break divisionEqual;
                    }

                    return false;
                }

                projectNoEqual:
                {
                    Object this$_projectNo = this.get_projectNo();
                    Object other$_projectNo = other.get_projectNo();
                    if (this$_projectNo == null) {
                        if (other$_projectNo == null) {
                            break projectNoEqual;
                        }
                    } else if (this$_projectNo.equals(other$_projectNo)) {
                        break projectNoEqual;
                    }

                    return false;
                }

                projectNameEqual:
                {
                    Object this$_projectName = this.get_projectName();
                    Object other$_projectName = other.get_projectName();
                    if (this$_projectName == null) {
                        if (other$_projectName == null) {
                            break projectNameEqual;
                        }
                    } else if (this$_projectName.equals(other$_projectName)) {
                        break projectNameEqual;
                    }

                    return false;
                }

                projectDocIdEqual:
                {
                    Object this$_projectDocId = this.get_projectDocId();
                    Object other$_projectDocId = other.get_projectDocId();
                    if (this$_projectDocId == null) {
                        if (other$_projectDocId == null) {
                            break projectDocIdEqual;
                        }
                    } else if (this$_projectDocId.equals(other$_projectDocId)) {
                        break projectDocIdEqual;
                    }

                    return false;
                }

                projectEqual:
                {
                    Object this$_project = this.get_project();
                    Object other$_project = other.get_project();
                    if (this$_project == null) {
                        if (other$_project == null) {
                            break projectEqual;
                        }
                    } else if (this$_project.equals(other$_project)) {
                        break projectEqual;
                    }

                    return false;
                }

                projectStateEqual:
                {
                    Object this$projectState = this.getProjectState();
                    Object other$projectState = other.getProjectState();
                    if (this$projectState == null) {
                        if (other$projectState == null) {
                            break projectStateEqual;
                        }
                    } else if (this$projectState.equals(other$projectState)) {
                        break projectStateEqual;
                    }

                    return false;
                }

                projectStatusEqual:
                {
                    Object this$projectStatus = this.getProjectStatus();
                    Object other$projectStatus = other.getProjectStatus();
                    if (this$projectStatus == null) {
                        if (other$projectStatus == null) {
                            break projectStatusEqual;
                        }
                    } else if (this$projectStatus.equals(other$projectStatus)) {
                        break projectStatusEqual;
                    }

                    return false;
                }

                // From jobStatus on, the same null-safe test is written without labels: return
                // false when this side is null and the other is not, or when this side is non-null
                // and not equal. Case by case the outcomes match the labeled blocks: null with
                // null continues, null with a value fails, a value with null fails through
                // equals(null), and equal values continue.
                Object this$jobStatus = this.getJobStatus();
                Object other$jobStatus = other.getJobStatus();
                if (this$jobStatus == null) {
                    if (other$jobStatus != null) {
                        return false;
                    }
                } else if (!this$jobStatus.equals(other$jobStatus)) {
                    return false;
                }

                Object this$masterProjectNo = this.getMasterProjectNo();
                Object other$masterProjectNo = other.getMasterProjectNo();
                if (this$masterProjectNo == null) {
                    if (other$masterProjectNo != null) {
                        return false;
                    }
                } else if (!this$masterProjectNo.equals(other$masterProjectNo)) {
                    return false;
                }

                Object this$masterProjectName = this.getMasterProjectName();
                Object other$masterProjectName = other.getMasterProjectName();
                if (this$masterProjectName == null) {
                    if (other$masterProjectName != null) {
                        return false;
                    }
                } else if (!this$masterProjectName.equals(other$masterProjectName)) {
                    return false;
                }

                Object this$projectOwner = this.getProjectOwner();
                Object other$projectOwner = other.getProjectOwner();
                if (this$projectOwner == null) {
                    if (other$projectOwner != null) {
                        return false;
                    }
                } else if (!this$projectOwner.equals(other$projectOwner)) {
                    return false;
                }

                // LocalDate equality compares year, month and day, so two records with the same
                // billing start date match however each date object was created.
                Object this$billingStartDate = this.getBillingStartDate();
                Object other$billingStartDate = other.getBillingStartDate();
                if (this$billingStartDate == null) {
                    if (other$billingStartDate != null) {
                        return false;
                    }
                } else if (!this$billingStartDate.equals(other$billingStartDate)) {
                    return false;
                }

                // Enum constants are singletons, so equals here succeeds only for the identical
                // constant.
                Object this$publicPrivate = this.getPublicPrivate();
                Object other$publicPrivate = other.getPublicPrivate();
                if (this$publicPrivate == null) {
                    if (other$publicPrivate != null) {
                        return false;
                    }
                } else if (!this$publicPrivate.equals(other$publicPrivate)) {
                    return false;
                }

                Object this$projectStartDate = this.getProjectStartDate();
                Object other$projectStartDate = other.getProjectStartDate();
                if (this$projectStartDate == null) {
                    if (other$projectStartDate != null) {
                        return false;
                    }
                } else if (!this$projectStartDate.equals(other$projectStartDate)) {
                    return false;
                }

                Object this$projectFinishDate = this.getProjectFinishDate();
                Object other$projectFinishDate = other.getProjectFinishDate();
                if (this$projectFinishDate == null) {
                    if (other$projectFinishDate != null) {
                        return false;
                    }
                } else if (!this$projectFinishDate.equals(other$projectFinishDate)) {
                    return false;
                }

                // List equality runs element by element in order: ["A", "B"] and ["B", "A"]
                // differ, and a null list differs from an empty one because the null branch
                // accepts only null.
                Object this$projectExecList = this.getProjectExecList();
                Object other$projectExecList = other.getProjectExecList();
                if (this$projectExecList == null) {
                    if (other$projectExecList != null) {
                        return false;
                    }
                } else if (!this$projectExecList.equals(other$projectExecList)) {
                    return false;
                }

                Object this$projectExec = this.getProjectExec();
                Object other$projectExec = other.getProjectExec();
                if (this$projectExec == null) {
                    if (other$projectExec != null) {
                        return false;
                    }
                } else if (!this$projectExec.equals(other$projectExec)) {
                    return false;
                }

                Object this$projectDivExecList = this.getProjectDivExecList();
                Object other$projectDivExecList = other.getProjectDivExecList();
                if (this$projectDivExecList == null) {
                    if (other$projectDivExecList != null) {
                        return false;
                    }
                } else if (!this$projectDivExecList.equals(other$projectDivExecList)) {
                    return false;
                }

                Object this$projectDivExec = this.getProjectDivExec();
                Object other$projectDivExec = other.getProjectDivExec();
                if (this$projectDivExec == null) {
                    if (other$projectDivExec != null) {
                        return false;
                    }
                } else if (!this$projectDivExec.equals(other$projectDivExec)) {
                    return false;
                }

                Object this$projectSrPMList = this.getProjectSrPMList();
                Object other$projectSrPMList = other.getProjectSrPMList();
                if (this$projectSrPMList == null) {
                    if (other$projectSrPMList != null) {
                        return false;
                    }
                } else if (!this$projectSrPMList.equals(other$projectSrPMList)) {
                    return false;
                }

                Object this$projectSrPM = this.getProjectSrPM();
                Object other$projectSrPM = other.getProjectSrPM();
                if (this$projectSrPM == null) {
                    if (other$projectSrPM != null) {
                        return false;
                    }
                } else if (!this$projectSrPM.equals(other$projectSrPM)) {
                    return false;
                }

                Object this$projectGSList = this.getProjectGSList();
                Object other$projectGSList = other.getProjectGSList();
                if (this$projectGSList == null) {
                    if (other$projectGSList != null) {
                        return false;
                    }
                } else if (!this$projectGSList.equals(other$projectGSList)) {
                    return false;
                }

                Object this$projectGS = this.getProjectGS();
                Object other$projectGS = other.getProjectGS();
                if (this$projectGS == null) {
                    if (other$projectGS != null) {
                        return false;
                    }
                } else if (!this$projectGS.equals(other$projectGS)) {
                    return false;
                }

                Object this$bidType = this.getBidType();
                Object other$bidType = other.getBidType();
                if (this$bidType == null) {
                    if (other$bidType != null) {
                        return false;
                    }
                } else if (!this$bidType.equals(other$bidType)) {
                    return false;
                }

                Object this$bondingStatus = this.getBondingStatus();
                Object other$bondingStatus = other.getBondingStatus();
                if (this$bondingStatus == null) {
                    if (other$bondingStatus != null) {
                        return false;
                    }
                } else if (!this$bondingStatus.equals(other$bondingStatus)) {
                    return false;
                }

                Object this$constructionType = this.getConstructionType();
                Object other$constructionType = other.getConstructionType();
                if (this$constructionType == null) {
                    if (other$constructionType != null) {
                        return false;
                    }
                } else if (!this$constructionType.equals(other$constructionType)) {
                    return false;
                }

                Object this$workType = this.getWorkType();
                Object other$workType = other.getWorkType();
                if (this$workType == null) {
                    if (other$workType != null) {
                        return false;
                    }
                } else if (!this$workType.equals(other$workType)) {
                    return false;
                }

                Object this$insuranceAgencyDocId = this.getInsuranceAgencyDocId();
                Object other$insuranceAgencyDocId = other.getInsuranceAgencyDocId();
                if (this$insuranceAgencyDocId == null) {
                    if (other$insuranceAgencyDocId != null) {
                        return false;
                    }
                } else if (!this$insuranceAgencyDocId.equals(other$insuranceAgencyDocId)) {
                    return false;
                }

                Object this$insuranceAgency = this.getInsuranceAgency();
                Object other$insuranceAgency = other.getInsuranceAgency();
                if (this$insuranceAgency == null) {
                    if (other$insuranceAgency != null) {
                        return false;
                    }
                } else if (!this$insuranceAgency.equals(other$insuranceAgency)) {
                    return false;
                }

                Object this$insuranceType = this.getInsuranceType();
                Object other$insuranceType = other.getInsuranceType();
                if (this$insuranceType == null) {
                    if (other$insuranceType != null) {
                        return false;
                    }
                } else if (!this$insuranceType.equals(other$insuranceType)) {
                    return false;
                }

                // Every field matched, including reference fields that are null on both sides.
                return true;
            }
        }
    }

    /**
     * Lets a subclass refuse equality with plain Projections; equals calls it on the other object
     * so both directions agree. A subclass that adds compared fields needs to override it together
     * with equals and hashCode.
     */
    protected boolean canEqual(Object other) {
        return other instanceof Projection;
    }

    /**
     * Folds each field into a running int, multiplying by 59 before each addition, in the same
     * field order as equals. Overflow wraps, since Java int arithmetic is modular. Because it
     * reads the same fields equals compares and treats doubles and nulls the same way, two equal
     * Projections produce the same hash.
     */
    public int hashCode() {
        int PRIME = 59;
        // Starting value 1; each later step computes result * 59 plus that field's contribution.
        int result = 1;
        // A true flag contributes 79 and false contributes 97. With result 1 and bondingReport
        // false, result becomes 1 * 59 + 97 = 156.
        result = result * 59 + (this.isBondingReport() ? 79 : 97);
        // doubleToLongBits returns the raw IEEE 754 bits with every NaN collapsed to one pattern,
        // so NaN hashes consistently with Double.compare treating NaN as equal to itself.
        long $totalContract = Double.doubleToLongBits(this.getTotalContract());
        // The shift binds tighter than XOR: the high 32 bits are XORed into the low 32, and the
        // cast keeps the low half. For 0.0 the bits are 0 and the contribution is 0, so after a
        // false flag result becomes 156 * 59 + 0 = 9204. For -0.0 the fold gives
        // 0x8000000080000000 and the cast yields -2147483648, matching equals treating 0.0 and
        // -0.0 as different.
        result = result * 59 + (int) ($totalContract >>> 32 ^ $totalContract);
        long $pendingOwnerChangeOrders = Double.doubleToLongBits(this.getPendingOwnerChangeOrders());
        result = result * 59 + (int) ($pendingOwnerChangeOrders >>> 32 ^ $pendingOwnerChangeOrders);
        long $authorizedOwnerChangeOrders = Double.doubleToLongBits(this.getAuthorizedOwnerChangeOrders());
        result = result * 59 + (int) ($authorizedOwnerChangeOrders >>> 32 ^ $authorizedOwnerChangeOrders);
        long $totalContractPlus = Double.doubleToLongBits(this.getTotalContractPlus());
        result = result * 59 + (int) ($totalContractPlus >>> 32 ^ $totalContractPlus);
        long $actCostToDate = Double.doubleToLongBits(this.getActCostToDate());
        result = result * 59 + (int) ($actCostToDate >>> 32 ^ $actCostToDate);
        // Read through the accessor, like equals, so a subclass overriding getJTDBilledToDate
        // changes the hash as well as equality.
        long $jTDBilledToDate = Double.doubleToLongBits(this.getJTDBilledToDate());
        result = result * 59 + (int) ($jTDBilledToDate >>> 32 ^ $jTDBilledToDate);
        long $cashFlowRec = Double.doubleToLongBits(this.getCashFlowRec());
        result = result * 59 + (int) ($cashFlowRec >>> 32 ^ $cashFlowRec);
        long $cashFlowPaid = Double.doubleToLongBits(this.getCashFlowPaid());
        result = result * 59 + (int) ($cashFlowPaid >>> 32 ^ $cashFlowPaid);
        long $cashFlow = Double.doubleToLongBits(this.getCashFlow());
        result = result * 59 + (int) ($cashFlow >>> 32 ^ $cashFlow);
        long $markUpPercentAmt = Double.doubleToLongBits(this.getMarkUpPercentAmt());
        result = result * 59 + (int) ($markUpPercentAmt >>> 32 ^ $markUpPercentAmt);
        long $totalEstGrossProfit = Double.doubleToLongBits(this.getTotalEstGrossProfit());
        result = result * 59 + (int) ($totalEstGrossProfit >>> 32 ^ $totalEstGrossProfit);
        long $totalEstCost = Double.doubleToLongBits(this.getTotalEstCost());
        result = result * 59 + (int) ($totalEstCost >>> 32 ^ $totalEstCost);
        long $estCostToComplete = Double.doubleToLongBits(this.getEstCostToComplete());
        result = result * 59 + (int) ($estCostToComplete >>> 32 ^ $estCostToComplete);
        long $jTDGrossProfit = Double.doubleToLongBits(this.getJTDGrossProfit());
        result = result * 59 + (int) ($jTDGrossProfit >>> 32 ^ $jTDGrossProfit);
        long $currentProfit = Double.doubleToLongBits(this.getCurrentProfit());
        result = result * 59 + (int) ($currentProfit >>> 32 ^ $currentProfit);
        long $unbilled = Double.doubleToLongBits(this.getUnbilled());
        result = result * 59 + (int) ($unbilled >>> 32 ^ $unbilled);
        long $overUnderBillings = Double.doubleToLongBits(this.getOverUnderBillings());
        result = result * 59 + (int) ($overUnderBillings >>> 32 ^ $overUnderBillings);
        long $backlog = Double.doubleToLongBits(this.getBacklog());
        result = result * 59 + (int) ($backlog >>> 32 ^ $backlog);
        long $earnedFee = Double.doubleToLongBits(this.getEarnedFee());
        result = result * 59 + (int) ($earnedFee >>> 32 ^ $earnedFee);
        long $unearnedFee = Double.doubleToLongBits(this.getUnearnedFee());
        result = result * 59 + (int) ($unearnedFee >>> 32 ^ $unearnedFee);
        long $currentRevenue = Double.doubleToLongBits(this.getCurrentRevenue());
        result = result * 59 + (int) ($currentRevenue >>> 32 ^ $currentRevenue);
        long $currentGrossProfit = Double.doubleToLongBits(this.getCurrentGrossProfit());
        result = result * 59 + (int) ($currentGrossProfit >>> 32 ^ $currentGrossProfit);
        long $priorYearRevenue = Double.doubleToLongBits(this.getPriorYearRevenue());
        result = result * 59 + (int) ($priorYearRevenue >>> 32 ^ $priorYearRevenue);
        long $priorYearGrossProfit = Double.doubleToLongBits(this.getPriorYearGrossProfit());
        result = result * 59 + (int) ($priorYearGrossProfit >>> 32 ^ $priorYearGrossProfit);
        long $perComp = Double.doubleToLongBits(this.getPerComp());
        result = result * 59 + (int) ($perComp >>> 32 ^ $perComp);
        long $carryoverPercentAmt = Double.doubleToLongBits(this.getCarryoverPercentAmt());
        result = result * 59 + (int) ($carryoverPercentAmt >>> 32 ^ $carryoverPercentAmt);
        long $carryoverPercentFollowYearAmt = Double.doubleToLongBits(this.getCarryoverPercentFollowYearAmt());
        result = result * 59 + (int) ($carryoverPercentFollowYearAmt >>> 32 ^ $carryoverPercentFollowYearAmt);
        long $carryoverRevenue = Double.doubleToLongBits(this.getCarryoverRevenue());
        result = result * 59 + (int) ($carryoverRevenue >>> 32 ^ $carryoverRevenue);
        long $carryoverRevenueNextYear = Double.doubleToLongBits(this.getCarryoverRevenueNextYear());
        result = result * 59 + (int) ($carryoverRevenueNextYear >>> 32 ^ $carryoverRevenueNextYear);
        long $carryoverRevenueFollowYear = Double.doubleToLongBits(this.getCarryoverRevenueFollowYear());
        result = result * 59 + (int) ($carryoverRevenueFollowYear >>> 32 ^ $carryoverRevenueFollowYear);
        long $carryoverGrossProfit = Double.doubleToLongBits(this.getCarryoverGrossProfit());
        result = result * 59 + (int) ($carryoverGrossProfit >>> 32 ^ $carryoverGrossProfit);
        long $carryoverGrossProfitNextYear = Double.doubleToLongBits(this.getCarryoverGrossProfitNextYear());
        result = result * 59 + (int) ($carryoverGrossProfitNextYear >>> 32 ^ $carryoverGrossProfitNextYear);
        long $carryoverGrossProfitFollowYear = Double.doubleToLongBits(this.getCarryoverGrossProfitFollowYear());
        result = result * 59 + (int) ($carryoverGrossProfitFollowYear >>> 32 ^ $carryoverGrossProfitFollowYear);
        // Reference fields add 43 when null and their own hashCode otherwise; for the String "A"
        // that is 65, so this step adds 65 instead of 43.
        Object $opportunityDocId = this.getOpportunityDocId();
        result = result * 59 + ($opportunityDocId == null ? 43 : $opportunityDocId.hashCode());
        Object $proposedProjectDocId = this.getProposedProjectDocId();
        result = result * 59 + ($proposedProjectDocId == null ? 43 : $proposedProjectDocId.hashCode());
        Object $proposedProjectNo = this.getProposedProjectNo();
        result = result * 59 + ($proposedProjectNo == null ? 43 : $proposedProjectNo.hashCode());
        Object $proposedProjectName = this.getProposedProjectName();
        result = result * 59 + ($proposedProjectName == null ? 43 : $proposedProjectName.hashCode());
        Object $_companyNo = this.get_companyNo();
        result = result * 59 + ($_companyNo == null ? 43 : $_companyNo.hashCode());
        Object $_companyName = this.get_companyName();
        result = result * 59 + ($_companyName == null ? 43 : $_companyName.hashCode());
        Object $_companyDocId = this.get_companyDocId();
        result = result * 59 + ($_companyDocId == null ? 43 : $_companyDocId.hashCode());
        Object $_company = this.get_company();
        result = result * 59 + ($_company == null ? 43 : $_company.hashCode());
        Object $_divisionNo = this.get_divisionNo();
        result = result * 59 + ($_divisionNo == null ? 43 : $_divisionNo.hashCode());
        Object $_divisionName = this.get_divisionName();
        result = result * 59 + ($_divisionName == null ? 43 : $_divisionName.hashCode());
        Object $_divisionDocId = this.get_divisionDocId();
        result = result * 59 + ($_divisionDocId == null ? 43 : $_divisionDocId.hashCode());
        Object $_division = this.get_division();
        result = result * 59 + ($_division == null ? 43 : $_division.hashCode());
        Object $_projectNo = this.get_projectNo();
        result = result * 59 + ($_projectNo == null ? 43 : $_projectNo.hashCode());
        Object $_projectName = this.get_projectName();
        result = result * 59 + ($_projectName == null ? 43 : $_projectName.hashCode());
        Object $_projectDocId = this.get_projectDocId();
        result = result * 59 + ($_projectDocId == null ? 43 : $_projectDocId.hashCode());
        Object $_project = this.get_project();
        result = result * 59 + ($_project == null ? 43 : $_project.hashCode());
        Object $projectState = this.getProjectState();
        result = result * 59 + ($projectState == null ? 43 : $projectState.hashCode());
        Object $projectStatus = this.getProjectStatus();
        result = result * 59 + ($projectStatus == null ? 43 : $projectStatus.hashCode());
        // Enum hashCode is identity-based and can differ between JVM runs, so the overall hash is
        // stable only within one run and should not be stored or compared across processes.
        Object $jobStatus = this.getJobStatus();
        result = result * 59 + ($jobStatus == null ? 43 : $jobStatus.hashCode());
        Object $masterProjectNo = this.getMasterProjectNo();
        result = result * 59 + ($masterProjectNo == null ? 43 : $masterProjectNo.hashCode());
        Object $masterProjectName = this.getMasterProjectName();
        result = result * 59 + ($masterProjectName == null ? 43 : $masterProjectName.hashCode());
        Object $projectOwner = this.getProjectOwner();
        result = result * 59 + ($projectOwner == null ? 43 : $projectOwner.hashCode());
        Object $billingStartDate = this.getBillingStartDate();
        result = result * 59 + ($billingStartDate == null ? 43 : $billingStartDate.hashCode());
        Object $publicPrivate = this.getPublicPrivate();
        result = result * 59 + ($publicPrivate == null ? 43 : $publicPrivate.hashCode());
        Object $projectStartDate = this.getProjectStartDate();
        result = result * 59 + ($projectStartDate == null ? 43 : $projectStartDate.hashCode());
        Object $projectFinishDate = this.getProjectFinishDate();
        result = result * 59 + ($projectFinishDate == null ? 43 : $projectFinishDate.hashCode());
        // List.hashCode combines element hashes in order, so reordering a staff list changes the
        // result, matching the order-sensitive list comparison in equals.
        Object $projectExecList = this.getProjectExecList();
        result = result * 59 + ($projectExecList == null ? 43 : $projectExecList.hashCode());
        Object $projectExec = this.getProjectExec();
        result = result * 59 + ($projectExec == null ? 43 : $projectExec.hashCode());
        Object $projectDivExecList = this.getProjectDivExecList();
        result = result * 59 + ($projectDivExecList == null ? 43 : $projectDivExecList.hashCode());
        Object $projectDivExec = this.getProjectDivExec();
        result = result * 59 + ($projectDivExec == null ? 43 : $projectDivExec.hashCode());
        Object $projectSrPMList = this.getProjectSrPMList();
        result = result * 59 + ($projectSrPMList == null ? 43 : $projectSrPMList.hashCode());
        Object $projectSrPM = this.getProjectSrPM();
        result = result * 59 + ($projectSrPM == null ? 43 : $projectSrPM.hashCode());
        Object $projectGSList = this.getProjectGSList();
        result = result * 59 + ($projectGSList == null ? 43 : $projectGSList.hashCode());
        Object $projectGS = this.getProjectGS();
        result = result * 59 + ($projectGS == null ? 43 : $projectGS.hashCode());
        Object $bidType = this.getBidType();
        result = result * 59 + ($bidType == null ? 43 : $bidType.hashCode());
        Object $bondingStatus = this.getBondingStatus();
        result = result * 59 + ($bondingStatus == null ? 43 : $bondingStatus.hashCode());
        Object $constructionType = this.getConstructionType();
        result = result * 59 + ($constructionType == null ? 43 : $constructionType.hashCode());
        Object $workType = this.getWorkType();
        result = result * 59 + ($workType == null ? 43 : $workType.hashCode());
        Object $insuranceAgencyDocId = this.getInsuranceAgencyDocId();
        result = result * 59 + ($insuranceAgencyDocId == null ? 43 : $insuranceAgencyDocId.hashCode());
        Object $insuranceAgency = this.getInsuranceAgency();
        result = result * 59 + ($insuranceAgency == null ? 43 : $insuranceAgency.hashCode());
        Object $insuranceType = this.getInsuranceType();
        result = result * 59 + ($insuranceType == null ? 43 : $insuranceType.hashCode());
        // The wrapped int can be any value, negative ones included.
        return result;
    }
}
