/*
 * Maps rows of a contract database view, with subcategories switched on in the annotation, to
 * VendorContractByVendorEntry objects. The constructor passes a category to BaseDominoView, which
 * does the view work. Each entry holds vendor, type and status columns plus five separate amounts
 * as plain getter/setter pairs, with no checks and no derived values.
 */
package net.pribeno.endeavour60.views.contractdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * View for VendorContracts categorized by vendor
 *  
 */
@BackingDominoView(
		dbKey = DbKey.CONTRACT,
		viewName = "(VendorContractsByVendor-Export)",
		subcategories = true)
public class VendorContractsByVendor extends BaseDominoView<VendorContractsByVendor.VendorContractByVendorEntry> {
	private static final long serialVersionUID = 1L;
	
	public static class VendorContractByVendorEntry extends AbstractDataViewEntry {
	    private static final long serialVersionUID = 1L;

	    /**
	     * A Boolean, so it has three states: true, false, and null when never set.
	     */
	    private Boolean attached;
		private String vendor;
		private String type;
		private String changes;
		private String contractName;
		private String status;
		private String sovStatus;
		private Integer uploadFlag;
		private String signStatus;
		/**
		 * Kept as given next to status, sovStatus and signStatus; none of the status fields is
		 * derived from another here.
		 */
		private String tmStatus;
		/**
		 * The five amounts are independent Doubles and no getter sums or compares them. For
		 * example, contractAmount is not recomputed from subcontractAmount plus purchaseAmount,
		 * and any of the five may be null.
		 */
		private Double contractAmount;
		private Double subcontractAmount;
		private Double purchaseAmount;
		private Double proposedAmount;
		private Double approvedAmount;
		
		public Boolean getAttached() {
			return attached;
		}
		public String getVendor() {
			return vendor;
		}
		public String getType() {
			return type;
		}
		public String getChanges() {
			return changes;
		}
		public String getContractName() {
			return contractName;
		}
		public String getStatus() {
			return status;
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
		public String getTmStatus() {
			return tmStatus;
		}
		public Double getContractAmount() {
			return contractAmount;
		}
		public Double getSubcontractAmount() {
			return subcontractAmount;
		}
		public Double getPurchaseAmount() {
			return purchaseAmount;
		}
		public Double getProposedAmount() {
			return proposedAmount;
		}
		public Double getApprovedAmount() {
			return approvedAmount;
		}
		
		public void setAttached(Boolean attached) {
			this.attached = attached;
		}
		public void setVendor(String vendor) {
			this.vendor = vendor;
		}
		public void setType(String type) {
			this.type = type;
		}
		public void setChanges(String changes) {
			this.changes = changes;
		}
		public void setContractName(String contractName) {
			this.contractName = contractName;
		}
		public void setStatus(String status) {
			this.status = status;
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
		public void setTmStatus(String tmStatus) {
			this.tmStatus = tmStatus;
		}
		public void setContractAmount(Double contractAmount) {
			this.contractAmount = contractAmount;
		}
		public void setSubcontractAmount(Double subcontractAmount) {
			this.subcontractAmount = subcontractAmount;
		}
		public void setPurchaseAmount(Double purchaseAmount) {
			this.purchaseAmount = purchaseAmount;
		}
		public void setProposedAmount(Double proposedAmount) {
			this.proposedAmount = proposedAmount;
		}
		public void setApprovedAmount(Double approvedAmount) {
			this.approvedAmount = approvedAmount;
		} 
	}

	/**
	 * The category is handed to BaseDominoView as given. Like VendorContractsByStatus, this view
	 * leaves the category-nullable setting as the base has it.
	 */
	public VendorContractsByVendor(String category) {
		super(category);
	}
}
