/*
 * Binds the contract-database view "(OwnerContract-Export)", with subcategories on, to a
 * BaseDominoView of OwnerContractEntry rows for a given category. Each row holds phase, contract
 * number, type, status and sign-status text, plus an Integer uploadFlag. It also holds six
 * amounts: amount, proposed, approved, contract, change-order and current. No code here computes
 * currentAmount from the others or checks that they agree, and every value is stored as set.
 */
package net.pribeno.endeavour60.views.contractdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.CONTRACT, viewName = "(OwnerContract-Export)", subcategories = true)
public class OwnerContracts extends BaseDominoView<OwnerContracts.OwnerContractEntry> {

	private static final long serialVersionUID = 1L;

	public OwnerContracts(final String category) {
		super(category);
	}

	public static class OwnerContractEntry extends AbstractDataViewEntry {

		private static final long serialVersionUID = 1L;

		private String phase;
		private String contractNo;
		private String type;
		private String status;

		/**
		 * uploadFlag is a boxed Integer, not a boolean. It can store any integer value or null,
		 * and nothing here restricts it to a range.
		 */
		private Integer uploadFlag;
		private String signStatus;

		/**
		 * The six amounts are independent boxed Double fields that start as null. For example, a
		 * row with contractAmount 1000.0 and changeOrderAmount 200.0 still reports whatever
		 * currentAmount was set, or null, because nothing here adds them.
		 */
		private Double amount;
		private Double proposedAmount;
		private Double approvedAmount;
		private Double contractAmount;
		private Double changeOrderAmount;
		private Double currentAmount;

		public String getPhase() {
			return phase;
		}

		public String getContractNo() {
			return contractNo;
		}

		public String getType() {
			return type;
		}

		public String getStatus() {
			return status;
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

		public Double getProposedAmount() {
			return proposedAmount;
		}

		public Double getApprovedAmount() {
			return approvedAmount;
		}

		public Double getContractAmount() {
			return contractAmount;
		}

		public Double getChangeOrderAmount() {
			return changeOrderAmount;
		}

		public Double getCurrentAmount() {
			return currentAmount;
		}

		public void setPhase(final String phase) {
			this.phase = phase;
		}

		public void setContractNo(final String contractNo) {
			this.contractNo = contractNo;
		}

		public void setType(final String type) {
			this.type = type;
		}

		public void setStatus(final String status) {
			this.status = status;
		}

		public void setUploadFlag(final Integer uploadFlag) {
			this.uploadFlag = uploadFlag;
		}

		public void setSignStatus(final String signStatus) {
			this.signStatus = signStatus;
		}

		public void setAmount(final Double amount) {
			this.amount = amount;
		}

		public void setProposedAmount(final Double proposedAmount) {
			this.proposedAmount = proposedAmount;
		}

		public void setApprovedAmount(final Double approvedAmount) {
			this.approvedAmount = approvedAmount;
		}

		public void setContractAmount(final Double contractAmount) {
			this.contractAmount = contractAmount;
		}

		public void setChangeOrderAmount(final Double changeOrderAmount) {
			this.changeOrderAmount = changeOrderAmount;
		}

		public void setCurrentAmount(final Double currentAmount) {
			this.currentAmount = currentAmount;
		}
	}
}
