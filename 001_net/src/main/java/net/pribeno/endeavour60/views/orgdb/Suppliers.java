/*
 * Reads the org database's "(OrganizationsByRelationship-Export)" view, the one
 * OrganizationsByRelationship uses, fixed to the "Supplier" category, with a no-argument
 * constructor matching the Empty default-constructor annotation.
 */
package net.pribeno.endeavour60.views.orgdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.util.ServiceDefaultConstructor;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * Alternative backing view for retrieving all suppliers.
 * 
 *
 */
@ServiceDefaultConstructor(ServiceDefaultConstructor.ServiceConstructorType.Empty)
@BackingDominoView(dbKey = DbKey.ORG, viewName = "(OrganizationsByRelationship-Export)")
public class Suppliers extends BaseDominoView<OrganizationEntry> {
	private static final long serialVersionUID = 1L;

	public Suppliers() {
		super("Supplier");
	}
}
