package net.pribeno.endeavour60.lsroutines.contracts;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.approval.ActionFields;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.VendorContract;
import net.pribeno.endeavour60.lsroutines.RoutineContext;
import net.pribeno.endeavour60.lsroutines.UserProfile;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSApprovalRoutines;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSCommonRoutines;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSFieldRoutines;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.ViewEntryReader;

import org.eclipse.jdt.annotation.DefaultLocation;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.garvovo.domino.Document;
import org.garvovo.domino.DocumentCollection;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewEntryCollection;
import org.garvovo.domino.ViewNavigator;

/**
 * An enum with no constants serves only as a holder for static routines and can never be
 * instantiated.
 */
@SuppressWarnings("unused")
@NonNullByDefault({ DefaultLocation.PARAMETER, DefaultLocation.RETURN_TYPE, DefaultLocation.FIELD })
public enum ContractRoutines {
    ;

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
        final String sApprovalKey=null;
        String[] sApprovalLevels=null;
        final List<String> sApprovalNames=new ArrayList<>();
        final List<String> sApprovalNotifyNames=new ArrayList<>();
        boolean bFound=false;
        // The approver fields are only touched when the status starts with 'P'. An empty Status
        // has no first character, so charAt(0) throws instead of skipping.
        if(document.getItemValueString("Status").charAt(0)=='P') {
            final EnumMap<CMSApprovalRoutines.ParamKey,Object> map=new EnumMap<>(CMSApprovalRoutines.ParamKey.class);
            if(CMSApprovalRoutines.getApprovalLevels(document,map)) {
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
                        EndeavourUtil.assertNotEmpty(document.getItemValueString("VendorSOVStatus"),String.class,"VendorSOVStatus"));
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

}
