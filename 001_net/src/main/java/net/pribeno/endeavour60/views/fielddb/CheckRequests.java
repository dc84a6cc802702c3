/*
 * Maps rows of the (CheckRequests-Export) view in the FIELD database onto CheckRequestEntry beans
 * for one category, which callers pass as a project number. Unlike the by-vendor variant, it
 * leaves category handling at whatever the base view sets. The entry is a plain holder that stores
 * and returns each value unchanged.
 */
package net.pribeno.endeavour60.views.fielddb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(
		dbKey = DbKey.FIELD,
		viewName = "(CheckRequests-Export)")
public class CheckRequests extends BaseDominoView<CheckRequests.CheckRequestEntry> {
	private static final long serialVersionUID = 1L;

	public static class CheckRequestEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;

		private String vendor;
		private String orderNo;
		private Date crDate;
		private Boolean attachments;
		/**
		 * Boxed flags such as creditCard and attachments keep null apart from false, and unboxing
		 * a null throws NullPointerException.
		 */
		private Boolean creditCard;
		/**
		 * Amounts are Double, so sums can pick up binary rounding error: 0.1 + 0.2 gives
		 * 0.30000000000000004.
		 */
		private Double amount;
		private String status;
		/**
		 * Kept as a string, so approval levels compare as text, not as numbers.
		 */
		private String approveLevel;
		private String responsible;
		private String invoiceStatus;

		public String getVendor() {
			return vendor;
		}

		public String getOrderNo() {
			return orderNo;
		}

		public Date getCrDate() {
			return crDate;
		}

		public Boolean getAttachments() {
			return attachments;
		}

		public Boolean getCreditCard() {
			return creditCard;
		}

		public Double getAmount() {
			return amount;
		}

		public String getStatus() {
			return status;
		}

		public String getApproveLevel() {
			return approveLevel;
		}

		public String getResponsible() {
			return responsible;
		}

		public String getInvoiceStatus() {
			return invoiceStatus;
		}

		public void setVendor(String vendor) {
			this.vendor = vendor;
		}
		public void setOrderNo(String orderNo) {
			this.orderNo = orderNo;
		}
		public void setCrDate(Date crDate) {
			this.crDate = crDate;
		}
		public void setAttachments(Boolean attachments) {
			this.attachments = attachments;
		}
		public void setCreditCard(Boolean creditCard) {
			this.creditCard = creditCard;
		}
		public void setAmount(Double amount) {
			this.amount = amount;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public void setApproveLevel(String approveLevel) {
			this.approveLevel = approveLevel;
		}
		public void setResponsible(String responsible) {
			this.responsible = responsible;
		}
		public void setInvoiceStatus(String invoiceStatus) {
			this.invoiceStatus = invoiceStatus;
		}
	}

	/**
	 * The project number becomes the base view's category.
	 */
	public CheckRequests(String projectNo) { super(projectNo); }
}
