package net.pribeno.endeavour60.lsroutines.contracts;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;
import java.util.Vector;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.approval.ActionFields;
import net.pribeno.endeavour60.forms.VendorContract;
import net.pribeno.endeavour60.lsroutines.RoutineContext;
import net.pribeno.endeavour60.lsroutines.UserProfile;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSApprovalRoutines;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSCommonRoutines;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSFieldRoutines;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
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
 * Static utility holder: an enum with no constants cannot be instantiated, so every routine here
 * is reached through the type name.
 */
@SuppressWarnings("javadoc")
@NonNullByDefault({ DefaultLocation.PARAMETER, DefaultLocation.RETURN_TYPE, DefaultLocation.FIELD })
public enum ContractRoutines {
	;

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
}
