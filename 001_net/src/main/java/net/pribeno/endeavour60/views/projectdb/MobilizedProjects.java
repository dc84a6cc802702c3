/*
 * Binds the PROJECT database's mobilized-projects export view to rows typed as
 * MobilizedProjectEntry. The view name is written straight into the annotation instead of being
 * kept in a constant.
 */
package net.pribeno.endeavour60.views.projectdb;

import lombok.Getter;
import lombok.Setter;
import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * The mobilized projects, all of them. The project column reads "number - name", such as
 * "1917-026 - Main St".
 */
@BackingDominoView(dbKey = DbKey.PROJECT, viewName = "(ProjectsMobilized-Export)")
public class MobilizedProjects extends BaseDominoView<MobilizedProjects.MobilizedProjectEntry> {
	private static final long serialVersionUID = 1L;

	@Getter
	@Setter
	public static class MobilizedProjectEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;
		private String project;
		private String projectStatus;
		private String docId;
	}

	/**
	 * Calls the superclass's no-argument constructor, unlike the views here that pass a category
	 * string.
	 */
	public MobilizedProjects() {
		super();
	}
}
