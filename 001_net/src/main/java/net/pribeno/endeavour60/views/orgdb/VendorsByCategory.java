package net.pribeno.endeavour60.views.orgdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * Backing view for retrieving documents in the "Vendors by Category" view
 * 
 *
 */
@BackingDominoView(dbKey = DbKey.ORG, viewName = "(VendorsByCategory-Export)")
public class VendorsByCategory extends BaseDominoView<Vendors.VendorEntry> {
	private static final long serialVersionUID = 1L;

	public VendorsByCategory(String category) {
		// Rows are read into the VendorEntry type from Vendors, so that type's fields must match
		// the columns of this view.
		super(category);
	}
}
