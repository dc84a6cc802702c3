/*
 * Represents unit price rows from the contract database. The view, with subcategories on, forwards
 * a category to the base view. The entry holds vendor, PCC number, quantity and price values as
 * nullable fields with plain accessors.
 */
package net.pribeno.endeavour60.views.contractdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * This annotation names the backing view and CONTRACT key, and enables subcategories.
 */
@BackingDominoView(dbKey = DbKey.CONTRACT, viewName = "(UnitPrices-Export)", subcategories = true)
public class UnitPrices extends BaseDominoView<UnitPrices.UnitPriceEntry> {
	private static final long serialVersionUID = 1L;

	/**
	 * The category reaches the base view constructor unchanged.
	 */
	public UnitPrices(String category) {
		super(category);
	}

	/**
	 * All fields are wrappers or Strings, so every getter may return null.
	 */
	public static class UnitPriceEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;
		
		private String vendor;
		private String pccNo;
		private String description;
		private Double percent;
		/**
		 * qty is an Integer here, while PcoQuoteItems stores qty as a Double. A fractional
		 * quantity such as 2.5 cannot be held in this entry.
		 */
		private Integer qty;
		private String um;
		private Double unitPrice;
		private String rateType;
		/**
		 * amount is stored as given. It is not derived from qty, unitPrice or percent, so updating
		 * those leaves it unchanged.
		 */
		private Double amount;
		public String getVendor() {
			return vendor;
		}
		public String getPccNo() {
			return pccNo;
		}
		public String getDescription() {
			return description;
		}
		public Double getPercent() {
			return percent;
		}
		public Integer getQty() {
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
		public void setVendor(String vendor) {
			this.vendor = vendor;
		}
		public void setPccNo(String pccNo) {
			this.pccNo = pccNo;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		public void setPercent(Double percent) {
			this.percent = percent;
		}
		public void setQty(Integer qty) {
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
