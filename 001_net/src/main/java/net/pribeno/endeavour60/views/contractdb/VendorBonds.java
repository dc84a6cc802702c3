/*
 * Holds the rows of the contract database view named in the class annotation as VendorBondEntry
 * objects. BaseDominoView does the view handling; this class only fixes the row type and passes on
 * a category. Each entry is a plain bean: every field is a boxed type or String with one getter
 * and one setter and no checks, so any field may be null and callers must test it before unboxing.
 */
package net.pribeno.endeavour60.views.contractdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.CONTRACT, viewName = "(VendorBonds-Export)")
public class VendorBonds extends BaseDominoView<VendorBonds.VendorBondEntry> {
	private static final long serialVersionUID = 1L;

	/**
	 * Passes category to BaseDominoView unchanged; nothing here checks it, so a null or empty
	 * value reaches the base as given.
	 */
	public VendorBonds(String category) {
		super(category);
	}
	
	public static class VendorBondEntry extends AbstractDataViewEntry {
	    private static final long serialVersionUID = 1L;

		private String contract;
		private Boolean attached;
		private String workType;
		private Date approvedOn;
		private String approvalStatus;
		private String sovStatus;
		/**
		 * Integer rather than int, so a flag that was never set reads back as null, and unboxing
		 * that into an int throws a NullPointerException.
		 */
		private Integer uploadFlag;
		private String signStatus;
		private Double amount;
		
		public String getContract() {
			return contract;
		}
		public Boolean getAttached() {
			return attached;
		}
		public String getWorkType() {
			return workType;
		}
		public Date getApprovedOn() {
			return approvedOn;
		}
		public String getApprovalStatus() {
			return approvalStatus;
		}
		public String getSovStatus() {
			return sovStatus;
		}
		public Integer getUploadFlag() {
			return uploadFlag;
		}
		public String getSignStatus() {
			return signStatus;
		}
		public Double getAmount() {
			return amount;
		}
		
		public void setContract(String contract) {
			this.contract = contract;
		}
		public void setAttached(Boolean attached) {
			this.attached = attached;
		}
		public void setWorkType(String workType) {
			this.workType = workType;
		}
		public void setApprovedOn(Date approvedOn) {
			this.approvedOn = approvedOn;
		}
		public void setApprovalStatus(String approvalStatus) {
			this.approvalStatus = approvalStatus;
		}
		public void setSovStatus(String sovStatus) {
			this.sovStatus = sovStatus;
		}
		public void setUploadFlag(Integer uploadFlag) {
			this.uploadFlag = uploadFlag;
		}
		public void setSignStatus(String signStatus) {
			this.signStatus = signStatus;
		}
		public void setAmount(Double amount) {
			this.amount = amount;
		} 
	}
}
