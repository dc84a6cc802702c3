/*
 * Recomputes payment totals by walking the entries of a view category and writing
 * currency-formatted results back onto documents. getCostCodes builds a sorted list of
 * phase-code-type strings from the vendor items under one contract, with each string listed once.
 * updateInvoiceTotals sums an invoice's detail lines and writes its total, gross and net amounts.
 * It saves the invoice and then, when the invoice names a purchase application, calls
 * recomputePurchaseApplicationTotals. That method rolls up every invoice for the same vendor
 * contract, up to the application's number, into the application's fields and saves it.
 */
package net.pribeno.endeavour60.lsroutines.payments;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSFieldRoutines;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.ViewEntryReader;

import org.garvovo.domino.Document;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

/**
 * An enum with no constants cannot be instantiated, so it serves only as a holder for the static
 * routines below.
 */
public enum PurchaseAppRoutines {;

	public static List<String> getCostCodes (final String contractDocId) {

		final List<String> costCodeList = new ArrayList<>();
		
		final View view = DbKey.CONTRACT.getView("(VendorItemsForVendorParentDocId)");
		// The navigator covers only the category whose key equals contractDocId; category rows
		// inside it are skipped by the isDocument check.
		final ViewNavigator viewNav = view.createViewNavFromCategory(contractDocId);
		viewNav.setCacheGuidance(400);
	
		for (final ViewEntry viewEntry : viewNav) {

			if (viewEntry.isDocument()) {
				final Document docItem = viewEntry.getDocument();

				final String costPhase = docItem.getItemValueString("CostPhase");
				final String costCode = docItem.getItemValueString("CostCode");
				final String costType = docItem.getItemValueString("CostType");

				// An item is listed only when all three parts are non-empty; for example, phase
				// "A", code "100" and type "L" give "A-100-L".
				if ((EndeavourStrings.isNotEmpty(costPhase)) && (EndeavourStrings.isNotEmpty(costCode)) && (EndeavourStrings.isNotEmpty(costType))) {
					final String item = NullUtil.stringBuilder(costPhase).append('-').append(costCode).append('-').append(costType).toString();
					// Vendor items sharing the same phase, code and type produce one entry,
					// checked by a linear scan of the list.
					if (!costCodeList.contains(item)) {
						costCodeList.add(item);
					}
				}
			}
		}
		
		// The sort uses natural String order, so "10-..." sorts before "2-...".
		Collections.sort(costCodeList);
		
		return costCodeList;
	}
	
	public static void recomputePurchaseApplicationTotals (final Document purApp) {

		final double contractSum = purApp.getItemValueDouble("ContractSum");

		double totalAmt = 0;
		double prevWorkAmt = 0;
		double totalCurrentAmt = 0;
		double retainAmt = 0;
		double retainPayAmt = 0;
		double retainPaidAmt = 0;

		final View invoiceView = DbKey.PAYMENT.getView("(InvoicesWithPurAppByVendorContractDocId)");
		
		final String vendorContractDocId = purApp.getItemValueString("VendorContractDocID");
		
		final ViewNavigator viewNav = invoiceView.createViewNavFromCategory(vendorContractDocId);
		viewNav.setCacheGuidance(400);
	
		// A blank or non-numeric application number makes parseInt throw before any field is
		// written.
		final int appNo = Integer.parseInt(NullUtil.toString(purApp.getItemValueString("VendorPayAppNo")),10);

		for (final ViewEntry entry : viewNav) {
			
			if (entry.isDocument()) {
				final String retainageText = NullUtil.toString(entry.getColumnValue("RetainBilling", String.class));
				// The retainage flag is the first letter of the column text, with 'N' passed as
				// the fallback; only 'Y' takes the release branch.
				final char isRetainage = CMSFieldRoutines.firstLetter(retainageText,'N');

				final int currentAppNo = Integer.parseInt(entry.getColumnValue("VendorPayAppNo", String.class), 10);
	
				switch (isRetainage) {
					case 'Y':
						// Retainage-release invoices count when their application number is at or
						// below this application's number.
						if(currentAppNo <= appNo) {
							retainPaidAmt += ViewEntryReader.getColumnValueNonNull(entry,"InvoiceRetainPayAmt",Double.class,Double.valueOf(0)).doubleValue();
						}
						break;
					default:
						// Work done is read by column position 4, while the other values are read
						// by column name.
						final double workDone = ViewEntryReader.getColumnValueNonNull(entry,4,Double.class,Double.valueOf(0)).doubleValue();
						final double retain = ViewEntryReader.getColumnValueNonNull(entry,"InvoiceRetainAmt",Double.class,Double.valueOf(0)).doubleValue();
					
						// Earlier applications feed the cumulative totals and the previous net
						// (work less retention); the current application also feeds the current
						// amounts; later applications are ignored.
						if (currentAppNo < appNo) {
							totalAmt += workDone;
							retainAmt += retain;
							prevWorkAmt += (workDone - retain);
						} else if (currentAppNo == appNo) {
							totalAmt += workDone;
							retainAmt += retain;
							totalCurrentAmt += workDone;
							retainPayAmt += retain;
						}
						break;
				}
			}
		}

		purApp.replaceItemValue("VendorPayAppAmt",EndeavourUtil.getCurrency(totalCurrentAmt));
		purApp.replaceItemValue("VendorPayAppRetainedAmt",EndeavourUtil.getCurrency(retainPayAmt));

		final double percentDone	= CMSFieldRoutines.getPercentComplete(BigDecimal.valueOf(totalAmt), BigDecimal.valueOf(contractSum));
		// Example: contract 1000, earlier work 300 with retention 30, current work 200 with
		// retention 20, release 10. Totals are 500 and retention 50, so retainTotal is 40, earned
		// 460, previous 270, current payment 190 and balance 500.
		final double retainTotal 	= retainAmt - retainPaidAmt;
		final double earnedTotal 	= totalAmt - retainTotal;
		final double currentPayment = earnedTotal - prevWorkAmt;
		final double balance 		= contractSum - totalAmt;

		purApp.replaceItemValue("CompleteTotal",EndeavourUtil.getCurrency(totalAmt));
		purApp.replaceItemValue("CompletePercent",EndeavourUtil.getCurrency(percentDone));
		// RetainWorkTotal is always written as zero; all retention is reported in
		// RetainMaterialTotal.
		purApp.replaceItemValue("RetainWorkTotal",EndeavourUtil.getCurrency(0));
		purApp.replaceItemValue("RetainMaterialTotal",EndeavourUtil.getCurrency(retainAmt));
		purApp.replaceItemValue("RetainPaid",EndeavourUtil.getCurrency(retainPaidAmt));
		purApp.replaceItemValue("RetainTotal",EndeavourUtil.getCurrency(retainTotal));
		purApp.replaceItemValue("PreviousTotal",EndeavourUtil.getCurrency(prevWorkAmt));
		purApp.replaceItemValue("EarnedTotal",EndeavourUtil.getCurrency(earnedTotal));
		purApp.replaceItemValue("CurrentPayment",EndeavourUtil.getCurrency(currentPayment));
		purApp.replaceItemValue("BalanceToFinish",EndeavourUtil.getCurrency(balance));
		
		// The application is saved here, so callers get both the computed fields and the stored
		// document.
		purApp.save(true, false);
	}
	
	public static void updateInvoiceTotals (final Document invoice) {
		final org.garvovo.domino.View view = DbKey.PAYMENT.getView("(InvoiceDetailByInvoiceDocID)");
		final String invoiceDocId = invoice.getItemValueString("DocID");
		
		final ViewNavigator viewNav = view.createViewNavFromCategory(invoiceDocId);
		viewNav.setCacheGuidance(400);

		double totalAmt = 0;
	
		for (final ViewEntry entry : viewNav) {
			if (entry.isDocument()) {
				final double itemAmt = ViewEntryReader.getColumnValueNonNull(entry,"InvoiceDetailAmt",Double.class,Double.valueOf(0)).doubleValue();
				totalAmt += itemAmt;
			}
		}
	
		final double taxAmt 		= invoice.getItemValueDouble("InvoiceTaxAmt");
		final double freightAmt 	= invoice.getItemValueDouble("InvoiceFreightAmt");
		// Example: details 100 and 50 give a total of 150; with freight 10 and tax 5, gross is
		// 165; with retention 15, net is 150.
		final double grossAmt 		= (totalAmt + freightAmt + taxAmt);
		final double retainAmt 		= invoice.getItemValueDouble("InvoiceRetainAmt");
		final double netAmt 		= (grossAmt - retainAmt);

		invoice.replaceItemValue("InvoiceTotalAmt",EndeavourUtil.getCurrency(totalAmt));
		invoice.replaceItemValue("InvoiceGrossAmt",EndeavourUtil.getCurrency(grossAmt));
		invoice.replaceItemValue("InvoiceNetAmt",EndeavourUtil.getCurrency(netAmt));	

		// The invoice is saved before the purchase application is recomputed from the invoice
		// view.
		invoice.save(true, false);
	
		final String purAppDocId = invoice.getItemValueString("PurAppDocID");
	
		// A null or empty link skips the roll-up, leaving only the invoice updated.
		if ((purAppDocId != null) && (!purAppDocId.isEmpty())) {
			final Document purApp = CMSDocumentUtil.getDocumentByDocId(purAppDocId, DbKey.PAYMENT);
			recomputePurchaseApplicationTotals(purApp);
		}
	}
}
