package net.pribeno.endeavour60.views.orgdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * View for gathering only organizations that are tagged as being associated with a particular project 
 * 
 *
 */
@BackingDominoView(dbKey = DbKey.ORG, viewName = "(OrganizationByProject-Export)")
public class ProjectDirectory extends BaseDominoView<OrganizationEntry> {
	private static final long serialVersionUID = 1L;

	/**
	 * The category selects the project, so only organizations tagged for that project come back.
	 */
	public ProjectDirectory(String category) {
		super(category);
	}
}
