/*
 * Binds the org database's "(OrganizationsByRelationship-Export)" view to OrganizationEntry rows
 * for one caller-supplied category; Suppliers reads the same view with the fixed category
 * "Supplier".
 */
package net.pribeno.endeavour60.views.orgdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * Backing view for retrieving entries in the org-db Organizations by relationship view
 * 
 *
 */
@BackingDominoView(dbKey = DbKey.ORG, viewName = OrganizationsByRelationship.VIEW_NAME)
public class OrganizationsByRelationship extends BaseDominoView<OrganizationEntry> {
	private static final long serialVersionUID = 1L;
	public static final String VIEW_NAME = "(OrganizationsByRelationship-Export)";

	/**
	 * The category is handed to the base view unchanged.
	 */
	public OrganizationsByRelationship(String category) {
		super(category);
	}
}
