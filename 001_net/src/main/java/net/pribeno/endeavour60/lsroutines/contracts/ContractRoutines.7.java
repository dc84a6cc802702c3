package net.pribeno.endeavour60.lsroutines.contracts;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.approval.ActionFields;
import net.pribeno.endeavour60.forms.CCRItem;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.VendorContract;
import net.pribeno.endeavour60.lsroutines.RoutineContext;
import net.pribeno.endeavour60.lsroutines.UserProfile;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSCommonRoutines;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSFieldRoutines;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.ViewEntryReader;

import org.eclipse.jdt.annotation.DefaultLocation;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.garvovo.domino.Document;
import org.garvovo.domino.Item;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewEntryCollection;
import org.garvovo.domino.ViewNavigator;

/**
 * Contract routines for creating CCR items and documents, updating totals
 * and dependent values, and managing signature and cancellation fields.
 */
@NonNullByDefault({DefaultLocation.PARAMETER, DefaultLocation.RETURN_TYPE, DefaultLocation.FIELD})
public enum ContractRoutines {
	;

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
			sCCRItemNo = "000" + entry.getColumnValues().get(iCCRItemNo);
			// Keeps only the last three characters, so the number is zero-padded to three digits;
			// a column value of 7 gives "0007" and then "007". The new item reuses the last item's
			// number and does not add one to it.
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

							// BigDecimal.equals also compares scale, so 10.0 and 10.00 count as
							// different here. A scale difference alone causes a save and one more
							// pass.
							if (!cCCRItemAmt.equals(cCurrentAmt)) {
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

}
