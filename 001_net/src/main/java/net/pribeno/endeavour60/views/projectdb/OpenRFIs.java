/*
 * Defines the open RFIs analysis over RFIEntry rows from the view tied to RFIEntry. Unlike
 * OpenScheduleRFIs, the constructor adds no filter. The analysis has a translated name, the
 * identifier OpenRFIs and a category of the user's project number plus Open.
 */
package net.pribeno.endeavour60.views.projectdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.views.DataViewEntry;
import net.pribeno.endeavour60.views.awaitingaction.AbstractProjectAnalysis;

import org.eclipse.jdt.annotation.NonNull;

public class OpenRFIs extends AbstractProjectAnalysis<RFIs.@NonNull RFIEntry> {
    private static final long serialVersionUID = 1L;

    public OpenRFIs() {
        // The view name is resolved from RFIEntry via DataViewEntry.getViewName rather than
        // written as a literal.
        super(DbKey.PROJECT, DataViewEntry.getViewName(RFIs.RFIEntry.class), RFIs.RFIEntry.class);
    }

    @Override
    public String getName() {
        return Translation.translate("openRfis");
    }

    @Override
    public String getIdentifier() {
        return "OpenRFIs";
    }

    @Override
    protected String getCategory() {
        // Example: project P100 gives P100Open.
        String category = UserInfo.getUserInfo().getProjectNo();
        return category + "Open";
    }
}
