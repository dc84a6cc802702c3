/*
 * Binds the (TransItemByTransmittal-Export) view of the EXTRANS database to TransItemEntry beans,
 * and the constructor hands a transmittal document id to BaseDominoView. TransItemEntry holds an
 * item's text columns and one sent date, with plain getters and setters and no checks.
 */
package net.pribeno.endeavour60.views.expeddb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.annotations.DateOnly;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.EXTRANS, viewName = "(TransItemByTransmittal-Export)", 
	subcategories=true)
public class TransItems extends BaseDominoView<TransItems.TransItemEntry> {
	
	
	static public class TransItemEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;
		
		private String transItemNo;
		private String refNo;
		private String section;
		private String description;
		private String materialArea;
		/**
		 * Copies is held as text, not as a number, so any value is stored as given and nothing
		 * here counts or validates it.
		 */
		private String transItemCopies;
		private String transItemType;
		private String action;
		private String transItemStatus;
		@DateOnly
		private Date transItemSentDate;
		private String comments;
		
		public String getTransItemNo() {
			return transItemNo;
		}
		public String getRefNo() {
			return refNo;
		}
		public String getSection() {
			return section;
		}
		public String getDescription() {
			return description;
		}
		public String getMaterialArea() {
			return materialArea;
		}
		public String getTransItemCopies() {
			return transItemCopies;
		}
		public String getTransItemType() {
			return transItemType;
		}
		public String getAction() {
			return action;
		}
		public String getTransItemStatus() {
			return transItemStatus;
		}
		/**
		 * Returns the stored mutable Date itself, and the setter keeps the reference it is given,
		 * so a change made through either object also changes this entry.
		 */
		public Date getTransItemSentDate() {
			return transItemSentDate;
		}
		public String getComments() {
			return comments;
		}
		public void setTransItemNo(String transItemNo) {
			this.transItemNo = transItemNo;
		}
		public void setRefNo(String refNo) {
			this.refNo = refNo;
		}
		public void setSection(String section) {
			this.section = section;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		public void setMaterialArea(String materialArea) {
			this.materialArea = materialArea;
		}
		public void setTransItemCopies(String transItemCopies) {
			this.transItemCopies = transItemCopies;
		}
		public void setTransItemType(String transItemType) {
			this.transItemType = transItemType;
		}
		public void setAction(String action) {
			this.action = action;
		}
		public void setTransItemStatus(String transItemStatus) {
			this.transItemStatus = transItemStatus;
		}
		public void setTransItemSentDate(Date transItemSentDate) {
			this.transItemSentDate = transItemSentDate;
		}
		public void setComments(String comments) {
			this.comments = comments;
		}
	}

	private static final long serialVersionUID = 1L;
	
	
	/**
	 * Unlike the project-number constructors of Transactions and Transmittals, this one takes a
	 * transmittal document id and passes it unchanged to BaseDominoView.
	 */
	public TransItems(String transmittalDocId) {
		super(transmittalDocId);
	}
	

}
