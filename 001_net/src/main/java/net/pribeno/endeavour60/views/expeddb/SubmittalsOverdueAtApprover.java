package net.pribeno.endeavour60.views.expeddb;

import java.time.LocalDate;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.views.DataViewEntry;
import net.pribeno.endeavour60.views.awaitingaction.AbstractProjectAnalysis;

/**
 * Submittals whose transaction is "Submitted" or "Transmitted" and whose submit date
 * lies more than two weeks in the past are treated as overdue at the approver.
 */

public class SubmittalsOverdueAtApprover extends AbstractProjectAnalysis<Submittals.SubmittalEntry> {
	private static final long serialVersionUID = 1L;

	@Override
	public String getName() {
	return Translation.translate("overdueSubmittalsAtApprover");
	}
	
	@Override
	public String getIdentifier() {
		return "OdueSubmittalsAtApp";
	}
	
	/**
	 * The view name and entry type both come from Submittals.SubmittalEntry, so this analysis
	 * reads the general submittals view and not SubmittalsAtApprover.
	 */
	public SubmittalsOverdueAtApprover() {
		super(DbKey.EXPED, DataViewEntry.getViewName(Submittals.SubmittalEntry.class), Submittals.SubmittalEntry.class);
		// The cutoff is fixed once, when the object is built, so an instance kept past midnight
		// keeps using the older date. Built on 2024-03-20, the cutoff is 2024-03-06.
		LocalDate twoWeeksAgo = LocalDate.now().minusDays(14);
		// Only overdue submitted/transmitted entries yield false
		setCustomFilter(de->{
			Submittals.SubmittalEntry entry = (Submittals.SubmittalEntry)de;
			String transaction = entry.getTransactionAction();
			// The comparison is exact and case-sensitive, so "submitted" or a null transaction
			// takes this branch.
			if(!"Submitted".equals(transaction) && !"Transmitted".equals(transaction)) {
				return true;
			}
			if(entry.getSubmitDate() == null) {
				return true;
			}
			// This is false only when the submit date is strictly before the cutoff. With a cutoff
			// of 2024-03-06, a date of 2024-03-05 gives false, and 2024-03-06 itself gives true.
			return !twoWeeksAgo.isAfter(entry.getSubmitDate());
		});
	}
	

}
