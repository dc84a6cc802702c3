/*
 * Binds the (Transactions-Export) view of the EXTRANS database to TransactionEntry beans, and the
 * constructor passes a project number to BaseDominoView. TransactionEntry links one transaction
 * item to other documents through document-id strings and carries one derived flag,
 * transmittalItem. @FieldDataSource ties that flag to calcTransmittalItem, which reads
 * transItemType. The calculation therefore reflects whatever type is set when it is called, and
 * gives false when none is set.
 */
package net.pribeno.endeavour60.views.expeddb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.annotations.FieldDataSource;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * Unlike SubmittalsAtApprover and TransItems, sets no subcategories attribute, so the annotation's
 * default applies.
 */
@BackingDominoView(dbKey = DbKey.EXTRANS, viewName = "(Transactions-Export)")
public class Transactions extends
		BaseDominoView<Transactions.TransactionEntry> {
	
	
	static public class TransactionEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;
		
		/**
		 * Integer, so a missing sequence number is null rather than 0.
		 */
		private Integer transItemSeqNo;
		private String expItemDesc;
		private String reqItemDesc;
		/**
		 * The document-id strings are stored as given; nothing in this class checks that they are
		 * set or well formed.
		 */
		private String expItemDocID;
		private String reqItemDocID;
		private String transmittalDocID;
		private String docID;
		private String transItemType;
		private Date transItemSentDate;
		private String transmitTo;
		private String transRefNo;
		private String transItemAnnotation;
		private Boolean attachments;
		private String attachmentFiles;
		private String transmitItemNo;
		private String revisionNo;
		
		/**
		 * The annotation names the method only by a string, so renaming calcTransmittalItem
		 * without changing dataMethod breaks the link with no compile error.
		 */
		@FieldDataSource(dataMethod="calcTransmittalItem")
		private Boolean transmittalItem;
		
		/**
		 * Returns true only for an exact, case-sensitive type of Transmitted, Review or Approval.
		 * For example, Review gives true, while review, Submitted, an empty string or null give
		 * false. The boolean result is boxed, so it is never null.
		 */
		public Boolean calcTransmittalItem() {
			return EndeavourStrings.isNotEmpty(transItemType) && ("Transmitted".equals(transItemType) 
					|| "Review".equals(transItemType) || "Approval".equals(transItemType));
		}
		public Integer getTransItemSeqNo() {
			return transItemSeqNo;
		}
		public String getExpItemDesc() {
			return expItemDesc;
		}
		public String getReqItemDesc() {
			return reqItemDesc;
		}
		public String getExpItemDocID() {
			return expItemDocID;
		}
		public String getReqItemDocID() {
			return reqItemDocID;
		}
		public String getTransmittalDocID() {
			return transmittalDocID;
		}
		public String getDocID() {
			return docID;
		}
		public String getTransItemType() {
			return transItemType;
		}
		public Date getTransItemSentDate() {
			return transItemSentDate;
		}
		public String getTransmitTo() {
			return transmitTo;
		}
		public String getTransRefNo() {
			return transRefNo;
		}
		public String getTransItemAnnotation() {
			return transItemAnnotation;
		}
		public Boolean getAttachments() {
			return attachments;
		}
		public String getAttachmentFiles() {
			return attachmentFiles;
		}
		public String getTransmitItemNo() {
			return transmitItemNo;
		}
		public String getRevisionNo() {
			return revisionNo;
		}
		/**
		 * Returns the stored field, which stays null until something sets it; it does not call
		 * calcTransmittalItem.
		 */
		public Boolean getTransmittalItem() {
			return transmittalItem;
		}
		public void setTransItemSeqNo(Integer transItemSeqNo) {
			this.transItemSeqNo = transItemSeqNo;
		}
		public void setExpItemDesc(String expItemDesc) {
			this.expItemDesc = expItemDesc;
		}
		public void setReqItemDesc(String reqItemDesc) {
			this.reqItemDesc = reqItemDesc;
		}
		public void setExpItemDocID(String expItemDocID) {
			this.expItemDocID = expItemDocID;
		}
		public void setReqItemDocID(String reqItemDocID) {
			this.reqItemDocID = reqItemDocID;
		}
		public void setTransmittalDocID(String transmittalDocID) {
			this.transmittalDocID = transmittalDocID;
		}
		public void setDocID(String docID) {
			this.docID = docID;
		}
		public void setTransItemType(String transItemType) {
			this.transItemType = transItemType;
		}
		public void setTransItemSentDate(Date transItemSentDate) {
			this.transItemSentDate = transItemSentDate;
		}
		public void setTransmitTo(String transmitTo) {
			this.transmitTo = transmitTo;
		}
		public void setTransRefNo(String transRefNo) {
			this.transRefNo = transRefNo;
		}
		public void setTransItemAnnotation(String transItemAnnotation) {
			this.transItemAnnotation = transItemAnnotation;
		}
		public void setAttachments(Boolean attachments) {
			this.attachments = attachments;
		}
		public void setAttachmentFiles(String attachmentFiles) {
			this.attachmentFiles = attachmentFiles;
		}
		public void setTransmitItemNo(String transmitItemNo) {
			this.transmitItemNo = transmitItemNo;
		}
		public void setRevisionNo(String revisionNo) {
			this.revisionNo = revisionNo;
		}
		public void setTransmittalItem(Boolean transmittalItem) {
			this.transmittalItem = transmittalItem;
		}
	}

	private static final long serialVersionUID = 1L;
	
	
	/**
	 * The project number is passed unchanged to BaseDominoView, which decides how it narrows the
	 * rows.
	 */
	public Transactions(String projectNo) {
		super(projectNo);
	}
	

}
