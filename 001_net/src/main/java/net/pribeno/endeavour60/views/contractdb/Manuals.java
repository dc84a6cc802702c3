/*
 * Maps the contract-database view "(Manual-Export)", with subcategories on, to ManualEntry rows
 * that hold a manual type, a date and an attachment flag.
 */
package net.pribeno.endeavour60.views.contractdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.CONTRACT, viewName = "(Manual-Export)", subcategories = true)
public class Manuals extends BaseDominoView<Manuals.ManualEntry> {

	private static final long serialVersionUID = 1L;

	public Manuals(final String category) {
		super(category);
		// This runs after super(category), so it adjusts a base view that was already built with
		// that category. The other category views alongside this one pass their category without
		// making this call.
		setCategoryNullable(true);
	}

	public static class ManualEntry extends AbstractDataViewEntry {

		private static final long serialVersionUID = 1L;

		private String manualType;
		private Date manualDate;
		/**
		 * attachment is a boxed Boolean, so besides true and false it can be null when it was
		 * never set.
		 */
		private Boolean attachment;

		public String getManualType() {
			return manualType;
		}

		public Date getManualDate() {
			return manualDate;
		}

		public Boolean getAttachment() {
			return attachment;
		}

		public void setManualType(final String manualType) {
			this.manualType = manualType;
		}

		public void setManualDate(final Date manualDate) {
			this.manualDate = manualDate;
		}

		public void setAttachment(final Boolean attachment) {
			this.attachment = attachment;
		}
	}
}
