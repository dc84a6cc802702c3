/*
 * Represents PCO quote item rows in the contract database as typed entries. The outer view is
 * bound by annotation to its export view and built for one category. The entry only stores the
 * item values it is given.
 */
package net.pribeno.endeavour60.views.contractdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * View of PCO Quote items
 * 
 */
@BackingDominoView(dbKey = DbKey.CONTRACT, viewName = "(PcoQuoteItem-Export)")
public class PcoQuoteItems extends BaseDominoView<PcoQuoteItems.PcoQuoteItemEntry> {

	private static final long serialVersionUID = 1L;

	/**
	 * The category goes straight to the base view constructor without any checks.
	 */
	public PcoQuoteItems(String category) {
		super(category);
	}
	
	/**
	 * PCO Quote View Entries
	 */
	public static class PcoQuoteItemEntry extends AbstractDataViewEntry {
		/**
		 * Every field is a wrapper or a String, so every getter can return null.
		 */
		private static final long serialVersionUID = 1L;
		
		private String itemNo;
		private String description;
		private Double percent; 
		/**
		 * qty is a Double here, so fractional quantities such as 2.5 fit. The qty in UnitPrices is
		 * an Integer and cannot hold them.
		 */
		private Double qty;
		private String um;
		private Double unitPrice;
		private String rateType;
		/**
		 * amount is stored independently. It is not computed here from qty times unitPrice or
		 * adjusted by percent, so a setter on one of those leaves amount unchanged.
		 */
		private Double amount;
		
		
		public String getItemNo() {
			return itemNo;
		}
		public String getDescription() {
			return description;
		}
		public Double getPercent() {
			return percent;
		}
		public Double getQty() {
			return qty;
		}
		public String getUm() {
			return um;
		}
		public Double getUnitPrice() {
			return unitPrice;
		}
		public String getRateType() {
			return rateType;
		}
		public Double getAmount() {
			return amount;
		}
		public void setItemNo(String itemNo) {
			this.itemNo = itemNo;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		public void setPercent(Double percent) {
			this.percent = percent;
		}
		public void setQty(Double qty) {
			this.qty = qty;
		}
		public void setUm(String um) {
			this.um = um;
		}
		public void setUnitPrice(Double unitPrice) {
			this.unitPrice = unitPrice;
		}
		public void setRateType(String rateType) {
			this.rateType = rateType;
		}
		public void setAmount(Double amount) {
			this.amount = amount;
		}
		
	}
}
