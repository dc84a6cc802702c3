/*
 * Binds the contract-database view "(VendorItemEstimatesForVendorItemDocID)" to a BaseDominoView
 * of entries that hold a cost code, a description and an amount. Unlike the other views in this
 * package, its annotation omits subcategories = true. Each entry field names its source column
 * through @FieldDataSource.
 */
package net.pribeno.endeavour60.views.contractdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.annotations.FieldDataSource;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.CONTRACT, viewName = "(VendorItemEstimatesForVendorItemDocID)")
public class EstimatesByVendorItem extends BaseDominoView<EstimatesByVendorItem.EstimatesByVendorItemEntry> {

	private static final long serialVersionUID = 1L;

	public EstimatesByVendorItem(final String category) {
		super(category);
	}

	public static class EstimatesByVendorItemEntry extends AbstractDataViewEntry {

		private static final long serialVersionUID = 1L;

		/**
		 * Here the column name in the annotation differs from the field name. By contrast,
		 * costDesc and costAmt carry column names that equal their field names apart from
		 * capitalisation.
		 */
		@FieldDataSource(columnName = "$72")
		private String costCode;

		@FieldDataSource(columnName = "CostDesc")
		private String costDesc;

		@FieldDataSource(columnName = "CostAmt")
		private Double costAmt;

		public String getCostCode() {
			return costCode;
		}

		public String getCostDesc() {
			return costDesc;
		}

		public Double getCostAmt() {
			return costAmt;
		}

		public void setCostCode(final String costCode) {
			this.costCode = costCode;
		}

		public void setCostDesc(final String costDesc) {
			this.costDesc = costDesc;
		}

		public void setCostAmt(final Double costAmt) {
			this.costAmt = costAmt;
		}
	}
}
