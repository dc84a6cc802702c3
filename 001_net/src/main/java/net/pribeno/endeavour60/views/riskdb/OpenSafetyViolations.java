/*
 * Defines a project analysis over the safety violation export rows in the risk database, narrowed
 * to open violations for the current user's project. The constructor binds the database key, the
 * view name and the row class. getCategory builds the category from the user's project number each
 * time it is called.
 */
package net.pribeno.endeavour60.views.riskdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.views.awaitingaction.AbstractProjectAnalysis;

public class OpenSafetyViolations extends AbstractProjectAnalysis<SafetyViolations.SafetyViolationEntry> {

	private static final long serialVersionUID = 1L;
	
	public OpenSafetyViolations() {
		super(DbKey.RISK, "(SafetyViolations-Export)", SafetyViolations.SafetyViolationEntry.class);
	}

	@Override
	public String getName() {
		return Translation.translate("openSafetyViolations");
	}

	@Override
	public String getIdentifier() {
		return "OpenSafetyViolations";
	}

	@Override
	protected String getCategory() {
		// The category is the current user's project number with "Open" appended, so project
		// "P100" reads the "P100Open" category. It is looked up on every call rather than stored.
		String category = UserInfo.getUserInfo().getProjectNo();
		return category + "Open";
	}
}
