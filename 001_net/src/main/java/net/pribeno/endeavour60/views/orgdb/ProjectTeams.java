/*
 * Reads the org database's "(ProjectTeam-Export)" view for one category into ProjectTeamEntry
 * beans and installs a custom filter that checks each row's project number against the shared
 * ProjectCache. isFiltered returns false only when the cache holds a project with that number
 * whose status is In_Progress. Rows for projects missing from the cache, and for projects in any
 * other status, are marked as filtered.
 */
package net.pribeno.endeavour60.views.orgdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.cache.Project;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.forms.project.ProjectStatus;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.BaseViewCustomFilter;
import net.pribeno.endeavour60.views.DataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * Backing view for populating only "In-Progress" project teams
 * 
 *
 */
@BackingDominoView(dbKey = DbKey.ORG, viewName = "(ProjectTeam-Export)")
public class ProjectTeams extends BaseDominoView<ProjectTeams.ProjectTeamEntry> {
	private static final long serialVersionUID = 1L;

	/**
	 * Row bean with project, organization and web access values; statusDate is a java.util.Date,
	 * and its setter keeps the given object itself rather than a copy.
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
			this.statusDate = statusDate;
		}

		public void setAccessRoles(String accessRoles) {
			this.accessRoles = accessRoles;
		}
	}

	public ProjectTeams(String category) {
		super(category);

		// The filter is installed in the constructor, so every instance carries it from creation
		// on.
		setCustomFilter(new BaseViewCustomFilter() {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isFiltered(DataViewEntry dataViewEntry) {
				// The cache is fetched on each call, so the project's current cached status
				// decides each row.
				ProjectCache pCache = ProjectCache.getProjectCache();
				// Assumes every entry passed in is a ProjectTeamEntry; any other type throws
				// ClassCastException here.
				ProjectTeamEntry entry = (ProjectTeamEntry) dataViewEntry;

				String projectNo = entry.getProjectNo();

				Project project = pCache.getProjectByNo(projectNo);

				// A project number that the cache does not hold counts as filtered.
				if (project == null) {
					return true;
				}

				// Example: a cached project with status In_Progress gives false and leaves the row
				// unfiltered; any other status gives true.
				return project.getStatus() != ProjectStatus.In_Progress;
			}
		});
	}
}
