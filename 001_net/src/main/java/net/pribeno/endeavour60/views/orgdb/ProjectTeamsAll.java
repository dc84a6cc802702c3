/*
 * Reads the same "(ProjectTeam-Export)" view as ProjectTeams, with rows typed as
 * ProjectTeams.ProjectTeamEntry, but installs no custom filter, so rows are kept whatever their
 * project's status in ProjectCache.
 */
package net.pribeno.endeavour60.views.orgdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * Backing view for executing the project teams view with no category filter, effectively retrieving all project teams.
 * 
 * 
 *
 */
@BackingDominoView(dbKey = DbKey.ORG, viewName = "(ProjectTeam-Export)")
public class ProjectTeamsAll extends BaseDominoView<ProjectTeams.ProjectTeamEntry> {
	private static final long serialVersionUID = 1L;

	/**
	 * Bean with the same seven project-team properties as ProjectTeams.ProjectTeamEntry, each a
	 * private field with a plain getter and setter.
	 */
	public static class ProjectTeamEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;

		private String projectNo;
		private String projectName;
		private String organizationName;
		private String webAccess;
		private String accessStatus;
		private Date statusDate;
		private String accessRoles;

		public String getProjectNo() {
			return projectNo;
		}

		public String getProjectName() {
			return projectName;
		}

		public String getOrganizationName() {
			return organizationName;
		}

		public String getWebAccess() {
			return webAccess;
		}

		public String getAccessStatus() {
			return accessStatus;
		}

		public Date getStatusDate() {
			return statusDate;
		}

		public String getAccessRoles() {
			return accessRoles;
		}

		public void setProjectNo(String projectNo) {
			this.projectNo = projectNo;
		}

		public void setProjectName(String projectName) {
			this.projectName = projectName;
		}

		public void setOrganizationName(String organizationName) {
			this.organizationName = organizationName;
		}

		public void setWebAccess(String webAccess) {
			this.webAccess = webAccess;
		}

		public void setAccessStatus(String accessStatus) {
			this.accessStatus = accessStatus;
		}

		public void setStatusDate(Date statusDate) {
			// Stores the given Date object itself, so later changes the caller makes to it show
			// through getStatusDate.
			this.statusDate = statusDate;
		}

		public void setAccessRoles(String accessRoles) {
			this.accessRoles = accessRoles;
		}
	}

	/**
	 * The category goes to the base view as given, and no status check is added afterwards.
	 */
	public ProjectTeamsAll(String category) {
		super(category);
	}
}
