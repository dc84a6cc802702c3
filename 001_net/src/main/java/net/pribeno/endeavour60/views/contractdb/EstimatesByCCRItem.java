/*
 * Maps rows of the contract-database view "(EstimatesByCCRItem-Export)" onto typed entry objects.
 * The @BackingDominoView annotation names the database key and the view, and turns subcategories
 * on. BaseDominoView, parameterised with the nested entry type, holds the shared behaviour for a
 * given category. The entry is a plain holder with a getter and setter for each field and no logic
 * of its own.
 */
package net.pribeno.endeavour60.views.contractdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.CONTRACT, viewName = "(EstimatesByCCRItem-Export)", subcategories = true)
public class EstimatesByCCRItem extends BaseDominoView<EstimatesByCCRItem.EstimatesByCCRItemEntry> {

	private static final long serialVersionUID = 1L;

	/**
	 * The category string goes straight to the base class, and this class adds no state of its
	 * own.
	 */
	public EstimatesByCCRItem(final String category) {
		super(category);
	}

	public static class EstimatesByCCRItemEntry extends AbstractDataViewEntry {

		private static final long serialVersionUID = 1L;

		private String type;
		private String code;
		private String description;
		private String no;
		/**
		 * The amount fields are boxed Double, so a value that was never set reads as null rather
		 * than 0.0. Callers that add or compare them must check for null first.
		 */
		private Double estimate;
		private Double buyout;
		private Double total;
		private Double qty;
		private String costUnit;

		public String getType() {
			return type;
		}

		public String getCode() {
			return code;
		}

		public String getDescription() {
			return description;
		}

		public String getNo() {
			return no;
		}

		public Double getEstimate() {
			return estimate;
		}

		public Double getBuyout() {
			return buyout;
		}

		public Double getTotal() {
			return total;
		}

		public Double getQty() {
			return qty;
		}

		public String getCostUnit() {
			return costUnit;
		}

		public void setType(final String type) {
			this.type = type;
		}

		public void setCode(final String code) {
			this.code = code;
		}

		public void setDescription(final String description) {
			this.description = description;
		}

		public void setNo(final String no) {
			this.no = no;
		}

		public void setEstimate(final Double estimate) {
			this.estimate = estimate;
		}

		public void setBuyout(final Double buyout) {
			this.buyout = buyout;
		}

		public void setTotal(final Double total) {
			this.total = total;
		}

		public void setQty(final Double qty) {
			this.qty = qty;
		}

		public void setCostUnit(final String costUnit) {
			this.costUnit = costUnit;
		}
	}
}
