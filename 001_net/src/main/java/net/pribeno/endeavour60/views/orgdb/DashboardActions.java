package net.pribeno.endeavour60.views.orgdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.awaitingaction.AbstractDashboardActions;

/**
 * Backing view for dashboard actions items for organizations that the current user is the primary responsible for.
 * 
 *
 */
public class DashboardActions extends AbstractDashboardActions {
	private static final long serialVersionUID = 1L;

	public DashboardActions() {
		// The organization database key plus the awaiting-action export view give the rows behind
		// this dashboard panel.
		super(DbKey.ORG, "(AwaitingActionByResponsible-Export)");
	}

	@Override
	public String getIcon() {
		return "fad fa-users-class orgIcon";
	}

	@Override
	public String getName() {
		// This is an expression-language key resolved by the locale bean, not literal text shown
		// as is.
		return "#{eLocale.organizations}";
	}

	@Override
	public String getIdentifier() {
		// Reuses the database key string so this panel's identifier stays tied to DbKey.ORG.
		return DbKey.ORG.getKey();
	}

	@Override
	public boolean isProjectSpecific() {
		// Organization actions are shown across all projects rather than under a single one.
		return false;
	}
}
