/*
 * Builds the open schedule RFIs analysis: RFI entries from the view tied to RFIEntry, narrowed by
 * a schedule filter with the text value true. Its category is the current user's project number
 * plus Open.
 */
package net.pribeno.endeavour60.views.projectdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.views.DataViewEntry;
import net.pribeno.endeavour60.views.awaitingaction.AbstractProjectAnalysis;

public class OpenScheduleRFIs extends AbstractProjectAnalysis<RFIs.RFIEntry> {
    private static final long serialVersionUID = 1L;

    public OpenScheduleRFIs() {
        super(DbKey.PROJECT, DataViewEntry.getViewName(RFIs.RFIEntry.class), RFIs.RFIEntry.class);
        addFilter("schedule", "true");
    }

    @Override
    public String getName() {
        // The translation key is spelled OpenScheduleRFIs, the same as the identifier, whereas the
        // other analyses use lower-camel keys.
        return Translation.translate("OpenScheduleRFIs");
    }

    @Override
    public String getIdentifier() {
        return "OpenScheduleRFIs";
    }

    @Override
    protected String getCategory() {
        String category = UserInfo.getUserInfo().getProjectNo();
        return category + "Open";
    }
}
