package net.pribeno.endeavour60.lsroutines.contracts;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Vector;
import java.util.stream.StreamSupport;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.References;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.approval.ActionFields;
import net.pribeno.endeavour60.approval.ApproverList;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.cache.Project;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.ApprovalHistory;
import net.pribeno.endeavour60.forms.CCRItem;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.IScheduleRequest;
import net.pribeno.endeavour60.forms.OwnerContract;
import net.pribeno.endeavour60.forms.OwnerSummary;
import net.pribeno.endeavour60.forms.PCO;
import net.pribeno.endeavour60.forms.ParentDocumentContext;
import net.pribeno.endeavour60.forms.ProjectPhase;
import net.pribeno.endeavour60.forms.ProjectProfile;
import net.pribeno.endeavour60.forms.ScheduleRequest;
import net.pribeno.endeavour60.forms.ScheduleRequestData;
import net.pribeno.endeavour60.forms.ScheduleRequestType;
import net.pribeno.endeavour60.forms.VendorContract;
import net.pribeno.endeavour60.forms.VendorItem;
import net.pribeno.endeavour60.forms.contract.InsuranceStatus;
import net.pribeno.endeavour60.forms.contract.InsuranceType;
import net.pribeno.endeavour60.forms.contract.Pcoquote;
import net.pribeno.endeavour60.forms.project.ProjectStatus;
import net.pribeno.endeavour60.forms.project.ProjectTeam;
import net.pribeno.endeavour60.lsroutines.RoutineContext;
import net.pribeno.endeavour60.lsroutines.UserProfile;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSApplication;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSApprovalRoutines.ParamKey;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSApprovalRoutines;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSCommonRoutines;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSFieldRoutines;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourDominoUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.ViewEntryReader;

import org.eclipse.jdt.annotation.DefaultLocation;
import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Database;
import org.garvovo.domino.DateTime;
import org.garvovo.domino.Document;
import org.garvovo.domino.DocumentCollection;
import org.garvovo.domino.Item;
import org.garvovo.domino.Session;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewEntryCollection;
import org.garvovo.domino.ViewNavigator;
import static net.pribeno.endeavour60.lsroutines.cmscommon.CMSApprovalRoutines.getApprovalLevels;
import static net.pribeno.endeavour60.lsroutines.cmscommon.CMSApprovalRoutines.getApprovalMembers;
import static net.pribeno.endeavour60.lsroutines.cmscommon.CMSCommonRoutines.getViewColumnNo;
import static net.pribeno.endeavour60.util.EndeavourUtil.assertNotEmpty;
import static net.pribeno.endeavour60.util.EndeavourUtil.getView;


// The routines here build and update contract-related documents, such as vendor
// teams, manuals, cost codes, cost status records and automatic posting flags.
@NonNullByDefault({ DefaultLocation.PARAMETER, DefaultLocation.RETURN_TYPE, DefaultLocation.FIELD })
public enum ContractRoutines {
    // An enum with no constants serves as a holder for static routines that cannot be
    // instantiated.
    ;

    /**
     * 
     * A routine that is run against a CMSDocument.
     * 
     */

    public interface LSCallable {
        public void call(final CMSDocument doc);
    }

    public static final String ROUTINE = "ContractRoutines";

    // After the routine runs, every CMSDocument argument is reloaded so that it reflects items the
    // routine wrote to the underlying document.
    public static void callLS(final LSCallable routine, final CMSDocument cmsDoc) {

        //  collect the params for reloading
        Object[] args = { cmsDoc };

        //  call routine
        routine.call(cmsDoc);

        //  reload CMSDocs
        Arrays.stream(args).filter(arg -> arg instanceof CMSDocument).forEach(arg -> ((CMSDocument) arg).reloadDocument());
    }

    // The team document is built in the organization database and returned without being saved
    // here. It copies the vendor's contact DocIDs and the project identity from the given
    // document.
    public static Document createVendorTeam(final Document document, final Document docVendor) {

        //  get db
        final Database orgDb = DbKey.ORG.getDatabase();

        // create org doc
        final Document newDoc = orgDb.createDocument();
        newDoc.replaceItemValue("Form", "OrganizationProject");
        // DocID is set to the new document's universal ID so that other documents can reference
        // it.
        newDoc.replaceItemValue("DocID", newDoc.getUniversalID());
        newDoc.replaceItemValue("Author", RoutineContext.getUserName());
        newDoc.replaceItemValue("Date", new Date());

        newDoc.replaceItemValue("CompanyName", docVendor.getItemValue("CompanyName"));
        newDoc.replaceItemValue("OrgDocID", docVendor.getItemValue("DocID"));
        newDoc.replaceItemValue("Relationship", docVendor.getItemValue("Relationship"));
        newDoc.replaceItemValue("AccessRoles", "AccessRoles");
        newDoc.replaceItemValue("ProfileAdminDocID", docVendor.getItemValue("ProfileAdminDocID"));
        newDoc.replaceItemValue("ProjectManagerDocID", docVendor.getItemValue("ProjectManagerDocID"));
        newDoc.replaceItemValue("EstimatorDocID", docVendor.getItemValue("EstimatorDocID"));
        newDoc.replaceItemValue("ContractContactDocID", docVendor.getItemValue("ContractContactDocID"));
        newDoc.replaceItemValue("PaymentContactDocID", docVendor.getItemValue("PaymentContactDocID"));
        newDoc.replaceItemValue("ContractSignerDocID", docVendor.getItemValue("ContractSignerDocID"));
        newDoc.replaceItemValue("LienWaiverSignerDocID", docVendor.getItemValue("LienWaiverSignerDocID"));
        newDoc.replaceItemValue("PayAppSignerDocID", docVendor.getItemValue("PayAppSignerDocID"));
        newDoc.replaceItemValue("RegisteredAgentDocID", docVendor.getItemValue("RegisteredAgentDocID"));
        newDoc.replaceItemValue("ProjectNo", document.getItemValue("ProjectNo"));
        newDoc.replaceItemValue("ProjectName", document.getItemValue("ProjectName"));
        newDoc.replaceItemValue("ProjectDocID", document.getItemValue("ProjectDocID"));
        // Project holds the number and name joined by one space, for example "1001 Main Street".
        newDoc.replaceItemValue("Project", document.getItemValueString("ProjectNo") + " " + document.getItemValueString("ProjectName"));

        return newDoc;
    }

    public static void selectManual(final Document document, final String manualType, final String selection) {

        //      NewManual / SelectedManual
        final List<String> vKey = new ArrayList<String>();
        final String sView = "(ManualsForProjectDocIDManualType)";
        final View view = EndeavourUtil.getView(document, sView);
        view.refresh();
        // The first key column is ProjectDocID joined directly to the manual type, with no
        // separator. The chosen manual name forms the second key column.
        vKey.add(document.getItemValueString("ProjectDocID").concat(manualType));

        if ("New Manual".equals(selection)) {

            //  create a new manual for the project
            final Document docManual = document.getParentDatabase().createDocument();
            docManual.replaceItemValue("Form", "Manual");
            docManual.replaceItemValue("ProjectNo", document.getItemValueString("ProjectNo"));
            docManual.replaceItemValue("ProjectName", document.getItemValueString("ProjectName"));
            docManual.replaceItemValue("ProjectDocID", document.getItemValueString("ProjectDocID"));
            docManual.replaceItemValue("ManualType", manualType);
            docManual.replaceItemValue("DocID", docManual.getUniversalID());
            docManual.save(true, false);
            // The document is linked to the new manual, which has no date yet.
            document.replaceItemValue(manualType.replace(" ", "").concat("ManualDate"), "");
            document.replaceItemValue(manualType.replace(" ", "").concat("ManualDocID"), docManual.getUniversalID());

        } else {

            // copy details from chosen manual
            vKey.add(selection);
            // The lookup needs an exact match on both key columns.
            final Document docManual = view.getFirstDocumentByKey(vKey, true);

            // The target field names come from the manual type with spaces removed. For example,
            // "Safety Plan" gives "SafetyPlanManualDate" and "SafetyPlanManualDocID".
            final String manualDateFieldName = manualType.replace(" ", "").concat("ManualDate");
            final LocalDate manualDate = EndeavourDates.getLocalDate(docManual, "ManualDate");
            // The manual date is stored on the document as MM/dd/yyyy text, not as a date value.
            document.replaceItemValue(manualDateFieldName, EndeavourDates.format(manualDate, "MM/dd/yyyy"));
            final String manualDocIdFieldName = manualType.replace(" ", "").concat("ManualDocID");
            final String manualDocId = docManual.getItemValueString("DocID");
            document.replaceItemValue(manualDocIdFieldName, manualDocId);
        }
    }

    // The cost code is set as a lump sum of quantity 100 and flagged as existing. The method
    // returns true in every case.
    public static boolean setExistingPhaseCostCode(final Document doc, final Document docCode) {
        doc.replaceItemValue("CostCode", docCode.getItemValue("CostCode"));
        doc.replaceItemValue("CostType", docCode.getItemValue("CostType"));
        doc.replaceItemValue("CostDesc", docCode.getItemValue("CostDesc"));
        doc.replaceItemValue("CostUnit", "LS");
        doc.replaceItemValue("CostQty", 100);
        doc.replaceItemValue("Existing", "Y");
        return true;
    }

    public static void purgeCostStatus(final Document document) {
        final View view = EndeavourUtil.getView(document, "(CostStatusForOwnerSummaryDocID)");
        if (view != null) {
            // The key is the document's OwnerSummaryDocID, and every matching item is marked void
            // by setting its Form to "Void".
            final DocumentCollection dc = view.getAllDocumentsByKey(document.getItemValueString("OwnerSummaryDocID"), true);
            if (dc.getCount() > 0) {
                dc.stampAll("Form", "Void");
            }
        }
    }

    public static void autoPost(final Document document) {

        // 1. Assign assignable value for Status
        final UserProfile docUserProfile = new UserProfile(DbKey.CONTRACT);

        String sStatus;
        // A non-empty SignStatus takes precedence over Status.
        if (EndeavourStrings.isEmpty(document.getItemValueString("SignStatus"))) {
            sStatus = document.getItemValueString("Status");
        } else {
            sStatus = document.getItemValueString("SignStatus");
        }

        String docForm = document.getFormName();
        String sType = null;
        if ("OwnerContract".equals(docForm)) {
            // Owner contract number "000" marks the base contract, and any other number is a
            // change order.
            if ("000".equals(document.getItemValueString("OwnerContractNo"))) {
                sType = "OwnContract";
            } else {
                sType = "OwnChgOrder";
            }
        } else if ("VendorContract".equals(docForm)) {
            final String contractType = document.getItemValueString("VendorContractType");
            if ("Subcontract".equals(contractType)) {

                // only approved SOVs are autoposted
                if (document.getItemValueString("VendorSOVStatus").charAt(0) != 'A') {
                    return;
                }

                // Vendor change order number "00" marks the base contract, and any other number is
                // a change order.
                if ("00".equals(document.getItemValueString("VendorChgOrderNo"))) {
                    sType = "Subcontract";
                } else {
                    sType = "SubChgOrder";
                }
            } else if ("Purchase Contract".equals(contractType)) {
                if ("00".equals(document.getItemValueString("VendorChgOrderNo"))) {
                    sType = "PurContract";
                } else {
                    sType = "PurChgOrder";
                }
            }

        } else {
            // Forms other than owner or vendor contracts use their own Form value as the type.
            sType = document.getItemValueString("Form");
        }

        // The profile item name is built from the type. For example, a subcontract reads
        // "AutoPost-Subcontract".
        final String sAutoPost = docUserProfile.getItemValueString("AutoPost-" + sType);
        final char cStatus = sStatus.charAt(0);
        if (EndeavourStrings.isEmpty(sAutoPost)) {
            return; // is empty, no settings, no results
        } else {
            // Only the first letter of the AutoPost setting decides which statuses are posted.
            switch (sAutoPost.charAt(0)) {

            case 'A': // A, O or S statuses are posted
                switch (cStatus) {
                case 'A':
                case 'O':
                case 'S':
                    // An UploadFlag of 2 is left unchanged. Otherwise a matching status sets it to
                    // 1.
                    if (document.getItemValueInteger("UploadFlag") != 2) {
                        document.replaceItemValue("UploadFlag", 1);
                    }
                    break;
                }
                break;

            case 'O': // O or S statuses are posted
                switch (cStatus) {
                case 'O':
                case 'S':
                    if (document.getItemValueInteger("UploadFlag") != 2) {
                        document.replaceItemValue("UploadFlag", 1);
                    }
                    break;

                }
                break;

            default:
                // Any other setting posts only when its first letter equals the first letter of
                // the status.
                if (sAutoPost.charAt(0) == cStatus) { // exact match?
                    if (document.getItemValueInteger("UploadFlag") != 2) {
                        document.replaceItemValue("UploadFlag", 1);
                    }
                }
                break;
            }
        }
    }

    public static void RefreshCostUpdate(final Document document) {

        boolean bChanged = false;

        final Database db = EndeavourUtil.assertNotEmpty(document.getParentDatabase(), Database.class, "getParentDatabase()");

        //  get budget for owner phase
        final String sViewBudget = "(CurrentBudgetForOwnerPhaseDocID)";
        final View viewBudget = EndeavourUtil.getView(db, sViewBudget);
        // The views are refreshed before lookup so that documents saved earlier in the same run
        // are found by key.
        viewBudget.refresh();
        final ViewNavigator navBudget = viewBudget.createViewNavFromCategory(document.getItemValueString("OwnerPhaseDocID"));
        // A phase with no current budget entries has nothing to update, so no cost status
        // documents are touched.
        if (navBudget.getCount() == 0) {
            return;
        }

        //  get cost changes
        final String sViewChange = "(CostChangeLookup)";
        final View viewChange = EndeavourUtil.getView(db, sViewChange);
        viewChange.refresh();

        final String sViewSection = "(SectionDescLookup)";
        final View viewSection = EndeavourUtil.getView(db, sViewSection);
        viewSection.refresh();

        final String sViewPhase = "(PhaseLookup)";
        final View viewPhase = DbKey.REF.getView(sViewPhase);
        viewPhase.refresh();

        final String sViewEstimate = "(EstimatesForOwnerPhaseDocID-CostCode)";
        final View viewEstimate = EndeavourUtil.getView(db, sViewEstimate);
        viewEstimate.refresh();

        //  Each budget entry has its cost code in column 1 and its amounts in columns 3 to 14.
        //  A cost status document is found or created for each entry and updated from it.

        for (final ViewEntry entryBudget : navBudget) {

            // The lookup key is the owner phase DocID, a dash, then the budget entry's cost code
            // from column 1. For example, phase "P1" and code "01-100-L" give "P1-01-100-L".
            final String sPhaseCode = document.getItemValueString("OwnerPhaseDocID") + "-" + entryBudget.getColumnValues().get(1);
            Document docChange = viewChange.getFirstDocumentByKey(sPhaseCode, true);

            if (docChange == null) {
                final String sCostCode = (String) entryBudget.getColumnValues().get(1);
                // The cost code is split on dashes into phase, code and type. For example,
                // "01-100-L" gives CostPhase "01", CostCode "100" and CostType "L".
                final String[] vCostCode = sCostCode.split("-");
                docChange = db.createDocument();
                docChange.replaceItemValue("Form", "CostStatus");
                docChange.replaceItemValue("DocID", docChange.getUniversalID());
                docChange.replaceItemValue("Author", EndeavourUtil.getCommonName(RoutineContext.getUserName()));
                docChange.replaceItemValue("Date", new Date());
                docChange.replaceItemValue("ProjectDocID", document.getItemValue("ProjectDocID"));
                CMSCommonRoutines.setProjectCommonFields(docChange);
                ContractAccessRoutines.setReadersField(docChange);
                docChange.replaceItemValue("OwnerSummaryDocID", document.getItemValue("OwnerSummaryDocID"));
                docChange.replaceItemValue("OwnerPhaseDocID", document.getItemValue("OwnerPhaseDocID"));
                docChange.replaceItemValue("OwnerPhaseNo", document.getItemValue("OwnerPhaseNo"));
                docChange.replaceItemValue("OwnerPhaseName", document.getItemValue("OwnerPhaseName"));
                docChange.replaceItemValue("CostPhase", vCostCode[0]);
                docChange.replaceItemValue("CostCode", vCostCode[1]);
                docChange.replaceItemValue("CostType", vCostCode[2]);
                docChange.replaceItemValue("WillChangeAmt", 0);
                bChanged = true;
            }

            //  look up the cost phase name from the section, falling back to the phase reference
            final String sKeySection = docChange.getItemValueString("ProjectNo") + "-" + docChange.getItemValueString("CostPhase");
            final ViewEntry entrySection = viewSection.getFirstEntryByKey(sKeySection);
            if (entrySection == null) {
                final String sKeyPhase = docChange.getItemValueString("CostPhase");
                final ViewEntry entryPhase = viewPhase.getFirstEntryByKey(sKeyPhase);
                if (entryPhase == null) {
                    if (!"Unknown".equals(docChange.getItemValueString("CostPhaseName"))) {
                        docChange.replaceItemValue("CostPhaseName", "Unknown");
                        bChanged = true;
                    }
                } else {
                    if (!docChange.getItemValueString("CostPhaseName").equals(entryPhase.getColumnValues().get(1))) {
                        docChange.replaceItemValue("CostPhaseName", entryPhase.getColumnValues().get(1));
                        bChanged = true;
                    }
                }
            } else { // has section entry
                if (!docChange.getItemValueString("CostPhaseName").equals(entrySection.getColumnValues().get(1))) {
                    docChange.replaceItemValue("CostPhaseName", entrySection.getColumnValues().get(1));
                    bChanged = true;
                }
            }

            // The estimate key has no separator between CostPhase and CostCode. For example,
            // "S1-01" plus "100" gives "S1-01100".
            final String sKeyEstimate = document.getItemValueString("OwnerSummaryDocID") + "-" + docChange.getItemValueString("CostPhase")
                    + docChange.getItemValueString("CostCode");
            final ViewEntry entryEstimate = viewEstimate.getFirstEntryByKey(sKeyEstimate);

            if (entryEstimate == null) {
                if (!"Unknown".equals(docChange.getItemValueString("CostDesc"))) {
                    docChange.replaceItemValue("CostDesc", "Unknown");
                    bChanged = true;
                }
            } else {
                if (!docChange.getItemValueString("CostDesc").equals(entryEstimate.getColumnValues().get(1))) {
                    docChange.replaceItemValue("CostDesc", entryEstimate.getColumnValues().get(1));
                    bChanged = true;
                }
            }

            //  compare the amounts with the budget entry
            if (!bChanged) {
                // The amounts are compared as currency values, one budget column per field
                // (columns 3 to 14). The chain stops at the first difference, because any single
                // difference rewrites all twelve amounts below.
                if (!EndeavourUtil.getCurrency(docChange.getItemValueDouble("OriginalAmt")).equals(EndeavourUtil.getCurrency(entryBudget.getColumnValues().get(3)))) {
                    bChanged = true;
                } else if (!EndeavourUtil.getCurrency(docChange.getItemValueDouble("OwnerChangeAmt"))
                        .equals(EndeavourUtil.getCurrency(entryBudget.getColumnValues().get(4)))) {
                    bChanged = true;
                } else if (!EndeavourUtil.getCurrency(docChange.getItemValueDouble("InternalChangeAmt"))
                        .equals(EndeavourUtil.getCurrency(entryBudget.getColumnValues().get(5)))) {
                    bChanged = true;
                } else if (!EndeavourUtil.getCurrency(docChange.getItemValueDouble("ChangeAmt")).equals(EndeavourUtil.getCurrency(entryBudget.getColumnValues().get(6)))) {
                    bChanged = true;
                } else if (!EndeavourUtil.getCurrency(docChange.getItemValueDouble("CurrentAmt")).equals(EndeavourUtil.getCurrency(entryBudget.getColumnValues().get(7)))) {
                    bChanged = true;
                } else if (!EndeavourUtil.getCurrency(docChange.getItemValueDouble("PendingAmt")).equals(EndeavourUtil.getCurrency(entryBudget.getColumnValues().get(8)))) {
                    bChanged = true;
                } else if (!EndeavourUtil.getCurrency(docChange.getItemValueDouble("RevisedAmt")).equals(EndeavourUtil.getCurrency(entryBudget.getColumnValues().get(9)))) {
                    bChanged = true;
                } else if (!EndeavourUtil.getCurrency(docChange.getItemValueDouble("ApprovedCommitAmt"))
                        .equals(EndeavourUtil.getCurrency(entryBudget.getColumnValues().get(10)))) {
                    bChanged = true;
                } else if (!EndeavourUtil.getCurrency(docChange.getItemValueDouble("PendingCommitAmt"))
                        .equals(EndeavourUtil.getCurrency(entryBudget.getColumnValues().get(11)))) {
                    bChanged = true;
                } else if (!EndeavourUtil.getCurrency(docChange.getItemValueDouble("CommittedAmt"))
                        .equals(EndeavourUtil.getCurrency(entryBudget.getColumnValues().get(12)))) {
                    bChanged = true;
                } else if (!EndeavourUtil.getCurrency(docChange.getItemValueDouble("PaidAmt")).equals(EndeavourUtil.getCurrency(entryBudget.getColumnValues().get(13)))) {
                    bChanged = true;
                } else if (!EndeavourUtil.getCurrency(docChange.getItemValueDouble("BalanceAmt")).equals(EndeavourUtil.getCurrency(entryBudget.getColumnValues().get(14)))) {
                    bChanged = true;
                }
            }

            // All amounts are copied together, and the document is saved only when a field or
            // amount changed, so unchanged cost status records are not rewritten. A newly created
            // record always has bChanged set and so is always saved.
            if (bChanged) {
                docChange.replaceItemValue("OriginalAmt", EndeavourUtil.getCurrency(entryBudget.getColumnValues().get(3)));
                docChange.replaceItemValue("OwnerChangeAmt", EndeavourUtil.getCurrency(entryBudget.getColumnValues().get(4)));
                docChange.replaceItemValue("InternalChangeAmt", EndeavourUtil.getCurrency(entryBudget.getColumnValues().get(5)));
                docChange.replaceItemValue("ChangeAmt", EndeavourUtil.getCurrency(entryBudget.getColumnValues().get(6)));
                docChange.replaceItemValue("CurrentAmt", EndeavourUtil.getCurrency(entryBudget.getColumnValues().get(7)));
                docChange.replaceItemValue("PendingAmt", EndeavourUtil.getCurrency(entryBudget.getColumnValues().get(8)));
                docChange.replaceItemValue("RevisedAmt", EndeavourUtil.getCurrency(entryBudget.getColumnValues().get(9)));
                docChange.replaceItemValue("ApprovedCommitAmt", EndeavourUtil.getCurrency(entryBudget.getColumnValues().get(10)));
                docChange.replaceItemValue("PendingCommitAmt", EndeavourUtil.getCurrency(entryBudget.getColumnValues().get(11)));
                docChange.replaceItemValue("CommittedAmt", EndeavourUtil.getCurrency(entryBudget.getColumnValues().get(12)));
                docChange.replaceItemValue("PaidAmt", EndeavourUtil.getCurrency(entryBudget.getColumnValues().get(13)));
                docChange.replaceItemValue("BalanceAmt", EndeavourUtil.getCurrency(entryBudget.getColumnValues().get(14)));
                // Force-saving overwrites the document even if it was changed elsewhere since it
                // was read. The false argument means no response document is created.
                docChange.save(true, false);
            }
        }
    }


    // Builds the pending-action entry for a contract-family document from its Form and the first
    // letter of Status. Forms outside the five listed here, and every status not handled below,
    // give an entry with no action required.
    public static ActionFields setActionRequiredDocument(Document doc)
    {
        ActionFields actionFields = new ActionFields();

        String form = doc.getItemValueString("Form");
        String status = doc.getItemValueString("Status");
        // A missing Status counts as "Draft", and its 'D' then falls into the no-action case.
        if (status == null) {
            status = "Draft";
        }

        List<String> sActionResponsible = new ArrayList<>();

        if (("OwnerContract".equals(form))
                || ("VendorContract".equals(form))
                || ("PCC".equals(form))
                || ("CCR".equals(form))
                || ("BackCharge".equals(form))) {
            switch (status.charAt(0)) {
                case 'P': // Pending
                    actionFields.setActionRequired(true);
                    actionFields.setType("Awaiting " + doc.getItemValueString("ApproveLevel") + " Approval");
                    actionFields.setStatus(status);
                    // A non-empty Notify list takes the place of Approvers as the people
                    // responsible while the document is pending.
                    if (EndeavourStrings.isEmpty(doc.getItemValueString("Notify"))) {
                        actionFields.setResponsible(NullUtil.getItemValues(doc, "Approvers", String.class));
                    } else {
                        actionFields.setResponsible(NullUtil.getItemValues(doc, "Notify", String.class));
                    }
                    break;
                case 'R': // Review
                    actionFields.setActionRequired(true);
                    actionFields.setType("Awaiting Review");
                    actionFields.setStatus(status);
                    actionFields.setResponsible(NullUtil.getItemValues(doc, "SubmitBy", String.class));
                    break;
                // Closed or draft documents never need action, whatever the form.
                case 'C':
                case 'D':
                    actionFields.setActionRequired(false);
                    break;
                default:
                    // Statuses other than P, R, C and D mean different things on each form, so the
                    // first letter is read again per form.
                    if ("OwnerContract".equals(form)) {
                        switch (status.charAt(0)) {
                            case 'N': // Need More Info
                                actionFields.setActionRequired(true);
                                // The first five characters are dropped, so "Need More Info" gives
                                // the type "Awaiting More Info".
                                actionFields.setType("Awaiting " + status.substring(5));
                                actionFields.setStatus("Need Info");
                                actionFields.setResponsible(NullUtil.getItemValues(doc, "Approvers", String.class));
                                break;
                            default:
                                actionFields.setActionRequired(false);
                                break;
                        }
                    } else if ("VendorContract".equals(form)) {
                        switch (status.charAt(0)) {
                            case 'A': // Approved
                                // An approved vendor contract replaces the whole entry with the
                                // one built by setActionApprovedVendorContract.
                                actionFields = setActionApprovedVendorContract(doc);
                                break;
                            case 'N': // Need More Info
                                actionFields.setActionRequired(true);
                                actionFields.setType("Awaiting " + status.substring(5));
                                actionFields.setStatus("Need Info");
                                actionFields.setResponsible(NullUtil.getItemValues(doc, "Approvers", String.class));
                                break;
                            default:
                                actionFields.setActionRequired(false);
                                break;
                        }
                    } else if ("CCR".equals(form)) {
                        switch (status.charAt(0)) {
                            case 'A': // Approved
                                String ownerStatus = doc.getItemValueString("CCROwnerStatus");
                                // An approved CCR needs action only while the owner status starts
                                // with "Rec". An owner status starting with "App", or an empty
                                // one, needs no action.
                                if (EndeavourStrings.isNotEmpty(ownerStatus) && ownerStatus.startsWith("App")) {
                                    actionFields.setActionRequired(false);
                                } else if (EndeavourStrings.isNotEmpty(ownerStatus) && ownerStatus.startsWith("Rec")) {
                                    actionFields.setActionRequired(true);
                                    actionFields.setType("Awaiting Owner Approval");
                                    actionFields.setStatus("Received");
                                    actionFields.setResponsible(NullUtil.getItemValues(doc, "Approvers", String.class));
                                } else {
                                    actionFields.setActionRequired(false);
                                }
                                break;
                            default:
                                actionFields.setActionRequired(false);
                                break;
                        }
                    } else if ("BackCharge".equals(form)) {
                        switch (status.charAt(0)) {
                            case 'A': // Approved
                                // An approved back charge is waiting only until a change order
                                // number is recorded on it.
                                if (EndeavourStrings.isEmpty(doc.getItemValueString("ChgOrderNo"))) {
                                    actionFields.setActionRequired(true);
                                    actionFields.setStatus("Approved");
                                    // The people responsible come from the
                                    // "BackCharge-ChangeOrder-Responsible" parameter plus
                                    // "ProjectManager", narrowed to the "ChangeOrder" level.
                                    sActionResponsible = new ArrayList<>(Arrays.asList(CMSApplication.getCMSApplication().readParmArray("BackCharge-ChangeOrder-Responsible")));
                                    sActionResponsible.add("ProjectManager");
                                    ApproverList nameList = ApproverList.parseNames(doc, "ChangeOrder", sActionResponsible);
                                    actionFields.setResponsible(nameList.getNamesForLevels(Arrays.asList("ChangeOrder")));
                                    actionFields.setType("Awaiting Change Order");
                                    actionFields.setDescription("Back Charge ",
                                            doc.getItemValueString("VendorContractNo"),
                                            "-",
                                            doc.getItemValueString("BackChargeNo"));
                                    actionFields.setAmount(doc.getItemValueDouble("BackChargeTotal"));
                                } else {
                                    actionFields.setActionRequired(false);
                                }
                                break;
                            default:
                                actionFields.setActionRequired(false);
                                break;
                        }
                    } else {
                        actionFields.setActionRequired(false);
                    }
                    break;
            }
        }

        // Now update Description
        if (actionFields.isActionRequired()) {
            if ("OwnerContract".equals(form)) {
                actionFields.setDescription("Owner Contract ",
                        doc.getItemValueString("ProjectNo"),
                        "-",
                        doc.getItemValueString("OwnerPhaseNo"));
                actionFields.setAmount(EndeavourUtil.getRoundedAmount(doc.getItemValueDouble("OwnerContractAmt"), 2).doubleValue());
            } else if ("VendorContract".equals(form)) {
                // A change order number of "00" marks the base contract. Any other number is a
                // change order and shows that number in the description.
                if ("00".equals(doc.getItemValueString("VendorChgOrderNo"))) {
                    actionFields.setDescription(doc.getItemValueString("VendorContractType"),
                            " ", doc.getItemValueString("VendorContractNo"));
                    actionFields.setAmount(EndeavourUtil.getRoundedAmount(doc.getItemValueDouble("VendorContractAmt"), 2).doubleValue());
                } else {
                    actionFields.setDescription(doc.getItemValueString("VendorContractType"),
                            " Change Order ", doc.getItemValueString("VendorContractNo"),
                            " - ", doc.getItemValueString("VendorChgOrderNo"));
                    actionFields.setAmount(EndeavourUtil.getRoundedAmount(doc.getItemValueDouble("VendorContractAmt"), 2).doubleValue());
                }
            } else if ("PCC".equals(form)) {
                actionFields.setDescription("PCO ",
                        doc.getItemValueString("PCCNo"),
                        "-",
                        doc.getItemValueString("PCCName"));
                actionFields.setAmount(EndeavourUtil.getRoundedAmount(doc.getItemValueDouble("PCCQuoteAmt"), 2).doubleValue());
            } else if ("CCR".equals(form)) {
                actionFields.setDescription("CCR ",
                        doc.getItemValueString("OwnerPhaseNo"),
                        "-",
                        doc.getItemValueString("CCRType").substring(0, 2),
                        doc.getItemValueString("CCRName"));
                // CCR types starting with 'O' show the CCR amount. All other types show the
                // estimate.
                if (doc.getItemValueString("CCRType").charAt(0) == 'O') {
                    actionFields.setAmount(EndeavourUtil.getRoundedAmount(doc.getItemValueDouble("CCRAmt"), 2).doubleValue());
                } else {
                    actionFields.setAmount(EndeavourUtil.getRoundedAmount(doc.getItemValueDouble("CCREstimateAmt"), 2).doubleValue());
                }
            } else if ("BackCharge".equals(form)) {
                actionFields.setDescription("Back Charge ",
                        doc.getItemValueString("VendorContractNo"),
                        "-",
                        doc.getItemValueString("BackChargeNo"));
                actionFields.setAmount(EndeavourUtil.getRoundedAmount(doc.getItemValueDouble("BackChargeTotal"), 2).doubleValue());
            }
            // A missing ActionDate item, or one that gives no date, falls through to the catch, so
            // the action is dated now.
            try {
                Item actionDateItem = doc.getFirstItem("ActionDate");
                java.util.Date actionDate = actionDateItem.getDateTimeValue().toJavaDate();
                if (actionDate == null) {
                    throw new Exception("Action Date Missing");
                }
                actionFields.setDate(actionDate);
            } catch (Exception e) {
                actionFields.setDate(new java.util.Date());
            }
        } else {
            actionFields.setActionRequired(false);
        }
        return actionFields;
    }
    // Stores this user's export settings in the "ExcelExport" profile, then runs the export agent
    // on that profile.
    public static void exportCostStatus(Document document, String saveFilePath) {

        // Columns 0 and 1 of the cost status view are left out of the export.
        int[] iExColumns = new int[2];
        iExColumns[0] = 0;
        iExColumns[1] = 1;

        String sDocId = document.getItemValueString("DocID");

        // Excel export profile for this user
        Document docProfile = DbKey.CONTRACT.getDatabase().getProfileDocument("ExcelExport", RoutineContext.getUserName());
        docProfile.replaceItemValue("FilePath", saveFilePath);
        docProfile.replaceItemValue("ViewName", "(CostStatusForOwnerSummaryDocID)");
        // The export is limited to the view category whose value is this document's DocID.
        docProfile.replaceItemValue("Category", sDocId);
        docProfile.replaceItemValue("ExcludedColumns", iExColumns);
        // The profile is saved first because the agent is given only its note ID and reads the
        // settings from the saved note.
        docProfile.save(true, false);

        org.garvovo.domino.Agent agent = DbKey.CONTRACT.getDatabase().getAgent("(ExportToExcel)");
        agent.run(docProfile.getNoteID());
    }

    public static boolean updateDependentStampAll(Document document, String viewname, String fieldname, String value)
    {
        return updateDependentStampAllDoc(document, viewname, fieldname, value);
    }

    public static boolean validatePCCQuoteItem(Document document)
    {
        boolean rBoolean = false;
        return rBoolean;
    }

    // Copies the cost code and its description from the code document. It always returns true.
    public static boolean setStandardPhaseCostCode(Document doc, Document docCode)
    {
        doc.replaceItemValue("CostCode", docCode.getItemValue("CostCode"));
        doc.replaceItemValue("CostDesc", docCode.getItemValue("CostDescription"));
        return true;
    }

    // Returns the DocID of the manual of the given type from the vendor contract's owner summary,
    // or "" when none is set. It throws when the contract has no owner summary DocID or the
    // summary cannot be loaded.
    public static String getManualDocId(VendorContract doc, ManualType manualType)
    {
        String ownerSummaryDocId = EndeavourUtil.assertNotEmpty(doc.getOwnerSummaryDocId(), ContractRoutines.class, "OwnerSummaryDocID");
        OwnerSummary summary;
        try {
            summary = CMSDocument.getByDocId(ownerSummaryDocId, DbKey.CONTRACT, OwnerSummary.class);
        } catch (CMSDocumentException e) {
            EndeavourUtil.logException(e);
            throw new RuntimeException(e);
        }
        String manualDocId;
        switch (manualType) {
            case Bond:
                manualDocId = summary.getBondManualDocId();
                break;
            case Project:
                String contractFormat = doc.getContractFormat();
                // An empty or "Standard" contract format uses the standard project manual. Any
                // other format uses the short-form manual.
                if (EndeavourStrings.isEmpty(contractFormat) || "Standard".equals(contractFormat)) {
                    manualDocId = summary.getProjectManualDocId();
                } else {
                    manualDocId = summary.getShortFormProjectManualDocId();
                }
                // When the short-form manual is not set, the standard project manual is used
                // instead.
                if (EndeavourStrings.isEmpty(manualDocId)) {
                    manualDocId = summary.getProjectManualDocId();
                }
                break;
            case Insurance:
                // valueOf throws IllegalArgumentException when the stored insurance type matches
                // no InsuranceType constant.
                InsuranceType insuranceType = InsuranceType.valueOf(doc.getInsuranceType());
                if (insuranceType == InsuranceType.Standard) {
                    contractFormat = doc.getContractFormat();
                    if (EndeavourStrings.isEmpty(contractFormat) || "Standard".equals(contractFormat)) {
                        manualDocId = summary.getInsuranceManualDocId();
                    } else {
                        manualDocId = summary.getShortFormInsuranceManualDocId();
                    }
                } else {
                    switch (insuranceType) {
                        case CCIP:
                            manualDocId = summary.getCcipInsuranceManualDocId();
                            break;
                        case CCIPGL:
                            manualDocId = summary.getCcipGlInsuranceManualDocId();
                            break;
                        case OCIP:
                            manualDocId = summary.getOcipInsuranceManualDocId();
                            break;
                        case CCIPWCGL:
                            manualDocId = summary.getCcipWcGlInsuranceManualDocId();
                            break;
                        default:
                            manualDocId = summary.getInsuranceManualDocId();
                            break;
                    }
                    // Any insurance program without its own manual falls back to the general
                    // insurance manual.
                    if (EndeavourStrings.isEmpty(manualDocId)) {
                        manualDocId = summary.getInsuranceManualDocId();
                    }
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown manual type");
        }
        return manualDocId != null ? manualDocId : "";
    }

    public static boolean validateForm(Document docToValidate)
    {
        return true;
    }

    // Clears the CCR or PCC link fields on every document filed under vDocID in the given view.
    // Documents are saved even when sType is neither "CCR" nor "PCC".
    public static void clearRelatedLinks(Document document, String sType, String sView, String vDocID)
    {
        View view = EndeavourUtil.getView(document, sView);
        // Only exact key matches are returned.
        DocumentCollection dcRelated = view.getAllDocumentsByKey(vDocID, true);

        if (dcRelated.getCount() > 0) {
            for (Document docRelated : dcRelated) {
                if ("CCR".equals(sType)) {
                    docRelated.removeItem("CCRDocID");
                    docRelated.removeItem("CCRNo");
                    docRelated.removeItem("CCRName");
                    docRelated.removeItem("CCRItemDocID");
                    docRelated.removeItem("CCRItemNo");
                } else if ("PCC".equals(sType)) {
                    docRelated.removeItem("PCCDocID");
                    docRelated.removeItem("PCCNo");
                    docRelated.removeItem("PCCName");
                    docRelated.removeItem("PCCQuoteDocID");
                    docRelated.removeItem("PCCQuoteAmt");
                }
                docRelated.save(true, false);
            }
        }
    }

    // Builds an unsaved VendorPaySub for this vendor contract. Saving it is left to the caller.
    public static org.garvovo.domino.Document createVendorPaySub(org.garvovo.domino.Document document)
    {

        int iItemNo = 0;

        View view = EndeavourUtil.getView(document, "(VendorPaySubsForVendorContractDocID)");
        ViewNavigator nav = view.createViewNavFromCategory(document.getItemValueString("DocID"));

        String sItemNo;
        // The first pay sub of a contract is numbered "001".
        if (nav.getCount() == 0) {
            sItemNo = "001";
        } else {
            for (ViewEntry entry : nav) {
                // The column value is cast to Integer, so the VendorPaySubNo column must hold
                // numbers, not text.
                int iItemCol = ((Integer) entry.getColumnValues().get(CMSCommonRoutines.getViewColumnNo(view, "VendorPaySubNo")));
                if (iItemCol > iItemNo) {
                    iItemNo = iItemCol;
                }
            }

            // The next number is the highest existing one plus 1, padded to three digits. For
            // example, a highest of 7 gives "0008" and then "008". Values above 999 keep only
            // their last three digits.
            iItemNo++;
            sItemNo = "000" + Integer.toString(iItemNo);
            sItemNo = sItemNo.substring(sItemNo.length() - 3);
        }

        // Now set values in the new document
        Document docNew = document.getParentDatabase().createDocument();
        docNew.replaceItemValue("Form", "VendorPaySub");
        // The UNID of a new document is usable before its first save, so it serves as the DocID.
        docNew.replaceItemValue("DocID", docNew.getUniversalID());
        docNew.replaceItemValue("Author", RoutineContext.getUserName());
        docNew.replaceItemValue("Date", new java.util.Date());
        docNew.replaceItemValue("ProjectNo", document.getItemValueString("ProjectNo"));
        docNew.replaceItemValue("ProjectDocID", document.getItemValueString("ProjectDocID"));
        CMSCommonRoutines.setProjectCommonFields(docNew);
        // Readers are set after the project common fields are filled in.
        ContractAccessRoutines.setReadersField(docNew);
        docNew.replaceItemValue("Comments", "");
        docNew.createRichTextItem("Attachments");

        // Specific fields for VendorPaySub
        docNew.replaceItemValue("OwnerSummaryDocID", document.getItemValueString("OwnerSummaryDocID"));
        docNew.replaceItemValue("VendorContractDocID", document.getItemValueString("DocID"));
        docNew.replaceItemValue("VendorContractType", document.getItemValueString("VendorContractType"));
        docNew.replaceItemValue("VendorContractNo", document.getItemValueString("VendorContractNo"));
        docNew.replaceItemValue("VendorContractName", document.getItemValueString("VendorContractName"));
        docNew.replaceItemValue("VendorContractSection", document.getItemValueString("VendorContractSection"));
        docNew.replaceItemValue("VendorName", document.getItemValueString("VendorName"));
        docNew.replaceItemValue("VendorDocID", document.getItemValueString("VendorDocID"));
        docNew.replaceItemValue("VendorNo", document.getItemValueString("VendorNo"));
        docNew.replaceItemValue("VendorPaySubNo", sItemNo);
        docNew.replaceItemValue("VendorPaySubType", "Contractor");
        docNew.replaceItemValue("VendorPaySubRelation", "Supplier");
        docNew.replaceItemValue("VendorPaySubValueAmt", 0);

        return docNew;
    }

    // Returns the first owner document filed under the project number, and throws when there is
    // none.
    public static org.garvovo.domino.Document getOwner(org.garvovo.domino.Document document, String projectNo)
    {
        View view = EndeavourUtil.getView(document, "(Owners)");
        Document ownerDoc = EndeavourUtil.assertNotEmpty(view.getFirstDocumentByKey(projectNo), Document.class, "ownerDoc");
        return ownerDoc;
    }

    // Creates and saves a Draft T&M journal copied from the change order, and returns the new
    // journal's DocID.
    public static String createTMJournalDocument(org.garvovo.domino.Document docChgOrder)
    {

        // Create document in memory and fill values
        org.garvovo.domino.Document docJournal = docChgOrder.getParentDatabase().createDocument();
        docJournal.replaceItemValue("Form", "TMJournal");
        docJournal.replaceItemValue("OwnerSummaryDocID", docChgOrder.getItemValue("OwnerSummaryDocID"));
        docJournal.replaceItemValue("ProjectNo", docChgOrder.getItemValue("ProjectNo"));
        docJournal.replaceItemValue("ProjectName", docChgOrder.getItemValue("ProjectName"));
        docJournal.replaceItemValue("ProjectDocID", docChgOrder.getItemValue("ProjectDocID"));
        docJournal.replaceItemValue("VendorName", docChgOrder.getItemValue("VendorName"));
        docJournal.replaceItemValue("VendorDocID", docChgOrder.getItemValue("VendorDocID"));
        docJournal.replaceItemValue("VendorContractNo", docChgOrder.getItemValue("VendorContractNo"));
        docJournal.replaceItemValue("VendorContractDocID", docChgOrder.getItemValue("VendorContractDocID"));
        docJournal.replaceItemValue("VendorChgOrderNo", docChgOrder.getItemValue("VendorChgOrderNo"));
        docJournal.replaceItemValue("VendorChgOrderDocID", docChgOrder.getItemValue("DocID"));
        docJournal.replaceItemValue("VendorContractName", docChgOrder.getItemValue("VendorContractName"));
        // The change order's VendorContractAmt becomes the journal amount.
        docJournal.replaceItemValue("VendorChgOrderAmt", docChgOrder.getItemValue("VendorContractAmt"));
        docJournal.replaceItemValue("VendorChgOrderDate", docChgOrder.getItemValue("VendorContractDate"));
        docJournal.replaceItemValue("ContractStartDate", docChgOrder.getItemValue("ContractStartDate"));
        docJournal.replaceItemValue("ContractFinishDate", docChgOrder.getItemValue("ContractFinishDate"));
        docJournal.replaceItemValue("TMJournalTotal", 0);
        // The opening balance is read back from the item set just above, so the two start equal
        // while the total and percent start at 0.
        docJournal.replaceItemValue("TMJournalBal", docJournal.getItemValue("VendorChgOrderAmt"));
        docJournal.replaceItemValue("TMJournalPercent", 0);
        docJournal.replaceItemValue("Status", "Draft");
        ContractAccessRoutines.setReadersField(docJournal);
        docJournal.replaceItemValue("Comments", "");
        docJournal.createRichTextItem("Attachments");
        docJournal.replaceItemValue("Author", EndeavourUtil.getCommonName(RoutineContext.getUserName()));
        docJournal.replaceItemValue("Date", new java.util.Date());
        docJournal.replaceItemValue("DocID", docJournal.getUniversalID());
        docJournal.save(true, false);

        return EndeavourUtil.assertNotEmpty(docJournal.getItemValueString("DocID"), String.class, "docJournal.DocID");
    }

    // Returns three values: the contract items total, the change orders total, and their sum as
    // the revised contract.
    public static List<BigDecimal> getVendorContractTotals(Document document, String vendorContractDocID)
    {

        // Returns list with [0]=Contract Total, [1]=ChgOrders Total, [2]=Revised Contract

        View view;
        DocumentCollection dc;

        BigDecimal cContractAmt = BigDecimal.ZERO;
        BigDecimal cChgOrderAmt = BigDecimal.ZERO;
        List<BigDecimal> vContractTotal = new ArrayList<>();

        String sKey = vendorContractDocID;

        view = EndeavourUtil.getView(document, "(VendorItemsForVendorContractDocId)");
        // When a view cannot be found, its total stays at zero.
        if (view != null) {
            dc = view.getAllDocumentsByKey(sKey, true);
            for (Document docDetail : dc) {
                // Each amount passes through getCurrency before it is added, so the sum is built
                // from currency values rather than raw doubles.
                cContractAmt = cContractAmt.add(EndeavourUtil.getCurrency(Double.valueOf(docDetail.getItemValueDouble("VendorItemAmt"))));
            }
        }

        // Change orders are summed only when this document is not the base contract ("00").
        if (!"00".equals(document.getItemValueString("VendorChgOrderNo"))) {
            // A VendorContract document keys change orders on VendorContractDocID. Any other form
            // keys them on VendorParentDocID.
            if ("VendorContract".equals(document.getItemValueString("Form"))) {
                sKey = document.getItemValueString("VendorContractDocID");
            } else {
                sKey = document.getItemValueString("VendorParentDocID");
            }

            view = EndeavourUtil.getView(document, "(VendorChgOrdersForVendorContractDocId)");
            if (view != null) {
                dc = view.getAllDocumentsByKey(sKey, true);
                for (Document docDetail : dc) {
                    cChgOrderAmt = cChgOrderAmt.add(EndeavourUtil.getCurrency(Double.valueOf(docDetail.getItemValueDouble("VendorContractAmt"))));
                }
            }
        }

        vContractTotal.add(cContractAmt);
        vContractTotal.add(cChgOrderAmt);
        vContractTotal.add(cContractAmt.add(cChgOrderAmt));

        return vContractTotal;
    }


	public static boolean updateCCRItemTotalsDocument(Document docCCRItem) {
		String sView;
		View view;
		ViewNavigator nav;
		char catVal;
		double estimateAmt;
		double committedAmt;
		final ViewEntry entry;
		final String sColumn;
		BigDecimal cEstimateAmt = BigDecimal.ZERO;
		BigDecimal cCommittedAmt = BigDecimal.ZERO;
		BigDecimal cCommittedApprovedAmt = BigDecimal.ZERO;

		sView = "(EstimatesForCCRItemDocID)";
		view = EndeavourUtil.getView(docCCRItem, sView);
		view.refresh();
		nav = view.createViewNavFromCategory(docCCRItem.getItemValueString("DocID"));
		if (nav.getCount() > 0) {
			entry = Objects.requireNonNull(nav.getFirst());
			sColumn = "EstimateAmt";
			try {
				estimateAmt = ViewEntryReader.getColumnValueNonNull(entry, sColumn, Double.class, Double.valueOf(0D)).doubleValue();
			} catch (@SuppressWarnings("unused") Exception e) {
				estimateAmt = 0D;
			}
			cEstimateAmt = EndeavourUtil.getCurrency(BigDecimal.valueOf(estimateAmt));
		}

		sView = "(VendorItemsForCCRItemDocID)";
		view = EndeavourUtil.getView(docCCRItem, sView);
		view.refresh();
		nav = view.createViewNavFromCategory(docCCRItem.getItemValueString("DocID"));
		if (nav.getCount() > 0) {
			final String columnName = "VendorContractStatus";
			for (final ViewEntry innerentry : nav) {
				catVal = CMSFieldRoutines.firstLetter(innerentry.getColumnValue(columnName, String.class), 'D');
				if ((catVal != 'D') && (catVal != 'P') && (catVal != 'A') && (catVal != '\u0000') && (catVal != 'R'))
					continue;

				final String sColumnCommittedAmt = "VendorItemAmt";
				try {
					committedAmt = ViewEntryReader.getColumnValueNonNull(innerentry, sColumnCommittedAmt, Double.class, Double.valueOf(0D)).doubleValue();
				} catch (@SuppressWarnings("unused") Exception e) {
					committedAmt = 0D;
				}
				cCommittedAmt = cCommittedAmt.add(EndeavourUtil.getCurrency(BigDecimal.valueOf(committedAmt)));
				if (catVal == 'A')
					cCommittedApprovedAmt = cCommittedApprovedAmt.add(EndeavourUtil.getCurrency(BigDecimal.valueOf(committedAmt)));
			}
		}

		/***
		 * Write totals to document
		 */
		EndeavourUtil.writeToDocument(docCCRItem, "CCRItemCommittedAmt", cCommittedAmt);
		EndeavourUtil.writeToDocument(docCCRItem, "CCRItemCommittedApprovedAmt", cCommittedApprovedAmt);
		EndeavourUtil.writeToDocument(docCCRItem, "CCRItemEstimateAmt", cEstimateAmt);
		EndeavourUtil.writeToDocument(docCCRItem, "CCRItemNetAmt", EndeavourUtil.getCurrency(Double.valueOf(docCCRItem.getItemValueDouble("CCRItemAmt"))).subtract(cEstimateAmt));
		EndeavourUtil.writeToDocument(docCCRItem, "CCRItemBalanceAmt", cEstimateAmt.subtract(cCommittedAmt));

		return true;
	}

	public static boolean updateVendorItemCommitCode(Document docItem) {
		String sView;
		String sKey;
		String sCostPhase = null;
		String sCostCode = null;
		String sCostType = null;
		String sCostDesc = null;
		Document docEstimate = null;
		int iCostSelect = 0;
		boolean bSuccess;
		UserProfile docUserProfile = new UserProfile(DbKey.CONTRACT);

		if (EndeavourStrings.isEmpty(docItem.getItemValueString("CCRItemDocID")))
			throw new IllegalStateException("No CCR Item selected");
		/***
		 * Find a proper Cost Code for the Line Item - VendorContractType dictates what Estimate Lines may be applicable in this search
		 */
		String sContractType = docItem.getItemValueString("VendorContractType");
		List<String> vCostTypes;
		if ("Subcontract".equals(sContractType))
			vCostTypes = docUserProfile.getItemValues("CostTypes-Subcontract", String.class);
		else
			vCostTypes = docUserProfile.getItemValues("CostTypes-Purchase", String.class);

		if ("CostCode".equals(docItem.getItemValueString("CommitMethod"))) {
			sView = "(EstimatesForOwnerSummaryDocID)";
			sKey = docItem.getItemValueString("OwnerSummaryDocID");
		} else {
			sView = "(EstimatesForCCRItem-DefaultCommit)";
			sKey = docItem.getItemValueString("CCRItemDocID");
		}
		final View viewEstimate = EndeavourUtil.getView(docItem, sView);
		viewEstimate.refresh();
		final ViewEntryCollection vecEstimate = viewEstimate.getAllEntriesByKey(sKey, true);
		for (final ViewEntry entryEstimate : vecEstimate) {
			docEstimate = entryEstimate.getDocument();
			for (final String sType : vCostTypes) {
				if (docEstimate.getItemValueString("CostType").equals(sType)) {
					sCostPhase = docEstimate.getItemValueString("CostPhase");
					sCostCode = docEstimate.getItemValueString("CostCode");
					sCostType = docEstimate.getItemValueString("CostType");
					sCostDesc = docEstimate.getItemValueString("CostDesc");
					iCostSelect++;
				}
				if (iCostSelect > 1)
					break;
			}
		} /***
			 * If exactly one applicable estimate line is found, use its cost code on the Line Item
			 */
		if (iCostSelect == 1) {
			docItem.replaceItemValue("CostPhase", sCostPhase);
			docItem.replaceItemValue("CostCode", sCostCode);
			docItem.replaceItemValue("CostType", sCostType);
			docItem.replaceItemValue("CostDesc", sCostDesc);
			docItem.replaceItemValue("CostQty", Integer.valueOf(100));
			docItem.replaceItemValue("CostUnit", "LS");
			bSuccess = true;
		} else
			bSuccess = false;

		return bSuccess;
	}

	public static OwnerContract createOwnerContract(ProjectPhase phase) {
		return createOwnerContractDocument(phase);
	}

	public static void setApprovers(Document document) {
		setApproversDocument(document);
	}

	public static boolean validateCCRItem(Document document) {
		return false;
	}

	public static boolean unSubmit(Document document) {
		document.replaceItemValue("Status", "Draft");
		document.replaceItemValue("ApproveLevel", "");
		document.replaceItemValue("Approvers", "");
		document.replaceItemValue("ApprovedBy", "");
		document.replaceItemValue("ApprovedOn", "");
		document.replaceItemValue("Notify", "");
		document.replaceItemValue("NotifySent", "N");
		document.replaceItemValue("UploadFlag", Integer.valueOf(0));
		if (("VendorContract".equals(document.getItemValueString("Form"))) || ("OwnerContract".equals(document.getItemValueString("Form")))) {
			clearSignatureFields(document);
			if ("VendorContract".equals(document.getItemValueString("Form")))
				document.replaceItemValue("VendorSOVStatus", "");
		}
		ActionFields actionFields = setActionRequiredDocument(document);
		actionFields.setDate(new Date());
		actionFields.writeToDocument(document);
		return true;
	}

	public static boolean updateContractPaymentTotalsDocument(VendorContract contract) {
		BigDecimal cPayItemAmt = BigDecimal.ZERO;
		BigDecimal cPaymentAmt = BigDecimal.ZERO;
		int iCount = 0;
		final View view = DbKey.CONTRACT.getView("(VendorPayItemsForVendorParentDocId)");
		view.refresh();
		ViewNavigator nav = view.createViewNavFromCategory(contract.getDocId());
		nav.setCacheGuidance(400);
		if (nav.getCount() > 0) {
			for (final ViewEntry entry : nav) {
				if (entry.isDocument()) {
					@Nullable
					Double payItemAmt = entry.getColumnValue("VendorPayItemAmt", Double.class);
					cPayItemAmt = (payItemAmt == null) ? BigDecimal.ZERO : BigDecimal.valueOf(payItemAmt.doubleValue());
					cPaymentAmt = cPaymentAmt.add(cPayItemAmt);
					iCount++;
				}
			}
		}

		contract.setVendorPaymentCnt(iCount);
		contract.setVendorPaymentAmt(cPaymentAmt.doubleValue());
		if (contract.saveDocument()) {
			ActionFields actionFields = contract.getActionFields();
			actionFields.writeToDocument(contract.getDocumentNonnull());
		}

		return true;
	}

	public static boolean validateVendorPaySub(Document document) {
		return false;
	}

	public static boolean updateOwnerContractChgOrderTotals(Document document, String parentDocID) {
		BigDecimal cAmount = BigDecimal.ZERO;
		String sView;
		View view;
		ViewNavigator nav;
		sView = "(OwnerChgOrdersForOwnerContractDocID)";
		view = EndeavourUtil.getView(document, sView);
		nav = view.createViewNavFromCategory(parentDocID);
		if (nav.getCount() > 0) {
			int iOwnerContractAmt = CMSCommonRoutines.getViewColumnNo(view, "OwnerContractAmt");
			for (final ViewEntry entry : nav)
				cAmount = cAmount.add(EndeavourUtil.getCurrency(entry.getColumnValues().get(iOwnerContractAmt)));
		}

		final Document docParent = DbKey.CONTRACT.getDocumentByDocID(EndeavourUtil.assertNotEmpty(parentDocID, String.class, "parentDocID"));
		EndeavourUtil.writeToDocument(docParent, "OwnerChgOrderAmt", cAmount);
		EndeavourUtil.writeToDocument(docParent, "OwnerRevisedAmt", EndeavourUtil.getCurrency(Double.valueOf(docParent.getItemValueDouble("OwnerContractAmt"))).add(cAmount));
		docParent.save(true, false);
		return true;
	}

	public static void RefreshCostStatus(final Document document) {
		BigDecimal cOriginalAmt = BigDecimal.ZERO;
		BigDecimal cOwnerChangeAmt = BigDecimal.ZERO;
		BigDecimal cInternalChangeAmt = BigDecimal.ZERO;
		BigDecimal cBuyoutAmt = BigDecimal.ZERO;
		BigDecimal cChangeAmt = BigDecimal.ZERO;
		BigDecimal cCurrentAmt = BigDecimal.ZERO;
		BigDecimal cNewAmt = BigDecimal.ZERO;
		BigDecimal cWillChangeAmt = BigDecimal.ZERO;
		BigDecimal cPendingAmt = BigDecimal.ZERO;
		BigDecimal cRevisedAmt = BigDecimal.ZERO;
		BigDecimal cApprovedCommitAmt = BigDecimal.ZERO;
		BigDecimal cPendingCommitAmt = BigDecimal.ZERO;
		BigDecimal cCommittedAmt = BigDecimal.ZERO;
		BigDecimal cPaidAmt = BigDecimal.ZERO;
		BigDecimal cInvoicedAmt = BigDecimal.ZERO;
		BigDecimal cRemainingAmt = BigDecimal.ZERO;
		BigDecimal cBalanceAmt = BigDecimal.ZERO;

		final Database db = EndeavourUtil.assertNotEmpty(document.getParentDatabase(),
				Database.class, "getParentDatabase()");

		final String sViewBudget = "(CurrentBudgetForOwnerSummaryDocID)";
		final View viewBudget = EndeavourUtil.getView(db, sViewBudget);
		viewBudget.refresh();
		final ViewNavigator navBudget = viewBudget.createViewNavFromCategory(document
				.getItemValueString("OwnerSummaryDocID"));
		// With no budget rows for this owner summary there is nothing to refresh, so the other
		// views are never opened.
		if (navBudget.getCount() == 0) {
			return;
		}

		final String sViewChange = "(CostStatusLookup)";
		final View viewChange = EndeavourUtil.getView(db, sViewChange);
		viewChange.refresh();
		// Auto-update is switched off while status documents are saved in the loop, so the views
		// are not re-indexed mid-iteration. It is switched back on after the loop.
		viewChange.setAutoUpdate(false);

		final String sViewSection = "(SectionDescLookup)";
		final View viewSection = EndeavourUtil.getView(db, sViewSection);
		viewSection.refresh();
		viewSection.setAutoUpdate(false);

		final String sViewPhase = "(PhaseLookup)";
		final View viewPhase = DbKey.REF.getView(sViewPhase);
		viewPhase.refresh();
		viewPhase.setAutoUpdate(false);

		final String sViewEstimate = "(EstimatesForOwnerSummaryDocID-CostCode)";
		final View viewEstimate = EndeavourUtil.getView(db, sViewEstimate);
		viewEstimate.refresh();
		viewEstimate.setAutoUpdate(false);

		final String sViewActual = "(ActualCostsForProjectNo-CostCode)";
		final View viewActual = EndeavourUtil.getView(db, sViewActual);
		viewActual.refresh();
		viewActual.setAutoUpdate(false);

		for (final ViewEntry entryBudget : navBudget) {
			boolean bChanged = false;
			boolean bChangedActual = false;

			final String sCostCode = (String) entryBudget.getColumnValues().get(
					CMSCommonRoutines.getViewColumnNo(viewBudget, "Code"));
			final String sKeyChange = document
					.getItemValueString("OwnerSummaryDocID") + "-" + sCostCode;
			// Exact-match lookup on OwnerSummaryDocID-Code. A missing status document is created
			// and marked as changed, so it is always saved on this pass.
			Document docStatus = viewChange.getFirstDocumentByKey(sKeyChange, true);
			if (docStatus == null) {
				// The budget "Code" column is expected to hold phase-code-type joined by "-". A
				// code with fewer than three parts throws when the new status document is filled
				// in.
				final List<String> vCostCode = Arrays.asList(sCostCode.split("-"));
				docStatus = db.createDocument();
				docStatus.replaceItemValue("Form", "CostStatus");
				// DocID mirrors the new document's universal ID, so later lookups by DocID can
				// find it.
				docStatus.replaceItemValue("DocID", docStatus.getUniversalID());
				docStatus.replaceItemValue("Author", EndeavourUtil.getCommonName(RoutineContext.getUserName()));
				docStatus.replaceItemValue("Date", new Date());
				docStatus.replaceItemValue("ProjectDocID", document.getItemValueString("ProjectDocID"));
				CMSCommonRoutines.setProjectCommonFields(docStatus);
				ContractAccessRoutines.setReadersField(docStatus);
				docStatus.replaceItemValue("OwnerSummaryDocID", document.getItemValue("OwnerSummaryDocID"));
				docStatus.replaceItemValue("CostPhase", vCostCode.get(0));
				docStatus.replaceItemValue("CostCode", vCostCode.get(1));
				docStatus.replaceItemValue("CostType", vCostCode.get(2));
				docStatus.replaceItemValue("WillChangeAmt", 0);
				bChanged = true;
				bChangedActual = true;
			}
			final String sKeySection = docStatus.getItemValueString("ProjectNo") + "-"
					+ docStatus.getItemValueString("CostPhase");
			// A project-specific section name takes precedence over the reference phase table.
			// When neither has an entry, the phase name becomes "Unknown".
			final ViewEntry entrySection = viewSection.getFirstEntryByKey(sKeySection);
			if (entrySection == null) {
				final String sKeyPhase = docStatus.getItemValueString("CostPhase");
				final ViewEntry entryPhase = viewPhase.getFirstEntryByKey(sKeyPhase);
				if (entryPhase == null) {
					if (!("Unknown".equals(docStatus.getItemValueString("CostPhaseName")))) {
						docStatus.replaceItemValue("CostPhaseName", "Unknown");
						bChanged = true;
					}
				} else {
					if (!(docStatus.getItemValueString("CostPhaseName").equals(entryPhase
							.getColumnValues().get(1)))) {
						docStatus.replaceItemValue("CostPhaseName", entryPhase.getColumnValues()
								.get(1));
						bChanged = true;
					}
				}
			} else {
				if (!(docStatus.getItemValueString("CostPhaseName").equals(entrySection
						.getColumnValues().get(1)))) {
					docStatus.replaceItemValue("CostPhaseName", entrySection.getColumnValues()
							.get(1));
					bChanged = true;
				}
			}

			final String sKeyEstimate = document.getItemValueString("OwnerSummaryDocID") + "-"
					+ docStatus.getItemValueString("CostPhase") + "-"
					+ docStatus.getItemValueString("CostCode");
			// The estimate key uses the owner summary, phase and code, but not the cost type.
			// Without an estimate the description becomes "Unknown".
			final ViewEntry entryEstimate = viewEstimate.getFirstEntryByKey(sKeyEstimate);
			if (entryEstimate == null) {
				if (!("Unknown".equals(docStatus.getItemValueString("CostDesc")))) {
					docStatus.replaceItemValue("CostDesc", "Unknown");
					bChanged = true;
				}
			} else {
				if (!(docStatus.getItemValueString("CostDesc").equals(entryEstimate
						.getColumnValues().get(1)))) {
					docStatus.replaceItemValue("CostDesc", entryEstimate.getColumnValues().get(1));
					bChanged = true;
				}
			}

			cOriginalAmt = EndeavourUtil.getCurrency(entryBudget.getColumnValues().get(
					CMSCommonRoutines.getViewColumnNo(viewBudget, "Original")));
			cOwnerChangeAmt = EndeavourUtil.getCurrency(entryBudget.getColumnValues().get(
					CMSCommonRoutines.getViewColumnNo(viewBudget, "OwnerChange")));
			cInternalChangeAmt = EndeavourUtil.getCurrency(entryBudget.getColumnValues()
					.get(CMSCommonRoutines.getViewColumnNo(viewBudget, "InternalChange")));
			cChangeAmt = EndeavourUtil.getCurrency(entryBudget.getColumnValues().get(
					CMSCommonRoutines.getViewColumnNo(viewBudget, "Change")));
			cCurrentAmt = EndeavourUtil.getCurrency(entryBudget.getColumnValues().get(
					CMSCommonRoutines.getViewColumnNo(viewBudget, "Current")));
			cPendingAmt = EndeavourUtil.getCurrency(entryBudget.getColumnValues().get(
					CMSCommonRoutines.getViewColumnNo(viewBudget, "Pending")));
			cRevisedAmt = EndeavourUtil.getCurrency(entryBudget.getColumnValues().get(
					CMSCommonRoutines.getViewColumnNo(viewBudget, "Revised")));
			cApprovedCommitAmt = EndeavourUtil.getCurrency(entryBudget.getColumnValues().get(
					CMSCommonRoutines.getViewColumnNo(viewBudget, "ApprovedCommits")));
			cPendingCommitAmt = EndeavourUtil.getCurrency(entryBudget.getColumnValues().get(
					CMSCommonRoutines.getViewColumnNo(viewBudget, "PendingCommits")));
			cCommittedAmt = EndeavourUtil.getCurrency(entryBudget.getColumnValues().get(
					CMSCommonRoutines.getViewColumnNo(viewBudget, "Committed")));
			cPaidAmt = EndeavourUtil.getCurrency(entryBudget.getColumnValues().get(
					CMSCommonRoutines.getViewColumnNo(viewBudget, "Paid")));
			final UserProfile docUserProfile = new UserProfile(DbKey.CONTRACT);
			// The costing method decides whether invoiced and remaining commitments or a buyout
			// amount is tracked. A new profile is read for every budget row.
			if ("Cost Code".equals(docUserProfile.getItemValueString("CostingMethod"))) {
				cBuyoutAmt = EndeavourUtil.getCurrency(BigDecimal.ZERO);
				// With nothing committed, invoiced and remaining are both stored as zero, even if
				// the view shows invoices.
				if (EndeavourUtil.isZero(cCommittedAmt)) {
					cInvoicedAmt = EndeavourUtil.getCurrency(BigDecimal.ZERO);
					cRemainingAmt = EndeavourUtil.getCurrency(BigDecimal.ZERO);
				} else {
					cInvoicedAmt = EndeavourUtil.getCurrency(entryBudget.getColumnValues().get(
							CMSCommonRoutines.getViewColumnNo(viewBudget, "Invoiced")));
					// The remaining commitment cannot go below zero, and the invoiced figure is
					// capped at the committed figure. For example, committed 1,000 and invoiced
					// 1,200 give remaining -200, which is stored as invoiced 1,000 and remaining
					// 0.
					cRemainingAmt = cCommittedAmt.subtract(cInvoicedAmt);
					if (EndeavourUtil.isNegative(cRemainingAmt)) {
						cInvoicedAmt = cCommittedAmt;
						cRemainingAmt = EndeavourUtil.getCurrency(BigDecimal.ZERO);
					}
				}
			} else {
				// Under other costing methods, buyout is the part of the change not explained by
				// owner or internal changes. For example, change 500 minus owner 300 minus
				// internal 100 gives buyout 100. Invoiced and remaining are zero in this case.
				cBuyoutAmt = cChangeAmt.subtract(cOwnerChangeAmt).subtract(cInternalChangeAmt);
				cInvoicedAmt = EndeavourUtil.getCurrency(BigDecimal.ZERO);
				cRemainingAmt = EndeavourUtil.getCurrency(BigDecimal.ZERO);
			}
			// Balance is current minus paid minus remaining. For example, 10,000 - 3,000 - 2,000 =
			// 5,000. Under non-"Cost Code" methods the remaining part is always zero.
			cBalanceAmt = cCurrentAmt.subtract(cPaidAmt).subtract(cRemainingAmt);

			if (!(bChanged)) {
				// This chain stops at the first stored amount that differs from the budget row.
				// Each stored double goes through getCurrency, and compareTo ignores scale, so
				// 100.0 and 100.00 count as equal. If the status document is already marked
				// changed, the chain is skipped entirely.
				if ((EndeavourUtil.getCurrency(Double.valueOf(docStatus.getItemValueDouble("OriginalAmt"))))
						.compareTo(cOriginalAmt) != 0) {
					bChanged = true;
				} else {
					if ((EndeavourUtil.getCurrency(Double.valueOf(docStatus.getItemValueDouble("OwnerChangeAmt"))))
							.compareTo(cOwnerChangeAmt) != 0) {
						bChanged = true;
					} else {
						if ((EndeavourUtil.getCurrency(Double.valueOf(docStatus
								.getItemValueDouble("InternalChangeAmt")))).compareTo(cInternalChangeAmt) != 0) {
							bChanged = true;
						} else {
							if ((EndeavourUtil.getCurrency(Double.valueOf(docStatus.getItemValueDouble("BuyoutAmt"))))
									.compareTo(cBuyoutAmt) != 0) {
								bChanged = true;
							} else {
								if ((EndeavourUtil
										.getCurrency(Double.valueOf(docStatus.getItemValueDouble("ChangeAmt"))))
										.compareTo(cChangeAmt) != 0) {
									bChanged = true;
								} else {
									if ((EndeavourUtil.getCurrency(Double.valueOf(docStatus
											.getItemValueDouble("CurrentAmt")))).compareTo(cCurrentAmt) != 0) {
										bChanged = true;
									} else {
										if ((EndeavourUtil.getCurrency(Double.valueOf(docStatus
												.getItemValueDouble("PendingAmt")))).compareTo(cPendingAmt) != 0) {
											bChanged = true;
										} else {
											if ((EndeavourUtil.getCurrency(Double.valueOf(docStatus
													.getItemValueDouble("RevisedAmt")))).compareTo(cRevisedAmt) != 0) {
												bChanged = true;
											} else {
												if ((EndeavourUtil
														.getCurrency(Double.valueOf(docStatus
																.getItemValueDouble("ApprovedCommitAmt"))))
														.compareTo(cApprovedCommitAmt) != 0) {
													bChanged = true;
												} else {
													if ((EndeavourUtil
															.getCurrency(Double.valueOf(docStatus
																	.getItemValueDouble("PendingCommitAmt"))))
															.compareTo(cPendingCommitAmt) != 0) {
														bChanged = true;
													} else {
														if ((EndeavourUtil
																.getCurrency(Double.valueOf(docStatus
																		.getItemValueDouble("CommittedAmt"))))
																.compareTo(cCommittedAmt) != 0) {
															bChanged = true;
														} else {
															if ((EndeavourUtil
																	.getCurrency(Double.valueOf(docStatus
																			.getItemValueDouble("PaidAmt"))))
																	.compareTo(cPaidAmt) != 0) {
																// A change in PaidAmt also sets bChangedActual, so
																// CostDetail is looked up again below.
																bChanged = true;
																bChangedActual = true;
															} else {
																if ((EndeavourUtil
																		.getCurrency(Double.valueOf(docStatus
																				.getItemValueDouble("BalanceAmt"))))
																		.compareTo(cBalanceAmt) != 0) {
																	bChanged = true;
																} else {
																	if ((EndeavourUtil
																			.getCurrency(Double.valueOf(docStatus
																					.getItemValueDouble("InvoicedCommitAmt"))))
																			.compareTo(cInvoicedAmt) != 0) {
																		// A change in invoiced commitments also sets
																		// bChangedActual and refreshes CostDetail.
																		bChanged = true;
																		bChangedActual = true;
																	} else {
																		if ((EndeavourUtil
																				.getCurrency(Double.valueOf(docStatus
																						.getItemValueDouble("RemainingCommitAmt"))))
																				.compareTo(cRemainingAmt) != 0) {
																			bChanged = true;
																		} else {
																			// NewAmt is compared against CurrentAmt plus the
																			// WillChangeAmt already stored on the status
																			// document. WillChangeAmt is never taken from the
																			// budget view, so it carries over between refreshes.
																			if ((EndeavourUtil
																					.getCurrency(Double.valueOf(docStatus
																							.getItemValueDouble("NewAmt"))))
																					.compareTo(
																							cCurrentAmt
																									.add(EndeavourUtil
																											.getCurrency(Double.valueOf(docStatus
																													.getItemValueDouble("WillChangeAmt"))))) != 0) {
																				bChanged = true;
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			if (bChangedActual) {
				// The actual-cost key starts with the ProjectNo of the summary document, not the
				// status document.
				final String sKeyActual = document.getItemValueString("ProjectNo") + "-"
						+ docStatus.getItemValueString("CostPhase") + "-"
						+ docStatus.getItemValueString("CostCode") + "-"
						+ docStatus.getItemValueString("CostType");
				final ViewEntry entryActual = viewActual.getFirstEntryByKey(sKeyActual);
				if (entryActual == null) {
					if (!"".equals(docStatus.getItemValueString("CostDetail"))) {
						docStatus.replaceItemValue("CostDetail", "");
						bChanged = true;
					}
				} else {
					final Document docActual = entryActual.getDocument();
					// CostDetail is copied whenever an actual-cost entry exists, and the document
					// is marked changed even if the value is the same.
					docStatus.replaceItemValue("CostDetail", docActual.getItemValue("CostDetail"));
					bChanged = true;
				}
			}
			if (bChanged) {
				EndeavourUtil.writeToDocument(docStatus, "OriginalAmt", cOriginalAmt);
				EndeavourUtil.writeToDocument(docStatus, "OwnerChangeAmt", cOwnerChangeAmt);
				EndeavourUtil.writeToDocument(docStatus, "InternalChangeAmt", cInternalChangeAmt);
				EndeavourUtil.writeToDocument(docStatus, "BuyoutAmt", cBuyoutAmt);
				EndeavourUtil.writeToDocument(docStatus, "ChangeAmt", cChangeAmt);
				EndeavourUtil.writeToDocument(docStatus, "CurrentAmt", cCurrentAmt);
				EndeavourUtil.writeToDocument(docStatus, "PendingAmt", cPendingAmt);
				EndeavourUtil.writeToDocument(docStatus, "RevisedAmt", cRevisedAmt);
				EndeavourUtil.writeToDocument(docStatus, "ApprovedCommitAmt", cApprovedCommitAmt);
				EndeavourUtil.writeToDocument(docStatus, "PendingCommitAmt", cPendingCommitAmt);
				EndeavourUtil.writeToDocument(docStatus, "CommittedAmt", cCommittedAmt);
				EndeavourUtil.writeToDocument(docStatus, "InvoicedCommitAmt", cInvoicedAmt);
				EndeavourUtil.writeToDocument(docStatus, "RemainingCommitAmt", cRemainingAmt);
				EndeavourUtil.writeToDocument(docStatus, "PaidAmt", cPaidAmt);
				EndeavourUtil.writeToDocument(docStatus, "BalanceAmt", cBalanceAmt);
				// WillChangeAmt is read back from the document and rounded before it is rewritten.
				// NewAmt and NewBalanceAmt are always derived from it. For example, current 10,000
				// plus will-change 500 gives new 10,500; with remaining 2,000 and paid 3,000,
				// NewBalanceAmt is 10,500 - 5,000 = 5,500.
				cWillChangeAmt = EndeavourUtil.getCurrency(docStatus
						.getItemValueDouble("WillChangeAmt"));
				cNewAmt = cCurrentAmt.add(cWillChangeAmt);
				EndeavourUtil.writeToDocument(docStatus, "NewAmt", cNewAmt);
				EndeavourUtil.writeToDocument(docStatus, "WillChangeAmt", cWillChangeAmt);
				EndeavourUtil.writeToDocument(docStatus, "NewBalanceAmt",
						(cNewAmt.subtract((cRemainingAmt).add(cPaidAmt))));
				// The save is forced and does not create a response document if the document was
				// edited elsewhere.
				docStatus.save(true, false);
			}
		}
		viewBudget.setAutoUpdate(true);
		viewChange.setAutoUpdate(true);
		viewPhase.setAutoUpdate(true);
		viewEstimate.setAutoUpdate(true);
		viewActual.setAutoUpdate(true);
		return;
	}

	// Dependent documents are voided rather than deleted. The previous form is kept in OldForm,
	// and the deletion time, user and reason are recorded.
	@SuppressWarnings("null")
	public static void removeDependentDocuments(final Document document, final String viewname, final String docID) {
		final View view = EndeavourUtil.getView(document, viewname);
		if (view != null) {
			ViewNavigator nav = view.createViewNavFromCategory(docID);
			for (final ViewEntry entry : nav) {
				Document doc = entry.getDocument();
				doc.replaceItemValue("OldForm", doc.getItemValue("Form"));
				doc.replaceItemValue("Form", "Void");
				doc.replaceItemValue("DeletedTime", new Date());
				doc.replaceItemValue("DeletedBy", RoutineContext.getUserName());
				doc.replaceItemValue("DeletedReason", "User request");
				doc.save(true, false);
			}
		}
	}

	// Returns true only when the totals were updated and the contract then saved successfully.
	public static boolean updateVendorContractChgOrderTotals(final String parentDocId) {
		boolean bSuccess = false;
		Document docParent = DbKey.CONTRACT.getDocumentByDocID(parentDocId);
		final VendorContract contract = new VendorContract();
		contract.reloadDocument(docParent);
		if (updateContractChgOrderTotalsDocument(contract)) {
			bSuccess = contract.saveDocument();
		}
		return bSuccess;
	}

	/**
	 * Publishes a Vendor Contract when auto-publish is set for its contract type, it has no
	 * attachments and its scheduled task is 0
	 *
	 * @param document
	 *            contract to auto-publish
	 */
	public static void autoPublish(VendorContract document) {
		// Each contract kind and change-order combination has its own reference switch. An unset
		// switch counts as false.
		boolean autoPublish = false;
		if (document.isSubContract()) {
			if (document.isChangeOrder()){
				autoPublish = ReferenceKeys.AutoPublishSubChgOrder.yes().orElse(false);
			} else{
				autoPublish = ReferenceKeys.AutoPublishSubcontract.yes().orElse(false);
			}
		} else if (document.isPurContract()) {
			if (document.isChangeOrder()){
				autoPublish = ReferenceKeys.AutoPublishPurChgOrder.yes().orElse(false);
			} else{
				autoPublish = ReferenceKeys.AutoPublishPurcontract.yes().orElse(false);
			}
		} else{
			// Contracts that are neither subcontracts nor purchase contracts are never
			// auto-published.
			return;
		}

		if (autoPublish && EndeavourStrings.isEmpty(document.geteAttached()) && document.getScheduledTask012() == 0) {
			publishReady(document);
		}
	}

	// Builds the parameter key "<kind>Approval" and falls back to "ContractApproval" when the
	// first level read is empty. The map is filled only when levels are found. For example, a
	// Subcontract with VendorChgOrderNo "01" uses "SubChgOrderApproval". An owner contract
	// numbered "000" uses "OwnContractApproval".
	public static boolean getLevels(final Document document, final EnumMap<CMSApprovalRoutines.ParamKey, Object> map) {
		boolean bSuccess = false;
		String sDefaultKey = "ContractApproval";
		final String sForm = document.getItemValueString("Form").toLowerCase();
		String sKey;
		if ("ownercontract".equals(sForm)) {
			if ("000".equals(document.getItemValueString("OwnerContractNo"))) {
				sKey = "OwnContract";
			} else {
				sKey = "OwnChgOrder";
			}
		} else if ("vendorcontract".equals(sForm)) {
			if ("Subcontract".equals(document.getItemValueString("VendorContractType"))) {
				if ("00".equals(document.getItemValueString("VendorChgOrderNo"))) {
					sKey = "SubContract";
				} else {
					sKey = "SubChgOrder";
				}
			} else if ("Purchase Contract".equals(document.getItemValueString("VendorContractType"))) {
				if ("00".equals(document.getItemValueString("VendorChgOrderNo"))) {
					sKey = "PurContract";
				} else {
					sKey = "PurChgOrder";
				}
			} else {
				sKey = "Contract";
			}
		} else {
			// Other forms use their lowercased form name as the key prefix.
			sKey = sForm;
		}
		sKey += "Approval";
		String[] sApprovalLevels = CMSApplication.getCMSApplication().readParmArray(sKey);
		// The first element is read, so readParmArray must return at least one entry, with ""
		// meaning unset.
		if ("".equals(sApprovalLevels[0]) && !("".equals(sDefaultKey))) {
			sKey = sDefaultKey;
			sApprovalLevels = CMSApplication.getCMSApplication().readParmArray(sKey);
		}
		if ("".equals(sApprovalLevels[0])) {
			bSuccess = false;
		} else {
			bSuccess = true;
			map.put(CMSApprovalRoutines.ParamKey.APPROVALKEY, sKey);
			map.put(CMSApprovalRoutines.ParamKey.APPROVALLEVELS, sApprovalLevels);
		}
		return bSuccess;
	}
	
	public static void setWorktypeFields(Document docNew, String key, Vector<String> vCategory) {
		/* Defaults */
		
		String sTrade = null;
		String sWorktypeDocID = null;
		String sWorktypeCode = null;
		
		View viewCategory = DbKey.REF.getView("(Categories)"); //Find the Trade
		
		ViewEntry entry = viewCategory.getFirstEntryByKey(
				vCategory.elementAt(0).substring(0,
				vCategory.elementAt(0).indexOf(" ")), true);
		
		if(entry != null){
			int iTrade = CMSCommonRoutines.getViewColumnNo(viewCategory, "Trade");
			sTrade = (String) entry.getColumnValues().get(iTrade);
			
			if ( ! "".equals(sTrade)) { //Find the Worktype
				View viewWorktype = docNew.getParentDatabase().getView("(Worktypes)");
				ViewNavigator nav = viewWorktype.createViewNavFromCategory(sTrade);
				if (nav.getCount() > 0) {
					
					int iWorktypeCode = CMSCommonRoutines.getViewColumnNo(viewWorktype, "WorktypeCode");
					int iWorktypeDocID = CMSCommonRoutines.getViewColumnNo(viewWorktype, "DocID");
					
					entry = nav.getFirstDocument();
					sWorktypeCode = (String) entry.getColumnValues().get(iWorktypeCode);
					sWorktypeDocID = (String) entry.getColumnValues().get(iWorktypeDocID);
				
				}
			}
		}
		
		docNew.replaceItemValue("PCCQuoteName", vCategory.elementAt(0).substring(
				vCategory.elementAt(0).indexOf(" ") + 1).trim());
		docNew.replaceItemValue("PCCQuoteWorktype", sTrade);
		docNew.replaceItemValue("PCCQuoteWorktypeDocID",sWorktypeDocID);
		docNew.replaceItemValue("VendorContractSection",sWorktypeCode);
		
		
	}
	
	public static ActionFields setActionApprovedVendorContract(Document doc) {

		ActionFields actionFields = new ActionFields();

		String sType = null;
		
		String projectNo = doc.getItemValueString("ProjectNo");

		if ("Subcontract".equals(doc.getItemValueString("VendorContractType"))) {
			String sovStatusText = doc.getItemValueString("VendorSOVStatus");
			if (sovStatusText == null) {
				sovStatusText = "Draft";
			}
			char sovStatusChar = CMSFieldRoutines.firstLetter(sovStatusText, '\u0000');
			switch(sovStatusChar){
			case '\u0000': // just left the status blank!
			case 'D':
			case 'R':
			case 'P':
				actionFields.setActionRequired(true);
				switch(sovStatusChar){
				case '\u0000':
				case 'R':
					actionFields.setType("Awaiting SOV Submission");
					break;
				case 'P':
					actionFields.setType("Awaiting SOV Acceptance");
					break;
				default:
					if (doc.getItemValueDouble("VendorPaymentCnt") == 0) {
						actionFields.setType("Awaiting SOV Submission");
					} else {
						if (! EndeavourUtil.getCurrency(BigDecimal.valueOf(doc.getItemValueDouble("VendorPaymentAmt")))
								.equals(EndeavourUtil.getCurrency(BigDecimal.valueOf(doc.getItemValueDouble("VendorContractAmt"))))){
							actionFields.setType("Awaiting SOV Submission");
						} else {
							actionFields.setType("Awaiting SOV Acceptance");
						}
					}
					break;
				}
				switch(sovStatusChar){
				case '\u0000':
					actionFields.setStatus("Draft SOV");
					break;
				case 'D':
					actionFields.setStatus(NullUtil.stringBuilder(sovStatusText).append(" SOV").toString());
					break;
				default:
					actionFields.setStatus(sovStatusText);
					break;
				}

				if ( EndeavourStrings.isNotEmpty(projectNo)) {

					String sovKey = new StringBuilder("SOVAccept").append(sovStatusText).toString();
					List<String> responsibleList = References.getReferences()
							.getReferenceAsList(DbKey.CONTRACT,sovKey);

					if ( responsibleList == null
					|| responsibleList.isEmpty()
					|| "".equals(responsibleList.get(0))) {
						responsibleList = Arrays.asList("ProjectManager");
					}

					ApproverList nameList = ApproverList.parseNames(doc,
							"ScheduleOfValues",
							responsibleList);

					actionFields.setResponsible(nameList.getNamesForLevels(Arrays.asList("ScheduleOfValues")));
				} else {
					actionFields.setResponsible(Arrays.asList("ProjectManager"));
				}
				break;
			default:
				actionFields.setActionRequired(false);
			}

		} else {
			actionFields.setActionRequired(false);
		}

		if (! actionFields.isActionRequired()) {
			String eAttached = doc.getItemValueString("eAttached");
			if (null != eAttached && eAttached.startsWith("External")) {
				if (EndeavourDominoUtil.hasItem(doc, "ActionResponsible")) {
					doc.removeItem("ActionResponsible");
				}
				String sKey;
				String sActionStatus;
				String sActionType;
				if ("ExternalSigned".equals(eAttached)) {
					sKey = "eSign-";
					sActionStatus = "eSigned";
					sActionType = "Awaiting Signature";
				} else {
					sKey = "eReturn-";
					sActionStatus = "eReturned";
					sActionType = "Awaiting Review";
				}
				if ('S' == CMSFieldRoutines.firstLetter(doc.getItemValueString("VendorContractType"), 'P')) {
					sType = "Sub";
				} else {
					sType = "Pur";
				}
				if ("00".equals(doc.getItemValueString("VendorChgOrderNo"))) {
					sType = sType + "Contract";
				} else {
					sType = sType + "ChgOrder";
				}

				UserProfile docUserProfile = new UserProfile(DbKey.CONTRACT);
				sKey = sKey + sType;
				List<String> vExternalRoles = docUserProfile.getItemValues(sKey, String.class);

				if ( vExternalRoles != null
				&& ! vExternalRoles.isEmpty()
				&& ! "".equals(vExternalRoles.get(0))) {
					actionFields.setActionRequired(true);
					ApproverList nameList = ApproverList.parseNames(doc, "External", vExternalRoles);
					actionFields.setResponsible(nameList.getNamesForLevels(Arrays.asList("External")));
					actionFields.setStatus(sActionStatus);
					actionFields.setType(sActionType);
				}
			}
		}

		return actionFields;

	}
	
	public static boolean updateOwnerContractTotals(Document document, String parentDocID) {
		
		boolean bSuccess = false;
		
		Document docParent = DbKey.CONTRACT.getDocumentByDocIDNullable(EndeavourUtil.assertNotEmpty(parentDocID, String.class, "parentDocID"));
		
		if (docParent == null) {
			//No parent contract to update
			bSuccess = true;
		} else if (updateOwnerContractTotalsDocument(docParent)) {

			docParent.save(true, false);
			
			bSuccess = true;
		}
		return bSuccess;
	}
	
	public static boolean eSignFromView(Document document) {
		return false;
	}
	
	public static boolean validateVendorItem(Document document) {
		return false;
	}
	
	public static boolean updateVendorContractTotals(String contractDocId) {
		/* Recalc the contract totals */
		
		boolean bSuccess = false;
		Document docParent = DbKey.CONTRACT.getDocumentByDocID(EndeavourUtil.assertNotEmpty(contractDocId, String.class,"contractDocId"));

		VendorContract contract = new VendorContract();
		contract.reloadDocument(docParent);

		if (updateVendorContractTotalsDocument(contract)) {
			contract.saveDocument();
			bSuccess = true;
		}
		return bSuccess;
	}
	
	public static boolean updateVendorContractPaymentTotals(String parentDocID) {
		/* 
		 * Recalc the Vendor Contract Payment Totals
		 */
		
		
		VendorContract contract;
		try {
			contract = CMSDocument.getByDocId(parentDocID, DbKey.CONTRACT, VendorContract.class);
		} catch (CMSDocumentException e) {
			EndeavourUtil.logException(e);
			throw new RuntimeException(e);
		}

		return updateContractPaymentTotalsDocument(contract);
	}


	public static boolean acceptSOV(VendorContract contract, String comments) {
		
		validateSoVCostCodes(contract);
		
		Document doc = contract.getDocumentNonnull();
		CMSApprovalRoutines.updateDocHistoryNew(doc,"Accept SOV", " ", comments);

		String sovStatus = contract.getSovStatus(); 
		if ( EndeavourStrings.isEmpty(sovStatus) || "Draft".equals(sovStatus)) {
			sovStatus = "Proposed";
		}

		UserProfile userProfile = new UserProfile(DbKey.CONTRACT);
		String sovAcceptPending = userProfile.getItemValueString("SOVAcceptPending");
		boolean useTwoStepApproval  = EndeavourStrings.isNotEmpty(sovAcceptPending);
		if ( "Proposed".equals(sovStatus) && useTwoStepApproval && ! contract.isChangeOrder()) {
			doc.replaceItemValue("VendorSOVStatus", "Pending");
		} else {
			doc.replaceItemValue("VendorSOVStatus", "Accepted");
			autoPost(doc);
			if (doc.getItemValueInteger("D002S001") == 1) {
				doc.replaceItemValue("D002S001", 0);
			}
		}

		ActionFields actionFields = setActionRequiredDocument(doc);
		actionFields.writeToDocument(doc);
		doc.save(true, true);

		if (contract.isChangeOrder() && contract.getApprovalStatus().getUploadFlag() == 1) {

			String vendorContractDocId = contract.getVendorContractDocId();
			if (vendorContractDocId != null && ! EndeavourStrings.isEmpty(vendorContractDocId)) {
				Document docParent = DbKey.CONTRACT.getDocumentByDocIDNullable(vendorContractDocId);
				if (docParent != null) {
					if (docParent.getItemValueDouble("PayAppPosted") == 2) {
						docParent.replaceItemValue("PayAppPosted", 1);
						docParent.save(true, false);
					}
				}
			}

		}
		
		updateChildSoVStatus(contract ,"Accepted");		
		
		return true;
		
	}
	
	public static boolean unApprove(Document document,
                                    @Nullable String sPriorApprovalStatus,
                                    @Nullable String sPriorApprovalLevel,
                                    @Nullable String @Nullable [] sPriorApprovalNames,
                                    @Nullable String @Nullable [] sPriorApprovalNotifyNames) {

		// Restore the prior approval state

		document.replaceItemValue("Status", sPriorApprovalStatus);
		document.replaceItemValue("ApproveLevel", sPriorApprovalLevel);	
		document.replaceItemValue("Approvers", sPriorApprovalNames);	
		document.replaceItemValue("ApprovedBy", "");	
		document.replaceItemValue("ApprovedOn", "");
		document.replaceItemValue("Notify", sPriorApprovalNotifyNames);
		document.replaceItemValue("NotifySent", "N");	
		document.replaceItemValue("UploadFlag", 0);

		if ("VendorContract".equals(document.getItemValueString("Form"))) {
	
			clearSignatureFields(document);			
	
			document.replaceItemValue("VendorSOVStatus","");
	
			document.replaceItemValue("D002S001",0);
			document.replaceItemValue("D002S003",0);
			document.replaceItemValue("D002S004",0);
			document.replaceItemValue("D002S008",0);
			document.replaceItemValue("D002S009", 0);
			document.replaceItemValue("D002S010", 0);
			document.replaceItemValue("D002S011", 0);
			document.replaceItemValue("D002S012", 0);
			document.replaceItemValue("D002S013", 0);
			
		} else if ("OwnerContract".equals(document.getItemValueString("Form"))) {
		
				clearSignatureFields(document);
		
		} else if ("CCR".equals(document.getItemValueString("Form"))) {

				document.replaceItemValue("CCROwnerStatus", "NA");
		}

		ActionFields actionFields = setActionRequiredDocument(document);
		actionFields.setDate(new Date());
		actionFields.writeToDocument(document);

	
		return true;

	}
	
	public static void createVendorItemEstimates(CMSDocument docItem) {
		/* Ensure that the vendor item update is committed
		 * and then create them.
		 */
		
		docItem.updateDocument();
		
		try {
			createVendorItemEstimates(
					EndeavourUtil.assertNotEmpty(docItem.getDocument(), docItem.getClass(), "document"));
		} finally {
			docItem.reloadDocument();
		}
	}	
	
	public static void createVendorItemEstimates(Document docItem) {
		/* For a Vendor Item tied to a single allowance cost code, add or
		 * update a system generated estimate item.
		 */
		
		Document docEstimate = null;
		
		String sCCRItemDocID = docItem.getItemValueString("CCRItemDocID");
		
		if ( "".equals(sCCRItemDocID)) {
			return;
		}
		
		View viewCode = docItem.getParentDatabase().getView("(CostCodesForCCRItemDocID)");
		DocumentCollection dcCode = viewCode.getAllDocumentsByKey(sCCRItemDocID + "Allowance", true);
				
		if( dcCode.getCount() == 1) {

			Document docCode = dcCode.getFirstDocument();

			View viewEstimate = EndeavourUtil.getView(docItem, "(VendorItemEstimatesForVendorItemDocID)");
			viewEstimate.refresh();
			
			DocumentCollection dcEstimate = viewEstimate.getAllDocumentsByKey(docItem.getItemValueString("DocID"), true);
			
			for (Document docEst : dcEstimate) {
				if (docEst.getItemValueString("CostPhase").equals(docCode.getItemValueString("CostPhase")) && 
						docEst.getItemValueString("CostCode").equals(docCode.getItemValueString("CostCode")) &&
						docEst.getItemValueString("CostType").equals(docCode.getItemValueString("CostType"))){
					docEstimate = docEst;
					break;
				}
			} 
			
			if(docEstimate == null) {

				docEstimate = docItem.getParentDatabase().createDocument();
				docEstimate.replaceItemValue("Form", "Estimate");
				docEstimate.replaceItemValue("EstimateType", "VendorItem");
				docEstimate.replaceItemValue("DocID", docEstimate.getUniversalID()); 
				docEstimate.replaceItemValue("Author", RoutineContext.getUserName());
				docEstimate.replaceItemValue("Date", new Date());
				
			} 

			initializeNewVendorItemEstimate(docEstimate, docItem);

			docEstimate.replaceItemValue("CostPhase", docCode.getItemValue("CostPhase"));
			docEstimate.replaceItemValue("CostCode", docCode.getItemValue("CostCode"));
			docEstimate.replaceItemValue("CostType", docCode.getItemValue("CostType"));
			docEstimate.replaceItemValue("CostDesc", docCode.getItemValue("CostDesc"));
			docEstimate.replaceItemValue("CostQty", docCode.getItemValue("CostQty"));
			docEstimate.replaceItemValue("CostUnit", docCode.getItemValue("CostUnit"));
			
			EndeavourUtil.writeToDocument(docEstimate, "CostAmt", 
					EndeavourUtil.getCurrency(Double.valueOf(docItem.getItemValueDouble("VendorItemAmt"))).negate());

			docEstimate.save(true, false);
			
			updateVendorItemCommitCodeEstimate(docItem);

		}

		updateCCRItemTotals(sCCRItemDocID);
		updateCCRTotals(EndeavourUtil.assertNotEmpty(docItem.getItemValueString("CCRDocID"), String.class, "docItem.CCRDocID"));
		
	}
	
	public static void updateDigitalSignDefault(Database database,
			String ownerSummaryDocID, String digitalSignDefault) {
		
		Document docContract = null;
		View view = EndeavourUtil.getView(database,"(VendorContractsForOwnerSummaryDocID)");
		ViewNavigator nav = view.createViewNavFromCategory(ownerSummaryDocID);
		
		for(ViewEntry entry : nav){
			docContract = entry.getDocument();
			if (! docContract.getItemValue("DigitalSignDefault").get(0).equals(digitalSignDefault)) {
				docContract.replaceItemValue("DigitalSignDefault", digitalSignDefault );
				docContract.save(true,false);
			}
		}
	}
	
	public static Document createCCR(final Document document, String type) {
		return EndeavourUtil.assertNotEmpty(createCCRDocument(document, type), Document.class, "createCCRDocument()");
	}
	
	public static boolean checkForRequiredFields(final Document document, String type, String action) {
		/* Check the required fields listed in the user profile
		 * for this type and action.
		 */
		
		UserProfile docUserProfile = new UserProfile(DbKey.CONTRACT);
		List<String> vRequired = docUserProfile.getItemValues(type + "-" + action + "Required", String.class);

		if ( ! "".equals(vRequired.get(0))){
			for (String sRequired : vRequired) {

				List<String> vRequiredField = Arrays.asList(sRequired.split("\\|"));
				String sFieldName = vRequiredField.get(0).trim();
				String sFieldAlias;
				if ( vRequiredField.size() > 1 ) {
					sFieldAlias = vRequiredField.get(1).trim();
				} else {
					sFieldAlias = sFieldName;
				}

				if ("".equals(document.getItemValueString(sFieldName))) {
					throw new IllegalArgumentException(sFieldAlias + " is required!!");
				}

				/*
				 * For a milestone the dates must also be present
				 */

				if("ScheduleType".equals(sFieldName)){

					for(String sScheduleType : NullUtil.getItemValues(document,"ScheduleType", String.class)){

						if("Milestones".equals(sScheduleType)){
							if("".equals(document.getItemValueString("ContractStartDate"))){
								throw new IllegalArgumentException("Contract start date is required!");	
							} else if("".equals(document.getItemValueString("ContractFinishDate"))){
								throw new IllegalArgumentException("Contract End date is required!");	
							}
						} else if("Duration".equals(sScheduleType)) {
							if ("".equals(document.getItemValueString("ContractDurationComment"))) {
								throw new IllegalArgumentException("Contract Duration Details are required!");
							}

						} else {
							if ("".equals(document.getItemValueString("ProductionSchedule"))){
								throw new IllegalArgumentException("Production Schedule is required!");
							}
						}
					}
				}

			}
		}

		if ("Subcontract".equals(type)
		||"SubChgOrder".equals(type)) {
			List<String> vChildRequired = docUserProfile.getItemValues("VendorItem-" + action + "Required", String.class);

			if ( ! "".equals(vChildRequired.get(0))){

				View viewChild = EndeavourUtil.getView(document,"(VendorItemsForVendorParentDocID)");
				ViewNavigator navChild = viewChild.createViewNavFromCategory(document.getItemValueString("DocID"));

				if (navChild.getCount() > 0) {

					for (ViewEntry entryChild : navChild){

						Document docChild = entryChild.getDocument();

						if (EndeavourUtil.isNotZero(Double.valueOf(docChild.getItemValueDouble("VendorItemAmt"))) ){
							// this vendor item has a non-zero total

							for (String sChildRequired : vChildRequired) {

								List<String> vChildRequiredField = Arrays.asList(sChildRequired.split("\\|"));
								String sChildFieldName = vChildRequiredField.get(0).trim();
								String sChildFieldAlias;
								if ( vChildRequiredField.size() > 1 ) {
									sChildFieldAlias = vChildRequiredField.get(1).trim();
								} else {
									sChildFieldAlias = sChildFieldName;
								}

								if ("".equals(docChild.getItemValueString(sChildFieldName))) {
									throw new IllegalArgumentException(sChildFieldAlias + " is required!!");
								}
							}
						}
					}
				}
			}
		}
		return true;
	}

	public static boolean rejectSOV(VendorContract contract, String comments) {

		Document doc = contract.getDocumentNonnull();
		CMSApprovalRoutines.updateDocHistoryNew(doc,"Reject SOV", " ", comments);
		
		String sRejectComment = (String) doc.getItemValue("ApproveComments").lastElement();
		doc.replaceItemValue("VendorSOVRejectComment", sRejectComment);
		doc.replaceItemValue("VendorSOVStatus","Draft");
		doc.replaceItemValue("UploadFlag",0);
		
		ActionFields actionFields = setActionRequiredDocument(doc);
		actionFields.writeToDocument(doc);
		doc.save(true, true);

		updateChildSoVStatus(contract ,"Rejected");
		
		return true;
	}
	
	public static boolean validateVendorJointCheck(Document document) {
		return false;
	}
	
	public static void removeSelected(Document document) {
	}
	
	public static OwnerContract createOwnerContractDocument(ProjectPhase phase) {
		
		ParentDocumentContext docList = new ParentDocumentContext();
		docList.addDocument(phase);
		
		OwnerContract contract = new OwnerContract();
		contract.createDocument(docList);
		
		return contract;
	}

    public static Document createEstimate(final Document document) {
        //Create new document with partial key
        final Document docNew=document.getParentDatabase().createDocument();
        docNew.replaceItemValue("Form","Estimate");
        // DocID is the document's own universal ID, and other documents use it as their link key.
        docNew.replaceItemValue("DocID",docNew.getUniversalID());
        docNew.replaceItemValue("Author",RoutineContext.getUserName());
        docNew.replaceItemValue("Date",new Date());
        docNew.replaceItemValue("ProjectDocID",document.getItemValue("ProjectDocID"));
        CMSCommonRoutines.setProjectCommonFields(docNew);
        ContractAccessRoutines.setReadersField(docNew);
        docNew.replaceItemValue("Comments","");
        // An empty rich text item is created up front so attachments have a field to go into.
        docNew.createRichTextItem("Attachments");
        //Set replication fields
        docNew.replaceItemValue("OwnerSummaryDocID",document.getItemValue("OwnerSummaryDocID"));
        docNew.replaceItemValue("OwnerPhaseNo",document.getItemValue("OwnerPhaseNo"));
        docNew.replaceItemValue("OwnerPhaseName",document.getItemValue("OwnerPhaseName"));
        docNew.replaceItemValue("OwnerPhaseDocID",document.getItemValue("OwnerPhaseDocID"));
        docNew.replaceItemValue("CCRDocID",document.getItemValue("CCRDocID"));
        docNew.replaceItemValue("CCRNo",document.getItemValue("CCRNo"));
        docNew.replaceItemValue("CCRName",document.getItemValue("CCRName"));
        docNew.replaceItemValue("CCRStatus",document.getItemValue("CCRStatus"));
        docNew.replaceItemValue("CCRType",document.getItemValue("CCRType"));
        docNew.replaceItemValue("CCROwnerApproval",document.getItemValue("CCROwnerApproval"));
        docNew.replaceItemValue("CCROwnerStatus",document.getItemValue("CCROwnerStatus"));
        // The estimate links back to its source item through the source's DocID, stored as
        // CCRItemDocID.
        docNew.replaceItemValue("CCRItemDocID",document.getItemValue("DocID"));
        docNew.replaceItemValue("CCRItemType",document.getItemValue("CCRItemType"));
        docNew.replaceItemValue("CCRItemNo",document.getItemValue("CCRItemNo"));
        docNew.replaceItemValue("CCRItemName",document.getItemValue("CCRItemName"));
        docNew.replaceItemValue("CCRItemSection",document.getItemValue("CCRItemSection"));
        docNew.replaceItemValue("CCRItemType",document.getItemValue("CCRItemType"));
        docNew.replaceItemValue("CCRItemTypeGroup",document.getItemValue("CCRItemTypeGroup"));
        // The new estimate defaults to 100 in the unit "LS", matching the fallback in
        // setExistingCostCode.
        docNew.replaceItemValue("CostQty",100L);
        docNew.replaceItemValue("CostUnit","LS");
        return docNew;
    }

    public static void useSelectedPCCQuotes(final List<String> quoteDocIdList) {
        if(quoteDocIdList!=null&&!quoteDocIdList.isEmpty()) {
            String pcoDocId=null;
            for(final String quoteDocId:quoteDocIdList) {
                // Null and empty IDs are skipped without failing the whole list.
                if(quoteDocId!=null&&EndeavourStrings.isNotEmpty(quoteDocId)) {
                    final Document quoteDoc=DbKey.CONTRACT.getDocumentByDocID(quoteDocId);
                    quoteDoc.replaceItemValue("PCCQuoteUse","Y");
                    quoteDoc.save(true,false);
                    // Each quote is saved as it is marked. Only the PCCDocID of the last non-empty
                    // ID is kept, so the quotes are assumed to belong to one change request.
                    pcoDocId=quoteDoc.getItemValueString("PCCDocID");
                }
            }
            //Recalculate the totals of the change request of the last marked quote
            if(pcoDocId!=null&&EndeavourStrings.isNotEmpty(pcoDocId)) {
                updatePCCTotals(pcoDocId);
            }
        }
    }

    public static void setApproversDocument(final Document document) {
        String sApprovalKey=null;
        String[] sApprovalLevels=null;
        final List<String> sApprovalNames=new ArrayList<>();
        final List<String> sApprovalNotifyNames=new ArrayList<>();
        boolean bFound=false;
        // The approver fields are only touched when the status starts with 'P'. An empty Status
        // has no first character, so charAt(0) throws instead of skipping.
        if(document.getItemValueString("Status").charAt(0)=='P') {
            final EnumMap<CMSApprovalRoutines.ParamKey,Object> map=new EnumMap<>(CMSApprovalRoutines.ParamKey.class);
            if(CMSApprovalRoutines.getApprovalLevels(document,map)) {
                sApprovalKey=(String) map.get(CMSApprovalRoutines.ParamKey.APPROVALKEY);
                String sApproveLevel=document.getItemValueString("ApproveLevel");
                sApprovalLevels=(String[]) map.get(CMSApprovalRoutines.ParamKey.APPROVALLEVELS);
                sApprovalLevels=Objects.requireNonNull(sApprovalLevels);
                for(final String sLevel:sApprovalLevels) {
                    if(sLevel.equals(sApproveLevel)) {
                        bFound=true;
                        break;
                    }
                }
                //Fall back to the first level when the current one is not among the approval levels
                if(!bFound) {
                    // This fallback reads the first element, so it relies on getApprovalLevels
                    // always supplying at least one level when it returns true.
                    sApproveLevel=sApprovalLevels[0];
                }
                final Document docProject=DbKey.PROJECT.getDocumentByDocID(EndeavourUtil.assertNotEmpty(document.getItemValueString("ProjectDocID"),String.class,"document.ProjectDocID"));
                CMSApprovalRoutines.getApproverNames(sApprovalKey,sApproveLevel,sApprovalNames,sApprovalNotifyNames,docProject);
                // Only the first approver name is checked. An empty list throws
                // IndexOutOfBoundsException here rather than the "No approvers" error.
                if("".equals(sApprovalNames.get(0))) {
                    throw new RuntimeException("No approvers found for "+sApproveLevel);
                }
                document.replaceItemValue("ApproveLevel",sApproveLevel);
                document.replaceItemValue("Approvers",sApprovalNames);
                document.replaceItemValue("Notify",sApprovalNotifyNames);
                final ActionFields actionFields=setActionRequiredDocument(document);
                actionFields.writeToDocument(document);
            } else {
                // When no approval levels apply, the approver fields are blanked so stale
                // approvers from an earlier level do not remain.
                document.replaceItemValue("ApproveLevel","");
                document.replaceItemValue("Approvers","");
                document.replaceItemValue("Notify","");
            }
        }
    }

    public static boolean setExistingCostCode(final Document document,final Document docCode) {
        document.replaceItemValue("CostPhase",docCode.getItemValue("CostPhase"));
        document.replaceItemValue("CostCode",docCode.getItemValue("CostCode"));
        document.replaceItemValue("CostType",docCode.getItemValue("CostType"));
        document.replaceItemValue("CostDesc",docCode.getItemValue("CostDesc"));
        //This is to change the default
        document.replaceItemValue("CostUnit","LS");
        final UserProfile docUserProfile=new UserProfile(DbKey.CONTRACT);
        // The quantity comes from the user profile item named after the unit, for example
        // "CostUnitQty-LS".
        document.replaceItemValue("CostQty",docUserProfile.getItemValueInteger("CostUnitQty-"+document.getItemValueString("CostUnit")));
        // A profile value of 0, which is also what a missing item reads as, falls back to 100.
        if(document.getItemValueInteger("CostQty")==0) {
            document.replaceItemValue("CostQty",100);
        }
        return true;
    }

    public static void updateSignedHistory(final VendorContract document) {
        final String signStatus=document.getDocSignStatus();
        if(EndeavourStrings.isEmpty(signStatus)) {
            return;
        }
        final List<String> vSignStatus=new ArrayList<>();
        final List<String> vUserName=new ArrayList<>();
        final List<String> vSignComment=new ArrayList<>();
        List<String> vSignedStatus=document.getSignedStatus();
        List<String> vSignedNames=document.getSignedNames();
        final List<String> vSignedDates=document.getSignedDates();
        List<String> vSignedComments=document.getSignedComments();
        vSignStatus.add(signStatus);
        vUserName.add(UserInfo.getUserInfo().getCommonName());
        // The timestamp uses month/day/year with a 12-hour clock and AM/PM, and the stored history
        // depends on this text format.
        final DateTimeFormatter dtf=DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm a");
        final String vTimestamp=dtf.format(LocalDateTime.now());
        final char cSignStatusCase=CMSFieldRoutines.firstLetter(signStatus,'I');
        switch(cSignStatusCase) {
            case 'I':
                vSignComment.add(" ");
                break;
            case 'O':
                // A ScheduledTask012 value of 0 or 1 records the send mode, and any higher value
                // records the attachment value.
                if(document.getScheduledTask012()<2) {
                    vSignComment.add(document.getSignModeSent());
                } else {
                    vSignComment.add(document.geteAttached());
                }
                break;
            case 'S':
                // When ScheduledTask012 is 0 the signature was not processed by the scheduled
                // task, so the comment is "Manually".
                if(document.getScheduledTask012()==0) {
                    vSignComment.add("Manually");
                } else {
                    vSignComment.add(document.geteAttached());
                }
                break;
            default:
                vSignComment.add("");
                break;
        }
        // Every switch branch adds exactly one entry, so index 0 always exists. A blank comment is
        // stored as a single space so the entry is never empty.
        if(vSignComment.isEmpty()||EndeavourStrings.isEmpty(vSignComment.get(0))) {
            vSignComment.set(0," ");
        }
        //Append to the existing history, or start a new one
        if(!vSignedStatus.isEmpty()&&!EndeavourStrings.isEmpty(vSignedStatus.get(0))) {
            vSignedStatus.addAll(vSignStatus);
            vSignedNames.addAll(vUserName);
            vSignedDates.add(vTimestamp);
            vSignedComments.addAll(vSignComment);
        } else {
            vSignedStatus=vSignStatus;
            vSignedNames=vUserName;
            vSignedDates.add(vTimestamp);
            vSignedComments=vSignComment;
        }
        document.setSignedStatus(vSignedStatus);
        document.setSignedNames(vSignedNames);
        document.setSignedDates(vSignedDates);
        document.setSignedComments(vSignedComments);
    }

    public static boolean updateDependentItemValueDoc(final Document document,final String sView,final String sForm,final String sField,final String sValue) {
        final String sKey=document.getItemValueString("DocID");
        final View view=DbKey.CONTRACT.getView(sView);
        final ViewNavigator nav=view.createViewNavFromCategory(sKey);
        for(final ViewEntry entry:nav) {
            final Document docDependent=entry.getDocument();
            //An empty form name matches every dependent document
            if(!"".equals(sForm)&&!docDependent.getItemValueString("Form").equals(sForm)) {
                continue;
            }
            docDependent.replaceItemValue(sField,sValue);
            // Each dependent is saved on its own as it is changed.
            docDependent.save(true,false);
        }
        return true;
    }

    public static void updatePrevailingWagesDefault(final Document document,final String sOwnerSummaryDocID,final String sPrevailingWagesDefault) {
        final View view=DbKey.CONTRACT.getView("(VendorContractsForOwnerSummaryDocID)");
        final ViewNavigator nav=view.createViewNavFromCategory(sOwnerSummaryDocID);
        ViewEntry entry=null;
        for(final Iterator<ViewEntry> iterator=nav.iterator();iterator.hasNext();) {
            entry=iterator.next();
            final Document docContract=entry.getDocument();
            // Only contracts with a blank PrevailingWages value get the default, and existing
            // choices are left unchanged.
            if("".equals(docContract.getItemValueString("PrevailingWages"))) {
                docContract.replaceItemValue("PrevailingWages",sPrevailingWagesDefault);
                docContract.save(true,false);
            }
        }
    }

    public static Document createVendorChgOrder(final Document document) {
        // Get next number
        final View view=EndeavourUtil.getView(document,"(VendorChgOrdersForVendorContractDocID)");
        String sChgOrderNo;
        //Existing change orders for this vendor contract
        final ViewEntryCollection vc=view.getAllEntriesByKey(document.getItemValueString("DocID"));
        if(vc.getCount()==0) {
            // With no existing change orders for this vendor contract, numbering starts at "01".
            sChgOrderNo="01";
        } else {
            final ViewEntry entry=vc.getLastEntry();
            // The next number is the value in column 2 of the last entry plus one, padded to two
            // digits. For example, 7 gives "08" and 12 gives "13". Only the last two digits are
            // kept, so 99 + 1 gives "00". The result depends on the view sorting so that the last
            // entry holds the highest number.
            sChgOrderNo=Integer.toString((Integer) entry.getColumnValues().get(2)+1);
            sChgOrderNo="00"+sChgOrderNo.trim();
            sChgOrderNo=sChgOrderNo.substring(sChgOrderNo.length()-2);
        }
        //Create new document with partial key
        final Document docNew=DbKey.CONTRACT.getDatabase().createDocument();
        docNew.replaceItemValue("Form","VendorContract");
        docNew.replaceItemValue("DocID",docNew.getUniversalID());
        docNew.replaceItemValue("Author",RoutineContext.getUserName());
        docNew.replaceItemValue("Date",new Date());
        // A new change order always starts in Draft whatever the status of its contract.
        docNew.replaceItemValue("Status","Draft");
        //Set replication fields
        docNew.replaceItemValue("OwnerSummaryDocID",document.getItemValue("OwnerSummaryDocID"));
        docNew.replaceItemValue("ProjectNo",document.getItemValue("ProjectNo"));
        docNew.replaceItemValue("ProjectDocID",document.getItemValue("ProjectDocID"));
        CMSCommonRoutines.setProjectCommonFields(docNew);
        ContractAccessRoutines.setReadersField(docNew);
        docNew.replaceItemValue("Comments","");
        docNew.createRichTextItem("Attachments");
        docNew.replaceItemValue("VendorContractDocID",document.getItemValue("DocID"));
        docNew.replaceItemValue("VendorContractType",document.getItemValue("VendorContractType"));
        docNew.replaceItemValue("VendorContractNo",document.getItemValue("VendorContractNo"));
        docNew.replaceItemValue("VendorContractName",document.getItemValue("VendorContractName"));
        docNew.replaceItemValue("VendorContractSection",document.getItemValue("VendorContractSection"));
        docNew.replaceItemValue("DigitalSign",document.getItemValue("DigitalSign"));
        docNew.replaceItemValue("DigitalSignDefault",document.getItemValue("DigitalSignDefault"));
        docNew.replaceItemValue("SignOption",document.getItemValue("SignOption"));
        docNew.replaceItemValue("VendorName",document.getItemValue("VendorName"));
        docNew.replaceItemValue("VendorDocID",document.getItemValue("VendorDocID"));
        docNew.replaceItemValue("VendorNo",document.getItemValue("VendorNo"));
        docNew.replaceItemValue("VendorChgOrderNo",sChgOrderNo);
        // These fields start at zero on a new change order so they are not carried over from the
        // contract.
        docNew.replaceItemValue("D002S001",0);
        docNew.replaceItemValue("D002S003",0);
        docNew.replaceItemValue("D002S004",0);
        docNew.replaceItemValue("D002S008",0);
        docNew.replaceItemValue("D002S009",0);
        docNew.replaceItemValue("D002S010",0);
        docNew.replaceItemValue("D002S011",0);
        docNew.replaceItemValue("D002S012",0);
        docNew.replaceItemValue("D002S013",0);
        return docNew;
    }

    public static void updateVendorItemCommitCodeEstimate(final CMSDocument docItem) {
        if(docItem.isSavedToDisk()) {
            // The wrapper is written to its backing document first so the estimate is built from
            // the current values.
            docItem.updateDocument();
            try {
                updateVendorItemCommitCodeEstimate(docItem.getDocumentNonnull());
            } finally {
                // The reload runs in finally so the wrapper picks up the saved state even when the
                // update throws.
                docItem.reloadDocument();
            }
        }
    }

    public static void updateVendorItemCommitCodeEstimate(final Document docItem) {
        Document docEstimate=null;
        final View viewEstimate=DbKey.CONTRACT.getView("(VendorItemEstimatesForVendorItemDocID)");
        // The view is refreshed so estimates saved earlier in the same request are found.
        viewEstimate.refresh();
        // An exact key match keeps the lookup from including item IDs that merely begin with this
        // DocID.
        final DocumentCollection dcEstimate=viewEstimate.getAllDocumentsByKey(docItem.getItemValueString("DocID"),true);
        for(final Document doc:dcEstimate) {
            //Find the estimate with the same cost phase, code and type as the item
            if(!doc.getItemValueString("CostPhase").equals(docItem.getItemValueString("CostPhase"))) {
                continue;
            }
            if(!doc.getItemValueString("CostCode").equals(docItem.getItemValueString("CostCode"))) {
                continue;
            }
            if(!doc.getItemValueString("CostType").equals(docItem.getItemValueString("CostType"))) {
                continue;
            }
            docEstimate=doc;
            break;
        }
        // When no estimate has the same cost phase, code and type, a new one is created. Otherwise
        // the matching estimate is overwritten in place.
        if(docEstimate==null) {
            docEstimate=docItem.getParentDatabase().createDocument();
            docEstimate.replaceItemValue("Form","Estimate");
            docEstimate.replaceItemValue("EstimateType","VendorItem");
            docEstimate.replaceItemValue("DocID",docEstimate.getUniversalID());
            docEstimate.replaceItemValue("Author",RoutineContext.getUserName());
            docEstimate.replaceItemValue("Date",new Date());
        }
        ContractRoutines.initializeNewVendorItemEstimate(docEstimate,docItem);
        docEstimate.replaceItemValue("CostPhase",docItem.getItemValue("CostPhase"));
        docEstimate.replaceItemValue("CostCode",docItem.getItemValue("CostCode"));
        docEstimate.replaceItemValue("CostType",docItem.getItemValue("CostType"));
        docEstimate.replaceItemValue("CostDesc",docItem.getItemValue("CostDesc"));
        docEstimate.replaceItemValue("CostQty",docItem.getItemValue("CostQty"));
        docEstimate.replaceItemValue("CostUnit",docItem.getItemValue("CostUnit"));
        docEstimate.replaceItemValue("CostAmt",docItem.getItemValue("VendorItemAmt"));
        docEstimate.save(true,false);
    }

    public static boolean updateCCRItemsAmt(final Document document,final String sCCRDocID) {
        boolean bSuccess=false;
        // An empty ID throws here before any lookup, while an ID that matches no document counts
        // as success.
        final Document docCCR=DbKey.CONTRACT.getDocumentByDocIDNullable(EndeavourUtil.assertNotEmpty(sCCRDocID,String.class,"sCCRDocID"));
        //A missing change request counts as success
        if(docCCR==null) {
            bSuccess=true;
        } else if(updateCCRItemsAmtDocument(docCCR)) {
            bSuccess=true;
        }
        return bSuccess;
    }

    public static boolean updateVendorPaySubTotals(final Document document,final String docID) {
        boolean bSuccess=false;
        final Document doc=DbKey.CONTRACT.getDocumentByDocIDNullable(EndeavourUtil.assertNotEmpty(docID,String.class,"docID"));
        if(doc==null) {
            // Unlike the change request routines, a pay document that is not found is an error.
            throw new IllegalArgumentException("Document not found - "+docID);
        }
        if(updateVendorPaySubTotalsDocument(doc)) {
            // The document is saved only when its subtotals were updated successfully.
            doc.save(true,false);
            bSuccess=true;
        }
        return bSuccess;
    }

    public static boolean updateCCRTotals(final String docID) {
        boolean bSuccess=false;
        final Document docCCR=DbKey.CONTRACT.getDocumentByDocIDNullable(EndeavourUtil.assertNotEmpty(docID,String.class,"docID"));
        //A missing change request counts as success
        if(docCCR==null) {
            bSuccess=true;
        } else if(updateCCRTotalsDocument(docCCR)) {
            // The change request is saved only when its totals were recalculated successfully.
            docCCR.save(true,false);
            bSuccess=true;
        }
        return bSuccess;
    }

    public static boolean formatCCR(final Document document) {
        document.replaceItemValue("CCRName",CMSFieldRoutines.pCaseCaps(document.getItemValueString("CCRName")));
        // The first character is upper-cased, so "abc" becomes "Abc". An empty CCRDesc makes
        // substring(0,1) throw.
        document.replaceItemValue("CCRDesc",document.getItemValueString("CCRDesc").substring(0,1).toUpperCase()+document.getItemValueString("CCRDesc").substring(1));
        return true;
    }

    public static boolean validateEstimate(final Document doc) {
        return false;
    }

    public static void addQuoteInvitations(final Document doc) {}

    public static boolean draft(final Document document) {
        document.replaceItemValue("Status","Draft");
        document.replaceItemValue("ApproveLevel","");
        document.replaceItemValue("Approvers","");
        document.replaceItemValue("ApprovedBy","");
        document.replaceItemValue("ApprovedOn","");
        document.replaceItemValue("Notify","");
        // NotifySent is reset so notifications go out again when the document is resubmitted.
        document.replaceItemValue("NotifySent","N");
        document.replaceItemValue("UploadFlag",0);
        // Signature fields exist only on vendor and owner contracts, so they are cleared only for
        // those forms.
        if("VendorContract".equals(document.getItemValueString("Form"))||"OwnerContract".equals(document.getItemValueString("Form"))) {
            ContractRoutines.clearSignatureFields(document);
            if("VendorContract".equals(document.getItemValueString("Form"))) {
                document.replaceItemValue("VendorSOVStatus","");
                ContractRoutines.updateDependentItemValue(
                        document,
                        "(DocumentsForVendorParentDocID)",
                        "VendorPayItem",
                        "VendorSOVStatus",
                        "");
                // The empty form name stamps the contract status onto every dependent, whatever
                // its form.
                ContractRoutines.updateDependentItemValue(
                        document,
                        "(DocumentsForVendorParentDocID)",
                        "",
                        "VendorContractStatus",
                        EndeavourUtil.assertNotEmpty(document.getItemValueString("Status"),String.class,"document.Status"));
            }
        }
        final ActionFields actionFields=setActionRequiredDocument(document);
        // The action date is set to the moment the document returns to draft.
        actionFields.setDate(new Date());
        actionFields.writeToDocument(document);
        return true;
    }

    public static boolean updateDependentStampAllDoc(final Document document,final String sView,final String sField,final String sValue) {
        final String sKey=document.getItemValueString("DocID");
        final View view=EndeavourUtil.getView(document,sView);
        final DocumentCollection dc=view.getAllDocumentsByKey(sKey,true);
        // stampAll is only called when at least one document matches the key.
        if(dc.getCount()>0) {
            dc.stampAll(sField,sValue);
        }
        return true;
    }

    public static boolean updateOwnerContractTotalsDocument(final Document docParent) {
        BigDecimal cContractAmt=BigDecimal.ZERO;
        BigDecimal cEstimateAmt=BigDecimal.ZERO;
        BigDecimal cCommittedAmt=BigDecimal.ZERO;
        final String sView="(CCRsForOwnerContractDocID)";
        final View view=EndeavourUtil.getView(docParent,sView);
        // The view is refreshed so totals include change requests saved in this request.
        view.refresh();
        final ViewNavigator nav=view.createViewNavFromCategory(docParent.getItemValueString("DocID"));
        // Only the first entry of the category is read, so the view must supply the category
        // totals there. With no entries all amounts stay zero. A missing column value is read as
        // 0.
        if(nav.getCount()>0) {
            final ViewEntry entry=Objects.requireNonNull(nav.getFirst());
            cContractAmt=EndeavourUtil.getCurrency(
                    BigDecimal.valueOf(ViewEntryReader.getColumnValueNonNull(entry,"CCRAmt",Double.class,0d).doubleValue()));
            cEstimateAmt=EndeavourUtil.getCurrency(
                    BigDecimal.valueOf(ViewEntryReader.getColumnValueNonNull(entry,"CCREstimateAmt",Double.class,0d).doubleValue()));
            cCommittedAmt=EndeavourUtil.getCurrency(
                    BigDecimal.valueOf(ViewEntryReader.getColumnValueNonNull(entry,"CCRCommittedAmt",Double.class,0d).doubleValue()));
        }
        docParent.replaceItemValue("OwnerContractAmt",cContractAmt);
        docParent.replaceItemValue("OwnerContractEstimateAmt",cEstimateAmt);
        docParent.replaceItemValue("OwnerContractCommittedAmt",cCommittedAmt);
        // Net is contract minus estimate. For example, 1000.00 - 750.00 gives 250.00.
        docParent.replaceItemValue("OwnerContractNetAmt",cContractAmt.subtract(cEstimateAmt));
        return true;
    }


	/**
	* Helper method to create a new CCRItem document
	* @param document Document - the CCR parent document
	* @return Document - the new CCRItem document
	*/
	public static Document createCCRItem(final Document document) {

		final View view = EndeavourUtil.getView(document, "(CCRItemsForCCRDocIDByCCRItemNo)");
		final ViewEntryCollection vc = view.getAllEntriesByKey(document.getItemValueString("DocID"), true);

		String sCCRItemNo;
		if (vc.getCount() == 0) {
			sCCRItemNo = "001";
		} else {
			final ViewEntry entry = vc.getLastEntry();
			final int iCCRItemNo = CMSCommonRoutines.getViewColumnNo(view, "CCRItemNo");
			sCCRItemNo = "000" + (new BigDecimal(String.valueOf(entry.getColumnValues().get(iCCRItemNo)).trim()).intValue() + 1);
			// Keeps only the last three characters, so the number is zero-padded to three digits;
			// a column value of 7 gives "0008" and then "008". The new item takes the number after
			// the last item's number.
			sCCRItemNo = sCCRItemNo.substring(sCCRItemNo.length() - 3);
		}

		// The new document is returned unsaved; the caller must save it.
		final Document docNew = document.getParentDatabase().createDocument();
		docNew.replaceItemValue("Form", "CCRItem");
		// DocID is set to the new document's universal ID, so it can be looked up by DocID like
		// other contract documents.
		docNew.replaceItemValue("DocID", docNew.getUniversalID());
		docNew.replaceItemValue("Author", RoutineContext.getUserName());
		docNew.replaceItemValue("Date", new Date());
		docNew.replaceItemValue("ProjectDocID", document.getItemValue("ProjectDocID"));
		CMSCommonRoutines.setProjectCommonFields(docNew);
		ContractAccessRoutines.setReadersField(docNew);
		docNew.replaceItemValue("Comments", "");
		docNew.createRichTextItem("Attachments");

		docNew.replaceItemValue("OwnerSummaryDocID", document.getItemValue("OwnerSummaryDocID"));
		docNew.replaceItemValue("OwnerPhaseNo", document.getItemValue("OwnerPhaseNo"));
		docNew.replaceItemValue("OwnerPhaseName", document.getItemValue("OwnerPhaseName"));
		docNew.replaceItemValue("OwnerPhaseDocID", document.getItemValue("OwnerPhaseDocID"));

		docNew.replaceItemValue("CCRNo", document.getItemValue("CCRNo"));
		docNew.replaceItemValue("CCRType", document.getItemValue("CCRType"));
		docNew.replaceItemValue("CCRName", document.getItemValue("CCRName"));
		docNew.replaceItemValue("CCRDocID", document.getItemValue("DocID"));
		docNew.replaceItemValue("CCRStatus", document.getItemValue("Status"));

		docNew.replaceItemValue("CCRItemNo", sCCRItemNo);
		docNew.replaceItemValue("CCRItemType", "Construction Item");
		docNew.replaceItemValue("CCRItemTypeOption", "Construction Item");

		docNew.replaceItemValue("CCRItemAmt", 0);
		docNew.replaceItemValue("CCRItemQuoteAmt", 0);
		docNew.replaceItemValue("CCRItemEstimateAmt", 0);

		return docNew;
	}

	/**
	 * Mark the selected PCC quotes as not used and update the PCC totals
	 *
	 * @param quoteDocIdList List - the DocIDs of the PCCQuote documents
	 */
	public static void doNotUseSelectedPCCQuotes(final List<String> quoteDocIdList) {
		if (quoteDocIdList != null && !quoteDocIdList.isEmpty()) {
			// Only the PCC of the last quote with a non-empty ID is retotalled. This assumes all
			// listed quotes belong to the same PCC.
			String pcoDocId = null;
			for (final String quoteDocId : quoteDocIdList) {
				if (quoteDocId != null && EndeavourStrings.isNotEmpty(quoteDocId)) {
					// Each quote is saved on its own as it is processed, so a failure midway
					// leaves the earlier quotes already marked "N".
					final Document quoteDoc = DbKey.CONTRACT.getDocumentByDocID(quoteDocId);
					quoteDoc.replaceItemValue("PCCQuoteUse", "N");
					quoteDoc.save(true, false);
					pcoDocId = quoteDoc.getItemValueString("PCCDocID");
				}
			}
			// totals are updated for the PCC of the last processed quote
			if (pcoDocId != null && EndeavourStrings.isNotEmpty(pcoDocId)) {
				updatePCCTotals(pcoDocId);
			}
			return;
		}
	}

	/**
	 * Submit an owner contract, requesting client approval or an account number when required
	 *
	 * @param document Document - the OwnerContract document
	 * @return boolean - true if successful
	 */
	public static boolean submitOwnerContract(final Document document) {
		boolean bFound = false;
		boolean bChanged = false;
		final Document docOrg = DbKey.ORG.getDocumentByDocID(EndeavourUtil.assertNotEmpty(document.getItemValueString("OwnerDocID"),
				String.class, "document.OwnerDocID"));
		final UserProfile docUserProfile = new UserProfile(DbKey.CONTRACT);
		// Both profile and org flags are read by their first character, so an empty value throws
		// StringIndexOutOfBoundsException. The check only applies to contract number "000".
		if (docUserProfile.getItemValueString("ClientApprovalRequired").charAt(0) == 'Y'
				&& "000".equals(document.getItemValueString("OwnerContractNo"))) {
			switch (docOrg.getItemValueString("ClientApproved").charAt(0)) {
				case 'Y':
					bFound = false;
					// customer numbers are "<CompanyNo>-<AccountNo>"
					for (final String sAccountNo : NullUtil.getItemValues(docOrg, "CustomerNumber", String.class)) {
						// Takes the text before the first "-" as the company number. A value with
						// no "-" makes indexOf return -1, and substring then throws.
						if (NullUtil.toString(sAccountNo).substring(0, NullUtil.toString(sAccountNo).indexOf("-"))
								.equals(document.getItemValueString("CompanyNo"))) {
							bFound = true;
							break;
						}
					}
					// The company has no customer number at this org yet. It is added to
					// ClientCompanyNumbersNeeded once; an existing entry is not appended again. If
					// account numbers are required, the contract is then routed to the account
					// number assigners.
					if (!bFound) {
						bFound = false;
						for (final String sCompanyNo : NullUtil.getItemValues(docOrg, "ClientCompanyNumbersNeeded",
								String.class)) {
							if (NullUtil.toString(sCompanyNo).equals(document.getItemValueString("CompanyNo"))) {
								bFound = true;
								break;
							}
						}
						if (!bFound) {
							final Item item = docOrg.getFirstItem("ClientCompanyNumbersNeeded");
							item.appendToTextList(document.getItemValueString("CompanyNo"));
							docOrg.save(true, false);
						}
						if (docUserProfile.getItemValueString("ClientAccountNoRequired").charAt(0) == 'Y') {
							document.replaceItemValue("Status", "Need Account No.");
							document.replaceItemValue("Approvers",
									docUserProfile.getItemValues("ClientAccountNoAssigners", String.class));
							bChanged = true;
						}
					}
					break;
				default:
					// ClientNeed set to -1 marks that client approval has already been requested
					// for this org. A second submit then leaves the contract's status and
					// approvers unchanged.
					if (docOrg.getItemValueInteger("ClientNeed") != -1) {
						docOrg.replaceItemValue("ClientNeed", -1);
						docOrg.save(true, false);
						document.replaceItemValue("Status", "Need Client Approval");
						document.replaceItemValue("Approvers",
								docUserProfile.getItemValues("ClientApprovers", String.class));
						bChanged = true;
					}
					break;
			}
			// Only when routing changed: the approval level is reset and the new approvers are
			// notified.
			if (bChanged) {
				document.replaceItemValue("ApproveLevel", "");
				document.replaceItemValue("Notify", document.getItemValue("Approvers"));
			}
		}
		// Always returns true; the outcome is shown only through the fields written to the
		// document.
		return true;
	}

	/**
	 * Update the vendor contract totals from its vendor items
	 *
	 * @param contract VendorContract - the vendor contract to update
	 * @return boolean - true if successful
	 */
	public static boolean updateVendorContractTotalsDocument(final VendorContract contract) {
		BigDecimal cItemAmt = BigDecimal.ZERO;
		BigDecimal cContractAmt = BigDecimal.ZERO;
		int lCount = 0;
		final String sView = "(VendorItemsForVendorParentDocID)";
		final View view = DbKey.CONTRACT.getView(sView);
		// The view is refreshed first so the totals include items saved just before this call.
		view.refresh();
		final ViewNavigator nav = view.createViewNavFromCategory(contract.getDocId());
		if (nav.getCount() > 0) {
			for (final ViewEntry entry : nav) {
				if (entry.isDocument()) {
					final double amt = ViewEntryReader.getColumnValueNonNull(entry, "ItemAmt", Double.class,
							Double.valueOf(0.0)).doubleValue();
					// Each amount goes through double before BigDecimal, so it is summed at its
					// double value. A missing ItemAmt counts as 0 but still adds to the item
					// count.
					cItemAmt = BigDecimal.valueOf(amt);
					cContractAmt = cContractAmt.add(cItemAmt);
					lCount++;
				}
			}
		}
		// Only the contract object is updated here; saving it is left to the caller.
		contract.setVendorItemCnt(lCount);
		contract.setContractAmount(cContractAmt.doubleValue());
		// Revised amount is contract plus change orders, rounded by getCurrency: 1000 + 250.5
		// gives 1250.50. The contract amount itself is stored unrounded.
		final BigDecimal revisedAmt = cContractAmt.add(BigDecimal.valueOf(contract.getChgOrderAmount()));
		contract.setRevisedAmount(EndeavourUtil.getCurrency(revisedAmt).doubleValue());
		return true;
	}

	/**
	 * Compute the net amount of a loaded CCRItem
	 *
	 * @param ccrItem CCRItem - the CCRItem to update
	 */
	public static void computeCCRItemNet(final CCRItem ccrItem) {
		if (ccrItem.isLoaded()) {
			// Net is item amount minus estimate: 500 - 320 gives 180. It is skipped when the item
			// is not loaded.
			final double netAmount = ccrItem.getItemAmount() - ccrItem.getEstimateAmount();
			ccrItem.setNetAmount(netAmount);
		}
	}

	/**
	* Helper method to create a new CCR document
	* @param document Document - the OwnerPhase parent document
	* @param sType - the CCR type to create
	* @return Document - the new CCR document
	*/
	public static Document createCCRDocument(final Document document, final String sType) {

		final View view = EndeavourUtil.getView(document, "(CCRsForOwnerPhaseDocID-Categorized)");
		final String sCategory = document.getItemValueString("DocID") + "-" + sType;
		final ViewNavigator nav = view.createViewNavFromCategory(sCategory);

		final String sCCRNo;
		// An empty category means this is the first CCR of its type for the owner phase. Owner
		// CCRs start at "0000", which becomes the "Original Budget" below, and other types start
		// at "0001".
		if (nav.getCount() == 0) {
			if ("Owner".equals(sType)) {
				sCCRNo = "0000";
			} else {
				sCCRNo = "0001";
			}
		} else {
			final ViewEntry entry = Objects.requireNonNull(nav.getLastDocument());
			// The last CCR number in the category plus one, padded to four digits: "0003" parses
			// to 3 and gives "0004". If the column is missing, the default "0" gives "0001". A
			// value that is not a decimal number throws NumberFormatException.
			final int ccrNo = Integer.parseInt(ViewEntryReader.getColumnValueNonNull(entry, "CCRNo", String.class, "0"), 10) + 1;
			sCCRNo = String.format("%04d", ccrNo);
		}

		final String sCCRName;
		if ("Owner".equals(sType)) {
			if ("0000".equals(sCCRNo)) {
				sCCRName = "Original Budget";
			} else {
				sCCRName = "Owner CCR " + sCCRNo;
			}
		} else {
			sCCRName = "Internal CCR " + sCCRNo;
		}

		final Document docNew = document.getParentDatabase().createDocument();
		docNew.replaceItemValue("Form", "CCR");
		docNew.replaceItemValue("DocID", docNew.getUniversalID());
		docNew.replaceItemValue("Author", RoutineContext.getUserName());
		docNew.replaceItemValue("Date", new Date());
		docNew.replaceItemValue("NewDoc", "Y");
		docNew.replaceItemValue("ProjectDocID", document.getItemValueString("ProjectDocID"));
		CMSCommonRoutines.setProjectCommonFields(docNew);
		ContractAccessRoutines.setReadersField(docNew);
		docNew.replaceItemValue("Comments", "");
		docNew.createRichTextItem("Attachments");

		docNew.replaceItemValue("OwnerSummaryDocID", document.getItemValue("OwnerSummaryDocID"));
		docNew.replaceItemValue("OwnerPhaseNo", document.getItemValue("OwnerPhaseNo"));
		docNew.replaceItemValue("OwnerPhaseName", document.getItemValue("OwnerPhaseName"));
		// An empty phase legal name falls back to the owner name.
		if ("".equals(document.getItemValueString("OwnerPhaseLegalName"))) {
			docNew.replaceItemValue("OwnerPhaseLegalName", document.getItemValue("OwnerName"));
		} else {
			docNew.replaceItemValue("OwnerPhaseLegalName", document.getItemValue("OwnerPhaseLegalName"));
		}

		docNew.replaceItemValue("OwnerPhaseDocID", document.getItemValue("DocID"));

		docNew.replaceItemValue("CCRType", sType);
		docNew.replaceItemValue("CCRNo", sCCRNo);
		docNew.replaceItemValue("CCRName", sCCRName);
		docNew.replaceItemValue("CCRStatus", "Draft");
		docNew.replaceItemValue("Status", "Draft");
		// Internal CCRs take no owner approval, so the field is left empty.
		if ("Internal".equals(sType)) {
			docNew.replaceItemValue("CCROwnerApproval", ""); // Internal CCR
		} else {
			final UserProfile docUserProfile = new UserProfile(DbKey.CONTRACT);
			// Owner approval defaults to "Y" unless the profile value starts with 'N'. An empty
			// profile value throws.
			if (docUserProfile.getItemValueString("DefaultOwnerApprovalRequired").charAt(0) == 'N') {
				docNew.replaceItemValue("CCROwnerApproval", "N");
			} else {
				docNew.replaceItemValue("CCROwnerApproval", "Y");
			}
		}

		docNew.replaceItemValue("CCRAmt", 0);
		docNew.replaceItemValue("CCREstimateAmt", 0);
		docNew.replaceItemValue("CCRNetAmt", 0);
		docNew.replaceItemValue("CCRCommittedAmt", 0);
		docNew.replaceItemValue("CCRBalanceAmt", 0);
		docNew.replaceItemValue("CCRLineItemAmt", 0);

		return docNew;
	}

	/**
	* Validate a VendorNotice document
	* @param document Document - the VendorNotice document
	* @return boolean - always false
	*/
	public static boolean validateVendorNotice(final Document document) {
		return false;
	}

	/**
	 * Update subcontracts with notes from owner contract summary
	 *
	 * @param document Document - the parent OwnerSummary document
	 * @param sOwnerSummaryDocID String - OwnerSummaryDocID view category
	 * @param sSubcontractNotes String - the notes to update
	 */
	public static void updateSubcontractNotes(final Document document, final String sOwnerSummaryDocID, final String sSubcontractNotes)  {

		final View view = EndeavourUtil.getView(document, "(VendorContractsForOwnerSummaryDocID)");
		final ViewNavigator nav = view.createViewNavFromCategory(sOwnerSummaryDocID);
		Document docContract;

		for (final ViewEntry entry : nav) {
			docContract = entry.getDocument();
			// Only draft contracts get the notes; contracts past draft keep their existing notes.
			// Each one is saved on its own.
			if ("Draft".equals(docContract.getItemValueString("Status"))) {
				docContract.replaceItemValue("ContractNotes", sSubcontractNotes);
				docContract.save(true, false);
			}
		}
	}

	/**
	 * Set a cost code from a standard cost code
	 *
	 * @param document Document - the document to set
	 * @param docCode StandardCostCode document
	 * @return boolean - true if successful
	 */
	public static boolean setStandardCostCode(final Document document, final Document docCode) {

		document.replaceItemValue("CostPhase", docCode.getItemValue("PhaseNo"));
		document.replaceItemValue("CostCode", docCode.getItemValue("CostCode"));
		document.replaceItemValue("CostDesc", docCode.getItemValue("CostDescription"));

		return true;
	}

	/**
	 * Cancel a document
	 *
	 * @param document Document - the document to cancel
	 * @return boolean - true if successful
	 */
	public static boolean cancel(final Document document) {

		document.replaceItemValue("Status", "Canceled");
		document.replaceItemValue("ApproveLevel", "");
		document.replaceItemValue("Approvers", "");
		document.replaceItemValue("ApprovedBy", "");
		document.replaceItemValue("ApprovedOn", "");
		document.replaceItemValue("Notify", "");
		document.replaceItemValue("NotifySent", "N");
		document.replaceItemValue("UploadFlag", 0);
		// Signature data is cleared only for vendor and owner contracts. The vendor SOV status is
		// reset only for vendor contracts.
		if ("VendorContract".equals(document.getItemValueString("Form")) || "OwnerContract".equals(document.getItemValueString("Form"))) {
			// clear signature data from the contract
			clearSignatureFields(document);
			if ("VendorContract".equals(document.getItemValueString("Form"))) {
				document.replaceItemValue("VendorSOVStatus", "");
			}
		}

		// clear out extraneous approval actions etc.
		final ActionFields actionFields = setActionRequiredDocument(document);
		actionFields.writeToDocument(document);

		return true;
	}

	/**
	 * Clear document signing fields when cancelling a contract
	 *
	 * @param document Document - the contract document to process
	 * @return boolean - true if successful
	  */
	public static boolean clearSignatureFields(final Document document) {

		// normal document signing
		document.replaceItemValue("SignStatus", "");
		document.replaceItemValue("SignModeSent", "");
		document.replaceItemValue("SignModeDate", "");
		document.replaceItemValue("SignedBy", "");
		document.replaceItemValue("SignedTitle", "");
		document.replaceItemValue("Disposition", "");

		// Electronic and DocuSign fields exist only on vendor contracts; owner contracts get only
		// the basic signing fields cleared.
		if ("VendorContract".equals(document.getItemValueString("Form"))) {
			// VendorContract electronic signing fields
			document.replaceItemValue("D002S012", 0);

			document.replaceItemValue("eAttached", "");
			document.replaceItemValue("XFDLTitle", "");
			document.replaceItemValue("eAttachments", "");
			document.replaceItemValue("ePublishStatus", "");
			document.replaceItemValue("ePublishDate", "");
			document.replaceItemValue("eAttachComments", "");
			document.replaceItemValue("eAttachCommentsBy", "");
			document.replaceItemValue("eAttachCommentsDate", "");

			document.replaceItemValue("eExternalSigner", "");
			document.replaceItemValue("eExternalSignDate", "");
			document.replaceItemValue("eExternalSignedAttachments", "");
			document.replaceItemValue("eInternalSigner", "");
			document.replaceItemValue("eInternalSignerEmail", "");
			document.replaceItemValue("eInternalSignDate", "");
			document.replaceItemValue("eInternalSignedAttachments", "");

			document.replaceItemValue("ePendingSignComplete", "");

			// DocuSign
			document.replaceItemValue("DocuSignStatus", "");
			document.replaceItemValue("DocuSignEnvelopeID", "");
			document.replaceItemValue("DocuSignEnvelopeDate", "");
			document.replaceItemValue("eExternalSignerEmail", "");
			document.replaceItemValue("eExternalIP", "");
			document.replaceItemValue("eInternalIP", "");

			// DocuSign RichText fields
			CMSFieldRoutines.removeRichTextField(document, "SignedDocument");
			CMSFieldRoutines.removeRichTextField(document, "UnsignedDocument");
			CMSFieldRoutines.removeRichTextField(document, "CertificateOfCompletion");
		}

		return true;
	}

	/**
	 * Update PCC quote totals
	 * @param sDocID - the PCCQuote DocID to update
	 * @return boolean - true if successful
	 */
	public static boolean updatePCCQuoteTotals(final String sDocID) {
		boolean bSuccess = false;

		// try to load the document
		final Document docPCCQuote = DbKey.CONTRACT.getDocumentByDocIDNullable(EndeavourUtil.assertNotEmpty(sDocID, String.class, "sDocID"));
		// A quote that no longer exists counts as success, so callers do not fail on deleted
		// quotes. The quote is saved only when the totals update returns true.
		if (docPCCQuote == null) {
			// not found - consider this a success
			bSuccess = true;
		} else if (updatePCCQuoteTotalsDocument(docPCCQuote)) {
			docPCCQuote.save(true, false);
			bSuccess = true;
		}
		return bSuccess;
	}

	/**
	 * Update a dependent field
	 *
	 * @param document Document - the parent document
	 * @param sView String - the view of the dependents
	 * @param sForm String - the form of the dependents
	 * @param sField String - the dependent fields
	 * @param sValue String - the dependent value
	 * @return boolean - true if successful
	 */
	public static boolean updateDependentItemValue(final Document document, final String sView, final String sForm, final String sField, final String sValue) {

		return ContractRoutines.updateDependentItemValueDoc(document, sView, sForm, sField, sValue);
	}

	/**
	 * Update a document's dependents to the parent status
	 *
	 * @param document Document - the parent document
	 * @return boolean - true if successful
		 */
	public static boolean updateDependentStatus(final Document document) {

		return ContractRoutines.updateDependentStatusDocument(document);
	}

	/**
	 * Update the amounts of percentage CCRItems with a fixed rate type,
	 * repeating until no amount changes
	 *
	 * @param docCCR Document - the parent CCR document
	 * @return boolean - true if successful
	 */
	public static boolean updateCCRItemsAmtDocument(final Document docCCR) {

		BigDecimal cCurrentAmt;
		BigDecimal cCCRItemAmt;
		final String sView;

		cCurrentAmt = BigDecimal.ZERO;
		cCCRItemAmt = BigDecimal.ZERO;

		sView = "(CCRItemsForCCRDocID)";
		final View view = EndeavourUtil.getView(docCCR, sView);
		view.refresh();

		final ViewNavigator nav = view.createViewNavFromCategory(docCCR.getItemValueString("DocID"));
		if (nav.getCount() > 0) {

			boolean bUpdated = true;
			// Repeats full passes until a pass changes no amount. A fixed-rate percentage item can
			// depend on other items' amounts, so one change can change another item's result. The
			// loop only ends once every recomputed amount equals its stored amount.
			while (bUpdated) {
				bUpdated = false;
				for (final ViewEntry entry : nav) {
					final char typeRule = CMSFieldRoutines.firstLetter(entry.getColumnValue("TypeRule", String.class), ' ');

					if (typeRule == 'P') {
						final char rateType = CMSFieldRoutines.firstLetter(entry.getColumnValue("RateType", String.class), ' ');
						if (rateType == 'F') {
							final String itemUnid = entry.getUniversalID();
							// The item is loaded by its UNID, and get() assumes it exists. Its
							// amount is saved before the next entry is read, so later items in the
							// same pass see the new value.
							final CCRItem ccrItem = CMSDocument.get(itemUnid, CCRItem.class).get();
							cCurrentAmt = BigDecimal.valueOf(ccrItem.getItemAmount());
							cCCRItemAmt = computeCCRItemAmt(ccrItem);

							// compareTo ignores scale, so 10.0 and 10.00 count as equal here.
							if (cCCRItemAmt.compareTo(cCurrentAmt) != 0) {
								ccrItem.setItemAmount(cCCRItemAmt.doubleValue());
								computeCCRItemNet(ccrItem);
								ccrItem.saveDocument();
								bUpdated = true;
							}
						}
					}
				}
			}
		}

		return true;
	}

	/**
	 * Update Vendor Payment Submission totals
	 *
	 * @param document Document - the Vendor Payment Submission document
	 * @return boolean - true if successful
	 * @throws IllegalArgumentException - ViewNavigator not created!
	 */
	public static boolean updateVendorPaySubTotalsDocument(final Document document) throws IllegalArgumentException {

		BigDecimal cNoticeAmt;
		int iNoticeCnt;
		BigDecimal cNoticeTotal;
		BigDecimal cJointCheckAmt;
		int iJointCheckCnt;
		BigDecimal cJointCheckTotal;
		int iJointCheckAmt;
		int iNoticeAmt;
		String sView;
		View view;

		cNoticeAmt = BigDecimal.ZERO;
		iNoticeCnt = 0;
		cNoticeTotal = BigDecimal.ZERO;
		cJointCheckAmt = BigDecimal.ZERO;
		iJointCheckCnt = 0;
		cJointCheckTotal = BigDecimal.ZERO;

		sView = "(VendorNoticesForVendorPaySubDocId)";
		view = EndeavourUtil.getView(document, sView);
		ViewNavigator nav = view.createViewNavFromCategory(document.getItemValueString("DocID"));
		// Both views are checked, and the first null navigator throws before any totals are
		// written.
		if (nav == null) {
			throw new IllegalArgumentException("ViewNavigator not created!");
		}
		if (nav.getCount() > 0) {
			iNoticeAmt = CMSCommonRoutines.getViewColumnNo(view, "VendorNoticeAmt");

			for (final ViewEntry entry : nav) {
				iNoticeCnt++;
				// The column index is looked up once per view and then read positionally from each
				// entry. Each amount is rounded by getCurrency before it is summed.
				cNoticeAmt = EndeavourUtil.getCurrency(entry.getColumnValues().get(iNoticeAmt));
				cNoticeTotal = cNoticeTotal.add(cNoticeAmt);
			}
		}

		sView = "(VendorJointChecksForVendorPaySubDocId)";
		view = EndeavourUtil.getView(document, sView);
		nav = view.createViewNavFromCategory(document.getItemValueString("DocID"));
		if (nav == null) {
			throw new IllegalArgumentException("ViewNavigator not created!");
		}
		if (nav.getCount() > 0) {
			iJointCheckAmt = CMSCommonRoutines.getViewColumnNo(view, "VendorJointCheckAmt");

			for (final ViewEntry entry : nav) {
				iJointCheckCnt++;
				cJointCheckAmt = EndeavourUtil.getCurrency(entry.getColumnValues().get(iJointCheckAmt));
				cJointCheckTotal = cJointCheckTotal.add(cJointCheckAmt);
			}
		}

		// Counts and totals are written even when zero, so a submission with no notices or joint
		// checks is reset to 0.
		document.replaceItemValue("NoticeCnt", iNoticeCnt);
		EndeavourUtil.writeToDocument(document, "NoticeAmt", cNoticeTotal);
		document.replaceItemValue("JointCheckCnt", iJointCheckCnt);
		EndeavourUtil.writeToDocument(document, "JointCheckAmt", cJointCheckTotal);

		return true;
	}

	/**
	 * Initialize information about a requested estimate from the vendor contract item
	 *
	 * @param docEstimate Document - the VendorEstimate document
	 * @param docItem CMSDocument - the VendorItem document
	 */
	public static void initializeNewVendorItemEstimate(final Document docEstimate, final CMSDocument docItem)  {

		// The wrapper's changes are pushed to the backing document before it is handed to the
		// overload. The wrapper is reloaded in finally, so it matches the saved document even if
		// initialization throws.
		docItem.updateDocument();
		try {
			initializeNewVendorItemEstimate(docEstimate, EndeavourUtil.assertNotEmpty(docItem.getDocument(), docItem.getClass(), "document"));
		} finally {
			docItem.reloadDocument();
		}
	}


	/**
	 * Copy the project, owner, vendor and CCR fields of a vendor item to a new estimate.
	 *
	 * @param docEstimate the new estimate document
	 * @param docItem the vendor item
	 */
	public static void initializeNewVendorItemEstimate(final Document docEstimate, final Document docItem) {
		docEstimate.replaceItemValue("ProjectDocID", docItem.getItemValue("ProjectDocID"));
		docEstimate.replaceItemValue("ProjectNo", docItem.getItemValue("ProjectNo"));
		docEstimate.replaceItemValue("ProjectName", docItem.getItemValue("ProjectName"));
		docEstimate.replaceItemValue("CompanyNo", docItem.getItemValue("CompanyNo"));
		docEstimate.replaceItemValue("CompanyName", docItem.getItemValue("CompanyName"));
		docEstimate.replaceItemValue("CompanyDocID", docItem.getItemValue("CompanyDocID"));
		docEstimate.replaceItemValue("DivisionNo", docItem.getItemValue("DivisionNo"));
		docEstimate.replaceItemValue("DivisionName", docItem.getItemValue("DivisionName"));
		docEstimate.replaceItemValue("DivisionDocID", docItem.getItemValue("DivisionDocID"));
		docEstimate.replaceItemValue("OwnerDocID", docItem.getItemValue("ProjectOwnDocID"));
		docEstimate.replaceItemValue("OwnerName", docItem.getItemValue("ProjectOwner"));
		// The readers field is set here, after the project, company and owner fields are copied,
		// so it can use them.
		ContractAccessRoutines.setReadersField(docEstimate);
		docEstimate.replaceItemValue("OwnerSummaryDocID", docItem.getItemValue("OwnerSummaryDocID"));
		docEstimate.replaceItemValue("OwnerPhaseNo", docItem.getItemValue("OwnerPhaseNo"));
		docEstimate.replaceItemValue("OwnerPhaseDocID", docItem.getItemValue("OwnerPhaseDocID"));
		docEstimate.replaceItemValue("OwnerPhaseName", docItem.getItemValue("OwnerPhaseName"));
		docEstimate.replaceItemValue("VendorParentDocID", docItem.getItemValue("VendorParentDocID"));
		docEstimate.replaceItemValue("VendorContractDocID", docItem.getItemValue("VendorContractDocID"));
		docEstimate.replaceItemValue("VendorContractType", docItem.getItemValue("VendorContractType"));
		docEstimate.replaceItemValue("VendorContractNo", docItem.getItemValue("VendorContractNo"));
		docEstimate.replaceItemValue("VendorContractName", docItem.getItemValue("VendorContractName"));
		docEstimate.replaceItemValue("VendorContractSection", docItem.getItemValue("VendorContractSection"));
		docEstimate.replaceItemValue("VendorContractStatus", docItem.getItemValue("VendorContractStatus"));
		docEstimate.replaceItemValue("VendorName", docItem.getItemValue("VendorName"));
		docEstimate.replaceItemValue("VendorDocID", docItem.getItemValue("VendorDocID"));
		docEstimate.replaceItemValue("VendorNo", docItem.getItemValue("VendorNo"));
		docEstimate.replaceItemValue("VendorChgOrderNo", docItem.getItemValue("VendorChgOrderNo"));
		docEstimate.replaceItemValue("VendorItemNo", docItem.getItemValue("VendorItemNo"));
		// The vendor item's own DocID becomes the estimate's link back to that item.
		docEstimate.replaceItemValue("VendorItemDocID", docItem.getItemValue("DocID"));
		docEstimate.replaceItemValue("CCRDocID", docItem.getItemValue("CCRDocID"));
		docEstimate.replaceItemValue("CCRNo", docItem.getItemValue("CCRNo"));
		docEstimate.replaceItemValue("CCRName", docItem.getItemValue("CCRName"));
		docEstimate.replaceItemValue("CCRStatus", docItem.getItemValue("CCRStatus"));
		docEstimate.replaceItemValue("CCROwnerApproval", docItem.getItemValue("CCROwnerApproval"));
		docEstimate.replaceItemValue("CCROwnerStatus", docItem.getItemValue("CCROwnerStatus"));
		docEstimate.replaceItemValue("CCRItemDocID", docItem.getItemValue("CCRItemDocID"));
		docEstimate.replaceItemValue("CCRItemNo", docItem.getItemValue("CCRItemNo"));
		docEstimate.replaceItemValue("CCRItemName", docItem.getItemValue("CCRItemName"));
	}

	/**
	 * Update totals on a CCR document.<br>
	 * This routine calculates the totals from the actual records, not the summary fields.
	 *
	 * @param docCCR the CCR document
	 * @return true
	 */
	public static boolean updateCCRTotalsDocument(final Document docCCR) {
		BigDecimal cContractAmt = BigDecimal.ZERO;
		BigDecimal cEstimateAmt = BigDecimal.ZERO;
		BigDecimal cCommittedAmt = BigDecimal.ZERO;
		BigDecimal cCommittedApprovedAmt = BigDecimal.ZERO;
		BigDecimal cLineItemAmt = BigDecimal.ZERO;

		/*
		 * Before summing the items, make sure all amounts are recalculated.
		 */
		updateCCRItemsAmtDocument(docCCR);

		String sView = "(CCRItemsForCCRDocID)";
		View view = EndeavourUtil.getView(docCCR, sView);
		// Refreshing the view makes entries changed by the recalculation above visible to the
		// navigator.
		view.refresh();
		ViewNavigator nav = view.createViewNavFromCategory(docCCR.getItemValueString("DocID"));
		// A CCR with no items falls through with all totals zero, which still overwrites the
		// stored totals.
		if (nav.getCount() > 0) {
			for (ViewEntry entry : nav) {
				if (entry != null) {
					// Each amount is rounded to currency before it is added, so the total is the
					// sum of rounded item values. A missing column value counts as 0.00.
					double contractAmt = ViewEntryReader.getColumnValueNonNull(entry, "CCRItemAmt", Double.class, 0.00).doubleValue();
					cContractAmt = cContractAmt.add(EndeavourUtil.getCurrency(BigDecimal.valueOf(contractAmt)));
					double estimateAmt = ViewEntryReader.getColumnValueNonNull(entry, "EstimateAmt", Double.class, 0.00).doubleValue();
					cEstimateAmt = cEstimateAmt.add(EndeavourUtil.getCurrency(BigDecimal.valueOf(estimateAmt)));
					double committedAmt = ViewEntryReader.getColumnValueNonNull(entry, "CommittedAmt", Double.class, 0.00).doubleValue();
					cCommittedAmt = cCommittedAmt.add(EndeavourUtil.getCurrency(BigDecimal.valueOf(committedAmt)));
					double committedAppAmt = ViewEntryReader.getColumnValueNonNull(entry, "CommittedApprovedAmt", Double.class, 0.00).doubleValue();
					cCommittedApprovedAmt = cCommittedApprovedAmt.add(EndeavourUtil.getCurrency(BigDecimal.valueOf(committedAppAmt)));

					String typeGroupText = ViewEntryReader.getColumnValueNonNull(entry, "TypeGroup", String.class, "");
					// Only items whose type group starts with 'C' count toward the line item
					// total; an empty group maps to ' ' and is excluded.
					char typeGroup = CMSFieldRoutines.firstLetter(typeGroupText, ' ');
					if (typeGroup == 'C') {
						double lineItemAmt = ViewEntryReader.getColumnValueNonNull(entry, "CCRItemAmt", Double.class, 0.00).doubleValue();
						cLineItemAmt = cLineItemAmt.add(EndeavourUtil.getCurrency(BigDecimal.valueOf(lineItemAmt)));
					}
				}
			}
		}

		docCCR.replaceItemValue("CCRAmt", cContractAmt);
		docCCR.replaceItemValue("CCRCommittedAmt", cCommittedAmt);
		docCCR.replaceItemValue("CCRCommittedApprovedAmt", cCommittedApprovedAmt);
		docCCR.replaceItemValue("CCRLineItemAmt", cLineItemAmt);
		docCCR.replaceItemValue("CCREstimateAmt", cEstimateAmt);

		// Net equals contract minus estimate; balance equals estimate minus committed. For
		// example, contract 500, estimate 400 and committed 150 give net 100 and balance 250.
		docCCR.replaceItemValue("CCRNetAmt", cContractAmt.subtract(cEstimateAmt));
		docCCR.replaceItemValue("CCRBalanceAmt", cEstimateAmt.subtract(cCommittedAmt));

		return true;
	}

	/**
	 * Import PCC items into a CCR.
	 *
	 * @param document the CCR to import items into
	 * @param dc the PCC items to import
	 */
	public static void importPCCItems(final Document document, final DocumentCollection dc) {
		Document docCCRItem;
		Document docPCCItem;
		int lCount = 0;
		for (Document value : dc) {
			docPCCItem = value;

			docCCRItem = createCCRItem(document);
			docCCRItem.replaceItemValue("PCCDocID", docPCCItem.getItemValue("PCCDocID"));
			docCCRItem.replaceItemValue("PCCNo", docPCCItem.getItemValue("PCCNo"));
			docCCRItem.replaceItemValue("PCCQuoteDocID", docPCCItem.getItemValue("DocID"));
			docCCRItem.replaceItemValue("CCRItemSection", docPCCItem.getItemValue("PCCQuoteWorktype"));
			docCCRItem.replaceItemValue("CCRItemType", "Construction Item");
			docCCRItem.replaceItemValue("CCRItemTypeGroup", "Construction");
			docCCRItem.replaceItemValue("VendorDocID", docPCCItem.getItemValue("VendorDocID"));
			docCCRItem.replaceItemValue("VendorName", docPCCItem.getItemValue("VendorName"));
			docCCRItem.replaceItemValue("CCRItemQuoteAmt", docPCCItem.getItemValue("PCCQuoteAmt"));
			docCCRItem.replaceItemValue("CCRItemName", docPCCItem.getItemValue("PCCQuoteName"));
			docCCRItem.replaceItemValue("CCRItemDesc", docPCCItem.getItemValue("PCCQuoteDesc"));
			// Only owner CCRs take the quote amount as the item amount; every other CCR type
			// starts at zero.
			if ("Owner".equals(document.getItemValueString("CCRType"))) {
				docCCRItem.replaceItemValue("CCRItemAmt", docPCCItem.getItemValue("PCCQuoteAmt"));
			}
			else {
				docCCRItem.replaceItemValue("CCRItemAmt", 0);
			}
			docCCRItem.replaceItemValue("CCRItemCommittedAmt", 0);
			// Balance starts at the full quote because nothing is committed yet.
			docCCRItem.replaceItemValue("CCRItemBalanceAmt", docCCRItem.getItemValue("CCRItemQuoteAmt"));
			// Net is the item amount minus the quote, so for a non-owner CCR with a quote of 250
			// the net is -250.
			BigDecimal netAmount = EndeavourUtil.getCurrency(docCCRItem.getItemValueDouble("CCRItemAmt")).subtract(
					EndeavourUtil.getCurrency(Double.valueOf(docCCRItem.getItemValueDouble("CCRItemQuoteAmt"))));
			EndeavourUtil.writeToDocument(docCCRItem, "CCRItemNetAmt", netAmount);
			// The CCR item is saved before its DocID is copied back onto the PCC item, linking the
			// two in both directions.
			docCCRItem.save(true, false);

			docPCCItem.replaceItemValue("CCRDocID", document.getItemValue("DocID"));
			docPCCItem.replaceItemValue("CCRNo", document.getItemValue("CCRNo"));
			docPCCItem.replaceItemValue("CCRItemDocID", docCCRItem.getItemValue("DocID"));
			docPCCItem.save(true, false);
			lCount++;

			// Also create an estimate when the PCC item has a cost phase

			if (!"".equals(docPCCItem.getItemValueString("CostPhase"))) {
				Document docEstimate = createEstimate(docCCRItem);
				docEstimate.replaceItemValue("CostPhase", docPCCItem.getItemValue("CostPhase"));
				docEstimate.replaceItemValue("CostCode", docPCCItem.getItemValue("CostCode"));
				docEstimate.replaceItemValue("CostType", docPCCItem.getItemValue("CostType"));
				docEstimate.replaceItemValue("CostDesc", docPCCItem.getItemValue("CostDesc"));
				docEstimate.replaceItemValue("CostUnit", "LS");
				docEstimate.replaceItemValue("CostAmt", docPCCItem.getItemValue("PCCQuoteAmt"));
				docEstimate.replaceItemValue("CostQty", 100);
				docEstimate.save(true, false);
			}
		}
		// Totals are recomputed only when at least one item was imported; an empty collection
		// leaves the CCR untouched.
		if (lCount > 0) {
			updateCCRItemTotals(EndeavourUtil.assertNotEmpty(document.getItemValueString("DocID"), String.class, "document.DocID"));
			updateCCRTotals(EndeavourUtil.assertNotEmpty(document.getItemValueString("DocID"), String.class, "document.DocID"));
		}
	}

	/**
	 * Create a new vendor contract document.
	 *
	 * @param document the parent document
	 * @param sType the type (subcontract or purchase)
	 * @return the new vendor contract document
	 */
	public static Document createVendorContract(final Document document, final String sType) {
		String sContractView = null;
		String sContractNoKey = null;
		String sContractNoDefault = null;
		BigDecimal cRetainageMaterial = BigDecimal.ZERO;
		BigDecimal cRetainageWork = BigDecimal.ZERO;
		Document docSummary;
		UserProfile docUserProfile = new UserProfile(DbKey.CONTRACT);
		if ("Subcontract".equals(sType)) {
			sContractView = "(SubcontractsForProjectDocID)";
			sContractNoKey = "DefaultContractNo-Subcontract";
			sContractNoDefault = "101";
			// Profile retainage is stored as a percentage and converted to a fraction, e.g. 10
			// becomes 0.10. BigDecimal.divide without a scale throws ArithmeticException if the
			// quotient does not terminate, which cannot happen when dividing by 100.
			cRetainageMaterial = EndeavourUtil.getCurrency(docUserProfile.getItemValueDouble("DefaultMaterialRetainage")).divide(
					EndeavourUtil.getCurrency(new BigDecimal("100")));
			cRetainageWork = EndeavourUtil.getCurrency(docUserProfile.getItemValueDouble("DefaultWorkRetainage")).divide(
					EndeavourUtil.getCurrency(new BigDecimal("100")));
		}
		else if ("Purchase Contract".equals(sType)) {
			sContractView = "(PurchaseContractsForProjectDocID)";
			sContractNoKey = "DefaultContractNo-Purchase";
			sContractNoDefault = "001";
			cRetainageMaterial = EndeavourUtil.getCurrency(docUserProfile.getItemValueDouble("DefaultPurchaseRetainage")).divide(
					EndeavourUtil.getCurrency(new BigDecimal("100")));
			// Purchase contracts carry material retainage only; work retainage stays zero.
			cRetainageWork = BigDecimal.ZERO;
		}
		else
			throw new IllegalArgumentException("Invalid contract type: " + sType + " - cannot proceed.");

		View view = EndeavourUtil.getView(document, sContractView);
		ViewEntryCollection vc = view.getAllEntriesByKey(document.getItemValueString("ProjectDocID"));
		String sContractNo;
		// With no existing contracts for the project, the starting number comes from the user
		// profile, falling back to "101" for subcontracts or "001" for purchase contracts when the
		// profile value is empty.
		if (vc.getCount() == 0) {
			sContractNo = docUserProfile.getItemValueString(sContractNoKey);
			if ("".equals(sContractNo)) {
				sContractNo = sContractNoDefault;
			}
		}
		else {
			// Next number after the contract number in view column 1 of the last entry, padded to three digits
			ViewEntry entry = Objects.requireNonNull(vc.getLastEntry());
			// The last entry of the view for this project is taken as the highest contract number;
			// column 1 is parsed as base 10 and incremented, with "0" used when the column is
			// empty, so an empty column gives "1". A non-numeric value makes parseInt throw
			// NumberFormatException.
			sContractNo = "000" + String.valueOf(Integer.parseInt(ViewEntryReader.getColumnValueNonNull(entry, 1, String.class, "0"), 10) + 1);
			// Keeps the last three characters, so "0008" becomes "008" and "00042" becomes "042".
			// A number above 999 is truncated, e.g. 1000 becomes "000", which can collide with
			// existing numbers.
			sContractNo = sContractNo.substring(sContractNo.length() - 3);
		}

		Document docNew = document.getParentDatabase().createDocument();
		docNew.replaceItemValue("Form", "VendorContract");
		// DocID mirrors the universal ID, so lookups by DocID find this document once it is saved.
		// The document itself is not saved here; the caller owns saving it.
		docNew.replaceItemValue("DocID", docNew.getUniversalID());
		docNew.replaceItemValue("Author", RoutineContext.getUserName());
		docNew.replaceItemValue("Date", new Date());
		docNew.replaceItemValue("Status", "Draft");
		docNew.replaceItemValue("VendorSOVStatus", "Draft");
		docNew.replaceItemValue("ProjectDocID", document.getItemValue("ProjectDocID"));
		CMSCommonRoutines.setProjectCommonFields(docNew);
		ContractAccessRoutines.setReadersField(docNew);
		docNew.replaceItemValue("Comments", "");
		docNew.createRichTextItem("Attachments");
		// An owner summary passed in is used directly; any other parent must carry a non-empty
		// OwnerSummaryDocID, or assertNotEmpty fails before the new document is filled further.
		if ("OwnerSummary".equals(document.getItemValueString("Form"))) {
			docSummary = document;
		}
		else {
			docSummary = DbKey.CONTRACT.getDocumentByDocID(
					EndeavourUtil.assertNotEmpty(document.getItemValueString("OwnerSummaryDocID"), String.class, "document.OwnerSummaryDocID"));
		}
		docNew.replaceItemValue("OwnerSummaryDocID", docSummary.getItemValue("DocID"));
		docNew.replaceItemValue("VendorContractFormat", "Standard");
		// Copy some fields forward from summary
		docNew.replaceItemValue("ContractNotes", docSummary.getItemValue("SubcontractCommonNotes"));
		docNew.replaceItemValue("InsuranceType", docSummary.getItemValue("Insurance"));
		docNew.replaceItemValue("InsuranceDefault", docSummary.getItemValue("Insurance"));
		docNew.replaceItemValue("InsuranceLanguage", docSummary.getItemValue("InsuranceLanguage"));
		docNew.replaceItemValue("SubcontractCommonNotes", docSummary.getItemValue("SubcontractCommonNotes"));

		// Set default retainage % from user profile
		EndeavourUtil.writeToDocument(docNew, "VendorContractWorkRetainPercent", cRetainageWork, 2);
		EndeavourUtil.writeToDocument(docNew, "VendorContractMatRetainPercent", cRetainageMaterial, 2);
		docNew.replaceItemValue("VendorContractNo", sContractNo);
		docNew.replaceItemValue("VendorContractType", sType);
		docNew.replaceItemValue("VendorChgOrderNo", "00");
		docNew.replaceItemValue("VendorContractAmt", 0);
		docNew.replaceItemValue("VendorChgOrderAmt", 0);
		docNew.replaceItemValue("VendorRevisedAmt", 0);
		docNew.replaceItemValue("VendorContractStatus", docNew.getItemValue("Status"));
		// Default value for Vendor Change Order # is '00'
		docNew.replaceItemValue("VendorChgOrderNo", "00");
		docNew.replaceItemValue("D002S001", 0);
		docNew.replaceItemValue("D002S003", 0);
		docNew.replaceItemValue("D002S004", 0);
		docNew.replaceItemValue("D002S008", 0);
		docNew.replaceItemValue("D002S009", 0);
		docNew.replaceItemValue("D002S010", 0);
		docNew.replaceItemValue("D002S011", 0);
		docNew.replaceItemValue("D002S012", 0);
		docNew.replaceItemValue("D002S013", 0);
		docNew.replaceItemValue("DigitalSignDefault", docSummary.getItemValue("DigitalSignDefault"));
		docNew.replaceItemValue("SignOption", "Y");
		docNew.replaceItemValue("PrevailingWages", docSummary.getItemValue("PrevailingWagesDefault"));
		if ("Subcontract".equals(sType)) {
		}
		else if ("Purchase Contract".equals(sType)) {
		}
		return docNew;
	}

	/**
	 * Update totals on a PCC document and save it.
	 *
	 * @param docID the DocID of the PCC document
	 * @return true if the document does not exist or its totals were updated
	 */
	public static boolean updatePCCTotals(final String docID) {
		boolean bSuccess = false;
		// An empty docID fails the assertion, but a DocID with no matching document counts as
		// success with nothing to update.
		Document docPCC = DbKey.CONTRACT.getDocumentByDocIDNullable(EndeavourUtil.assertNotEmpty(docID, String.class, "docID"));
		if (docPCC == null) {
			bSuccess = true;
		}
		else if (updatePCCTotalsDocument(docPCC)) {
			docPCC.save(true, false);
			bSuccess = true;
		}
		return bSuccess;
	}

	/**
	 * Approve an owner's contract document.<br>
	 * This routine flags the owner organisation when it lacks client approval or the document's company number,
	 * and sets the upload flag when auto post is enabled.
	 *
	 * @param document the document to approve
	 * @return true
	 */
	public static boolean approveOwnerContract(final Document document) {
		boolean bChanged = false;
		@SuppressWarnings("unlikely-arg-type")
		boolean bFound;
		// Signature fields are cleared before the organisation checks and the upload flag are
		// handled. This document is not saved here, so the caller must save it.
		clearSignatureFields(document);
		Document docOrg = DbKey.ORG.getDocumentByDocID(EndeavourUtil.assertNotEmpty(document.getItemValueString("OwnerDocID"), String.class, "document.OwnerDocID"));
		/*
		 * Client approved? Does the client list the company number of the document?
		 */
		if (!"Yes".equals(docOrg.getItemValueString("ClientApproved"))) {
			docOrg.replaceItemValue("ClientNeed", -1);
			bChanged = true;
		}
		bFound = false;
		for (String sCustomerNo : NullUtil.getItemValues(docOrg, "CustomerNumber", String.class)) {
			String sCustomerNoText = NullUtil.toString(sCustomerNo);
			// Matches on the first two characters of each customer number; values shorter than two
			// characters are skipped.
			if (sCustomerNoText.length() >= 2 && sCustomerNoText.substring(0, 2).equals(document.getItemValueString("CompanyNo"))) {
				bFound = true;
				break;
			}
		}
		if (!bFound) {
			bChanged = true;
			// An empty field is replaced outright; otherwise the company number is appended to the
			// existing list. The list is not checked for duplicates.
			if ("".equals(docOrg.getItemValueString("ClientCompanyNumbersNeeded"))) {
				docOrg.replaceItemValue("ClientCompanyNumbersNeeded", document.getItemValue("CompanyNo"));
			}
			else {
				Vector<Object> numbersNeeded = docOrg.getItemValue("ClientCompanyNumbersNeeded");
				numbersNeeded.add(document.getItemValueString("CompanyNo"));
				docOrg.replaceItemValue("ClientCompanyNumbersNeeded", numbersNeeded);
			}
		}
		// The organisation is saved only when one of the checks above changed it.
		if (bChanged) {
			docOrg.save(true, false);
		}

		/*
		 * Is auto post enabled for this contract?
		 */
		UserProfile docUserProfile = new UserProfile(DbKey.CONTRACT);
		// Contract number "000" marks the original owner contract; any other number is treated as
		// a change order, which has its own auto-post setting.
		if ("000".equals(document.getItemValueString("OwnerContractNo"))) {
			if ("Approved".equals(docUserProfile.getItemValueString("AutoPost-OwnContract"))) {
				document.replaceItemValue("UploadFlag", 1);
			}
		}
		else {
			if ("Approved".equals(docUserProfile.getItemValueString("AutoPost-OwnChgOrder"))) {
				document.replaceItemValue("UploadFlag", 1);
			}
		}
		return true;
	}

	/**
	 * Unaccept an SOV: set it back to draft and mark the child SOVs rejected.
	 *
	 * @param contract the contract document
	 * @param comments the comments (history)
	 * @return true
	 */
	public static boolean unacceptSOV(final VendorContract contract, final String comments) {
		Document doc = contract.getDocumentNonnull();
		// History is recorded before the status reset, so the entry is part of the save below.
		CMSApprovalRoutines.updateDocHistoryNew(doc, "UnAccept SOV", " ", comments);
		doc.replaceItemValue("VendorSOVStatus", "Draft");
		doc.replaceItemValue("UploadFlag", 0);
		ActionFields actionFields = ContractRoutines.setActionRequiredDocument(doc);
		actionFields.writeToDocument(doc);
		// The contract is saved before the child SOVs are updated, so they are marked rejected
		// only after the draft status has been stored.
		doc.save(true, true);

		updateChildSoVStatus(contract, "Rejected");

		return true;
	}

	// Sums the other items of the same CCR, grouped by type, and applies this item's percent to
	// the groups named in its basis.
	public static BigDecimal computeCCRItemAmt(CCRItem ccrItem) {
		int iDocID = 0;
		BigDecimal cConstructionTotal = BigDecimal.ZERO;
		BigDecimal cRequirementsTotal = BigDecimal.ZERO;
		BigDecimal cInsuranceTotal = BigDecimal.ZERO;
		BigDecimal cOverheadTotal = BigDecimal.ZERO;
		BigDecimal cLaborBurdenTotal = BigDecimal.ZERO;
		BigDecimal cLiabilityTotal = BigDecimal.ZERO;
		BigDecimal cSubguardTotal = BigDecimal.ZERO;
		BigDecimal cOCIPTotal = BigDecimal.ZERO;
		BigDecimal cCCIPTotal = BigDecimal.ZERO;
		BigDecimal cBondTotal = BigDecimal.ZERO;
		BigDecimal cTaxTotal = BigDecimal.ZERO;
		BigDecimal cFeeTotal = BigDecimal.ZERO;
		BigDecimal cItemsTotal = BigDecimal.ZERO;
		BigDecimal cCCRItemAmt = BigDecimal.ZERO;
		BigDecimal cResult = BigDecimal.ZERO;

		if (ccrItem.getItemPercent() != 0.00d) {
			View view = DbKey.CONTRACT.getView("(CCRItemsForCCRDocID)");

			int iTypeGroup = getViewColumnNo(view, "TypeGroup");
			int iCCRItemTypeOption = getViewColumnNo(view, "TypeOption");
			int iCCRItemAmt = getViewColumnNo(view, "CCRItemAmt");

			ViewNavigator nav = view.createViewNavFromCategory(ccrItem.getCcrDocId());
			if (nav.getCount() > 0) {
				for (ViewEntry entry : nav) {
					if (!ccrItem.getDocId().equals(entry.getColumnValues().get(0))) {
						// Each other item's amount is read as a Double and turned into a
						// BigDecimal, so the column must hold a number. The item being computed is
						// skipped by matching column 0 against its own doc id, so it never counts
						// toward its own basis.
						cCCRItemAmt = BigDecimal.valueOf((Double) entry.getColumnValues().get(iCCRItemAmt));
						String typeGroup = (String) entry.getColumnValues().get(iTypeGroup);
						// An empty type group is counted as construction.
						if ("Construction".equals(typeGroup) || "".equals(entry.getColumnValues().get(iTypeGroup))) {
							cConstructionTotal = cConstructionTotal.add(cCCRItemAmt);
						} else if ("Requirements".equals(typeGroup)) {
							cRequirementsTotal = cRequirementsTotal.add(cCCRItemAmt);
						} else if ("Bond".equals(typeGroup)) {
							cBondTotal = cBondTotal.add(cCCRItemAmt);
						} else if ("Fee".equals(typeGroup)) {
							cFeeTotal = cFeeTotal.add(cCCRItemAmt);
						} else if ("Tax".equals(typeGroup)) {
							cTaxTotal = cTaxTotal.add(cCCRItemAmt);
						} else if ("Insurance".equals(typeGroup)) {
							cInsuranceTotal = cInsuranceTotal.add(cCCRItemAmt);
							// Insurance amounts go into the insurance total and also into one
							// sub-total picked by type option, so the same amount can be counted
							// twice if the basis names both.
							String typeOption = (String) entry.getColumnValues().get(iCCRItemTypeOption);
							if ("Overhead".equals(typeOption)) {
								cOverheadTotal = cOverheadTotal.add(cCCRItemAmt);
							} else if ("Labor Burden".equals(typeOption)) {
								cLaborBurdenTotal = cLaborBurdenTotal.add(cCCRItemAmt);
							} else if ("Liability Insurance".equals(typeOption)) {
								cLiabilityTotal = cLiabilityTotal.add(cCCRItemAmt);
							} else if ("Subguard".equals(typeOption)) {
								cSubguardTotal = cSubguardTotal.add(cCCRItemAmt);
							} else if ("OCIP".equals(typeOption)) {
								cOCIPTotal = cOCIPTotal.add(cCCRItemAmt);
							} else if ("CCIP".equals(typeOption)) {
								cCCIPTotal = cCCIPTotal.add(cCCRItemAmt);
							}
						}
					}
				}
				cItemsTotal = BigDecimal.ZERO;
				List<String> vBasis = ccrItem.getItemBasis();
				if (vBasis.contains("Construction")) {
					cItemsTotal = cItemsTotal.add(cConstructionTotal);
				}
				if (vBasis.contains("Requirements")) {
					cItemsTotal = cItemsTotal.add(cRequirementsTotal);
				}
				if (vBasis.contains("Fee")) {
					cItemsTotal = cItemsTotal.add(cFeeTotal);
				}
				if (vBasis.contains("Tax")) {
					cItemsTotal = cItemsTotal.add(cTaxTotal);
				}
				// "Insurance" in the basis takes the whole insurance total, and the per-option
				// sub-totals are then ignored. This avoids adding an amount twice. For example,
				// Overhead 200 plus Subguard 50 gives 250 whether the basis is "Insurance" alone
				// or "Overhead" and "Subguard" without it.
				if (vBasis.contains("Insurance")) {
					cItemsTotal = cItemsTotal.add(cInsuranceTotal);
				} else {
					if (vBasis.contains("Overhead")) {
						cItemsTotal = cItemsTotal.add(cOverheadTotal);
					}
					if (vBasis.contains("Labor Burden")) {
						cItemsTotal = cItemsTotal.add(cLaborBurdenTotal);
					}
					// The basis word here is "Liability", while the type option that fills this
					// total is "Liability Insurance".
					if (vBasis.contains("Liability")) {
						cItemsTotal = cItemsTotal.add(cLiabilityTotal);
					}
					if (vBasis.contains("Subguard")) {
						cItemsTotal = cItemsTotal.add(cSubguardTotal);
					}
					if (vBasis.contains("OCIP")) {
						cItemsTotal = cItemsTotal.add(cOCIPTotal);
					}
					if (vBasis.contains("CCIP")) {
						cItemsTotal = cItemsTotal.add(cCCIPTotal);
					}
				}
			}
		}

		// With a zero percent, or with no items under the CCR category, the total stays zero and
		// the result is zero. For example, a total of 10000 times a percent of 0.05 gives 500. The
		// percent is used as a plain multiplier, so it is not divided by 100.
		cResult = assertNotEmpty(cItemsTotal.multiply(BigDecimal.valueOf(ccrItem.getItemPercent())), BigDecimal.class, "cResult");

		return cResult;
	}

	public static boolean validatePCC(Document document) {
		return false;
	}

	public static boolean approveFromView(Document document) {
		return false;
	}

	// Resets the approval fields, marks the document as rejected and stamps the action date. It
	// always returns true. The document is changed but not saved here.
	public static boolean reject(Document document) {

		document.replaceItemValue("Status", "Rejected");
		document.replaceItemValue("ApproveLevel", "");
		document.replaceItemValue("Approvers", "");
		document.replaceItemValue("ApprovedBy", "");
		document.replaceItemValue("ApprovedOn", "");
		document.replaceItemValue("Notify", "");
		document.replaceItemValue("NotifySent", "N");
		document.replaceItemValue("UploadFlag", 0);

		// Only the two contract forms have their signature fields cleared.
		if ("VendorContract".equals(document.getItemValueString("Form")) || "OwnerContract".equals(document.getItemValueString("Form"))) {
			clearSignatureFields(document);
		}
		ActionFields actionFields = setActionRequiredDocument(document);
		actionFields.setDate(new Date());
		actionFields.writeToDocument(document);

		return true;
	}

	// -- CommCode Methods --
	@SuppressWarnings("null")
	public static List<String> getProjectRoleMembers(Document document, List<String> roles, String sType) {
		@NonNull List<String> vRoleMembers = new ArrayList<String>();
		@Nullable Item itmRoleMembers = null;
		int iCount = 0;

		String sProjectId = assertNotEmpty(document.getItemValueString("ProjectDocID"), String.class, "document.ProjectDocID");
		Document docProject = DbKey.PROJECT.getDocumentByDocID(sProjectId);
		for (String vRole : roles) {
			if (!vRole.startsWith("Project")) {
				// The first role found replaces whatever was left in RoleMembers from before, and
				// later roles append to it.
				if (iCount == 0) {
					itmRoleMembers = document.replaceItemValue("RoleMembers", vRole);
					iCount += 1;
				} else {
					if (itmRoleMembers == null) {
						itmRoleMembers = document.replaceItemValue("RoleMembers", vRole);
					} else {
						itmRoleMembers.appendToTextList(vRole);
					}
				}

			} else {

				List<String> vMembers;
				if ("primary".equals(sType.toLowerCase())) {
					vMembers = docProject.getItemValues(vRole + "Primary", String.class);
					// When the Primary or Approve variant is blank, the plain role field is used
					// instead.
					if ("".equals(vMembers.get(0))) {
						vMembers = docProject.getItemValues(vRole, String.class);
					}
				} else if ("approve".equals(sType.toLowerCase())) {
					vMembers = docProject.getItemValues(vRole + "Approve", String.class);
					if ("".equals(vMembers.get(0))) {
						vMembers = docProject.getItemValues(vRole, String.class);
					}
				} else {
					vMembers = docProject.getItemValues(vRole, String.class);
				}
				// A role whose first value is blank or "-NA-" adds nobody.
				if (!"".equals(vMembers.get(0)) && !"-NA-".equals(vMembers.get(0))) {
					if (iCount == 0) {
						itmRoleMembers = document.replaceItemValue("RoleMembers", vMembers);
						iCount += 1;
					} else {
						if (itmRoleMembers == null) {
							itmRoleMembers = document.replaceItemValue("RoleMembers", new Vector<String>(vMembers));
						} else {
							itmRoleMembers.appendToTextList(new Vector(vMembers));
						}
					}
				}
			}
		}
		if (itmRoleMembers == null) {

			vRoleMembers.clear();
		} else {
			vRoleMembers = Arrays.asList(new String[] { itmRoleMembers.getValues(String.class) });
		}

		return assertNotEmpty(vRoleMembers, List.class, "vRoleMembers");

	}

	// The form is written back to its document before the update and reloaded afterwards, even
	// when the update throws, so that the form shows the new cost fields.
	public static boolean setDefaultCommitCode(VendorItem document) {
		document.updateDocument();
		try {
			return setDefaultCommitCode(assertNotEmpty(document.getDocument(), document.getClass(), "document"));
		} finally {
			document.reloadDocument();
		}
	}

	public static boolean setDefaultCommitCode(Document document) {
		boolean bSuccess = false;

		@NonNull String sCostPhase;
		@NonNull String sCostType;
		// Buyout and CostCode contracts take their code from the vendor items. For other
		// contracts, a profile default is tried first.
		if ("Buyout".equals(document.getItemValueString("CommitMethod")) || "CostCode".equals(document.getItemValueString("CommitMethod"))) { // Get Item Value
			bSuccess = updateVendorItemCommitCode(document);
		} else {
			UserProfile docUserProfile = new UserProfile(DbKey.CONTRACT);

			if ("Subcontract".equals(document.getItemValueString("VendorContractType"))) { // Get Item Value
				sCostPhase = docUserProfile.getItemValueString("CostPhaseDefault-Subcontract");
				sCostType = docUserProfile.getItemValueString("CostTypeDefault-Subcontract");
			} else {
				sCostPhase = docUserProfile.getItemValueString("CostPhaseDefault-Purchase");
				sCostType = docUserProfile.getItemValueString("CostTypeDefault-Purchase");
			}
			// With no default cost phase, the code falls back to the vendor items.
			if (EndeavourStrings.isEmpty(sCostPhase)) {
				bSuccess = updateVendorItemCommitCode(document);
			} else {
				document.replaceItemValue("CostPhase", sCostPhase);
				document.replaceItemValue("CostType", sCostType);
				document.replaceItemValue("CostCode", document.getItemValue("VendorContractNo")); // Get Item Value
				document.replaceItemValue("CostDesc", document.getItemValue("VendorName")); // Get Item Value
				document.replaceItemValue("CostUnit", "LS");
				// The quantity comes from the profile, keyed by the current CostUnit. A missing or
				// zero value becomes 100.
				document.replaceItemValue("CostQty", docUserProfile.getItemValueInteger("CostUnitQty-" + document.getItemValueString("CostUnit"))); // Get Item Value
				if (document.getItemValueInteger("CostQty") == 0) {
					document.replaceItemValue("CostQty", 100);
				}
				bSuccess = true;
			}
		}

		return bSuccess;
	}

	public static Document createOwnerPhase(Document document) {

		return assertNotEmpty(createOwnerPhaseDocument(document), Document.class, "createOwnerPhaseDocument()");
	}

	// -- Supported Methods --

	/**
	 * Check the Vendor/OwnerDocID of the contracts that need info for an account no. If it exists, then populate
	 * Vendor/CustomerNo
	 *
	 * @param document
	 * @param sType "Vendor" for vendor contracts, anything else for owner contracts
	 */
	public static void checkAccountNo(Document document, String sType) {
		String sAccountNo = null;
		List<String> vNumber;
		int iApproveNeed;
		boolean bFound;
		EnumMap<ParamKey, Object> map;
		String sApproveLevel;           //for checkAccountNo
		String sApproved;

		Database database = EndeavourUtil.getDatabaseNonnull();

		UserProfile docUserProfile = new UserProfile(DbKey.CONTRACT);

		boolean bApprovalRequired;
		boolean bAccountNoRequired;
		String sApprovalRequired;
		String sAccountNoRequired;
		String sApprovers;
		String sApprovalStatus;
		String sAccountNoStatus = "Need Account No.";
		String sApproveNeedField;
		String sAccountNoField;
		String sAccountCompanyField;

		String sView;
		if ("Vendor".equals(sType)) {
			sView = "(VendorContractsNeedInfo)";

			sApprovers = docUserProfile.getItemValueString("VendorApprovers"); // Get Item Value
			sApprovalStatus = "Need Vendor Approval";
			sApproveNeedField = "VendorNeed";
			sAccountCompanyField = "VendorCompanyNumbersNeeded";
			sAccountNoField = "VendorNo";

			// The profile flags are read by their first letter, case-insensitive, so "Yes" and "y"
			// both count. An empty flag makes substring throw.
			sApprovalRequired = docUserProfile.getItemValueString("VendorApprovalRequired").substring(0, 1); // Get Item Value
			bApprovalRequired = "Y".equals(sApprovalRequired.toUpperCase());

			sAccountNoRequired = docUserProfile.getItemValueString("VendorAccountNoRequired").substring(0, 1); // Get Item Value
			bAccountNoRequired = "Y".equals(sAccountNoRequired.toUpperCase());

		} else {
			sView = ("(OwnerContractsNeedInfo)");

			sApprovers = docUserProfile.getItemValueString("ClientApprovers");
			// The owner branch also uses the "Need Vendor Approval" status text.
			sApprovalStatus = "Need Vendor Approval";
			sAccountCompanyField = "ClientCompanyNumbersNeeded";
			sApproveNeedField = "ClientNeed";
			sAccountNoField = "CustomerNo";

			sApprovalRequired = docUserProfile.getItemValueString("ClientApprovalRequired").substring(0, 1); // Get Item Value
			bApprovalRequired = "Y".equals(sApprovalRequired.toUpperCase());

			sAccountNoRequired = docUserProfile.getItemValueString("ClientAccountNoRequired").substring(0, 1); // Get Item Value
			bAccountNoRequired = "Y".equals(sAccountNoRequired.toUpperCase());
		}

		// Get Vendor/Org Account No.
		View view = getView(database, sView);
		ViewEntryCollection vc = view.getAllEntries();
		if (vc.getCount() > 0) {
			for (ViewEntry entry : vc) {

				Document doc = entry.getDocument();
				// Get OrgDoc
				String sKey;
				Document docOrg;
				if ("Vendor".equals(sType)) {
					sKey = doc.getItemValueString("VendorDocID"); // Get Item Value
				} else {
					sKey = doc.getItemValueString("OwnerDocID"); // Get Item Value
				}
				docOrg = DbKey.ORG.getDocumentByDocID(assertNotEmpty(sKey, String.class, "sKey"));

				if (docOrg != null) {
					if ("Vendor".equals(sType)) {
						sApproved = docOrg.getItemValueString("VendorApproved").substring(0, 1).toUpperCase(); // Get Item Value
						vNumber = NullUtil.getItemValues(docOrg, "VendorNumber", String.class);
						iApproveNeed = docOrg.getItemValueInteger("VendorNeed"); // Get Item Value
					} else {
						sApproved = docOrg.getItemValueString("ClientApproved").substring(0, 1).toUpperCase(); // Get Item Value
						vNumber = NullUtil.getItemValues(docOrg, "CustomerNumber", String.class);
						iApproveNeed = docOrg.getItemValueInteger("ClientNeed"); // Get Item Value
					}

					if (bApprovalRequired) {
						if ("Y".equals(sApproved)) {
							// -1 on the organization's need field marks it as still waiting for
							// approval. An approved organization is reset to 0, and the
							// organization is saved only when the value really changes.
							if (iApproveNeed != -1) {
								docOrg.replaceItemValue(sApproveNeedField, 0);
								docOrg.save(true, false);
							}
							if (sApprovalStatus.equals(doc.getItemValueString("Status"))) { // Get Item Value
								// Update Vendor/Owner Contract
								doc.replaceItemValue("Status", sApprovalStatus);
								doc.replaceItemValue("Approvers", sApprovers);
								ActionFields actionFields = setActionRequiredDocument(doc);
								actionFields.writeToDocument(doc);
								if (actionFields.isActionRequired()) {
									doc.replaceItemValue("ActionDate", new Date());
								}
								doc.save(true, false);
							}
						} else {
							// An organization that is not approved is marked -1 once, and the
							// contract is moved to the approval status only if it is not already
							// there.
							if (iApproveNeed != -1) {
								docOrg.replaceItemValue(sApproveNeedField, -1);
								docOrg.save(true, false);
							}
							if (!sApprovalStatus.equals(doc.getItemValueString("Status"))) { // Get Item Value
								// Update Vendor/Owner Contract
								doc.replaceItemValue("Status", sApprovalStatus);
								doc.replaceItemValue("Approvers", sApprovers);
								ActionFields actionFields = setActionRequiredDocument(doc);
								actionFields.writeToDocument(doc);
								if (actionFields.isActionRequired()) {
									doc.replaceItemValue("ActionDate", new Date());
								}
								doc.save(true, false);
							}
						}
					} else {
						// When approval is not required, every organization is treated as
						// approved.
						sApproved = "Y";
					}
					bFound = false;
					for (String sAccount : vNumber) {
						// Account numbers have the form "company-account". The part before the
						// first dash must equal the contract's CompanyNo. An entry with no dash
						// makes substring throw.
						if (sAccount.substring(0, sAccount.indexOf("-")).equals(doc.getItemValueString("CompanyNo"))) { // Get Item Value
							bFound = true;
							sAccountNo = sAccount;
							break;
						}
					}

					if ("Y".equals(sApproved)) {
						if (bFound) {
							// Update Vendor/Owner Contract
							doc.replaceItemValue(sAccountNoField, sAccountNo);
							// A status starting with 'N' is one of the "Need ..." states. It moves
							// to Proposed, and falls back to Draft when approval levels exist but
							// no members are found.
							if (doc.getItemValueString("Status").charAt(0) == 'N') {
								doc.replaceItemValue("Status", "Proposed"); // Update Contract Status
								map = new EnumMap<>(ParamKey.class);
								if (getApprovalLevels(doc, map)) {
									sApproveLevel = "";
									map.put(ParamKey.CURRENTLEVEL, sApproveLevel);
									if (!getApprovalMembers(doc, map)) {
										doc.replaceItemValue("Status", "Draft");
									}
								}
							}
							ActionFields actionFields = setActionRequiredDocument(doc);
							actionFields.writeToDocument(doc);
							if (actionFields.isActionRequired()) {
								doc.replaceItemValue("ActionDate", new Date());
							}
							doc.save(true, false);
						} else {
							// Update Vendor/Owner
							Item item = docOrg.getFirstItem(sAccountCompanyField);

							item.appendToTextList(doc.getItemValueString("CompanyNo")); // Get Item Value
							docOrg.save(true, false);

							if (bAccountNoRequired) {
								// Update Vendor/Owner Contract
								doc.replaceItemValue("Status", sAccountNoStatus);
								doc.replaceItemValue("Approvers", sApprovers);
								ActionFields actionFields = setActionRequiredDocument(doc);
								actionFields.writeToDocument(doc);
								if (actionFields.isActionRequired()) {
									doc.replaceItemValue("ActionDate", new Date());
								}
								doc.save(true, false);
							} else {
								if (doc.getItemValueString("Status").charAt(0) == 'N') {
									// Update Vendor/Owner Contract
									doc.replaceItemValue("Status", "Proposed");
									map = new EnumMap<>(ParamKey.class);
									if (getApprovalLevels(doc, map)) {
										sApproveLevel = "";
										map.put(ParamKey.CURRENTLEVEL, sApproveLevel);
										if (!getApprovalMembers(doc, map)) {
											doc.replaceItemValue("Status", "Draft");
										}
									}
									doc.save(true, false);
								}
							}

						}
					}
				}
			}
		}

	}


    /**
     * Create a new PCC Quote document and copy header fields from a PCC.
     *
     * @param document
     *            PCC
     * @return The new document
     */
    public static Document createPCCQuote(final Document document) {

        final Session session = EndeavourUtil.getSession();

        final Document docNew = document.getParentDatabase().createDocument();
        docNew.replaceItemValue("Form", "PCCQuote");
        // DocID is taken from the new document's universal ID, so it is fixed as soon as the
        // document is created, before any save.
        docNew.replaceItemValue("DocID", docNew.getUniversalID());
        docNew.replaceItemValue("Author", RoutineContext.getUserName());
        docNew.replaceItemValue("Date", new Date());
        docNew.replaceItemValue("ProjectDocID", document.getItemValue("ProjectDocID"));
        CMSCommonRoutines.setProjectCommonFields(docNew);
        ContractAccessRoutines.setReadersField(docNew);

        docNew.replaceItemValue("Comments", "");
        docNew.createRichTextItem("Attachments");

        docNew.replaceItemValue("OwnerSummaryDocID", document.getItemValue("OwnerSummaryDocID"));
        docNew.replaceItemValue("OwnerPhaseNo", document.getItemValue("OwnerPhaseNo"));
        docNew.replaceItemValue("OwnerPhaseName", document.getItemValue("OwnerPhaseName"));
        docNew.replaceItemValue("OwnerPhaseDocID", document.getItemValue("OwnerPhaseDocID"));

        docNew.replaceItemValue("PCCNo", document.getItemValue("PCCNo"));
        docNew.replaceItemValue("PCCName", document.getItemValue("PCCName"));
        // The PCC is linked by its DocID item. Later lookups such as updatePCCTotalsDocument match
        // quotes against that value.
        docNew.replaceItemValue("PCCDocID", document.getItemValue("DocID"));
        docNew.replaceItemValue("PCCStatus", document.getItemValue("Status"));

        // One DateTime object serves both dates. The sent date is written before the object is
        // shifted by 7 days, so this ordering has to stay. For example, a quote created on day N
        // is sent on day N and due on day N+7.
        final DateTime datetime = session.createDateTime(new Date());
        // Clearing the time part stores the sent date as a date only, with no time of day.
        datetime.setAnyTime();
        docNew.replaceItemValue("PCCQuoteSentDate", datetime);
        datetime.adjustDay(7);
        // The time part is cleared again after the shift, so the due date is also stored as a date
        // only.
        datetime.setAnyTime();
        docNew.replaceItemValue("PCCQuoteDueDate", datetime);

        // A new quote starts unused ("N") with a zero amount, so it adds nothing to the PCC total
        // until it is flagged "Y".
        docNew.replaceItemValue("PCCQuoteUse", "N");
        docNew.replaceItemValue("PCCQuoteAmt", 0);
        // The new document is returned unsaved
        return docNew;
    }

    /**
     * Update the ChgOrderAmount and RevisedAmount fields of a Contract Change
     * Order.
     *
     * @param changeOrder
     *            Contract Change Order document
     */
    public static boolean updateContractChgOrderTotalsDocument(final VendorContract changeOrder) {
        final BigDecimal cChgOrderAmt = computeVendorContractChgOrderTotal(changeOrder);
        changeOrder.setChgOrderAmount(cChgOrderAmt.doubleValue());
        // The revised amount is the change order total plus the contract amount. For example,
        // 1500.00 in change orders on a 10000.00 contract gives 11500.00. Both values are stored
        // as doubles after the BigDecimal addition.
        final BigDecimal revisedAmount = cChgOrderAmt.add(BigDecimal.valueOf(changeOrder.getContractAmount()));
        changeOrder.setRevisedAmount(revisedAmount.doubleValue());

        return true;
    }

    /**
     * Editing is never allowed.
     *
     * @param document
     *            current document
     * @return allow edit flag, always false
     */
    public static boolean allowEdit(final Document document) {
        return false;
    }

    public static ActionFields setActionRequired(final Document document) {
        return setActionRequiredDocument(document);
    }

    /**
     * Vendor pay item validation; always returns false.
     */
    public static boolean validateVendorPayItem(final Document document) {
        return false;
    }

    /**
     * Update PCC Quote totals based on Items for this Quote.
     */
    public static boolean updatePCCQuoteTotalsDocument(final Document docPCCQuote) {
        BigDecimal cQuoteAmt = EndeavourUtil.getCurrency(BigDecimal.ZERO);
        final View view = DbKey.CONTRACT.getView("(PCCQuoteItemsForPCCQuoteDocId)");
        // The view is refreshed first so that quote items saved earlier in the same request are
        // included in the sum.
        view.refresh();
        final ViewNavigator nav = view.createViewNavFromCategory(docPCCQuote.getItemValueString("DocID"));
        // When the category has no entries, the amount stays zero and is still written, which
        // resets any earlier total. The document is not saved here; the caller must save it.
        if (nav.getCount() > 0) {
            for (final ViewEntry entry : nav) {
                // Each item amount goes through getCurrency before it is added, so the sum is
                // built from currency-scaled values.
                cQuoteAmt = cQuoteAmt.add(EndeavourUtil.getCurrency(entry.getColumnValue("PCCQuoteItemAmt")));
            }
        }
        EndeavourUtil.writeToDocument(docPCCQuote, "PCCQuoteAmt", cQuoteAmt);
        return true;
    }

    /**
     * Document removal through this routine is not performed.
     *
     * @param document
     *            to be removed
     * @return success flag, always false
     */
    public static boolean removeDocument(final Document document) {
        return false;
    }

    /**
     * Create a Time & Materials Journal for the document and store its ID.
     */
    public static void createTMJournal(final Document document) {

        final String sDocID = createTMJournalDocument(document);
        // Nothing is stored or saved when no journal ID comes back.
        if (EndeavourStrings.isEmpty(sDocID)) {
            return;
        }

        document.replaceItemValue("TMJournalDocID", sDocID);
        // The journal ID is saved before the navigation profile is changed. SaveOptions "0" is set
        // only after that save, so the save itself is not suppressed.
        document.save(true, false);
        modifyNavigationProfile(
            EndeavourUtil.assertNotEmpty(document.getItemValueString("$Tabs"), String.class, "document.$Tabs"));
        document.replaceItemValue("SaveOptions", "0");
    }

    public static boolean validatePCCQuote(final Document document) {
        return false;
    }

    /**
     * Update the status on all dependent documents when a document is saved.
     *
     * @param document
     *            changed
     * @return success flag
     */
    public static boolean updateDependentStatusDocument(final Document document) {
        boolean bSuccess = false;

        // Only the OwnerContract, PCC and VendorContract branches assign bSuccess. Any other form
        // returns false.
        if ("OwnerContract".equals(document.getItemValueString("Form"))) {
            bSuccess = updateDependentItemValueDoc(document, "(CCRsForOwnerContractDocID)", "CCR",
                "OwnerContractStatus", EndeavourUtil.assertNotEmpty(document.getItemValueString("Status"), String.class,
                    "document.Status"));
        } else if ("CCR".equals(document.getItemValueString("Form"))) {
            final String sKey = document.getItemValueString("DocID");
            final View view = EndeavourUtil.getView(document, "(DocumentsForCCRDocID)");
            final DocumentCollection dc = view.getAllDocumentsByKey(sKey, true);
            // Each dependent document is saved one by one. A failure partway through leaves
            // earlier documents already updated.
            for (final Document docItem : dc) {
                docItem.replaceItemValue("CCRStatus", document.getItemValueString("Status"));
                docItem.replaceItemValue("CCROwnerStatus", document.getItemValueString("CCROwnerStatus"));
                docItem.replaceItemValue("CCROwnerApproval", document.getItemValueString("CCROwnerApproval"));
                docItem.replaceItemValue("OwnerContractDocID", document.getItemValueString("OwnerContractDocID"));
                docItem.replaceItemValue("OwnerContractNo", document.getItemValueString("OwnerContractNo"));
                docItem.replaceItemValue("OwnerContractStatus", document.getItemValueString("OwnerContractStatus"));
                docItem.save(true, false);
            }
        } else if ("PCC".equals(document.getItemValueString("Form"))) {
            bSuccess = updateDependentStampAllDoc(document, "(DocumentsForPCCDocID)", "PCCStatus",
                EndeavourUtil.assertNotEmpty(document.getItemValueString("Status"), String.class, "document.Status"));
        } else if ("VendorContract".equals(document.getItemValueString("Form"))) {

            // If this is not approved then clear the vendor budget import data
            // approved flag
            if (!"Approved".equals(document.getItemValueString("Status"))) {
                if (!EndeavourStrings.isEmpty(document.getItemValueString("VendorSOVStatus"))) {
                    document.replaceItemValue("VendorSOVStatus", "");
                }
            }

            if (ContractRoutines.updateDependentItemValue(document, "(DocumentsForVendorParentDocID)", "",
                "VendorContractStatus", EndeavourUtil.assertNotEmpty(document.getItemValueString("Status"),
                    String.class, "document.Status"))) {
                // A VendorChgOrderNo of "00" marks the base contract, which needs no change order
                // recalculation. Any other number triggers a rollup on the parent contract.
                if ("00".equals(document.getItemValueString("VendorChgOrderNo"))) {
                    bSuccess = true;
                } else {
                    final VendorContract chgOrder = new VendorContract();
                    chgOrder.reloadDocument(document);
                    final String parentDocId = EndeavourUtil.assertNotEmpty(
                        document.getItemValueString("VendorContractDocID"), ContractRoutines.class,
                        "doc.VendorContractDocID");
                    // The parent is found through VendorContractDocID, not through this document's
                    // own DocID.
                    bSuccess = ContractRoutines.updateVendorContractChgOrderTotals(parentDocId);

                }
            }

        }

        return bSuccess;
    }

    /**
     * Calculate the total for change orders.
     *
     * @param changeOrder
     *            change order
     * @return Change order total
     */
    public static BigDecimal computeVendorContractChgOrderTotal(final VendorContract changeOrder) {
        BigDecimal cChgOrderAmt = BigDecimal.ZERO;
        final String sView = "(VendorChgOrdersForVendorContractDocID-Amounts)";
        final View view = DbKey.CONTRACT.getView(sView);
        // The lookup uses an exact key match on the contract's DocID. Every change order under it
        // is summed.
        final ViewEntryCollection vc = view.getAllEntriesByKey(changeOrder.getDocId(), true);

        BigDecimal amt;
        // Total change order amounts
        for (final ViewEntry entry : vc) {
            // Column 3 of the view holds the amount as a Double. It is converted to BigDecimal and
            // scaled by getCurrency before it is added.
            amt = EndeavourUtil.getCurrency(BigDecimal.valueOf((Double) entry.getColumnValues().get(3))); // amount column
            cChgOrderAmt = cChgOrderAmt.add(amt);
        }

        return EndeavourUtil.assertNotEmpty(cChgOrderAmt, BigDecimal.class, "");
    }

    /**
     * Update CCR Item totals and save the item.
     *
     * @param sParentDocID
     *            CCR Item doc ID
     * @return success flag
     */
    public static boolean updateCCRItemTotals(final String sParentDocID) {
        boolean bSuccess = false;

        final Document docCCRItem = DbKey.CONTRACT.getDocumentByDocIDNullable(EndeavourUtil.assertNotEmpty(sParentDocID,
            String.class, "sParentDocID"));
        // A CCR item that cannot be found counts as success, so callers keep going.
        if (docCCRItem == null) {
            bSuccess = true;
        } else {
            // The item is saved only when the recalculation reports success.
            if (updateCCRItemTotalsDocument(docCCRItem)) {
                docCCRItem.save(true, false);
                bSuccess = true;
            }
        }

        return bSuccess;
    }

    /**
     * Update PCC totals based on Quotes for this PCC.
     */
    public static boolean updatePCCTotalsDocument(final Document docPCC) {

        BigDecimal cQuoteAmt = BigDecimal.ZERO;
        final String sView = "(PCCQuotesForPCCDocID)";

        final View view = EndeavourUtil.getView(docPCC, sView);
        view.refresh();
        final ViewNavigator nav = view.createViewNavFromCategory(docPCC.getItemValueString("DocID"));
        if (nav.getCount() > 0) {
            // Column positions are looked up by name, so the view columns can be reordered without
            // changing this code.
            final int iQuoteUse = CMSCommonRoutines.getViewColumnNo(view, "PCCQuoteUse");
            final int iQuoteAmt = CMSCommonRoutines.getViewColumnNo(view, "PCCQuoteAmt");
            for (final ViewEntry entry : nav) {
                // Only quotes flagged "Y" add to the total. An unflagged quote, or one with any
                // other value, is ignored.
                if ("Y".equals(entry.getColumnValues().get(iQuoteUse))) {
                    cQuoteAmt = cQuoteAmt.add(EndeavourUtil.getCurrency(entry.getColumnValues().get(iQuoteAmt)));
                }
            }
        }
        EndeavourUtil.writeToDocument(docPCC, "PCCQuoteAmt", cQuoteAmt);
        // PCCQuoteAmt and PCCAmt always receive the same sum. Unlike updatePCCQuoteTotalsDocument,
        // this routine saves the document itself.
        EndeavourUtil.writeToDocument(docPCC, "PCCAmt", cQuoteAmt);
        docPCC.save(true, false);
        return true;
    }

    /**
     * Mark a document as void and clean up or update its related documents.
     *
     * @param document
     *            to be removed
     * @return success flag
     */
    public static boolean removeDoc(final Document document) {
        // The current form is kept in OldForm before Form becomes "Void". The branching below
        // reads OldForm back to decide how to clean up.
        document.replaceItemValue("OldForm", document.getItemValue("Form"));

        document.replaceItemValue("Form", "Void");
        document.replaceItemValue("DeletedTime", new Date());
        document.replaceItemValue("DeletedBy", RoutineContext.getUserName());
        document.replaceItemValue("DeletedReason", "User request");

        final String docID = EndeavourUtil.assertNotEmpty(document.getItemValueString("DocID"), String.class,
            "document.DocID");
        final String oldForm = document.getItemValueString("OldForm");

        if ("CCR".equals(oldForm)) {
            ContractRoutines.clearRelatedLinks(document, "CCR", "(VendorItemsForCCRDocID)", docID);
            ContractRoutines.clearRelatedLinks(document, "CCR", "(PCCQuotesForCCRDocID)", docID);
            ContractRoutines.removeDependentDocuments(document, "(CCRItemsForCCRDocID)", docID);
            ContractRoutines.removeDependentDocuments(document, "(EstimatesForCCRDocID)", docID);
            // The owner contract ID is captured before the field is cleared, so the totals can
            // still be recalculated after the save.
            final String sOwnerContractDocID = document.getItemValueString("OwnerContractDocID");
            document.replaceItemValue("OwnerContractDocID", "");
            // The voided CCR is saved before the owner totals are recomputed, so the recalculation
            // runs after the void has been stored.
            document.save(true, false);

            if (!EndeavourStrings.isEmpty(sOwnerContractDocID)) {
                ContractRoutines.updateOwnerContractTotals(document, sOwnerContractDocID == null ? "" :
                        sOwnerContractDocID);
            }
        } else if ("CCRItem".equals(oldForm)) {
            ContractRoutines.clearRelatedLinks(document, "CCR", "(VendorItemsForCCRItemDocID)", docID);
            ContractRoutines.clearRelatedLinks(document, "CCR", "(PCCQuotesForCCRItemDocID)", docID);
            ContractRoutines.removeDependentDocuments(document, "(EstimatesForCCRItemDocID)", docID);
            document.save(true, false);
            ContractRoutines.updateCCRTotals(EndeavourUtil.assertNotEmpty(document.getItemValueString("CCRDocID"),
                String.class, "document.CCRDocID"));
        } else if ("Estimate".equals(oldForm)) {
            // Each branch saves the voided document before it recalculates parent totals.
            document.save(true, false);
            ContractRoutines
                .updateCCRItemTotals(EndeavourUtil.assertNotEmpty(document.getItemValueString("CCRItemDocID"),
                    String.class, "document.CCRItemDocID"));
            ContractRoutines.updateCCRTotals(EndeavourUtil.assertNotEmpty(document.getItemValueString("CCRDocID"),
                String.class, "document.CCRDocID"));
        } else if ("JointCheckRequest".equals(oldForm)) {
            document.save(true, false);
            ContractRoutines.updateVendorPaySubTotals(document,
                EndeavourUtil.assertNotEmpty(document.getItemValueString("VendorPaySubDocID"), String.class,
                    "document.VendorPaySubDocID"));
        } else if ("PCC".equals(oldForm)) {
            ContractRoutines.clearRelatedLinks(document, "PCC", "(CCRItemsForPCCDocID)", docID);
            // Dependents are removed before the voided PCC is saved.
            CMSCommonRoutines.removeDependents(document, "(PCCQuotesForPCCDocID)", docID);
            CMSCommonRoutines.removeDependents(document, "(PCCQuoteItemsForPCCDocID)", docID);
            document.save(true, false);
        } else if ("PCCQuote".equals(oldForm)) {
            document.save(true, false);
            ContractRoutines.updatePCCTotals(EndeavourUtil.assertNotEmpty(document.getItemValueString("PCCDocID"),
                String.class, "document.PCCDocID"));

        } else if ("PCCQuoteItem".equals(oldForm)) {
            document.save(true, false);
            ContractRoutines.updatePCCQuoteTotals(EndeavourUtil.assertNotEmpty(
                document.getItemValueString("PCCQuoteDocID"), String.class, "document.PCCQuoteDocID"));
            ContractRoutines.updatePCCTotals(EndeavourUtil.assertNotEmpty(document.getItemValueString("PCCDocID"),
                String.class, "document.PCCDocID"));
        } else if ("StandardCode".equals(oldForm)) {
            CMSCommonRoutines.removeDependents(document, "(PayItemsForStandardCodeDocID)", docID);
            document.save(true, false);
        } else if ("VendorItem".equals(oldForm)) {
            CMSCommonRoutines.removeDependents(document, "(EstimatesForVendorItemDocID)", docID);
            document.save(true, false);
            // A linked back charge loses its change order number, date and link. A back charge
            // that cannot be found is skipped.
            if (!EndeavourStrings.isEmpty(document.getItemValueString("BackChargeDocID"))) {
                final Document docBackCharge = DbKey.CONTRACT.getDocumentByDocIDNullable(EndeavourUtil.assertNotEmpty(
                    document.getItemValueString("BackChargeDocID"), String.class, "document.BackChargeDocID"));
                if (docBackCharge != null) {
                    docBackCharge.replaceItemValue("ChgOrderNo", "");
                    docBackCharge.replaceItemValue("ChgOrderDate", "");
                    docBackCharge.replaceItemValue("ChgOrderDocID", "");
                    docBackCharge.save(true, false);
                }

            }
            // CCR totals are recalculated only when the item was tied to a CCR item.
            // VendorParentDocID, however, must always be present.
            if (!EndeavourStrings.isEmpty(document.getItemValueString("CCRItemDocID"))) {
                ContractRoutines
                    .updateCCRItemTotals(EndeavourUtil.assertNotEmpty(document.getItemValueString("CCRItemDocID"),
                        String.class, "document.CCRItemDocID"));
                ContractRoutines.updateCCRTotals(EndeavourUtil.assertNotEmpty(document.getItemValueString("CCRDocID"),
                    String.class, "document.CCRDocID"));
            }
            final String vendorDocId = EndeavourUtil.assertNotEmpty(document.getItemValueString("VendorParentDocID"),
                ContractRoutines.class, "VendorParentDocID");
            ContractRoutines.updateVendorContractTotals(vendorDocId);
            // Change order totals are refreshed only for items that do not belong to the base
            // contract ("00").
            if (!"00".equals(document.getItemValueString("VendorChgOrderNo"))) {
                final String parentDocId = EndeavourUtil.assertNotEmpty(
                    document.getItemValueString("VendorContractDocID"), ContractRoutines.class,
                    "doc.VendorContractDocID");
                ContractRoutines.updateVendorContractChgOrderTotals(parentDocId);
            }
        } else if ("VendorNotice".equals(oldForm)) {
            document.save(true, false);
            ContractRoutines.updateVendorPaySubTotals(document,
                EndeavourUtil.assertNotEmpty(document.getItemValueString("VendorPaySubDocID"), String.class,
                    "document.VendorPaySubDocID"));
        } else if ("VendorPayItem".equals(oldForm)) {
            document.save(true, false);
            final String vendorDocId = EndeavourUtil.assertNotEmpty(document.getItemValueString("VendorParentDocID"),
                ContractRoutines.class, "vendorParentDocId");
            ContractRoutines.updateVendorContractTotals(vendorDocId);
        } else if ("VendorPaySub".equals(oldForm)) {
            CMSCommonRoutines.removeDependents(document, "(VendorNoticesForVendorPaySubDocID)", docID);
            CMSCommonRoutines.removeDependents(document, "(JointChecksForVendorPaySubDocID)", docID);

            document.save(true, false);
        } else {
            document.save(true, false);
        }

        return true;
    }

    /**
     * Set SignModeSent and SignModeDate fields when a Contract Form is
     * published.
     *
     * @param document
     *            document being processed
     * @return flag for success
     */
    public static boolean publishReady(final VendorContract document) {
        boolean bProjectManualRequired = false;
        boolean bOCIPManualRequired = false;
        boolean bCCIPManualRequired = false;
        boolean bInsuranceManualRequired = false;
        boolean bBondManualRequired = false;

        // A missing reference counts as not required, and a missing manuals list counts as empty.
        final boolean bScheduleRequired = ReferenceKeys.eScheduleRequired.yes().orElse(false);
        final List<String> vManualsRequired = ReferenceKeys.eManualsRequired.list().orElseGet(ArrayList::new);
        for (final String sManual : vManualsRequired) {

            // Only the first letter of each entry matters, without regard to case. Both "B" and
            // "S" mark the bond manual as required, and other letters are ignored.
            switch (sManual.toUpperCase().charAt(0)) {

            case 'B':
            case 'S':
                bBondManualRequired = true;
                break;
            case 'C':
                bCCIPManualRequired = true;
                break;
            case 'I':
                bInsuranceManualRequired = true;
                break;
            case 'O':
                bOCIPManualRequired = true;
                break;
            case 'P':
                bProjectManualRequired = true;
                break;
            default:
                break;
            }
        }

        boolean bSuccess = true;

        // If a schedule is required, check to make sure that this is attached
        if (bScheduleRequired) {
            // Only a Production Schedule type requires a linked schedule document.
            if (document.getScheduleType().contains("Production Schedule")) {
                if (EndeavourStrings.isEmpty(document.getProductionScheduleDocId())) {
                    bSuccess = false;
                }
            }
        }

        if (document.isSubContract()) {
            // If this is a SC, populate manual/bond fields
            document.setProjectManualDocId(ContractRoutines.getManualDocId(document, ManualType.Project));
            document.setInsuranceManualDocId(ContractRoutines.getManualDocId(document, ManualType.Insurance));

            // If this is bonded, then lookup bond doc link, otherwise clear the
            // bond manual
            if ("Bonded".equals(document.getBond())) {
                document.setBondManualDocId(ContractRoutines.getManualDocId(document, ManualType.Bond));
            } else {
                document.setBondManualDocId("");
            }

        } else if (document.isPurContract()) {
            // A purchase contract gets no bond manual
            document.setProjectManualDocId(ContractRoutines.getManualDocId(document, ManualType.Project));
            document.setInsuranceManualDocId(ContractRoutines.getManualDocId(document, ManualType.Insurance));
            document.setBondManualDocId("");
            // A purchase contract never fails the bond check, because its bond manual is cleared
            // and the requirement is dropped.
            bBondManualRequired = false;

        }

        // Check that the required manuals are attached
        if (bProjectManualRequired || bInsuranceManualRequired || bBondManualRequired || bCCIPManualRequired || bOCIPManualRequired) {
            if (bProjectManualRequired) {
                if (EndeavourStrings.isEmpty(document.getProjectManualDocId())) {
                    bSuccess = false;
                }
            }

            // The insurance type decides which requirement flag applies to the insurance manual.
            // Any type other than CCIP or OCIP uses the general insurance flag.
            if ("CCIP".equals(document.getInsuranceType())) {
                if (bCCIPManualRequired) {
                    if (EndeavourStrings.isEmpty(document.getInsuranceManualDocId())) {
                        bSuccess = false;
                    }
                }
            } else if ("OCIP".equals(document.getInsuranceType())) {
                if (bOCIPManualRequired) {
                    if (EndeavourStrings.isEmpty(document.getInsuranceManualDocId())) {
                        bSuccess = false;
                    }
                }
            } else {
                if (bInsuranceManualRequired) {
                    if (EndeavourStrings.isEmpty(document.getInsuranceManualDocId())) {
                        bSuccess = false;
                    }
                }
            }

            // A bond manual is demanded only when bonding is required and the contract is marked
            // "Bonded".
            if (bBondManualRequired && "Bonded".equals(document.getBond())) {
                if (EndeavourStrings.isEmpty(document.getBondManualDocId())) {
                    bSuccess = false;
                }
            }
        }

        if (!bSuccess) {
            // A publish status of "1" marks failure and "2" marks success. On failure, no
            // signature fields are touched.
            document.setePublishStatus("1");
        } else {
            document.setScheduledTask012(1);
            document.setDocSignStatus("Out for Signature");
            document.setSignModeSent("Ready to Publish");
            document.setSignModeDate(new Date());

            document.setePublishStatus("2");
            // The signed history is updated only after all the signature fields have been set.
            ContractRoutines.updateSignedHistory(document);
        }

        return bSuccess;
    }

    /**
     * Copy selected PCC Quotes for a PCC to a new set of PCC Quote(s).
     *
     * @param quoteDocIdList
     *            list of quote docIDs
     * @throws CMSDocumentException
     */
    public static void copySelectedPCCQuotes(final List<String> quoteDocIdList) throws CMSDocumentException {
        // A null or empty list is a no-op.
        if (quoteDocIdList == null || quoteDocIdList.isEmpty()) {
            return;
        }

        for (final String quoteDocId : quoteDocIdList) {
            // Null and empty IDs are skipped, and the remaining quotes are still copied.
            if (quoteDocId == null) {
                continue;
            }
            if (EndeavourStrings.isNotEmpty(quoteDocId)) {
                final Pcoquote quote = CMSDocument.getByDocId(quoteDocId, DbKey.CONTRACT, Pcoquote.class);
                copyPcoQuote(quote);
            }
        }
    }

    /**
     * Copy selected PCC Quotes for a PCC to a new set of PCC Quote(s).
     *
     * @param quoteUnidList
     *            list of quote UNIDs
     * @throws CMSDocumentException
     */
    public static void copySelectedPCCQuotesByUnid(final List<String> quoteUnidList) throws CMSDocumentException {
        if (quoteUnidList == null || quoteUnidList.isEmpty()) {
            return;
        }

        for (final String quoteUnid : quoteUnidList) {
            if (quoteUnid == null) {
                continue;
            }
            if (EndeavourStrings.isNotEmpty(quoteUnid)) {
                // The quote is looked up by UNID rather than by DocID, which is how this routine
                // differs from copySelectedPCCQuotes.
                final Pcoquote quote = CMSDocument.get(quoteUnid, Pcoquote.class).get();
                copyPcoQuote(quote);
            }
        }

    }


	@Nullable
	@SuppressWarnings("null")
	private static Pcoquote copyPcoQuote(Pcoquote quote) throws CMSDocumentException {
		ParentDocumentContext contextDocumentList = new ParentDocumentContext();

		if (EndeavourStrings.isNotEmpty(quote.getPccDocId())) {
			String pcoDocId = quote.getPccDocId();
			if (pcoDocId != null && EndeavourStrings.isNotEmpty(pcoDocId)) {
				PCO pco = CMSDocument.getByDocId(pcoDocId, DbKey.CONTRACT, PCO.class);

				if (pco != null && pco.isLoaded()) {
					try {
						contextDocumentList.addDocument(pco);
					}
					catch (Exception e) {
						// A checked failure while adding the parent is rethrown unchecked. The
						// method then ends without creating a copy.
						throw new RuntimeException(e);
					}

				}

			}

		}

		// A copy is made only when the quote's PCO can be loaded as its parent context. Otherwise
		// the method returns null and nothing is created.
		if (!contextDocumentList.isEmpty()) {
			Pcoquote copiedQuote = new Pcoquote();
			copiedQuote.createDocument(contextDocumentList);

			copiedQuote.setVendorDocID(quote.getVendorDocID());
			copiedQuote.setVendorName(quote.getVendorName());
			copiedQuote.setVendorContractNo(quote.getVendorContractNo());
			copiedQuote.setVendorContractSection(quote.getVendorContractSection());

			copiedQuote.setPccQuoteName(quote.getPccQuoteName());
			copiedQuote.setPccQuoteWorktype(quote.getPccQuoteWorktype());
			copiedQuote.setPccQuoteWorktypeDocID(quote.getPccQuoteWorktypeDocID());
			copiedQuote.setPccQuoteDesc(quote.getPccQuoteDesc());

			// Only the vendor and quote fields are carried over. Amounts and any other items on
			// the original are not copied.
			copiedQuote.saveDocument();
			return copiedQuote;
		}

		return null;
	}

	public static boolean createPaymentSummary(Document docOwnerSummary) {

		Document docPaySum = EndeavourUtil.assertNotEmpty(DbKey.PAYMENT.getDatabase().createDocument(), Document.class, "docPaySum");

		CMSCommonRoutines.setStandardFields(docPaySum, "PaymentSummary");
		// Both source items must exist with at least one value, because the first element is read
		// directly.
		docPaySum.replaceItemValue("OwnerSummaryDocID", docOwnerSummary.getItemValue("DocID").get(0));
		docPaySum.replaceItemValue("ProjectDocId", docOwnerSummary.getItemValue("ProjectDocId").get(0));
		CMSCommonRoutines.setProjectCommonFields(docPaySum);
		ContractAccessRoutines.setReadersField(docPaySum);

		docPaySum.save(true, true);

		return true;
	}

	public static String validateCCR(Document document) {

		return "";
	}

	public static void updateOwnerApprovalStatus(Document document, String sStatus, @Nullable String comments) {

		// The status match ignores case. An unrecognised value changes no fields but still
		// recalculates action fields, saves and updates dependents.
		if ("approved".equals(sStatus.toLowerCase())) { // ok, approved CCR
			document.replaceItemValue("CCROwnerStatus", "Approved");
			document.replaceItemValue("CCROwnerApprovedDate", new Date());
			UserProfile docUserProfile = new UserProfile(DbKey.CONTRACT);
			// Only an approval sets UploadFlag to 1, and only when the profile's AutoPost-CCR is
			// "Approved". Every other owner status resets it to 0, except the buyout statuses,
			// which leave it alone.
			if ("Approved".equals(docUserProfile.getItemValueString("AutoPost-CCR"))) {
				document.replaceItemValue("UploadFlag", 1);
			}
			// A failed history write returns at once. Action fields, the save and the dependent
			// status update are then skipped, and the item changes already made stay unsaved on
			// the document.
			if (!CMSApprovalRoutines.writeStatusToHistory(document, "Approved by Owner", comments))
				return;
		}
		else if ("canceled".equals(sStatus.toLowerCase())) { // ok, canceled CCR
			document.replaceItemValue("CCROwnerStatus", "Canceled");
			document.replaceItemValue("CCROwnerApprovedDate", "");
			document.replaceItemValue("UploadFlag", 0);
			if (!CMSApprovalRoutines.writeStatusToHistory(document, "Canceled for Owner", comments))
				return;
		}
		else if ("proposed".equals(sStatus.toLowerCase())) { // ok, proposed CCR
			document.replaceItemValue("CCROwnerStatus", "Proposed");
			document.replaceItemValue("CCROwnerApprovedDate", "");
			document.replaceItemValue("UploadFlag", 0);
			if (!CMSApprovalRoutines.writeStatusToHistory(document, "Proposed for Owner", comments))
				return;
		}
		else if ("received".equals(sStatus.toLowerCase())) { // ok, received CCR
			document.replaceItemValue("CCROwnerStatus", "Received");
			document.replaceItemValue("CCROwnerApprovedDate", "");
			document.replaceItemValue("UploadFlag", 0);

			UserProfile docUserProfile = new UserProfile(DbKey.CONTRACT);

			// This fails when the profile has no CCROwnerApproval entries, so a CCR cannot be
			// marked Received without configured approvers.
			List<String> vMembers = EndeavourUtil.assertNotEmpty(docUserProfile.getItemValues("CCROwnerApproval", String.class), List.class, "CCROwnerApproval");

			// add approvers to Approvers array
			document.replaceItemValue("Approvers", getProjectRoleMembers(document, vMembers, "Approve"));
			document.replaceItemValue("Approvers", new ArrayList<>(new LinkedHashSet<>(NullUtil.filterNulls(NullUtil.getItemValues(document, "Approvers", String.class)))));

			if (!CMSApprovalRoutines.writeStatusToHistory(document, "Received from Owner", comments))
				return;

		}
		else if ("rejected".equals(sStatus.toLowerCase())) { // ok, rejected CCR
			document.replaceItemValue("CCROwnerStatus", "Rejected");
			document.replaceItemValue("CCROwnerApprovedDate", "");
			document.replaceItemValue("UploadFlag", 0);
			if (!CMSApprovalRoutines.writeStatusToHistory(document, "Rejected by Owner", comments))
				return;
		}
		else if ("buyoutok".equals(sStatus.toLowerCase())) { // ok, buyout authorized
			document.replaceItemValue("CCRBuyoutAuthorized", "Y");
			if (!CMSApprovalRoutines.writeStatusToHistory(document, "Buyout Authorized", comments))
				return;
		}
		else if ("buyoutnotok".equals(sStatus.toLowerCase())) { // ok, buyout not authorized
			document.replaceItemValue("CCRBuyoutAuthorized", "N");
			if (!CMSApprovalRoutines.writeStatusToHistory(document, "Buyout Not Authorized", comments))
				return;
		}

		ActionFields actionFields = ContractRoutines.setActionRequiredDocument(document);
		actionFields.writeToDocument(document);

		document.save(true, false);

		updateDependentStatus(document);
		return;
	}

	public static Document createOwnerPhaseDocument(Document document) {
		List<String> vPhaseDesc = null;

		View view = DbKey.CONTRACT.getView("(OwnerPhasesForOwnerSummaryDocID)");
		ViewEntryCollection vc = view.getAllEntriesByKey(document.getItemValueString("DocID"));

		String sPhaseNo;

		// Only the first phase copies the owner project description. Later phases leave
		// OwnerPhaseDesc unset.
		if (vc.getCount() == 0) {
			sPhaseNo = "001";
			vPhaseDesc = NullUtil.getItemValues(document, "OwnerProjectDesc", String.class);
		}
		else {
			ViewEntry entry = Objects.requireNonNull(vc.getLastEntry());

			// The last entry in the view carries the highest phase number so far, and column 1
			// holds it as text. An empty column reads as "0", giving "001"; a value of "007" gives
			// "008".
			int iPhaseNo = Integer.parseInt(ViewEntryReader.getColumnValueNonNull(entry, 1, String.class, "0"), 10);
			sPhaseNo = String.format("%03d", iPhaseNo + 1);
		}

		// The new phase is returned unsaved, and the caller must save it. DocID is set from the
		// universal ID so other documents can link to this one by DocID.
		Document docNew = document.getParentDatabase().createDocument();

		docNew.replaceItemValue("Form", "OwnerPhase");
		docNew.replaceItemValue("DocID", docNew.getUniversalID());
		docNew.replaceItemValue("Author", RoutineContext.getUserName());
		docNew.replaceItemValue("Date", new Date());
		docNew.replaceItemValue("ProjectDocID", document.getItemValue("ProjectDocID"));
		CMSCommonRoutines.setProjectCommonFields(docNew);
		ContractAccessRoutines.setReadersField(docNew);
		docNew.replaceItemValue("OwnerSummaryDocID", document.getItemValue("DocID"));
		docNew.replaceItemValue("OwnerPhaseNo", sPhaseNo);
		docNew.replaceItemValue("OwnerPhaseDesc", vPhaseDesc);

		return docNew;
	}

	public static void createRequest(IScheduleRequest doc) {
		String projectNo = doc.getProjectNo();
		final ProjectCache projectCache = ProjectCache.getProjectCache();
		Project project = projectCache.getProjectByNo(projectNo);
		if (project == null) return;
		ProjectStatus status = project.getStatus();
		// Schedule requests are only created for projects in these active states. An unknown
		// project or any other status returns without touching the document.
		switch (status) {
		case Bidding:
		case In_Progress:
		case Proposed:
		case Internal:
			break;
		default:
			return;
		}

		ScheduleRequest scheduleRequest = new ScheduleRequest();
		scheduleRequest.setRequestNo("New");
		scheduleRequest.setStatus("Open");
		ProjectProfile projectProfile = project.getProjectProfile();
		scheduleRequest.setProjectNo(projectNo);
		scheduleRequest.setProject(projectProfile.getProjectText());
		List<String> schedulerList = projectProfile.getTeamMembers(ProjectTeam.ProjectTeamField.Scheduler);
		// Only the first scheduler on the team is assigned; with none, the field stays unset.
		if (schedulerList != null && !schedulerList.isEmpty()) scheduleRequest.setProjectScheduler(schedulerList.get(0));
		scheduleRequest.setScheduleType(ScheduleRequestType.None);
		ScheduleRequestData requestData = doc.getScheduleRequest();
		scheduleRequest.importData(requestData);

		scheduleRequest.saveDocument();
		// The source document is marked as sent only after the request has been saved, so it
		// carries the new request's DocId.
		doc.setSchedRequestSent(true);
		doc.setSchedRequestDocId(scheduleRequest.getDocId());
		doc.saveDocument();
	}

	public static void modifyNavigationProfile(String string) {
	}

	// The order matters. Totals are validated first, then history and status are saved, then
	// action fields are written and saved, and only then are the child pay items stamped. Any
	// exception from validation aborts the whole submission.
	public static boolean submitSov(VendorContract contract, String comments) {
		validateSoVCostCodes(contract);

		String username = EndeavourUtil.getCommonName(RoutineContext.getUserName());
		ApprovalHistory.addHistory(contract, ApprovalHistory.create("Submit SOV", " ", username, new Date(), comments));

		UserInfo userInfo = UserInfo.getUserInfo();
		String sovStatus;
		// External users submit as "Proposed" and internal users as "Pending". The same value is
		// copied to every pay item below.
		if (userInfo.isExternalUser()) {
			sovStatus = "Proposed";
		}
		else {
			sovStatus = "Pending";
		}

		contract.setVendorSovSubmittedBy(username);
		contract.setVendorSovSubmittedOn(new Date());
		contract.setSovStatus(sovStatus);
		contract.addDocumentComment("Submitted SOV");
		contract.saveDocument();
		Document doc = contract.getDocumentNonnull();

		ActionFields actionFields = ContractRoutines.setActionRequiredDocument(doc);
		actionFields.writeToDocument(doc);

		boolean success = doc.save(true, false);
		if (!success) throw new RuntimeException("Document failed to save!");

		updateChildSoVStatus(contract, sovStatus);
		// Reloads the wrapper from the document saved above, since the action fields were written
		// to the raw document after contract.saveDocument().
		contract.reloadDocument(doc);
		return true;
	}

	private static void validateSoVCostCodes(VendorContract contract) {

		View view = DbKey.CONTRACT.getView("(VendorItemsForVendorParentDocID)");

		ViewNavigator nav = view.createViewNavFromCategory(contract.getDocId());
		nav.setCacheGuidance(400);
		// Both views are categorized by the contract DocID. An empty category stops submission
		// before any history or status is written.
		if (nav.getCount() == 0) throw new IllegalArgumentException("No line items found in the Contract! Contact your Project Manager!");

		double itemAmount =
		        StreamSupport.stream(nav.spliterator(), false)
				        .filter(ViewEntry::isDocument)
				        .mapToDouble(entry -> entry.getColumnValue("VendorItemAmt", Double.class)).sum();

		View payItemView = DbKey.CONTRACT.getView("(VendorPayItemsForVendorParentDocID)");

		ViewNavigator payItemNav = payItemView.createViewNavFromCategory(contract.getDocId());
		payItemNav.setCacheGuidance(400);

		if (payItemNav.getCount() == 0) throw new IllegalArgumentException(FormTranslation.formTranslate("VendorContract.error.noPaymentItems"));

		double sovAmount =
		        StreamSupport.stream(payItemNav.spliterator(), false)
				        .filter(ViewEntry::isDocument)
				        .mapToDouble(entry -> entry.getColumnValue("VendorPayItemAmt", Double.class)).sum();

		// Both totals are turned into currency amounts before comparing, so floating-point noise
		// from summing doubles does not make equal totals look different.
		BigDecimal itemAmt = EndeavourUtil.getCurrency(BigDecimal.valueOf(itemAmount));
		BigDecimal sovAmt = EndeavourUtil.getCurrency(BigDecimal.valueOf(sovAmount));

		// The payment items must add up exactly to the line items. Any difference either way
		// rejects the submission, and nothing has been written at this point.
		if (sovAmt.compareTo(itemAmt) > 0) throw new IllegalStateException(FormTranslation.formTranslate("VendorContract.error.exceededAmount"));
		if (sovAmt.compareTo(itemAmt) < 0) throw new IllegalStateException(FormTranslation.formTranslate("VendorContract.error.moneyToAssign"));

		contract.setVendorPaymentAmt(sovAmount);
	}

	private static void updateChildSoVStatus(VendorContract contract, String status) {
		View view = DbKey.CONTRACT.getView("(VendorPayItemsForVendorParentDocID)");

		ViewNavigator nav = view.createViewNavFromCategory(contract.getDocId());
		nav.setCacheGuidance(400);

		for (ViewEntry entry : nav) {
			if (entry.isDocument()) {
				Document docPayItem = entry.getDocument();
				docPayItem.replaceItemValue("VendorSOVStatus", status);
				docPayItem.save(true, false);
			}

		}

	}

	// Recomputes every coverage status, the GL day count and the warning flag without saving.
	// Returns true if any of them changed, so the caller knows to save.
	public static boolean setInsuranceStatus(VendorContract doc) {
		int warnDays = 30;
		boolean changed = false;
		for (InsuranceCoverage type : InsuranceCoverage.values()) {
			if (computeInsuranceStatus(doc, type, warnDays)) changed = true;
		}
		// This must run after the loop above, because it reads the GL status that
		// computeInsuranceStatus has just written.
		Date dateGlExpires = InsuranceCoverage.GL.getDate(doc);
		int daysExpiresPrev = doc.getGlDays();
		int daysExpires = daysExpiresPrev;
		if (dateGlExpires == null) daysExpires = 0;
		else if (InsuranceCoverage.GL.getStatus(doc) != InsuranceStatus.Expiring) daysExpires = 0;
		else {
			LocalDate today = LocalDate.now();
			LocalDate expires = EndeavourDates.getLocalDate(dateGlExpires);
			// Days left on the GL coverage are kept only while it is Expiring, and clamp at 0. For
			// example, expiry 12 days from today stores 12, and a date already past stores 0.
			daysExpires = (int) ChronoUnit.DAYS.between(today, expires);
			if (daysExpires < 0) daysExpires = 0;
		}
		if (daysExpiresPrev != daysExpires) {
			doc.setGlDays(daysExpires);
			changed = true;
		}
		// The warning flag is only ever set to "Yes" here, never cleared. A contract whose
		// problems are gone keeps its earlier value.
		String prevWarningList = doc.getWarningList();
		for (InsuranceCoverage type : InsuranceCoverage.values()) {
			InsuranceStatus status = type.getStatus(doc);
			if (status != InsuranceStatus.Current) {
				doc.setWarningList("Yes");
				break;
			}
		}
		if (doc.isContractAddInsured())
			doc.setWarningList("Yes");
		if (doc.isWaiverSub()) /* Waiver of Subrogation */
			doc.setWarningList("Yes");
		if (doc.isInsStatus())
			doc.setWarningList("Yes");

		// A null previous value always counts as a change, even when nothing sets "Yes" and the
		// flag stays null.
		if (prevWarningList == null || !prevWarningList.equals(doc.getWarningList()))
			changed = true;
		return changed;
	}

	/**
	 * Updates an insurance coverage status.
	 *
	 * @param doc      document to update with the new status
	 * @param type     coverage being checked
	 * @param warnDays days left - any less shows a warning
	 * @return true if status has changed
	 */
	public static boolean computeInsuranceStatus(VendorContract doc, InsuranceCoverage type, int warnDays) {
		InsuranceStatus status = type.getStatus(doc);
		double amount = type.getAmount(doc);
		// An amount of -1 means no coverage was entered and 0 means it was waived. Both are
		// settled before the date is read, so a missing date only counts against coverage that has
		// a positive amount.
		if (amount == -1) {
			type.setStatus(doc, InsuranceStatus.None);
		}
		else if (amount == 0) {
			type.setStatus(doc, InsuranceStatus.Waived);
		}
		else {
			Date date = type.getDate(doc);
			if (date == null) {
				type.setStatus(doc, InsuranceStatus.Expired);
			}
			else {
				LocalDate today = LocalDate.now();
				LocalDate expires = EndeavourDates.getLocalDate(date);
				// Whole days from today to expiry, negative once the date has passed. With
				// warnDays 30, 0 days is Expired, 1 to 29 is Expiring and 30 or more is Current.
				int daysUntilExpires = (int) ChronoUnit.DAYS.between(today, expires);
				if (daysUntilExpires < 1)
					type.setStatus(doc, InsuranceStatus.Expired);
				else if (daysUntilExpires < warnDays)
					type.setStatus(doc, InsuranceStatus.Expiring);
				else
					type.setStatus(doc, InsuranceStatus.Current);
			}
		}
		// The status is captured before any change, so this reports whether this call moved it to
		// a different value.
		return status != type.getStatus(doc);
	}

	public static boolean isProjectComplete(CMSDocument doc) {
		final ProjectCache projectCache = ProjectCache.getProjectCache();
		Project profile = projectCache.getProjectByNo(doc.getProjectNo());
		// The project must be in the cache; there is no null check here, unlike createRequest.
		ProjectStatus status = profile.getStatus();
		boolean complete;
		switch (status) {
		case Archived:
		case Complete:
			complete = true;
			break;
		default:
			complete = false;
			break;
		}
		return complete;
	}

	public static boolean hasCoverageEnded(CMSDocument doc) {
		Date date;
		if (doc instanceof VendorContract) {
			VendorContract vendorContract = (VendorContract) doc;
			date = vendorContract.getCoverageEndDate();
		}
		else if (doc instanceof OwnerSummary) {
			OwnerSummary ownerSummary = (OwnerSummary) doc;
			date = ownerSummary.getCoverageEndDate();
		}
		else date = null;
		// A missing end date, or a document type with no coverage date, counts as coverage not
		// ended.
		if (date == null) return false;
		LocalDate today = LocalDate.now();
		LocalDate coverage = Objects.requireNonNull(EndeavourDates.getLocalDate(date));
		// Coverage is still in force on the end date itself and ends from the next day.
		return today.isAfter(coverage);
	}


}
