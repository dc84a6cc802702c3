package net.pribeno.endeavour60.forms.orgdb;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.cache.Project;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.eclipse.jdt.annotation.NonNull;

/**
 * ProjectRelated is an interface that should be implemented by any class that relates to a project.
 */
public interface ProjectRelated {

	public String getDocId();
	
	public boolean isInactive();
	
	public List<String> getProjects();
	
	public void setProjects(List<String> projects);
	
	public List<String> getProjectList();
	
	public void setProjectList(List<String> projectList);

	public boolean saveDocument();

	/**
	 * Add the current project in the UserInfo to the field named 'Projects' in this document.
	 * Also add the full name of the project to the field named 'ProjectList' in this document.
	 * 
	 * @return boolean true if 'Projects' or 'ProjectList' was changed, or false otherwise.
	 */
	public default boolean addProject() {
		UserInfo userInfo = UserInfo.getUserInfo();
		String projectNo = userInfo.getProjectNo();
		// With no current project nothing is added and false is returned.
		if (EndeavourStrings.isNotEmpty(projectNo)) {
			ProjectCache projectCache = ProjectCache.getProjectCache();
			// The project number must be known to the cache; the result is used without a null
			// check.
			Project project = projectCache.getProjectByNo(projectNo);
			String projectName = project.getName();
			return addProject(projectNo, projectName);
		}
		return false;
	}
	
	/**
	 * Add a project related to this document to the field named 'Projects' in this document.
	 * Also add the full name of the project to the field named 'ProjectList' in this document.
	 * 
	 * @param projectNo is the unique identifier for the project.
	 * @param projectName is the full name of the project.
	 * @return boolean true if 'Projects' or 'ProjectList' was changed, or false otherwise.
	 */
	public default boolean addProject(String projectNo, String projectName) {
		boolean changed = false;
		// An empty project number is a no-op returning false.
		if (EndeavourStrings.isEmpty(projectNo))
			return false;
		StringBuilder project = new StringBuilder();
		project.append(projectNo);
		project.append(" - ");
		project.append(projectName);
		// Projects holds numbers prefixed with '#', e.g. "1234" is stored as "#1234", while
		// ProjectList holds "1234 - Name".
		String hashProjectNo = "#".concat(projectNo);
		List<String> projects = getProjects();
		if (projects == null) {
			// A fresh single-entry list from Arrays.asList is fixed-size; a later add on it fails
			// unless setProjects stores a copy.
			setProjects(Arrays.asList(hashProjectNo));
			changed = true;
		} else if (!projects.contains(hashProjectNo)) {
			// The list from getProjects is changed in place, so it must be mutable; it is kept
			// sorted after each add.
			projects.add(hashProjectNo);
			Collections.sort(projects);
			setProjects(projects);
			changed = true;
		}
		String fullProject = project.toString();
		List<String> projectList = getProjectList();
		if (projectList == null) {
			// Same fixed-size caveat as Projects.
			setProjectList(Arrays.asList(fullProject));
			changed = true;
		} else if (!projectList.contains(fullProject)) {
			projectList.add(fullProject);
			Collections.sort(projectList);
			setProjectList(projectList);
			changed = true;
		}
		// True if either field changed, so a caller saves only when needed.
		return changed;
	}
	
	/**
	 * Add the current project as a related project associated with the given document, and save it.
	 * 
	 * @param doc is a CMSDocument that implements ProjectRelated interface, non-null.
	 * @param projectNo is the unique identifier of the current project.
	 * @see ProjectRelated#addProjectToDocument(ProjectRelated, String, String)
	 */
	public static void addProjectToDocument(@NonNull ProjectRelated doc, String projectNo) {
		// Inactive documents and an empty project number are left untouched.
		if (EndeavourStrings.isEmpty(projectNo) || doc.isInactive()) {
			return;
		}
		ProjectCache projectCache = ProjectCache.getProjectCache();
		Project project = projectCache.getProjectByNo(projectNo);
		String projectName = project.getName();
		addProjectToDocument(doc, projectNo, projectName);
	}
	
	/**
	 * Add the current project as a related project associated with the given document, and save it.
	 * 
	 * @param doc is a CMSDocument that implements ProjectRelated interface, non-null.
	 * @param projectNo is the unique identifier of the current project.
	 * @param projectName is the full name of the project.
	 */
	public static void addProjectToDocument(@NonNull ProjectRelated doc, String projectNo, String projectName) {
		// The name is required here too, since it forms the ProjectList entry.
		if (EndeavourStrings.isEmpty(projectNo) || EndeavourStrings.isEmpty(projectName) || doc.isInactive()) {
			return;
		}

		if (doc.addProject(projectNo, projectName)) {
			// A failed save is only logged, so the caller goes on as if the project had been
			// added.
			try {
				doc.saveDocument();
			} catch (Exception e) {
				String message = "Error adding Project to Organization or Contact "
						+ doc.getDocId();
				EndeavourUtil.logMessage(Level.WARNING, message, e);
			}
		}
	}
	
}
