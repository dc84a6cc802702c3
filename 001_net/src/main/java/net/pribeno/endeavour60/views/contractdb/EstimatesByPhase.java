/*
 * Exposes the contract-database view "(EstimateByPhase-Export)", with subcategories on, as a
 * BaseDominoView of EstimatesByPhaseEntry rows for a given category. An entry groups a phase, cost
 * code, ccr, type, description and form string. It also holds seven amount fields: estimate,
 * allowance, initial, contract, proposed, approved and committed. The class only stores values,
 * and it derives none of the amounts from the others and validates none.
 */
package net.pribeno.endeavour60.views.contractdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.CONTRACT, viewName = "(EstimateByPhase-Export)", subcategories = true)
public class EstimatesByPhase extends BaseDominoView<EstimatesByPhase.EstimatesByPhaseEntry> {

	private static final long serialVersionUID = 1L;

	/**
	 * Only the category is passed here, because the view name and the database come from the class
	 * annotation. To change which view is read, edit the annotation, not this constructor.
	 */
	public EstimatesByPhase(final String category) {
		super(category);
	}

	public static class EstimatesByPhaseEntry extends AbstractDataViewEntry {

		private static final long serialVersionUID = 1L;

		/**
		 * Compared with EstimatesBySource, this entry has a single phase key instead of source1
		 * and source2, and an initialAmount where that class has internalAmount. The other fields
		 * match by name.
		 */
		private String phase;
		private String costCode;
		private String ccr;
		private String type;
		private String description;
		/**
		 * Each amount is a boxed Double that stays null until set, so zero and missing are
		 * distinct values here.
		 */
		private Double estimateAmount;
		private Double allowanceAmount;
		private Double initialAmount;
		private Double contractAmount;
		private Double proposedAmount;
		private Double approvedAmount;
		private Double committedAmount;
		private String form;

		public String getPhase() {
			return phase;
		}

		public String getCostCode() {
			return costCode;
		}

		public String getCcr() {
			return ccr;
		}

		public String getType() {
			return type;
		}

		public String getDescription() {
			return description;
		}

		public Double getEstimateAmount() {
			return estimateAmount;
		}

		public Double getAllowanceAmount() {
			return allowanceAmount;
		}

		public Double getInitialAmount() {
			return initialAmount;
		}

		public Double getContractAmount() {
			return contractAmount;
		}

		public Double getProposedAmount() {
			return proposedAmount;
		}

		public Double getApprovedAmount() {
			return approvedAmount;
		}

		public Double getCommittedAmount() {
			return committedAmount;
		}

		public String getForm() {
			return form;
		}

		public void setPhase(final String phase) {
			this.phase = phase;
		}

		public void setCostCode(final String costCode) {
			this.costCode = costCode;
		}

		public void setCcr(final String ccr) {
			this.ccr = ccr;
		}

		public void setType(final String type) {
			this.type = type;
		}

		public void setDescription(final String description) {
			this.description = description;
		}

		public void setEstimateAmount(final Double estimateAmount) {
			this.estimateAmount = estimateAmount;
		}

		public void setAllowanceAmount(final Double allowanceAmount) {
			this.allowanceAmount = allowanceAmount;
		}

		public void setInitialAmount(final Double initialAmount) {
			this.initialAmount = initialAmount;
		}

		public void setContractAmount(final Double contractAmount) {
			this.contractAmount = contractAmount;
		}

		public void setProposedAmount(final Double proposedAmount) {
			this.proposedAmount = proposedAmount;
		}

		public void setApprovedAmount(final Double approvedAmount) {
			this.approvedAmount = approvedAmount;
		}

		public void setCommittedAmount(final Double committedAmount) {
			this.committedAmount = committedAmount;
		}

		public void setForm(final String form) {
			this.form = form;
		}
	}
}
