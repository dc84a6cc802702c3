/*
 * Keeps sworn-statement totals on payment documents in step with their sworn items. paySubTotals
 * sums the sworn item amounts under one pay subdivision and writes done, percent and remaining
 * values without saving. swornTotals derives a single sworn item's finish amount and percent.
 * reloadPayAppSwornItemTotals loads a pay application by id, fills its contractor and lower-tier
 * totals and joint-check flag through reloadPayAppSwornItemTotalsDocument, and then saves it. The
 * Document variant only sets items and leaves saving to its caller.
 */
package net.pribeno.endeavour60.lsroutines.payments;

import java.math.BigDecimal;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSFieldRoutines;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.garvovo.domino.Document;
import org.garvovo.domino.DocumentCollection;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewEntryCollection;

/**
 * An enum with no constants, used purely as a holder for static routines.
 */
public enum SwornItemRoutines {;

	public static void paySubTotals(final Document paySub) {

		final double subValue 	= paySub.getItemValueDouble("VendorPaySubValueAmt");
		double subTotal 		= 0;
		final View view 		= DbKey.PAYMENT.getView("(SwornItemByPaySubDocId)");
		final String paySubDocId= paySub.getItemValueString("DocID");

		// sum the third column of each entry; entries without a numeric value there are skipped

		final ViewEntryCollection vec = view.getAllEntriesByKey(paySubDocId,true);
		// The lookup uses an exact match, so only entries keyed by this subdivision's id are
		// summed. A failed cast or a short column list is swallowed by the catch.
		for (final ViewEntry viewEntry : vec) {
			try {
				subTotal += (Double) viewEntry.getColumnValues().get(2);
			} catch (Exception e) {
			}
		}
		
		// The result is the done amount as a percentage of the subdivision value; for example, 250
		// done of 1000.
		final double subPer = CMSFieldRoutines.getPercentComplete(BigDecimal.valueOf(subTotal),BigDecimal.valueOf(subValue));

		paySub.replaceItemValue("VendorPaySubDoneAmt",EndeavourUtil.getCurrency(subTotal));
		paySub.replaceItemValue("VendorPaySubPercent",EndeavourUtil.getCurrency(subPer));
		// The remaining amount goes negative when more is done than the subdivision's value.
		paySub.replaceItemValue("VendorPaySubFinishAmt",EndeavourUtil.getCurrency(subValue - subTotal));
	}

	public static void reloadPayAppSwornItemTotals( final String payAppDocId	) {

		// A null or empty id returns without loading or saving anything.
		if ((payAppDocId == null) || (payAppDocId.isEmpty())) {
			return;
		}

		final Document payApp = CMSDocumentUtil.getDocumentByDocId(payAppDocId,DbKey.PAYMENT);
		reloadPayAppSwornItemTotalsDocument(payApp);
		// The save happens only after all totals and the joint-check flag have been set on the
		// document.
		payApp.save(true, false);
	}

	public static void reloadPayAppSwornItemTotalsDocument( final Document payApp) {
	
		boolean jointCheck = false;
		
		final View swornItemView = DbKey.PAYMENT.getView("(SwornItemByPayAppDocId)");
		final String payAppDocId = payApp.getItemValueString("DocID");

		final DocumentCollection swornItemCollection = swornItemView.getAllDocumentsByKey(payAppDocId, true);

		double subValue = 0;
		double lowerValue = 0;
		double subPrev = 0;
		double lowerPrev = 0;
		double subRequest = 0;
		double lowerRequest = 0;
		double subFinish = 0;
		double lowerFinish = 0;

		for (final org.garvovo.domino.Document swornItem : swornItemCollection) {

			final char siJointCheck = CMSFieldRoutines.firstLetter(swornItem.getItemValueString("JointCheck"),'N');
			// The pay application is flagged as a joint check only if at least one item marked 'Y'
			// has a request amount that is not equal to BigDecimal.ZERO.
			if (siJointCheck == 'Y') {
				final BigDecimal requestAmt = CMSFieldRoutines.valCur(swornItem, "SwornItemRequestAmt");
				if (!BigDecimal.ZERO.equals(requestAmt)) {
					jointCheck = true;
				}
			}
			
			final String subToSubName = swornItem.getItemValueString("SwornItemSubToSubName");
			final double valueAmt = swornItem.getItemValueDouble("SwornItemValueAmt");
			final double prevAmt = swornItem.getItemValueDouble("SwornItemPrevAmt");
			final double requestAmt = swornItem.getItemValueDouble("SwornItemRequestAmt");
			final double finishAmt = swornItem.getItemValueDouble("SwornItemFinishAmt");

			// The comparison is exact and case-sensitive; any other name, including empty, goes to
			// the lower-tier totals.
			if ("Contractor".equals(subToSubName)) {
				subValue += valueAmt;
				subPrev += prevAmt;
				subRequest += requestAmt;
				subFinish += finishAmt;
			} else {
				lowerValue += valueAmt;
				lowerPrev += prevAmt;
				lowerRequest += requestAmt;
				lowerFinish += finishAmt;
			}
		}
		
		if (jointCheck) {
			payApp.replaceItemValue("JointCheck", "Yes");
		} else {
			// The flag is overwritten with an empty string, so a "Yes" from an earlier run is
			// cleared.
			payApp.replaceItemValue("JointCheck", "");
		}

		payApp.replaceItemValue("SubValueContractTotal", EndeavourUtil.getCurrency(subValue));
		payApp.replaceItemValue("SubValueLowerTotal", EndeavourUtil.getCurrency(lowerValue));

		payApp.replaceItemValue("SubPrevContractTotal", EndeavourUtil.getCurrency(subPrev));
		payApp.replaceItemValue("SubPrevLowerTotal", EndeavourUtil.getCurrency(lowerPrev));

		payApp.replaceItemValue("SubRequestContractTotal", EndeavourUtil.getCurrency(subRequest));
		payApp.replaceItemValue("SubRequestLowerTotal", EndeavourUtil.getCurrency(lowerRequest));

		payApp.replaceItemValue("SubFinishContractTotal", EndeavourUtil.getCurrency(subFinish));
		payApp.replaceItemValue("SubFinishLowerTotal", EndeavourUtil.getCurrency(lowerFinish));
	}

	public static void swornTotals (final Document doc ) {

		final double subValue 	= doc.getItemValueDouble("SwornItemValueAmt");
		final double subPrev	= doc.getItemValueDouble("SwornItemPrevAmt");
		final double subRequest	= doc.getItemValueDouble("SwornItemRequestAmt");
		// Example: value 1000, previous 300 and request 200 give a total of 500 and a finish
		// amount of 500.
		final double subTotal 	= subPrev + subRequest;
		final double subPer 	= CMSFieldRoutines.getPercentComplete(BigDecimal.valueOf(subTotal), BigDecimal.valueOf(subValue));
		final double subFinish 	= subValue - subTotal;	

		doc.replaceItemValue("SwornItemFinishAmt",EndeavourUtil.getCurrency(subFinish));
		// The percent is stored as a raw double, unlike the currency-formatted amounts; nothing is
		// saved here.
		doc.replaceItemValue("SwornItemDonePercent",subPer);
	}
}
