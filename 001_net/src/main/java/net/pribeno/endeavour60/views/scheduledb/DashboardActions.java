package net.pribeno.endeavour60.views.scheduledb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.awaitingaction.AbstractDashboardActions;

/**
 * Dashboard group for the project schedules database (schedules and schedule requests), fed from
 * its responsible-person awaiting-action view.
 */
public class DashboardActions extends AbstractDashboardActions {
	private static final long serialVersionUID = 1L;

	public DashboardActions() {
		// The database key and the awaiting-action view the base class reads this group's rows
		// from.
		super(DbKey.PROJECTSCHED, "(AwaitingActionByResponsible-Export)");
	}

	@Override
	public String getName() {
		// Returned as an EL expression for the page to resolve through eLocale, not as finished
		// text.
		return "#{eLocale.schedules}";
	}

	@Override
	public String getIcon() {
		return "fad fa-calendar-alt schedulesIcon";
	}

	@Override
	public String getIdentifier() {
		// The same database key the constructor passes.
		return DbKey.PROJECTSCHED.getKey();
	}
}
