/*
 * Reads the contract-database view "(EstimateBySource-Export)", with subcategories on, through
 * BaseDominoView as rows of EstimatesBySourceEntry, one view instance per category passed in. Each
 * entry keys an estimate by two source strings plus cost code, ccr, type and description, and
 * carries seven amounts and a form string. The entry is a passive bean: setters assign, getters
 * return, and nothing here reconciles the amounts with each other.
 */
package net.pribeno.endeavour60.views.contractdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.CONTRACT, viewName = "(EstimateBySource-Export)", subcategories = true)
public class EstimatesBySource extends BaseDominoView<EstimatesBySource.EstimatesBySourceEntry> {

	private static final long serialVersionUID = 1L;

	/**
	 * Built the same way as the other export views in this package. The category is the only input
	 * per instance, and the annotation fixes the database key and the view name.
	 */
	public EstimatesBySource(final String category) {
		super(category);
	}

	public static class EstimatesBySourceEntry extends AbstractDataViewEntry {

		private static final long serialVersionUID = 1L;

		/**
		 * source1 and source2 are separate, independent fields. Nothing here joins them or
		 * requires one when the other is set.
		 */
		private String source1;
		private String source2;
		private String costCode;
		private String ccr;
		private String type;
		private String description;
		/**
		 * The amounts are boxed Double and stay null until set, so code that sums them must handle
		 * null explicitly.
		 */
		private Double estimateAmount;
		private Double allowanceAmount;
		private Double internalAmount;
		private Double contractAmount;
		private Double proposedAmount;
		private Double approvedAmount;
		private Double committedAmount;
		/**
		 * form is a plain String like the text fields above, not a parsed or checked value.
		 */
		private String form;

		public String getSource1() {
			return source1;
		}

		public String getSource2() {
			return source2;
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

		public Double getInternalAmount() {
			return internalAmount;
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

		public void setSource1(final String source1) {
			this.source1 = source1;
		}

		public void setSource2(final String source2) {
			this.source2 = source2;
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

		public void setInternalAmount(final Double internalAmount) {
			this.internalAmount = internalAmount;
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
