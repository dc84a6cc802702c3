/*
 * Configures the shared dashboard-actions base for the FIELD database's
 * (AwaitingActionByResponsible-Export) view and supplies its display name, icon classes and
 * identifier.
 */
package net.pribeno.endeavour60.views.fielddb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.awaitingaction.AbstractDashboardActions;

public class DashboardActions extends AbstractDashboardActions {
    private static final long serialVersionUID = 1L;

    public DashboardActions() {
        super(DbKey.FIELD, "(AwaitingActionByResponsible-Export)");
    }

    @Override
    public String getName() {
        // Returned as unevaluated expression text for the page to resolve, not as a translated
        // string.
        return "#{eLocale.projectExpenses}";
    }

    @Override
    public String getIcon() {
        return "fad fa-hand-holding-usd projectExpensesIcon";
    }

    @Override
    public String getIdentifier() {
        return DbKey.FIELD.getKey();
    }
}
