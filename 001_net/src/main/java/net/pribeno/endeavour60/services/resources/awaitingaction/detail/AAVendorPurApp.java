/*
 * Builds an awaiting-action detail record for a vendor pay application. doLoadDocument copies the
 * header figures from a VendorPayApp into fields. When detail lists are requested, it also walks
 * the invoice and sworn-item views keyed by the pay application's document id and converts each
 * linked document through findDetail. The getters only expose what the last load stored, so before
 * any load the object fields are null and the numbers zero.
 */
package net.pribeno.endeavour60.services.resources.awaitingaction.detail;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.VendorPayApp;
import net.pribeno.endeavour60.forms.payapp.Invoice;
import net.pribeno.endeavour60.forms.payapp.SwornItem;
import net.pribeno.endeavour60.views.paymentdb.PaymentInvoices;
import net.pribeno.endeavour60.views.paymentdb.SwornItems;

public class AAVendorPurApp extends AADetail {

	private static final long serialVersionUID = 1L;

	private String appNo, contractNo;
	private String vendor, trade;
	private Date period;
	private boolean retainageBilling;
	/**
	 * paid is filled from the previous total and balance from the balance to finish, so both are
	 * figures taken from the pay application, not computed here.
	 */
	private double percentComplete, contractSum, paid, balance;

	private List<VendorPayApp.ChangeOrder> changeOrderList;
	private List<AAPaymentInvoice> invoiceList;
	private List<AASwornItem> swornItemList;

	/**
	 * Expects a VendorPayApp; any other CMSDocument type fails the cast with ClassCastException.
	 * Each call overwrites every field, so calling it twice leaves only the second document's
	 * values.
	 */
	@Override
	public void doLoadDocument(final CMSDocument document, final boolean useDetailLists) {
		final VendorPayApp payment = (VendorPayApp) document;

		appNo = payment.getVendorPayAppNo();
		contractNo = payment.getVendorContractNo();
		vendor = payment.getVendorName();
		trade = payment.getContractName();
		period = payment.getVendorPayAppPeriodDate();
		retainageBilling = payment.isRetainBilling();
		percentComplete = payment.getCompletePercent();
		contractSum = payment.getContractSum();
		paid = payment.getPreviousTotal();
		balance = payment.getBalanceToFinish();

		// The change order list is stored as the pay application returns it, unlike the two lists
		// below, which are built here.
		changeOrderList = payment.getChangeOrderList();

		// Both lists start as fresh empty lists on every call, so when detail lists are not
		// requested the getters return empty lists rather than null.
		invoiceList = new ArrayList<>();
		swornItemList = new ArrayList<>();
		if (useDetailLists) {
			final PaymentInvoices invoiceView = new PaymentInvoices(payment.getDocId());
			for (final PaymentInvoices.PaymentInvoiceEntry invoiceEntry : invoiceView) {
				// A view entry whose document cannot be loaded yields null, which is still passed
				// to findDetail and the result added, so the list gets one element per view entry.
				final Invoice invoice = CMSDocument.get(invoiceEntry.getUnid(), Invoice.class).orElse(null);
				final AAPaymentInvoice item = (AAPaymentInvoice) findDetail(invoice, true);
				invoiceList.add(item);
			}
			final SwornItems swornItemView = new SwornItems(payment.getDocId());
			for (final SwornItems.SwornItemEntry swornItemEntry : swornItemView) {
				final SwornItem swornItem = CMSDocument.get(swornItemEntry.getUnid(), SwornItem.class)
						.orElse(null);
				final AASwornItem item = (AASwornItem) findDetail(swornItem, true);
				swornItemList.add(item);
			}
		}
	}

	public String getTrade() {
		return trade;
	}

	public Date getPeriod() {
		return period;
	}

	public boolean isRetainageBilling() {
		return retainageBilling;
	}

	public double getPercentComplete() {
		return percentComplete;
	}

	public double getContractSum() {
		return contractSum;
	}

	public double getPaid() {
		return paid;
	}

	public double getBalance() {
		return balance;
	}

	public String getAppNo() {
		return appNo;
	}

	public String getContractNo() {
		return contractNo;
	}

	public String getVendor() {
		return vendor;
	}

	public List<VendorPayApp.ChangeOrder> getChangeOrderList() {
		return changeOrderList;
	}

	public List<AAPaymentInvoice> getInvoiceList() {
		return invoiceList;
	}

	public List<AASwornItem> getSwornItemList() {
		return swornItemList;
	}

	/**
	 * The assignee is the VendorName item of the backing document, or an empty string when there
	 * is no backing document.
	 */
	@Override
	public String loadAssignedTo(final CMSDocument document) {
		final org.garvovo.domino.Document doc = document.getDocument();
		if (doc == null) {
			return "";
		} else {
			return doc.getItemValueString("VendorName");
		}
	}
}
