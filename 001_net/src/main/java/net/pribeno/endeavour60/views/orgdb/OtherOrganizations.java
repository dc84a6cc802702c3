package net.pribeno.endeavour60.views.orgdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * Backing view for retrieving entries in the org-db other organizations view
 * 
 *
 */
@BackingDominoView(dbKey = DbKey.ORG, viewName = OtherOrganizations.VIEW_NAME)
public class OtherOrganizations extends BaseDominoView<OrganizationEntry> {
	private static final long serialVersionUID = 1L;
	public static final String VIEW_NAME = "(OrganizationOther-Export)";

	public OtherOrganizations(String category) {
		// an empty category falls back to the "All" category
		super(EndeavourStrings.isEmpty(category) ? "All" : category);
	}
}
