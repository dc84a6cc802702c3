/*
 * Typed wrapper for the payment database's "(InvoiceDetail-Export)" view. Its rows are
 * PaymentInvoiceItemEntry beans that hold one line item each: a description, quantity, unit price,
 * extended amount and cost code. Unlike the by-phase and by-vendor views, its annotation does not
 * set subcategories.
 */
package net.pribeno.endeavour60.views.paymentdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey=DbKey.PAYMENT, viewName="(InvoiceDetail-Export)")
public class PaymentInvoiceItems extends BaseDominoView<PaymentInvoiceItems.PaymentInvoiceItemEntry> {

	private static final long serialVersionUID = 1L;
	
	public PaymentInvoiceItems(String category) {
		super(category);
	}
	
	public static class PaymentInvoiceItemEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;
		private String itemDesc;
		/**
		 * Each value is stored as set, and the class computes nothing. With qty 3 and unitPrice
		 * 2.5, getExtended still returns whatever was passed to setExtended, not 7.5. Any of the
		 * values may be null.
		 */
		private Double qty;
		private Double unitPrice;
		private Double extended;
		private String costCode;
		
		public String getItemDesc() {
			return itemDesc;
		}
		
		public Double getQty() {
			return qty;
		}
		
		public Double getUnitPrice() {
			return unitPrice;
		}
		
		public Double getExtended() {
			return extended;
		}
		
		public String getCostCode() {
			return costCode;
		}
		
		public void setItemDesc(String itemDesc) {
			this.itemDesc = itemDesc;
		}
		
		public void setQty(Double qty) {
			this.qty = qty;
		}
		
		public void setUnitPrice(Double unitPrice) {
			this.unitPrice = unitPrice;
		}
		
		public void setExtended(Double extended) {
			this.extended = extended;
		}
		
		public void setCostCode(String costCode) {
			this.costCode = costCode;
		}
		
	}
	
}
