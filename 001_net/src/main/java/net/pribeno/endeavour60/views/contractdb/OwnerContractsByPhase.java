/*
 * Represents a view in the contract database and contains no logic of its own. The outer class
 * ties the generic base view to one backing view through its annotation. The nested entry type it
 * is parameterized with holds one set of values behind plain getters and setters. Every accessor
 * only reads or writes its own field, so nothing here is derived, checked or converted.
 */
package net.pribeno.endeavour60.views.contractdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * This annotation names the backing view, selects the CONTRACT database key and turns
 * subcategories on. The viewName string is the only place in this class that names its data
 * source, so it must match the view's name exactly.
 */
@BackingDominoView(
		dbKey=DbKey.CONTRACT, 
		viewName="(OwnerContractsByPhase-Export)", 
		subcategories=true)
public class OwnerContractsByPhase extends BaseDominoView<OwnerContractsByPhase.OwnerContractsByPhaseEntry> {

	/**
	 * The UID is fixed at 1, so Java serialization still accepts older serialized instances after
	 * fields are added. Changing a field's type can still break deserialization.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The category is passed unchanged to the base view constructor. This class adds no checks, so
	 * a null or empty category reaches the base as given.
	 */
	public OwnerContractsByPhase(String category) {
		super(category);
	}

	/**
	 * All fields use wrapper types, so any getter returns null until its setter has run. Unboxing
	 * such a result into a primitive throws NullPointerException.
	 */
	public static class OwnerContractsByPhaseEntry extends AbstractDataViewEntry { 

		private static final long serialVersionUID = 1L;

		private String type;
		private String contractNo;
		/**
		 * This is a Boolean rather than a boolean, so an unset flag reads as null, not false.
		 */
		private Boolean attachment;
		private String ownerContractName;
		private String status;
		/**
		 * Compare this Integer with equals or after a null check. Using == on two Integers
		 * compares references, which only happens to work inside the cached range of -128 to 127.
		 */
		private Integer uploadFlag;
		private String signStatus;
		/**
		 * The amount fields from here down are Doubles stored as given. None is rounded, summed or
		 * checked against another here, so approvedTotal is not computed from the other amounts.
		 */
		private Double amount;
		private Double proposedAmt;
		private Double approvedAmt;
		private Double contractAmt;
		private Double chgOrderAmt;
		private Double approvedTotal;
		private String ownerContractNo;
		private Double ownerContractAmt;

		public String getType() {
			return this.type;
		}

		public String getContractNo() {
			return this.contractNo;
		}

		public Boolean getAttachment() {
			return this.attachment;
		}

		public String getOwnerContractName() {
			return this.ownerContractName;
		}

		public String getStatus() {
			return this.status;
		}

		public Integer getUploadFlag() {
			return this.uploadFlag;
		}

		public String getSignStatus() {
			return this.signStatus;
		}

		public Double getAmount() {
			return this.amount;
		}

		public Double getProposedAmt() {
			return this.proposedAmt;
		}

		public Double getApprovedAmt() {
			return this.approvedAmt;
		}

		public Double getContractAmt() {
			return this.contractAmt;
		}

		public Double getChgOrderAmt() {
			return this.chgOrderAmt;
		}

		public Double getApprovedTotal() {
			return this.approvedTotal;
		}

		public String getOwnerContractNo() {
			return this.ownerContractNo;
		}

		public Double getOwnerContractAmt() {
			return this.ownerContractAmt;
		}

		public void setType(String type) {
			this.type = type;
		}

		public void setContractNo(String contractNo) {
			this.contractNo = contractNo;
		}

		public void setAttachment(Boolean attachment) {
			this.attachment = attachment;
		}

		public void setOwnerContractName(String ownerContractName) {
			this.ownerContractName = ownerContractName;
		}

		public void setStatus(String status) {
			this.status = status;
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

		public void setProposedAmt(Double proposedAmt) {
			this.proposedAmt = proposedAmt;
		}

		public void setApprovedAmt(Double approvedAmt) {
			this.approvedAmt = approvedAmt;
		}

		public void setContractAmt(Double contractAmt) {
			this.contractAmt = contractAmt;
		}

		public void setChgOrderAmt(Double chgOrderAmt) {
			this.chgOrderAmt = chgOrderAmt;
		}

		public void setApprovedTotal(Double approvedTotal) {
			this.approvedTotal = approvedTotal;
		}

		public void setOwnerContractNo(String ownerContractNo) {
			this.ownerContractNo = ownerContractNo;
		}

		public void setOwnerContractAmt(Double ownerContractAmt) {
			this.ownerContractAmt = ownerContractAmt;
		}

	}

}
