package net.pribeno.endeavour60.views.projectdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;

/**
 * The tasks of a project grouped by the contract they fall under: the category is the project
 * number and the contracts come along as subcategory rows. The rows are {@link Tasks}' entries
 * ({@code TasksByContract.TaskEntry} is {@link Tasks.TaskEntry}).
 */
@BackingDominoView(dbKey = DbKey.PROJECT, viewName = "(TasksByContract-Export)", subcategories = true)
public class TasksByContract extends Tasks {
	private static final long serialVersionUID = 1L;

	/**
	 * projectNo is the category. The entry type comes from Tasks, so no entry class is declared
	 * here.
	 */
	public TasksByContract(final String projectNo) {
		super(projectNo);
	}
}
