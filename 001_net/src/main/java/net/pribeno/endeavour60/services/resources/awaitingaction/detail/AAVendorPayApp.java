/*
 * Gathers a vendor pay application's header values, retainage totals and progress figures into
 * fields and, when asked, builds nested continuation and sworn item details for it. The nested
 * lists are looked up by the pay app's document id through static getters on ContinuationItem and
 * SwornItem. Each entry is turned into a detail by findDetail and cast to AAContinuationItem or
 * AASwornItem. The assignee is read from the VendorName item of the backing document.
 */
package net.pribeno.endeavour60.services.resources.awaitingaction.detail;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.VendorPayApp;
import net.pribeno.endeavour60.forms.payapp.ContinuationItem;
import net.pribeno.endeavour60.forms.payapp.SwornItem;

import org.garvovo.domino.Document;

/**
 * Action Awaiting detail class for Vendor PayApp document
 * 
 *
 */
public class AAVendorPayApp extends AADetail {
	private static final long serialVersionUID = 1L;

	private String appNo;
	private String contractNo;
	private String vendor;
	private String trade;
	private Date period;
	private boolean retainageBilling;
	private double percentComplete;
	private double contractSum;
	private double paid;

	private double retainageTotal;
	private double retainageWork;
	private double retainageMaterial;
	private double retainagePaid;

	private double balance;

	private List<VendorPayApp.ChangeOrder> changeOrderList;
	private List<AAContinuationItem> continuationItemList;
	private List<AASwornItem> swornItemList;

	@Override
	public void doLoadDocument(CMSDocument doc, boolean loadList) {
		VendorPayApp payment = (VendorPayApp) doc;
		
		appNo = payment.getVendorPayAppNo();
		contractNo = payment.getVendorContractNo();
		vendor = payment.getVendorName();
		// The trade shown is the vendor contract's name.
		trade = payment.getVendorContractName();
		period = payment.getVendorPayAppPeriodDate();
		retainageBilling = payment.isRetainBilling();

		retainageTotal = payment.getRetainTotal();
		retainageWork = payment.getRetainWorkTotal();
		retainageMaterial = payment.getRetainMaterialTotal();
		retainagePaid = payment.getRetainPaid();

		percentComplete = payment.getCompletePercent();
		contractSum = payment.getContractSum();
		// paid holds the form's previous total and balance holds its balance to finish; neither is
		// computed here.
		paid = payment.getPreviousTotal();
		balance = payment.getBalanceToFinish();

		// Change orders are kept as the form's own objects and are taken whatever loadList says,
		// unlike the two lists below.
		changeOrderList = payment.getChangeOrderList();
		// Both nested lists are recreated on each load so that a reload does not append to earlier
		// entries, and they stay empty when loadList is false.
		continuationItemList = new ArrayList<AAContinuationItem>();
		swornItemList = new ArrayList<AASwornItem>();

		if (loadList) {
			// Continuation items are loaded before sworn items, and each cast requires findDetail
			// to return the matching detail class.
			List<ContinuationItem> contItemList = ContinuationItem.getItems(payment.getDocId());
			for (ContinuationItem contItem : contItemList) {
				AAContinuationItem item = (AAContinuationItem) findDetail(contItem, true);
				continuationItemList.add(item);
			}

			List<SwornItem> swornList = SwornItem.getSwornItems(payment.getDocId());
			for (SwornItem swornItem : swornList) {
				AASwornItem item = (AASwornItem) findDetail(swornItem, true);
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

	public double getRetainageTotal() {
		return retainageTotal;
	}

	public double getRetainageWork() {
		return retainageWork;
	}

	public double getRetainageMaterial() {
		return retainageMaterial;
	}

	public double getRetainagePaid() {
		return retainagePaid;
	}

	public List<VendorPayApp.ChangeOrder> getChangeOrderList() {
		return changeOrderList;
	}

	public List<AAContinuationItem> getContinuationItemList() {
		return continuationItemList;
	}

	public List<AASwornItem> getSwornItemList() {
		return swornItemList;
	}

	@Override
	public String loadAssignedTo(CMSDocument doc) {
		Document document = doc.getDocument();
		// No backing document means an empty assignee.
		if (document == null)
			return "";
		
		return document.getItemValueString("VendorName");
	}
}
