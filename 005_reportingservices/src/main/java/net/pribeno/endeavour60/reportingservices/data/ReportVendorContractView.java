/*
 * Maps rows of the ReportVendorContract view in the CONTRACT database to entries holding a doc id
 * and the contract date. The key given to the constructor is handed unchanged to the base view.
 * Each entry field is bound to the view column named in its annotation.
 */
package net.pribeno.endeavour60.reportingservices.data;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.annotations.FieldDataSource;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.CONTRACT, viewName = "ReportVendorContract")
public class ReportVendorContractView extends BaseDominoView<ReportVendorContractView.VendorContractEntry> {

	private static final long serialVersionUID = 1L;

	public ReportVendorContractView(String key) {
		super(key);
	}

	public static class VendorContractEntry extends AbstractDataViewEntry {

		private static final long serialVersionUID = 1L;

		@FieldDataSource(columnName = "DocId")
		private String docId;

		/**
		 * Held as the column's text; this class does not parse it into a date.
		 */
		@FieldDataSource(columnName = "VendorContractDate")
		private String vendorContractDateString;

		public String getDocId() {
			return docId;
		}

		public String getVendorContractDateString() {
			return vendorContractDateString;
		}
	}
}
