/*
 * Builds, caches and filters summaries of plan projects, gathers project contact lists and answers
 * per-user access questions. getLocalProjects walks the plan database's Projects view and skips
 * entries canView rejects. It resolves each local document to its project record via getProject,
 * which climbs the parent chain to the Project-form document and reads its OrigUNID. Stubs are
 * shared across users in projectStubCache_, per-user stub sets live in localCache_ and
 * currentCache_, and contact lists are cached per document id. clearCache empties only the stub
 * and per-user caches.
 */
package net.pribeno.endeavour60.plans.beans;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Named;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.cache.UserProjectList;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.plans.util.PlansUtils;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.DocumentCollection;
import org.garvovo.domino.Session;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

@ApplicationScoped
@Named("plansProjectAssistant")
public class ProjectAssistant implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Uses the container-managed bean when one resolves; otherwise a fresh instance is returned,
	 * with its own empty caches.
	 */
	public static ProjectAssistant get() {
		return EndeavourUtil.resolveBean(ProjectAssistant.class).orElseGet(ProjectAssistant::new);
	}
	
	/**
	 * Item names read from each OrganizationProject document in getExternalProjectContactIDs;
	 * every non-empty value of each item goes into the contact set.
	 */
	public static final String[] APPROVER_NAME_FIELDS = new String[] { "ProfileAdminDocID", "ContractContactDocID", "ContractSignerDocID", "PaymentContactDocID", "EstimatorDocID", "PayAppSignerDocID", "LienWaiverSignerDocID", "ProjectManagerDocID", "ProjectArchitectDocID", "ProjectOtherDocID" };
	
	/**
	 * Serializable snapshot of a project's number, name and owner. It holds the project record's
	 * id and the UNID of the matching local document in the plan database, which may be null.
	 */
	public static class ProjectStub implements Serializable, Comparable<ProjectStub> {
		private static final long serialVersionUID = 1L;
        private final String localDocumentId_;
		private final String documentId_;
        private final String no_;
		private final String name_;
		private final String owner_;
		
		/**
		 * The id comes from the DocID item, or the document UNID when that item is empty. The
		 * local id is found by re-sorting the plan Projects view on OrigUNID and taking the first
		 * exact-key match, or null if none matches.
		 */
		public ProjectStub(Document projectDoc) {
			String id = projectDoc.getItemValueString("DocID");
			if( EndeavourStrings.isEmpty(id) ) {
				id = projectDoc.getUniversalID();
			}
			this.documentId_ = id;
			this.no_ = projectDoc.getItemValueString("ProjectNo");
			this.name_ = projectDoc.getItemValueString("ProjectName");
			this.owner_ = projectDoc.getItemValueString("ProjectOwner");
			
			View projects = DbKey.PLAN.getView("Projects");
			projects.setAutoUpdate(false);
			projects.resortView("OrigUNID", true);
			ViewEntry projectEntry = projects.getFirstEntryByKey(this.documentId_, true);
			if( projectEntry != null ) {
				this.localDocumentId_ = projectEntry.getUniversalID();
			} else {
				this.localDocumentId_ = null;
			}
		}
		
		/**
		 * For callers that already know the local document. Here the id is always the project
		 * document's UNID, and DocID is not read.
		 */
		public ProjectStub(String localDocumentId, Document projectDoc) {
			this.documentId_ = projectDoc.getUniversalID();
			this.no_ = projectDoc.getItemValueString("ProjectNo");
			this.name_ = projectDoc.getItemValueString("ProjectName");
			this.owner_ = projectDoc.getItemValueString("ProjectOwner");
			
			this.localDocumentId_ = localDocumentId;
		}
		
		public String getLocalDocumentId() {
			return localDocumentId_;
		}
		
		public String getDocumentId() {
			return documentId_;
		}
		
		public String getNo() {
			return no_;
		}
		
		public String getName() {
			return name_;
		}
		
		public String getOwner() {
			return owner_;
		}
		
		/**
		 * Hashes only the document id, matching equals; a null id hashes to 0.
		 */
		@Override
		public int hashCode() {
			String documentId = getDocumentId();
			return documentId == null ? 0 : documentId.hashCode();
		}
		
		@Override
		@SuppressWarnings("null")
		public boolean equals(Object obj) {
			if( obj == null || !getClass().equals(obj.getClass()) ) {
				return false;
			} else {
				return EndeavourStrings.equals(getDocumentId(), ((ProjectStub)obj).getDocumentId());
			}
		}

		/**
		 * Ordering is by project number, ignoring case, then by document id, while equality uses
		 * the document id. A TreeSet of stubs therefore keeps one stub per project.
		 */
		@Override
		public int compareTo(ProjectStub obj) {
			int result = String.CASE_INSENSITIVE_ORDER.compare(NullUtil.toString(getNo()), NullUtil.toString(obj.getNo()));
			if( result == 0 ) {
				result = NullUtil.toString(getDocumentId()).compareTo(NullUtil.toString(obj.getDocumentId()));
			}
			return result;
		}
	}
	
	/**
	 * localCache_ maps a user name to the stubs that user may see. currentCache_ does the same by
	 * effective user name. projectStubCache_ maps an id to one stub reused for all users.
	 */
	private final Map<String, Collection<ProjectStub>> localCache_ = Collections.synchronizedMap(new HashMap<>());
	private final Map<String, Collection<ProjectStub>> currentCache_ = Collections.synchronizedMap(new HashMap<>());
	private final Map<String, ProjectStub> projectStubCache_ = Collections.synchronizedMap(new HashMap<>());
	/**
	 * Contact caches keyed by project document id; clearCache does not empty them, so entries last
	 * for the bean's lifetime.
	 */
	private final Map<String, Collection<String>> externalContactCache_ = Collections.synchronizedMap(new HashMap<>());
	private final Map<String, Collection<String>> internalContactCache_ = Collections.synchronizedMap(new HashMap<>());
	
	public Collection<ProjectStub> getLocalProjects() {
		String userName = RuntimeEnvironment.current().getUserName();
		// The query is applied after the cache lookup, so one cached, unfiltered set per user
		// serves every search.
		String searchQuery = (String)EndeavourUtil.getViewScope().get("searchQuery");
		
		Collection<ProjectStub> projs = this.localCache_.computeIfAbsent(userName, key -> {
			Collection<ProjectStub> result = new TreeSet<>();

			View projects = DbKey.PLAN.getView("Projects");
			ViewNavigator nav = projects.createViewNav();
			nav.setCacheGuidance(400);

			// Evaluated once per build. Because canView also returns true for admins, the
			// short-circuit below spares admins the project-list lookup.
			boolean isAdmin = isAdmin();
			for(ViewEntry entry : nav) {
				if(entry.isDocument()) {
					List<?> columnValues = entry.getColumnValues();
					// The third column value is used both as the canView key and as the stub cache
					// key.
					String origDocumentId = (String)columnValues.get(2);
					
					if(!isAdmin && !canView(origDocumentId)) {
						continue;
					}
					
					// A stub is built only once per id across users. If getProject returns null,
					// nothing is cached, the entry is left out, and a later build tries again.
					// getProject throws when the document has no Project-form ancestor.
					if(!this.projectStubCache_.containsKey(origDocumentId)) {
						Document localDoc = entry.getDocument();
						Document projectDoc = this.getProject(localDoc);
						if(projectDoc != null) {
							ProjectStub projectStub = new ProjectStub(localDoc.getUniversalID(), projectDoc);
							this.projectStubCache_.put(origDocumentId, projectStub);
						}
					}
					
					if(this.projectStubCache_.containsKey(origDocumentId)) {
						result.add(this.projectStubCache_.get(origDocumentId));
					}
				}
			}
			
			return result;
		});
		
		// Case-insensitive substring match on name, number or owner. For example, query "ab" keeps
		// a project named "Lab Annex". An empty query keeps all. The result is a new list in stub
		// sort order.
		return Objects.requireNonNull(projs).stream().filter(proj -> {
			if( EndeavourStrings.isEmpty(searchQuery) ) {
				return true;
			} else {
				String q = NullUtil.toString(searchQuery).toLowerCase(Locale.US);
				return 
					proj.getName().toLowerCase(Locale.US).contains(q) ||
					proj.getNo().toLowerCase(Locale.US).contains(q) ||
					proj.getOwner().toLowerCase(Locale.US).contains(q)
				;
			}
		}).collect(Collectors.toList());
	}

	public Collection<String> getExternalProjectContactIDs(String documentId) {
		// Reads the project's ProjectNo and fetches every organization document filed under that
		// exact number. Only OrganizationProject forms contribute. The set ignores case, so
		// "Smith" and "smith" are kept once.
		return this.externalContactCache_.computeIfAbsent(documentId, docId -> {
			Database projectDB = getProjectDatabase();
			Document projectDoc = CMSDocumentUtil.getDocumentByIdentifier(docId, projectDB);
			String projectNo = projectDoc.getItemValueString("ProjectNo");

			Database orgDB = getOrganizationDatabase();
			View docsByProjectNo = orgDB.getView("DocsByProjectNo");
			docsByProjectNo.setAutoUpdate(false);

			Collection<String> result = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);

			DocumentCollection docs = docsByProjectNo.getAllDocumentsByKey(projectNo, true);
			for(Document doc : docs) {
				if("OrganizationProject".equals(doc.getItemValueString("Form"))) {
					for(String approverField : APPROVER_NAME_FIELDS) {
						doc.getItemValue(approverField).stream()
							.map(NullUtil::toString)
							.filter(EndeavourStrings::isNotEmpty)
							.forEach(result::add);
					}
				}
			}

			return result;
		});
	}

	public Collection<String> getInternalProjectContacts(String documentId) {
		// Stores the project's ProjectStaff values on first request; later calls return that same
		// stored collection.
		if(!this.internalContactCache_.containsKey(documentId)) {
			Database projectDB = getProjectDatabase();
			Document projectDoc = CMSDocumentUtil.getDocumentByIdentifier(documentId, projectDB);
			this.internalContactCache_.put(documentId, projectDoc.getItemValues("ProjectStaff", String.class));
		}
		return this.internalContactCache_.get(documentId);
	}
	
	public Collection<ProjectStub> getAllCurrentProjects() {
		// Keyed by the session's effective user name, whereas getLocalProjects keys by the runtime
		// environment's user name.
		String userName = EndeavourUtil.getSession().getEffectiveUserName();
		
		return this.currentCache_.computeIfAbsent(userName, key -> {
			Collection<String> roles = RuntimeEnvironment.current().getUserRoles();
			// Roles are checked only when the entry is built. The empty list for users without
			// either role is cached as well, until clearCache.
			if( !roles.contains("[Administrator]") && !roles.contains("[ProjectCreator]") ) {
				return Collections.emptyList();
			} else {
				Collection<ProjectStub> result = new TreeSet<>();
				
				Database projectDb = this.getProjectDatabase();
				View webProjects = projectDb.getView("Web-Projects");
				webProjects.setAutoUpdate(false);
				
				ViewNavigator projectNav = webProjects.createViewNavFromCategory("-Current-");
				projectNav.setCacheGuidance(400);
				
				for(ViewEntry projectEntry : projectNav) {
					// Here the stub key is the entry's UNID, and the stub comes from
					// ProjectStub(Document), which performs its own view lookup for the local id.
					String projectDocId = projectEntry.getUniversalID();
					
					if(!this.projectStubCache_.containsKey(projectDocId)) {
						Document projectDoc = projectEntry.getDocument();
						this.projectStubCache_.put(projectDocId, new ProjectStub(projectDoc));
					}
					result.add(this.projectStubCache_.get(projectDocId));
				}
				
				return result;
			}
		});
	}
	
	/**
	 * True when the id appears in the user's project UNID list, or when the user is an admin.
	 */
	public boolean canView(String documentId) {
		final UserProjectList projectList = UserProjectList.getUserProjectList();
		List<String> projects = projectList.getMyProjectUnidList();

		return projects.contains(documentId) || (this.isAdmin());
	}

	/**
	 * Internal users need view access to edit; admins may always edit.
	 */
	public boolean canEdit(String documentId) {
		final UserInfo userInfo = UserInfo.getUserInfo();
		if(userInfo.isInternalUser() && canView(documentId)) {
			return true;
		}

		return (this.isAdmin());
	}
	
	public boolean isAdmin() {
		return PlansUtils.isUserAdmin();
	}

	/**
	 * Checks the named user's info rather than the current user's, while the admin check uses the
	 * current user.
	 */
	public boolean canPostComments(final String userName, final String documentId) {
		final UserInfo userInfo = UserInfo.getUserInfo(userName);
		return (this.isAdmin()) || userInfo.isInternalUser();
	}

	/**
	 * Leaves externalContactCache_ and internalContactCache_ untouched.
	 */
	public void clearCache() {
		this.localCache_.clear();
		this.currentCache_.clear();
		this.projectStubCache_.clear();
	}
	
	public int getPendingApprovalCount() {
		// Counts entries in the FilesByApprover category named by the user's common name. The
		// count is stored in view scope, so the view is read once per view scope.
		return (Integer)EndeavourUtil.getViewScope().computeIfAbsent("pendingApprovalCount", key -> {
			View filesByApprover = DbKey.PLAN.getView("FilesByApprover");
			String cn = EndeavourUtil.getCommonName(RuntimeEnvironment.current().getUserName());
			ViewNavigator nav = filesByApprover.createViewNavFromCategory(cn);
			
			return nav.getCount();
		});
	}
	
	public String getPendingApprovalLabel() {
		final PlansTranslation translation = PlansTranslation.get();
		int count = getPendingApprovalCount();
		// With 0 the plain label is used. Otherwise the count is formatted into the
		// approvalTabCount pattern; a pattern "Approvals ({0})" with 3 gives "Approvals (3)".
		if( count == 0 ) {
			return translation.getValue("approvalTab");
		} else {
			String message = translation.getValue("approvalTabCount");
			return MessageFormat.format(message, count);
		}
	}
	
	/**
	 * Looks up the first document whose DocIDs key matches exactly and returns its FullName, or an
	 * empty string when none matches.
	 */
	public String getNameByOrgDocID(String orgDocId) {
		Database orgDB = getOrganizationDatabase();
		View docIds = orgDB.getView("DocIDs");
		docIds.setAutoUpdate(false);
		Document contactDoc = docIds.getFirstDocumentByKey(orgDocId, true);
		if(contactDoc != null) {
			return contactDoc.getItemValueString("FullName");
		}
		
		return "";
	}
	
	/**
	 * Follows parent UNIDs recursively until a document has none and returns that root document.
	 */
	public Document getTopOfChain(Document localDoc) {
		String parentId = localDoc.getParentDocumentUNID();
		if( EndeavourStrings.isEmpty(parentId) ) {
			return localDoc;
		} else {
			Document parentDoc = localDoc.getParentDatabase().getDocumentByUNID(parentId);
			return getTopOfChain(parentDoc);
		}
	}
	
	/**
	 * Climbs the parent chain to the first document whose Form is Project. It throws
	 * IllegalArgumentException when the root is reached without one.
	 */
	public Document getLocalProject(Document localDoc) {
		if( "Project".equals(localDoc.getItemValueString("Form")) ) {
			return localDoc;
		} else {
			String parentId = localDoc.getParentDocumentUNID();
			if( EndeavourStrings.isEmpty(parentId) ) {
				throw new IllegalArgumentException("Document is at the top of the chain and is not a project.");
			} else {
				Document parentDoc = localDoc.getParentDatabase().getDocumentByUNID(parentId);
				return getLocalProject(parentDoc);
			}
		}
	}
	
	/**
	 * Same climb as getLocalProject, but returns the OrigUNID item of the Project-form document.
	 */
	public String getProjectDocumentId(Document localDoc) {
		if( "Project".equals(localDoc.getItemValueString("Form")) ) {
			return localDoc.getItemValueString("OrigUNID");
		} else {
			String parentId = localDoc.getParentDocumentUNID();
			if( EndeavourStrings.isEmpty(parentId) ) {
				throw new IllegalArgumentException("Document is at the top of the chain and is not a project.");
			} else {
				Document parentDoc = localDoc.getParentDatabase().getDocumentByUNID(parentId);
				return getProjectDocumentId(parentDoc);
			}
		}
	}
	
	/**
	 * Combines the climb above with an identifier lookup in the project database. getLocalProjects
	 * treats a null result as a missing project.
	 */
	public Document getProject(Document localDoc) {
		String projectDocumentId = getProjectDocumentId(localDoc);
		Database projectDatabase = getProjectDatabase();
		return CMSDocumentUtil.getDocumentByIdentifier(projectDocumentId, projectDatabase);
	}
	
	/**
	 * Opened with the session from getSessionAsSigner rather than the current user's session.
	 */
	public @NonNull Database getOrganizationDatabase() {
		final Session session = EndeavourUtil.getSessionAsSigner();
		return DbKey.ORG.getDatabase(session);
	}
	
	public @NonNull Database getProjectDatabase() {
		final Session session = EndeavourUtil.getSessionAsSigner();
		return DbKey.PROJECT.getDatabase(session);
	}
}
