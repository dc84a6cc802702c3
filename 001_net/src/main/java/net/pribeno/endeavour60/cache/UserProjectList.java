/*
 * Caches, per user key, the unids of the projects a user may see, and turns them into Project
 * objects or select options through ProjectCache. The loader branches on the current user's type.
 * Internal users are matched by their project-access setting to a category of the internal-role
 * project view, and external users through the organization-project entries linked to their
 * contact document. Any other user gets an empty list. The getMy methods key the cache on the
 * current user's user-data unid.
 */
package net.pribeno.endeavour60.cache;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Named;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.annotations.ReferenceDatabases;
import net.pribeno.endeavour60.annotations.ReferenceKeys;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.references.RefKeys;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.xsp.nosql.mapping.extension.ViewQuery;

@ReferenceKeys("ProjectTeamCacheSpec")
@ReferenceDatabases({DbKey.PROJECT, DbKey.ORG})
@ApplicationScoped
@Named(UserProjectList.BEAN_NAME)
public class UserProjectList implements Serializable, DataCache {
	private static final long serialVersionUID = 1L;
	public static final String BEAN_NAME = "userProjectList";
	
	// Maps a user key to that user's project unids; built by the constructor's loader and emptied
	// by clearCache.
	Map<String, List<String>> projectList;

	public UserProjectList() {
		String projectListCacheSpec = RefKeys.ProjectTeamCacheSpec.text().orElse("maximumSize=500,expireAfterWrite=1h");
		// The loader ignores the key and builds the list from UserInfo.getUserInfo(), so an entry
		// reflects whoever is the current user when that key is first loaded.
		projectList = Caches.createCache(projectListCacheSpec, userId -> loadProjectList());
	}
	
	public static UserProjectList getUserProjectList() {
		return EndeavourUtil.resolveBean(UserProjectList.class)
				.orElseGet(UserProjectList::new);
	}
	
	private @NonNull List<String> loadProjectList()
	{
		try {
			final UserInfo userInfo = UserInfo.getUserInfo();
			// A user without a full name is stopped here, before either branch runs.
			EndeavourUtil.assertNotEmpty(userInfo.getFullName(), UserProjectList.class, "userInfo.fullName"); //$NON-NLS-1$
			final List<String> projectList;
			if(userInfo.isInternalUser()) {
				projectList = loadProjectListInternal(userInfo);
			} else if(userInfo.isExternalUser()) {
				projectList = loadProjectListExternal(userInfo);
			} else {
				projectList = new ArrayList<>();
			}
			return projectList;
		} catch(RuntimeException t) {
			EndeavourUtil.logException(t);
			throw t;
		} catch(Throwable t) {
			EndeavourUtil.logException(t);
			throw new RuntimeException(t);
		}
	}

	private @NonNull List<String> loadProjectListInternal(final UserInfo userInfo) {
		String listKey;

		// The access setting picks a view category: empty gives no list, "Project Team" uses the
		// user's full name, "Current Projects" uses "-Current-", and any other value, including
		// unknown ones, uses "-All-".
		String projectAccess = userInfo.getProjectAccess();
		if (EndeavourStrings.isEmpty(projectAccess)) {
			listKey = null;
		} else if ("Project Team".equals(projectAccess)) //$NON-NLS-1$
		{
			listKey = userInfo.getFullName();
		} else if ("Current Projects".equals(projectAccess)) //$NON-NLS-1$
		{
			listKey = "-Current-"; //$NON-NLS-1$
		} else {
			listKey = "-All-"; //$NON-NLS-1$
		}
		
		if(listKey == null) {
			EndeavourUtil.logMessage(Level.WARNING, "User " + userInfo.getFullName() + " has no project access."); //$NON-NLS-1$ //$NON-NLS-2$
			return Collections.emptyList();
		}
		
		Project.Repository internalProjects = EndeavourUtil.resolveBean(Project.Repository.class).get();
		
		// Every project filed under the chosen category of the internal-role view is included, in
		// view order.
		return internalProjects.findByInternalRole(ViewQuery.query().category(listKey))
				.map(Project::getUnid)
				.collect(Collectors.toList());
	}

	private @NonNull List<String> loadProjectListExternal(final UserInfo userInfo) {
		final String contactDocId = userInfo.getUserDataDocId();

		OrganizationProject.Repository projectEntries = EndeavourUtil.resolveBean(OrganizationProject.Repository.class).get();
		
		// Entries are looked up by the user's data doc id, and each project doc id is translated
		// to a unid in the project database. Doc ids with no matching unid are dropped, so the
		// result can be shorter than the number of entries.
		return projectEntries.findByContractDocId(ViewQuery.query().category(contactDocId))
				.map(OrganizationProject::getProjectDocId)
				.map(docId -> CMSDocumentUtil.getUnidForDocId(docId, DbKey.PROJECT))
				.filter(Optional::isPresent)
				.map(Optional::get)
				.collect(Collectors.toList());
	}
	
	// Keys the cache on the current user's user-data unid, so each user's list is loaded once per
	// expiry period.
	public List<String> getMyProjectUnidList(){
		UserInfo userInfo = UserInfo.getUserInfo();
		return getProjectList(userInfo.getUserDataUnid());
	}
	
	public List<SelectOption> getMyProjectSelectList(){
		final List<SelectOption> myProjects = new ArrayList<>();
		final List<String> myProjectUnids = getMyProjectUnidList();
		final ProjectCache projectCache = ProjectCache.getProjectCache();
		// Unids the project cache cannot resolve are skipped, so the options can be fewer than the
		// unids.
		for(String unid : myProjectUnids) {
			Project project = projectCache.getProject(unid);
			if(project != null) {
				myProjects.add(project.getSelectOption());
			}
		}
		return myProjects;
	}
	
	public List<Project> getMyProjectList(){
		final List<Project> myProjects = new ArrayList<>();
		final List<String> myProjectUnids = getMyProjectUnidList();
		final ProjectCache projectCache = ProjectCache.getProjectCache();
		// Adds exactly what ProjectCache returns for each unid, one entry per unid in the same
		// order.
		for(String unid : myProjectUnids) {
			Project project = projectCache.getProject(unid);
			myProjects.add(project);
		}
		return myProjects;
	}
	
	public List<String> getProjectList(final String userId) {
		// Null or empty ids get a new empty list without touching the cache.
		if(userId == null || userId.isEmpty()) {
			return new ArrayList<>();
		}
		return projectList.get(userId);
	}

	@Override
	public void clearCache() {
		projectList.clear();
	}
	
	@Override
	public String getBeanName() {
		return BEAN_NAME;
	}
}
