/*
 * Plugs the CRM database into the dashboard actions base class, naming the
 * "(AwaitingActionByResponsible-Export)" view, supplying a fixed icon, label and identifier, and
 * reporting false for isProjectSpecific.
 */
package net.pribeno.endeavour60.views.crmdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.awaitingaction.AbstractDashboardActions;

public class DashboardActions extends AbstractDashboardActions {

    private static final long serialVersionUID = 1L;

    public DashboardActions() {
        super(DbKey.CRM, "(AwaitingActionByResponsible-Export)");
    }

    @Override
    public String getIcon() {
        return "fad fa-comments-dollar crmIcon";
    }

    @Override
    public String getName() {
        // Returns the expression text itself; it is not evaluated here.
        return "#{eLocale.crm}";
    }

    @Override
    public String getIdentifier() {
        return DbKey.CRM.getKey();
    }

    @Override
    public boolean isProjectSpecific() {
        return false;
    }
}
