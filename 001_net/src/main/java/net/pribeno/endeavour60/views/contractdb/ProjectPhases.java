/*
 * Maps the contract database's project phases export view to one bean per phase row. The project
 * number passed in is the category, so only that project's phases are read.
 */
package net.pribeno.endeavour60.views.contractdb;

import lombok.Getter;
import lombok.Setter;
import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * The owner phases of a project; the category is the project number.
 */
@BackingDominoView(dbKey = DbKey.CONTRACT, viewName = "(ProjectPhases-Export)")
public class ProjectPhases extends BaseDominoView<ProjectPhases.ProjectPhaseEntry> {
	private static final long serialVersionUID = 1L;

	/**
	 * Lombok generates accessors for the phase fields. Fields left null stay null rather than
	 * defaulting.
	 */
	@Getter
	@Setter
	public static class ProjectPhaseEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;
		private String no;
		private String name;
		private String legalName;
		private String description;
		private String commitMethod;
		private String ownerName;
		private String docId;
	}

	/**
	 * An empty project number gives no category, and then DominoViewList reads the whole view only
	 * if the category is nullable, else nothing.
	 */
	public ProjectPhases(final String projectNo) {
		super(projectNo);
	}
}
