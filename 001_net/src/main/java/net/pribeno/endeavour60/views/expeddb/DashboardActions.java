/*
 * Configures the dashboard action list for the EXPED database from its
 * awaiting-action-by-responsible export view. getName returns an expression string rather than
 * translated text, and the identifier is the database key.
 */
package net.pribeno.endeavour60.views.expeddb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.awaitingaction.AbstractDashboardActions;

public class DashboardActions extends AbstractDashboardActions{

	private static final long serialVersionUID = 1L;

	public DashboardActions() {
		super(DbKey.EXPED, "(AwaitingActionByResponsible-Export)",true);
	}

	@Override
	public String getName() {
		return "#{eLocale.expediting}";
	}

	@Override
	public String getIcon() {
		return "fad fa-truck expeditingIcon";
	}

	@Override
	public String getIdentifier() {
		return DbKey.EXPED.getKey();
	}
	
	
}
