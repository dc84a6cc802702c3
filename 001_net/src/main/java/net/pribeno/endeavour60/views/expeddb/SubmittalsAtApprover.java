/*
 * Maps the rows of the (SubmittalsAtApprover-Export) view in the EXPED database to SubmittalEntry
 * objects, one per row. The outer class supplies only the view binding and a one-string
 * constructor. All reading is left to BaseDominoView, which is typed with SubmittalEntry so it
 * knows which class to fill. SubmittalEntry is a plain bean of nullable fields, each with a getter
 * and a setter and no logic or validation between them.
 */
package net.pribeno.endeavour60.views.expeddb;

import java.time.LocalDate;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.annotations.ParentView;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * Binds the class to its view through annotation values only; nothing in this file reads them
 * itself.
 */
@BackingDominoView(dbKey = DbKey.EXPED, viewName = "(SubmittalsAtApprover-Export)", subcategories = true)
public class SubmittalsAtApprover extends BaseDominoView<SubmittalsAtApprover.SubmittalEntry> {
	
	@ParentView(name = "(SubmittalsAtApprover-Export)")
	public static class SubmittalEntry extends AbstractDataViewEntry {
		/**
		 * Fixed at 1: if fields are added or removed without changing it, older serialized entries
		 * are still read as compatible, with new fields left null and removed ones dropped.
		 */
		private static final long serialVersionUID = 1L;
		
		private String approverName;
		/**
		 * Kept as a String, unlike reqItemSubmitDate, so its text passes through without being
		 * parsed into a date type.
		 */
		private String atApproverTime;
		private String division;
		/**
		 * Integer rather than int, so a row without a value holds null; unboxing it into an int
		 * throws NullPointerException.
		 */
		private Integer reqItemSubmitDays;
		private String sectionNo;
		private String referenceRev;
		/**
		 * The Boolean fields can also be null, so a test such as if (getCriticalItem()) throws
		 * NullPointerException on a row where the flag is unset.
		 */
		private Boolean attachments;
		private String fullDescription;
		private String statusShort;
		private Boolean impactLeadTime;
		private Boolean criticalItem;
		private String transactionAction;
		private String statusApprovalIcon;
		/**
		 * The only typed date in this entry; a LocalDate carries no time of day and no zone.
		 */
		private LocalDate reqItemSubmitDate;
		private String area;
		private String itemComments;
		
		public String getApproverName() {
			return approverName;
		}
		public String getAtApproverTime() {
			return atApproverTime;
		}
		public String getDivision() {
			return division;
		}
		public Integer getReqItemSubmitDays() {
			return reqItemSubmitDays;
		}
		public String getSectionNo() {
			return sectionNo;
		}
		public String getReferenceRev() {
			return referenceRev;
		}
		public Boolean getAttachments() {
			return attachments;
		}
		public String getFullDescription() {
			return fullDescription;
		}
		public String getStatusShort() {
			return statusShort;
		}
		public Boolean getImpactLeadTime() {
			return impactLeadTime;
		}
		public Boolean getCriticalItem() {
			return criticalItem;
		}
		public String getTransactionAction() {
			return transactionAction;
		}
		public String getStatusApprovalIcon() {
			return statusApprovalIcon;
		}
		public LocalDate getReqItemSubmitDate() {
			return reqItemSubmitDate;
		}
		public String getArea() {
			return area;
		}
		public String getItemComments() {
			return itemComments;
		}
		public void setApproverName(String approverName) {
			this.approverName = approverName;
		}
		public void setAtApproverTime(String atApproverTime) {
			this.atApproverTime = atApproverTime;
		}
		public void setDivision(String division) {
			this.division = division;
		}
		public void setReqItemSubmitDays(Integer reqItemSubmitDays) {
			this.reqItemSubmitDays = reqItemSubmitDays;
		}
		public void setSectionNo(String sectionNo) {
			this.sectionNo = sectionNo;
		}
		public void setReferenceRev(String referenceRev) {
			this.referenceRev = referenceRev;
		}
		public void setAttachments(Boolean attachments) {
			this.attachments = attachments;
		}
		public void setFullDescription(String fullDescription) {
			this.fullDescription = fullDescription;
		}
		public void setStatusShort(String statusShort) {
			this.statusShort = statusShort;
		}
		public void setImpactLeadTime(Boolean impactLeadTime) {
			this.impactLeadTime = impactLeadTime;
		}
		public void setCriticalItem(Boolean criticalItem) {
			this.criticalItem = criticalItem;
		}
		public void setTransactionAction(String transactionAction) {
			this.transactionAction = transactionAction;
		}
		public void setStatusApprovalIcon(String statusApprovalIcon) {
			this.statusApprovalIcon = statusApprovalIcon;
		}
		public void setReqItemSubmitDate(LocalDate reqItemSubmitDate) {
			this.reqItemSubmitDate = reqItemSubmitDate;
		}
		public void setArea(String area) {
			this.area = area;
		}
		public void setItemComments(String itemComments) {
			this.itemComments = itemComments;
		}
	}

	private static final long serialVersionUID = 1L;
	
	/**
	 * The category string is handed unchanged to BaseDominoView, which decides how it restricts
	 * the rows that are read.
	 */
	public SubmittalsAtApprover(final String category) {
		super(category);
	}

}
