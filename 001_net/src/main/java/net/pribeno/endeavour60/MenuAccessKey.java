/*
 * Enumerates menu permission keys and tags each with the access sources, internal, external or
 * both, that it applies to. Each constant holds a list of MenuAccessSource values built from its
 * constructor arguments. is() tests whether a source is in that list, and the two static lists
 * filter all constants by that test. Most feature areas follow a pattern of a base key plus _Edit,
 * _Create and often _Favorite keys, and a derived key may cover fewer sources than its base. Both
 * lists are rebuilt on every call, so a setLocations change shows up in them at once.
 */
package net.pribeno.endeavour60;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Declaration order fixes the results of values(), ordinal() and compareTo, and so the order of
 * getInternalList and getExternalList. Inserting a constant in the middle shifts the ordinal of
 * every constant after it.
 */
public enum MenuAccessKey {
    /**
     * The module-level keys, through WasteManagementModule, are all internal-only, so none of them
     * appears in getExternalList.
     */
    FieldReportsModule(MenuAccessSource.Internal),
    SchedulingModule(MenuAccessSource.Internal),
    CostManagementModule(MenuAccessSource.Internal),
    FieldAccountingModule(MenuAccessSource.Internal),
    ContractsModule(MenuAccessSource.Internal),
    PaymentsModule(MenuAccessSource.Internal),
    RiskManagementModule(MenuAccessSource.Internal),
    EmployeesAndExpenseModule(MenuAccessSource.Internal),
    QuickLinksModule(MenuAccessSource.Internal),

    ContractsAndPaymentsModule(MenuAccessSource.Internal),
    EmployeesModule(MenuAccessSource.Internal),

    ExpensesModule(MenuAccessSource.Internal),
    CRMModule(MenuAccessSource.Internal),
    PMProjectionsModule(MenuAccessSource.Internal),
    WasteManagementModule(MenuAccessSource.Internal),
    /**
     * Keys that list both sources are returned by both static lists. DailyReports and its _Edit
     * and _Create keys are in both lists, while DailyReports_Favorite is internal-only.
     */
    DailyReports(MenuAccessSource.Internal, MenuAccessSource.External),
    DailyReports_Edit(MenuAccessSource.Internal, MenuAccessSource.External),
    DailyReports_Create(MenuAccessSource.Internal, MenuAccessSource.External),
    /**
     * Every _Favorite key in this enum lists only Internal, so no favorite key reaches
     * getExternalList, even where its base key does.
     */
    DailyReports_Favorite(MenuAccessSource.Internal),

    RFIs(MenuAccessSource.Internal, MenuAccessSource.External),
    RFIs_Edit(MenuAccessSource.Internal, MenuAccessSource.External),
    RFIs_Create(MenuAccessSource.Internal, MenuAccessSource.External),
    RFIs_Favorite(MenuAccessSource.Internal),
    Meetings(MenuAccessSource.Internal),
    Meetings_Edit(MenuAccessSource.Internal),
    Meetings_Create(MenuAccessSource.Internal),
    Meetings_Favorite(MenuAccessSource.Internal),
    Telecommunications(MenuAccessSource.Internal),
    Telecommunications_Edit(MenuAccessSource.Internal),
    Telecommunications_Create(MenuAccessSource.Internal),
    Telecommunications_Favorite(MenuAccessSource.Internal),
    ActionItems(MenuAccessSource.Internal, MenuAccessSource.External),
    ActionItems_Edit(MenuAccessSource.Internal, MenuAccessSource.External),
    ActionItems_Create(MenuAccessSource.Internal, MenuAccessSource.External),
    ActionItems_Favorite(MenuAccessSource.Internal),
    FieldChecklists(MenuAccessSource.Internal),
    FieldChecklists_Edit(MenuAccessSource.Internal),
    FieldChecklists_Create(MenuAccessSource.Internal),
    FieldChecklists_Favorite(MenuAccessSource.Internal),
    Schedules(MenuAccessSource.Internal),
    Schedules_Edit(MenuAccessSource.Internal),
    Schedules_Create(MenuAccessSource.Internal),
    Schedules_Favorite(MenuAccessSource.Internal),
    /**
     * ScheduleSync stands alone, with no _Edit, _Create or _Favorite companion; ExpeditingBeta and
     * Plans below are the same.
     */
    ScheduleSync(MenuAccessSource.Internal),
    Projects(MenuAccessSource.Internal),
    Projects_Edit(MenuAccessSource.Internal),
    Projects_Create(MenuAccessSource.Internal),
    Projects_Favorite(MenuAccessSource.Internal),
    ProjectAreas(MenuAccessSource.Internal),
    ProjectAreas_Edit(MenuAccessSource.Internal),
    ProjectAreas_Create(MenuAccessSource.Internal),
    ProjectAreas_Favorite(MenuAccessSource.Internal),
    Tasks(MenuAccessSource.Internal),
    Tasks_Edit(MenuAccessSource.Internal),
    Tasks_Create(MenuAccessSource.Internal),
    Tasks_Favorite(MenuAccessSource.Internal),
    /**
     * Here the base key is external-visible but its _Edit and _Create keys are internal-only. An
     * external caller therefore gets Expediting from getExternalList without any of its derived
     * keys.
     */
    Expediting(MenuAccessSource.Internal, MenuAccessSource.External),
    Expediting_Edit(MenuAccessSource.Internal),
    Expediting_Create(MenuAccessSource.Internal),
    Expediting_Favorite(MenuAccessSource.Internal),
    ExpeditingBeta(MenuAccessSource.Internal),
    /**
     * Submittals and SubmittalApprovals are external-only. is(Internal) is false for them, so they
     * are absent from getInternalList, and they have no _Favorite key.
     */
    Submittals(MenuAccessSource.External),
    Submittals_Edit(MenuAccessSource.External),
    Submittals_Create(MenuAccessSource.External),
    SubmittalApprovals(MenuAccessSource.External),
    SubmittalApprovals_Edit(MenuAccessSource.External),
    PurchaseOrders(MenuAccessSource.Internal),
    PurchaseOrders_Edit(MenuAccessSource.Internal),
    PurchaseOrders_Create(MenuAccessSource.Internal),
    PurchaseOrders_Favorite(MenuAccessSource.Internal),
    WorkOrders(MenuAccessSource.Internal),
    WorkOrders_Edit(MenuAccessSource.Internal),
    WorkOrders_Create(MenuAccessSource.Internal),
    WorkOrders_Favorite(MenuAccessSource.Internal),
    Invoices(MenuAccessSource.Internal),
    Invoices_Edit(MenuAccessSource.Internal),
    Invoices_Create(MenuAccessSource.Internal),
    Invoices_Favorite(MenuAccessSource.Internal),
    CheckRequests(MenuAccessSource.Internal),
    CheckRequests_Edit(MenuAccessSource.Internal),
    CheckRequests_Create(MenuAccessSource.Internal),
    CheckRequests_Favorite(MenuAccessSource.Internal),
    BackCharges(MenuAccessSource.Internal),
    BackCharges_Edit(MenuAccessSource.Internal),
    BackCharges_Create(MenuAccessSource.Internal),
    BackCharges_Favorite(MenuAccessSource.Internal),
    /**
     * VendorContracts and its _Edit key cover both sources, but _Create, _Favorite and _Sign are
     * internal-only. SubcontractorInsurance below splits the same way except that it has no _Sign
     * key.
     */
    VendorContracts(MenuAccessSource.Internal, MenuAccessSource.External),
    VendorContracts_Edit(MenuAccessSource.Internal, MenuAccessSource.External),
    VendorContracts_Create(MenuAccessSource.Internal),
    VendorContracts_Favorite(MenuAccessSource.Internal),
    VendorContracts_Sign(MenuAccessSource.Internal),
    TMJournals(MenuAccessSource.Internal),
    TMJournals_Edit(MenuAccessSource.Internal),
    TMJournals_Create(MenuAccessSource.Internal),
    TMJournals_Favorite(MenuAccessSource.Internal),
    ProjectPhase(MenuAccessSource.Internal),
    ProjectPhase_Edit(MenuAccessSource.Internal),
    ProjectPhase_Create(MenuAccessSource.Internal),
    ProjectPhase_Favorite(MenuAccessSource.Internal),
    PCO(MenuAccessSource.Internal),
    PCO_Edit(MenuAccessSource.Internal),
    PCO_Create(MenuAccessSource.Internal),
    PCO_Favorite(MenuAccessSource.Internal),
    PCOQuote(MenuAccessSource.Internal, MenuAccessSource.External),
    PCOQuote_Edit(MenuAccessSource.Internal, MenuAccessSource.External),
    PCOQuote_Create(MenuAccessSource.Internal, MenuAccessSource.External),
    PCOQuote_Favorite(MenuAccessSource.Internal),
    CCR(MenuAccessSource.Internal),
    CCR_Edit(MenuAccessSource.Internal),
    CCR_Create(MenuAccessSource.Internal),
    CCR_Favorite(MenuAccessSource.Internal),
    /**
     * ScheduleOfValues, like LienWaivers below, is external-only and has no _Favorite key.
     */
    ScheduleOfValues(MenuAccessSource.External),
    ScheduleOfValues_Edit(MenuAccessSource.External),
    ScheduleOfValues_Create(MenuAccessSource.External),
    OwnerContract(MenuAccessSource.Internal),
    OwnerContract_Edit(MenuAccessSource.Internal),
    OwnerContract_Create(MenuAccessSource.Internal),
    OwnerContract_Favorite(MenuAccessSource.Internal),
    OwnerSummary(MenuAccessSource.Internal),
    OwnerSummary_Edit(MenuAccessSource.Internal),
    OwnerSummary_Create(MenuAccessSource.Internal),
    OwnerSummary_Favorite(MenuAccessSource.Internal),
    PaymentApplications(MenuAccessSource.Internal, MenuAccessSource.External),
    PaymentApplications_Edit(MenuAccessSource.Internal, MenuAccessSource.External),
    PaymentApplications_Create(MenuAccessSource.Internal, MenuAccessSource.External),
    PaymentApplications_Favorite(MenuAccessSource.Internal),
    PaymentInvoices(MenuAccessSource.Internal, MenuAccessSource.External),
    PaymentInvoices_Edit(MenuAccessSource.Internal, MenuAccessSource.External),
    PaymentInvoices_Create(MenuAccessSource.Internal, MenuAccessSource.External),
    PaymentInvoices_Favorite(MenuAccessSource.Internal),
    LienWaivers(MenuAccessSource.External),
    LienWaivers_Edit(MenuAccessSource.External),
    SubcontractorInsurance(MenuAccessSource.Internal, MenuAccessSource.External),
    SubcontractorInsurance_Edit(MenuAccessSource.Internal, MenuAccessSource.External),
    SubcontractorInsurance_Create(MenuAccessSource.Internal),
    SubcontractorInsurance_Favorite(MenuAccessSource.Internal),
    Incidents(MenuAccessSource.Internal),
    Incidents_Edit(MenuAccessSource.Internal),
    Incidents_Create(MenuAccessSource.Internal),
    Incidents_Favorite(MenuAccessSource.Internal),
    Notices(MenuAccessSource.Internal),
    Notices_Edit(MenuAccessSource.Internal),
    Notices_Create(MenuAccessSource.Internal),
    Notices_Favorite(MenuAccessSource.Internal),
    Claims(MenuAccessSource.Internal),
    Claims_Edit(MenuAccessSource.Internal),
    Claims_Create(MenuAccessSource.Internal),
    Claims_Favorite(MenuAccessSource.Internal),
    SafetyInspections(MenuAccessSource.Internal),
    SafetyInspections_Edit(MenuAccessSource.Internal),
    SafetyInspections_Create(MenuAccessSource.Internal),
    SafetyInspections_Favorite(MenuAccessSource.Internal),
    SafetyViolations(MenuAccessSource.Internal),
    SafetyViolations_Edit(MenuAccessSource.Internal),
    SafetyViolations_Create(MenuAccessSource.Internal),
    SafetyViolations_Favorite(MenuAccessSource.Internal),
    /**
     * Employees has no _Edit key, unlike most areas. MonthlyReports and Receipts below also have
     * no _Edit key.
     */
    Employees(MenuAccessSource.Internal),
    Employees_Create(MenuAccessSource.Internal),
    Employees_Favorite(MenuAccessSource.Internal),
    Leases(MenuAccessSource.Internal),
    Leases_Edit(MenuAccessSource.Internal),
    Leases_Create(MenuAccessSource.Internal),
    Leases_Favorite(MenuAccessSource.Internal),
    CreditCard(MenuAccessSource.Internal),
    CreditCard_Edit(MenuAccessSource.Internal),
    CreditCard_Create(MenuAccessSource.Internal),
    ExpenseItems(MenuAccessSource.Internal),
    ExpenseItems_Edit(MenuAccessSource.Internal),
    ExpenseItems_Create(MenuAccessSource.Internal),
    ExpenseItems_Favorite(MenuAccessSource.Internal),
    MonthlyReports(MenuAccessSource.Internal),
    MonthlyReports_Create(MenuAccessSource.Internal),
    Receipts(MenuAccessSource.Internal),
    Receipts_Create(MenuAccessSource.Internal),
    Receipts_Favorite(MenuAccessSource.Internal),
    Batches(MenuAccessSource.Internal),
    Batches_Edit(MenuAccessSource.Internal),
    Batches_Create(MenuAccessSource.Internal),
    Batches_Favorite(MenuAccessSource.Internal),
    /**
     * The role keys from HR through ExpenseAdmin come only as a base key and an _Edit key.
     */
    HR(MenuAccessSource.Internal),
    HR_Edit(MenuAccessSource.Internal),
    CertificateRole(MenuAccessSource.Internal),
    CertificateRole_Edit(MenuAccessSource.Internal),
    LocationRole(MenuAccessSource.Internal),
    LocationRole_Edit(MenuAccessSource.Internal),
    PhotographerRole(MenuAccessSource.Internal),
    PhotographerRole_Edit(MenuAccessSource.Internal),
    ExpenseAdmin(MenuAccessSource.Internal),
    ExpenseAdmin_Edit(MenuAccessSource.Internal),
    TripLog(MenuAccessSource.Internal),
    TripLog_Edit(MenuAccessSource.Internal),
    TripLog_Create(MenuAccessSource.Internal),
    TripLog_Favorite(MenuAccessSource.Internal),
    Opportunity(MenuAccessSource.Internal),
    Opportunity_Edit(MenuAccessSource.Internal),
    Opportunity_Create(MenuAccessSource.Internal),
    Opportunity_Favorite(MenuAccessSource.Internal),
    CRMTask(MenuAccessSource.Internal),
    CRMTask_Edit(MenuAccessSource.Internal),
    CRMTask_Create(MenuAccessSource.Internal),
    CRMTask_Favorite(MenuAccessSource.Internal),
    CRMDocument(MenuAccessSource.Internal),
    CRMDocument_Edit(MenuAccessSource.Internal),
    CRMDocument_Create(MenuAccessSource.Internal),
    CRMDocument_Favorite(MenuAccessSource.Internal),
    Projections(MenuAccessSource.Internal),
    Projections_Edit(MenuAccessSource.Internal),
    Projections_Create(MenuAccessSource.Internal),
    Projections_Favorite(MenuAccessSource.Internal),
    ARAging(MenuAccessSource.Internal),
    ARAging_Edit(MenuAccessSource.Internal),
    ARAging_Create(MenuAccessSource.Internal),
    ARAging_Favorite(MenuAccessSource.Internal),
    Dumpsters(MenuAccessSource.Internal),
    Dumpsters_Edit(MenuAccessSource.Internal),
    Dumpsters_Create(MenuAccessSource.Internal),
    Dumpsters_Favorite(MenuAccessSource.Internal),
    PullRequests(MenuAccessSource.Internal),
    PullRequests_Edit(MenuAccessSource.Internal),
    PullRequests_Create(MenuAccessSource.Internal),
    PullRequests_Favorite(MenuAccessSource.Internal),
    DocumentLibrary(MenuAccessSource.Internal),
    DocumentLibrary_Edit(MenuAccessSource.Internal),
    DocumentLibrary_Create(MenuAccessSource.Internal),
    DocumentLibrary_Favorite(MenuAccessSource.Internal),
    /**
     * The DL_ keys are create-only, and no base key with the DL_ prefix exists. They sit after the
     * DocumentLibrary group.
     */
    DL_Attachment_Create(MenuAccessSource.Internal),
    DL_Document_Create(MenuAccessSource.Internal),
    DL_Email_Create(MenuAccessSource.Internal),
    Organizations(MenuAccessSource.Internal),
    Organizations_Edit(MenuAccessSource.Internal),
    Organizations_Create(MenuAccessSource.Internal),
    Organizations_Favorite(MenuAccessSource.Internal),
    Plans(MenuAccessSource.Internal),
    /**
     * AccountSettings ends the constant list, and this semicolon must come before the field and
     * methods.
     */
    AccountSettings(MenuAccessSource.Internal, MenuAccessSource.External);

    /**
     * Holds this constant's sources. The field is not final, and each enum constant is one shared
     * instance, so setLocations changes the value for every user of that constant across the
     * process.
     */
    private List<@NonNull MenuAccessSource> locations;

    /**
     * Varargs let each constant name one or both sources. Arrays.asList wraps the argument array
     * in a fixed-size list, so set works on it but add or remove throws
     * UnsupportedOperationException.
     */
    private MenuAccessKey(MenuAccessSource ... locations) {
        this.locations = Arrays.asList(locations);
    }
    /**
     * Returns the stored list itself, not a copy, so a caller's changes to it change this
     * constant.
     */
    public List<@NonNull MenuAccessSource> getLocations() { return this.locations; }
    /**
     * Replaces the list wholesale. Passing null makes is() return false for both sources, which
     * drops the key from both static lists.
     */
    public void setLocations(List<@NonNull MenuAccessSource> locs) { this.locations = locs; }
    /**
     * The null check keeps is() from throwing after setLocations(null). For example,
     * Expediting_Edit.is(External) is false because its list holds only Internal.
     */
    public boolean is(MenuAccessSource loc) { return this.locations != null && this.locations.contains(loc); }

    /**
     * Streams all constants in declaration order and keeps those whose list contains Internal,
     * building a fresh list on every call. With the declared sources, only the external-only keys
     * are left out: Submittals, SubmittalApprovals, ScheduleOfValues, LienWaivers and their
     * derived keys.
     */
    public static List<@NonNull MenuAccessKey> getInternalList() {
        return Arrays.asList(MenuAccessKey.values()).stream().filter((k) -> k.is(MenuAccessSource.Internal)).collect(Collectors.toList());
    }
    /**
     * Applies the same filter for External. With the declared sources it returns 34 constants,
     * starting with DailyReports.
     */
    public static List<@NonNull MenuAccessKey> getExternalList() {
        return Arrays.asList(MenuAccessKey.values()).stream().filter((k) -> k.is(MenuAccessSource.External)).collect(Collectors.toList());
    }
}
