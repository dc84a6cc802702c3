/*
 * Binds the REF database's CSI category export view to rows typed as CSICategoryEntry. There are
 * two constructors: the empty one, named by the Empty service-constructor type, and one that hands
 * a CSI standard to the superclass.
 */
package net.pribeno.endeavour60.views.refdb;

import lombok.Getter;
import lombok.Setter;
import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.util.ServiceDefaultConstructor;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * The CSI categories of the reference database; with a category (a CSI standard such as "2004")
 * only that standard's.
 */
@ServiceDefaultConstructor(ServiceDefaultConstructor.ServiceConstructorType.Empty)
@BackingDominoView(dbKey = DbKey.REF, viewName = "(CSICategory-Export)")
public class CSICategories extends BaseDominoView<CSICategories.CSICategoryEntry> {
	private static final long serialVersionUID = 1L;

	@Getter
	@Setter
	public static class CSICategoryEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;
		private String division;
		private String code;
		private String name;
		private String docId;
	}

	/**
	 * This is the constructor the Empty service-constructor type refers to.
	 */
	public CSICategories() {
		super();
	}

	/**
	 * The standard string goes to the superclass as it is, with no check for null or empty.
	 */
	public CSICategories(final String csiStandard) {
		super(csiStandard);
	}
}
