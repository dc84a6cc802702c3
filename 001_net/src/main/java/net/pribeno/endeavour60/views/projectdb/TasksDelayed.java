/*
 * Lists the project tasks whose status is "Delayed", reading rows of the flat task view through
 * the project analysis base class.
 */
package net.pribeno.endeavour60.views.projectdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.views.DataViewEntry;
import net.pribeno.endeavour60.views.awaitingaction.AbstractProjectAnalysis;

public class TasksDelayed extends AbstractProjectAnalysis<TasksByProjectWBSFlat.TaskEntry> {

	private static final long serialVersionUID = 1L;

	public TasksDelayed() {
		super(DbKey.PROJECT, DataViewEntry.getViewName(TasksByProjectWBSFlat.TaskEntry.class), TasksByProjectWBSFlat.TaskEntry.class);
		addFilter("status", "Delayed");
	}


	@Override
	public String getName() {
		return Translation.translate("delayedTasks");
	}

	
	@Override
	public String getIdentifier() {
		// Fixed identifier, independent of the translated name from getName.
		return "DelayedTasks";
	}


}
