/*
 * Sets up the open PTM items analysis over the (ActionItems-Export) view, filtering action items
 * on itemType PTM. It supplies AbstractProjectAnalysis with a translated name, the identifier
 * OpenPTMItems and a category made of the user's project number followed by Open.
 */
package net.pribeno.endeavour60.views.projectdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.views.awaitingaction.AbstractProjectAnalysis;

public class OpenPTMItems extends AbstractProjectAnalysis<ActionItems.ActionItem> {
    private static final long serialVersionUID = 1L;

    public OpenPTMItems() {
        super(DbKey.PROJECT, "(ActionItems-Export)", ActionItems.ActionItem.class);
        addFilter("itemType", "PTM");
    }

    @Override
    public String getName() {
        return Translation.translate("openPtmItems");
    }

    @Override
    public String getIdentifier() {
        return "OpenPTMItems";
    }

    @Override
    protected String getCategory() {
        // Example: project P100 gives category P100Open.
        String category = UserInfo.getUserInfo().getProjectNo();
        return category + "Open";
    }
}
