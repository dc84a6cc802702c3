package net.pribeno.endeavour60.lsroutines.contracts;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.approval.ActionFields;
import net.pribeno.endeavour60.forms.OwnerContract;
import net.pribeno.endeavour60.forms.ProjectPhase;
import net.pribeno.endeavour60.forms.VendorContract;
import net.pribeno.endeavour60.lsroutines.UserProfile;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSCommonRoutines;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSFieldRoutines;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.ViewEntryReader;

import org.eclipse.jdt.annotation.DefaultLocation;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Document;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewEntryCollection;
import org.garvovo.domino.ViewNavigator;

@NonNullByDefault(		// turn on full null-analysis for all fields, parameters and return values
		{ DefaultLocation.PARAMETER, DefaultLocation.RETURN_TYPE, DefaultLocation.FIELD })
public enum ContractRoutines {
	;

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
}
