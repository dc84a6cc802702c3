/*
 * Reuses the rows and protected constructor of ProjectionsByCompany against a different view, with
 * the project number supplied as the category.
 */
package net.pribeno.endeavour60.views.pmprojectionsdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.util.ServiceDefaultConstructor;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;

@ServiceDefaultConstructor(ServiceDefaultConstructor.ServiceConstructorType.Category)
@BackingDominoView(dbKey = DbKey.COMPANYPROJECTIONS, viewName = "(ProjectionsByProjectNo-Export)")
public class ProjectionsByProjectNo extends ProjectionsByCompany {
	private static final long serialVersionUID = 1L;

	/**
	 * Holds the same text as the annotation's viewName. The constructor uses this constant, so
	 * both must change together.
	 */
	public static final String VIEW_NAME = "(ProjectionsByProjectNo-Export)";

	public ProjectionsByProjectNo(final String projectNo) {
		super(VIEW_NAME, projectNo);
	}

}
