/*
 * Defines a project analysis over notice rows in the risk database that keeps only open notices
 * sent to subcontractors. The constructor binds the database key, view name and row class, then
 * adds two field filters.
 */
package net.pribeno.endeavour60.views.riskdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.views.awaitingaction.AbstractProjectAnalysis;

public class OpenSubcontractorNotices extends AbstractProjectAnalysis<Notices.NoticeEntry> {

	private static final long serialVersionUID = 1L;
	
	public OpenSubcontractorNotices() {
		super(DbKey.RISK, "(Notices-Export)", Notices.NoticeEntry.class);
		
		// The filters are added after the super call and name NoticeEntry fields by their Java
		// names, so "status" and "recipientType" must match those fields exactly.
		addFilter("status", "Open");
		addFilter("recipientType", "Subcontractor");
	}

	@Override
	public String getName() {
		return Translation.translate("openSubcontractorNotices");
	}

	@Override
	public String getIdentifier() {
		return "SubcontractorNotices";
	}
}
