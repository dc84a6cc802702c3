/*
 * Gathers one project's name, directories, team, area names and project-specific cost codes from
 * the shared project and cost-code caches into a single bean for JSON output. The constructor and
 * setProjectNo both run loadProjectData, so all fields are refilled together from the number and
 * none can be set on its own; the getters just return what was loaded.
 */
package net.pribeno.endeavour60.services.resources.projectdb;

import java.util.List;

import net.pribeno.endeavour60.cache.CostCode;
import net.pribeno.endeavour60.cache.CostCodeCache;
import net.pribeno.endeavour60.cache.CostCodeKey;
import net.pribeno.endeavour60.cache.CostCodeKeyType;
import net.pribeno.endeavour60.cache.Project;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.model.SelectOptionGroup;
import net.pribeno.endeavour60.util.EndeavourUtil;

/**
 * Information about a project parameterised by project No
 */
public class ProjectInfo {

	private String projectNo;
	private String projectName;
	private List<SelectOptionGroup> projectDirectory;
	private List<SelectOptionGroup> contractDirectory;
	private List<String> projectTeam;
	private List<String> areaList;
	private List<CostCode> costCodeList;
	
	public ProjectInfo(String projectNo) {
		loadProjectData(projectNo);
	}
	
	/***
	 * Load the data for the given project No
	 * @param projectNo The project No
	 */
	private void loadProjectData(String projectNo) {
		this.projectNo = projectNo;
		ProjectCache projectCache = ProjectCache.getProjectCache();
		// The number is stored before this lookup, and assertNotEmpty, labelled with that number,
		// checks the lookup result before any of its properties are read.
		Project project = EndeavourUtil.assertNotEmpty(projectCache.getProjectByNo(projectNo), getClass(), "Project for number " + projectNo);
		projectName = project.getName();
		projectDirectory = project.getDirectory();
		contractDirectory = project.getContractDirectory();
		// Area names are read from the cache by number, not from the Project object.
		areaList = projectCache.getAreaNamesByNo(projectNo);
		projectTeam = project.getTeamNames();
		// Only load the project specific cost codes
		CostCodeKey ccKey = new CostCodeKey(CostCodeKeyType.PROJECT_NO, projectNo);
	    CostCodeCache costCodeCache = CostCodeCache.getCostCodeCache();
		costCodeList = costCodeCache.getCostCodeList(ccKey);
	}

	public String getProjectNo() {
		return projectNo;
	}

	/**
	 * Setting the number reloads every other field, so each call reads the caches again.
	 */
	public void setProjectNo(String projectNo) {
		loadProjectData(projectNo);
	}

	public String getProjectName() {
		return projectName;
	}

	public List<SelectOptionGroup> getProjectDirectory() {
		return projectDirectory;
	}

	public List<SelectOptionGroup> getContractDirectory() {
		return contractDirectory;
	}

	public List<String> getProjectTeam() {
		return projectTeam;
	}

	public List<String> getAreaList() {
		return areaList;
	}

	public List<CostCode> getCostCodeList() {
		return costCodeList;
	}
}
