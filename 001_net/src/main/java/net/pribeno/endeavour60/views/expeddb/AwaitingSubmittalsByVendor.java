/*
 * Builds a project analysis over the view that SubmittalEntry's own view-name lookup supplies. It
 * then keeps only submittals whose short status is WR and whose transaction action is anything
 * other than Received.
 */
package net.pribeno.endeavour60.views.expeddb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.views.DataViewEntry;
import net.pribeno.endeavour60.views.awaitingaction.AbstractProjectAnalysis;

public class AwaitingSubmittalsByVendor extends AbstractProjectAnalysis<Submittals.SubmittalEntry> {

	private static final long serialVersionUID = 1L;

	
	public AwaitingSubmittalsByVendor() {
		super(DbKey.EXPED, DataViewEntry.getViewName(Submittals.SubmittalEntry.class), Submittals.SubmittalEntry.class);
		// Returning true hides the entry. Because both comparisons ignore case, status wr with
		// action Approved is shown, while WR with action RECEIVED is hidden.
		setCustomFilter((dataViewEntry) ->{ 
			Submittals.SubmittalEntry entry = (Submittals.SubmittalEntry)dataViewEntry;
			if("WR".equalsIgnoreCase(entry.getStatusShort()) && !"Received".equalsIgnoreCase(entry.getTransactionAction())) {
				return false;
			}
			return true;
		});
	}
	
	@Override
	public String getName() {
		return Translation.translate("awaitingSubmittalsByVendor");
	}

	@Override
	public String getIdentifier() {
		return "ASubmittalByVendor";
	}
}
