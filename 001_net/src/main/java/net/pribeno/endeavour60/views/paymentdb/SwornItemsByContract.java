/*
 * Typed wrapper for the payment database's "(SwornItemByContractDocId)" view. Unlike the other
 * views here, its name lacks the "-Export" suffix. Each row is a SwornItemEntry bean holding
 * waiver status and comments, supplier contact data, a period date, contract and waiver amounts,
 * an attachments flag and a document id. The bean has no logic, and the view class only forwards
 * its category to BaseDominoView.
 */
package net.pribeno.endeavour60.views.paymentdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey=DbKey.PAYMENT, viewName="(SwornItemByContractDocId)")
public class SwornItemsByContract extends BaseDominoView<SwornItemsByContract.SwornItemEntry> {

	private static final long serialVersionUID = 1L;
	
	/**
	 * A different type from SwornItems.SwornItemEntry even though the simple names match, with its
	 * own field set. Importing both needs qualification to avoid a clash.
	 */
	public static class SwornItemEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;
		
		private String payAppNo;
		private String waiverStatus;
		/**
		 * A boxed flag that is null until set. Test it with Boolean.TRUE.equals rather than
		 * unboxing.
		 */
		private Boolean waiverProblem;
		private String waiverComment;
		private String supplierName;
		private String supplierContact;
		private String supplierEmail;
		private Date periodDate;
		/**
		 * contractAmount, waiverAmount and waiverBalance are stored independently. The class does
		 * not check that the balance equals contract minus waiver.
		 */
		private Double contractAmount;
		private Double waiverAmount;
		private Double waiverBalance;
		private Boolean attachments;
		/**
		 * Stored as an unchecked string; nothing here verifies that it names an existing document.
		 */
		private String docId;
		
		public String getPayAppNo() {
			return payAppNo;
		}
		
		public String getWaiverStatus() {
			return waiverStatus;
		}
		
		public Boolean getWaiverProblem() {
			return waiverProblem;
		}
		
		public String getWaiverComment() {
			return waiverComment;
		}
		
		public String getSupplierName() {
			return supplierName;
		}
		
		public String getSupplierContact() {
			return supplierContact;
		}
		
		public String getSupplierEmail() {
			return supplierEmail;
		}
		
		public Date getPeriodDate() {
			return periodDate;
		}
		
		public Double getContractAmount() {
			return contractAmount;
		}
		
		public Double getWaiverAmount() {
			return waiverAmount;
		}
		
		public Double getWaiverBalance() {
			return waiverBalance;
		}
		
		public Boolean getAttachments() {
			return attachments;
		}
		
		public String getDocId() {
			return docId;
		}
		
		public void setPayAppNo(String payAppNo) {
			this.payAppNo = payAppNo;
		}
		
		public void setWaiverStatus(String waiverStatus) {
			this.waiverStatus = waiverStatus;
		}
		
		public void setWaiverProblem(Boolean waiverProblem) {
			this.waiverProblem = waiverProblem;
		}
		
		public void setWaiverComment(String waiverComment) {
			this.waiverComment = waiverComment;
		}
		
		public void setSupplierName(String supplierName) {
			this.supplierName = supplierName;
		}
		
		public void setSupplierContact(String supplierContact) {
			this.supplierContact = supplierContact;
		}
		
		public void setSupplierEmail(String supplierEmail) {
			this.supplierEmail = supplierEmail;
		}
		
		public void setPeriodDate(Date periodDate) {
			this.periodDate = periodDate;
		}
		
		public void setContractAmount(Double contractAmount) {
			this.contractAmount = contractAmount;
		}
		
		public void setWaiverAmount(Double waiverAmount) {
			this.waiverAmount = waiverAmount;
		}
		
		public void setWaiverBalance(Double waiverBalance) {
			this.waiverBalance = waiverBalance;
		}
		
		public void setAttachments(Boolean attachments) {
			this.attachments = attachments;
		}
		
		public void setDocId(String docId) {
			this.docId = docId;
		}
	}
	
	/**
	 * Hands the category to BaseDominoView unchanged. This class performs no validation of its
	 * own.
	 */
	public SwornItemsByContract(String category) {
		super(category);
	}
	
}
