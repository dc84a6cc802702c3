package net.pribeno.endeavour60.lsroutines.contracts;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.approval.ActionFields;
import net.pribeno.endeavour60.approval.ApproverList;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.OwnerSummary;
import net.pribeno.endeavour60.forms.VendorContract;
import net.pribeno.endeavour60.forms.contract.InsuranceType;
import net.pribeno.endeavour60.lsroutines.RoutineContext;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSApplication;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSCommonRoutines;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.DefaultLocation;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.garvovo.domino.Document;
import org.garvovo.domino.DocumentCollection;
import org.garvovo.domino.Item;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

/**
 * An enum with no constants serves as a static holder that cannot be instantiated. Every
 * parameter, return and field is non-null by default.
 */
@NonNullByDefault({ DefaultLocation.PARAMETER, DefaultLocation.RETURN_TYPE, DefaultLocation.FIELD })
public enum ContractRoutines
{
    ;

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

}
