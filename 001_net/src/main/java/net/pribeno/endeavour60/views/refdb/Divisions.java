/*
 * Defines the row type for the division export view in the reference database and lets each row
 * serve as a Select2 option. DivisionEntry stores a division number, name and document id, and
 * toSelect2Item builds the option from them the same way company rows do.
 */
package net.pribeno.endeavour60.views.refdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.ISelect2Item;
import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey=DbKey.REF, viewName="(Division-Export)")
public class Divisions extends BaseDominoView<Divisions.DivisionEntry> {

	private static final long serialVersionUID = 1L;

	/**
	 * Only this category constructor is declared, so unlike the company and category views this
	 * class has no no-argument constructor.
	 */
	public Divisions(String category) {
		super(category);
	}

	public static class DivisionEntry extends AbstractDataViewEntry implements ISelect2Item {

		private static final long serialVersionUID = 1L;

		private String divisionNo;
		private String divisionName;
		private String docId;
		
		@Override
		public Select2Item toSelect2Item() {
			return Select2Item.createFromValueLabel(docId, NullUtil.stringBuilder(divisionNo, " ", divisionName).toString());
		}

		public String getDivisionNo() {
			return divisionNo;
		}
		public String getDivisionName() {
			return divisionName;
		}
		public String getDocId() {
			return docId;
		}
		public void setDivisionNo(String divisionNo) {
			this.divisionNo = divisionNo;
		}
		public void setDivisionName(String divisionName) {
			this.divisionName = divisionName;
		}
		public void setDocId(String docId) {
			this.docId = docId;
		}
	}
}
