/*
 * Builds and stores a financial projection for a company job, filled in from a sales opportunity.
 * fromOpportunity is the entry point. It zeroes every money field, then fills reference data from
 * one of two sources. If the opportunity links a separate job, it uses that job's project profile,
 * team, cached company and division records and any matching owner summary. Otherwise it uses the
 * opportunity and its office record, seeding fourteen amounts with the projected amount.
 * doSaveDocument, the save hook, then writes the company and division values gathered along either
 * path into the stored document.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import lombok.AccessLevel;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.FieldDefaults;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.cache.CompanyCache;
import net.pribeno.endeavour60.cache.Division;
import net.pribeno.endeavour60.cache.Project;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.project.ProjectStatus;
import net.pribeno.endeavour60.forms.project.ProjectTeam;
import net.pribeno.endeavour60.persistence.CurrencyConverter;
import net.pribeno.endeavour60.persistence.DecimalConverter4Places;
import net.pribeno.endeavour60.persistence.DocumentLocalDateConverter;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.Currency;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.views.contractdb.OwnerSummaries;

import org.eclipse.jdt.annotation.NonNull;

@Data
@FieldDefaults(level=AccessLevel.PRIVATE)
@FormInfo(dbKey=DbKey.COMPANYPROJECTIONS, formName="Projection")
@EqualsAndHashCode(callSuper=false)
public class CompanyProjection extends CMSDocument {

    private static final long   serialVersionUID = 1L;

    /**
     * Document id of the opportunity this projection was built from; fromOpportunity sets it
     * before choosing a branch, so both paths keep the link.
     */
    @Column("OpportunityDocID")     @ValidDocID                                    String          opportunityDocId;

    // reference information
    @Column("BillingYear")                                                         int             billingYear;
    /**
     * The three proposed-project fields are copied only when the opportunity names a proposed
     * project document; otherwise they stay null.
     */
    @Column("ProposedProjectDocID") @ValidDocID                                    String          proposedProjectDocId;
    @Column("ProposedProjectNo")                                                   String          proposedProjectNo;
    @Column("ProposedProjectName")                                                 String          proposedProjectName;
    /**
     * Set only on the office path, where it holds the opportunity's name; the project path leaves
     * it null.
     */
    @Column("CRMProjectName")                                                      String          crmProjectName;
    /**
     * On the project path this reads "projectNo - projectName" from the profile; on the office
     * path it is the opportunity's name.
     */
    @Column("Project")                                                             String          project;
    /**
     * Both paths build this as "companyNo - companyName", taken from the project profile or the
     * office record.
     */
    @Column("Company")                                                             String          company;
    @Column("Division")                                                            String          division;
    @Column("ProjectOwner")                                                        String          projectOwner;
    @Column("ProjectState")                                                        String          projectState;
    /**
     * Each team role is kept as a pair: the full list of candidates and the chosen one, which
     * starts as the first entry, or as "" with a one-element list of "" when there is no one.
     */
    @Column("ProjectExecList")                                                     List<String>    projectExecList;
    @Column("ProjectExec")                                                         String          projectExec;
    @Column("ProjectDivExecList")                                                  List<String>    projectDivExecList;
    @Column("ProjectDivExec")                                                      String          projectDivExec;
    @Column("ProjectSrPMList")                                                     List<String>    projectSrPmList;
    @Column("ProjectSrPM")                                                         String          projectSrPm;
    @Column("ProjectGSList")                                                       List<String>    projectGsList;
    @Column("ProjectGS")                                                           String          projectGs;
    /**
     * On the project path this is the item value of the profile's status; on the office path it is
     * the opportunity's status text as given.
     */
    @Column("ProjectStatus")                                                       String          projectStatus;
    /**
     * Both dates pass through EndeavourDates.getLocalDate from either the profile dates or the
     * opportunity's estimated dates.
     */
    @Column("ProjectStartDate")     @Convert(DocumentLocalDateConverter.class)     LocalDate       projectStartDate;
    @Column("ProjectFinishDate")    @Convert(DocumentLocalDateConverter.class)     LocalDate       projectFinishDate;
    @Column("InsuranceType")                                                       String          insuranceType;
    @Column("InsuranceAgencyDocID") @ValidDocID                                    String          insuranceAgencyDocId;
    @Column("InsuranceAgency")                                                     String          insuranceAgency;
    @Column("JobType")                                                             String          jobType;
    /**
     * Filled by one of the two status switches in fromOpportunity, so its possible values differ
     * by path.
     */
    @Column("JobStatus")                                                           String          jobStatus;
    @Column("ConstructionType")                                                    List<String>    constructionType;
    /**
     * workType and projectCategory are both filled from the opportunity's building type list.
     */
    @Column("WorkType")                                                            List<String>    workType;
    @Column("BidType")                                                             String          bidType;
    /**
     * Either "Bond Required" or "", depending on whether the opportunity requires a bid bond.
     */
    @Column("BondingStatus")                                                       String          bondingStatus;
    /**
     * Copy of the opportunity's projected amount, set on both paths.
     */
    @Column("CRMAmount")            @Convert(CurrencyConverter.class) @Currency    double          crmAmount;
    @Column("ProjectCategory")                                                     List<String>    projectCategory;

    //rates
    @Column("GLRate")  @Convert(DecimalConverter4Places.class)                     double          glRate;
    /**
     * The four rates, starting with GL just above, are stored through the four-place decimal
     * converter. They come from the owner summary on the project path and from the opportunity on
     * the office path, and stay 0 when no summary is found.
     */
    @Column("SDIRate") @Convert(DecimalConverter4Places.class)                     double          sdiRate;
    @Column("CCIPRate")@Convert(DecimalConverter4Places.class)                     double          ccipRate;
    @Column("FeeRate") @Convert(DecimalConverter4Places.class)                     double          feeRate;

    /**
     * Every money field from here to the end uses the currency converter. initializeAmounts sets
     * each of them to 0 before any are filled.
     */
    @Column("TotalContract")                    @Convert(CurrencyConverter.class) @Currency     double      totalContract;
    @Column("PendingOwnerChangeOrders")         @Convert(CurrencyConverter.class) @Currency     double      pendingOwnerChangeOrders;
    @Column("AuthorizedOwnerChangeOrders")      @Convert(CurrencyConverter.class) @Currency     double      authorizedOwnerChangeOrders;
    @Column("TotalEstCost")                     @Convert(CurrencyConverter.class) @Currency     double      totalEstCost;
    @Column("ActCostToDate")                    @Convert(CurrencyConverter.class) @Currency     double      actCostToDate;
    @Column("ContractAdj")                      @Convert(CurrencyConverter.class) @Currency     double      contractAdj;
    @Column("AdjContractAmt")                   @Convert(CurrencyConverter.class) @Currency     double      adjContractAmt;
    @Column("EarnedFee")                        @Convert(CurrencyConverter.class) @Currency     double      earnedFee;
    @Column("EstCostToComplete")                @Convert(CurrencyConverter.class) @Currency     double      estCostToComplete;
    @Column("TotalEstGrossProfit")              @Convert(CurrencyConverter.class) @Currency     double      totalEstGrossProfit;
    @Column("PriorYearGrossProfit")             @Convert(CurrencyConverter.class) @Currency     double      priorYearGrossProfit;
    @Column("CurrentGrossProfit")               @Convert(CurrencyConverter.class) @Currency     double      currentGrossProfit;
    @Column("PerComp")                          @Convert(CurrencyConverter.class) @Currency     double      perComp;
    @Column("CarryoverPercent")                 @Convert(CurrencyConverter.class) @Currency     double      carryoverPercent;
    @Column("CarryoverGrossProfit")             @Convert(CurrencyConverter.class) @Currency     double      carryoverGrossProfit;
    @Column("JTDGrossProfit")                   @Convert(CurrencyConverter.class) @Currency     double      jtdGrossProfit;
    @Column("CurrentProfit")                    @Convert(CurrencyConverter.class) @Currency     double      currentProfit;
    @Column("JTDBilledToDate")                  @Convert(CurrencyConverter.class) @Currency     double      jtdBilledToDate;
    @Column("Unbilled")                         @Convert(CurrencyConverter.class) @Currency     double      unbilled;
    @Column("OverUnderBillings")                @Convert(CurrencyConverter.class) @Currency     double      overUnderBillings;
    @Column("Backlog")                          @Convert(CurrencyConverter.class) @Currency     double      backlog;
    @Column("AnticipatedProfit")                @Convert(CurrencyConverter.class) @Currency     double      anticipatedProfit;
    @Column("PMEstCostToComplete")              @Convert(CurrencyConverter.class) @Currency     double      pmEstCostToComplete;
    @Column("CashFlowRec")                      @Convert(CurrencyConverter.class) @Currency     double      cashFlowRec;
    @Column("CashFlowPaid")                     @Convert(CurrencyConverter.class) @Currency     double      cashFlowPaid;
    @Column("PMEarnedFee")                      @Convert(CurrencyConverter.class) @Currency     double      pmEarnedFee;
    @Column("PMCurrentProfit")                  @Convert(CurrencyConverter.class) @Currency     double      pmCurrentProfit;

    /**
     * Of this group and the one above, only the fourteen fields the office path seeds with the
     * projected amount get a non-zero value from fromOpportunity; the rest stay 0.
     */
    @Column("TotalContractPlus")                @Convert(CurrencyConverter.class) @Currency     double      totalContractPlus;
    @Column("AuthorizedContractTotal")          @Convert(CurrencyConverter.class) @Currency     double      authorizedContractTotal;
    @Column("EstimatedProfit")                  @Convert(CurrencyConverter.class) @Currency     double      estimatedProfit;
    @Column("CashFlow")                         @Convert(CurrencyConverter.class) @Currency     double      cashFlow;
    @Column("CarryoverPercentAmt")              @Convert(CurrencyConverter.class) @Currency     double      carryoverPercentAmt;
    @Column("CarryoverPercentFollowYearAmt")    @Convert(CurrencyConverter.class) @Currency     double      carryoverPercentFollowYearAmt;
    @Column("CarryoverRevenue")                 @Convert(CurrencyConverter.class) @Currency     double      carryoverRevenue;
    @Column("CarryoverRevenueNextYear")         @Convert(CurrencyConverter.class) @Currency     double      carryoverRevenueNextYear;
    @Column("PMTotalEstGrossProfit")            @Convert(CurrencyConverter.class) @Currency     double      pmTotalEstGrossProfit;
    @Column("PMTotalEstCost")                   @Convert(CurrencyConverter.class) @Currency     double      pmTotalEstCost;
    @Column("PMPerComp")                        @Convert(CurrencyConverter.class) @Currency     double      pmPerComp;
    @Column("PMCurrentGrossProfit")             @Convert(CurrencyConverter.class) @Currency     double      pmCurrentGrossProfit;
    @Column("PMCarryoverGrossProfit")           @Convert(CurrencyConverter.class) @Currency     double      pmCarryoverGrossProfit;
    @Column("PMCarryoverGrossProfitNextYear")   @Convert(CurrencyConverter.class) @Currency     double      pmCarryoverGrossProfitNextYear;
    @Column("PMCarryoverRevenueFollowYear")     @Convert(CurrencyConverter.class) @Currency     double      pmCarryoverRevenueFollowYear;
    @Column("PMCarryoverGrossProfitFollowYear") @Convert(CurrencyConverter.class) @Currency     double      pmCarryoverGrossProfitFollowYear;
    @Column("UnearnedFee")                      @Convert(CurrencyConverter.class) @Currency     double      unearnedFee;
    @Column("ProfitPercent")                    @Convert(CurrencyConverter.class) @Currency     double      profitPercent;
    @Column("CarryoverGrossProfitNextYear")     @Convert(CurrencyConverter.class) @Currency     double      carryoverGrossProfitNextYear;
    @Column("CarryoverRevenueFollowYear")       @Convert(CurrencyConverter.class) @Currency     double      carryoverRevenueFollowYear;
    @Column("CarryoverGrossProfitFollowYear")   @Convert(CurrencyConverter.class) @Currency     double      carryoverGrossProfitFollowYear;

    /**
     * Leaves every field at its Java default; fromOpportunity starts from this constructor.
     */
    public CompanyProjection() {
    }

    /**
     * Wraps an existing stored document, leaving field loading to the superclass constructor.
     */
    public CompanyProjection(Document document) {
        super(document);
    }

    /**
     * Throws IllegalStateException when the office id is empty, the linked project profile is
     * missing, or the office record is missing. The branch is chosen by comparing the job id with
     * the proposed-project id. For example, job "B" with proposed project "A" takes the project
     * path. Job "A" with proposed project "A", or an empty job id, takes the office path.
     */
    public static CompanyProjection fromOpportunity(Opportunity opportunity) {
        String officeDocId = opportunity.getOfficeDocId();
        // The office is checked first, even though only the office path reads it, so an
        // opportunity without an office fails on either path.
        if (EndeavourStrings.isEmpty(officeDocId)) {
            throw new IllegalStateException("No Office is Set!");
        }

        CompanyProjection projection = new CompanyProjection();

        // Zeroing happens before any branch, so amounts that a path does not set are stored as 0.
        projection.initializeAmounts();

        projection.setOpportunityDocId(opportunity.getDocId());

        String jdDocId = opportunity.getProposedProjectDocId();
        if (EndeavourStrings.isNotEmpty(jdDocId)) { 
            projection.setProposedProjectDocId(jdDocId);
            projection.setProposedProjectNo(opportunity.getProposedProjectNo());
            projection.setProposedProjectName(opportunity.getProposedProjectName());
        }

        String projectDocId = opportunity.getJobDocId();
        // A job id equal to the proposed-project id counts as no separate job, so the office path
        // runs instead.
        if (EndeavourStrings.isNotEmpty(projectDocId) && !projectDocId.equals(jdDocId)) {
            // The profile must exist; a missing profile stops creation with an
            // IllegalStateException naming the id.
            ProjectProfile project = CMSDocument.get(projectDocId, ProjectProfile.class).orElseThrow(() -> new IllegalStateException("Cannot find project profile in Projects: " + projectDocId));

            String projectNo = project.getProjectNo();

            // Fills the inherited project, company and division fields from the caches before the
            // display strings below are set from the profile.
            projection.loadProject(projectNo);

            // data load
            projection.setProject(projectNo + " - " + project.getProjectName());
            // These display strings come from the profile, while the separate company and division
            // number and name fields come from the caches in loadProject, so the two sources can
            // disagree.
            projection.setCompany(project.getCompanyNo() + " - " + project.getCompanyName());
            projection.setDivision(project.getDivisionNo() + " - " + project.getDivisionName());
            projection.setProjectOwner(project.getOwnerCompany());
            projection.setProjectState(project.getProjectState());
            // Each of the four roles is read by its team field. The GS pair is filled from the
            // OpsExecutive field, for example.
            ProjectTeam projectTeam = project.getProjectTeam();
            List<String> execList = projectTeam.getMembersCN(ProjectTeam.ProjectTeamField.Executive);
            if (EndeavourUtil.isListNotEmpty(execList)) {
                projection.setProjectExecList(execList);
                projection.setProjectExec(execList.get(0));
            }
            else {
                // Arrays.asList gives a fixed-size list, so this placeholder list of one empty
                // name cannot be extended in place.
                projection.setProjectExecList(Arrays.asList(new String[] {""}));
                projection.setProjectExec("");
            }
            List<String> divExecList = projectTeam.getMembersCN(ProjectTeam.ProjectTeamField.DivisionExecutive);
            if (EndeavourUtil.isListNotEmpty(divExecList)) {
                projection.setProjectDivExecList(divExecList);
                projection.setProjectDivExec(divExecList.get(0));
            }
            else {
                projection.setProjectDivExecList(Arrays.asList(new String[] {""}));
                projection.setProjectDivExec("");
            }
            List<String> srPmList = projectTeam.getMembersCN(ProjectTeam.ProjectTeamField.SrProjectManager);
            if (EndeavourUtil.isListNotEmpty(srPmList)) {
                projection.setProjectSrPmList(srPmList);
                projection.setProjectSrPm(srPmList.get(0));
            }
            else {
                projection.setProjectSrPmList(Arrays.asList(new String[] {""}));
                projection.setProjectSrPm("");
            }
            List<String> gsList = projectTeam.getMembersCN(ProjectTeam.ProjectTeamField.OpsExecutive);
            if (EndeavourUtil.isListNotEmpty(gsList)) {
                projection.setProjectGsList(gsList);
                projection.setProjectGs(gsList.get(0));
            }
            else {
                projection.setProjectGsList(Arrays.asList(new String[] {""}));
                projection.setProjectGs("");
            }
            // Status text is derived from the same profile status that drives the job-status
            // switch further down.
            projection.setProjectStatus(project.getStatus().getItemValue());
            projection.setProjectStartDate(EndeavourDates.getLocalDate(project.getStartDate()));
            projection.setProjectFinishDate(EndeavourDates.getLocalDate(project.getFinishDate()));
            // The billing year is the current year from the system clock, and it is set only on
            // the project path; the office path leaves it at 0.
            int currentYear = LocalDate.now().getYear();
            projection.setBillingYear(currentYear);

            // from owner summary
            OwnerSummaries summariesView = new OwnerSummaries();
            // Scans the whole owner summary view and takes the first entry whose project number
            // matches; if there is none, the insurance and rate fields stay unset.
            OwnerSummaries.OwnerSummaryEntry summaryEntry = summariesView.getData().stream().filter(summary -> projectNo.equals(summary.getProjectNo())).findFirst().orElse(null);
            if (summaryEntry != null) {
                String summaryDocId = summaryEntry.getDocId();

                // The summary document is looked up by id, and a missing document is skipped
                // quietly, unlike the profile lookup above.
                OwnerSummary ownerSummary = CMSDocument.get(summaryDocId, OwnerSummary.class).orElse(null);
                if (ownerSummary != null) {
                    projection.setInsuranceType(ownerSummary.getInsuranceType());
                    projection.setInsuranceAgencyDocId(ownerSummary.getInsAgencyDocId());
                    projection.setInsuranceAgency(ownerSummary.getInsAgency());
                    projection.setGlRate(ownerSummary.getGlRate());
                    projection.setSdiRate(ownerSummary.getSdiRate());
                    projection.setCcipRate(ownerSummary.getCcipRate());
                    projection.setFeeRate(ownerSummary.getFeeRate());
                }
            }

            // Every projection built from a project profile gets job type "Standard"; the office
            // path leaves job type null.
            projection.setJobType("Standard");
            ProjectStatus projectStatus = project.getStatus();
            // Maps the profile status to a job status. For example, Awarded becomes "Proposed" and
            // Complete becomes "Closed".
            switch (projectStatus) {
            case In_Progress:
                projection.setJobStatus("Active");
                break;
            case Proposed:
            case Awarded:
                projection.setJobStatus("Proposed");
                break;
            case Complete:
                projection.setJobStatus("Closed");
                break;
            case Internal:
                projection.setJobStatus("Internal");
                break;
            // Any status not listed above, for example a new enum value, becomes "Not Started".
            default:
                projection.setJobStatus("Not Started");
                break;
            }
        }
        else {
            // The office record must exist; otherwise creation stops with an
            // IllegalStateException.
            CompanyDivision office = CMSDocument.get(officeDocId, CompanyDivision.class).orElseThrow(() -> new IllegalStateException("Could not find Office: " + officeDocId));
            // On this path the inherited company and division fields come from the office record,
            // because loadProject is not called.
            projection.setCompanyNo(office.getCompanyNo());
            projection.setCompanyName(office.getCompanyName());
            projection.setCompanyDocId(office.getCompanyDocId());
            projection.setCompany(office.getCompanyNo() + " - " + office.getCompanyName());
            projection.setDivisionNo(office.getDivisionNo());
            projection.setDivisionName(office.getDivisionName());
            projection.setDivisionDocId(office.getDocId());
            projection.setDivision(office.getDivisionNo() + " - " + office.getDivisionName());
            // The client name stands in for the project owner, since no project profile exists on
            // this path.
            projection.setProjectOwner(opportunity.getClientName());
            projection.setProjectState(opportunity.getState());
            List<String> execList = opportunity.getExecutiveList();
            if (EndeavourUtil.isListNotEmpty(execList)) {
                projection.setProjectExecList(execList);
                projection.setProjectExec(execList.get(0));
            }
            else {
                projection.setProjectExecList(Arrays.asList(new String[] {""}));
                projection.setProjectExec("");
            }
            List<String> divExecList = opportunity.getDivExecutiveList();
            if (EndeavourUtil.isListNotEmpty(divExecList)) {
                projection.setProjectDivExecList(divExecList);
                projection.setProjectDivExec(divExecList.get(0));
            }
            else {
                projection.setProjectDivExecList(Arrays.asList(new String[] {""}));
                projection.setProjectDivExec("");
            }
            List<String> srPmList = opportunity.getSrProjectManagerList();
            if (EndeavourUtil.isListNotEmpty(srPmList)) {
                projection.setProjectSrPmList(srPmList);
                projection.setProjectSrPm(srPmList.get(0));
            }
            else {
                projection.setProjectSrPmList(Arrays.asList(new String[] {""}));
                projection.setProjectSrPm("");
            }
            List<String> gsList = opportunity.getOperationsMgrList();
            if (EndeavourUtil.isListNotEmpty(gsList)) {
                projection.setProjectGsList(gsList);
                projection.setProjectGs(gsList.get(0));
            }
            else {
                projection.setProjectGsList(Arrays.asList(new String[] {""}));
                projection.setProjectGs("");
            }
            // Team lists come straight from the opportunity's four role lists, with the same
            // empty-list placeholder rule as the project path.
            projection.setProjectStatus(opportunity.getProjectStatus());
            projection.setProjectStartDate(EndeavourDates.getLocalDate(opportunity.getEstStartDate()));
            projection.setProjectFinishDate(EndeavourDates.getLocalDate(opportunity.getEstCompletionDate()));
            // The opportunity's name fills both the CRM name and the project display text.
            projection.setCrmProjectName(opportunity.getName());
            projection.setProject(opportunity.getName());
            // Unlike the project path, insurance type is not set here; only the agency and its id
            // are copied.
            projection.setInsuranceAgency(opportunity.getInsuranceAgency());
            projection.setInsuranceAgencyDocId(opportunity.getInsuranceAgencyDocId());
            projection.setGlRate(opportunity.getGlRate());
            projection.setSdiRate(opportunity.getSdiRate());
            projection.setCcipRate(opportunity.getCcipRate());
            projection.setFeeRate(opportunity.getFeeRate());

            // Seeds fourteen amount fields with one value. For example, a projected amount of
            // 250000 sets total contract, backlog, unbilled and the other eleven to 250000, while
            // the remaining amounts stay 0 from initializeAmounts.
            double projectedAmount = opportunity.getProjectedAmt();
            projection.setAuthorizedContractTotal(projectedAmount);
            projection.setBacklog(projectedAmount);
            projection.setCarryoverRevenue(projectedAmount);
            projection.setCarryoverRevenueFollowYear(projectedAmount);
            projection.setEstCostToComplete(projectedAmount);
            projection.setEstimatedProfit(projectedAmount);
            projection.setPmCarryoverGrossProfit(projectedAmount);
            projection.setPmCarryoverGrossProfitFollowYear(projectedAmount);
            projection.setPmCarryoverRevenueFollowYear(projectedAmount);
            projection.setPmTotalEstGrossProfit(projectedAmount);
            projection.setTotalContract(projectedAmount);
            projection.setTotalContractPlus(projectedAmount);
            projection.setTotalEstCost(projectedAmount);
            projection.setUnbilled(projectedAmount);

            // Only "Potential" and "Awarded" are kept as they are; any other status text is stored
            // as "Potential".
            String status = opportunity.getProjectStatus();
            switch (status) {
            case "Potential":
            case "Awarded":
                projection.setJobStatus(status);
                break;
            default:
                projection.setJobStatus("Potential");
                break;
            }
        }

        // These closing steps run on both paths, so construction, work and bid types, bonding and
        // the CRM amount always come from the opportunity.
        projection.setConstructionType(opportunity.getConstructionType());
        projection.setWorkType(opportunity.getBuildingTypeList());
        projection.setBidType(opportunity.getBidType());
        if (opportunity.isBidBondRequired()) {
            projection.setBondingStatus("Bond Required");
        }
        else {
            projection.setBondingStatus("");
        }
        // Project category receives the same building type list as workType.
        projection.setProjectCategory(opportunity.getBuildingTypeList());
        projection.setCrmAmount(opportunity.getProjectedAmt());
        return projection;
   }

    /**
     * Sets each of the money fields to 0, leaving the rates and the reference fields untouched.
     */
    private void initializeAmounts() {
        setTotalContract(0);
        setPendingOwnerChangeOrders(0);
        setAuthorizedOwnerChangeOrders(0);
        setTotalEstCost(0);
        setActCostToDate(0);
        setContractAdj(0);
        setAdjContractAmt(0);
        setEarnedFee(0);
        setEstCostToComplete(0);
        setTotalEstGrossProfit(0);
        setPriorYearGrossProfit(0);
        setCurrentGrossProfit(0);
        setPerComp(0);
        setCarryoverPercent(0);
        setCarryoverGrossProfit(0);
        setJtdGrossProfit(0);
        setCurrentProfit(0);
        setJtdBilledToDate(0);
        setUnbilled(0);
        setOverUnderBillings(0);
        setBacklog(0);
        setAnticipatedProfit(0);
        setPmEstCostToComplete(0);
        setCashFlowRec(0);
        setCashFlowPaid(0);
        setPmEarnedFee(0);
        setPmCurrentProfit(0);
        setTotalContractPlus(0);
        setAuthorizedContractTotal(0);
        setEstimatedProfit(0);
        setCashFlow(0);
        setCarryoverPercentAmt(0);
        setCarryoverPercentFollowYearAmt(0);
        setCarryoverRevenue(0);
        setCarryoverRevenueNextYear(0);
        setPmTotalEstGrossProfit(0);
        setPmTotalEstCost(0);
        setPmPerComp(0);
        setPmCurrentGrossProfit(0);
        setPmCarryoverGrossProfit(0);
        setPmCarryoverGrossProfitNextYear(0);
        setPmCarryoverRevenueFollowYear(0);
        setPmCarryoverGrossProfitFollowYear(0);
        setUnearnedFee(0);
        setProfitPercent(0);
        setCarryoverGrossProfitNextYear(0);
        setCarryoverRevenueFollowYear(0);
        setCarryoverGrossProfitFollowYear(0);
    }

    /**
     * The three overrides below give fixed answers to the base class's project checks. Every
     * projection answers them the same way, whatever its fields hold.
     */
    @Override
    public boolean isProjectDefaulted() {
        return false;
    }

    @Override
    protected boolean isProjectOptional() {
        return true;
    }

    @Override
    public boolean isProjectRelated() {
        return false;
    }

    /**
     * Returns without change for an empty number. Otherwise it fills the inherited fields in
     * stages, and each stage needs the one before it to find a cache entry.
     */
    private void loadProject(String projectNo) {
        if (EndeavourStrings.isNotEmpty(projectNo)) {
            ProjectCache projectCache = ProjectCache.getProjectCache();
            Project project = projectCache.getProjectByNo(projectNo);

            // The number is kept even when the cache has no such project, leaving name, text,
            // company and division fields unset.
            this.projectNo = projectNo;

            if (project != null) {
                this.projectName = project.getName();
                this.projectDocId = project.getDocId();
                // Builds the display text as "projectNo - projectName". For example, "1234" and
                // "Tower" give "1234 - Tower".
                this.projectText = NullUtil.stringBuilder(this.projectNo).append(" - ").append(this.projectName).toString();

                this.companyNo = project.getCompanyNo();
                this.divisionNo = project.getDivisionNo(); 

                // Company and division names and ids are filled only when the company number is
                // found in the company cache.
                CompanyCache companyCache = CompanyCache.getCompanyCache();
                net.pribeno.endeavour60.cache.Company company = companyCache.getCompanyByNo(this.companyNo);
                if (company != null) {
                    this.companyName = company.getName();
                    this.companyDocId = company.getDocId();

                    // The division is looked up by both company and division number, so a division
                    // number alone is not enough.
                    Division division = companyCache.getDivisionByNo(this.companyNo, this.divisionNo);
                    if (division != null) {
                        this.divisionName = division.getName();
                        this.divisionDocId = division.getDocId();
                    }
                }
            }
        }
    }

    /**
     * Writes the six company and division values under these item names. They are set by
     * loadProject on the project path or by the office record on the office path; whatever was not
     * set is written as it stands.
     */
    @Override
    protected void doSaveDocument(org.garvovo.domino.@NonNull Document doc) throws Exception {
        doc.replaceItemValue("CompanyNo",    companyNo);
        doc.replaceItemValue("CompanyName",  companyName);
        doc.replaceItemValue("CompanyDocID", companyDocId);
        doc.replaceItemValue("DivisionNo",   divisionNo);
        doc.replaceItemValue("DivisionName", divisionName);
        doc.replaceItemValue("DivisionDocID", divisionDocId);
    }
}
