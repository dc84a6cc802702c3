/*
 * Exposes the EXPED closeout export view as CloseoutItemEntry rows, selected by the category
 * string given to the constructor. The entry is a plain holder of strings and dates, with a public
 * no-argument constructor and a getter and setter for each field. Unlike the entry in
 * CloseoutBookItems, none of its fields carries a FieldDataSource annotation.
 */
package net.pribeno.endeavour60.views.expeddb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * Display class for the Closeouts view (SubcategoriesOnlyView)
 * 
 */
@BackingDominoView( dbKey=DbKey.EXPED, viewName="(Closeouts-Export)", subcategories = true )
public class CloseoutItems extends BaseDominoView<CloseoutItems.CloseoutItemEntry>{

	private static final long serialVersionUID = 1L;

	public CloseoutItems(String category) {
		super(category);
	}

	/**
	 * This nested class has the same simple name as the one in CloseoutBookItems, but the two are
	 * distinct types, so code must refer to them through their outer class.
	 */
	public static class CloseoutItemEntry extends AbstractDataViewEntry{

		private static final long serialVersionUID = 1L;
		
		/**
		 * Text columns of a closeout row. Nothing here sets a default, so each one stays null
		 * until its setter assigns it.
		 */
		private String area;
		private String division;
		private String expItemDesc;
		private String coverOption;
		private String disposition;
		private String reqItemNo;
		private String description;
		private String refNo;
		private String statusApproval;
		
		/**
		 * transactionAction and status are separate fields with separate accessors, and neither is
		 * derived from the other.
		 */
		private String transactionAction;
		
		private String status;
		/**
		 * These dates are mutable java.util.Date objects, and the getters return and the setters
		 * store the same object. A caller that changes a returned date therefore changes this
		 * entry.
		 */
		private Date 	receiveDate;
		private Date 	submitDate;
		private Date 	approvalDate;
		private String source;
		private String comments;
		
		/**
		 * This explicit no-argument constructor leaves every field null.
		 */
		public CloseoutItemEntry() {}

		public String getArea() {
			return area;
		}
		public String getDivision() {
			return division;
		}
		public String getExpItemDesc() {
			return expItemDesc;
		}
		public String getCoverOption() {
			return coverOption;
		}
		public String getDisposition() {
			return disposition;
		}
		public String getReqItemNo() {
			return reqItemNo;
		}
		public String getDescription() {
			return description;
		}
		public String getRefNo() {
			return refNo;
		}
		public String getStatusApproval() {
			return statusApproval;
		}
		public String getTransactionAction() {
			return transactionAction;
		}
		public String getStatus() {
			return status;
		}
		public Date getReceiveDate() {
			return receiveDate;
		}
		public Date getSubmitDate() {
			return submitDate;
		}
		public Date getApprovalDate() {
			return approvalDate;
		}
		public String getSource() {
			return source;
		}
		public String getComments() {
			return comments;
		}
		public void setArea(String area) {
			this.area = area;
		}
		public void setDivision(String division) {
			this.division = division;
		}
		public void setExpItemDesc(String expItemDesc) {
			this.expItemDesc = expItemDesc;
		}
		public void setCoverOption(String coverOption) {
			this.coverOption = coverOption;
		}
		public void setDisposition(String disposition) {
			this.disposition = disposition;
		}
		public void setReqItemNo(String reqItemNo) {
			this.reqItemNo = reqItemNo;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		public void setRefNo(String refNo) {
			this.refNo = refNo;
		}
		public void setStatusApproval(String statusApproval) {
			this.statusApproval = statusApproval;
		}
		public void setTransactionAction(String transactionAction) {
			this.transactionAction = transactionAction;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public void setReceiveDate(Date receiveDate) {
			this.receiveDate = receiveDate;
		}
		public void setSubmitDate(Date submitDate) {
			this.submitDate = submitDate;
		}
		public void setApprovalDate(Date approvalDate) {
			this.approvalDate = approvalDate;
		}
		public void setSource(String source) {
			this.source = source;
		}
		public void setComments(String comments) {
			this.comments = comments;
		}
		
		
	}
}
