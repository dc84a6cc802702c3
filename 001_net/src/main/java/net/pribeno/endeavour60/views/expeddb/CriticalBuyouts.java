/*
 * Lists critical ExpItems entries that have no vendor yet. It uses the view named for ExpItemEntry
 * and a custom filter in which returning true hides the row.
 */
package net.pribeno.endeavour60.views.expeddb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.views.DataViewEntry;
import net.pribeno.endeavour60.views.awaitingaction.AbstractProjectAnalysis;

public class CriticalBuyouts extends AbstractProjectAnalysis<ExpItems.ExpItemEntry> {

	private static final long serialVersionUID = 1L;

	public CriticalBuyouts() {
		super(DbKey.EXPED, DataViewEntry.getViewName(ExpItems.ExpItemEntry.class), ExpItems.ExpItemEntry.class);
		setCustomFilter((dataViewEntry) -> {
			ExpItems.ExpItemEntry entry = (ExpItems.ExpItemEntry)dataViewEntry;
			if(EndeavourStrings.isEmpty(entry.getVendor())) {
				// An empty vendor with critical set to true yields false, so the row shows, while
				// an empty vendor with critical set to false hides the row.
				return !entry.getCritical();
			}
			return true;
		});
	}

	@Override
	public String getName() {
		return Translation.translate("CriticalBuyouts");
	}

	@Override
	public String getIdentifier() {
		return "CriticalBuyouts";
	}

}
