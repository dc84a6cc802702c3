/*
 * Holds one purchase order line. Its amount is kept as frequency × qty × unitPrice while all three
 * are nonzero; otherwise it keeps whatever amount was entered.
 */
package net.pribeno.endeavour60.forms;

import java.io.Serializable;

import net.pribeno.endeavour60.forms.fielddb.LineItem;
import net.pribeno.endeavour60.util.EndeavourStrings;

public class PurchaseOrderItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String description = "";
	private int qty;
	private int frequency;
	private double unitPrice;
	private double amount;
	private String costCode = "";

	public PurchaseOrderItem() {
		qty = 0;
		frequency = 0;
		unitPrice = 0;
		amount = 0;
	}

	/**
	 * Each setter below recomputes the amount, but setAmount runs last, so the line item's stored
	 * amount wins.
	 */
	public static PurchaseOrderItem fromLineItem(LineItem lineItem) {
		PurchaseOrderItem item = new PurchaseOrderItem();
		item.setDescription(lineItem.getDescription());
		item.setCostCode(lineItem.getCostCode());
		item.setQty(lineItem.getQty());
		item.setFrequency(lineItem.getFrequency());
		item.setUnitPrice(lineItem.getUnitPrice());
		item.setAmount(lineItem.getAmount());
		return item;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getFrequency() {
		return frequency;
	}

	public void setFrequency(int frequency) {
		this.frequency = frequency;
		calculateAmount();
	}

	public int getQty() {
		return qty;
	}

	public void setQty(int qty) {
		this.qty = qty;
		calculateAmount();
	}

	public double getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(double unitPrice) {
		this.unitPrice = unitPrice;
		calculateAmount();
	}

	/**
	 * Example: frequency 2, qty 3 and unitPrice 10.5 give 63.0. If any factor is zero, the
	 * existing amount is left unchanged rather than set to zero.
	 */
	public void calculateAmount() {
		if (frequency != 0 && qty != 0 && unitPrice != 0) {
			amount = frequency * qty * unitPrice;
		}
	}

	public double getAmount() {
		return amount;
	}

	public boolean isAmountEditable() {
		// Amount can be typed by hand whenever any factor is zero, since it is then not calculated.
		return frequency == 0 || qty == 0 || unitPrice == 0;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getCostCode() {
		return costCode;
	}

	public void setCostCode(String costCode) {
		this.costCode = costCode;
	}

	/**
	 * A line with an empty description is valid whatever its cost code. Otherwise it needs a cost
	 * code: "Pull" with "" is invalid, and "Pull" with "400" is valid.
	 */
	public boolean isValid() {
		return EndeavourStrings.isEmpty(description) || EndeavourStrings.isNotEmpty(costCode);
	}

	public boolean isNotValid() {
		return !isValid();
	}

}
