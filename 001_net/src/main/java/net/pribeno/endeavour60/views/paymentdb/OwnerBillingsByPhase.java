/*
 * Describes one export view of the payment database as a typed Java class. The @BackingDominoView
 * annotation names the PAYMENT database key, the "(OwnerBillingByPhase-Export)" view and sets
 * subcategories. OwnerBillingByPhaseEntry is bound as BaseDominoView's row type. The entry is a
 * plain bean of getters and setters with no logic of its own, so nothing in this file fills,
 * checks or relates its values.
 */
package net.pribeno.endeavour60.views.paymentdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey=DbKey.PAYMENT, viewName="(OwnerBillingByPhase-Export)", subcategories=true)
public class OwnerBillingsByPhase extends BaseDominoView<OwnerBillingsByPhase.OwnerBillingByPhaseEntry> {

	/**
	 * Fixed Java serialization version id. Changing the class while keeping 1L still lets older
	 * serialized instances be read, as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The category string is handed unchanged to the BaseDominoView constructor, which decides how
	 * it is used.
	 */
	public OwnerBillingsByPhase(String category) {
		super(category);
	}
	
	public static class OwnerBillingByPhaseEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;
		private String phase;
		private Date billingDate;
		private String description;
		/**
		 * The amounts are boxed Doubles, so any of them may be null. Unboxing a null into a
		 * double, for example in a sum, throws a NullPointerException.
		 */
		private Double billingAmount;
		private Double retainedAmount;
		private Double requestAmount;
		private Double paidAmount;
		private Double balanceAmount;
		
		public String getPhase() {
			return phase;
		}
		
		public Date getBillingDate() {
			return billingDate;
		}
		
		public String getDescription() {
			return description;
		}
		
		public Double getBillingAmount() {
			return billingAmount;
		}
		
		public Double getRetainedAmount() {
			return retainedAmount;
		}
		
		public Double getRequestAmount() {
			return requestAmount;
		}
		
		public Double getPaidAmount() {
			return paidAmount;
		}
		
		public Double getBalanceAmount() {
			return balanceAmount;
		}
		
		public void setPhase(String phase) {
			this.phase = phase;
		}
		
		public void setBillingDate(Date billingDate) {
			this.billingDate = billingDate;
		}
		
		public void setDescription(String description) {
			this.description = description;
		}
		
		public void setBillingAmount(Double billingAmount) {
			this.billingAmount = billingAmount;
		}
		
		public void setRetainedAmount(Double retainedAmount) {
			this.retainedAmount = retainedAmount;
		}
		
		public void setRequestAmount(Double requestAmount) {
			this.requestAmount = requestAmount;
		}
		
		public void setPaidAmount(Double paidAmount) {
			this.paidAmount = paidAmount;
		}
		
		public void setBalanceAmount(Double balanceAmount) {
			this.balanceAmount = balanceAmount;
		}
	}
	
}
