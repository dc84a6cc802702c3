/*
 * Lists ActionItems.ActionItem rows of the project database under a category built from the
 * current user's project number with "Updated" appended.
 */
package net.pribeno.endeavour60.views.projectdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.views.DataViewEntry;
import net.pribeno.endeavour60.views.awaitingaction.AbstractProjectAnalysis;

import org.eclipse.jdt.annotation.NonNull;

public class UpdatedActionItems extends AbstractProjectAnalysis<ActionItems.@NonNull ActionItem> {

	private static final long serialVersionUID = 1L;

	public UpdatedActionItems() {
		super(DbKey.PROJECT, DataViewEntry.getViewName(ActionItems.ActionItem.class), ActionItems.ActionItem.class);
	}
	
	@Override
	public String getName() {
		return Translation.translate("updatedActionItems");
	}

	
	@Override
	protected String getCategory() {
		// Project number "P100" gives the category "P100Updated"; a null project number becomes
		// "nullUpdated" through string concatenation.
		String category = UserInfo.getUserInfo().getProjectNo();
		return category + "Updated";
	}


	@Override
	public String getIdentifier() {
		return "UpdatedActionItems";
	}

	
}
