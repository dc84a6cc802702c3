/*
 * Binds the contract-database view "(EstimateByCostType-Export)", with subcategories on, to a
 * BaseDominoView whose rows are EstimatesByCostTypeEntry objects. Each entry holds a cost code,
 * type, ccr and description. It also holds an overall estimate and five split amounts: material,
 * labor, subcontract, equipment and other. No code here adds the split amounts or checks them
 * against estimateAmount, and each is stored exactly as set.
 */
package net.pribeno.endeavour60.views.contractdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.CONTRACT, viewName = "(EstimateByCostType-Export)", subcategories = true)
public class EstimatesByCostType extends BaseDominoView<EstimatesByCostType.EstimatesByCostTypeEntry> {

	private static final long serialVersionUID = 1L;

	/**
	 * Passes the category on unchanged. Unlike Manuals, this view does not call
	 * setCategoryNullable.
	 */
	public EstimatesByCostType(final String category) {
		super(category);
	}

	public static class EstimatesByCostTypeEntry extends AbstractDataViewEntry {

		private static final long serialVersionUID = 1L;

		private String costCode;
		private String type;
		private String ccr;
		private String description;
		/**
		 * All six amounts are boxed Double and start as null. An unset amount is null, not zero,
		 * so a sum over them must skip nulls or give them a default.
		 */
		private Double estimateAmount;
		private Double materialAmount;
		private Double laborAmount;
		private Double subContractAmount;
		private Double equipmentAmount;
		private Double otherAmount;

		public String getCostCode() {
			return costCode;
		}

		public String getType() {
			return type;
		}

		public String getCcr() {
			return ccr;
		}

		public String getDescription() {
			return description;
		}

		public Double getEstimateAmount() {
			return estimateAmount;
		}

		public Double getMaterialAmount() {
			return materialAmount;
		}

		public Double getLaborAmount() {
			return laborAmount;
		}

		public Double getSubContractAmount() {
			return subContractAmount;
		}

		public Double getEquipmentAmount() {
			return equipmentAmount;
		}

		public Double getOtherAmount() {
			return otherAmount;
		}

		public void setCostCode(final String costCode) {
			this.costCode = costCode;
		}

		public void setType(final String type) {
			this.type = type;
		}

		public void setCcr(final String ccr) {
			this.ccr = ccr;
		}

		public void setDescription(final String description) {
			this.description = description;
		}

		public void setEstimateAmount(final Double estimateAmount) {
			this.estimateAmount = estimateAmount;
		}

		public void setMaterialAmount(final Double materialAmount) {
			this.materialAmount = materialAmount;
		}

		public void setLaborAmount(final Double laborAmount) {
			this.laborAmount = laborAmount;
		}

		public void setSubContractAmount(final Double subContractAmount) {
			this.subContractAmount = subContractAmount;
		}

		public void setEquipmentAmount(final Double equipmentAmount) {
			this.equipmentAmount = equipmentAmount;
		}

		public void setOtherAmount(final Double otherAmount) {
			this.otherAmount = otherAmount;
		}
	}
}
