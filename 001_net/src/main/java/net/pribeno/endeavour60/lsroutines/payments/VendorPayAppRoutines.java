package net.pribeno.endeavour60.lsroutines.payments;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSCommonRoutines;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSFieldRoutines;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.ViewEntryReader;

import org.garvovo.domino.Document;
import org.garvovo.domino.DocumentCollection;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewEntryCollection;
import org.garvovo.domino.ViewNavigator;

public enum VendorPayAppRoutines
{
	;
	
	/** Compute totals for the specified
	 * "ContinueItem" Document.
	 * 
	 * @param doc a ContinueItem Document.
	 */
	@SuppressWarnings("boxing")
	public static void continuationTotals(final Document doc) {
		BigDecimal workValue = CMSFieldRoutines.valCur(doc, "ContinueItemAmt");
		
		BigDecimal workPrev = CMSFieldRoutines.valCur(doc, "ContinueItemWorkPrevAmt");
		BigDecimal workDone = CMSFieldRoutines.valCur(doc, "ContinueItemWorkDoneAmt");
		BigDecimal workUsed = CMSFieldRoutines.valCur(doc, "ContinueItemMaterialUsedAmt");
		BigDecimal workMat = CMSFieldRoutines.valCur(doc, "ContinueItemMaterialStoredAmt");

		// Total to date is previous work plus this period's work done, material used and material
		// stored.
		BigDecimal workTotal = workPrev
				.add(workDone)
				.add(workMat)
				.add(workUsed);

		//replaceItemValue worked ContinueItemMatAmt value
		doc.replaceItemValue("ContinueItemMatAmt", workUsed
				.add(workMat)
				.doubleValue()
				);
		
		//replaceItemValue worked ContinueItemDonePercent value
		doc.replaceItemValue("ContinueItemDonePercent", CMSFieldRoutines.getPercentComplete(workTotal, workValue));
		
		//replaceItemValue worked ContinueItemWorkDoneRetainAmt value
		BigDecimal retainPercent = CMSFieldRoutines.valCur(doc, "ContinueItemWorkRetainPercent");
		// Retainage is the amount times the percent, rounded half-up to cents. Example: 1234.56 at
		// 0.10 gives 123.456, stored as 123.46.
		BigDecimal workRetainWork = workDone
				.multiply(retainPercent)
				.setScale(2, BigDecimal.ROUND_HALF_UP);
		doc.replaceItemValue("ContinueItemWorkDoneRetainAmt", workRetainWork.doubleValue());
		
		//replaceItemValue ContinueItemMatUsedRetainAmt value
		retainPercent = CMSFieldRoutines.valCur(doc, "ContinueItemMatUsedRetainPercent");
		BigDecimal workRetainUsed = workUsed
				.multiply(retainPercent)
				.setScale(2, BigDecimal.ROUND_HALF_UP);
		doc.replaceItemValue("ContinueItemMatUsedRetainAmt", workRetainUsed.doubleValue());
		
		//replaceItemValue ContinueItemMatStoredRetainAmt value
		retainPercent = CMSFieldRoutines.valCur(doc, "ContinueItemMatStorRetainPercent");
		BigDecimal workRetainMat = workMat
				.multiply(retainPercent)
				.setScale(2, BigDecimal.ROUND_HALF_UP);
		doc.replaceItemValue("ContinueItemMatStoredRetainAmt", workRetainMat.doubleValue());
		
		//replaceItemValue ContinueItemRetainageAmt value
		BigDecimal workRetainTotal = workRetainWork
				.add(workRetainUsed)
				.add(workRetainMat);
		
		BigDecimal prevRetainTotal = CMSFieldRoutines.valCur(doc, "ContinueItemPrevRetainAmt");
		// Retainage owed so far is previous retainage plus this period's three retainage amounts.
		BigDecimal workRetain = prevRetainTotal
				.add(workRetainTotal);

		doc.replaceItemValue("ContinueItemTotalWorkDoneAmt", workTotal.doubleValue());
		// The balance goes negative when the total to date exceeds the item amount.
		doc.replaceItemValue("ContinueItemBalanceToFinishAmt", workValue.subtract(workTotal).doubleValue());
		
		BigDecimal prevRetain = CMSFieldRoutines.valCur(doc, "ContinueItemPrevRetainPaymentAmt");
		// The stored retainage is net of retainage already paid. Example: 500 previous, 120 this
		// period, 300 paid gives 320.
		doc.replaceItemValue("ContinueItemRetainageAmt", workRetain.subtract(prevRetain).doubleValue());
	}
	
	/** Search contract for approved contract change orders and place
	 * information in pay application.
	 * 
	 * @param payApp Pay application containing contract to search.
	 * 
	 * @return {@code true} if  <code>ChangeOrderNos</code>,
	 * <code>ChangeOrderDates</code>, or <code>ChangeOrderAmts</code>
	 * were added or changed.
	 */
	@SuppressWarnings("boxing")
	public static boolean loadContractChangeOrders(final Document payApp) {
		double chgOrderTotal = 0.0;
		View view = DbKey.CONTRACT.getView("(VendorChgOrdersForVendorContractDocId)");
		
		final String vendorContractDocId = payApp.getItemValueString("VendorContractDocID");
		
		final ViewNavigator viewNav = view.createViewNavFromCategory(vendorContractDocId);
		viewNav.setCacheGuidance(400);

		// The old lists are read before the items are blanked, so the change check below compares
		// against what was there before.
		List<String> oldChgOrderNoList = NullUtil.getItemValues(payApp, "ChangeOrderNos", String.class);
		List<String> oldChgOrderDateList = NullUtil.getItemValues(payApp, "ChangeOrderDates", String.class);
		List<String> oldChgOrderAmtList = NullUtil.getItemValues(payApp, "ChangeOrderAmts", String.class);
		payApp.replaceItemValue("ChangeOrderNos", "");
		payApp.replaceItemValue("ChangeOrderDates", "");
		payApp.replaceItemValue("ChangeOrderAmts", "");
		
		List<String> chgOrderNoList = new ArrayList<String>();
		List<String> chgOrderDateList = new ArrayList<String>();
		List<String> chgOrderAmtList = new ArrayList<String>();
		final DateTimeFormatter dateFormatter = EndeavourDates.US_DATE; 
		
		for (ViewEntry viewEntry : viewNav) {
			String status = NullUtil.toString(viewEntry.getColumnValue("Status", String.class));
			int uploadFlag;
			// A missing or non-numeric UploadFlag counts as 0, and such entries are then excluded
			// by the filter below.
			try {
				uploadFlag = Objects.requireNonNull(
						viewEntry.getColumnValue("UploadFlag", Double.class)
					)
					.intValue();
			}
			catch (Exception e) {
				// Ignore Exception -- set uploadFlag to default value
				uploadFlag = 0;
			}

			// Only approved change orders with UploadFlag 2 are listed; the status test ignores
			// case.
			if ("Approved".equalsIgnoreCase(status) && uploadFlag == 2) {
				// change order number
				String chgOrderNo = NullUtil.toString(viewEntry.getColumnValue("VendorChgOrderNo", String.class));
				chgOrderNoList.add(chgOrderNo);
				
				// change order date
				try {
					// A missing date adds an empty string so all three lists keep the same length
					// and stay aligned by index.
					Date chgOrderDate = Objects.requireNonNull(
							viewEntry.getColumnValue("VendorContractDate", Date.class));
					chgOrderDateList.add(dateFormatter.format(
							LocalDateTime.ofInstant(chgOrderDate.toInstant(), NullUtil.DEFAULT_ZONEID)));
				}
				catch (Exception e) {
					// ignore exceptions -- just add an empty entry
					chgOrderDateList.add("");
				}
				
				// change order amount
				try {
					// A missing amount is listed as "$0.00" and adds nothing to the total.
					double chgOrderAmt = Objects.requireNonNull(
							viewEntry.getColumnValue("VendorContractAmt", Double.class)).doubleValue();
					
					// Negative amounts are shown in parentheses, for example -1500 becomes
					// "($1,500.00)".
					DecimalFormat df = new DecimalFormat("$#,##0.00;($#,##0.00)");
					chgOrderAmtList.add(df.format(chgOrderAmt));
					chgOrderTotal += chgOrderAmt;
				}
				catch (Exception e) {
					// ignore exceptions -- add zero to amount
					chgOrderAmtList.add("$0.00");
				}
			} 
		}
		
		BigDecimal contractTotal = CMSFieldRoutines.valCur(payApp,"ContractTotal");
		// The contract sum is the base contract total plus the sum of the listed change order
		// amounts.
		BigDecimal contractSum = EndeavourUtil.getCurrency(contractTotal.add(BigDecimal.valueOf(chgOrderTotal)));

		payApp.replaceItemValue("ChgOrderTotal", EndeavourUtil.getCurrency(chgOrderTotal));
		payApp.replaceItemValue("ContractSum", contractSum.doubleValue());

		boolean changed = false;
		// The comparison is order-sensitive, so the same change orders in a different view order
		// still count as a change.
		if (! chgOrderNoList.equals(oldChgOrderNoList)) {
			changed = true;
		}
		else if (! chgOrderDateList.equals(oldChgOrderDateList)) {
			changed = true;
		}
		else if (! chgOrderAmtList.equals(oldChgOrderAmtList)) {
			changed = true;
		}
		
		payApp.replaceItemValue("ChangeOrderNos", chgOrderNoList);
		payApp.replaceItemValue("ChangeOrderDates", chgOrderDateList);
		payApp.replaceItemValue("ChangeOrderAmts", chgOrderAmtList);
		
		return changed;
	}
	
	/** Mark waiver as received.
	 * 
	 * @param type if "Open", waiver status is "Open,"
	 * otherwise, type is waiver status.
	 * @param waiver the waiver to mark.
	 */
	public static void markReceived(final String type, final Document waiver) {
		// Reopening a waiver clears its submission and date; any other type stamps the current
		// date.
		if ("Open".equals(type)) {
			//removeItem "Submitted"
			waiver.removeItem("Submitted");
			//removeItem "WaiverDate"
			waiver.removeItem("WaiverDate");
		}
		else  {
			//replaceItemValue WaiverDate value
			waiver.replaceItemValue("WaiverDate", new Date());
		}
		
		//replaceItemValue WaiverStatus value
		waiver.replaceItemValue("WaiverStatus", type);
		//replaceItemValue WaiverProblem value
		waiver.replaceItemValue("WaiverProblem", "No");
		//replaceItemValue WaiverComment value
		waiver.replaceItemValue("WaiverComment", "");
		//save waiver
		waiver.save(true, false);
	}
	
	/**
	 * put field from "from" Document to "to" Document
	 * @param from
	 * @param to
	 */
	public static void moveCommonVendorFields(
			Document from,
			Document to)
	{
		//replaceItemValue ProjectDocID value
		to.replaceItemValue("ProjectDocID", from.getItemValueString("ProjectDocID"));
		// This runs after ProjectDocID is set on the target, since the project's common fields
		// come from that ID.
		CMSCommonRoutines.setProjectCommonFields(to);
		
		//replaceItemValue "OwnerSummaryDocID" value
		to.replaceItemValue("OwnerSummaryDocID", from.getItemValueString("OwnerSummaryDocID"));
				
		//replaceItemValue VendorContractNo value
		to.replaceItemValue("VendorContractNo", from.getItemValueString("VendorContractNo") );
		//replaceItemValue VendorName value
		to.replaceItemValue("VendorName", from.getItemValueString("VendorName"));
		//replaceItemValue VendorDocID value
		to.replaceItemValue("VendorDocID", from.getItemValueString("VendorDocID"));
		
		//replaceItemValue "VendorContractType" value
		to.replaceItemValue(
				"VendorContractType",
				"Subcontract");
		
	}
	
	/**
	 * synchronize continue item documents with pay items documents
	 * @param payApp
	 */
	public static void refreshContinueItems(Document payApp) 
	{		
		String vendorPayAppDocId = payApp.getItemValueString("DocID");

		View contItemView = DbKey.PAYMENT.getView("(ContinueItemByPayAppDocIdByNumber)");
		ViewNavigator contItemViewNav = contItemView.createViewNavFromCategory(vendorPayAppDocId);
		contItemViewNav.setCacheGuidance(400);
		
		String vendorContractDocId = payApp.getItemValueString("VendorContractDocId");
		
		View payItemView = DbKey.CONTRACT.getView("(VendorPayItemsForVendorContractDocID-Approved)");
		ViewNavigator payItemViewNav = payItemView.createViewNavFromCategory(vendorContractDocId);
		payItemViewNav.setCacheGuidance(400);
		
		View payItemDocIdView = DbKey.PAYMENT.getView("(ContinueItemByPayItemDocId)");
		
		// Create list for later use in deleting ContinueItem documents with no Pay Item
		List<String> payItemDocIdList = new ArrayList<>();

		// Create or refresh ContinueItem for each active VendorPayItem document.
		for (ViewEntry payItemEntry : payItemViewNav) {
			if (payItemEntry.isDocument()) {
				Document payItem = payItemEntry.getDocument();
				String payItemDocId = payItem.getItemValueString("DocID");
				payItemDocIdList.add(payItemDocId);
				
				// Initialize continuation item to "not found"
				Document continuationItem = null;
				
				// See whether this Continue Item document already exists
				ViewEntry contItemEntry = contItemViewNav.getFirstDocument();	

				
				while (contItemEntry != null) {
					//check whether an attached pay item doc id is match to 
					final String entryPayItemDocId = contItemEntry.getColumnValue("PayItemDocID", String.class);
					// Pay item IDs are compared without regard to case.
					if (EndeavourStrings.equalsIgnoreCase(payItemDocId, entryPayItemDocId)) {
						/* when a pay item is duplicated, ignore the one with a zero SeqNo. */
						continuationItem = contItemEntry.getDocument();
						// A match whose SeqNo is zero is kept only as a fallback; the scan goes on
						// looking for a match with a non-zero SeqNo and stops at the first one.
						if (! BigDecimal.ZERO.equals(CMSFieldRoutines.valCur(continuationItem, "SeqNo"))) {
							// stop looking for a Continuation Item if many exist
							break;
						}
					}
					
					contItemEntry = contItemViewNav.getNextDocument();
				}
				
				// A new document is created only when the scan ran to the end with no match; a
				// zero-SeqNo fallback is reused instead.
				if (contItemEntry == null && continuationItem == null) {
					// continuation item not found -- create one
					//*** Create the new ContinueItem ***
					continuationItem = EndeavourUtil.assertNotEmpty(
							DbKey.PAYMENT.getDatabase().createDocument(),
							VendorPayAppRoutines.class,
							"continuationItem"
						);
					
					CMSCommonRoutines.setStandardFields(
							continuationItem,
							"ContinueItem"
						);
					
					// Common vendor fields are set before the pay-app-specific fields below, which
					// can then overwrite them.
					moveCommonVendorFields(payApp, continuationItem);
					
					//replaceItemValue VendorPayAppNo value
					continuationItem.replaceItemValue("VendorPayAppNo", payApp.getItemValue("VendorPayAppNo"));
					//replaceItemValue VendorContractDocID value
					continuationItem.replaceItemValue("VendorContractDocID",payApp.getItemValue("VendorContractDocID"));
					//replaceItemValue ContinueItemWorkRetainPercent value
					continuationItem.replaceItemValue("ContinueItemWorkRetainPercent", payApp.getItemValue("PayAppWorkRetainPercent"));
					//replaceItemValue ContinueItemMatUsedRetainPercent value
					continuationItem.replaceItemValue("ContinueItemMatUsedRetainPercent", payApp.getItemValue("PayAppMatRetainPercent"));
					//replaceItemValue ContinueItemMatStorRetainPercent value
					continuationItem.replaceItemValue("ContinueItemMatStorRetainPercent", payApp.getItemValue("PayAppMatRetainPercent"));
					
					continuationItem.replaceItemValue("PayAppDocID", payApp.getItemValue("DocID"));
					continuationItem.replaceItemValue("PayItemDocID", payItem.getItemValue("DocID"));
										
					//replaceItemValue ContinueItemWorkDoneAmt value
					continuationItem.replaceItemValue("ContinueItemWorkDoneAmt", 0);
					//replaceItemValue ContinueItemMaterialUsedAmt value
					continuationItem.replaceItemValue("ContinueItemMaterialUsedAmt", 0);
					//replaceItemValue ContinueItemMaterialStoredAmt value
					continuationItem.replaceItemValue("ContinueItemMaterialStoredAmt", 0);
					//replaceItemValue ContinueItemRetainageAmt value
					continuationItem.replaceItemValue("ContinueItemRetainageAmt", 0);
					//replaceItemValue ContinueItemWorkDoneRetainAmt value
					continuationItem.replaceItemValue("ContinueItemWorkDoneRetainAmt", 0);
					//replaceItemValue ContinueItemMatUsedRetainAmt value
					continuationItem.replaceItemValue("ContinueItemMatUsedRetainAmt", 0);
					//replaceItemValue ContinueItemMatStoredRetainAmt value
					continuationItem.replaceItemValue("ContinueItemMatStoredRetainAmt", 0);
					//replaceItemValue "ContinueItemPrevRetainAmt" value
					continuationItem.replaceItemValue("ContinueItemPrevRetainAmt", 0);
					//replaceItemValue "ContinueItemPrevRetainPaymentAmt" value
					continuationItem.replaceItemValue("ContinueItemPrevRetainPaymentAmt", 0);
				} // End if (continuationItem == null)
		
				// Update the existing or new ContinueItem document
				continuationItem.replaceItemValue("Status", payApp.getItemValueString("Status"));
				PaymentAccessRoutines.setReadersField(continuationItem);
				//replaceItemValue ContinueItemChgOrderID value
				continuationItem.replaceItemValue(
						"ContinueItemChgOrderID",
						payItem.getItemValueString("VendorChgOrderNo") );
				//replaceItemValue SeqNo value
				continuationItem.replaceItemValue("SeqNo",
						payItem.getItemValueInteger("SeqNo"));
				//replaceItemValue ContinueItemNo value
				continuationItem.replaceItemValue("ContinueItemNo", payItem.getItemValueString("VendorPayItemNo"));
				//replaceItemValue ContinueItemDesc value
				continuationItem.replaceItemValue("ContinueItemDesc", payItem.getItemValueString("VendorPayItemDesc"));
				//replaceItemValue ContinueItemAmt value
				BigDecimal workValue = CMSFieldRoutines.valCur(payItem, "VendorPayItemAmt");
				continuationItem.replaceItemValue("ContinueItemAmt", workValue.doubleValue());
				
				// Get previous work done amount
				double totalWorkDoneAmt = 0.0;
				
				// Retainage from this Pay Item in previous Pay Apps
				double totalRetainage = 0.0;

				// Retainage Paid from this Pay Item in previous Pay Apps
				double totalRetainagePaid = 0.0;

				// If not first pay app, get posted totals and retain percentages
				// from ContinuationItems of earlier Pay Apps for this Pay Item.
				String vendorPayAppNo = payApp.getItemValueString("VendorPayAppNo");
				// Only the exact text "01" counts as the first pay app; "1" or "001" still
				// triggers the search of earlier pay apps.
				if (! "01".equals(vendorPayAppNo)) {
					ViewNavigator payItemDocIdViewNav = payItemDocIdView.createViewNavFromCategory(payItemDocId);
					payItemDocIdViewNav.setCacheGuidance(400);
					
					String contItemAppNoText = continuationItem.getItemValueString("VendorPayAppNo");
					// The continuation item's own pay app number is the cutoff for earlier rows; a
					// non-numeric value throws NumberFormatException and stops the whole refresh.
					int contItemAppNo = Integer.parseInt(contItemAppNoText, 10);
					
					for (ViewEntry payItemDocIdEntry : payItemDocIdViewNav) {
						String appNoText = (String)payItemDocIdEntry.getColumnValues().get(1);
						int appNo = Integer.parseInt(appNoText, 10);
						// Only strictly earlier pay apps contribute, so this pay app's own row and
						// any later ones are never counted in the previous totals.
						if (appNo < contItemAppNo) {
							try {
								// Column 2 holds previous work done; a missing or non-Double value
								// is skipped and contributes nothing.
								totalWorkDoneAmt += ((Double) payItemDocIdEntry.getColumnValues().get(2)).doubleValue();
							}
							catch (Exception e) {
								// suppress Exception
							}
							
							// Each earlier row overwrites the retain percentages, so the last
							// earlier row in view order wins; with no earlier rows the pay app
							// defaults copied on creation stay.
							double workRetainPer = ViewEntryReader.getColumnValueNonNull(payItemDocIdEntry, 6, Double.class, Double.valueOf(0.0)).doubleValue();
							double matUsedRetainPer = ViewEntryReader.getColumnValueNonNull(payItemDocIdEntry, 7, Double.class, Double.valueOf(0.0)).doubleValue();
							double matStoreRetainPer = ViewEntryReader.getColumnValueNonNull(payItemDocIdEntry, 8, Double.class, Double.valueOf(0.0)).doubleValue();
							
							//replaceItemValue posted retain percentages
							continuationItem.replaceItemValue("ContinueItemWorkRetainPercent", workRetainPer);
							continuationItem.replaceItemValue("ContinueItemMatUsedRetainPercent", matUsedRetainPer);
							continuationItem.replaceItemValue("ContinueItemMatStorRetainPercent",  matStoreRetainPer);
							
							// Get totalRetainage and paid retainage for this continuation item
							
							// Get retainage
							double retainage = ViewEntryReader.getColumnValueNonNull(payItemDocIdEntry, 9, Double.class, Double.valueOf(0.0)).doubleValue() +
									ViewEntryReader.getColumnValueNonNull(payItemDocIdEntry, 10, Double.class, Double.valueOf(0.0)).doubleValue() +										
									ViewEntryReader.getColumnValueNonNull(payItemDocIdEntry, 11, Double.class, Double.valueOf(0.0)).doubleValue();
							// Columns 9 to 11 are the three retainage amounts of an earlier pay
							// app; missing values count as zero.
							totalRetainage += retainage;

							// Get paid retainage
							totalRetainagePaid += ViewEntryReader.getColumnValueNonNull(payItemDocIdEntry, 12, Double.class, Double.valueOf(0.0)).doubleValue();		
						}
					}
				}

				//replaceItemValue ContinueItemWorkPrevAmt value
				continuationItem.replaceItemValue("ContinueItemWorkPrevAmt", EndeavourUtil.getCurrency(totalWorkDoneAmt));
				
				// replaceItemValue total work done so far for this pay item value
				BigDecimal workDoneAmt = CMSFieldRoutines.valCur(continuationItem, "ContinueItemWorkDoneAmt");
				BigDecimal matUsedAmt = CMSFieldRoutines.valCur(continuationItem, "ContinueItemMaterialUsedAmt");
				BigDecimal matStoredAmt = CMSFieldRoutines.valCur(continuationItem, "ContinueItemMaterialStoredAmt");
				
				// This period's work is work done plus material used plus material stored; on a
				// new item all three were set to zero above.
				double workDoneThisPeriod = workDoneAmt.add(matUsedAmt).add(matStoredAmt).doubleValue();
				
				//replaceItemValue retainage previously owed, previously paid fields
				
				continuationItem.replaceItemValue("ContinueItemPrevRetainAmt", EndeavourUtil.getCurrency(totalRetainage));
				
				continuationItem.replaceItemValue("ContinueItemPrevRetainPaymentAmt", EndeavourUtil.getCurrency(totalRetainagePaid));
				
				//replaceItemValue retainage amounts and add to total retainage
				BigDecimal retainPercent = CMSFieldRoutines.valCur(continuationItem, "ContinueItemWorkRetainPercent");
				BigDecimal workRetainAmt = workDoneAmt
						.multiply(retainPercent)
						.setScale(2, BigDecimal.ROUND_HALF_UP);
				continuationItem.replaceItemValue("ContinueItemWorkDoneRetainAmt", workRetainAmt.doubleValue());
				// totalRetainage now grows from previous retainage to previous plus this period's,
				// before the paid amount is subtracted below. Example: 500 previous, 100 this
				// period, 200 paid gives 400.
				totalRetainage += workRetainAmt.doubleValue();
				
				retainPercent = CMSFieldRoutines.valCur(continuationItem, "ContinueItemMatUsedRetainPercent");
				// Interim value; it is replaced below before the document is saved.
				continuationItem.replaceItemValue("ContinueItemMatAmt", matUsedAmt.doubleValue());
				BigDecimal matUsedRetainAmt = matUsedAmt
						.multiply(retainPercent)
						.setScale(2, BigDecimal.ROUND_HALF_UP);
				continuationItem.replaceItemValue("ContinueItemMatUsedRetainAmt", matUsedRetainAmt.doubleValue());
				totalRetainage += matUsedRetainAmt.doubleValue();
				
				retainPercent = CMSFieldRoutines.valCur(continuationItem, "ContinueItemMatStorRetainPercent");
				// This overwrites the used-only value written a few lines above, so
				// ContinueItemMatAmt ends as used plus stored material, matching
				// continuationTotals.
				continuationItem.replaceItemValue("ContinueItemMatAmt", matUsedAmt.add(matStoredAmt).doubleValue());
				BigDecimal matStoredRetainAmt = matStoredAmt
						.multiply(retainPercent)
						.setScale(2, BigDecimal.ROUND_HALF_UP);
				continuationItem.replaceItemValue("ContinueItemMatStoredRetainAmt", matStoredRetainAmt.doubleValue());
				totalRetainage += matStoredRetainAmt.doubleValue();
				
				// replaceItemValue "Retainage This Period" item
				continuationItem.replaceItemValue(
						"ContinueItemRetainageAmt",	EndeavourUtil.getCurrency(totalRetainage - totalRetainagePaid));
				
				// replaceItemValue grand total work done to date value
				double workTotal = totalWorkDoneAmt + workDoneThisPeriod;

				continuationItem.replaceItemValue(
						"ContinueItemTotalWorkDoneAmt", EndeavourUtil.getCurrency(workTotal));
				
				//replaceItemValue work done to date percentage
				continuationItem.replaceItemValue(
						"ContinueItemDonePercent",
						CMSFieldRoutines.getPercentComplete(BigDecimal.valueOf(workTotal), workValue));

				// replaceItemValue balance to finish
				double balanceToFinish = workValue.doubleValue() - workTotal;
				continuationItem.replaceItemValue(
						"ContinueItemBalanceToFinishAmt", EndeavourUtil.getCurrency(balanceToFinish));
				
				//**************************************************************
				//copy miscellaneous values from payItem
				//**************************************************************
				
				//replaceItemValue CostPhase value
				continuationItem.replaceItemValue("CostPhase", payItem.getItemValueString("CostPhase"));
				//replaceItemValue CostCode value
				continuationItem.replaceItemValue("CostCode", payItem.getItemValueString("CostCode"));
				//replaceItemValue CostType value
				continuationItem.replaceItemValue("CostType",payItem.getItemValueString("CostType"));
				//replaceItemValue CostDesc value
				continuationItem.replaceItemValue("CostDesc", payItem.getItemValueString("CostDesc"));
				//replaceItemValue CSICategory value
				continuationItem.replaceItemValue("CSICategory", payItem.getItemValueString("CSICategory"));
				
				continuationItem.save(true, false);
			} // End if (payItemEntry.isDocument())
		}  // End for (payItemEntry : payItemViewNav)
			
		// Refresh continuation item view
		View continueItemView = DbKey.PAYMENT.getView("(ContinueItemByPayAppDocIdByNumber)");
		// The view is refreshed so that newly created continuation items are included in the void
		// pass below.
		continueItemView.refresh();
		
		// Delete any excess active ContinueItem documents that no longer have an owning VendorPayItem
		ViewNavigator contViewNav = continueItemView.createViewNavFromCategory(vendorPayAppDocId);
		contViewNav.setCacheGuidance(400);
		
		for (ViewEntry entry : contViewNav) {
			String payItemDocId = entry.getColumnValue("PayItemDocID", String.class);
			// Continuation items whose pay item was not seen in this run are voided, not deleted:
			// the form is kept in OldForm and Form becomes "Void".
			if (! payItemDocIdList.contains(payItemDocId)
					&& entry.isDocument()) {
				// Document is not in current list of Pay Item document IDs
				Document continuationItem = entry.getDocument();
				continuationItem.replaceItemValue(
						"OldForm",
						continuationItem.getItemValueString("Form"));
				continuationItem.replaceItemValue("DeletedTime", new Date());
				continuationItem.replaceItemValue("DeletedReason", "No corresponding PayItem");
				continuationItem.replaceItemValue("Form", "Void");
				
				continuationItem.save(true, false);
			}
			
		}
	}

	/** Synchronize sworn item documents with vendor pay subs.
	 * 
	 * @param payApp a VendorPayApp document to resynchronize sworn items.
	 */
	@SuppressWarnings("boxing")
	public static void refreshSwornItems(final Document payApp) {
		
		// Get a handle to the pay sub view
		View paySubView = DbKey.CONTRACT.getView("(VendorSubsForVendorContractDocID)");

		// Get a handle to the sworn item view
		View swornItemView = DbKey.PAYMENT.getView("(SwornItemByPayAppDocIdSubToSubName)");
		
		// Get a handle to the sworn item by pay sub view
		View prevSwornItemView = DbKey.PAYMENT.getView("(SwornItemByPaySubDocId)");

		String vendorContractDocId = payApp.getItemValueString("VendorContractDocId");
		DocumentCollection paySubCollection = paySubView.getAllDocumentsByKey(vendorContractDocId, true);
		
		String payAppDocId = payApp.getItemValueString("DocID");
		// The view key has two parts, pay app DocID then pay sub DocID; the second part is
		// replaced for each pay sub.
		Vector<String> swornItemKey = new Vector<String>(2);
		swornItemKey.add(payAppDocId);
		swornItemKey.add("");
		
		for(Document paySub : paySubCollection) {
			String paySubDocId = paySub.getItemValueString("DocID");
			//initialize the pay app's swornItem for this paySub
			swornItemKey.set(1, paySubDocId);
			
			Document swornItem = swornItemView.getFirstDocumentByKey(swornItemKey, true);
			
			// A "Do not use" pay sub voids its existing sworn item, creates none, and skips the
			// amount update.
			if ("Yes".equalsIgnoreCase(paySub.getItemValueString("DoNotUse")) ) {   // Test for "Do not use".
				// Void swornItem subcontract
				if(swornItem!=null) {
					//replaceItemValue "DoNotUse" value
					swornItem.replaceItemValue("DoNotUse", "Yes");
					//replaceItemValue "OldForm" value
					swornItem.replaceItemValue(
							"OldForm",
							swornItem.getItemValueString("Form"));
					//replaceItemValue DeletedTime value
					swornItem.replaceItemValue("DeletedTime", new Date());
					//replaceItemValue DeletedReason value
					swornItem.replaceItemValue("DeletedReason", "PaySub is marked Do Not Use");
					//replaceItemValue Form value
					swornItem.replaceItemValue("Form", "Void");
					
					swornItem.save(true, false);
				}
				
				//End processing for this paySub Document.
				continue;
			}

			//If the swornItem is null (ie. we cannot find an swornItem document) then create a new swornItem for this paySub.
			if (swornItem == null) {
				swornItem = EndeavourUtil.assertNotEmpty(
						DbKey.PAYMENT.getDatabase().createDocument(),
						VendorPayAppRoutines.class,
						"swornItem"
					);

				CMSCommonRoutines.setStandardFields(
						swornItem,
						"SwornItem"
					);

				moveCommonVendorFields(payApp, swornItem);
				
				//replaceItemValue "VendorContractDocID" value
				swornItem.replaceItemValue("VendorContractDocID",payApp.getItemValueString("VendorContractDocID"));
				//replaceItemValue "VendorPayAppNo" value
				swornItem.replaceItemValue("VendorPayAppNo", payApp.getItemValueString("VendorPayAppNo"));

				//replaceItemValue "PayAppDocID" value
				swornItem.replaceItemValue("PayAppDocID", payApp.getItemValueString("DocID"));
				
				//replaceItemValue "SwornItemNo" value
				swornItem.replaceItemValue("SwornItemNo", paySub.getItemValueString("VendorPaySubNo"));
				//replaceItemValue "SwornItemSubContact" value
				swornItem.replaceItemValue("SwornItemSubContact", paySub.getItemValueString("VendorPaySubContact"));
				//replaceItemValue "SwornItemSubRelation" value
				swornItem.replaceItemValue("SwornItemSubRelation", paySub.getItemValueString("VendorPaySubRelation"));
				//replaceItemValue "SwornItemDesc" value
				swornItem.replaceItemValue("SwornItemDesc", paySub.getItemValueString("VendorPaySubDesc"));
				//replaceItemValue "PaySubDocID" value
				swornItem.replaceItemValue("PaySubDocID", paySub.getItemValueString("DocID"));
				
				//replaceItemValue "DoNotUse" value
				swornItem.replaceItemValue("DoNotUse", "");
				
				//Default waiver values to "Type: Partial and Status: Open."
				//replaceItemValue "WaiverType" value
				swornItem.replaceItemValue("WaiverType", "Partial");
				
				//replaceItemValue "WaiverStatus" value
				swornItem.replaceItemValue("WaiverStatus", "Open");
				PaymentAccessRoutines.setReadersField(swornItem);
				
				//replaceItemValue "SwornItemRequestAmt" value
				swornItem.replaceItemValue("SwornItemRequestAmt", 0.0);
			}

			//replaceItemValue "SwornItemSubPhone" value
			swornItem.replaceItemValue("SwornItemSubPhone", paySub.getItemValue("VendorPaySubPhone"));
			//replaceItemValue "SwornItemSubEmail" value
			swornItem.replaceItemValue("SwornItemSubEmail", paySub.getItemValue("VendorPaySubEmail"));
			//replaceItemValue "SwornItemAddress" value
			swornItem.replaceItemValue("SwornItemAddress", paySub.getItemValue("VendorPaySubAddress"));
			//replaceItemValue "SwornItemCity" value
			swornItem.replaceItemValue("SwornItemCity", paySub.getItemValue("VendorPaySubCity"));
			//replaceItemValue "SwornItemState" value
			swornItem.replaceItemValue("SwornItemState", paySub.getItemValue("VendorPaySubState"));
			//replaceItemValue "SwornItemZip" value
			swornItem.replaceItemValue("SwornItemZip", paySub.getItemValue("VendorPaySubZip"));
			//replaceItemValue "SwornItemAccountNo" value
			swornItem.replaceItemValue("SwornItemAccountNo", paySub.getItemValue("VendorPaySubAccountNo"));
			
			//replaceItemValue "SwornItemSubName" value
			swornItem.replaceItemValue("SwornItemSubName", paySub.getItemValue("VendorPaySubName"));
			//replaceItemValue "SwornItemSubToSubName" value
			swornItem.replaceItemValue(
					"SwornItemSubToSubName",
					paySub.getItemValue("VendorPaySubType"));
			//replaceItemValue "VendorPayAppPeriodDate" value
			swornItem.replaceItemValue(
					"VendorPayAppPeriodDate",
					paySub.getItemValue("VendorPayAppPeriodDate"));
		    //replaceItemValue "SubJointCheck" value
			swornItem.replaceItemValue(
					"SubJointCheck",
					paySub.getItemValue("JointCheck"));

			//Save NoticeCnt value from PaySub
			swornItem.replaceItemValue(
					"NoticeCnt",
					paySub.getItemValue("NoticeCnt"));

			//replaceItemValue "SwornItemValueAmt" value
			double subValue = paySub.getItemValueDouble("VendorPaySubValueAmt");
			swornItem.replaceItemValue("SwornItemValueAmt", subValue);
			
			//get a handle to the current swornItem subcontract request amt field
			double subRequest = swornItem.getItemValueDouble("SwornItemRequestAmt");
			
			// Sum amounts from SwornItems of this Pay Sub whose pay app No. is less than this pay app.
 			double subPrev = 0.0;
			
			// Get previous pay app total
			String payAppNoText = NullUtil.toString(swornItem.getItemValueString("VendorPayAppNo"));
			// A non-numeric VendorPayAppNo throws NumberFormatException and stops the refresh of
			// the remaining pay subs.
			int payAppNo = Integer.parseInt(payAppNoText, 10);
						
			if (payAppNo > 1 ) {
				// We have previous Pay Apps for this Pay Sub
				ViewEntryCollection vec = prevSwornItemView.getAllEntriesByKey(paySubDocId, true);
				
				for (ViewEntry entry : vec) {
					String siPayAppNoText = NullUtil.toString(entry.getColumnValues().get(1));
					int siPayAppNo = Integer.parseInt(siPayAppNoText, 10);
					// Only strictly earlier pay apps are summed into the previous amount.
					if (siPayAppNo < payAppNo) {
						try {
							subPrev += ((Double)entry.getColumnValues().get(2)).doubleValue();
						} catch (Exception e) {
							// Ignore Exception -- already initialized to zero
						}
					}
				}
			}
			
			//replaceItemValue "SwornItemPrevAmt" value
			EndeavourUtil.writeToDocument(swornItem, "SwornItemPrevAmt", EndeavourUtil.getCurrency(Double.valueOf(subPrev)));
						
			double subPer = CMSFieldRoutines.getPercentComplete(
					EndeavourUtil.getCurrency(Double.valueOf(subPrev + subRequest)),
					EndeavourUtil.getCurrency(Double.valueOf(subValue)));
			//replaceItemValue "SwornItemDonePercent" value
			swornItem.replaceItemValue("SwornItemDonePercent",subPer);
			
			//replaceItemValue "SwornItemFinishAmt" value
			BigDecimal subFinish = EndeavourUtil.getCurrency(subValue - subPrev - subRequest);
			EndeavourUtil.writeToDocument(swornItem, "SwornItemFinishAmt", subFinish);

			swornItem.save(true, false);
			
		} // End for(paySub : paySubCollection)
	}
		
	/** Update amounts in pay item based on continuation items.
	 * 
	 * @param swornItem a sworn item whose pay item is to be updated.
	 */
	@SuppressWarnings("boxing")
	public static void updatePayItem(final Document swornItem) {
		// Fails fast when the sworn item has no PayItemDocID.
		String payItemDocId =
				EndeavourUtil.assertNotEmpty(swornItem.getItemValueString("PayItemDocID"), VendorPayAppRoutines.class, "PayItemDocID");
		
		Document payItem = CMSDocumentUtil.getDocumentByDocId(payItemDocId, DbKey.CONTRACT);
		
		if (null == payItem) {
			String errMsg = FormTranslation.formTranslate("SwornItem.missingPayItemDocument");
			throw new IllegalStateException(errMsg);
		}
		
		double totalWorkDoneAmt = 0.0;
		double totalRetainageAmt = 0.0;
		double totalRetainagePaid = 0.0;

		// Get handle to "Get Continue Item Pay Item key" view
		View payItemView = DbKey.PAYMENT.getView("(ContinueItemByPayItemDocId)");
		ViewNavigator viewNav = payItemView.createViewNavFromCategory(payItemDocId);
		viewNav.setCacheGuidance(400);
		
		for (ViewEntry entry : viewNav) {
				
			// Do we have an entry?
			if (entry != null) {
				if (entry.isDocument()) {
					// Columns 2 to 4 hold work done, material used and material stored for every
					// pay app of this pay item; missing values count as zero.
					totalWorkDoneAmt += 
							ViewEntryReader.getColumnValueNonNull(entry, 2, Double.class, Double.valueOf(0.0)).doubleValue() +
							ViewEntryReader.getColumnValueNonNull(entry, 3, Double.class, Double.valueOf(0.0)).doubleValue() +
							ViewEntryReader.getColumnValueNonNull(entry, 4, Double.class, Double.valueOf(0.0)).doubleValue();
					// The outstanding retainage stored below is retainage from columns 9 to 11
					// minus paid retainage from column 12.
					totalRetainageAmt +=
							ViewEntryReader.getColumnValueNonNull(entry, 9, Double.class, Double.valueOf(0.0)).doubleValue() +
							ViewEntryReader.getColumnValueNonNull(entry, 10, Double.class, Double.valueOf(0.0)).doubleValue() +
							ViewEntryReader.getColumnValueNonNull(entry, 11, Double.class, Double.valueOf(0.0)).doubleValue();
					totalRetainagePaid += 
							ViewEntryReader.getColumnValueNonNull(entry, 12, Double.class, Double.valueOf(0.0)).doubleValue();							

				}
			}
		}
		
		// Save VendorPayItemTotalWorkDoneAmt value
		payItem.replaceItemValue("VendorPayItemTotalWorkDoneAmt", EndeavourUtil.getCurrency(totalWorkDoneAmt));

		// Save  VendorPayItemRetainageAmt value
		payItem.replaceItemValue("VendorPayItemRetainageAmt", EndeavourUtil.getCurrency(totalRetainageAmt - totalRetainagePaid));
		
		// Compute and Save  VendorPayItemBalanceToFinishAmt value
		BigDecimal amount = CMSFieldRoutines.valCur(payItem, "VendorPayItemAmt");
		// When the amount is zero, balance and percent are both forced to 0 and no percentage is
		// computed from a zero base; the test also needs the scale to match.
		if (BigDecimal.ZERO.equals(amount)) {
			payItem.replaceItemValue("VendorPayItemBalanceToFinishAmt", 0);
			payItem.replaceItemValue("VendorPayItemWorkDonePercent", 0);
		}
		else {
			payItem.replaceItemValue("VendorPayItemBalanceToFinishAmt", EndeavourUtil.getCurrency(amount.doubleValue() - totalWorkDoneAmt));

			// Save  VendorPayItemWorkDonePercent value
			double perComplete = CMSFieldRoutines.getPercentComplete(BigDecimal.valueOf(totalWorkDoneAmt), amount);
			payItem.replaceItemValue("VendorPayItemWorkDonePercent", perComplete);
		}
		
		payItem.save(true, false);
	}
	
	/** Locate or create payment sub records for
	 * deliveries related to a contract.
	 * 
	 */
	public static void validateDelivery(final Document doc) {

		// Deliveries related to project and contract
		View deliveryView = DbKey.PROJECT.getView("(DeliveryByContractDocId)");

		// Sub-Contractors related to contract and name
		View paySubView = DbKey.CONTRACT.getView("(VendorPaySubByVendorContractDocIdSubName)");

		String vendorContractDocId = doc.getItemValueString("VendorContractDocID");
		DocumentCollection deliveryCollection = deliveryView.getAllDocumentsByKey(vendorContractDocId, true);

		for (Document delivery : deliveryCollection) {
			String paySubDocId = delivery.getItemValueString("PaySubDocID");

			if (EndeavourStrings.isEmpty(paySubDocId)) {
				// No related Pay sub
				String deliveryName = delivery.getItemValueString("DeliveryName");

				// Find the matching pay sub
				String paySubKey = NullUtil.stringBuilder(vendorContractDocId)
						.append(deliveryName)
						.toString();

				Document paySub = paySubView.getFirstDocumentByKey(paySubKey, true);
				if (paySub == null) {
					// create a new Pay Sub for this delivery
					paySub = createVendorPaySub(doc, delivery);
				}

				// Link the delivery to its PaySub record
				delivery.replaceItemValue("PaySubDocID", paySub.getItemValueString("DocID"));
				// Only deliveries without a PaySubDocID are saved; once linked, a delivery is
				// skipped on later runs.
				delivery.save(true, false);
			}
		}
	}
	
	private static Document createVendorPaySub(
			Document payApp,
			Document delivery
			) {
		Document paySub = DbKey.CONTRACT.getDatabase().createDocument();

		//replaceItemValue "Form" value
		paySub.replaceItemValue("Form", "VendorPaySub");

		//replaceItemValue "ProjectDocID" value
		paySub.replaceItemValue("ProjectDocID", payApp.getItemValueString("ProjectDocID"));
		CMSCommonRoutines.setProjectCommonFields(paySub);
		
		//replaceItemValue VendorContractNo value
		paySub.replaceItemValue("VendorContractNo", delivery.getItemValueString("ContractNo") );
		//replaceItemValue "VendorName" and "VendorPaySubName" values
		paySub.replaceItemValue("VendorName", delivery.getItemValue("DeliveryName"));
		paySub.replaceItemValue("VendorPaySubName", delivery.getItemValue("DeliveryName"));
		//replaceItemValue "VendorPaySubContact" value
		paySub.replaceItemValue("VendorPaySubContact", delivery.getItemValue("DeliveryContact"));
		//replaceItemValue "VendorPaySubType" value
		paySub.replaceItemValue("VendorPaySubType", "Contractor");
		//replaceItemValue "VendorPaySubPhone" value
		paySub.replaceItemValue("VendorPaySubPhone", delivery.getItemValue("DeliveryPhone"));
		//replaceItemValue "VendorPaySubDesc" value
		paySub.replaceItemValue("VendorPaySubDesc", delivery.getItemValue("DeliveryDesc"));
		//replaceItemValue "VendorPaySubValueAmt" value
		paySub.replaceItemValue("VendorPaySubValueAmt", delivery.getItemValue("DeliveryValue"));
		//replaceItemValue "VendorPaySubFinishAmt" value
		paySub.replaceItemValue("VendorPaySubFinishAmt",delivery.getItemValue("DeliveryValue"));
		//replaceItemValue "VendorPaySubDoneAmt" value
		paySub.replaceItemValue("VendorPaySubDoneAmt", 0);
		//replaceItemValue "VendorPaySubPercent" value
		paySub.replaceItemValue("VendorPaySubPercent", 0);
		//replaceItemValue "Author" value
		paySub.replaceItemValue("Author", UserInfo.getUserInfo().getCommonName());
		//replaceItemValue "Date" value
		paySub.replaceItemValue("Date", new Date());
		//replaceItemValue "DocID" value
		paySub.replaceItemValue("DocID", paySub.getUniversalID());
		
		PaymentAccessRoutines.setReadersField(paySub);
		
		View lineNoView = DbKey.CONTRACT.getView("(VendorPaySubsForVendorContractDocID)");
		String vendorContractDocId = payApp.getItemValueString("VendorContractDocID");
		ViewEntryCollection vec = lineNoView.getAllEntriesByKey(vendorContractDocId, true);
		
		// The first pay sub of a contract is numbered "001".
		if (vec == null || vec.getCount() == 0) {
			//There is no max paySub line. start with "001"
			paySub.replaceItemValue("VendorPaySubNo", "001");
		}
		else {
			//There is a max paySub line. replaceItemValue line to one greater.
			ViewEntry entry = vec.getLastEntry();
			
			String lineNo = EndeavourUtil.assertNotEmpty(
					(String)entry.getColumnValues().get(2),
					VendorPayAppRoutines.class,
					"VendorPaySubNo"
					);
			
			// The next number comes from column 2 of the last entry in the view, so the view's
			// sort order decides which number is the maximum.
			lineNo = CMSCommonRoutines.stringPlusOne(lineNo, 3);
			paySub.replaceItemValue("VendorPaySubNo", lineNo);
		}
		
		paySub.save(true, false);

		return paySub;
	}
}
