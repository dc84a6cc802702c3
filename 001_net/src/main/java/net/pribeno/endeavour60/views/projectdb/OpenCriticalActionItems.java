/*
 * Follows the same analysis shape as OpenActionItems over the (ActionItems-Export) view, narrowed
 * by one extra filter to critical items. The name comes from the translation key
 * openCriticalActionItems, and the category appends Open to the current user's project number.
 */
package net.pribeno.endeavour60.views.projectdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.views.awaitingaction.AbstractProjectAnalysis;

public class OpenCriticalActionItems extends AbstractProjectAnalysis<ActionItems.ActionItem> {
    private static final long serialVersionUID = 1L;

    public OpenCriticalActionItems() {
        super(DbKey.PROJECT, "(ActionItems-Export)", ActionItems.ActionItem.class);
        // The filter value is passed as the string true, not a boolean.
        addFilter("critical", "true");
    }

    @Override
    public String getIdentifier() {
        return "OpenCriticalActionItems";
    }

    @Override
    public String getName() {
        return Translation.translate("openCriticalActionItems");
    }

    @Override
    protected String getCategory() {
        // Read from UserInfo on each call, so the category follows the project number current at
        // that moment.
        String category = UserInfo.getUserInfo().getProjectNo();
        return category + "Open";
    }
}
