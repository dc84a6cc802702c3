/*
 * Detail record for one pay application continuation line. It copies from a ContinuationItem the
 * line number, description, the scheduled, previous, current, material, total, percent, balance
 * and retainage figures, the cost code, change order and CSI category. The cost code is stored
 * joined with its description, and only when a code is present. Assigned-to is the underlying
 * document's VendorName item, or an empty string when no document backs the item.
 */
package net.pribeno.endeavour60.services.resources.awaitingaction.detail;

import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.payapp.ContinuationItem;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;

import org.garvovo.domino.Document;

public class AAContinuationItem extends AADetail {
	private static final long serialVersionUID = 1L;
	private String itemNo;
	private String description;
	private double scheduledValue;
	/**
	 * Filled from the item's previous value, while workThisPeriod is filled from its current
	 * value.
	 */
	private double previousWork;
	private double workThisPeriod;
	private double materialsUsed;
	private double materialsStored;
	/**
	 * Filled from the item's total done, and balance is filled from its balance to finish.
	 */
	private double totalWorkDone;
	private double percentComplete;
	private double balance;
	private double retainage;
	private String costCode;
	private String changeOrder;
	private String csiCategory;
	
	@Override
	public void doLoadDocument(CMSDocument document, boolean useDetailLists) {
		// Throws ClassCastException for any document other than a ContinuationItem.
		ContinuationItem item = (ContinuationItem) document;
		itemNo = item.getLineNo();
		description = item.getDescription();
		scheduledValue = item.getScheduledValue();
		previousWork = item.getPreviousValue();
		workThisPeriod = item.getCurrentValue();
		materialsUsed = item.getMaterialUsed();
		materialsStored = item.getMaterialStored();
		totalWorkDone = item.getTotalDone();
		percentComplete = item.getPercentDone();
		balance = item.getBalanceToFinish();
		retainage = item.getRetainage();
		String costCodeText = item.getCostCode();
		// A code "03100" with the description "Concrete" is stored as "03100 Concrete". When
		// EndeavourStrings.isNotEmpty rejects the code, an empty string is stored and the
		// description is dropped.
		if(EndeavourStrings.isNotEmpty(costCodeText)) {
			costCodeText = NullUtil.stringBuilder(costCodeText)
				.append(" ").append(item.getCostCodeDesc())
				.toString();
		} else {
			costCodeText = "";
		}
		this.costCode = costCodeText;
		this.changeOrder = item.getChangeOrder();
		this.csiCategory = item.getCsiCategory();
	}

	public String getItemNo() {
		return itemNo;
	}

	public String getDescription() {
		return description;
	}

	public double getScheduledValue() {
		return scheduledValue;
	}

	public double getPreviousWork() {
		return previousWork;
	}

	public double getWorkThisPeriod() {
		return workThisPeriod;
	}

	public double getMaterialsUsed() {
		return materialsUsed;
	}

	public double getMaterialsStored() {
		return materialsStored;
	}

	public double getTotalWorkDone() {
		return totalWorkDone;
	}

	public double getPercentComplete() {
		return percentComplete;
	}

	public double getBalance() {
		return balance;
	}

	public double getRetainage() {
		return retainage;
	}

	public String getCostCode() {
		return costCode;
	}

	public String getChangeOrder() {
		return changeOrder;
	}

	public String getCsiCategory() {
		return csiCategory;
	}

	@Override
	public String loadAssignedTo(final CMSDocument document) {
		Document doc = document.getDocument();
		if(doc == null) return "";
		return doc.getItemValueString("VendorName");
	}
}
