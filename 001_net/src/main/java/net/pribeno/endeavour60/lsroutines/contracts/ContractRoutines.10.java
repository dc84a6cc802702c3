package net.pribeno.endeavour60.lsroutines.contracts;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.approval.ActionFields;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.VendorContract;
import net.pribeno.endeavour60.forms.contract.Pcoquote;
import net.pribeno.endeavour60.lsroutines.RoutineContext;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSCommonRoutines;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.eclipse.jdt.annotation.DefaultLocation;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.garvovo.domino.DateTime;
import org.garvovo.domino.Document;
import org.garvovo.domino.DocumentCollection;
import org.garvovo.domino.Session;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewEntryCollection;
import org.garvovo.domino.ViewNavigator;

/**
 * Routines dependent on form. The routines in this class are contract
 * dependent.
 *
 */
@NonNullByDefault({DefaultLocation.PARAMETER, DefaultLocation.RETURN_TYPE, DefaultLocation.FIELD})
public enum ContractRoutines {
    // With no constants this enum cannot be instantiated, so it serves only as a holder for static
    // routines.
    ;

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
                docItem.replaceItemValue("OwnerContractNo", document.getItemValueString("OwnerContractNoID"));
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
        if (bProjectManualRequired || bInsuranceManualRequired || bBondManualRequired) {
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

}
