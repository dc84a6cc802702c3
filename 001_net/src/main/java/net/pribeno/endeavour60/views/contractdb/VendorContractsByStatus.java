/*
 * Maps rows of a contract database view, with subcategories switched on in the annotation, to
 * VendorContractByStatusEntry objects. These hold status, contract number, vendor, approval and
 * signing statuses and an amount. BaseDominoView does the view work; this class fixes the row type
 * and passes a category through its constructor.
 */
package net.pribeno.endeavour60.views.contractdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * View for VendorContracts categorized by status
 *  
 */
@BackingDominoView(
		dbKey = DbKey.CONTRACT,
		viewName = "(VendorContractsByStatus-Export)",
		subcategories = true)
public class VendorContractsByStatus extends BaseDominoView<VendorContractsByStatus.VendorContractByStatusEntry> {
	private static final long serialVersionUID = 1L;
	
	public static class VendorContractByStatusEntry extends AbstractDataViewEntry {
	    private static final long serialVersionUID = 1L;

	    /**
	     * status is a plain field like the others, and nothing here checks it against the category
	     * given to the constructor.
	     */
	    private String status;
		private String contractNo;
		private String vendor;
		private Boolean attached;
		private String approvalStatus;
		private String sovStatus;
		private Integer uploadFlag;
		private String signStatus;
		/**
		 * A single Double amount, unlike the several amount columns of VendorContractsByVendor; it
		 * is null when never set.
		 */
		private Double amount;
		
		public String getStatus() {
			return status;
		}
		public String getContractNo() {
			return contractNo;
		}
		public String getVendor() {
			return vendor;
		}
		public Boolean getAttached() {
			return attached;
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
		public void setStatus(String status) {
			this.status = status;
		}
		public void setContractNo(String contractNo) {
			this.contractNo = contractNo;
		}
		public void setVendor(String vendor) {
			this.vendor = vendor;
		}
		public void setAttached(Boolean attached) {
			this.attached = attached;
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

	/**
	 * The category goes to BaseDominoView unchanged, with no check for null or empty values.
	 */
	public VendorContractsByStatus(String category) {
		super(category);
	}
}
