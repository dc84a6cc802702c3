/*
 * Binds another contract database view to the same VendorContractEntry rows as VendorContracts,
 * but its constructor only passes projectNo to the base and leaves the category-nullable setting
 * untouched.
 */
package net.pribeno.endeavour60.views.contractdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * VendorContracts in a 2 categories otherwise equivalent format to VendorContracts
 *  
 */
@BackingDominoView(
		dbKey = DbKey.CONTRACT,
		viewName = "(VendorContracts-Export-2cat)")
public class VendorContracts2cat extends BaseDominoView<VendorContracts.VendorContractEntry> {
	private static final long serialVersionUID = 1L;
	
	public VendorContracts2cat(String projectNo) {
		super(projectNo);
	}
}
