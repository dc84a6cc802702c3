/*
 * Provides the open issues analysis: action items from the view that ActionItem is mapped to,
 * restricted by an itemType filter of Issue. Name, identifier and category follow the same pattern
 * as the other Open analyses in this package.
 */
package net.pribeno.endeavour60.views.projectdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.views.DataViewEntry;
import net.pribeno.endeavour60.views.awaitingaction.AbstractProjectAnalysis;

import org.eclipse.jdt.annotation.NonNull;

public class OpenIssueItems extends AbstractProjectAnalysis<ActionItems.@NonNull ActionItem> {
    private static final long serialVersionUID = 1L;

    public OpenIssueItems() {
        // The view name is looked up from the ActionItem class via DataViewEntry.getViewName
        // instead of the literal (ActionItems-Export) used by most sibling action item analyses.
        super(DbKey.PROJECT, DataViewEntry.getViewName(ActionItems.ActionItem.class), ActionItems.ActionItem.class);
        addFilter("itemType", "Issue");
    }

    @Override
    public String getName() {
        return Translation.translate("openIssueItems");
    }

    @Override
    public String getIdentifier() {
        return "OpenIssueItems";
    }

    @Override
    protected String getCategory() {
        // Example: project P100 yields category P100Open.
        String category = UserInfo.getUserInfo().getProjectNo();
        return category + "Open";
    }
}
