/*
 * Binds the PROJECT database's schedules export view to rows typed as ScheduleEntry, built for one
 * project number that is handed to the superclass.
 */
package net.pribeno.endeavour60.views.projectdb;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * The schedules of a project (short interval, production and owner schedules); the category is
 * the project number.
 */
@BackingDominoView(dbKey = DbKey.PROJECT, viewName = "(Schedules-Export)")
public class Schedules extends BaseDominoView<Schedules.ScheduleEntry> {
	private static final long serialVersionUID = 1L;

	@Getter
	@Setter
	public static class ScheduleEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;
		private Date scheduleDate;
		private String form;
		private String area;
		private String scheduleAuthor;
		private String status;
		/**
		 * This is a Boolean object and not a primitive, so a row may leave it null; check it
		 * before unboxing.
		 */
		private Boolean attached;
	}

	/**
	 * projectNo reaches the superclass unchanged; the caller must supply it in the form the view's
	 * category uses.
	 */
	public Schedules(final String projectNo) {
		super(projectNo);
	}
}
