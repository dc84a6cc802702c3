/*
 * Static routines for vendor contract documents: accepting a schedule of values (SOV), creating
 * vendor pay items, refreshing time-and-material (T&M) journal totals, and closing a T&M journal
 * with a change order. Closing runs createCloseChgOrder, then createChgOrderDocument, which copies
 * a reference change order and its vendor items scaled to the journal balance. createCloseSOV then
 * builds one pay item per vendor item through createNewVendorPayItem and getNextPayItemNo, and
 * acceptCloseSOV marks the SOV accepted. Most methods catch exceptions, log them, and report
 * failure as false, null or an unsuccessful result; createCloseSOV lets exceptions reach its
 * caller.
 */
package net.pribeno.endeavour60.lsroutines.contracts;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.approval.ActionFields;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.forms.TMJournal;
import net.pribeno.endeavour60.forms.VendorContract;
import net.pribeno.endeavour60.lsroutines.RoutineContext;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSApprovalRoutines;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSCommonRoutines;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.ViewEntryReader;

import org.eclipse.jdt.annotation.NonNull;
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

/**
 * An enum with no constants, so it cannot be instantiated and only carries static methods.
 */
public enum TMRoutines {
  ;
  /**
   * Checks that every pay item's SOV cost code matches an aggregated vendor item key. It then
   * records the action in history, marks the contract and its pay items accepted, and saves. It
   * returns true on success; any exception, including a cancelled history write, is logged and
   * yields false.
   */
  public static boolean acceptCloseSOV(final @NonNull Document doc, final String comments) {
		String sTemp;
		String sDocId;

		final String sAction = "Accept SOV";

		int iCount = 0;
		// Parallel lists indexed together: position i holds one distinct "phase-code-type" key,
		// its summed vendor item amount and its summed pay item amount.
		List<String> vCostCodes = new ArrayList<>();
		BigDecimal cCostAmt = BigDecimal.ZERO;
		List<BigDecimal> cItemAmts = new ArrayList<>();
		List<BigDecimal> cSOVAmts = new ArrayList<>();

		try {
			// The view is categorised by the parent's DocID, so a navigator from that category
			// walks only this contract's vendor items.
			String sView = "(VendorItemsForVendorParentDocID)";
			View view = EndeavourUtil.getView(doc, sView);

			sDocId = doc.getItemValueString("DocID");
			ViewNavigator nav = view.createViewNavFromCategory(sDocId);
			if (nav.getCount() == 0) {
				throw new RuntimeException("No line items found!");
			}

			// Builds each key as CostPhase-CostCode-CostType and sums amounts per key. For
			// example, two entries keyed "01-100-L" with 100 and 50 end as one key holding 150.
			for (ViewEntry entry : nav) {
				sTemp = (String) entry.getColumnValue("CostPhase");
				sTemp = sTemp + "-" + (String) entry.getColumnValue("CostCode");
				sTemp = sTemp + "-" + (String) entry.getColumnValue("CostType");

				cCostAmt = EndeavourUtil.getCurrency(entry.getColumnValue("VendorItemAmt"));

				// The first entry starts the lists; later entries either append a new key or add
				// to the existing total at that key's index.
				if (iCount == 0) {
					vCostCodes.clear();
					cItemAmts.clear();
					cSOVAmts.clear();

					vCostCodes.add(sTemp);
					cItemAmts.add(cCostAmt);
					cSOVAmts.add(BigDecimal.ZERO);
					iCount++;
				} else {
					int vNdx = vCostCodes.indexOf(sTemp);
					if (vNdx == -1) {
						vCostCodes.add(sTemp);
						cItemAmts.add(cCostAmt);
						cSOVAmts.add(BigDecimal.ZERO);
						iCount++;
					} else {
						cItemAmts.set(vNdx, cItemAmts.get(vNdx).add(cCostAmt));
					}
				}
			}

			// iCount counts distinct keys, so this repeats the empty check after aggregation.
			if (iCount == 0) {
				throw new RuntimeException("No line items found!");
			}

			// The second pass reads pay items of the same parent, and reuses the navigator for the
			// status updates further down.
			sView = "(VendorPayItemsForVendorParentDocID)";
			view = EndeavourUtil.getView(doc, sView);
			sDocId = doc.getItemValueString("DocID");
			nav = view.createViewNavFromCategory(sDocId);
			if (nav.getCount() == 0) {

			}

			for (ViewEntry entry : nav) {
				sTemp = (String) entry.getColumnValue("SOVCostCode");

				cCostAmt = EndeavourUtil.getCurrency(entry.getColumnValue("VendorPayItemAmt"));

				// A pay item's SOVCostCode must equal one of the keys built above in the same
				// dash-joined form; an unknown code aborts the whole acceptance before anything is
				// written.
				int vNdx = vCostCodes.indexOf(sTemp);
				if (vNdx == -1) {
					throw new RuntimeException("Invalid Schedule of Value Cost Code " + sTemp);
				} else {
					cSOVAmts.set(vNdx, cSOVAmts.get(vNdx).add(cCostAmt));
				}
			}

			// History is written before any status change, so a refused write leaves the document
			// untouched.
			if (!CMSApprovalRoutines.writeStatusToHistory(doc, sAction, comments)) {
				throw new RuntimeException("Action has been canceled!");
			}

			doc.replaceItemValue("VendorSOVStatus", "Accepted");
			ContractRoutines.autoPost(doc);

			// Required-action fields are computed from the document after its status changes to
			// Accepted and after autoPost runs.
			ActionFields actionFields = ContractRoutines.setActionRequiredDocument(doc);
			actionFields.writeToDocument(doc);

			Session session = EndeavourUtil.getSession();
			DateTime dateTime = session.createDateTime(new Date()); // Set to now
			doc.replaceItemValue("ActionDate", dateTime);

			// The D002S001 flag is cleared only when it is exactly 1 and left as is otherwise.
			if (doc.getItemValueInteger("D002S001") == 1) {
				doc.replaceItemValue("D002S001", 0);
			}
			doc.save(true, true);

			String vVendorChgOrderNo = doc.getItemValueString("VendorChgOrderNo");
			// Only change orders (number other than "00") flagged UploadFlag 1 reach the parent
			// contract. There a PayAppPosted value of 2 is stepped back to 1; a missing parent is
			// skipped.
			if (!"00".equals(vVendorChgOrderNo)) {
				int iUploadFlag = doc.getItemValueInteger("UploadFlag");
				if (iUploadFlag == 1) {
					sDocId = doc.getItemValueString("VendorContractDocID");
					sDocId = EndeavourUtil.assertNotEmpty(sDocId, String.class, "document.VendorContractDocID");
					Document docParent = DbKey.CONTRACT.getDocumentByDocIDNullable(sDocId);
					if (docParent != null) {
						double dPayAppPosted = docParent.getItemValueDouble("PayAppPosted");
						if (dPayAppPosted == 2) {
							docParent.replaceItemValue("PayAppPosted", 1);
							docParent.save(true, false);
						}
					}
				}
			}

			// Pay items are updated after the contract itself is saved; each is saved on its own.
			for (ViewEntry entry : nav) {
				Document docPayItem = entry.getDocument();
				docPayItem.replaceItemValue("VendorSOVStatus", "Accepted");
				docPayItem.save(true, false);
			}
			return true;
		} catch (Exception e) {
			EndeavourUtil.logException(e);
			return false;
		}

	}

	/**
	 * Returns an unsaved VendorPayItem that copies identity, project, access and contract fields
	 * from the parent contract or change order. The caller fills amounts and saves. Returns null
	 * after logging if anything fails.
	 */
	public static Document createNewVendorPayItem(final @NonNull Document doc) {
		try {
			Document docNew = EndeavourUtil.createDocument(doc);
			Session session = EndeavourUtil.getSession();
			DateTime dateTime = session.createDateTime(new Date()); // Set to
																	// now
			docNew.replaceItemValue("Form", "VendorPayItem");
			docNew.replaceItemValue("DocID", docNew.getUniversalID());
			docNew.replaceItemValue("Author", RoutineContext.getUserName());
			docNew.replaceItemValue("Date", dateTime);
			docNew.replaceItemValue("ProjectNo", doc.getItemValue("ProjectNo"));
			docNew.replaceItemValue("ProjectDocID", doc.getItemValue("ProjectDocID"));

			CMSCommonRoutines.setProjectCommonFields(docNew);

			// The parent's Editors become an authors item on the new pay item, so the same people
			// can edit it.
			@SuppressWarnings("unchecked")
			Vector<Object> vEditors = doc.getItemValue("Editors");
			docNew.replaceItemValue("Editors", vEditors).setAuthors(true);

			docNew.replaceItemValue("Administrator", "[Administrator]").setAuthors(true);

			docNew.replaceItemValue("OwnerSummaryDocID", doc.getItemValue("OwnerSummaryDocID"));
			docNew.replaceItemValue("VendorParentDocID", doc.getItemValue("DocID"));

			String vVendorChgOrderNo = doc.getItemValueString("VendorChgOrderNo");

			// A change order points its pay items at its base contract, while the base contract
			// ("00") points them at itself. Pay items of a contract and all its change orders
			// therefore share one VendorContractDocID.
			if (!"00".equals(vVendorChgOrderNo)) {
				docNew.replaceItemValue("VendorContractDocID", doc.getItemValue("VendorContractDocID"));
			} else {
				docNew.replaceItemValue("VendorContractDocID", doc.getItemValue("DocID"));
			}

			docNew.replaceItemValue("VendorContractType", doc.getItemValue("VendorContractType"));
			docNew.replaceItemValue("VendorContractNo", doc.getItemValue("VendorContractNo"));
			docNew.replaceItemValue("VendorContractName", doc.getItemValue("VendorContractName"));
			docNew.replaceItemValue("VendorContractSection", doc.getItemValue("VendorContractSection"));
			docNew.replaceItemValue("VendorName", doc.getItemValue("VendorName"));
			docNew.replaceItemValue("VendorDocID", doc.getItemValue("VendorDocID"));
			docNew.replaceItemValue("VendorNo", doc.getItemValue("VendorNo"));
			docNew.replaceItemValue("VendorChgOrderNo", doc.getItemValue("VendorChgOrderNo"));

			// Numbering uses the parent with the same "00" rule, so numbers run across the base
			// contract and all its change orders.
			docNew.replaceItemValue("VendorPayItemNo", getNextPayItemNo(doc));

			return docNew;
		} catch (Exception e) {
			EndeavourUtil.logException(e);
		}
		return null;
	}

	/**
	 * Recomputes a T&M journal's total from its TM item documents and saves only when it differs
	 * from the stored TMJournalTotal. It returns false when nothing changed or on error, and true
	 * after saving.
	 */
	public static boolean updateTMJournal(Document doc) {
		BigDecimal cChgOrderTotal = EndeavourUtil.getCurrency(BigDecimal.ZERO);
		BigDecimal cJournalTotal = EndeavourUtil.getCurrency(BigDecimal.ZERO);

		// Get UserName
		String vUserName = EndeavourUtil.getCommonName(RoutineContext.getUserName());

		// Get NOW in a formatted string
		DateTimeFormatter dtf = DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm a");
		// The timestamp is taken once, before the work, and is appended to PastEditDates as
		// preformatted text rather than as a date item.
		String sNow = dtf.format(LocalDateTime.now());

		try {
			Database db = doc.getParentDatabase();
			// TM items are looked up by the journal's DocID; with no matches the total stays zero
			// and is compared like any other value.
			View view = db.getView("(TMItemByTMJournalDocID)");
			String sDocId = doc.getItemValueString("DocID");
			DocumentCollection dc = view.getAllDocumentsByKey(sDocId);
			if (dc.getCount() > 0) {
				for (Document docItem : dc) {
					cJournalTotal = cJournalTotal.add(EndeavourUtil.getCurrency(Double.valueOf(docItem.getItemValueDouble("ItemAmt"))));
				}
			}

			// Equal totals mean nothing to update, so the method leaves without writing edit
			// history or saving.
			if (cJournalTotal
					.compareTo(EndeavourUtil.getCurrency(Double.valueOf(doc.getItemValueDouble("TMJournalTotal")))) == 0) {
				return false;
			}

			cChgOrderTotal = EndeavourUtil.getCurrency(doc.getItemValueDouble("ChgOrderTotal"));

			EndeavourUtil.writeToDocument(doc, "TMJournalTotal", cJournalTotal);
			// Balance is change order total minus journal total, for example 2000 minus 500 gives
			// 1500.
			EndeavourUtil.writeToDocument(doc, "TMJournalBal", cChgOrderTotal.subtract(cJournalTotal));

			if (EndeavourUtil.isNotZero(cChgOrderTotal)) {
				// Percent is journal total over change order total as a fraction (1 is 100%), rounded
				// to two decimal places as the journal form stores it. Example: 500 / 2000 gives 0.25.
				BigDecimal journalPercent = EndeavourUtil
						.getRoundedAmount(cJournalTotal.divide(cChgOrderTotal, MathContext.DECIMAL128), 2);
				EndeavourUtil.writeToDocument(doc, "TMJournalPercent", journalPercent, 2);
			} else {
				doc.replaceItemValue("TMJournalPercent", 0);
			}
			// Edit history is appended only when a common name could be resolved; authors and
			// dates grow in step.
			if (vUserName.length() != 0) {
				Vector<Object> vPastAuthors = doc.getItemValue("PastEditAuthors");
				vPastAuthors.add(vUserName);
				doc.replaceItemValue("PastEditAuthors", vPastAuthors);

				Vector<Object> vPastEditDates = doc.getItemValue("PastEditDates");
				vPastEditDates.add(sNow);
				doc.replaceItemValue("PastEditDates", vPastEditDates);
			}

			doc.save(true, false);
			return true;

		} catch (Exception e) {
			EndeavourUtil.logException(e);
			return false;
		}

	}

	/**
	 * Creates the closing change order for a journal and reports its number, DocID and success.
	 * The reference change order is marked T&M complete first, which happens even if a later step
	 * fails. A zero change order total makes the percent division throw, which ends as a failed
	 * result.
	 */
	public static ChgOrderDetails createChgOrderDocument(TMJournal journal) {
		ViewEntry entry;
		ChgOrderDetails result = new ChgOrderDetails();

		Document docNewItem = null;

		BigDecimal cChgOrderAmt = BigDecimal.ZERO;
		BigDecimal cChgOrderTotal = BigDecimal.ZERO;
		BigDecimal cPercent = BigDecimal.ZERO;
		BigDecimal cItemAmt = BigDecimal.ZERO;

		try {
			// Determine if a Change Order can be created and what the Change
			// Order
			// No will be.
			// Get the latest Change Order based on the Vendor Contract to
			// determine
			// what the new Change Order No will be. The second column of the
			// view
			// contains the Change Order No. We will use the view containing all
			// the
			// contracts (contract - change order).
			String sVendorChgOrderDocId = EndeavourUtil.assertNotEmpty(journal.getChangeOrderDocId(), TMRoutines.class, "VendorChgOrderDocID");
			Document docRefChgOrder = DbKey.CONTRACT.getDocumentByDocID(sVendorChgOrderDocId);

			VendorContract refChangeOrder = new VendorContract();
			refChangeOrder.reloadDocument(docRefChgOrder);
			if (!refChangeOrder.isTimeAndMaterialComplete()){
				refChangeOrder.setTimeAndMaterialComplete(true);
				refChangeOrder.saveDocument();
			}

			String sVendorContractDocID = refChangeOrder.getVendorContractDocId();
			
			// Lists all change orders of the base contract; the last entry's second column holds
			// the highest existing number. The new number is built from it with width 2, or is
			// "01" when none exist.
			View view = DbKey.CONTRACT.getView("(VendorChgOrdersForVendorContractDocID)");
			ViewEntryCollection vc = view.getAllEntriesByKey(sVendorContractDocID);
			if (vc.getCount() == 0) {
				result.setChgOrderNo("01");
			} else {
				entry = vc.getLastEntry();
				if (entry == null){
					throw EndeavourUtil.errorIllegalEmptyArgument(TMRoutines.class, "entry");
				}
				// A missing column value defaults to "00" before the non-empty check.
				String prevChgOrderNo = EndeavourUtil.assertNotEmpty(ViewEntryReader.getColumnValue(entry, 2, String.class, "00"), TMRoutines.class, "prevChgOrderNo");
				String newChgOrderNo = CMSCommonRoutines.stringPlusOne(prevChgOrderNo, 2);
				result.setChgOrderNo(newChgOrderNo);
			}

			// ********************************************************************
			// Copy and Edit the existing Vendor Contract
			// ********************************************************************
			Document docNewChgOrder = DbKey.CONTRACT.getDatabase().createDocument();
			// The copy starts with every item of the reference change order, then overwrites
			// identity, status and T&M markers. This keeps the closing order from being treated as
			// a T&M order and from looking uploaded.
			docRefChgOrder.copyAllItems(docNewChgOrder, true);

			Session session = docNewChgOrder.getAncestorSession();
			DateTime now = session.createDateTime(new Date()); // Set to now

			docNewChgOrder.replaceItemValue("Form", "VendorContract");
			docNewChgOrder.replaceItemValue("DocID", docNewChgOrder.getUniversalID());
			docNewChgOrder.replaceItemValue("Author", RoutineContext.getUserName());
			docNewChgOrder.replaceItemValue("Date", now); // Date/Time stamp ID
			docNewChgOrder.replaceItemValue("TM", "");
			docNewChgOrder.replaceItemValue("TMJournalDocID", "");
			docNewChgOrder.replaceItemValue("TMComplete", "");
			docNewChgOrder.replaceItemValue("VendorChgOrderNo", result.getChgOrderNo());
			docNewChgOrder.replaceItemValue("Status", "Draft");
			docNewChgOrder.replaceItemValue("VendorSOVStatus", "Draft");
			docNewChgOrder.replaceItemValue("UploadFlag", 0);

			String sVendorChgOrderNo = journal.getChangeOrderNo();
			String sProjectNo = journal.getProjectNo();
			String sVendorContractNo = journal.getContractNo();

			// Get the Final Change Order numbers
			String finalChgOrderName = FormTranslation.formTranslate("TMJournal.finalCoName", sVendorChgOrderNo);
			docNewChgOrder.replaceItemValue("VendorContractName", finalChgOrderName);

			String finalChgOrderDesc = FormTranslation.formTranslate("TMJournal.finalCoDesc", sProjectNo,
					sVendorContractNo, sVendorChgOrderNo);
			docNewChgOrder.replaceItemValue("VendorContractDesc", finalChgOrderDesc);

			docNewChgOrder.replaceItemValue("VendorContractDate", docNewChgOrder.getItemValue("Date"));

			// The closing amount is the negated journal balance, so a remaining balance of 1500
			// yields a change order of -1500.
			cChgOrderAmt = BigDecimal.valueOf(journal.getBalance()).negate();
			docNewChgOrder.replaceItemValue("VendorContractAmt", cChgOrderAmt.doubleValue());

			// ********************************************************************
			// Copy all the vendor items to the new document
			// ********************************************************************
			view = DbKey.CONTRACT.getView("(VendorItemsForVendorParentDocID)");
			String sTmpDocID = docRefChgOrder.getItemValueString("DocID");
			// Vendor items are copied from the reference change order, not from the base contract.
			vc = view.getAllEntriesByKey(sTmpDocID);
			if (vc.getCount() == 0) {
				throw new IllegalStateException("No vendor items found");
			}

			cChgOrderTotal = BigDecimal.ZERO;
			// Scale factor is balance over the journal's change order total, for example 1500 /
			// 2000 = 0.75.
			cPercent = BigDecimal.valueOf(journal.getBalance()).divide(BigDecimal.valueOf(journal.getChgOrderTotal()), MathContext.DECIMAL128);

			for (ViewEntry eItem : vc) {
				Document docRefItem = eItem.getDocument();
				docNewItem = DbKey.CONTRACT.getDatabase().createDocument();
				docRefItem.copyAllItems(docNewItem, true);

				docNewItem.replaceItemValue("Form", "VendorItem");
				docNewItem.replaceItemValue("DocID", docNewItem.getUniversalID());
				docNewItem.replaceItemValue("Author", RoutineContext.getUserName());
				docNewItem.replaceItemValue("Date", now); // Date/Time stamp ID

				docNewItem.replaceItemValue("VendorParentDocID", docNewChgOrder.getItemValueString("DocID"));
				docNewItem.replaceItemValue("VendorChgOrderNo", result.getChgOrderNo());
				docNewItem.replaceItemValue("VendorContractStatus", "Draft");

				// Each new item is the negated, scaled reference amount rounded half-even to
				// cents: 0.75 times 1000 gives -750.00.
				cItemAmt = cPercent.multiply(BigDecimal.valueOf(docRefItem.getItemValueDouble("VendorItemAmt")).negate()).setScale(2, RoundingMode.HALF_EVEN);
				docNewItem.replaceItemValue("VendorItemAmt", cItemAmt.doubleValue());

				cChgOrderTotal = cChgOrderTotal.add(cItemAmt);
				docNewItem.save(true, false);
			}

			// Adjust the last line to avoid rounding errors
			if (cChgOrderAmt.compareTo(cChgOrderTotal) != 0) {
				docNewItem = EndeavourUtil.assertNotEmpty(docNewItem, TMRoutines.class, "docNewItem");
				// Per-line rounding can miss the target, so the last copied item absorbs the gap.
				// For example, target -100.00 with lines summing to -99.99 gives a gap of 0.01,
				// and a last line of -33.33 becomes -33.34.
				BigDecimal itemAmt = cItemAmt.subtract(cChgOrderTotal.subtract(cChgOrderAmt));
				docNewItem.replaceItemValue("VendorItemAmt", itemAmt.doubleValue());
				docNewItem.save(true, false);
			}

			// Save the new Change Order
			docNewChgOrder.save(true, false);

			// The change order is saved first, so the view lookups in createCloseSOV and
			// acceptCloseSOV can find it and its items by DocID.
			createCloseSOV(docNewChgOrder);
			if (!acceptCloseSOV(docNewChgOrder, "")) {
				throw new IllegalStateException("Schedule of values could not be accepted");
			}
			result.setDocID(docNewChgOrder.getItemValueString("DocID"));
			result.setSuccess(true);
			return result;

		} catch (Exception e) {
			EndeavourUtil.logException(e);
			result.setSuccess(false);
			return result;
		}
	}

	/**
	 * Only a journal with a nonzero balance gets a closing change order; on success the journal
	 * records its number, today's date and DocID and is saved. Failures are logged, and the
	 * journal is left unchanged.
	 */
	public static void createCloseChgOrder(TMJournal journal) {

		try {
			// Both values get scale 2 because BigDecimal.equals also compares scale; a balance of
			// 0.004 rounds to 0.00 and creates nothing.
			BigDecimal zero = BigDecimal.ZERO.setScale(2, RoundingMode.HALF_UP);
			BigDecimal balance = BigDecimal.valueOf(journal.getBalance()).setScale(2, RoundingMode.HALF_UP);

			if (!balance.equals(zero)) {

				// The key is used only in the log message.
				String sKey = journal.getProjectNo() + '-' + journal.getContractNo() + '-'
						+ journal.getChangeOrderNo();

				ChgOrderDetails chgOrderDetails = createChgOrderDocument(journal);

				if (chgOrderDetails.isSuccess()) {
					journal.setCloseChgOrderNo(chgOrderDetails.getChgOrderNo());
					journal.setCloseChgOrderDate(new Date());
					journal.setCloseChgOrderDocId(chgOrderDetails.getDocID());
					journal.saveDocument();
					EndeavourUtil.logMessage(Level.INFO, "Closing Change Order created for " + sKey);
				}
			}
		} catch (Exception e) {
			EndeavourUtil.logException(e);
		}
	}

	/**
	 * Creates one pay item per vendor item under the document and saves each one. It then
	 * recomputes the contract payment totals when at least one was made. Documents with
	 * VendorItemCnt 0 return at once.
	 */
	public static void createCloseSOV(Document doc) {
		String sDocId;

		Database db = doc.getParentDatabase();
		Document docNew;
		long lCount = 0;

		if (doc.getItemValueInteger("VendorItemCnt") == 0)
			return;

		View view = db.getView("(VendorItemsForVendorParentDocID)");
		// Refreshing picks up vendor items saved just before this call, such as those copied in
		// createChgOrderDocument.
		view.refresh();
		ViewNavigator nav = view.createViewNavFromCategory(doc.getItemValueString("DocID"));
		if (nav.getCount() > 0) {
			for (ViewEntry tmpEntry : nav) {
				Document docItem = tmpEntry.getDocument();
				// Each pay item is saved before the next is created, so getNextPayItemNo's
				// refreshed view sees it and numbers run 001, 002 and so on.
				docNew = createNewVendorPayItem(doc);
				// The description is cut to its first 45 characters by strLeft.
				docNew.replaceItemValue("VendorPayItemDesc",
						EndeavourStrings.strLeft(docItem.getItemValueString("VendorItemDesc"), 45));
				// Scheduled amount and balance to finish both start at the vendor item amount, and
				// work done, percent and retainage start at zero.
				docNew.replaceItemValue("VendorPayItemAmt", docItem.getItemValue("VendorItemAmt"));
				docNew.replaceItemValue("VendorPayItemBalanceToFinishAmt", docItem.getItemValue("VendorItemAmt"));
				// Cost fields take only the first value of each multi-value item.
				docNew.replaceItemValue("CostPhase", docItem.getItemValue("CostPhase").get(0));
				docNew.replaceItemValue("CostCode", docItem.getItemValue("CostCode").get(0));
				docNew.replaceItemValue("CostType", docItem.getItemValue("CostType").get(0));
				docNew.replaceItemValue("CostDesc", docItem.getItemValue("CostDesc").get(0));

				docNew.replaceItemValue("VendorPayItemTotalWorkDoneAmt", 0);
				docNew.replaceItemValue("VendorPayItemWorkDonePercent", 0); // Number
				docNew.replaceItemValue("VendorPayItemRetainageAmt", 0); // Number

				docNew.save(true, false);
				lCount = lCount + 1;
			}

			// Totals are updated against the document's own DocID only after all pay items exist.
			if (lCount > 0) {
				sDocId = EndeavourUtil.assertNotEmpty(doc.getItemValueString("DocID"), TMRoutines.class, "DocID");
				ContractRoutines.updateVendorContractPaymentTotals(sDocId);
			}
		}
	}

  @SuppressWarnings("boxing")
  public static void
    addTMItemDialog() {
    final RoutineContext rc = RoutineContext.current();
    final Database db = DbKey.CONTRACT.getDatabase();
    final Document doc = EndeavourUtil.assertNotEmpty(rc.getDocument(), TMRoutines.class, "doc");

    // TM items are read in view order by journal DocID to find the last line number used.
    final View view = db.getView("(TMItemByTMJournalDocID)");
    final String sKey = doc.getItemValueString("DocID");
    view.refresh();
    Document docLine = view.getFirstDocumentByKey(sKey);
    long lLine = 0;
    // The loop walks forward from the first match while TMJournalDocID still equals this journal's
    // ID, so lLine ends as the LineNo of the last matching document, or 0 when none match.
    while ((null != docLine) && docLine.getItemValueString("TMJournalDocID").equals(doc.getItemValueString("DocID"))) {
      lLine = docLine.getItemValueInteger("LineNo");
      docLine = view.getNextDocument(docLine);
    }

    boolean vOK = true;

    if (vOK) {
      final Document docItem = db.createDocument();
      docItem.replaceItemValue("Form", "TMItem");
      docItem.replaceItemValue("TMJournalDocID", doc.getItemValue("DocID"));

      docItem.replaceItemValue("ProjectNo", doc.getItemValue("ProjectNo"));
      docItem.replaceItemValue("ProjectName", doc.getItemValue("ProjectName"));

      docItem.replaceItemValue("VendorContractNo", doc.getItemValue("VendorContractNo")); // Vendor
                                                                                          // Contract
                                                                                          // No
      docItem.replaceItemValue("VendorName", doc.getItemValue("VendorName")); // Vendor
                                                                              // Name
      docItem.replaceItemValue("VendorContractSection", doc.getItemValue("VendorContractSection")); // Vendor
                                                                                                    // Contract
                                                                                                    // Section

      docItem.replaceItemValue("VendorChgOrderNo", doc.getItemValue("VendorChgOrderNo")); // Vendor
                                                                                          // Chg
                                                                                          // Order
                                                                                          // No
      docItem.replaceItemValue("VendorChgOrderDocID", doc.getItemValue("VendorChgOrderDocID")); // Vendor
                                                                                                // Chg
                                                                                                // Order
                                                                                                // DocID

      lLine++;
      // Line numbers are zero-padded to three digits, for example 13 becomes "013".
      docItem.replaceItemValue("LineNo", String.format("%03d", lLine));

      final Session session = EndeavourUtil.getSession();
      final DateTime dateTime = session.createDateTime(new Date()); // Set to
                                                                    // now
      docItem.replaceItemValue("Date", dateTime); // Date/Time stamp ID
      docItem.replaceItemValue("Author", EndeavourUtil.getCommonName(RoutineContext.getUserName()));

      // ProjectAccess is copied from the journal and marked as a readers item, limiting who can
      // see the TM item.
      final Item item12 = docItem.replaceItemValue("ProjectAccess", doc.getItemValue("ProjectAccess"));
      item12.setReaders(true);
      throw new RuntimeException("Unconverted Dialog call!");
    }
  }

  /**
   * Returns the next three-digit pay item number shared by a base contract and its change orders,
   * "001" when none exist, or null after logging a failure such as a non-numeric last number.
   */
  public static String getNextPayItemNo(Document doc) {
		Database db = DbKey.CONTRACT.getDatabase();
		ViewEntry entry;

		try {
			String sKey;
			// Change orders key on their base contract's DocID and the base contract on its own
			// DocID, the same rule createNewVendorPayItem uses.
			if (!"00".equals(doc.getItemValueString("VendorChgOrderNo"))) {
				sKey = doc.getItemValueString("VendorContractDocID");
			} else {
				sKey = doc.getItemValueString("DocID");
			}

			View view = db.getView("(VendorPayItemsForVendorContractDocID)");
			view.refresh();
			// The view is refreshed first so pay items saved moments earlier are counted.
			ViewNavigator nav = view.createViewNavFromCategory(sKey);

			String sItemNo;
			if (nav.getCount() == 0) {
				sItemNo = "001";
			} else {
				entry = nav.getLastDocument();
				// The view is sorted by pay item number, so the last document holds the highest;
				// its column text is parsed as a number and incremented, e.g. "041" becomes "042".
				int iItemNo = Integer.parseInt(((String) entry.getColumnValue("VendorPayItemNo")).trim());
				iItemNo++;
				sItemNo = String.format("%03d", iItemNo);
			}
			
			return sItemNo;
		} catch (Exception e) {
			EndeavourUtil.logException(e);
			return null;
		}
	}

	public static void postRemoveTMItem() {
		throw new RuntimeException("Call to unconverted PicklistStrings!");
	}

  public static void  postEditTMItem() {
    throw new RuntimeException("Call to unconverted PicklistStrings!");
  }
}
