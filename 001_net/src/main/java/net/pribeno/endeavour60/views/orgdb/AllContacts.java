/*
 * Binds the org database's "(ContactsAll-Export)" view to Contacts.ContactEntry rows, with a
 * no-argument constructor that opens it without a category.
 */
package net.pribeno.endeavour60.views.orgdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.util.ServiceDefaultConstructor;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * Backing view for executing database lookups for all contacts across all organizations
 * 
 *
 */
@ServiceDefaultConstructor(ServiceDefaultConstructor.ServiceConstructorType.Empty)
@BackingDominoView(dbKey = DbKey.ORG, viewName = AllContacts.VIEW_NAME)
public class AllContacts extends BaseDominoView<Contacts.ContactEntry> {
	private static final long serialVersionUID = 1L;
	public static final String VIEW_NAME = "(ContactsAll-Export)";

	public AllContacts() {
		super(null);
		// Marks the base view's category as nullable, matching the null passed to super just
		// above.
		setCategoryNullable(true);
	}
}
