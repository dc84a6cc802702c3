/*
 * Configures the shared dashboard-actions base for the PLAN database and its awaiting-action view,
 * giving it an icon, a localized name expression and the database key as its identifier.
 */
package net.pribeno.endeavour60.views.plandb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.awaitingaction.AbstractDashboardActions;

public class PlansDashboardActions extends AbstractDashboardActions {
	private static final long serialVersionUID = 1L;

	public PlansDashboardActions() {
		this(false);
	}

	@SuppressWarnings("deprecation")
	public PlansDashboardActions(boolean useRoleView) {
		super(DbKey.PLAN, "(AwaitingActionByResponsible-Export)", useRoleView);
	}

	@Override
	public String getIcon() {
		return "fad fa-drafting-compass plansIcon";
	}

	@Override
	public String getName() {
		return "#{eLocale.plans}";
	}

	/**
	 * Uses the same DbKey that is passed to super.
	 */
	@Override
	public String getIdentifier() {
		return DbKey.PLAN.getKey();
	}
}
