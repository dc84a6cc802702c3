/*
 * Binds the org database's "(Clients-Export)" view, named by the public VIEW_NAME constant, to
 * OrganizationEntry rows.
 */
package net.pribeno.endeavour60.views.orgdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.util.ServiceDefaultConstructor;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * Alternative backing view for retrieving all clients using the view category
 * 
 *
 */
@ServiceDefaultConstructor(ServiceDefaultConstructor.ServiceConstructorType.Empty)
@BackingDominoView(dbKey = DbKey.ORG, viewName = Clients.VIEW_NAME)
public class Clients extends BaseDominoView<OrganizationEntry> {
	private static final long serialVersionUID = 1L;
	/**
	 * No constructor is declared, so Java supplies a no-argument one that calls the base view's
	 * no-argument constructor, matching the Empty default-constructor annotation.
	 */
	public static final String VIEW_NAME = "(Clients-Export)";
}
