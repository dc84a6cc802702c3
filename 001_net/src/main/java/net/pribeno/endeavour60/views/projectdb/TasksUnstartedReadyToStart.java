/*
 * Lists project tasks that have not started but whose planned start date is today or earlier. It
 * uses the flat task view and a custom filter that returns true for a row to hide.
 */
package net.pribeno.endeavour60.views.projectdb;

import java.time.LocalDate;
import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.views.BaseViewCustomFilter;
import net.pribeno.endeavour60.views.DataViewEntry;
import net.pribeno.endeavour60.views.awaitingaction.AbstractProjectAnalysis;

import org.eclipse.jdt.annotation.NonNull;

public class TasksUnstartedReadyToStart extends AbstractProjectAnalysis<TasksByProjectWBSFlat.TaskEntry> {

	private static final long serialVersionUID = 1L;

	public TasksUnstartedReadyToStart() {
		super(DbKey.PROJECT, DataViewEntry.getViewName(TasksByProjectWBSFlat.TaskEntry.class),
				TasksByProjectWBSFlat.TaskEntry.class);
		setCustomFilter(new CustomFilter());
	}

	private static class CustomFilter implements BaseViewCustomFilter {
		private static final long serialVersionUID = 1L;
		/**
		 * Computed once when the filter is built, so every row is compared against the same day.
		 * Comparing against tomorrow lets a planned start of today count as due.
		 */
		private final @NonNull LocalDate tomorrow = LocalDate.now().plusDays(1);

		@Override
		public boolean isFiltered(DataViewEntry dataViewEntry) {
			TasksByProjectWBSFlat.TaskEntry entry = (TasksByProjectWBSFlat.TaskEntry) dataViewEntry;
			
			// A row with no percent complete value is hidden. Only an exact 0.0
			// counts as unstarted.
			Double percentComplete = entry.getPercentComplete();
			if (percentComplete != null && percentComplete.doubleValue() == 0.0D) {
				Date startDateTime = entry.getPlanStartDate();
				// Without a planned start there is no due day, so the row is hidden.
				if (startDateTime == null) {
					return true;
				}
				LocalDate startDate = EndeavourDates.getLocalDate(startDateTime);
				// A planned start of today or any earlier day keeps the row; tomorrow or later
				// hides it.
				return !startDate.isBefore(tomorrow);
			} else {
				return true;
			}
		}
	}


	@Override
	public String getName() {
		return Translation.translate("tasksUnstartedThatAreDueToBeStarted");
	}

	
	@Override
	public String getIdentifier() {
		return "UnstartedTasks";
	}
}
