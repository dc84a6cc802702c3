/*
 * Binds the org database's "(CRMOrg-Export)" view, named by VIEW_NAME, to OrganizationEntry rows.
 */
package net.pribeno.endeavour60.views.orgdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.util.ServiceDefaultConstructor;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * Alternative backing view for retrieving all CRM organizations using the view category
 * 
 *
 */
@ServiceDefaultConstructor(ServiceDefaultConstructor.ServiceConstructorType.Empty)
@BackingDominoView(dbKey = DbKey.ORG, viewName = CrmOrganizations.VIEW_NAME)
public class CrmOrganizations extends BaseDominoView<OrganizationEntry> {
	private static final long serialVersionUID = 1L;
	/**
	 * With no constructor declared, Java adds a no-argument one that calls the base view's
	 * no-argument constructor, which the Empty default-constructor annotation matches.
	 */
	public static final String VIEW_NAME = "(CRMOrg-Export)";
}
