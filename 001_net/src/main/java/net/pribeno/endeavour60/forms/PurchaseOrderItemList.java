/*
 * Holds the line items of a purchase order together with subtotal, freight, tax, total and a
 * per-cost-code breakdown, read from and written back to a document whose fields are numbered
 * slots (AuthItem, AuthItem1, AuthItem2 …) up to maxItems. fromDocument reads the slots into items
 * and computes the totals. recalculate rebuilds the totals from the items that have a description,
 * and saveItems writes those items back packed from slot 0, blanking the remaining slots. When
 * freight plus tax is positive, it is spread over the cost codes in proportion to each code's
 * share, and any currency rounding difference goes onto one entry. saveItems() reopens the
 * document by unid, so unid must be set first, as fromDocument does on success.
 */
package net.pribeno.endeavour60.forms;

import jakarta.validation.ValidationException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.Session;

public class PurchaseOrderItemList implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Slot 0 uses the unsuffixed field names, so the default covers field suffixes "" and "1"
	 * through "37".
	 */
	private static final int DEFAULT_MAX_ITEMS = 38;

	private int maxItems;
	private double subtotalAmount;
	private double freightAmount;
	private double taxAmount;
	private double totalAmount;
	private List<PurchaseOrderItem> itemList;
	/**
	 * After a recalculation with positive freight plus tax, these amounts include the pro-rated
	 * freight and tax; otherwise they are plain sums of item amounts.
	 */
	private Map<String, Double> costCodeBreakdown; // key = cost code value = amount
	/**
	 * Universal ID of the source document; saveItems() uses it to fetch the document again.
	 */
	private String unid;
	
	/**
	 * Read-only pair used to expose the breakdown map as a list; built by getBreakdown.
	 */
	public static class BreakdownItem implements Serializable{
		private static final long serialVersionUID = 1L;
		
		String costCode;
		Double amount;
		
		public BreakdownItem(String costCode, Double amount) {
			this.costCode = costCode;
			this.amount = amount;
		}
		
		public String getCostCode() {
			return costCode;
		}
		public Double getAmount() {
			return amount;
		}
		
	}
	
	/*
	 * return true for valid, or throw exception for not
	 */
	public boolean validateCostCodes() {
		// The setting is read as an optional value; when it is absent, cost codes are treated as
		// not required.
		boolean costCodeReq = Objects.requireNonNull(ReferenceKeys.POSubmitCostCode.yes().orElse(false));
		List<PurchaseOrderItem> itemList = getValidItems();
		// Only items with a description count, so a list of blank rows fails whatever the setting.
		if(itemList == null || itemList.isEmpty()) throw new ValidationException(FormTranslation.formTranslate("PurchaseOrderItemList.error.lineItemsRequired"));
		
		PurchaseOrderItem firstItem = itemList.get(0);
		// The first item has no predecessor to inherit from, so it alone must be valid when cost
		// codes are required; when they are not, any invalid items before the first valid one take
		// the first item's own cost code.
		if(costCodeReq && firstItem.isNotValid()) {
			throw new ValidationException(FormTranslation.formTranslate("PurchaseOrderItemList.error.noCostCodeFound"));
		}
		// items without a valid cost code take the one from the item before
		String prevCostCode = firstItem.getCostCode();
		boolean dirtyCostCodeList = false;
		for(PurchaseOrderItem item : itemList) {
			if(item.isValid()) prevCostCode = item.getCostCode();
			else {
				dirtyCostCodeList = true;
				item.setCostCode(prevCostCode);
			}
		}
		// The fill-in is done on the shared item objects, and saveItems(list) then replaces the
		// held list with this filtered one, so rows without a description are dropped from memory
		// as well as from the document.
		if(dirtyCostCodeList) saveItems(itemList);
		return true;
	}
	
	// Constructors
	public PurchaseOrderItemList() {

		this.maxItems = DEFAULT_MAX_ITEMS;
		// initialize leaves one blank item, so a new list shows one empty row.
		initialize();
	}

	public PurchaseOrderItemList(int maxItems) {

		this.maxItems = maxItems;
		// A different maxItems here changes how many slots fromDocument reads and saveItems
		// clears.
		initialize();

	}

	private void initialize() {

		this.subtotalAmount = 0.00;
		this.freightAmount = 0.00;
		this.taxAmount = 0.00;
		this.totalAmount = 0.00;
		this.itemList = new ArrayList<>();
		PurchaseOrderItem item = new PurchaseOrderItem();
		this.itemList.add(item);
		this.costCodeBreakdown = new ConcurrentHashMap<>();

	}

	// Static method to create an ItemList from a document
	public static PurchaseOrderItemList fromDocument(Document doc) {

		return fromDocument(doc, DEFAULT_MAX_ITEMS);

	}

	// Overload to specify Max Items
	public static PurchaseOrderItemList fromDocument(Document doc, int maxItems) {

		PurchaseOrderItemList itemList = new PurchaseOrderItemList(maxItems);

		// no document: return the default list
		if (doc == null) {
			return itemList;
		}

		try {

			itemList.subtotalAmount = 0;
			itemList.totalAmount = 0;

			// Freight
			itemList.freightAmount = doc.getItemValueDouble("AuthFreight");

			// Tax
			itemList.taxAmount = doc.getItemValueDouble("AuthTax");
			// Start from an empty breakdown and list; the blank item added by the constructor is
			// discarded.
			itemList.costCodeBreakdown = new ConcurrentHashMap<>();

			// Loop for Items
			itemList.itemList = new ArrayList<>();

			// A slot with an empty description is skipped rather than ending the loop, so gaps
			// between filled slots are closed up in the list.
			for (int i = 0; i < itemList.maxItems; i++) {

				PurchaseOrderItem item = new PurchaseOrderItem();
				// For example, i = 0 reads "AuthItem" and i = 3 reads "AuthItem3".
				String fieldNo = i == 0 ? "" : String.valueOf(i);
				String desc = doc.getItemValueString("AuthItem" + fieldNo);

				if (desc != null && !desc.isEmpty()) {

					item.setDescription(desc);
					item.setFrequency(doc.getItemValueInteger("AuthRecur" + fieldNo));
					// A stored frequency of 0 is treated as 1.
					if (item.getFrequency() == 0)
						item.setFrequency(1);
					item.setQty(doc.getItemValueInteger("AuthQty" + fieldNo));
					item.setUnitPrice(doc.getItemValueDouble("AuthPrice" + fieldNo));
					// The stored AuthAmt value is used only when the item reports an amount of 0
					// after quantity and price are set.
					if (item.getAmount() == 0)
						item.setAmount(doc.getItemValueDouble("AuthAmt" + fieldNo));
					String costCode = doc.getItemValueString("AuthCostCode" + fieldNo);
					item.setCostCode(costCode);

					double amount = item.getAmount();

					// Cost Code Breakdown
					if (EndeavourStrings.isNotEmpty(costCode)) {
						double bdAmount = 0;

						// Items sharing a cost code are summed into one entry; items with no cost
						// code add to the subtotal but not to the breakdown.
						if (itemList.costCodeBreakdown.containsKey(costCode)) {
							bdAmount = Objects.requireNonNull(itemList.costCodeBreakdown.get(costCode));
						}
						bdAmount += amount;
						itemList.costCodeBreakdown.put(costCode, bdAmount);

					}

					// Add to subtotal
					itemList.subtotalAmount += amount;

					// Add item to item list
					itemList.itemList.add(item);

				}

			}

			// Redistribute freight and tax across costCodeBreakdown
			double freightPlusTax = itemList.freightAmount + itemList.taxAmount;
			// If no slot had a description, one blank item is kept, matching a newly built list.
			if (itemList.itemList.isEmpty()) {
				// keep one blank line item
				PurchaseOrderItem item = new PurchaseOrderItem();
				itemList.itemList.add(item);
			} else if (!itemList.costCodeBreakdown.isEmpty() && freightPlusTax > 0) {
			    Map<String, Double> costCodeBDPlusFAT = new HashMap<>();

			    /*
			    Iterate through the cost code breakdown, calculating the amount plus the proportional freight and tax:
			          cost_BD + freight_and_taxes * (cost_BD / subtotal)
			    */
			    for(Map.Entry<String, Double> entry : itemList.costCodeBreakdown.entrySet()) {
			    	double amount = entry.getValue();
			    	// Example: subtotal 100, code A 60, code B 40, freight plus tax 10; A gets 60
			    	// + 0.6 × 10 = 66 and B gets 40 + 0.4 × 10 = 44, which together give 110.
			    	double percent = amount / itemList.subtotalAmount;
			    	double proRateAmount = amount + (percent * freightPlusTax);
			    	costCodeBDPlusFAT.put(entry.getKey(), EndeavourUtil.getCurrency(proRateAmount).doubleValue());
			    }
			    // check for rounding errors; CostCodeBDF+T should equal subtotal + f&t
			    double ccBDPlusFATSum = costCodeBDPlusFAT.values().stream().mapToDouble(Double::doubleValue).sum();
			    // The adjustment is whatever the rounded shares miss from subtotal plus freight
			    // and tax. For example, if three codes of 1.00 each with 1.00 to spread round to
			    // 1.33 each, the sum is 3.99 against 4.00, giving an adjustment of 0.01.
			    double roundingAdj = EndeavourUtil.getCurrency((itemList.subtotalAmount + freightPlusTax) - ccBDPlusFATSum).doubleValue();
		    	if(EndeavourUtil.isNotZero(roundingAdj)) {
		    		// put it on the first item
	    			String firstCostCode = costCodeBDPlusFAT.keySet().stream().findFirst().get();
	    			double newAmount = Objects.requireNonNull(costCodeBDPlusFAT.get(firstCostCode)) + roundingAdj;
		    		costCodeBDPlusFAT.put(firstCostCode, newAmount);
		    	}
			    // The breakdown now becomes a HashMap that includes freight and tax; when no
			    // pro-rating is done, it stays the ConcurrentHashMap of raw sums.
			    itemList.setCostCodeBreakdown(costCodeBDPlusFAT);
			}

			// Total
			itemList.totalAmount = itemList.subtotalAmount + itemList.freightAmount + itemList.taxAmount;

			itemList.unid = doc.getUniversalID();

		} catch (Exception e) {

			// On any failure, the list is left with no items at all, not even a blank row, and
			// unid is not set; amounts read before the failure are kept.
			itemList.costCodeBreakdown = new HashMap<>();
			itemList.itemList = new ArrayList<>();
			EndeavourUtil.logException(e);

		}

		return itemList;

	}

	/**
	 * Replaces the held list before writing, so the document reflects exactly the items passed in.
	 */
	public void saveItems(List<PurchaseOrderItem> itemList) {
		this.itemList = itemList;
		saveItems();
	}
	
	public void saveItems() {

		Session session = EndeavourUtil.getSession();
		Database db = DbKey.FIELD.getDatabase(session);

		// Needs unid from fromDocument or setUnid; the document is looked up in the FIELD
		// database.
		Document doc = db.getDocumentByUNID(this.unid);
		saveItems(doc);
		// saveItems(doc) only sets field values, so the save must happen here or be done by
		// callers of that overload.
		doc.save();

	}

	public void saveItems(Document doc) {

		// Save Items to Document
		// Loop for Items
		recalculate();
		// recalculate runs first so that the stored totals match the items written; only described
		// items are written, in consecutive slots starting at 0.
		List<PurchaseOrderItem> itemList = getValidItems();
		
		for (int i = 0; i < itemList.size(); i++) {

			PurchaseOrderItem item = itemList.get(i);
			String fieldNo = i == 0 ? "" : String.valueOf(i);

			doc.replaceItemValue("AuthItem" + fieldNo, item.getDescription());
			doc.replaceItemValue("AuthRecur" + fieldNo, item.getFrequency());
			doc.replaceItemValue("AuthQty" + fieldNo, item.getQty());
			EndeavourUtil.writeToDocument(doc, "AuthPrice" + fieldNo, EndeavourUtil.getCurrency(item.getUnitPrice()));
			EndeavourUtil.writeToDocument(doc, "AuthAmt" + fieldNo, EndeavourUtil.getCurrency(item.getAmount()));
			doc.replaceItemValue("AuthCostCode" + fieldNo, item.getCostCode());

		}

		// get rid of the rest
		for (int i = itemList.size(); i < this.maxItems; i++) {

			String fieldNo = i == 0 ? "" : String.valueOf(i);

			doc.replaceItemValue("AuthItem" + fieldNo, "");
			doc.replaceItemValue("AuthRecur" + fieldNo, "");
			doc.replaceItemValue("AuthQty" + fieldNo, "");
			doc.replaceItemValue("AuthPrice" + fieldNo, "");
			doc.replaceItemValue("AuthAmt" + fieldNo, "");
			doc.replaceItemValue("AuthCostCode" + fieldNo, "");

		}

		// Save Subtotals, Taxes and Freight
		EndeavourUtil.writeToDocument(doc, "AuthTotal", EndeavourUtil.getCurrency(this.subtotalAmount));
		EndeavourUtil.writeToDocument(doc, "AuthFreight", EndeavourUtil.getCurrency(this.freightAmount));
		EndeavourUtil.writeToDocument(doc, "AuthTax", EndeavourUtil.getCurrency(this.taxAmount));
		EndeavourUtil.writeToDocument(doc, "AuthTotalAmt", EndeavourUtil.getCurrency(this.totalAmount));

	}

	// method to add line items as required
	public void addLineItem() {

		// Silently does nothing once maxItems rows exist; isMoreItemsAllowed tells callers whether
		// a row can still be added.
		if (this.itemList.size() >= this.maxItems)
			return; // limit the number of items in the array

		PurchaseOrderItem item = new PurchaseOrderItem();
		this.itemList.add(item);

	}

	/*
	 * this assumes that the subtotal and freight / tax amount fields have all been
	 * properly updated
	 */
	public void recalculate() {

		// Subtotal and breakdown are rebuilt from scratch from the described items; freight and
		// tax keep whatever values were last set.
		this.subtotalAmount = 0;
		this.costCodeBreakdown = new ConcurrentHashMap<>();

		List<PurchaseOrderItem> itemList = getValidItems();
		// gather the cost code breakdown without the freight and tax
		for (PurchaseOrderItem item : itemList) {
			String costCode = item.getCostCode();
			if (EndeavourStrings.isNotEmpty(costCode)) {
				double bdAmount;
				if(costCodeBreakdown.containsKey(costCode)) {
					bdAmount = (double) Objects.requireNonNull(costCodeBreakdown.get(costCode));
				} else {
					bdAmount = 0;
				}
				// Each running sum is passed through getCurrency as it is updated, not only at the
				// end.
				costCodeBreakdown.put(costCode, EndeavourUtil.getCurrency(item.getAmount() + bdAmount).doubleValue());
			}
			this.subtotalAmount += item.getAmount();
		}
		double freightPlusTax = this.freightAmount + this.taxAmount;
		if (!costCodeBreakdown.isEmpty() && freightPlusTax > 0) {
		    Map<String, Double> costCodeBDPlusFAT = new HashMap<>();
		    /*
		    Iterate through the cost code breakdown, calculating the amount plus the proportional freight and tax:
		          cost_BD + freight_and_taxes * (cost_BD / subtotal)
		    */
		    for(Map.Entry<String, Double> entry : costCodeBreakdown.entrySet()) {
		    	double amount = entry.getValue();
		    	double percent = amount / this.subtotalAmount;
		    	double proRateAmount = amount + (percent * freightPlusTax);
		    	costCodeBDPlusFAT.put(entry.getKey(), EndeavourUtil.getCurrency(proRateAmount).doubleValue());
		    }
		    // check for rounding errors; CostCodeBDF+T should equal subtotal + f&t
		    double roundingAdj = EndeavourUtil.getCurrency((
		    		this.subtotalAmount + freightPlusTax) - costCodeBDPlusFAT.values().stream()
		    				.mapToDouble(Double::doubleValue)
		    				.sum())
		    			.doubleValue();
		    	if(EndeavourUtil.isNotZero(roundingAdj)) {
		    		// put it on the first item
		    		String firstCostCode = costCodeBDPlusFAT.keySet().stream().findFirst().get();
		    		if(firstCostCode != null) {
		    			double newAmount = Objects.requireNonNull(costCodeBDPlusFAT.get(firstCostCode)) + roundingAdj;
		    			costCodeBDPlusFAT.put(firstCostCode, newAmount);
		    		}
		    	}
		    setCostCodeBreakdown(costCodeBDPlusFAT);
		} 

		// Total
		this.totalAmount = this.subtotalAmount + this.freightAmount + this.taxAmount;

	}

	// Property Access
	public int getLineItemCount() {
		return this.itemList.size();
	}

	public String getDescription(int pos) {
		return this.itemList.get(pos).getDescription();
	}

	public int getQty(int pos) {
		return this.itemList.get(pos).getQty();
	}

	public double getUnitPrice(int pos) {
		return this.itemList.get(pos).getUnitPrice();
	}

	public double getAmount(int pos) {
		return this.itemList.get(pos).getAmount();
	}

	public String getCostCode(int pos) {
		return this.itemList.get(pos).getCostCode();
	}

	public double getFreightAmount() {
		return freightAmount;
	}

	public void setFreightAmount(double freightAmount) {
		this.freightAmount = freightAmount;
		// The total stays in step with freight, but the breakdown does not change until
		// recalculate runs.
		this.totalAmount = this.subtotalAmount + this.freightAmount + this.taxAmount;
	}

	public double getTaxAmount() {
		return taxAmount;
	}

	public void setTaxAmount(double taxAmount) {
		this.taxAmount = taxAmount;
		// As with freight, the cost code breakdown keeps its old pro-rating until the next
		// recalculate.
		this.totalAmount = this.subtotalAmount + this.freightAmount + this.taxAmount;
	}

	public double getSubtotalAmount() {
		return subtotalAmount;
	}

	public double getTotalAmount() {
		return totalAmount;
	}

	public List<PurchaseOrderItem> getItemList() {
		// Returns the held list itself, including rows without a description.
		return this.itemList;
	}

	public Map<String, Double> getCostCodeBreakdown() {
		return this.costCodeBreakdown;
	}

	public boolean isMoreItemsAllowed() {
		return this.itemList.size() < this.maxItems;
	}

	public List<BreakdownItem> getBreakdown() {
		// Produces one BreakdownItem per map entry, in the map's iteration order.
		return costCodeBreakdown.keySet().stream().map(k -> new BreakdownItem(k, costCodeBreakdown.get(k))).collect(Collectors.toList());
		}
	
	public int getMaxItems() {
		return maxItems;
	}

	public void setMaxItems(int maxItems) {
		// Lowering the limit does not trim existing items; it only affects later reads, clears and
		// additions.
		this.maxItems = maxItems;
	}

	public String getUnid() {
		return unid;
	}

	public void setUnid(String unid) {
		this.unid = unid;
	}

	public void setSubtotalAmount(double subtotalAmount) {
		// Unlike the freight and tax setters, this does not update the total.
		this.subtotalAmount = subtotalAmount;
	}

	public void setTotalAmount(double totalAmount) {
		// Overwrites the total directly; the next recalculate or freight or tax change replaces
		// it.
		this.totalAmount = totalAmount;
	}

	public void setItemList(List<PurchaseOrderItem> itemList) {
		this.itemList = itemList;
	}

	public void setCostCodeBreakdown(Map<String, Double> costCodeBreakdown) {
		this.costCodeBreakdown = costCodeBreakdown;
	}
	/*
	 * filter out items without a description
	 */
	private List<PurchaseOrderItem> getValidItems(){
		// Returns a new list, but the item objects are shared with itemList, so changes made to
		// them, such as the cost code fill-in, also affect the held items.
		return itemList.stream()
				.filter(i -> EndeavourStrings.isNotEmpty(i.getDescription()))
				.collect(Collectors.toList());
	}
	
}
