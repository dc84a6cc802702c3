/*
 * Static routines for a payment workflow that recompute money totals and move documents through
 * approval states. Totals are built from view entries for invoices, purchase applications, pay
 * applications and owner billing periods. Totals flow upward: a change to an invoice line reaches
 * updateInvoice, which rewrites the invoice and then calls updateVendorPurApp on its linked
 * purchase application. Status changes share one order: write history through CMSApprovalRoutines,
 * set Status and the approver items, propagate the status, refresh the Action items with
 * setActionRequiredDocument, then save. Some routines, such as payAppTotals,
 * updateBillingPeriodTotals, setActionRequiredDocument and setApproveStatus, only set items in
 * memory, so the caller must save the document.
 */
package net.pribeno.endeavour60.lsroutines.payments;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.StreamSupport;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.commons.FormKey;
import net.pribeno.endeavour60.lsroutines.RoutineContext;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSApplication;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSApprovalRoutines;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSApprovalRoutines.ParamKey;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSCommonRoutines;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSFieldRoutines;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.ViewEntryReader;

import org.eclipse.jdt.annotation.DefaultLocation;
import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Document;
import org.garvovo.domino.DocumentCollection;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewEntryCollection;
import org.garvovo.domino.ViewNavigator;

@NonNullByDefault({DefaultLocation.PARAMETER, DefaultLocation.RETURN_TYPE, DefaultLocation.FIELD})
public enum PaymentRoutines {
	// The enum declares no constants, so it cannot be instantiated and serves only as a namespace
	// for static routines.
	;
	public static final String ROUTINE = "PaymentRoutines";

	// Recomputes ten summary amounts of an owner billing period from two categorized views keyed
	// by its DocId, and rewrites only the items that differ from the stored values. Returns true
	// when at least one item was rewritten. It does not save: updateBillingPeriods saves only the
	// documents for which this returns true, so any other caller must save them itself.
	public static boolean updateBillingPeriodTotals(Document document) {
		Map<String, @NonNull Integer> lstOwnerDetail = new HashMap<>();
		Map<String, @NonNull Integer> lstOwnerPayApp = new HashMap<>();

		boolean bNeedToUpdate = false;
		BigDecimal cAmt;
		BigDecimal cOwnerBillingAmt;
		BigDecimal cOwnerRequestAmt;
		BigDecimal cOwnerPaidAmt;
		BigDecimal cOwnerBalanceAmt;

		// Get the column numbers of the owner billing view
		View viewOwnerDetail = EndeavourUtil.getView(document, "(OwnerBillingsForOwnerBillingPeriodByDate)");
		// Refreshing the view before creating the navigator lets recently changed billings be
		// read.
		viewOwnerDetail.refresh();
		// Column positions are looked up by column name, e.g.
		// lstOwnerDetail.get("OwnerBillingAmt"). A name absent from the map yields null, and
		// unboxing it in the list get below throws a NullPointerException.
		lstOwnerDetail = CMSCommonRoutines.getViewColumnNoList(viewOwnerDetail);

		// Get the column numbers of the vendor pay app view
		View viewOwnerPayApp = EndeavourUtil.getView(document, "(VendorPayappsForOwnerBillingPeriodByVendorContract)");
		viewOwnerPayApp.refresh();
		lstOwnerPayApp = CMSCommonRoutines.getViewColumnNoList(viewOwnerPayApp);

		Document docOwnerBillingPeriod;
		ViewNavigator nvNav;
		ViewEntry ventry;
		bNeedToUpdate = false;
		docOwnerBillingPeriod = document;

		// Get the totals of the Owner Billings
		nvNav = viewOwnerDetail.createViewNavFromCategory(docOwnerBillingPeriod.getItemValueString("DocId"));

		// Only the first entry under the category is read, and its column values are taken as the
		// period's owner figures. An empty category yields zeros, which then replace any stored
		// non-zero amounts.
		if (nvNav.getCount() > 0) {
			ventry = nvNav.getFirst();

			cOwnerBillingAmt = EndeavourUtil.getCurrency(ventry.getColumnValues().get(lstOwnerDetail.get("OwnerBillingAmt")));
			cOwnerRequestAmt = EndeavourUtil.getCurrency(ventry.getColumnValues().get(lstOwnerDetail.get("OwnerRequestAmt")));
			cOwnerPaidAmt = EndeavourUtil.getCurrency(ventry.getColumnValues().get(lstOwnerDetail.get("OwnerPaidAmt")));
			cOwnerBalanceAmt = EndeavourUtil.getCurrency(ventry.getColumnValues().get(lstOwnerDetail.get("OwnerBalanceAmt")));

		} else {
			cOwnerBillingAmt = BigDecimal.ZERO;
			cOwnerRequestAmt = BigDecimal.ZERO;
			cOwnerPaidAmt = BigDecimal.ZERO;
			cOwnerBalanceAmt = BigDecimal.ZERO;

		}

		// Each stored item is rewritten only when it differs from the recomputed figure. An
		// unchanged period therefore returns false, and updateBillingPeriods skips saving it.
		if (EndeavourUtil.isNotEqual(EndeavourUtil.getCurrency(docOwnerBillingPeriod.getItemValueDouble("OwnerBillingAmt")),
						cOwnerBillingAmt)) {
			bNeedToUpdate = true;
			EndeavourUtil.writeToDocument(docOwnerBillingPeriod, "OwnerBillingAmt", cOwnerBillingAmt);

		}

		if (EndeavourUtil.isNotEqual(EndeavourUtil.getCurrency(docOwnerBillingPeriod.getItemValueDouble("OwnerRequestAmt")),
						cOwnerRequestAmt)) {
			bNeedToUpdate = true;
			EndeavourUtil.writeToDocument(docOwnerBillingPeriod, "OwnerRequestAmt", cOwnerRequestAmt);
		}

		if (EndeavourUtil.isNotEqual(EndeavourUtil.getCurrency(docOwnerBillingPeriod.getItemValueDouble("OwnerPaidAmt")), cOwnerPaidAmt)) {
			bNeedToUpdate = true;
			EndeavourUtil.writeToDocument(docOwnerBillingPeriod, "OwnerPaidAmt", cOwnerPaidAmt);
		}

		if (EndeavourUtil.isNotEqual(EndeavourUtil.getCurrency(docOwnerBillingPeriod.getItemValueDouble("OwnerBalanceAmt")),
						cOwnerBalanceAmt)) {
			bNeedToUpdate = true;
			EndeavourUtil.writeToDocument(docOwnerBillingPeriod, "OwnerBalanceAmt", cOwnerBalanceAmt);
		}

		BigDecimal cPayappPaymentAmt;
		BigDecimal cPayappRequestAmt;
		BigDecimal cPayappPaidAmt;
		BigDecimal cPayappBalanceAmt;

		// Get the totals of the Payment Applications
		nvNav = viewOwnerPayApp.createViewNavFromCategory(docOwnerBillingPeriod.getItemValueString("DocId"));

		// The same first-entry rule applies to the vendor pay application view. Column names
		// differ from the items they feed, e.g. the CurrentPayment column becomes PayappRequestAmt
		// and PayAppBalAmt becomes PayappBalanceAmt.
		if (nvNav.getCount() > 0) {
			ventry = nvNav.getFirst();

			cPayappPaymentAmt = EndeavourUtil.getCurrency(ventry.getColumnValues().get(lstOwnerPayApp.get("VendorPayAppAmt")));
			cPayappRequestAmt = EndeavourUtil.getCurrency(ventry.getColumnValues().get(lstOwnerPayApp.get("CurrentPayment")));
			cPayappPaidAmt = EndeavourUtil.getCurrency(ventry.getColumnValues().get(lstOwnerPayApp.get("VendorPayAppPaidAmt")));
			cPayappBalanceAmt = EndeavourUtil.getCurrency(ventry.getColumnValues().get(lstOwnerPayApp.get("PayAppBalAmt")));

		} else {
			cPayappPaymentAmt = EndeavourUtil.getCurrency(BigDecimal.ZERO);
			cPayappRequestAmt = EndeavourUtil.getCurrency(BigDecimal.ZERO);
			cPayappPaidAmt = EndeavourUtil.getCurrency(BigDecimal.ZERO);
			cPayappBalanceAmt = EndeavourUtil.getCurrency(BigDecimal.ZERO);
		}

		if (EndeavourUtil.isNotEqual(EndeavourUtil.getCurrency(docOwnerBillingPeriod.getItemValueDouble("PayappPaymentAmt")),
						cPayappPaymentAmt)) {
			bNeedToUpdate = true;
			EndeavourUtil.writeToDocument(docOwnerBillingPeriod, "PayappPaymentAmt", cPayappPaymentAmt);
		}

		if (EndeavourUtil.isNotEqual(EndeavourUtil.getCurrency(docOwnerBillingPeriod.getItemValueDouble("PayappRequestAmt")),
						cPayappRequestAmt)) {
			bNeedToUpdate = true;
			EndeavourUtil.writeToDocument(docOwnerBillingPeriod, "PayappRequestAmt", cPayappRequestAmt);
		}

		if (EndeavourUtil.isNotEqual(EndeavourUtil.getCurrency(docOwnerBillingPeriod.getItemValueDouble("PayappPaidAmt")), cPayappPaidAmt)) {
			bNeedToUpdate = true;
			EndeavourUtil.writeToDocument(docOwnerBillingPeriod, "PayappPaidAmt", cPayappPaidAmt);
		}

		if (EndeavourUtil.isNotEqual(EndeavourUtil.getCurrency(docOwnerBillingPeriod.getItemValueDouble("PayappBalanceAmt")),
						cPayappBalanceAmt)) {
			bNeedToUpdate = true;
			EndeavourUtil.writeToDocument(docOwnerBillingPeriod, "PayappBalanceAmt", cPayappBalanceAmt);
		}

		// The net amounts are derived rather than read. PayappNetAmt is owner billing minus vendor
		// pay app amount, e.g. 10,000.00 billed against 7,500.00 of pay apps gives 2,500.00.
		// RequestNetAmt does the same for the two requested amounts.
		cAmt = cOwnerBillingAmt.subtract(cPayappPaymentAmt);
		if (EndeavourUtil.isNotEqual(EndeavourUtil.getCurrency(docOwnerBillingPeriod.getItemValueDouble("PayappNetAmt")), cAmt)) {
			bNeedToUpdate = true;
			EndeavourUtil.writeToDocument(docOwnerBillingPeriod, "PayappNetAmt", cAmt);
		}

		cAmt = cOwnerRequestAmt.subtract(cPayappRequestAmt);
		if (EndeavourUtil.isNotEqual(EndeavourUtil.getCurrency(docOwnerBillingPeriod.getItemValueDouble("RequestNetAmt")), cAmt)) {
			bNeedToUpdate = true;
			EndeavourUtil.writeToDocument(docOwnerBillingPeriod, "RequestNetAmt", cAmt);
		}

		return bNeedToUpdate;
	}

	// Returns a document to Draft: it clears the approval routing, records the comment in history,
	// propagates the status and recomputes the Action items. Vendor pay apps also lose their
	// scanned waivers and their submit and signing state. The document is saved here, so callers
	// such as approveFromWeb and approve cannot discard these changes afterwards.
	public static void setToDraft(Document document, String comments) {
		document.replaceItemValue("Status", "Draft");
		document.replaceItemValue("ApproveLevel", "");
		document.replaceItemValue("Notify", "");
		document.replaceItemValue("Approvers", "");
		CMSApprovalRoutines.writeStatusToHistory(document, "Set to Draft", comments);
		CMSApprovalRoutines.propagateStatus(document);
		// Status must already be Draft here. setActionRequiredDocument reads the first letter of
		// Status, and 'D' clears ActionRequired and every Action item.
		setActionRequiredDocument(document);
		String sForm = document.getItemValueString("Form");
		if ("VendorPayApp".equals(sForm)) {
			CMSFieldRoutines.removeRichTextField(document, "ScannedWaivers");
			CMSFieldRoutines.removeRichTextField(document, "ScannedWaiversUnconditional");
			document.replaceItemValue("WaiverStatus", "Open");
			document.replaceItemValue("Submitted", "");
			document.replaceItemValue("PayAppSignStatus", "");
			document.replaceItemValue("WaiverSignStatus", "");
		}
		document.save(true, false);
	}

	// This routine receives the document of the invoice
	// and updates the invoice total
	public static void updateInvoice(Document invoiceDocument) {
		// Sums column 4 of every detail entry for the invoice, then derives the gross and net
		// amounts. E.g. details of 600.00 + 400.00 give a 1,000.00 total; adding 20.00 freight and
		// 80.00 tax gives 1,100.00 gross; subtracting 100.00 retainage gives 1,000.00 net. Any
		// exception is logged and swallowed, so the caller cannot tell whether the invoice or its
		// purchase application were updated.
		try {
			View view = EndeavourUtil.getView(invoiceDocument, "(InvoiceDetailByInvoiceDocID)");
			// The second argument asks for an exact key match. An invoice with no detail entries
			// sums to zero.
			ViewEntryCollection vc = view.getAllEntriesByKey(invoiceDocument.getItemValueString("DocID"), true);
			BigDecimal cTotalAmt = StreamSupport.stream(vc.spliterator(), false)
					.map(entry -> EndeavourUtil.getCurrency(entry.getColumnValues().get(4)))
					.reduce(BigDecimal.ZERO, BigDecimal::add);
			// InvoiceTotalAmt holds only the detail sum. Freight and tax are added afterwards, and
			// only into InvoiceGrossAmt.
			invoiceDocument.replaceItemValue("InvoiceTotalAmt", EndeavourUtil.getCurrency(cTotalAmt.doubleValue()));

			BigDecimal cTaxAmt = EndeavourUtil.getCurrency(invoiceDocument.getItemValueDouble("InvoiceTaxAmt"));
			final BigDecimal cFreightAmt = EndeavourUtil.getCurrency(invoiceDocument.getItemValueDouble("InvoiceFreightAmt"));
			cTotalAmt = cTotalAmt.add(cFreightAmt).add(cTaxAmt);
			EndeavourUtil.writeToDocument(invoiceDocument, "InvoiceGrossAmt", cTotalAmt);

			final BigDecimal retainAmt = EndeavourUtil.getCurrency(invoiceDocument.getItemValueDouble("InvoiceRetainAmt"));
			EndeavourUtil.writeToDocument(invoiceDocument, "InvoiceNetAmt", cTotalAmt.subtract(retainAmt));

			// updateVendorPurApp reads invoice amounts only through a view, never from this
			// object, so the invoice is saved before that call.
			invoiceDocument.save(true, false);

			String purAppDocId = invoiceDocument.getItemValueString("PurAppDocID");

			// Invoices without a PurAppDocID stop here. Otherwise the purchase application's
			// totals are rebuilt from all invoices of its vendor contract.
			if (EndeavourStrings.isNotEmpty(purAppDocId)) {
				Document docPurApp = DbKey.PAYMENT.getDocumentByDocID(Objects.requireNonNull(purAppDocId));
				updateVendorPurApp(docPurApp);
			}
		} catch (Exception e) {
			EndeavourUtil.logException(e);
		}
	}

	// Chooses an approval parameter key from the form and contract numbers and reads that key's
	// level list. On success it stores the key and levels in map under APPROVALKEY and
	// APPROVALLEVELS. When neither the chosen key nor the default has levels, it returns false and
	// leaves map untouched.
	public static boolean getLevels(Document document, EnumMap<ParamKey, Object> map) {
		boolean bSuccess = false;
		String sKey;
		String[] sApprovalLevels;
		final String sDefaultKey = "ContractApproval";

		// Form is lower-cased, so the comparisons below and the fallback key use the lower-case
		// name, e.g. form Invoice gives key invoiceApproval.
		String sForm = document.getItemValueString("Form").toLowerCase();
		if ("ownercontract".equals(sForm)) {
			// Owner contract number 000 selects the change-order key and any other number selects
			// the contract key. Vendor contracts are split by ContractType and by whether
			// VendorChgOrderNo is 00, e.g. a Subcontract with change order 03 uses SubChgOrder.
			if ("000".equals(document.getItemValueString("OwnerContractNo"))) {
				sKey = "OwnChgOrder";
			} else {
				sKey = "OwnContract";
			}
		} else if ("vendorcontract".equals(sForm)) {
			if ("Subcontract".equals(document.getItemValueString("ContractType"))) {
				if ("00".equals(document.getItemValueString("VendorChgOrderNo"))) {
					sKey = "SubContract";
				} else {
					sKey = "SubChgOrder";
				}

			} else {
				if ("00".equals(document.getItemValueString("VendorChgOrderNo"))) {
					sKey = "PurContract";
				} else {
					sKey = "PurChgOrder";
				}
			}

		} else {
			sKey = sForm.concat("Approval");
		}
		sApprovalLevels = CMSApplication.getCMSApplication().readParmArray(sKey);

		// An empty first element means the key has no configured levels, so the lookup is retried
		// with ContractApproval. Element 0 is read directly, so readParmArray is expected to
		// return at least one element.
		if ("".equals(sApprovalLevels[0]) && !"".equals(sDefaultKey)) {
			sKey = sDefaultKey; // No levels were found for the Form, so use the default.
			sApprovalLevels = CMSApplication.getCMSApplication().readParmArray(sKey);
		}

		if ("".equals(sApprovalLevels[0])) { // No levels were found, not even for the default
			bSuccess = false;
		} else {
			bSuccess = true;
			map.put(ParamKey.APPROVALKEY, sKey);
			map.put(ParamKey.APPROVALLEVELS, sApprovalLevels);
		}

		return bSuccess;
	}

	/**
	 * Pass in Vendor PurApp document and calculate the Vendor Pay App Amount as the total of the period,
	 * together with the retainage and completion totals.
	 *
	 * @param docPurApp
	 */

	public static void updateVendorPurApp(Document docPurApp) {
		// cTotalAmt collects work done up to and including this pay app, while cTotalCurrentAmt
		// and cRetainPayAmt cover only this pay app. cPrevWorkAmt holds earlier work net of
		// retainage, cRetainAmt all retainage held, and cRetainPaidAmt the retainage released by
		// earlier retain items.
		BigDecimal cTotalAmt = EndeavourUtil.getCurrency(BigDecimal.ZERO);
		BigDecimal cTotalCurrentAmt = EndeavourUtil.getCurrency(BigDecimal.ZERO);

		BigDecimal cRetainPayAmt = EndeavourUtil.getCurrency(BigDecimal.ZERO);
		BigDecimal cContractSum = EndeavourUtil.getCurrency(BigDecimal.ZERO);

		int payAppNo;
		BigDecimal cPrevWorkAmt = EndeavourUtil.getCurrency(BigDecimal.ZERO);
		BigDecimal cRetainAmt = EndeavourUtil.getCurrency(BigDecimal.ZERO);
		BigDecimal cRetainPaidAmt = EndeavourUtil.getCurrency(BigDecimal.ZERO);

		BigDecimal cWorkDone = EndeavourUtil.getCurrency(BigDecimal.ZERO);
		BigDecimal cRetain = EndeavourUtil.getCurrency(BigDecimal.ZERO);

		cContractSum = EndeavourUtil.getCurrency(docPurApp.getItemValueDouble("ContractSum"));
		// VendorPayAppNo must be a decimal integer string; blank or non-numeric text throws
		// NumberFormatException before anything is written. Each invoice is classed against this
		// number as earlier, current or later, and later invoices contribute nothing.
		payAppNo = Integer.parseInt(docPurApp.getItemValueString("VendorPayAppNo"), 10);

		View viewInvoice = EndeavourUtil.getView(docPurApp, "(InvoicesWithPurAppByVendorContractDocId)");

		// Columns: 1 = pay app number, 2 = retain item flag, 3 = retainage, 4 = work done, 5 = retainage paid
		ViewEntryCollection vc = viewInvoice.getAllEntriesByKey(docPurApp.getItemValueString("VendorContractDocId"), true);
		for (ViewEntry entry : vc) {
			int currentPayAppNo = Integer.parseInt(NullUtil.toString(entry.getColumnValues().get(1)), 10);

			// Only the first character of column 2 is read, so an empty flag throws. Retain items
			// (flag Y) count only as retainage paid, and only for earlier pay apps. Every other
			// flag is handled as a regular invoice.
			switch (entry.getColumnValues().get(2).toString().charAt(0)) {
			case 'Y':
				if (currentPayAppNo < payAppNo) {
					// Columns 3, 4 and 5 are cast straight to Double, so the view must supply
					// numeric values there or a ClassCastException follows.
					cRetainPaidAmt = cRetainPaidAmt.add(BigDecimal.valueOf(((Double) entry.getColumnValues().get(5)).doubleValue()));
				}
				break;
			default:
				// Invoice Workdone included in prevAmt totals
				cWorkDone = BigDecimal.valueOf(((Double) entry.getColumnValues().get(4)).doubleValue());
				cRetain = BigDecimal.valueOf(((Double) entry.getColumnValues().get(3)).doubleValue());
				if (currentPayAppNo < payAppNo) {
					cTotalAmt = cTotalAmt.add(cWorkDone);
					cRetainAmt = cRetainAmt.add(cRetain);
					// Previous work is counted net of its retainage, e.g. 3,000.00 done with
					// 300.00 retained adds 2,700.00.
					cPrevWorkAmt = cPrevWorkAmt.add(cWorkDone).subtract(cRetain);

				} else if (currentPayAppNo == payAppNo) {
					// Add invoice workdone and retainage
					cTotalAmt = cTotalAmt.add(cWorkDone);
					cRetainAmt = cRetainAmt.add(cRetain);
					cTotalCurrentAmt = cTotalCurrentAmt.add(cWorkDone);
					cRetainPayAmt = cRetainPayAmt.add(cRetain);
				}
			}

		}

		// Worked example: contract 10,000.00; an earlier invoice of 3,000.00 work with 300.00
		// retained; a current invoice of 2,000.00 with 200.00 retained; an earlier retain item of
		// 100.00 paid. This gives CompleteTotal 5,000.00, RetainTotal 500.00 − 100.00 = 400.00,
		// EarnedTotal 4,600.00, PreviousTotal 2,700.00, CurrentPayment 1,900.00, BalanceToFinish
		// 5,000.00 and CompletePercent 0.50.
		EndeavourUtil.writeToDocument(docPurApp, "VendorPayAppAmt", cTotalCurrentAmt);
		EndeavourUtil.writeToDocument(docPurApp, "VendorPayAppRetainedAmt", cRetainPayAmt);
		EndeavourUtil.writeToDocument(docPurApp, "CompleteTotal", cTotalAmt);
		BigDecimal completePercent = computePercentComplete(cTotalAmt, EndeavourUtil.getCurrency(docPurApp.getItemValueDouble("ContractSum")));
		EndeavourUtil.writeToDocument(docPurApp, "CompletePercent", completePercent);
		// All retainage is stored under RetainMaterialTotal, and RetainWorkTotal is always written
		// as zero.
		EndeavourUtil.writeToDocument(docPurApp, "RetainWorkTotal", EndeavourUtil.getCurrency(BigDecimal.ZERO));
		EndeavourUtil.writeToDocument(docPurApp, "RetainMaterialTotal", cRetainAmt);
		EndeavourUtil.writeToDocument(docPurApp, "RetainPaid", cRetainPaidAmt);
		BigDecimal retainTotal = cRetainAmt.subtract(cRetainPaidAmt);
		EndeavourUtil.writeToDocument(docPurApp, "RetainTotal", retainTotal);
		EndeavourUtil.writeToDocument(docPurApp, "PreviousTotal", cPrevWorkAmt);
		BigDecimal earnedTotal = cTotalAmt.subtract(retainTotal);
		EndeavourUtil.writeToDocument(docPurApp, "EarnedTotal", earnedTotal);
		BigDecimal currentPayment = earnedTotal.subtract(cPrevWorkAmt);
		EndeavourUtil.writeToDocument(docPurApp, "CurrentPayment", currentPayment);
		BigDecimal balanceToFinish = cContractSum.subtract(cTotalAmt);
		EndeavourUtil.writeToDocument(docPurApp, "BalanceToFinish", balanceToFinish);

		docPurApp.save(true, true);

	}

	// Returns top/bottom as a fraction rounded half-even to two places, capped at 1, or 0 when
	// bottom is zero. A ratio that only rounds up to 1.00 while top is still below bottom is
	// lowered to 0.99, so 1 appears only when top reaches bottom. E.g. 995/1000 = 0.995 rounds to
	// 1.00 and becomes 0.99, while 1200/1000 = 1.20 is capped to 1.
	public static BigDecimal computePercentComplete(BigDecimal top, BigDecimal bottom) {
		BigDecimal percent = BigDecimal.ZERO;

		if (bottom.compareTo(BigDecimal.ZERO) == 0) {
			percent = BigDecimal.ZERO; // Avoid division by zero

		} else {
			percent = top.divide(bottom, 2, RoundingMode.HALF_EVEN);
			// Cap the value at 1; if it only rounds to 1 while bottom is greater than top, use .99
			if (percent.compareTo(BigDecimal.valueOf(1)) == 1) {
				percent = BigDecimal.valueOf(1);
			} else if (percent.compareTo(BigDecimal.valueOf(1)) == 0) {
				if (bottom.compareTo(top) == 1) {
					percent = BigDecimal.valueOf(0.99);
				}
			}
		}
		return EndeavourUtil.assertNotEmpty(percent, BigDecimal.class, "computePercentComplete()");

	}

	// Performs the same calculation as computePercentComplete, but any exception is logged and
	// null is returned instead of propagating. Callers must therefore handle a null result.
	public static @Nullable BigDecimal getPercentComplete(BigDecimal top, BigDecimal bottom) {
		BigDecimal percent = BigDecimal.ZERO;

		try {
			if (bottom.compareTo(BigDecimal.ZERO) == 0) {
				percent = BigDecimal.ZERO; // Avoid division by zero

			} else {
				percent = top.divide(bottom, 2, RoundingMode.HALF_EVEN);
				// Cap the value at 1; if it only rounds to 1 while bottom is greater than top, use .99
				if (percent.compareTo(BigDecimal.valueOf(1)) == 1) {
					percent = BigDecimal.valueOf(1);
				} else if (percent.compareTo(BigDecimal.valueOf(1)) == 0) {
					if (bottom.compareTo(top) == 1) {
						percent = BigDecimal.valueOf(0.99);
					}
				}
			}

		} catch (Exception e) {
			EndeavourUtil.logException(e);
			return null;
		}
		return percent;

	}

	/**
	 * Pass in PayApp document and calculate the Current Payment Due and the retainage and
	 * completion totals from the continuation line items of the payapp's vendor contract,
	 * split into items before and of the payment application number.
	 *
	 * @param payApp
	 */

	public static void payAppTotals(Document payApp) {
		// Rebuilds a pay application's amounts from every continuation item under its vendor
		// contract. It works in doubles and rounds each stored amount through getCurrency. It only
		// sets items; approveFromWeb saves the document later in its Submit path.
		double contractSum = payApp.getItemValueDouble("ContractSum");
		double totalWorkDone = 0D;
		double totalWorkRetainage = 0D;
		double totalMatRetainage = 0D;
		double totalRetainagePaid = 0D;
		double prevTotal = 0D;
		double amount = 0D;
		double retainedAmt = 0D;
		double currentPayment = 0D;
		double previousWorkAmt = 0D;
		double workAmt = 0D;
		double matAmt = 0D;

		// Refreshing the view first lets recent continuation item changes be read.
		// setCacheGuidance(400) hints how many entries the navigator should read ahead.
		View view = DbKey.PAYMENT.getView("(ContinueItemByVendorContractDocId)");
		view.refresh();
		final String vendorContractDocId = payApp.getItemValueString("VendorContractDocId");
		ViewNavigator viewNav = view.createViewNavFromCategory(vendorContractDocId);
		viewNav.setCacheGuidance(400);
		final String payAppNoText = NullUtil.toString(payApp.getItemValueString("VendorPayAppNo"));
		// VendorPayAppNo and column 1 of every item must parse as decimal integers; a non-numeric
		// value throws NumberFormatException.
		int payAppNo = Integer.parseInt(payAppNoText, 10);

		for (ViewEntry entry : viewNav) {
			// Category rows are skipped so only document rows contribute. Missing numeric columns
			// default to 0.0, but a missing column 1 defaults to empty text, which then fails to
			// parse.
			if (null != entry && entry.isDocument()) {
				String itemPayAppNoText = ViewEntryReader.getColumnValue(entry, 1, String.class, "");
				int itemPayAppNo = Integer.parseInt(Objects.requireNonNull(itemPayAppNoText), 10);
				double totalWorkDoneAmt = ViewEntryReader.getColumnValueNonNull(entry, 2, Double.class, 0.0).doubleValue();
				double workRetainage = ViewEntryReader.getColumnValueNonNull(entry, 3, Double.class, 0.0).doubleValue();
				double matUsedRetainage = ViewEntryReader.getColumnValueNonNull(entry, 4, Double.class, 0.0).doubleValue();
				double matStoredRetainage = ViewEntryReader.getColumnValueNonNull(entry, 5, Double.class, 0.0).doubleValue();
				double retainPaymentAmt = ViewEntryReader.getColumnValueNonNull(entry, 6, Double.class, 0.0).doubleValue();
				double matUsedAmt = ViewEntryReader.getColumnValueNonNull(entry, 7, Double.class, 0.0).doubleValue();
				double matStoredAmt = ViewEntryReader.getColumnValueNonNull(entry, 8, Double.class, 0.0).doubleValue();
				double workDoneAmt = ViewEntryReader.getColumnValueNonNull(entry, 9, Double.class, 0.0).doubleValue();


				// These contract-wide totals add every item whatever its pay app number, including
				// items of later pay apps. Only the previous and current figures below are split
				// by number.
				totalWorkDone += totalWorkDoneAmt;
				totalWorkRetainage += workRetainage;
				totalMatRetainage += matUsedRetainage + matStoredRetainage;
				totalRetainagePaid += retainPaymentAmt;

				if (itemPayAppNo < payAppNo) {
					// An item's net amount is work done minus its three retainages plus retainage
					// paid, e.g. 3,000.00 − 150.00 − 50.00 − 0 + 0 = 2,800.00.
					prevTotal += (totalWorkDoneAmt - workRetainage - matUsedRetainage - matStoredRetainage + retainPaymentAmt);
					previousWorkAmt += totalWorkDoneAmt;
				} else if (itemPayAppNo == payAppNo) {
					currentPayment += (totalWorkDoneAmt - workRetainage - matUsedRetainage - matStoredRetainage + retainPaymentAmt);
					amount += totalWorkDoneAmt;
					retainedAmt += workRetainage + matUsedRetainage + matStoredRetainage;
					workAmt += workDoneAmt;
					matAmt += matUsedAmt + matStoredAmt;
				}
			}
		}

		payApp.replaceItemValue("VendorPayAppAmt", EndeavourUtil.getCurrency(amount));
		payApp.replaceItemValue("VendorPayAppRetainedAmt", EndeavourUtil.getCurrency(retainedAmt));

		payApp.replaceItemValue("PayappPreviousWorkAmt", EndeavourUtil.getCurrency(previousWorkAmt));
		payApp.replaceItemValue("PayappWorkAmt", EndeavourUtil.getCurrency(workAmt));
		payApp.replaceItemValue("PayappMatAmt", EndeavourUtil.getCurrency(matAmt));

		// percent complete
		double percentComplete = CMSFieldRoutines.getPercentComplete(BigDecimal.valueOf(totalWorkDone), BigDecimal.valueOf(contractSum));

		// total retainage is workRetainage plus totalMatRetainage minus the totalRetainagePaid
		double retainTotal = totalMatRetainage + totalWorkRetainage - totalRetainagePaid;

		// Worked example with contract 10,000.00: work 5,000.00, work retainage 250.00, material
		// retainage 50.00 and nothing paid give retainTotal 300.00 and earnedTotal 4,700.00. The
		// balance is then 10,000.00 − 4,700.00 = 5,300.00, measured against earned rather than
		// completed work.
		double earnedTotal = totalWorkDone - retainTotal;
		double balance = contractSum - earnedTotal;

		// CompletePercent comes from CMSFieldRoutines.getPercentComplete, not from the routines in
		// this class, and is stored without passing through getCurrency.
		payApp.replaceItemValue("CompleteTotal", EndeavourUtil.getCurrency(totalWorkDone));
		payApp.replaceItemValue("CompletePercent", percentComplete);
		payApp.replaceItemValue("RetainWorkTotal", EndeavourUtil.getCurrency(totalWorkRetainage));
		payApp.replaceItemValue("RetainMaterialTotal", EndeavourUtil.getCurrency(totalMatRetainage));
		// RetainPaid, and PreviousTotal below, are stored negated, e.g. 100.00 paid is written as
		// −100.00.
		payApp.replaceItemValue("RetainPaid", EndeavourUtil.getCurrency(totalRetainagePaid * -1D));
		payApp.replaceItemValue("RetainTotal", EndeavourUtil.getCurrency(retainTotal));
		payApp.replaceItemValue("EarnedTotal", EndeavourUtil.getCurrency(earnedTotal));
		payApp.replaceItemValue("PreviousTotal", EndeavourUtil.getCurrency(prevTotal * -1D));
		payApp.replaceItemValue("CurrentPayment", EndeavourUtil.getCurrency(currentPayment));
		payApp.replaceItemValue("BalanceToFinish", EndeavourUtil.getCurrency(balance));

	}

	// Reverts a batch to Draft: the count and upload flag go to zero and any posting error text is
	// cleared. Exceptions are logged and swallowed, so the caller cannot tell whether the save
	// happened.
	public static void unSubmitBatch(Document document) {
		try {
			document.replaceItemValue("BatchCount", 0);
			document.replaceItemValue("Status", "Draft");
			document.replaceItemValue("UpLoadFlag", 0);
			document.replaceItemValue("PostingError", "");
			document.save(true, true);
		} catch (Exception e) {
			EndeavourUtil.logException(e);
		}
	}

	// Writes value into fieldname on every document in the view category keyed by this document's
	// DocID. Only documents whose Form equals formname are changed, unless formname is empty,
	// which matches every form. Each document is saved as it goes, so an exception midway leaves
	// earlier documents updated while the method returns false.
	public static boolean updateDependentDocument(Document document, String viewname, String formname, String fieldname, String value) {
		boolean bSuccess = false;
		Document docDependent;
		try {

			final String sKey = document.getItemValueString("DocID");

			final View view = EndeavourUtil.getView(document, viewname);
			ViewNavigator nav = view.createViewNavFromCategory(sKey);
			for (ViewEntry entry : nav) {
				docDependent = entry.getDocument();
				if ("".equals(formname) || formname.equals(docDependent.getItemValueString("Form"))) {
					docDependent.replaceItemValue(fieldname, value);
					docDependent.save(true, false);
				}
			}
			bSuccess = true;
		} catch (Exception e) {
			EndeavourUtil.logException(e);
			bSuccess = false;
		}
		return bSuccess;
	}

	// Withdraws a submitted document to Draft. History is written first; then the submitter,
	// approval and notification items are blanked, DaysOld is reset, and the status is propagated
	// and the Action items recomputed before one save. Vendor pay apps also lose their waivers and
	// signing state. Exceptions are logged and swallowed.
	public static void unSubmit(Document document, String comments) {
		try {
			CMSApprovalRoutines.writeStatusToHistory(document, "UnSubmit", comments);

			document.replaceItemValue("UploadFlag", 0);
			document.replaceItemValue("ApproveLevel", "Unsubmit");
			document.replaceItemValue("Status", "Draft");
			document.replaceItemValue("SubmitBy", "");
			document.replaceItemValue("ApprovedBy", "");
			document.replaceItemValue("ApprovedOn", "");
			document.replaceItemValue("ApproveLevel", "");
			document.replaceItemValue("Approvers", "");
			document.replaceItemValue("NotifySent", "");
			document.replaceItemValue("Notify", "");
			document.replaceItemValue("DaysOld", 0);
			CMSApprovalRoutines.propagateStatus(document);
			setActionRequiredDocument(document);

			if ("VendorPayApp".equals(document.getItemValueString("Form"))) {
				// Remove the scanned waivers and reset the waiver and signing state
				CMSFieldRoutines.removeRichTextField(document, "ScannedWaivers");
				CMSFieldRoutines.removeRichTextField(document, "ScannedWaiversUnconditional");
				document.replaceItemValue("WaiverStatus", "Open");
				document.replaceItemValue("Submitted", "");
				document.replaceItemValue("PayAppSignStatus", "");
				document.replaceItemValue("WaiverSignStatus", "");
			}

			document.save(true, true);
		} catch (Exception e) {
			EndeavourUtil.logException(e);
		}
	}

	// Recomputes the Action items from Form and Status; it only sets items and the caller saves.
	// Forms other than the four payment forms get ActionRequired 0, so every Action item is
	// cleared for them.
	public static void setActionRequiredDocument(Document document) {
		// remove all Action fields
		// will reload if actionrequired = 1
		String form = document.getItemValueString("Form");

		if (!"VendorPayApp".equals(form) && !"VendorPurApp".equals(form) && !"OwnerBillingPeriod".equals(form) &&
				!"Invoice".equals(form)) {
			document.replaceItemValue("ActionRequired", 0);

		} else {

			// Only the first letter of Status is read, so an empty Status throws
			// StringIndexOutOfBoundsException. 'P' covers both Proposed and Pending and yields
			// e.g. "Awaiting Manager Approval" for ApproveLevel Manager. A letter not listed here
			// leaves the stored ActionRequired value in place.
			switch (document.getItemValueString("Status").charAt(0)) {
			case 'D':
				document.replaceItemValue("ActionRequired", 0);
				break;
			case 'P':
				document.replaceItemValue("ActionRequired", 1);
				document.replaceItemValue("ActionType", "Awaiting " + document.getItemValueString("ApproveLevel") + " Approval");
				document.replaceItemValue("ActionStatus", document.getItemValueString("Status"));
				document.replaceItemValue("ActionResponsible", document.getItemValueString("Notify"));
				break;
			case 'R':
				document.replaceItemValue("ActionRequired", 1);
				document.replaceItemValue("ActionType", "Awaiting Review");
				document.replaceItemValue("ActionStatus", document.getItemValueString("Status"));
				// For a status starting with R and no Notify names, the submitter becomes the
				// responsible person.
				if ("".equals(document.getItemValueString("Notify"))) {
					document.replaceItemValue("ActionResponsible", document.getItemValueString("SubmitBy"));
				} else {
					document.replaceItemValue("ActionResponsible", document.getItemValueString("Notify"));
				}

				break;
			case 'C':
				document.replaceItemValue("ActionRequired", 0);
				break;
			case 'A':
				document.replaceItemValue("ActionRequired", 0);
				break;
			}
		}

		// The value just written, or the stored one for an unlisted status letter, decides between
		// filling in the description and amount or clearing every Action item.
		if (document.getItemValueInteger("ActionRequired") == 1) {
			if ("VendorPayApp".equals(form)) {
				document.replaceItemValue("ActionDesc",
						"Payment Application " + document.getItemValueString("VendorContractNo") + "-" +
								document.getItemValueString("VendorPayAppNo"));
				document.replaceItemValue("ActionAmt", EndeavourUtil.getCurrency(document.getItemValueDouble("CurrentPayment")));
			} else if ("VendorPurApp".equals(form)) {
				document.replaceItemValue("ActionDesc",
						"Purchase Application " + document.getItemValueString("VendorContractNo") + "-" +
								document.getItemValueString("VendorPayAppNo"));
				document.replaceItemValue("ActionAmt", EndeavourUtil.getCurrency(document.getItemValueDouble("CurrentPayment")));
			} else if ("OwnerBillingPeriod".equals(form)) {
				document.replaceItemValue("ActionDesc", "Billing Period " + document.getItemValueString("OwnerBillingPeriod") +
						" " + document.getItemValueString("OwnerBillingDesc"));
				document.replaceItemValue("ActionAmt", EndeavourUtil.getCurrency(document.getItemValueDouble("OwnerBillingAmt")));
			} else if ("Invoice".equals(form)) {
				document.replaceItemValue("ActionDesc",
						"Invoice " + document.getItemValueString("VendorContractNo") + " " +
								document.getItemValueString("InvoiceNo"));
				document.replaceItemValue("ActionAmt", EndeavourUtil.getCurrency(document.getItemValueDouble("InvoiceNetAmt")));
			}
			// ActionDate is set only when absent, so it keeps the date the action first became
			// required across later recalculations.
			if (EndeavourDates.getLocalDate(document, "ActionDate") == null) {
				document.replaceItemValue("ActionDate", new Date());
			}

		} else {
			document.replaceItemValue("ActionRequired", 0);
			document.replaceItemValue("ActionStatus", "");
			document.replaceItemValue("ActionType", "");
			document.replaceItemValue("ActionDesc", "");
			document.replaceItemValue("ActionResponsible", "");
			document.replaceItemValue("ActionDate", "");
			document.replaceItemValue("ActionAmt", "");

		}
	}

	// Records the cancel in history and lets CMSApprovalRoutines cancel and propagate the
	// document. It then resets DaysOld and the Action items before a single save.
	public static void cancel(Document document, String comments) {
		CMSApprovalRoutines.writeStatusToHistory(document, "Cancel", comments);

		CMSApprovalRoutines.cancelDocument(document);
		CMSApprovalRoutines.propagateStatus(document);
		document.replaceItemValue("DaysOld", 0);

		setActionRequiredDocument(document);

		document.save(true, true);

	}

	// Applies an approval action requested through web items. ActionType chooses Submit, Reject or
	// Approve, and ActionBy and ActionComment supply the user and the comment. Every path that
	// reaches the end recomputes the Action items, removes ActionType and ActionBy, saves, and
	// copies Status and the period date to the children of pay and purchase applications. A false
	// result means a Submit check or lookup failed.
	public static boolean approveFromWeb(Document document) {

		boolean bSuccess = false;

		EnumMap<ParamKey, Object> map;
		Map<String, String> updateFields;
		String[] sApprovalLevels = null;
		String sApprovalKey = null;
		String sApprovalStatus;
		String sApproveLevel = null;
		String sStatus;
		String sUserName;
		String sComment;
		String sCurrentLevel;

		sStatus = document.getItemValueString("ActionType");
		sUserName = document.getItemValueString("ActionBy");
		sComment = document.getItemValueString("ActionComment");
		sCurrentLevel = document.getItemValueString("CurrentLevel");

		String approverCn = EndeavourUtil.getCommonName(sUserName);

		// History is recorded before any branch, so the early returns below leave it only in
		// memory unless setToDraft saves the document.
		CMSApprovalRoutines.updateDocHistoryWithName(document, sStatus, sCurrentLevel, approverCn, " ");
		if ("Submit".equals(sStatus)) {
			if ("vendorpayapp".equals(document.getItemValueString("Form").toLowerCase())) {

				Map<String, Integer> lstColumnNames = new HashMap<>();

				BigDecimal cTotal = BigDecimal.ZERO;
				View view = DbKey.PAYMENT.getView("(ContinueItemByPayAppDocId-Code)");
				lstColumnNames = CMSCommonRoutines.getViewColumnNoList(view);
				ViewNavigator nav = view.createViewNavFromCategory(document.getItemValueString("DocId"));
				for (ViewEntry entry : nav) {
					if (!entry.isCategory()) {
						cTotal = cTotal
								.add(EndeavourUtil.getCurrency(entry.getColumnValues().get(lstColumnNames.get("ContinueItemAmt"))));
					}
				}

				// The continuation lines must add up exactly to ContractSum. compareTo ignores
				// scale, so 1000.00 equals 1000.0, but any cent of difference returns false
				// without saving.
				if (cTotal.compareTo(BigDecimal.valueOf(document.getItemValueDouble("ContractSum"))) != 0) {
					return false;
				}
			}
			// Totals are rebuilt before Status changes, so the saved document enters approval with
			// current figures.
			payAppTotals(document);
			document.replaceItemValue("Status", "Proposed");
			document.replaceItemValue("SubmitBy", RoutineContext.getUserName());
			document.replaceItemValue("SubmitOn", new Date());

			map = new EnumMap<>(ParamKey.class);

			if (!getLevels(document, map)) {
				return false;
			}

			map.put(ParamKey.CURRENTLEVEL, "");

			// If no approvers are found, the document goes back to Draft through setToDraft, which
			// saves. A blank comment is replaced with a single space.
			if (!CMSApprovalRoutines.getMembers(document, map)) {
				if (!(sComment == null || sComment.isEmpty())) {
					setToDraft(document, sComment);
				} else {
					setToDraft(document, " ");
				}
				return false;
			}
			CMSApprovalRoutines.propagateStatus(document);
			document.replaceItemValue("DaysOld", 0);

			setActionRequiredDocument(document);
			document.save(true, true);
		} else if ("Reject".equals(sStatus)) {

			document.replaceItemValue("Status", "Rejected");
			document.replaceItemValue("RejectReason", sComment);
			document.replaceItemValue("ApproveLevel", "");
			document.replaceItemValue("Approvers", "");
			document.replaceItemValue("ApprovedBy", "");
			document.replaceItemValue("ApprovedOn", "");
			document.replaceItemValue("Notify", "");
			document.replaceItemValue("NotifySent", "N");
			document.replaceItemValue("UploadFlag", 0);

			List<String> sApprovalNames = new ArrayList<>();
			List<String> sApprovalNotifyNames = new ArrayList<>();

			// The project found by ProjectNo supplies the names used for reject routing.
			View viewProjects = DbKey.PROJECT.getDatabase().getView("(ProjectNos)");
			Document docProject = viewProjects.getFirstDocumentByKey(document.getItemValueString("ProjectNo"), true);
			map = new EnumMap<>(ParamKey.class);

			if (CMSApprovalRoutines.getApprovalLevels(document, map)) {
				sApprovalKey = (String) map.get(ParamKey.APPROVALKEY);
				if (CMSApprovalRoutines.getApproverNames(sApprovalKey, "Reject", sApprovalNames, sApprovalNotifyNames, docProject)) {
					document.replaceItemValue("Approvers", sApprovalNames);
					document.replaceItemValue("notify", sApprovalNotifyNames);
				}
			}
		} else if ("Approve".equals(sStatus)) {

			document.replaceItemValue("Status", "Pending");
			map = new EnumMap<>(ParamKey.class);

			// Key and levels start as null, and getLevels overwrites both on success. CURRENTLEVEL
			// carries the level being approved.
			map.put(ParamKey.APPROVALKEY, sApprovalKey);
			map.put(ParamKey.APPROVALLEVELS, sApprovalLevels);
			map.put(ParamKey.CURRENTLEVEL, document.getItemValueString("ApproveLevel"));

			if (getLevels(document, map)) {
				sApproveLevel = document.getItemValueString("ApproveLevel");

				if (!CMSApprovalRoutines.getMembers(document, map)) {
					document.replaceItemValue("Status", "Draft");
					CMSApprovalRoutines.updateDocHistoryWithName(document, sStatus, sCurrentLevel, approverCn, " ");
				}
			} else {
				document.replaceItemValue("Status", "Draft");
				CMSApprovalRoutines.updateDocHistoryWithName(document, sStatus, sCurrentLevel, approverCn, " ");
			}
			// Failing to find levels or members above ends as Draft, and this block then clears
			// the routing items.
			if ("Draft".equals(document.getItemValueString("Status"))) {
				document.replaceItemValue("ApproveLevel", "");
				document.replaceItemValue("Approvers", "");
				document.replaceItemValue("ApprovedBy", "");
				document.replaceItemValue("ApprovedOn", "");
				document.replaceItemValue("Notify", "");
				document.replaceItemValue("NotifySent", "N");
				document.replaceItemValue("UploadFlag", 0);
			} else {
				sApprovalStatus = document.getItemValueString("Status");
				if ("Approved".equals(sApprovalStatus)) {
					document.replaceItemValue("ApproveLevel", "");
					document.replaceItemValue("Approvers", "");

					document.replaceItemValue("ApprovedBy", sUserName);
					document.replaceItemValue("ApprovedOn", document.getItemValue("ApproveDate"));
					document.replaceItemValue("Notify", "");
					document.replaceItemValue("NotifySent", "N");

					// Mark the last approval level as final
					List<String> members = new ArrayList<>(NullUtil.filterNulls(NullUtil
							.getItemValues(document, "ApproveLevels", String.class)));
					// E.g. ApproveLevels [Manager, Director] becomes [Manager, Final Director].
					// Null entries are filtered out first, and an empty list is written back
					// empty.
					if (!members.isEmpty()) {
						members.set(members.size() - 1, "Final ".concat(members.get(members.size() - 1)));
					}

					document.replaceItemValue("ApproveLevels", members);
					document.replaceItemValue("UploadFlag", 1);

				}
			}
		}
		// The Action items are recomputed after the branches above have set Status. ActionType and
		// ActionBy are removed afterwards.
		setActionRequiredDocument(document);
		document.removeItem("ActionType");
		document.removeItem("ActionBy");
		document.save(true, false);

		bSuccess = true;

		// Only pay and purchase applications update their children. updateChildDocumentsMF returns
		// true unless it throws, so other forms and successful updates both return true.
		if ("VendorPayApp".equals(document.getItemValueString("Form")) ||
				"VendorPurApp".equals(document.getItemValueString("Form"))) {

			// Update the dependent documents with the status and period date
			updateFields = new HashMap<>();
			updateFields.put("Status", document.getItemValueString("Status"));
			updateFields.put("VendorPayAppPeriodDate", document.getItemValueString("VendorPayAppPeriodDate"));

			bSuccess = updateChildDocumentsMF(document, "(DocumentsForPayAppDocID)", updateFields);

		}

		return bSuccess;
	}

	// Copies every name/value pair in values onto each document in the view category keyed by this
	// document's DocID, saving each one. It returns true once the loop ends. Exceptions are not
	// caught, so a failure leaves earlier children saved and propagates to the caller.
	public static boolean updateChildDocumentsMF(Document document, String viewname, Map<String, String> values) {
		boolean bSuccess = false;

		final String sKey = document.getItemValueString("DocID");

		final View view = EndeavourUtil.getView(document, viewname);
		ViewNavigator nav = view.createViewNavFromCategory(sKey);
		nav.setCacheGuidance(400);
		for (ViewEntry entry : nav) {
			Document docItem = entry.getDocument();
			for (Map.Entry<String, String> pair : values.entrySet()) {
				docItem.replaceItemValue(pair.getKey(), pair.getValue());
			}
			docItem.save(true, false);
		}
		bSuccess = true;

		return bSuccess;
	}

	public static void removeDocument() {
	}

	// Recomputes every owner billing period listed in the view and saves only those whose totals
	// changed. It returns how many were saved, e.g. 3 if 3 of 10 periods changed.
	public static int updateBillingPeriods() {
		// Update All Billing Periods

		int iCount = 0;
		View view;
		ViewNavigator nav;
		Document doc;

		view = DbKey.PAYMENT.getView("ReportOwnerBillingPeriod");

		nav = view.createViewNav();

		for (ViewEntry entry : nav) {

			doc = EndeavourUtil.assertNotEmpty(entry.getDocument(), Document.class, "entry.getDocument()");
			if (PaymentRoutines.updateBillingPeriodTotals(doc)) {
				iCount++;
				doc.save(true, false);
			}
		}

		return iCount;
	}

	// Marks a batch Approved and flagged for upload after counting its payments by BatchNo. An
	// empty batch throws IllegalArgumentException before anything is changed.
	public static void submitBatch(Document document) {
		View view = DbKey.PAYMENT.getView("(PaymentByBatch)");
		ViewEntryCollection vc = view.getAllEntriesByKey(document.getItemValueString("BatchNo"), true);

		if (vc.getCount() == 0) {
			throw new IllegalArgumentException("You must Add Items to the Batch before you can submit.");
		}
		document.replaceItemValue("BatchCount", vc.getCount());
		document.replaceItemValue("Status", "Approved");
		document.replaceItemValue("UpLoadFlag", 1);
		document.replaceItemValue("PostingError", "");

		document.save(true, true);
	}

	// Creates one InvoiceDetail document that copies the invoice's project, vendor and contract
	// items, then recomputes and saves the invoice. The loop runs exactly once because bContinue
	// is cleared at the end of the first pass, so iCount is 1 and updateInvoice runs on every call
	// that completes.
	public static void createInvoiceDetail(Document document) {
		boolean bContinue;
		int iCount = 0;
		Document docNew;

		bContinue = true;

		while (bContinue) {

			docNew = DbKey.PAYMENT.getDatabase().createDocument();
			docNew.replaceItemValue("Form", "InvoiceDetail");
			// DocID is set to the new document's universal ID, so it can be found by DocID like
			// the other documents.
			docNew.replaceItemValue("DocID", docNew.getUniversalID());
			docNew.replaceItemValue("Author", RoutineContext.getUserName());
			docNew.replaceItemValue("Date", new Date());

			docNew.replaceItemValue("CostCodes", NullUtil.getItemValues(document, "CostCodes", String.class));
			// With no cost codes in the list, the raw CostCodes item is copied to CostCode as
			// well.
			if (NullUtil.getItemValues(document, "CostCodes", String.class).size() == 0) {
				docNew.replaceItemValue("CostCode", document.getItemValue("CostCodes"));
			}

			docNew.replaceItemValue("InvoiceDocId", document.getItemValue("DocID"));
			docNew.replaceItemValue("ProjectDocId", document.getItemValue("ProjectDocID"));
			docNew.replaceItemValue("InvoiceNo", document.getItemValue("InvoiceNo"));
			docNew.replaceItemValue("Status", document.getItemValue("Status"));
			CMSCommonRoutines.setProjectCommonFields(docNew);
			PaymentAccessRoutines.setReadersField(docNew);

			docNew.replaceItemValue("VendorContractDocID", document.getItemValue("VendorContractDocID"));
			docNew.replaceItemValue("OwnerSummaryDocID", document.getItemValue("OwnerSummaryDocID"));
			docNew.replaceItemValue("VendorContractName", document.getItemValue("VendorContractName"));
			docNew.replaceItemValue("VendorContractSection", document.getItemValue("VendorContractSection"));
			docNew.replaceItemValue("VendorName", document.getItemValue("VendorName"));
			docNew.replaceItemValue("VendorContractNo", document.getItemValue("VendorContractNo"));
			docNew.replaceItemValue("VendorDocID", document.getItemValue("VendorDocID"));
			docNew.replaceItemValue("VendorNo", document.getItemValue("VendorNo"));
			docNew.replaceItemValue("VendorChgOrderNo", document.getItemValue("VendorChgOrderNo"));
			docNew.save(true, false);

			iCount++;
			bContinue = false;

		}

		// The detail was saved above, before updateInvoice sums the invoice's detail entries
		// through its view.
		if (iCount > 0) {
			updateInvoice(document);
			document.save(true, false);
		}

	}

	public static boolean updateDependentItemValue(Document document, String viewname, String formname, String itemname,
			String value) {
		return updateDependentDocument(document, viewname, formname, itemname, value);
	}

	// Copies Status to every document under this pay or purchase application's DocID in
	// (DocumentsForPayAppDocID), with no Form filter. Other forms return false without changes.
	public static boolean updateDependentStatus(Document document) {
		boolean bSuccess = false;

		if ("VendorPayApp".equals(document.getFormName()) ||
				"VendorPurApp".equals(document.getFormName())) {

			bSuccess = updateDependentItemValue(document, "(DocumentsForPayAppDocID)", "", "Status",
					EndeavourUtil.assertNotEmpty(document.getItemValueString("Status"), String.class, "document.Status"));
		}

		return bSuccess;
	}

	// Advances a document one approval step. Invoices not billed as retainage must first have a
	// tax amount that matches VendorContractSalesTax: included tax needs a non-zero amount,
	// excluded tax needs zero. Either mismatch throws before history is written.
	public static void approve(Document doc, String comments) {
		if (FormKey.INVOICE.equals(FormKey.getFormKey(doc)) &&
				!"Yes".equals(doc.getItemValueString("RetainBilling"))) {
			boolean taxIncluded = "Included".equals(doc.getItemValueString("VendorContractSalesTax"));
			BigDecimal taxAmount = Objects.requireNonNull(doc.getItemValue("InvoiceTaxAmt", BigDecimal.class));
			// Rounding half up to two places means 0.004 counts as zero tax, while 0.005 becomes
			// 0.01 and counts as tax. InvoiceTaxAmt must be present as a BigDecimal or
			// requireNonNull throws.
			taxAmount = taxAmount.setScale(2, BigDecimal.ROUND_HALF_UP);
			boolean zeroTax = 0 == taxAmount.compareTo(BigDecimal.valueOf(0D));
			if (taxIncluded) {
				if (zeroTax) {
					throw new IllegalArgumentException("Incorrect Tax: Tax is included and the tax amount is zero");
				}
			} else {
				if (!zeroTax) {
					throw new IllegalArgumentException("Incorrect Tax: Tax is excluded and the tax amount is not zero");
				}
			}
		}

		// If history cannot be written, the method ends silently without saving.
		if (!CMSApprovalRoutines.writeStatusToHistory(doc, doc.getItemValueString("ApprovalLevel"), comments)) {
			return;
		}
		doc.replaceItemValue("Status", "Pending");
		EnumMap<ParamKey, Object> map = new EnumMap<>(ParamKey.class);
		// When no approval levels are found, nothing else happens: Status is Pending only in
		// memory and the document is not saved.
		if (CMSApprovalRoutines.getApprovalLevels(doc, map)) {
			map.put(ParamKey.CURRENTLEVEL, doc.getItemValueString("ApproveLevel"));
			if (CMSApprovalRoutines.getApprovalMembers(doc, map)) {
				// setApproveStatus returns true for every status, so this branch saves the
				// document. The throw below covers only a false result.
				if (setApproveStatus(doc)) {
					CMSApprovalRoutines.propagateStatus(doc);
					doc.replaceItemValue("DaysOld", 0);
					setActionRequiredDocument(doc);
					doc.save(true, true);
				} else {
					throw new RuntimeException("Error occurred when setting the Approval Status");
				}
			} else {
				setToDraft(doc, comments);
				throw new RuntimeException("Approval level not found. The document has reverted back to 'Draft' Status");
			}
		}
	}

	// Voids the document instead of deleting it. The original form moves to OldForm, Form becomes
	// Void, and the deletion time, user and reason are stamped. It always returns true, and
	// failures surface as exceptions.
	public static boolean removeDoc(Document document) {
		document.replaceItemValue("OldForm", document.getItemValue("Form"));
		document.replaceItemValue("Form", "Void");

		document.replaceItemValue("DeletedTime", new Date());
		document.replaceItemValue("DeletedBy", RoutineContext.getUserName());
		document.replaceItemValue("DeletedReason", "User request");
		document.save(true, false);

		// Voiding an invoice line changes the invoice's sum, so the parent invoice is recomputed
		// after the voided line has been saved.
		if ("InvoiceDetail".equals(document.getItemValueString("OldForm"))) {

			Document docRelated = DbKey.PAYMENT.getDocumentByDocID(
					EndeavourUtil.assertNotEmpty(document.getItemValueString("InvoiceDocID"), String.class, "document.InvoiceDocID"));
			updateInvoice(docRelated);
		}
		return true;
	}

	// Steps approval back to the prior approvers found by getPriorApprovers. It restores the
	// status, the approver and notify names and the level, and clears the approval stamp and
	// upload flag. If history cannot be written, it stops without changes.
	public static void unApprove(Document document, String comments) {
		if (!CMSApprovalRoutines.writeStatusToHistory(document, "Unapprove", comments)) {
			return;
		}
		EnumMap<ParamKey, Object> map = new EnumMap<>(ParamKey.class);
		CMSApprovalRoutines.getPriorApprovers(document, map);

		document.replaceItemValue("Status", map.get(ParamKey.APPROVALSTATUS));
		document.replaceItemValue("Approvers", map.get(ParamKey.APPROVALNAMES));
		document.replaceItemValue("Notify", map.get(ParamKey.APPROVALNOTIFYNAMES));
		document.replaceItemValue("ApproveLevel", map.get(ParamKey.APPROVALLEVELS));

		document.replaceItemValue("UploadFlag", 0);
		document.replaceItemValue("NotifySent", "");
		document.replaceItemValue("ApprovedBy", "");
		document.replaceItemValue("ApprovedOn", "");
		CMSApprovalRoutines.propagateStatus(document);
		setActionRequiredDocument(document);
		document.save(true, true);
	}

	// Returns InvoiceTotalAmt times SalesTaxRate, rounded half up to two places, e.g. 1,000.00 ×
	// 0.08 = 80.00. The tax is not written to the document.
	public static BigDecimal computeInvoiceTax(Document document) {

		BigDecimal cTotalAmt = EndeavourUtil.getCurrency(document.getItemValueDouble("InvoiceTotalAmt"));
		BigDecimal cSalesTaxRate = EndeavourUtil.getCurrency(document.getItemValueDouble("SalesTaxRate"));
		BigDecimal cTaxAmt = Objects.requireNonNull(cTotalAmt.multiply(cSalesTaxRate).setScale(2, RoundingMode.HALF_UP));

		return cTaxAmt;
	}

	// Validates a document and submits it for approval, throwing on any problem. Purchase
	// applications need a non-negative BalanceToFinish and RetainTotal; pay applications need
	// continuation lines summing exactly to ContractSum. On success Status becomes Proposed, the
	// submitter is stamped and approvers are resolved. Status and the period date are then pushed
	// to child documents and the document is saved.
	public static void submit(Document document, String comments) {
		BigDecimal cTotal = BigDecimal.ZERO;

		Map<String, Integer> lstColumnNames = new HashMap<>();

		try {
			if ("vendorpurapp".equalsIgnoreCase(document.getItemValueString("Form"))) {

				if (Double.compare(document.getItemValueDouble("BalanceToFinish"), 0D) < 0) {
					throw new IllegalArgumentException("The Balance to finish is less than zero");
				}
				if (Double.compare(document.getItemValueDouble("RetainTotal"), 0D) < 0) {
					throw new IllegalArgumentException("The Retainage is less than zero");

				}
			} else if ("vendorpayapp".equalsIgnoreCase(document.getItemValueString("Form"))) {

				View view = DbKey.PAYMENT.getView("(ContinueItemByPayAppDocId-Code)");
				lstColumnNames = CMSCommonRoutines.getViewColumnNoList(view);
				ViewNavigator nav = view.createViewNavFromCategory(document.getItemValueString("DocId"));
				for (ViewEntry entry : nav) {
					if (!entry.isCategory()) {
						// Each column value is converted through its text, so a non-numeric cell
						// throws NumberFormatException.
						cTotal = cTotal.add(BigDecimal.valueOf(Double.parseDouble(NullUtil.toString(entry.getColumnValues()
								.get(lstColumnNames.get("ContinueItemAmt"))))));
					}
				}

				if (cTotal.compareTo(BigDecimal.valueOf(document.getItemValueDouble("ContractSum"))) != 0) {
					throw new IllegalArgumentException("The Contract Total does not match the Continuation Line Totals");
				}
			}

			if (!CMSApprovalRoutines.writeStatusToHistory(document, "Submit", comments)) {
				return;
			}
			document.replaceItemValue("Status", "Proposed");
			document.replaceItemValue("SubmitBy", EndeavourUtil.getCommonName(RoutineContext.getUserName()));
			document.replaceItemValue("SubmitOn", new Date());

			EnumMap<ParamKey, Object> map = new EnumMap<>(ParamKey.class);
			// A missing level list throws without saving. A missing member list first reverts the
			// document to Draft through setToDraft, which saves, and then throws.
			if (!CMSApprovalRoutines.getApprovalLevels(document, map)) {
				throw new IllegalArgumentException("Approval members not found. The document has reverted back to 'Draft' Status.");
			}

			if (!CMSApprovalRoutines.getApprovalMembers(document, map)) {
				setToDraft(document, comments);
				throw new IllegalArgumentException("Approval level not found. The document has reverted back to 'Draft' Status.");
			}

			// Update the dependent documents with the status and period date
			Map<String, String> updateFields = new HashMap<>();
			updateFields.put("Status", document.getItemValueString("Status"));
			updateFields.put("VendorPayAppPeriodDate", document.getItemValueString("VendorPayAppPeriodDate"));
			updateChildDocumentsMF(document, "(DocumentsForPayAppDocID)", updateFields);

			document.replaceItemValue("DaysOld", 0);
			setActionRequiredDocument(document);
			document.save(true, true);

		} catch (Exception e) {
			EndeavourUtil.logException(e);
			// Every failure, including the validation exceptions above, is logged and rethrown
			// inside a RuntimeException. One level of cause is unwrapped, so an exception with a
			// cause passes on that cause, while one without a cause, such as the
			// IllegalArgumentException above, is wrapped itself.
			throw new RuntimeException((null == e.getCause() ? e : e.getCause()));
		}
	}

	// Approves a selection of documents from a view. A first pass counts documents whose Status
	// starts with P and throws if there are none; an empty collection returns false at once. A
	// second pass advances each such document one level, saves it, and pushes Status (and the
	// period date for pay and purchase applications) to its children.
	public static boolean approveFromView(Document document, DocumentCollection dc) {
		boolean bSuccess = false;
		int iCount = 0;

		if (dc.getCount() > 0) {
			for (Document doc : dc) {
				if (doc.getItemValueString("Status").charAt(0) == 'P') {
					iCount++;
				}
			}
			if (iCount > 0) {
				for (Document doc : dc) {
					if (doc.getItemValueString("Status").charAt(0) == 'P') {
						// Proposed documents move to Pending first, the same state approve sets
						// before looking up levels.
						if ("proposed".equals(doc.getItemValueString("Status").toLowerCase())) {
							doc.replaceItemValue("Status", "Pending");
						}
						CMSApprovalRoutines.updateHistory(doc, "Approval", "Approve " + doc.getItemValueString("ApproveLevel"), "",
								"Approved from View");
						EnumMap<ParamKey, Object> map = new EnumMap<>(ParamKey.class);
						if (CMSApprovalRoutines.getApprovalLevels(doc, map)) {
							map.put(ParamKey.CURRENTLEVEL, doc.getItemValueString("ApproveLevel"));
							if (CMSApprovalRoutines.getApprovalMembers(doc, map)) {
								if (setApproveStatus(doc)) {
									setActionRequiredDocument(doc);
									doc.save(true, false);
									Map<String, String> updateFields = new HashMap<>();

									updateFields.put("Status", doc.getItemValueString("Status"));
									if ("VendorPayApp".equals(doc.getFormName()) ||
											"VendorPurApp".equals(doc.getFormName())) {
										updateFields.put("VendorPayAppPeriodDate", doc.getItemValueString("VendorPayAppPeriodDate"));
									}
									// bSuccess reflects only the last document whose child update
									// ran. Documents skipped because levels or members were not
									// found are left unsaved.
									bSuccess = updateChildDocumentsMF(doc, "(DocumentsForPayAppDocID)", updateFields);
								}
							}
						}
					}
				}
			} else {
				throw new IllegalArgumentException("No eligible documents were selected");
			}
		}
		return bSuccess;
	}

	// Finalises a document whose Status is Approved. It clears the routing items, stamps the
	// approver and date, and prefixes the last ApproveLevels entry with Final. It then sets
	// UploadFlag for pay and purchase applications, or resets DaysOld for other forms. Every
	// status returns true and recomputes the Action items; the method does not save.
	public static boolean setApproveStatus(Document document) {
		boolean bSuccess = false;

		String sStatus = document.getItemValueString("Status");

		if ("Approved".equals(sStatus)) {
			document.replaceItemValue("ApproveLevel", "");
			document.replaceItemValue("Approvers", "");
			document.replaceItemValue("Notify", "");
			document.replaceItemValue("ApprovedBy", EndeavourUtil.getCommonName(RoutineContext.getUserName()));
			document.replaceItemValue("ApprovedOn", new Date());
			List<String> v = NullUtil.getItemValues(document, "ApproveLevels", String.class);
			if (!v.isEmpty()) {
				v.set(v.size() - 1, "Final " + v.get(v.size() - 1));
			}
			document.replaceItemValue("ApproveLevels", v);

			if ("vendorpayapp".equalsIgnoreCase(document.getFormName()) ||
					"vendorpurapp".equalsIgnoreCase(document.getFormName())) {
				document.replaceItemValue("UploadFlag", 1);
			} else {
				document.replaceItemValue("DaysOld", 0);
			}

			bSuccess = true;

		} else if ("Pending".equals(sStatus)) {
			bSuccess = true;
		} else {
			bSuccess = true;
		}
		if (bSuccess) {
			setActionRequiredDocument(document);
		}
		return bSuccess;
	}

	// Creates and saves a Draft batch numbered with the current user's initials followed by a
	// five-digit sequence.
	public static void createBatch(Document document, String companyNo, String companyName) {
		Document docNew;
		String commonName;
		String sName;
		String sBatchNo;
		ViewEntry entry;
		ViewNavigator nav;
		View view;

		docNew = DbKey.PAYMENT.getDatabase().createDocument();
		docNew.replaceItemValue("Form", "Batch");
		docNew.replaceItemValue("DocID", docNew.getUniversalID());

		docNew.replaceItemValue("Author", RoutineContext.getUserName());
		docNew.replaceItemValue("Date", new Date());
		docNew.replaceItemValue("Status", "Draft");
		PaymentAccessRoutines.setReadersField(docNew);
		docNew.replaceItemValue("CompanyNo", companyNo);
		docNew.replaceItemValue("CompanyName", companyName);

		commonName = EndeavourUtil.getCommonName(RoutineContext.getUserName());
		// The initials are the first character of the common name and the first character after
		// its first space, e.g. Ann Lee gives AL. A name without a space repeats its first letter,
		// e.g. Ann gives AA, and an empty name throws.
		sName = commonName.substring(0, 1).concat(commonName.substring(commonName.indexOf(" ") + 1).substring(0, 1));

		view = DbKey.PAYMENT.getView("(BatchNumbers)");
		nav = view.createViewNavFromCategory(sName);
		if (nav.getCount() == 0) {
			sBatchNo = "00001";
		} else {
			entry = nav.getFirstDocument();
			// The next number is column 1 of the first document in the initials category plus one,
			// left-padded and cut to five digits. E.g. 41 becomes 00042, giving BatchNo AL00042;
			// values above 99999 keep only their last five digits.
			sBatchNo = "00000" + (Long.valueOf(NullUtil.toString(entry.getColumnValues().get(1))) + 1);
			sBatchNo = sBatchNo.substring(sBatchNo.length() - 5);
		}
		docNew.replaceItemValue("BatchNo", sName.concat(sBatchNo));
		docNew.save(true, false);

	}

	// Rejects a document. The project must exist, or it throws before anything is written. History
	// is then recorded, reject routing names replace Approvers and Notify when found, and the
	// approval items are cleared before saving.
	public static void reject(Document document, String comments) {
		List<String> sApprovalNames = new ArrayList<>();
		List<String> sApprovalNotifyNames = new ArrayList<>();
		String sApprovalKey = null;

		View view = DbKey.PROJECT.getView("(Projects)");
		Document docProject = view.getFirstDocumentByKey(document.getItemValueString("ProjectNo"), true);
		if (docProject == null) {
			throw new RuntimeException("The Project document was not found");
		}
		CMSApprovalRoutines.writeStatusToHistory(document, "Reject", comments);

		EnumMap<ParamKey, Object> map = new EnumMap<>(ParamKey.class);
		if (CMSApprovalRoutines.getApprovalLevels(document, map)) {
			sApprovalKey = (String) map.get(ParamKey.APPROVALKEY);
			if (CMSApprovalRoutines.getApproverNames(sApprovalKey, "Reject", sApprovalNames, sApprovalNotifyNames, docProject)) {
				document.replaceItemValue("Approvers", sApprovalNames);
				document.replaceItemValue("notify", sApprovalNotifyNames);
			}
		}

		document.replaceItemValue("ApprovalLevel", "");
		document.replaceItemValue("Status", "Rejected");
		document.replaceItemValue("UploadFlag", 0);
		document.replaceItemValue("ApprovedBy", "");
		document.replaceItemValue("NotifySent", "N");
		CMSApprovalRoutines.propagateStatus(document);
		setActionRequiredDocument(document);

		document.save(true, false);
	}

}
