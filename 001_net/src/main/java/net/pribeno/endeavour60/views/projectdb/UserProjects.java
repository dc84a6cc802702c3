/*
 * Binds the PROJECT database's user-projects export view to rows typed as UserProjectEntry, built
 * for one user name passed to the superclass.
 */
package net.pribeno.endeavour60.views.projectdb;

import lombok.Getter;
import lombok.Setter;
import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * The projects a user is on the team of; the category is the user's name.
 */
@BackingDominoView(dbKey = DbKey.PROJECT, viewName = "(UserProjects-Export)")
public class UserProjects extends BaseDominoView<UserProjects.UserProjectEntry> {
	private static final long serialVersionUID = 1L;

	@Getter
	@Setter
	public static class UserProjectEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;
		private String projectNo;
		private String projectName;
		private String projectStatus;
		private String city;
		private String state;
		private String docId;
	}

	/**
	 * userName is passed on as given; any name format the category needs has to come from the
	 * caller.
	 */
	public UserProjects(final String userName) {
		super(userName);
	}
}
