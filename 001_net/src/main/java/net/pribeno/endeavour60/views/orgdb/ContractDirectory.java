/*
 * Binds the "(ContractDirectory-Export)" view of the contract database, not the org database, to
 * OrganizationEntry rows, scoped by a category the caller must supply.
 */
package net.pribeno.endeavour60.views.orgdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * Backing view for getting all contract directory organization entries
 * 
 *
 */
@BackingDominoView(dbKey = DbKey.CONTRACT, viewName = "(ContractDirectory-Export)")
public class ContractDirectory extends BaseDominoView<OrganizationEntry> {
	private static final long serialVersionUID = 1L;

	public ContractDirectory(String category) {
		super(category);
	}

}
