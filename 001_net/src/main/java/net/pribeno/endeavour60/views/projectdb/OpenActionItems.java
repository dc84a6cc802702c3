/*
 * Defines the open action items analysis over the (ActionItems-Export) view. It gives
 * AbstractProjectAnalysis a translated display name, a fixed identifier and a category built from
 * the current user's project number.
 */
package net.pribeno.endeavour60.views.projectdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.views.awaitingaction.AbstractProjectAnalysis;

public class OpenActionItems extends AbstractProjectAnalysis<ActionItems.ActionItem> {
    private static final long serialVersionUID = 1L;

    public OpenActionItems() {
        super(DbKey.PROJECT, "(ActionItems-Export)", ActionItems.ActionItem.class);
    }

    @Override
    public String getName() {
        return Translation.translate("openActionItems");
    }

    @Override
    public String getIdentifier() {
        return "OpenActionItems";
    }

    @Override
    protected String getCategory() {
        // Example: project number P100 gives category P100Open; a null project number would give
        // nullOpen through string concatenation.
        String category = UserInfo.getUserInfo().getProjectNo();
        return category + "Open";
    }
}
