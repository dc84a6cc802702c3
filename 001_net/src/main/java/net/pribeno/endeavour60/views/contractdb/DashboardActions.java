/*
 * Dashboard group for the contract database. It passes the contract key and the
 * awaiting-action-by-responsible export view to the shared base, and supplies the label, icon
 * classes and identifier.
 */
package net.pribeno.endeavour60.views.contractdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.awaitingaction.AbstractDashboardActions;

/**
 * Dashboard group for the contract database, fed from its responsible-person awaiting-action view.
 */
public class DashboardActions extends AbstractDashboardActions {
	private static final long serialVersionUID = 1L;

	public DashboardActions() {
		super(DbKey.CONTRACT, "(AwaitingActionByResponsible-Export)");
	}

	@Override
	public String getName() {
		// An expression-language reference to a locale entry, not literal label text.
		return "#{eLocale.contracts}";
	}

	@Override
	public String getIcon() {
		return "fad fa-file-contract contractsIcon";
	}

	@Override
	public String getIdentifier() {
		// Reuses the database key, so the identifier always matches DbKey.CONTRACT.
		return DbKey.CONTRACT.getKey();
	}
}
