/*
 * Lists in-progress project tasks whose expected finish date has already passed, using the flat
 * task view and a custom filter. The filter returns true for a row to hide, so a task stays only
 * when its percent complete lies strictly between 0 and 1 and its expected finish is before today.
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

public class TasksStale extends AbstractProjectAnalysis<TasksByProjectWBSFlat.TaskEntry>{

	private static final long serialVersionUID = 1L;

	public TasksStale() {
		super(DbKey.PROJECT, DataViewEntry.getViewName(TasksByProjectWBSFlat.TaskEntry.class), TasksByProjectWBSFlat.TaskEntry.class);
		setCustomFilter(new CustomFilter());
	}

	private static class CustomFilter implements BaseViewCustomFilter {
		private static final long serialVersionUID = 1L;

		@Override
		public boolean isFiltered(DataViewEntry dataViewEntry) {
			TasksByProjectWBSFlat.TaskEntry entry = (TasksByProjectWBSFlat.TaskEntry) dataViewEntry;
			
			// A row with no percent complete is treated as not in progress and is hidden.
			Double percentComplete = entry.getPercentComplete();
			// Both bounds are exclusive: a value of 0.0 (not started) or 1.0 (complete) is hidden
			// as well.
			if (percentComplete != null && percentComplete > 0.0 && percentComplete < 1.0) {
				Date expectedFinishDate = entry.getExpectedFinishDate();
				// Without an expected finish, lateness cannot be judged, so the row is hidden.
				if (expectedFinishDate == null) {
					return true;
				}
				LocalDate expectedFinish = EndeavourDates.getLocalDate(expectedFinishDate);
				// Read on each call in the system default time zone, so the cutoff follows the
				// current day.
				LocalDate today = LocalDate.now();
				// A task expected to finish today is still hidden; one expected yesterday or
				// earlier is kept.
				return !expectedFinish.isBefore(today);
			} else {
				return true;
			}
		}
	}

	@Override
	public String getName() {
		return Translation.translate("StaleTasks");
	}

	
	@Override
	public String getIdentifier() {
		return "StaleTasks";
	}



}
