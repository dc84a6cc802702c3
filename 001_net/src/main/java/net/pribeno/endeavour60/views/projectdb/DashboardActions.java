/*
 * Supplies the project database's awaiting-action dashboard section over its export view. The
 * section's label switches on the forms found in the view data.
 */
package net.pribeno.endeavour60.views.projectdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.awaitingaction.AbstractDashboardActions;

public class DashboardActions extends AbstractDashboardActions {
	private static final long serialVersionUID = 1L;
	
	public DashboardActions() {
		super(DbKey.PROJECT, "(AwaitingActionByResponsible-Export)");
	}
	
	@Override
	public String getName() {
		// actionOnly is true when no non-category entry has a form other than ActionItem, which
		// includes empty data. A single entry of another form gives the field reports label.
		boolean actionOnly = this.getView().getData().stream()
				.anyMatch(entry -> !entry.isCategory() && !"ActionItem".equals(entry.getForm())) == false;
		if(actionOnly) {
			return "#{eLocale.actionItems}";
		}
		return "#{eLocale.fieldReports}";
	}
	
	@Override
	public String getIcon() {
		return "fad fa-file-alt fieldReportsIcon";
	}
	
	@Override
	public String getIdentifier() {
		return DbKey.PROJECT.getKey();
	}
}
