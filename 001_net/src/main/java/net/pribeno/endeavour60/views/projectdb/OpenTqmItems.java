/*
 * Sets up the open TQM items analysis over the (ActionItems-Export) view, filtering action items
 * on itemType TQM. It supplies AbstractProjectAnalysis with a translated name, an identifier and a
 * category made of the user's project number followed by Open.
 */
package net.pribeno.endeavour60.views.projectdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.views.awaitingaction.AbstractProjectAnalysis;

public class OpenTqmItems extends AbstractProjectAnalysis<ActionItems.ActionItem> {
    private static final long serialVersionUID = 1L;

    public OpenTqmItems() {
        super(DbKey.PROJECT, "(ActionItems-Export)", ActionItems.ActionItem.class);
        addFilter("itemType", "TQM");
    }

    @Override
    public String getName() {
        return Translation.translate("openTqmItems");
    }

    @Override
    public String getIdentifier() {
        // The identifier is spelled with uppercase TQM, unlike the class name, so lookups by
        // identifier must use OpenTQMItems.
        return "OpenTQMItems";
    }

    @Override
    protected String getCategory() {
        String category = UserInfo.getUserInfo().getProjectNo();
        return category + "Open";
    }
}
