/*
 * Binds the org database's "(Architects-Export)" view, named by VIEW_NAME, to OrganizationEntry
 * rows.
 */
package net.pribeno.endeavour60.views.orgdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.util.ServiceDefaultConstructor;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@ServiceDefaultConstructor(ServiceDefaultConstructor.ServiceConstructorType.Empty)
@BackingDominoView(dbKey = DbKey.ORG, viewName = Architects.VIEW_NAME)
public class Architects extends BaseDominoView<OrganizationEntry> {
	private static final long serialVersionUID = 1L;
	public static final String VIEW_NAME = "(Architects-Export)";

	/**
	 * Takes no arguments, as the Empty default-constructor annotation expects, and passes a null
	 * category that is then marked nullable.
	 */
	public Architects() {
		super(null);
		setCategoryNullable(true);
	}
}
