package net.pribeno.endeavour60.lsroutines.contracts;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.approval.ActionFields;
import net.pribeno.endeavour60.forms.BackCharge;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.ParentDocumentContext;
import net.pribeno.endeavour60.forms.VendorContract;
import net.pribeno.endeavour60.forms.VendorItem;
import net.pribeno.endeavour60.lsroutines.RoutineContext;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSApprovalRoutines;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSCommonRoutines;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSFieldRoutines;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.ViewEntryReader;

import org.eclipse.jdt.annotation.DefaultLocation;
import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;

/**
 * Routines to manipulate Back Charge transactions. Routines are here to add a back charge, remove a back charge and to
 * convert a back charge into a change order.
 * 
 * @see net.pribeno.endeavour60.lsroutines.contracts.ContractRoutines ContractRoutines
 *
 */
@NonNullByDefault({DefaultLocation.PARAMETER, DefaultLocation.RETURN_TYPE, DefaultLocation.FIELD})
public enum BackChargeRoutines {
// The enum has no constants; it only groups static routines.
;

	/**
	 * Accept an SOV into the Schedule of Value.
	 * 
	 * @param rc
	 * @param comments Comments from the SOV page
	 * @return {@code true} if the SOV validates and is accepted.
	 * @throws IllegalStateException if the SOV does not validate.
	 */
	static public boolean acceptCloseSOV(final RoutineContext rc, final String comments) {
		// Every method here that reads the document from the context throws on null instead of
		// returning.
		final org.garvovo.domino.Document doc = rc.getDocument();
		if (doc == null) {
			throw new IllegalStateException("Null document!");
		}
		boolean bSuccess = false;
		final String sAction = "Accept SOV";
		org.garvovo.domino.View view = EndeavourUtil.assertNotEmpty(DbKey.CONTRACT.getView("(VendorItemsForVendorParentDocID)"),
				BackChargeRoutines.class, "view");
		org.garvovo.domino.ViewNavigator nav = view.createViewNavFromCategory(doc.getItemValueString("DocID"));
		// Accepting needs at least one line item and, below, at least one pay item.
		if (nav.getCount() == 0) {
			throw new IllegalStateException("No line items found!");
		}
		final java.util.List<String> vCostCodes = new ArrayList<>();
		final java.util.List<BigDecimal> cItemAmts = new ArrayList<>();
		final java.util.List<BigDecimal> cSOVAmts = new ArrayList<>();
		for (final org.garvovo.domino.ViewEntry entry : nav) {
			final String costPhase = NullUtil.toString(entry.getColumnValue("CostPhase", String.class));
			final String costCode = NullUtil.toString(entry.getColumnValue("CostCode", String.class));
			final String costType = NullUtil.toString(entry.getColumnValue("CostType", String.class));
			// Amounts are read as doubles and rounded to currency before summing, so the totals
			// compare at cent precision.
			BigDecimal cCostAmt = EndeavourUtil
					.getCurrency(BigDecimal.valueOf(ViewEntryReader.getColumnValueNonNull(entry, "VendorItemAmt", Double.class, Double.valueOf(0)).doubleValue()));
			// Line items are grouped by the phase-code-type key; several items with the same key
			// add into one total.
			final String vCostCode = NullUtil.stringBuilder(costPhase).append("-").append(costCode).append("-").append(costType).toString();
			// The three lists stay parallel: index n of each holds the key, the item total and the
			// SOV total for the same cost code.
			int vNdx = vCostCodes.indexOf(vCostCode);
			if (vNdx >= 0) {
				final BigDecimal prevAmt = cItemAmts.get(vNdx);
				if (prevAmt != null) {// This should never be false
					cCostAmt = cCostAmt.add(prevAmt);
					cItemAmts.set(vNdx, cCostAmt);
				}
				continue;
			}
			vCostCodes.add(vCostCode);
			cItemAmts.add(cCostAmt);
			// Every cost code starts with a zero SOV total, so a code with no pay item still has a
			// slot.
			cSOVAmts.add(EndeavourUtil.getCurrency(BigDecimal.ZERO));
		}
		view = EndeavourUtil.assertNotEmpty(DbKey.CONTRACT.getView("(VendorPayItemsForVendorParentDocID)"),
				BackChargeRoutines.class, "view");
		nav = view.createViewNavFromCategory(doc.getItemValueString("DocID"));
		if (nav.getCount() == 0) {
			throw new IllegalStateException("No SOV items found!");
		}
		for (org.garvovo.domino.ViewEntry entry : nav) {
			// The pay item's SOV cost code must match a key built from the line items in the same
			// phase-code-type form, or the SOV is rejected.
			final String vCostCode = NullUtil.toString(entry.getColumnValue("SOVCostCode", String.class));
			BigDecimal cCostAmt = EndeavourUtil
					.getCurrency(BigDecimal.valueOf(ViewEntryReader.getColumnValueNonNull(entry, "VendorPayItemAmt", Double.class, Double.valueOf(0)).doubleValue()));
			// A pay item whose cost code has no line item stops the accept before any history or
			// status is written.
			final int vNdx = vCostCodes.indexOf(vCostCode);
			if (vNdx < 0) {
				final String errMsg = new StringBuilder("Invalid Schedule of Value Cost Code ").append(vCostCode).toString();
				throw new IllegalStateException(errMsg);
			}
			final BigDecimal prevAmt = cSOVAmts.get(vNdx);
			if (prevAmt != null) {// This should never be false
				cCostAmt = cCostAmt.add(prevAmt);
				cSOVAmts.set(vNdx, cCostAmt);
			}
		}
		// History is written before any field changes, so a canceled action leaves the document
		// untouched.
		if (!CMSApprovalRoutines.writeStatusToHistory(doc, sAction, comments)) {
			throw new IllegalStateException("Action has been canceled!");
		}
		// Mark the SOV as accepted
		doc.replaceItemValue("VendorSOVStatus", "Accepted");
		ContractRoutines.autoPost(doc);
		// Update the action fields
		final ActionFields actionFields = ContractRoutines.setActionRequiredDocument(doc);
		actionFields.writeToDocument(doc);
		doc.replaceItemValue("ActionDate", new java.util.Date());
		if (doc.getItemValueInteger("D002S001") == 1) {
			doc.replaceItemValue("D002S001", 0);
		}
		// The SOV document is saved before the contract and pay items are touched, so a failure
		// later still leaves it marked accepted.
		doc.save(true, false);
		// Update the upload transaction status
		if (!"00".equals(doc.getItemValueString("VendorChgOrderNo"))) {
			if (doc.getItemValueInteger("UploadFlag") == 1) {
				final String contractDocId = doc.getItemValueString("VendorContractDocID");
				if (contractDocId != null && !contractDocId.isEmpty()) {
					final org.garvovo.domino.Document docParent = DbKey.CONTRACT.getDocumentByDocID(contractDocId);
					if (docParent != null) {
						// A contract whose PayAppPosted is 2 is set back to 1 once an uploaded
						// change order's SOV is accepted.
						if (docParent.getItemValueInteger("PayAppPosted") == 2) {
							docParent.replaceItemValue("PayAppPosted", 1);
							docParent.save(true, false);
						}
					}
				}
			}
		}
		// Now mark all the vendor contract payment items as accepted
		nav.gotoFirst();
		for (org.garvovo.domino.ViewEntry entry : nav) {
			org.garvovo.domino.Document docPayItem = entry.getDocument();
			docPayItem.replaceItemValue("VendorSOVStatus", "Accepted");
			docPayItem.save(true, false);
		}
		bSuccess = true;
		return bSuccess;
	}

	/**
	 * Edit a back charge vendor item document in a dialog box.
	 * 
	 * @param rc
	 * @param docItem Document to be edited
	 */
	static public void editItemDialog(final RoutineContext rc, final org.garvovo.domino.Document docItem) {
		String pcDesc = docItem.getItemValueString("ItemDesc");
		if (!pcDesc.isEmpty()) {
			pcDesc = NullUtil.stringBuilder(pcDesc.substring(0, 1).toUpperCase()).append(pcDesc.substring(1)).toString();
			docItem.replaceItemValue("ItemDesc", pcDesc);
		}
		docItem.save(true, false);
		updateBackCharge(rc);
	}

	/**
	 * Create a Schedule of Value from a set of Back Charge Items.
	 * 
	 * @param rc
	 * @throws IllegalStateException if the routine cannot obtain the back charge document from the {@code rc} parameter.
	 */
	static public void createSOV(final RoutineContext rc) {
		final org.garvovo.domino.Document doc = rc.getDocument();
		final DbKey dbKey = DbKey.CONTRACT;
		if (doc == null) {
			throw new IllegalStateException("Null document!");
		}
		// A transaction with no item count makes no SOV and no totals update.
		if (doc.getItemValueInteger("VendorItemCnt") == 0) {
			return;// Nothing on the transaction to create the SOV for
		}
		org.garvovo.domino.View view = dbKey.getView("(VendorItemsForVendorParentDocID)");
		// The view is refreshed so items just saved, such as the one from a new change order, are
		// found.
		view.refresh();
		org.garvovo.domino.ViewNavigator nav = view.createViewNavFromCategory(doc.getItemValueString("DocID"));
		nav.setCacheGuidance(400);
		int iCount = 0;
		for (org.garvovo.domino.ViewEntry entry : nav) {
			org.garvovo.domino.Document docItem = entry.getDocument();
			// FIXME: Change this to use the VendorItem class
			org.garvovo.domino.Document docNew = TMRoutines.createNewVendorPayItem(doc);
			String sItemDesc = NullUtil.toString(docItem.getItemValueString("VendorItemDesc"));
			// Pay item descriptions are cut to at most 45 characters; shorter ones are kept whole.
			sItemDesc = sItemDesc.substring(0, Math.min(45, sItemDesc.length()));
			docNew.replaceItemValue("VendorPayItemDesc", sItemDesc);
			final BigDecimal itemAmt = EndeavourUtil.getCurrency(BigDecimal.valueOf(docItem.getItemValueDouble("VendorItemAmt")));
			docNew.replaceItemValue("VendorPayItemAmt", itemAmt);
			// A new pay item has no work done yet, so its balance to finish equals its full
			// amount.
			docNew.replaceItemValue("VendorPayItemBalanceToFinishAmt", itemAmt);
			docNew.replaceItemValue("CostPhase", docItem.getItemValueString("CostPhase"));
			docNew.replaceItemValue("CostCode", docItem.getItemValueString("CostCode"));
			docNew.replaceItemValue("CostType", docItem.getItemValueString("CostType"));
			docNew.replaceItemValue("CostDesc", docItem.getItemValueString("CostDesc"));
			docNew.replaceItemValue("VendorPayItemTotalWorkDoneAmt", 0);
			docNew.replaceItemValue("VendorPayItemWorkDonePercent", 0);
			docNew.replaceItemValue("VendorPayItemRetainageAmt", 0);
			docNew.save(true, false);
			iCount++;
		}
		// Totals are only recalculated when at least one pay item was made.
		if (iCount > 0) {
			String docId = EndeavourUtil.assertNotEmpty(doc.getItemValueString("DocID"), BackChargeRoutines.class, "DocID");
			ContractRoutines.updateVendorContractPaymentTotals(docId);
		}
	}

	/**
	 * Create a {@code VendorItem} from a {@code BackCharge} document.
	 * 
	 * @param contract
	 * @param backCharge
	 * @return VendorItem instance
	 * @throws IllegalStateException if the backCharge is not loaded
	 */
	static public VendorItem createVendorItem(final VendorContract contract, final BackCharge backCharge) {
		if (!backCharge.isLoaded()) {
			throw new IllegalStateException("Back Charge document is not loaded!");
		}
		org.garvovo.domino.View view = DbKey.CONTRACT.getView("(VendorItemsForVendorParentDocID)");
		// Read the last item No; if there is none this is the first item
		final String docId = contract.getDocId();
		org.garvovo.domino.ViewEntryCollection vc = view.getAllEntriesByKey(docId, true);
		String sVendorItemNo;
		final VendorItem lastItem;
		if (vc.getCount() == 0) {
			sVendorItemNo = "001";
			lastItem = null;
		} else {
			final org.garvovo.domino.ViewEntry entry = vc.getLastEntry();
			final String itemUnid = entry.getUniversalID();
			lastItem = CMSDocument.get(itemUnid, VendorItem.class).get();
			sVendorItemNo = EndeavourUtil.assertNotEmpty(lastItem.getVendorItemNo(), BackChargeRoutines.class, "lastItem.vendorItemNo");
			// The next number is the last one plus one, kept to three digits, e.g. "004" after
			// "003".
			sVendorItemNo = CMSCommonRoutines.stringPlusOne(sVendorItemNo, 3);
		}
		final VendorItem vendorItem = new VendorItem();
		final ParentDocumentContext context = new ParentDocumentContext();
		context.addDocument(contract);
		vendorItem.createDocument(context);
		vendorItem.setVendorItemNo(sVendorItemNo);
		// Copy the following fields from the last item if there is one
		if (lastItem != null) {
			vendorItem.setCcrDocId(lastItem.getCcrDocId());
			vendorItem.setCcrItemAmt(lastItem.getCcrItemAmt());
			vendorItem.setCcrItemDocId(lastItem.getCcrItemDocId());
			vendorItem.setCcrItemName(lastItem.getCcrItemName());
			vendorItem.setCcrItemNo(lastItem.getCcrItemNo());
			vendorItem.setCcrStatus(lastItem.getCcrStatus());
			vendorItem.setCcrType(lastItem.getCcrType());
			vendorItem.setCommitCode(lastItem.getCommitCode());
			vendorItem.setCommitMethod(lastItem.getCommitMethod());
			vendorItem.setCostCode(lastItem.getCostCode());
			vendorItem.setCostDesc(lastItem.getCostDesc());
			vendorItem.setCostPhase(lastItem.getCostPhase());
			vendorItem.setCostQty(lastItem.getCostQty());
			vendorItem.setCostType(lastItem.getCostType());
			vendorItem.setCostUnit(lastItem.getCostUnit());
			vendorItem.setOwnerPhaseDocId(lastItem.getOwnerPhaseDocId());
			vendorItem.setOwnerPhaseName(lastItem.getOwnerPhaseName());
			vendorItem.setOwnerPhaseNo(lastItem.getOwnerPhaseNo());
		}
		// The item amount is the negated back charge amount
		BigDecimal itemAmt = EndeavourUtil.getCurrency(BigDecimal.valueOf(backCharge.getAmount()));
		// The back charge amount is negated so it reduces the contract, e.g. a 250.00 back charge
		// gives a -250.00 item.
		itemAmt = EndeavourUtil.getCurrency(itemAmt.multiply(BigDecimal.valueOf(-1)));
		vendorItem.setVendorItemAmt(itemAmt.doubleValue());
		vendorItem.setVendorItemDesc(backCharge.getDescription());
		// A back charge item is one lump sum unit.
		vendorItem.setVendorItemUm("LS");
		vendorItem.setVendorItemUnitCost(0.0);
		vendorItem.setVendorItemUnits(1.0);
		vendorItem.setBackChargeDocId(backCharge.getDocId());
		return vendorItem;
	}

	/**
	 * Remove a back charge item document in a dialog box.
	 * 
	 * @param rc
	 * @param docItem Document to be removed
	 */
	static public void removeItemDialog(final RoutineContext rc, final org.garvovo.domino.Document docItem) {
		final org.garvovo.domino.Document doc = rc.getDocument();
		if (doc == null) {
			throw new IllegalStateException("Attempting to remove a null document!");
		}
		BigDecimal cBackChargeTotal = EndeavourUtil.getCurrency(BigDecimal.valueOf(doc.getItemValueDouble("BackChargeTotal")));
		final BigDecimal cItemAmt = EndeavourUtil.getCurrency(BigDecimal.valueOf(doc.getItemValueDouble("ItemAmt")));
		cBackChargeTotal = cBackChargeTotal.subtract(cItemAmt);
		// The item is voided by changing its form instead of being deleted.
		docItem.replaceItemValue("Form", "Void");
		docItem.save(true, false);
		// The total is recomputed after the void so the voided item drops out.
		updateBackCharge(rc);
	}

	/**
	 * Update a back charge document after it has been saved or modified. Once that is done the back charge document will
	 * be in an up to date state.
	 * 
	 * @param rc
	 * @return {@code true} if the back charge total changed and the document was saved, {@code false} otherwise
	 * @throws IllegalStateException if the Back Charge document is null
	 */
	static public boolean updateBackCharge(final RoutineContext rc) {
		final org.garvovo.domino.Document doc = rc.getDocument();
		final DbKey dbKey = DbKey.CONTRACT;
		if (doc == null) {
			throw new IllegalStateException("Back Charge document is null!");
		}
		double bcTotal = 0.0d;
		org.garvovo.domino.View view = dbKey.getView("(BackChargeItemByBackChargeDocID)");
		view.refresh();
		// The total is rebuilt from every item of this back charge rather than adjusted by one
		// amount, so it stays correct after adds and removals.
		org.garvovo.domino.DocumentCollection dc = view.getAllDocumentsByKey(doc.getItemValueString("DocID"), true);
		for (org.garvovo.domino.Document docItem : dc) {
			bcTotal += docItem.getItemValueDouble("ItemAmt");
		}
		final BigDecimal cBackChargeTotal = CMSFieldRoutines.valCur(bcTotal);
		// Both sides are rounded to currency first, so tiny floating point differences do not
		// cause a save.
		if (!cBackChargeTotal.equals(CMSFieldRoutines.valCur(doc, "BackChargeTotal"))) {// The value has changed
			doc.replaceItemValue("BackChargeTotal", cBackChargeTotal.doubleValue());
			return doc.save(true, false);
		}
		return false;
	}

	/**
	 * Add a line item to a back charge transaction. Currently does nothing.
	 * 
	 * @param rc Not used
	 */
	static public void addItemDialog(@SuppressWarnings("unused") final RoutineContext rc) {
	}

	/**
	 * This is the underlying routine for converting a Back Charge into a change order. It creates a VendorContract
	 * change order document and a VendorItem document from the back charge, with the change order amount set to the
	 * negated back charge total, and then creates the schedule of value for the change order.
	 * 
	 * @param rc
	 * @return the new change order document
	 */
	@SuppressWarnings("nls")
	static public org.garvovo.domino.Document createChgOrderDocument(final RoutineContext rc) {
		final DbKey dbKey = DbKey.CONTRACT;
		final org.garvovo.domino.Document doc = rc.getDocument();
		if (doc == null) {
			throw new IllegalStateException("Document is null!");
		}
		final org.garvovo.domino.View view = dbKey.getView("(VendorChgOrdersForVendorContractDocID)");
		org.garvovo.domino.ViewEntryCollection vc = view.getAllEntriesByKey(doc.getItemValueString("VendorContractDocID"), true);
		// Set the next change order number
		String sChgOrderNo;
		if (vc.getCount() == 0) {// No change orders have been created
			// Create the first change order, the change order number is 01
			sChgOrderNo = "01";
		} else {
			final org.garvovo.domino.ViewEntry entry = vc.getLastEntry();
			final List<Object> columnValues = entry.getColumnValues();
			// The change order number is taken from the third column of the last entry, so the
			// view must stay sorted by that number for the next number to be right.
			sChgOrderNo = NullUtil.toString(columnValues.get(2));
			sChgOrderNo = String.format("%02d", Integer.valueOf(Integer.parseInt(sChgOrderNo, 10) + 1));
			// The number is kept to its last two digits, so a change order number reads like "09"
			// and the first change order is "01".
			sChgOrderNo = sChgOrderNo.substring(sChgOrderNo.length() - 2);
		}
		// Create the change order document
		final org.garvovo.domino.Document docNewChgOrder = dbKey.getDatabase().createDocument();
		docNewChgOrder.replace("Form", "VendorContract"); //$NON-NLS-1$
		docNewChgOrder.replace("DocID", docNewChgOrder.getUniversalID());//$NON-NLS-1$
		docNewChgOrder.replace("Author", RoutineContext.getUserName()); //$NON-NLS-1$
		docNewChgOrder.replace("Date", new java.util.Date());//$NON-NLS-1$
		docNewChgOrder.replaceItemValue("ProjectDocID", doc.getItemValueString("ProjectDocID"));
		CMSCommonRoutines.setProjectCommonFields(docNewChgOrder);// Set the AddToFolder and ProjectName fields
		ContractAccessRoutines.setReadersField(docNewChgOrder);
		docNewChgOrder.replaceItemValue("Comments", ""); //$NON-NLS-1$ //$NON-NLS-2$
		docNewChgOrder.createRichTextItem("Attachments");
		docNewChgOrder.replaceItemValue("OwnerSummaryDocID", doc.getItemValueString("OwnerSummaryDocID"));
		docNewChgOrder.replaceItemValue("VendorDocID", doc.getItemValueString("VendorDocID"));
		docNewChgOrder.replaceItemValue("VendorName", doc.getItemValueString("VendorName"));
		docNewChgOrder.replaceItemValue("VendorNo", doc.getItemValueString("VendorNo"));
		docNewChgOrder.replaceItemValue("VendorContractNo", doc.getItemValueString("VendorContractNo"));
		docNewChgOrder.replaceItemValue("VendorContractDocID", doc.getItemValueString("VendorContractDocID"));
		docNewChgOrder.replaceItemValue("VendorChgOrderNo", sChgOrderNo);
		docNewChgOrder.replaceItemValue("VendorContractType", doc.getItemValueString("VendorContractType"));
		docNewChgOrder.replaceItemValue("VendorContractSection", doc.getItemValueString("VendorContractSection"));
		docNewChgOrder.replaceItemValue("VendorContractName", "Back Charge " + doc.getItemValueString("BackChargeNo"));
		docNewChgOrder.replaceItemValue("VendorContractDesc", doc.getItemValueString("BackChargeDesc"));
		docNewChgOrder.replaceItemValue("VendorContractDate", new java.util.Date());
		docNewChgOrder.replaceItemValue("VendorContractStatus", "Draft");
		docNewChgOrder.replaceItemValue("Status", "Draft");
		docNewChgOrder.replaceItemValue("VendorSOVStatus", "Draft");
		docNewChgOrder.replaceItemValue("UploadFlag", 0);
		// The change order amount is the negated back charge total, e.g. a total of 1200.00 gives
		// -1200.00.
		BigDecimal cChgOrderAmt = CMSFieldRoutines.valCur(doc.getItemValueDouble("BackChargeTotal") * -1);
		docNewChgOrder.replaceItemValue("VendorContractAmt", cChgOrderAmt.doubleValue());
		// Build the change order item
		final org.garvovo.domino.Document docNewItem = dbKey.getDatabase().createDocument();
		docNewItem.replaceItemValue("Form", "VendorItem");// Set the Form field
		docNewItem.replaceItemValue("DocID", docNewItem.getUniversalID());
		docNewItem.replaceItemValue("Author", RoutineContext.getUserName());// Set the author
		docNewItem.replaceItemValue("Date", new java.util.Date());// Set the date
		docNewItem.replaceItemValue("VendorItemNo", "001");
		docNewItem.replaceItemValue("ProjectDocID", doc.getItemValueString("ProjectDocID"));
		CMSCommonRoutines.setProjectCommonFields(docNewItem);// Set the AddToFolder and ProjectName fields
		ContractAccessRoutines.setReadersField(docNewItem);
		docNewItem.replaceItemValue("Comments", ""); //$NON-NLS-1$ //$NON-NLS-2$
		docNewItem.createRichTextItem("Attachments");
		docNewItem.replaceItemValue("OwnerSummaryDocID", doc.getItemValueString("OwnerSummaryDocID"));
		docNewItem.replaceItemValue("BackChargeDocID", doc.getItemValueString("DocID"));
		docNewItem.replaceItemValue("VendorDocID", doc.getItemValueString("VendorDocID"));
		docNewItem.replaceItemValue("VendorName", doc.getItemValueString("VendorName"));
		docNewItem.replaceItemValue("VendorNo", doc.getItemValueString("VendorNo"));
		// The item points at the new change order through its DocID, which equals its universal ID
		// set above.
		docNewItem.replaceItemValue("VendorParentDocID", docNewChgOrder.getItemValueString("DocID"));
		docNewItem.replaceItemValue("VendorContractStatus", "Draft");
		docNewItem.replaceItemValue("VendorContractNo", doc.getItemValueString("VendorContractNo"));
		docNewItem.replaceItemValue("VendorContractDocID", doc.getItemValueString("VendorContractDocID"));
		docNewItem.replaceItemValue("VendorChgOrderNo", sChgOrderNo);
		docNewItem.replaceItemValue("VendorContractType", "Subcontract");
		docNewItem.replaceItemValue("VendorContractStatus", "Draft");
		docNewItem.replaceItemValue("VendorItemAmt", cChgOrderAmt.doubleValue());
		docNewItem.replaceItemValue("VendorItemDesc", doc.getItemValueString("VendorItemDesc"));
		docNewItem.replaceItemValue("VendorItemUM", "LS");
		docNewItem.replaceItemValue("VendorItemUnitCost", 0);
		docNewItem.replaceItemValue("VendorItemUnits", 1);
		// Save the new change order item and the change order
		docNewItem.save(true, false);
		docNewChgOrder.save(true, false);
		// Create the schedule of value for the new change order
		@SuppressWarnings("null")
		@NonNull
		final RoutineContext sovRc = new RoutineContext();
		// A separate context carries the new change order, because createSOV reads the document
		// from its context.
		sovRc.dbKey(DbKey.CONTRACT).document(docNewChgOrder);
		createSOV(sovRc);
		return docNewChgOrder;
	}

	/**
	 * This routine creates an actual change order from a back charge and records the change order on the back charge
	 * document. There needs to be sufficient information on the back charge object so that the change order can be
	 * created.
	 * 
	 * @param rc
	 * @return result of saving the back charge document
	 */
	static public boolean createChgOrder(final RoutineContext rc) {
		// The change order is built and saved before the back charge is checked and updated.
		final org.garvovo.domino.Document docChgOrder = createChgOrderDocument(rc);
		final org.garvovo.domino.Document doc = rc.getDocument();
		if (doc == null) {
			throw new IllegalStateException("Document is null!");
		}
		// The back charge keeps the change order number, date and DocID so it can reach the change
		// order later.
		doc.replaceItemValue("ChgOrderNo", docChgOrder.getItemValue("VendorChgOrderNo"));
		doc.replaceItemValue("ChgOrderDate", docChgOrder.getItemValue("VendorContractDate"));
		doc.replaceItemValue("ChgOrderDocID", docChgOrder.getItemValue("DocID"));
		// Now go ahead and update the database
		final ActionFields actionFields = ContractRoutines.setActionRequiredDocument(doc);
		actionFields.writeToDocument(doc);
		return doc.save(true, false);
	}

	/**
	 * This routine creates a back charge from either a change order or a prime contract.
	 * 
	 * @param rc
	 * @return document object
	 */
	static public org.garvovo.domino.Document createBackCharge(final RoutineContext rc) {
		final DbKey dbKey = DbKey.CONTRACT;
		final org.garvovo.domino.Document doc = rc.getDocument();
		if (doc == null) {
			throw new IllegalStateException("Document is null!");
		}
		final org.garvovo.domino.Document docNew = dbKey.getDatabase().createDocument();
		docNew.replaceItemValue("Form", "BackCharge");
		docNew.replaceItemValue("DocID", docNew.getUniversalID());
		docNew.replaceItemValue("Author", RoutineContext.getUserName());
		docNew.replaceItemValue("Date", new java.util.Date());
		docNew.replaceItemValue("ProjectDocID", doc.getItemValue("ProjectDocID"));
		CMSCommonRoutines.setProjectCommonFields(docNew);// Set the AddToFolder and ProjectName fields
		ContractAccessRoutines.setReadersField(docNew);
		docNew.replaceItemValue("Comments", ""); //$NON-NLS-1$ //$NON-NLS-2$
		docNew.createRichTextItem("Attachments");
		docNew.replaceItemValue("OwnerSummaryDocID", doc.getItemValue("OwnerSummaryDocID"));
		docNew.replaceItemValue("VendorDocID", doc.getItemValue("VendorDocID"));
		docNew.replaceItemValue("VendorName", doc.getItemValue("VendorName"));
		docNew.replaceItemValue("VendorNo", doc.getItemValue("VendorNo"));
		// "00" as the change order number marks the parent as the base contract, whose own DocID
		// is the contract key; a change order carries the key in VendorContractDocID.
		if ("00".equals(doc.getItemValueString("VendorChgOrderNo"))) {// The parent document is a contract, not a change order
			docNew.replaceItemValue("VendorContractDocID", doc.getItemValue("DocID"));
		} else {
			docNew.replaceItemValue("VendorContractDocID", doc.getItemValue("VendorContractDocID"));
		}
		docNew.replaceItemValue("VendorContractNo", doc.getItemValue("VendorContractNo"));
		docNew.replaceItemValue("VendorContractName", doc.getItemValue("VendorContractName"));
		docNew.replaceItemValue("VendorContractType", doc.getItemValue("VendorContractType"));
		docNew.replaceItemValue("VendorContractSection", doc.getItemValue("VendorContractSection"));
		docNew.replaceItemValue("Status", "Draft");
		// Now determine what the back charge number should be
		final org.garvovo.domino.View view = dbKey.getView("(BackChargesForVendorContractDocID)");
		// The key is the contract DocID just set above, so back charges on a contract and on its
		// change orders share one number sequence.
		org.garvovo.domino.ViewEntryCollection vc = view.getAllEntriesByKey(docNew.getItemValueString("VendorContractDocID"), true);
		if (vc.getCount() == 0) {// The current document is the first one
			docNew.replaceItemValue("BackChargeNo", "001");
		} else {
			org.garvovo.domino.ViewEntry entry = vc.getLastEntry();
			// The back charge number is in the second column
			String sBackChargeNo = NullUtil.toString(entry.getColumnValues().get(1));
			// The last back charge number is bumped and padded to three digits, e.g. "007" becomes
			// "008"; from 999 on the result has four digits.
			sBackChargeNo = String.format("%03d", Integer.valueOf(Integer.parseInt(sBackChargeNo, 10) + 1));
			docNew.replaceItemValue("BackChargeNo", sBackChargeNo);
		}
		docNew.replaceItemValue("BackChargeDate", new java.util.Date());
		// The new back charge is returned unsaved; the caller decides whether to save it.
		return docNew;
	}

	/**
	 * Get the next vendor pay item No corresponding to the current document.
	 * 
	 * @param rc
	 * @return next vendor pay item No
	 */
	@SuppressWarnings("nls")
	static public String getNextPayItemNo(final RoutineContext rc) {
		final DbKey dbKey = DbKey.CONTRACT;
		final org.garvovo.domino.Document doc = rc.getDocument();
		if (doc == null) {
			throw new IllegalStateException("Document is null!");
		}
		String sItemNo, sKey;
		// Pay items are numbered across the whole contract, so a change order looks up by its
		// contract DocID and the base contract by its own DocID.
		if (!"00".equals(doc.getItemValueString("VendorChgOrderNo"))) {
			sKey = doc.getItemValueString("VendorContractDocID");
		} else {
			sKey = doc.getItemValueString("DocID");
		}
		final org.garvovo.domino.View view = dbKey.getView("(VendorPayItemsForVendorContractDocID)");
		// The view is refreshed first so pay items saved earlier in the same request are counted
		// when choosing the next number.
		view.refresh();
		final org.garvovo.domino.ViewNavigator nav = view.createViewNavFromCategory(sKey);
		nav.setCacheGuidance(400);
		int iItemNo;
		if (nav.getCount() == 0) {
			// Create the first pay Item
			sItemNo = "001";
		} else {
			// The new number follows the last pay item in the category, so the view must sort by
			// VendorPayItemNo.
			final org.garvovo.domino.ViewEntry entry = nav.getLastDocument();
			iItemNo = entry.getColumnValue("VendorPayItemNo", Integer.class);// Get the last pay item No
			iItemNo++; // Bump the pay Item No
			// Three-digit padding, e.g. last item 12 gives "013".
			sItemNo = String.format("%03d", Integer.valueOf(iItemNo));
		}
		return sItemNo;
	}
}
