/*
 * Builds a project analysis over the contract view "(PCOsFlat-Export)". It keeps every PCO except
 * an approved, schedule-impacting one that is not yet reviewed.
 */
package net.pribeno.endeavour60.views.contractdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.views.awaitingaction.AbstractProjectAnalysis;

public class OpenSchedulePcos extends AbstractProjectAnalysis<Pcos.PcoEntry> {

	private static final long serialVersionUID = 1L;

	public OpenSchedulePcos() {
		super(DbKey.CONTRACT, "(PCOsFlat-Export)", Pcos.PcoEntry.class);
		setCustomFilter(dataViewEntry -> {
			Pcos.PcoEntry entry = (Pcos.PcoEntry) dataViewEntry;
			// Example: a PCO with status "Approved", scheduleImpact true and reviewed false is
			// dropped. A status of "Pending", or a null status, is kept whatever the flags,
			// because the constant-first equals is false for null.
			if ("Approved".equals(entry.getStatus()) && entry.getScheduleImpact()) {
				return entry.getReviewed();
			}
			return true;
		});
	}

	@Override
	public String getName() {
		return Translation.translate("OpenSchedulePcos");
	}

	@Override
	public String getIdentifier() {
		return "OpenSchedulePcos";
	}
}
