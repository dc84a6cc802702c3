package net.pribeno.endeavour60.lsroutines.contracts;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.References;
import net.pribeno.endeavour60.approval.ActionFields;
import net.pribeno.endeavour60.approval.ApproverList;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.OwnerContract;
import net.pribeno.endeavour60.forms.ParentDocumentContext;
import net.pribeno.endeavour60.forms.ProjectPhase;
import net.pribeno.endeavour60.forms.VendorContract;
import net.pribeno.endeavour60.lsroutines.RoutineContext;
import net.pribeno.endeavour60.lsroutines.UserProfile;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSApprovalRoutines;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSCommonRoutines;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSFieldRoutines;
import net.pribeno.endeavour60.util.EndeavourDominoUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.DefaultLocation;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.DocumentCollection;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

@NonNullByDefault({DefaultLocation.PARAMETER, DefaultLocation.RETURN_TYPE, DefaultLocation.FIELD})
public enum ContractRoutines {
	;
	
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
		updateCCRTotals(EndeavourUtil.assertNotEmpty(docItem.getItemValueString("CRDocID"), String.class, "docItem.CRDocID"));
		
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
}
