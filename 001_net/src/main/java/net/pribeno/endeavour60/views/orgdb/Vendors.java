/*
 * Binds the ORG database's vendors export view to rows typed as VendorEntry. Only Java's default
 * constructor exists, which is the one the Empty service-constructor type names.
 */
package net.pribeno.endeavour60.views.orgdb;

import lombok.Getter;
import lombok.Setter;
import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.util.ServiceDefaultConstructor;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * All vendor organizations. {@link VendorsByCategory} reads its rows into the same entry type.
 */
@ServiceDefaultConstructor(ServiceDefaultConstructor.ServiceConstructorType.Empty)
@BackingDominoView(dbKey = DbKey.ORG, viewName = Vendors.VIEW_NAME)
public class Vendors extends BaseDominoView<Vendors.VendorEntry> {
	private static final long serialVersionUID = 1L;
	public static final String VIEW_NAME = "(Vendors-Export)";

	@Getter
	@Setter
	public static class VendorEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;
		private String companyName;
		private String vendorNo;
		private String location;
		private String phone;
		private String status;
		private String docId;
	}
}
