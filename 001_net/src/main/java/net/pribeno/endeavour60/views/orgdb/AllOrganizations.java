/*
 * Binds the org database's "(Organizations-Export)" view to OrganizationEntry rows; the
 * no-argument constructor matches the Empty default-constructor annotation, passes no category and
 * then marks the category as nullable.
 */
package net.pribeno.endeavour60.views.orgdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.util.ServiceDefaultConstructor;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@ServiceDefaultConstructor(ServiceDefaultConstructor.ServiceConstructorType.Empty)
@BackingDominoView(dbKey = DbKey.ORG, viewName = "(Organizations-Export)")
public class AllOrganizations extends BaseDominoView<OrganizationEntry> {
	private static final long serialVersionUID = 1L;

	public AllOrganizations() {
		super(null);
		setCategoryNullable(true);
	}
}
