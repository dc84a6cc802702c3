package net.pribeno.endeavour60.lsroutines.contracts;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.lsroutines.RoutineContext;
import net.pribeno.endeavour60.lsroutines.UserProfile;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSCommonRoutines;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.eclipse.jdt.annotation.DefaultLocation;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.DocumentCollection;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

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
        final View view = EndeavourUtil.getView(document, "(VendorItemsForVendorContractDocId)");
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

        final String sViewSection = "(sViewSection)";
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

}
