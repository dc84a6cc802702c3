package net.pribeno.endeavour60.forms.controller;

import com.ibm.xsp.component.xp.XspTableCell;
import com.ibm.xsp.extlib.component.dojo.layout.UIDojoTabContainer;
import com.ibm.xsp.util.FacesUtil;
import com.ibm.xsp.util.HtmlUtil;
import com.ibm.xsp.util.JSUtil;

import jakarta.json.Json;
import jakarta.json.stream.JsonGenerator;
import jakarta.ws.rs.Path;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;
import javax.faces.model.SelectItem;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.ParentDocumentContext;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.beans.UserCMSDocumentCache;
import net.pribeno.endeavour60.references.RefKeys;
import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.json.EndeavourJson;
import net.pribeno.endeavour60.views.BaseView;
import net.pribeno.endeavour60.xsp.beans.CreateMenu;
import net.pribeno.endeavour60.xsp.beans.StateManagerBean;
import net.pribeno.endeavour60.xsp.beans.ViewConfigurationBean;
import net.pribeno.endeavour60.xsp.state.StateNode;
import net.pribeno.endeavour60.xsp.state.StateNodeInstance;
import net.pribeno.endeavour60.xsp.state.StateUtil;
import net.pribeno.endeavour60.xsp.state.controller.StateNodeController;
import net.pribeno.endeavour60.xsp.tree.EndeavourLeafTreeNode;
import net.pribeno.endeavour60.xsp.util.EndeavourXSPUtil;
import net.pribeno.endeavour60.xsp.views.ViewActionContainer;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Database;

/**
 * Serves both as the FormViewController behind a filter view and as a StateNodeController, so
 * state nodes can hand it document ids; getParentDocumentMap reaches other controllers the same
 * way through getFormController.
 */
public abstract class AbstractFormController<T extends CMSDocument> implements FormViewController, StateNodeController {
	private static final long serialVersionUID = 1L;

	// Cache key for creating a new document
	protected static final String NEW_KEY = "@new";
	/**
	 * Class-name prefix that getControllerKey strips, together with the dot after it, when
	 * building the controller key.
	 */
	public static final String BASE_PACKAGE = "formController";
	/**
	 * Prefixed to a cache key to form the view-scope flag that records a bad-data document was
	 * already reported, e.g. key "ABC" gives "Bad_CMSDocument_Checked_ABC".
	 */
	public static final String BAD_DOC_KEY_PREFIX = "Bad_CMSDocument_Checked_";

	/**
	 * Form cache for this controller instance, keyed by processCacheKey(documentId), with NEW_KEY
	 * holding the document being created. getForm(String) may store null values here, and
	 * checkDocumentForChanges removes stale entries so the next getForm reloads them.
	 */
	protected final Map<String, T> formObjects_;

	/**
	 * Kept apart from dbKey so a DbKey that comes back null is still fetched only once; getDbKey
	 * tests this flag, not the field.
	 */
	private boolean fetchedDbKey;
	private DbKey dbKey;
	/**
	 * Filled lazily by getWebDbName and then reused for the life of the controller.
	 */
	private String webDbName;
	/**
	 * Set by initFormViewLayout from whether the action container has children; read by
	 * isShowViewActionBar.
	 */
	private boolean hasActions;
	/**
	 * Holds the selected tab id copied from a Dojo tab container by setTab.
	 */
	private String tabId;

	public AbstractFormController() {
		fetchedDbKey = false;
		dbKey = null;
		webDbName = null;
		hasActions = false;
		formObjects_ = new HashMap<>();
	}

	/**
	 * Called before the page is rendered. Does nothing by default.
	 */
	public void beforePageLoad_form() {
	}

	/*-----------------------------------------------------------
	 * Form object access
	 *-----------------------------------------------------------*/
	
	/**
	 * Returns the form for the given document id, or null if the document id is
	 * empty. This will pull from the cache if there is an existing entry, or
	 * instantiate a new entry if the document has not yet been loaded and cached.
	 * 
	 * @param documentId
	 * @return Document form of the given type, or createDocument with given id if
	 *         not found
	 */
	@SuppressWarnings("null")
	public T getForm(String documentId) {
		// An empty id returns before the cache is touched, so no entry is made under an empty key.
		if (EndeavourStrings.isEmpty(documentId)) {
			return null;
		}
		// Subclasses may map several ids to one entry by overriding processCacheKey; every later
		// lookup, store and flag in this method uses the processed key.
		String cacheKey = processCacheKey(documentId);
		// The new-document key is excluded because it has no backend document to compare against;
		// for other keys checkCache may remove the entry, which sends the code below into the
		// reload branch.
		if (cacheKey != null && !EndeavourStrings.equals(cacheKey, NEW_KEY) && formObjects_.containsKey(cacheKey)) {
			checkCache(cacheKey);
		}
		T result;
		Map<String, Object> viewScope = EndeavourUtil.getViewScope();
		// The flag lives in view scope, so the bad-data message is tied to the page view while the
		// form itself stays in the controller's cache.
		String badKey = BAD_DOC_KEY_PREFIX + cacheKey;
		// A missing entry is loaded from the controller's database; the result is stored even when
		// null, so a failed load keeps returning null until the entry is cleared.
		if (!formObjects_.containsKey(cacheKey)) {
			String dbPath = getDbKey().getDatabasePath();
			Document document = new Document(cacheKey, dbPath);
			result = createFormObject(document);

			formObjects_.put(cacheKey, result);
			// On first load the flag is set without a message; the error is added later, and only
			// when a cached bad form is read in a view scope that lacks the flag.
			if (result != null && result.isBadData()) {
				viewScope.put(badKey, Boolean.TRUE);
			}
		} else {
			result = formObjects_.get(cacheKey);
			// Shows the stored bad-data error at most once per view scope, then sets the flag so
			// further reads stay quiet.
			if (result != null && result.isBadData() && !viewScope.containsKey(badKey)) {
				EndeavourUtil.addMessage(Level.SEVERE, result.getBadDataErrMsg(), null);
				viewScope.put(badKey, Boolean.TRUE);
			}
		}
		return result;
	}
	
	/**
	 * Converts the document id into the key used for the form cache.
	 * 
	 * @param documentId
	 * @return the cache key; the document id by default
	 */
	protected String processCacheKey(String documentId) {
		// Identity by default, so the cache key equals the document id unless a subclass overrides
		// this.
		return documentId;
	}

	/**
	 * Stores the updated CMSDocument in the cache using the given unid.
	 * 
	 * @param documentId
	 * @param form
	 */
	public void updateForm(String documentId, T form) {
		// Empty ids and null forms are ignored, so this method never stores a null entry.
		if (EndeavourStrings.isEmpty(documentId) || form == null) {
			return;
		}
		// Replaces any cached form for the processed key.
		formObjects_.put(processCacheKey(documentId), form);
	}

	/**
	 * Request-scope key of the set that records which controller and document pairs checkCache has
	 * already compared during the current request.
	 */
	private static final String KEY_DOCREFRESHCACHE = AbstractFormController.class.getName() + "_docrefreshcache";
	/**
	 * Filter value chosen in the view's service filter dropdown; it feeds getDataParams and
	 * getEffectiveViewTitle.
	 */
	private String currentServiceFilterInfo;

	public T getForm() {
		// The cast selects the ParentDocumentContext overload; passing null lets that overload
		// fall back to the saved create-page state when a new document is built.
		return getForm((ParentDocumentContext) null);
	}
	
	/**
	 * Returns the form for documentId stored in the view scope of the page. This
	 * will pull from the cache if there is an existing entry, or instantiate a new
	 * empty entry if the document is empty. The document will be stored in the
	 * cache with the key of "@new".
	 * 
	 * @param parentDocuments a context describing parent instances, or null;
	 * ignored unless unid is `@new`; defaults to a PDC from
	 * {@link #getParentDocumentMap()}
	 * @return Document form of the given type, or createDocument with given id if
	 *         not found
	 */
	protected T getForm(ParentDocumentContext parentDocuments) {
		// Also records the resolved id in the documentId field, which getBoundForm and
		// isDocumentActive read later.
		String documentId = getActiveDocumentId();
		if (EndeavourStrings.isEmpty(documentId)) {
			return null;
		}
		String cacheKey = processCacheKey(documentId);
		// Same staleness check as getForm(String); skipped for the new-document key and for ids
		// not yet cached.
		if (cacheKey != null && !EndeavourStrings.equals(cacheKey, NEW_KEY) && formObjects_.containsKey(cacheKey)) {
			checkCache(cacheKey);
		}
		Map<String, Object> viewScope = EndeavourUtil.getViewScope();
		String badKey = BAD_DOC_KEY_PREFIX + cacheKey;

		// HashMap.computeIfAbsent does not record a null result, so unlike getForm(String) a load
		// that yields null is tried again on the next call.
		T ret = formObjects_.computeIfAbsent(cacheKey, (unid) -> {
			T result;

			// The new-document key builds an unsaved instance of the default form class and lets
			// it initialise itself from the parent documents before it is cached.
			if (EndeavourStrings.equals(unid, NEW_KEY)) {
				result = EndeavourUtil.assertNotEmpty(createFormObject(), this, "result");
				// Parents given by the caller win; otherwise they come from the create page's
				// saved state, which may be null.
				ParentDocumentContext parents = parentDocuments != null ? parentDocuments : getParentDocumentMap();
				result.createDocument(parents);
			} else {
				String dbPath = getDbKey().getDatabasePath();
				// Any other key is loaded from the controller's database path through
				// createFormObject, which picks the form class by form name.
				Document document = new Document(unid, dbPath);
				result = createFormObject(document);
			}

			if (result != null && result.isBadData()) {
				viewScope.put(badKey, Boolean.TRUE);
			}

			return result;
		});

		// Same once-per-view-scope bad-data message as getForm(String); a form just created here
		// already has the flag set, so it gets no message on this call.
		if (ret != null && ret.isBadData() && !viewScope.containsKey(badKey)) {
			EndeavourUtil.addMessage(Level.SEVERE, ret.getBadDataErrMsg(), null);
			viewScope.put(badKey, Boolean.TRUE);
		}

		return ret;
	}

	/**
	 * Returns a new empty map on each call, so callers may fill it without affecting other
	 * callers.
	 */
	public Map<String, String> getCreationHints() {
		return new HashMap<>();
	}
	
	/**
	 * Attempt to pull the parent documents from the state path saved by the create page.
	 * Returns null if there is no saved state or no saved path.
	 */
	private ParentDocumentContext getParentDocumentMap() {
		// Rebuilds the parents of a document being created from the state path saved under
		// "CreatePageReturn".
		StateManagerBean stateMan = StateManagerBean.get();
		String oldStateKey = "CreatePageReturn";
		StateManagerBean.SavedState savedState = stateMan.getSavedStateFrom(oldStateKey);
		if(savedState == null) {
			return null;
		}
		String parentPath = savedState.getStatePath();
		// Returns null when there is nothing to resolve; EndeavourStrings.isEmpty is only reached
		// for a non-null path.
		if(parentPath == null || EndeavourStrings.isEmpty(parentPath)) {
			return null;
		}
		
		// A fresh StateManagerBean is used only to obtain the state tree, so the current bean's
		// state is not changed here.
		StateManagerBean parentState = new StateManagerBean();
		StateNode stateTree = parentState.getStateTree();
		List<StateNodeInstance> currentPath = stateMan.getLastProcessedFullStatePath();
		// The saved path is resolved against the last processed full path, giving the chain of
		// node instances to walk.
		List<StateNodeInstance> parentStateTree = StateUtil.resolvePath(stateTree, currentPath, parentPath);
		
		ParentDocumentContext parentDocumentMap = new ParentDocumentContext();
		
		// Nodes without an argument carry no document and are skipped.
		for(StateNodeInstance stateNode : parentStateTree) {
			try {
				String documentId = stateNode.getArgument();
				if(EndeavourStrings.isNotEmpty(documentId)) {
					StateNodeInstance parent = stateNode.getParent();
					AbstractFormController<?> ctrler = stateNode.getFormController();
					CMSDocument doc = null;
					// A node that has no controller of its own borrows its parent's controller to
					// load the document.
					if (ctrler == null && parent != null) {
						ctrler = parent.getFormController();
					}
					if(ctrler != null) {
						// Loading goes through the other controller's getForm(String), so the
						// parent form also lands in that controller's cache.
						doc = ctrler.getForm(documentId);
						// Only loaded documents are added, so an id that does not resolve to a
						// stored document leaves no entry in the context.
						if(doc != null && doc.isLoaded()) {
							parentDocumentMap.addDocument(doc);
						}
					}
				}
			} catch(Exception e) {
				// A failure on one node is logged and the loop goes on, so the context may hold
				// only some of the parents.
				EndeavourUtil.logException(e);
			}
		}
		
		return parentDocumentMap;
	}

	public T getBoundForm() {
		// Uses the id last stored by getActiveDocumentId; before any resolution the field is null
		// and this returns null.
		return getForm(documentId);
	}

	/**
	 * Checks the given documentId for changes. If there are changes, the document
	 * is removed from the cache.
	 * 
	 * @param documentId
	 */
	@SuppressWarnings("unchecked")
	protected void checkCache(@NonNull String documentId) {
		// Entries not in the cache have nothing to compare.
		if (!formObjects_.containsKey(documentId)) {
			return;
		}

		boolean needsCheck = false;
		Set<String> refreshCache;
		final Map<String, Object> requestScope = EndeavourUtil.getRequestScope();
		// Class name and id are joined without a separator, e.g. "x.ProjectController" and "ABC"
		// give "x.ProjectControllerABC", so each controller class tracks the same id on its own.
		String cacheKey = this.getClass().getName() + documentId;
		try {
			// The first call in a request creates the set and stores it in request scope; later
			// calls in the same request compare only keys not yet in it.
			if (requestScope.containsKey(KEY_DOCREFRESHCACHE)) {
				refreshCache = (Set<String>) Objects.requireNonNull(requestScope.get(KEY_DOCREFRESHCACHE));
				needsCheck = !refreshCache.contains(cacheKey);
			} else {
				needsCheck = true;
				refreshCache = new HashSet<>();
				requestScope.put(KEY_DOCREFRESHCACHE, refreshCache);
			}
		} catch (ConcurrentModificationException e) {
			// Can't store the cache update now - we'll have to check again if needed.
			refreshCache = new HashSet<>();
			needsCheck = true;
		}
		if (needsCheck) {
			T formObject = formObjects_.get(documentId);
			if (formObject != null) {
				// The comparison may remove the entry; the null check covers entries that
				// getForm(String) stored as null.
				checkDocumentForChanges(formObject, documentId);
			}
			// The key is recorded even when the entry was removed, so the reloaded form is not
			// compared again in the same request; after a ConcurrentModificationException it goes
			// into a set that is not kept in request scope.
			refreshCache.add(cacheKey);
		}
	}
	private void checkDocumentForChanges(@NonNull T formObject, @NonNull String documentId) {
			
		// getBackendDocument returns null for ids that are not UNIDs, which ends the check for
		// such entries.
		org.garvovo.domino.Document doc = getBackendDocument(documentId);
		
		if(doc == null) {
			return;
		}
		
		// document in cache; see if it matches
		Date formLastModified = formObject.getDocLastModified();
		Date docLastModified = doc.getLastModifiedDate();
		// A form without a last-modified date is not removed by this comparison.
		if (formLastModified != null && docLastModified.after(formLastModified)) {
			// object needs to be reloaded
			formObjects_.remove(documentId);
		}

		// FormInfo is read from the runtime form class, which may be a class picked by the form
		// class map.
		FormInfo formInfo = formObject.getClass().getAnnotation(FormInfo.class);

		int relIndex = 0;
		// relatedDocumentDatabases and relatedDocumentFields are parallel arrays: entry i of the
		// fields names the property holding the id of a document in database i, so the fields
		// array must be at least as long.
		for (DbKey dbKey : formInfo.relatedDocumentDatabases()) {
			String fieldName = formInfo.relatedDocumentFields()[relIndex];
			String docId = null;
			// Builds the getter name by capitalising the first letter, e.g. "projectUnid" becomes
			// "getProjectUnid"; an empty field name throws here.
			String methodName = new StringBuilder("get").append(fieldName.substring(0, 1).toUpperCase())
					.append(fieldName.substring(1)).toString();
			try {
				// Try using the get methods; need to use Reflection to do fancy stuff...
				Method method = formObject.getClass().getMethod(methodName);
				// The getter's value is cast to String, so the getter is expected to return one.
				docId = (String) method.invoke(formObject);
			} catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException
					| InvocationTargetException e) {
				// If we can't get the get methods, then see if this is a field
				try {
					// Falls back to a public field of the same name, converted with
					// NullUtil.toString; any failure leaves the id null and skips this related
					// document.
					docId = NullUtil.toString(formObject.getClass().getField(fieldName).get(formObject));
				} catch (IllegalArgumentException | IllegalAccessException | NoSuchFieldException
						| SecurityException e1) {
					docId = null;
				}
			}

			Date relatedLastMod = null;
			// Empty or missing ids have no related document to compare.
			if (docId != null && EndeavourStrings.isNotEmpty(docId)) {
				try {
					// The id is tried first as a UNID and, if that fails, as a document id; if
					// both fail the related document is ignored.
					org.garvovo.domino.Document relatedDoc = dbKey.getDocumentByUNID(docId);
					relatedLastMod = relatedDoc.getLastModifiedDate();
				} catch (Exception e) {
					if (relatedLastMod == null) {
						try {
							org.garvovo.domino.Document relatedDoc = dbKey.getDocumentByDocID(docId);
							relatedLastMod = relatedDoc.getLastModifiedDate();
						} catch (Exception e2) {
							// It's either bad data (i.e., not actually an API name) or a deleted document
						}
					}
				}

				// A related document saved after the form was loaded also makes the form stale;
				// removal does not end the loop, and removing an absent key again changes nothing.
				if (relatedLastMod != null && formLastModified != null && relatedLastMod.after(formLastModified)) {
					formObjects_.remove(documentId);
				}

			}
			// Keeps the field index aligned with the database being processed.
			relIndex++;
		}
	}
	
	protected org.garvovo.domino.Document getBackendDocument(@NonNull String documentId) {
		org.garvovo.domino.Document doc = null;
		// Only UNIDs are looked up, so the new-document key and other keys that are not UNIDs
		// yield null.
		if(EndeavourStrings.isUnid(documentId)) {
			doc = getDbKey().getDocumentByDocID(documentId);	
		}
		return doc;
	}

	private String documentId;

	protected String getActiveDocumentId() {
		// Reads the page variable named by getDocumentIdVariableName and records it, so each call
		// refreshes the id used by getBoundForm and isDocumentActive.
		documentId = NullUtil.toString(EndeavourUtil.resolveVariable(getDocumentIdVariableName()));
		return documentId;
	}

	protected String getDocumentIdVariableName() {
		// Override point for pages that keep the id in another variable.
		return "documentId";
	}

	public boolean isDocumentActive() {
		// Reflects the id from the last getActiveDocumentId call, not a fresh lookup.
		return EndeavourStrings.isNotEmpty(documentId);
	}

	/*-----------------------------------------------------------
	 * Form access
	 *-----------------------------------------------------------*/
	public DbKey getDbKey() {
		// The DbKey is read once from a throwaway instance of the default form class and then
		// reused.
		if (!fetchedDbKey) {
			@SuppressWarnings("unchecked")
			Class<T> clazz = (Class<T>) getDefaultFormClass();
			try {
				T obj = EndeavourUtil.instantiateObject(clazz);
				dbKey = obj.getDocumentDbKey();
				fetchedDbKey = true;
			} catch (Exception e) {
				// Checked exceptions are wrapped; fetchedDbKey stays false, so the next call tries
				// again.
				throw (e instanceof RuntimeException ? ((RuntimeException) e) : new RuntimeException(e));
			}
		}
		return dbKey;
	}

	public boolean isDeleted() {
		CMSDocument document = getForm();
		// A missing form counts as deleted, as does one whose form name is "Void".
		return (document == null || "Void".equals(document.getForm()));
	}

	public void delete() {
		T form = getForm();
		if (form != null) {
			// The document is voided rather than removed, then its entry is dropped under
			// getDocId() as given, without processCacheKey.
			form.voidDocument();
			clearCache(form.getDocId());
		}
	}

	/**
	 * @return Notes Database name for web redirecting
	 */
	public String getWebDbName() {
		if (webDbName == null) {
			Database db = getDbKey().getDatabase(EndeavourUtil.getSessionAsSigner());
			// The path is URL-encoded and encoded backslashes and slashes are turned back into
			// "/", so if the encoder gives "apps%5Ccms.nsf" the result is "apps/cms.nsf".
			webDbName = EndeavourStrings.urlEncode(db.getFilePath()).replace("%5C", "/").replace("%2F", "/");
		}
		return webDbName;
	}
	
	/**
	 * Removes the "@new" document from the cache
	 */
	public void clearNewForm() {
		// Drops the new-document entry; the getForm() that follows rebuilds it at once when the
		// active id is the new-document key.
		clearCache(NEW_KEY);
		UserInfo userInfo = UserInfo.getUserInfo();
        String projectNo = userInfo.getProjectNo();
        T doc = getForm();
        if(doc != null && !doc.isSavedToDisk() && EndeavourStrings.equals(projectNo, doc.getProjectNo())) {
            doc.setProjectNo(projectNo);
        }
	}

	/**
	 * Removes all cached documents
	 */
	public void clearCache() {
		// Empties the whole form cache for this controller; create and _createStep1 call it after
		// a successful save.
		formObjects_.clear();
	}

	/**
	 * Removes the document associated with the given unid
	 * @param documentId
	 */
	public void clearCache(String documentId) {
		// Removes the entry by the given key as is, so callers must pass the processed cache key
		// for it to match.
		formObjects_.remove(documentId);
	}
	

	/*---------------------------
	 * Views
	 *---------------------------*/
	@Override
	public String getStateNodeTitle() {
		return null; // let the state node decide
	}
	@Override
	public boolean isShowViewFilter() {
		return true;
	}

	/**
	 * @return true if the service has filter information to provide
	 */
	public boolean isShowGlobalFilter() {
		// A null or empty list from getServiceFilterInfo hides the global filter.
		List<SelectItem> filters = getServiceFilterInfo();
		return filters != null && !filters.isEmpty();
	}

	/**
	 * @return List of filter information used by the service to create a dropdown
	 *         filter box for the view
	 */
	@Override
	public List<SelectItem> getServiceFilterInfo() {
		// Default: no service filter options, so isShowGlobalFilter returns false.
		return null;
	}

	/**
	 * Returns the Main Filtering Type for the view. Default will be the project
	 * number (to reflect most of the REST services), but the filter type can be
	 * changed by each controller as needed.
	 * 
	 * @return
	 */
	public MainFilter getMainFilter() {
		return MainFilter.Project;
	}
	
	/**
	 * Get the filter id for the view. Default will be the project number (to reflect most of
	 * the REST services, but the context filter can be changed by each controller as needed.
	 * 
	 * @return
	 */
	public MainFilter getContextFilter() {
		return getMainFilter();
	}
	
	public String getMainFilterTypeName() {
		MainFilter filter = getMainFilter();
		// A null filter yields an empty name rather than "null".
		return filter == null ? "" : filter.toString();
	}
	
	/**
	 * Retrieve the value -- employeeNo, companyNo, projectNo -- for the main filter.
	 * 
	 * @return
	 */
	public String getMainFilterValue(){
		MainFilter filterType = getMainFilter();
		// AllProjects and Project both filter by the user's project number; filter types not
		// listed here, such as Custom, give null.
		switch(filterType) {
			case AllProjects:
			case Project:
				return UserInfo.getUserInfo().getProjectNo();
			case Employee:
				return UserInfo.getUserInfo().getEmployeeIdFilter();
			case Company:
				return UserInfo.getUserInfo().getCompanyNoFilter();
			default:
				return null;
		}
	}
	
	/**
	 * @return the main filter as a service query parameter
	 */
	public String getMainFilterData() {
		StringBuilder data = new StringBuilder();
		MainFilter filterType = getMainFilter();
		String category = getMainFilterValue();
		// Project filters become "projectNo=" and Employee, Company and Custom become "category=";
		// e.g. Project with project number "P100" gives "projectNo=P100".
		switch(filterType) {
		case AllProjects:
		case Project:
			return data.append("projectNo=").append(category).toString();
		case Employee:
		case Company:
		case Custom:
			return data.append("category=").append(category).toString();
		default:
			return null;
		}
	}

	/**
	 * 
	 * @return Filter information, e.g. project number
	 */
	public String getCurrentServiceFilterInfo() {
		return currentServiceFilterInfo;
	}
	public void setCurrentServiceFilterInfo(String currentServiceFilterInfo) {
		this.currentServiceFilterInfo = currentServiceFilterInfo;
	}

	/**
	 * @return the REST service class backing the view
	 */
	@Override
	public abstract Class<?> getServiceClass();

	/**
	 * 
	 * @return the service path, e.g., "/projects"
	 */
	public String getServicePath() {
		// Reads the JAX-RS Path annotation of the service class, e.g. "/projects"; no class or no
		// annotation gives "".
		Class<?> clazz = this.getServiceClass();
		if (clazz != null) {
			Path annotation = clazz.getAnnotation(Path.class);
			if (annotation != null) {
				return annotation.value();
			}
		}
		return "";
	}
	

	/**
	 * 
	 * @return The parameter string for loading data for the view,
	 *         e.g., "contactNo=" + UserInfo.getUserInfo().getEmployeeIdFilter()
	 */
	public String getDataParams() {
		// Joins up to four parts with "&" in this order: main filter, service query string,
		// "filters=" and "query="; e.g. main filter "projectNo=P100" and filter info "open" give
		// "projectNo=P100&filters=open".
		String serviceQueryString = getServiceQueryString();
		String serviceFilterInfo = getCurrentServiceFilterInfo();
		String mainFilter = getMainFilterData();
		boolean firstParam = true;
		StringBuilder params = new StringBuilder();
		// Each non-empty part clears firstParam so the next part is preceded by "&".
		if(EndeavourStrings.isNotEmpty(mainFilter)){
			params.append(mainFilter);
			firstParam = false;
		}
		if (EndeavourStrings.isNotEmpty(serviceQueryString)) {
			params.append((firstParam) ? "" : "&");
			firstParam = false;
			params.append(getServiceQueryString());
		}
		if (EndeavourStrings.isNotEmpty(serviceFilterInfo)) {
			params.append((firstParam) ? "" : "&");
			firstParam = false;
			params.append("filters="); // context filter
			params.append(serviceFilterInfo);
		}
		String queryString = getQuery();
		if(EndeavourStrings.isNotEmpty(queryString)) {
			params.append((firstParam) ? "" : "&");
			firstParam = false;
			params.append("query=");
			params.append(queryString);
		}
		return params.toString();
	}

	/**
	 * @return the query string for the service. Something like "&amp;contactNo=UserInfo.getUserInfo().getEmployeeIdFilter()"
	 */
	public String getServiceQueryString() { return ""; }

	/**
	 * @return the title of the view
	 */
	@Override
	public abstract String getViewTitle();
	public boolean isShowViewTitleBar() {
		return true;
	}
	/**
	 * @return the title of the view with the filter info
	 */
	public String getEffectiveViewTitle() {
		String currentServiceFilter = getCurrentServiceFilterInfo();
		String viewTitle = getViewTitle();
		// An empty view title gives an empty string even when a filter is selected.
		if(EndeavourStrings.isEmpty(viewTitle)) {
			return "";
		}
		
		String titleBase;
		// Escaping of the title follows isViewTitleEscape; the filter label added below is escaped
		// either way because it is wrapped in HTML.
		if(isViewTitleEscape()){
			titleBase = HtmlUtil.toHTMLContentString(getViewTitle(), false);
		} else {
			titleBase = viewTitle;
		}
		
		if(EndeavourStrings.isEmpty(currentServiceFilter)) {
			return titleBase;
		}
		
		List<SelectItem> filterOptions = getServiceFilterInfo();
		if (filterOptions != null) {
			// The selected filter is matched against option values, and the matching label, not
			// the value, is shown; with no match the plain title is returned.
			for (SelectItem item : filterOptions) {
				if (EndeavourStrings.equals(currentServiceFilter, item.getValue())) {
					StringBuilder result = NullUtil.stringBuilder(titleBase);
					result.append(" - ");
					result.append("<span class='text-highlight'>");
					result.append(HtmlUtil.toHTMLContentString(item.getLabel(), false));
					result.append("</span>");
					return result.toString();
				}
			}
		}
		return titleBase;
	}
	
	@Override
	public boolean isViewTitleEscape() {
		return true;
	}
	
	@Override
	public boolean isShowViewSearch() {
		return true;
	}

	/**
	 * @return the placeholder text for the view search input
	 */
	@Override
	public abstract String getViewSearchPlaceholder();

	/**
	 * @return the filter information
	 */
	public List<FilterColumnInfo> getAvailableColumns() {
		// Fetched from ViewConfigurationBean on every call, so the methods below each ask for the
		// columns again.
		return ViewConfigurationBean.get().getColumns(this);
	}
	
	public final boolean isShowViewActionBar() {
		// hasActions becomes true only after initFormViewLayout has found action children.
		return isShowViewFilter() || hasActions;
	}

	public boolean isShowCreate() {
		return true;
	}

	/**
	 * @return true if the view should have a column of checkboxes allowing selection of multiple records
	 */
	@Override
	public boolean isShowViewCheckboxes() {
		return false;
	}
	
	@Override
	public boolean isFullView() {
		return false;
	}
	/**
	 * This initializer runs while the base class is constructed, so an override of isFullView sees
	 * subclass fields before their own initializers have run.
	 */
	private boolean fullView = isFullView();

	/**
	 * Toggle whether the left column is shown. If shown, the view will be 3 columns wide. If hidden, 
	 *   the view will be 12 columns wide.
	 * 
	 * @throws Exception
	 */
	public final void toggleFullView() throws Exception {
		// Flipping the flag switches both layout classes below and the hidden styles further down.
		fullView = !fullView;
		if (fullView) {
		}
	}
	public final boolean isEffectiveFullView() {
		return fullView;
	}

	public final String getViewLayoutColumnStyleClass() {
		// Bootstrap grid classes; in split mode the view's 3 and the form's 9 fill a 12-column
		// row.
		if (isEffectiveFullView()) {
			return "col-md-12 col-sm-12 col-xs-12";
		} else {
			return "col-md-3 col-sm-3 col-xs-3";
		}
	}

	public final String getFormLayoutColumnStyleClass() {
		if (isEffectiveFullView()) {
			return "col-md-12 col-sm-12 col-xs-12 text-left";
		} else {
			return "col-md-9 col-sm-9 col-xs-9 text-left";
		}
	}

	/*
	 * (non-Javadoc)
	 * @see net.pribeno.endeavour60.forms.controller.FormViewController#getViewTableRowAttributesScript()
	 */
	@Override
	public String getViewTableRowAttributesScript() {
		return null;
	}

	public String getViewTableRowStyleClass() {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see net.pribeno.endeavour60.forms.controller.FormViewController#getViewTableAdditionalClasses()
	 */
	@Override
	public String getViewTableAdditionalClasses() { return ""; }
	
	private boolean _isShowFilterDropdown(FilterColumnInfo column) {
		// LEGACY_ICON columns get no drop-down filter; other columns need both the drop-down and
		// show-filter flags.
		switch (column.getType()) {
		case LEGACY_ICON:
			return false;
		default:
			return column.isDropDownFilter() && column.isShowFilter();
		}
	}

	public final List<Integer> getViewFilterEnumeratedList() {
		List<FilterColumnInfo> columnInfo = getAvailableColumns();
		if (columnInfo == null || columnInfo.isEmpty()) {
			return Collections.emptyList();
		}
		List<Integer> result = new ArrayList<>();
		boolean checkboxes = this.isShowViewCheckboxes();
		// Filter column numbers are shifted past the leading checkbox column when it is shown.
		// The rel-property column comes last, so it does not shift them. They are also 1-based,
		// so with checkboxes on, column index 0 becomes 2.
		int offset = (checkboxes ? 1 : 0);
		for (int i = 0; i < columnInfo.size(); i++) {
			// Only the drop-down flag is tested here, while getFilterViewConfig also requires
			// showFilter and skips LEGACY_ICON, so the two selections can differ.
			if (columnInfo.get(i).isDropDownFilter()) {
				result.add(offset + i + 1); // must use positive value
			}
		}
		return result;
	}
	
	/**
	 * e.g. five configured columns with checkboxes shown and a rel property set give 5 + 1 + 1 =
	 * 7; with no column list the result is 0.
	 */
	public int getTotalViewColumnCount() {
		List<FilterColumnInfo> columnInfo = getAvailableColumns();
		if (columnInfo == null) {
			return 0;
		}
		String relProperty = getViewTableRelProperty();
		// Used as the action bar cell's colspan through the binding set in initFormViewLayout, so
		// it counts every extra column, including the hidden rel-property column.
		return columnInfo.size()
				+ (isShowViewCheckboxes() ? 1 : 0)
				+ (EndeavourStrings.isNotEmpty(relProperty) ? 1 : 0);
	}

	/*
	 * (non-Javadoc)
	 * @see net.pribeno.endeavour60.forms.controller.FormViewController#getViewTableRelProperty()
	 */
	@Override
	public String getViewTableRelProperty() {
		return null;
	}
	
	public String getCheckboxId() {
		return "filterView";
	}

	public void initFormViewLayout(UIComponent headerRow, XspTableCell actionBarCell, UIComponent actionContainer) throws Exception {
		Collection<FilterColumnInfo> columnInfo = getAvailableColumns();
		// With no columns nothing is bound and hasActions keeps its previous value.
		if (columnInfo == null || columnInfo.isEmpty()) {
			return;
		}
		List<UIComponent> actions = actionContainer.getChildren();
		if (actions != null && !actions.isEmpty()) {
			hasActions = true;
		} else {
			hasActions = false;
		}
		// Binding colspan to an EL expression makes it recomputed at render time; the expression
		// expects the controller to be reachable as compositeData.tabController.
		ValueBinding colspan = FacesContext.getCurrentInstance().getApplication()
				.createValueBinding("#{compositeData.tabController.totalViewColumnCount}");
		actionBarCell.setValueBinding("colspan", colspan);
	}
	
	public String getFilterTableRowClass() {
		StringBuilder result = new StringBuilder();
		// This is JavaScript source evaluated per row inside the function built in
		// getFilterViewConfig; e.g. row index 0 of form "Task" gives the class "1 Task".
		result.append("(index+1) + (item.form ? (' ' + item.form) : '')");
		String rowClasses = getViewTableAdditionalClasses();
		if (EndeavourStrings.isNotEmpty(rowClasses)) {
			result.append(" + ");
			// Extra classes are appended as a quoted literal, so every row gets them after the
			// index and form.
			JSUtil.addSingleQuoteString(result, rowClasses);
		}
		return result.toString();
	}
	
	public List<String> getFilterTableTotalFields() { return Collections.emptyList(); }

	private void generateNumericCellJS(StringBuilder result, String format, FilterColumnInfo column) {
		// A vertical alignment is written before the column style, e.g. a constant named top and
		// style "color:red" give "vertical-align:top;color:red".
		FilterColumnInfo.VAlign valign = column.getVerticalAlignment();
		String tdStyle;
		if (valign == null) {
			tdStyle = column.getStyle();
		} else {
			tdStyle = "vertical-align:" + valign.name() + ";" + column.getStyle();
		}
		String tdStyleClass = column.getStyleClass();
		// Format, style and class go into single-quoted literals as they stand, so they must not
		// contain a single quote.
		result.append(" function(item, index, value) { return createViewNumberCell(value, '");
		result.append(format).append("', '");
		if (EndeavourStrings.isNotEmpty(tdStyle)) {
			result.append(tdStyle);
		}
		result.append("', '");
		if (EndeavourStrings.isNotEmpty(tdStyleClass)) {
			result.append(tdStyleClass);
		}
		result.append("') }");
	}

	public String getFilterTableRowScript() throws Exception {
		Collection<FilterColumnInfo> columnInfo = getAvailableColumns();
		if (columnInfo == null || columnInfo.isEmpty()) {
			return "";
		}
		String relProperty = this.getViewTableRelProperty();
		StringBuilder result = new StringBuilder();
		// Columns become a JavaScript array of cell functions in column order, with one extra
		// function for the rel property at the end; the text is script, not JSON, and
		// getFilterViewConfig writes it unquoted.
		result.append("[\n");
		boolean appended = false;
		String webDbName = null;
		String moveService = null;
		String mainFilter = null;
		String moveRefreshId = null;

		// Identify what we need from the columns so the moves can work
		for (FilterColumnInfo column : columnInfo) {
			switch (column.getType()) {
			case LEGACY_ICON:
				if (EndeavourStrings.isEmpty(webDbName)) {
					// Values needed by some column types are looked up once here, however many
					// columns share them.
					webDbName = getWebDbName();
				}
				break;

			case MOVE_ROW:
				if (EndeavourStrings.isEmpty(moveService)) {
					// Builds the move endpoint from the full service path, e.g.
					// "/app/endeavourservices60/projects/moveRow", and finds the client id of the
					// "contentPane" component to refresh after a move.
					moveService = NullUtil.stringBuilder(getFullServicePath()).append("/moveRow").toString();
					mainFilter = getMainFilterValue();
					FacesContext facesContext = FacesContext.getCurrentInstance();
					UIComponent viewRoot = facesContext.getViewRoot();
					moveRefreshId = FacesUtil.getComponentFor(viewRoot, "contentPane").getClientId(facesContext);
				}
				break;

			default:
				break;
			}
		}

		for (FilterColumnInfo column : columnInfo) {
			// A comma before every function after the first keeps the array literal valid.
			if (appended) {
				result.append(",\n");
			}
			// A hidden-details column renders only an empty cell carrying the escaped value in
			// rawData, whatever its type.
			if (column.isHideDetails()) {
				result.append(" function(item, index, value) { return '<td rawData=\"' + ")
						.append(_jsHtmlEscape("value")).append(" + '\" />'; }");
			} else {
				switch (column.getType()) {
				case LEGACY_ICON:
					// The image path is "/" plus the web database name, "/" and the URL-encoded
					// value; falsy values render a cell holding a single space.
					result.append("function(item, index, value) { return '<td rawData=\"' + ")
							.append(_jsHtmlEscape("value"))
							.append(" + '\">' + (value ? '<img src=\"/").append(webDbName).append("/' ")
							.append("+ encodeURIComponent(value) + '\" title=\"' + ")
							.append(_jsHtmlEscape("value"))
							.append(" + '\" />' : ' ') + '</td>' }");
					break;

				case MOVE_ROW:
					// Two move calls are prepared per MOVE_ROW column, differing only in
					// direction.
					String serviceCallUp = createMoveService(moveService, mainFilter, moveRefreshId, "Up");
					String serviceCallDown = createMoveService(moveService, mainFilter, moveRefreshId, "Down");

					result.append("function(item, index, value, lastRow) { ");
					// Category rows get no move cell; the function then returns undefined.
					result.append("if (!item.category) { ");
					result.append("return createMoveRowCell({");
					result.append("index: index, count: lastRow, ");
					result.append("serviceCallUp: '");
					result.append(serviceCallUp);
					result.append("', serviceCallDown: '");
					result.append(serviceCallDown);
					result.append("'");
					result.append("}); }}");
					break;

				case TEXT:
					FilterColumnInfo.VAlign valign = column.getVerticalAlignment();
					String baseTdStyle = column.getStyle();
					StringBuilder tdStyle = new StringBuilder();
					// The style is built from alignment and column style: alignment alone gives
					// "vertical-align:X", style alone is used as is, and both give
					// "vertical-align:X;" followed by the style.
					if (valign != null || !EndeavourStrings.isEmpty(baseTdStyle)) {
						if (valign == null) {
							tdStyle.append(baseTdStyle);
						} else if (EndeavourStrings.isEmpty(baseTdStyle)) {
							tdStyle.append("vertical-align:").append(valign.name());
						} else {
							tdStyle.append("vertical-align:").append(valign.name()).append(";");
							tdStyle.append(baseTdStyle);
						}
					}

					// FIXME switch to some function to split the fields apart? Or have a way to specify target
					// HTML elements
					// Assume we're trusting this for now
					result.append(" function(item, index, value) { return jQuery('<div/>').append(jQuery('<td/>')");
					if (tdStyle.length() > 0) {
						_outputAttrJQuery(result, "style", tdStyle.toString());
					}
					_outputAttrJQuery(result, "class", column.getStyleClass());
					// Without an inner class the value is passed through textBreakify; with one,
					// it goes into an inner div carrying that class.
					if (EndeavourStrings.isEmpty(column.getInnerStyleClass())) {
						result.append("\t.text(textBreakify(value))");
					} else {
						result.append("\t.append(jQuery('<div/>').text(value)");
						_outputAttrJQuery(result, "class", column.getInnerStyleClass());
						result.append(")");
					}
					result.append(").html()\n }");
					break;

				case TOOLTIP:
					String tooltipLink = column.getTooltipLink();
					String style = column.getStyle();
					String styleClass = column.getStyleClass();
					valign = column.getVerticalAlignment();
					// The link, style and class are written between single quotes as they stand;
					// an empty link or style becomes '' and a missing alignment becomes 'inherit'.
					if (EndeavourStrings.isEmpty(tooltipLink)) {
						result.append(" function(item, index, value) { return createTooltipCell('', value");
					} else {
						result.append(" function(item, index, value) { return createTooltipCell('");
						result.append(tooltipLink);
						result.append("', value");
					}
					result.append(", ");
					if (EndeavourStrings.isEmpty(style)) {
						result.append("'', ");
					} else {
						result.append("'");
						result.append(style);
						result.append("', ");
					}
					if (EndeavourStrings.isEmpty(styleClass)) {
						result.append("'', '");
					} else {
						result.append("'");
						result.append(styleClass);
						result.append("', '");
					}
					if (valign == null) {
						result.append("inherit')");
					} else {
						result.append(valign.name()).append("')");
					}
					result.append("\n}");
					break;

				case DATE:
					result.append(" function(item, index, value) { return createDateCell(value, ");
					// The date format and the style attributes are quoted through
					// JSUtil.addSingleQuoteString.
					JSUtil.addSingleQuoteString(result, column.getDateFormat());
					result.append(", {\n");
					_outputAttr(result, "style", column.getStyle());
					_outputAttr(result, "styleClass", column.getStyleClass());
					result.append("})\n}");
					break;

				case AGE_DAYS:
					result.append(" function(item, index, value) { return createDaysCell(value, {\n");
					_outputAttr(result, "style", column.getStyle());
					_outputAttr(result, "styleClass", column.getStyleClass());
					result.append("})\n}");
					break;

				case DECIMAL:
					// The capacity argument only sizes the builder; the format is the decimal
					// place count as text, e.g. 2 gives '2'.
					String decimalFormat = new StringBuilder(46).append(column.getDecimalPlaces()).toString();
					result.append(" function(item, index, value) { return createNumberCell(value, ");
					JSUtil.addSingleQuoteString(result, decimalFormat);
					result.append(", {\n");
					_outputAttr(result, "style", column.getStyle());
					_outputAttr(result, "styleClass", column.getStyleClass());
					result.append("})\n}");
					break;

				case INTEGER:
					// FIXME handle comma separation
					result.append(" function(item, index, value) { return createNumberCell(value, '.0', {\n");
					_outputAttr(result, "style", column.getStyle());
					_outputAttr(result, "styleClass", column.getStyleClass());
					result.append("})\n}");
					break;

				case CURRENCY:
					// Blank-zero columns use the "$BZ" format and others "$"; both go through
					// createViewNumberCell rather than createNumberCell.
					String currencyFormat = column.isBlankZero() ? "$BZ" : "$";
					generateNumericCellJS(result, currencyFormat, column);
					break;

				case WHOLE_DOLLARS:
					result.append(" function(item, index, value) { return createNumberCell(value, '$0', {\n");
					_outputAttr(result, "style", column.getStyle());
					_outputAttr(result, "styleClass", column.getStyleClass());
					result.append("})\n}");
					break;

				case PERCENT:
					// FIXME set number of decimals
					result.append(" function(item, index, value) { return createNumberCell(value, '%', {\n");
					_outputAttr(result, "style", column.getStyle());
					_outputAttr(result, "styleClass", column.getStyleClass());
					result.append("})\n}");
					break;

				case APPROVAL_STATUS:
					result.append(" function(item, index, value) { return createStatusCell(value, {\n");
					_outputAttr(result, "style", column.getStyle());
					_outputAttr(result, "styleClass", column.getStyleClass());
					result.append("})\n}");
					break;

				case BUTTON:
					result.append(" function(item, index, value) { return createButtonCell(");
					result.append("value, ");
					// Without button text the button is labelled with the cell value itself.
					String buttonText = column.getButtonText();
					if (EndeavourStrings.isEmpty(buttonText)) {
						result.append("value");
					} else {
						JSUtil.addSingleQuoteString(result, buttonText);
					}
					result.append(", ");
					JSUtil.addSingleQuoteString(result, column.getOnClick());
					result.append(", ");
					JSUtil.addSingleQuoteString(result, column.getButtonStyleClass());
					result.append(", {\n");
					_outputAttr(result, "style", column.getStyle());
					_outputAttr(result, "styleClass", column.getStyleClass());
					result.append("})\n}");
					break;

				case ICON_TOOLTIP:
					// The value is escaped both for rawData and for the tooltip title; falsy
					// values render no icon.
					result.append("function(item, index, value) { return '<td rawData=\"' + " + _jsHtmlEscape("value") + " + '\">'");
					result.append(" + ((value) ? '<i class=\"far fa-file-text\" "
								+ "title data-toggle=\"icon-data-tooltip\" data-original-title=\"' + " + _jsHtmlEscape("value") + " + '\" />' : '')");
					result.append(" + '</td>'; }");
					break;

				case FORM_ICON:
					result.append("function(item, index, value) { return '<td rawData=\"' + " + _jsHtmlEscape("value") + " + '\">'");
					result.append(" + CMSRoutines_getFormIcon(value) + '</td>'; }");
					break;

				case ICON:
					StringBuilder iconCell = new StringBuilder();
					Map<String, FilterColumnInfo.Icon> iconList = column.getIconList();
					// With no icon map the value itself is used as the icon class and as the
					// title.
					if (iconList.isEmpty()) {
						iconCell.append("function(item, index, value) { return '<td rawData=\"' + " + _jsHtmlEscape("value") + " + '\"'");
						String colStyleClass = column.getStyleClass();
						if (EndeavourStrings.isNotEmpty(colStyleClass)) {
							iconCell.append(" + ' class=\"" + column.getStyleClass() + "\"'");
						}
						String colStyle = column.getStyle();
						if (EndeavourStrings.isNotEmpty(colStyle)) {
							iconCell.append(" + ' style=\"" + column.getStyle() + "\"'");
						}
						iconCell.append(" + '><span title=\"' + " + _jsHtmlEscape("value") + " + '\"><i class=\"' + "
								+ _jsHtmlEscape("value") + " + '\" /></span>'");
					} else {
						// A non-empty map is embedded as a JSON literal in the function body, and
						// values not in the map render no icon.
						String iconJson = EndeavourJson.toJson(iconList);
						iconCell.append("function(item, index, value) { var iconMap = " + iconJson
									+ "; return '<td rawData=\"' + " + _jsHtmlEscape("value") + " + '\"'");
						String colStyleClass = column.getStyleClass();
						if (EndeavourStrings.isNotEmpty(colStyleClass)) {
							iconCell.append(" + ' class=\"" + column.getStyleClass() + "\"'");
						}
						String colStyle = column.getStyle();
						if (EndeavourStrings.isNotEmpty(colStyle)) {
							iconCell.append(" + ' style=\"" + column.getStyle() + "\"'");
						}
						iconCell.append(" + '>'");
						FilterColumnInfo.IconType iconType = column.getIconType();
						// Each icon type reads the same map entry fields, title, icon and style,
						// but renders different markup; Domino icons become an image path built
						// from the icon name.
						switch (iconType) {
						case FontAwesome:
							iconCell.append(" + ((iconMap[value]) ? "
									+ "('<span title=\"' + iconMap[value].title + '\"><i class=\"' + iconMap[value].icon + '\" "
									+ "style=\"' + iconMap[value].style + '\"></i></span>')"
									+ " : '')");
							break;
						case Domino:
							iconCell.append(
									" + ((iconMap[value]) ? ('<img src=\"/icons/vwicn' + iconMap[value].icon + '.gif\" "
											+ "title=\"' + iconMap[value].title + '\"></img>') : '')");
							break;
						case UseLink:
							iconCell.append("+ ((iconMap[value]) ? "
									+ "('<span title=\"' + iconMap[value].title + '\"><svg class=\"svg-inline--fa fa-w-20\" "
									+ "' + '\" style=\"' + iconMap[value].style + '\"><use xlink:href=\"#' + iconMap[value].icon "
									+ "+ '\"></use></svg></span>') : '')");
							break;
						case Text:
							iconCell.append(" + ((iconMap[value]) ? "
									+ "('<span title=\"' + iconMap[value].title + '\" style=\"' + iconMap[value].style + '\">' "
									+ "+ iconMap[value].icon + '</span>') : '')");
							break;
						}
					}
					// Both icon branches end with a hidden span repeating the escaped value after
					// the icon.
					iconCell.append(" + '<span style=\"display:none;\">' + " + _jsHtmlEscape("value") + " + '</span></td>'; }");
					result.append(iconCell.toString());
					break;
				case JSON: 
					// Export the entire row.
					result.append("function(item, index, value) {");
					// The whole row object is serialized and escaped into a hidden cell marked
					// data-type json.
					result.append("return '<td data-type=\"json\" style=\"display:none;\">");
					result.append("' + " + _jsHtmlEscape("JSON.stringify(item)") + " + '</td>'; }");
					break;
					
				case CUSTOM:
					// The custom script is placed where {0} stands, as the function's return
					// expression, so it must be a single JavaScript expression.
					result.append(NullUtil.format("function(item, index, value) { return {0} }", column.getCustomScript()));
					break;
				}
			}
			result.append('\n');
			appended = true;
		}
		// The rel-property cell is hidden, takes its class from the item property that relProperty
		// names and its text from item.form, both escaped.
		if (EndeavourStrings.isNotEmpty(relProperty)) {
			if (appended) {
				result.append(",\n");
			}
			result.append(" function(item, index) { return '<td style=\"display: none\" class=\"' + " 
					+ _jsHtmlEscape("item." + relProperty) + " + '\">' + " + _jsHtmlEscape("item.form") + " + '</td>' }");
		}
		result.append("\n]");
		return result.toString();
	}
	
	private String createMoveService(String moveService, String mainFilter, String moveRefreshId, String direction) {
		StringBuilder serviceCall = new StringBuilder();
		// The call is built to sit inside a single-quoted JavaScript string, hence the escaped
		// quotes; item.unid is spliced in at run time by closing and reopening that string, and
		// the direction argument is 'Up' or 'Down'.
		serviceCall.append("moveRow(\\'");
		serviceCall.append(moveService);
		serviceCall.append("\\', \\'");
		serviceCall.append(mainFilter);
		serviceCall.append("\\', \\'' + item.unid + '\\', \\'");
		serviceCall.append(direction);
		serviceCall.append("\\', \\'");
		serviceCall.append(moveRefreshId);
		serviceCall.append("\\');");

		return serviceCall.toString();
	}
	
	public boolean isFixedHeaders() { return true; }

	public String getFilterViewConfig() throws Exception {
		try (StringWriter result = new StringWriter();
				JsonGenerator writer = Json.createGenerator(result)) {
			writer.writeStartObject();
			_jsOutputStringProperty(writer, "serviceBase", this.getFullServicePath());
			_jsOutputStringProperty(writer, "serviceParams", this.getDataParams());
			
			boolean showViewCheckboxes = this.isShowViewCheckboxes();
			writer.write("showViewCheckboxes", showViewCheckboxes);
			String relProperty = this.getViewTableRelProperty();
			_jsOutputStringProperty(writer, "relProperty", relProperty);
			
			// The generator buffers, so it is flushed before raw text is written; otherwise the
			// raw properties would land ahead of the generator's output.
			writer.flush();
			// The generator does not know about the raw properties, so the leading comma is
			// written by hand; the raw block ends without a comma because the generator adds one
			// itself before checkboxId.
			result.write(",\n");
			String postFetchCallback = this.getPostFetchCallback();
			// The callback is written unquoted as script; the default text "null", like an empty
			// value, gives a null property.
			_jsOutputLiteral(result, "postFetch", postFetchCallback);
			result.write(",\n");
			
			String rowScript = this.getFilterTableRowScript();
			result.write("\"rowScript\": ");
			if (EndeavourStrings.isEmpty(rowScript)) {
				// An empty row script becomes an empty array so rowScript stays an array.
				result.write("[]");
			} else {
				result.write(rowScript);
			}
			result.write(",\n");
			
			result.write("\"rowClassScript\": ");
			String rowClassScript = this.getFilterTableRowClass();
			if (EndeavourStrings.isNotEmpty(rowClassScript)) {
				// Wraps the row class expression from getFilterTableRowClass into a function of
				// item and index.
				result.write("function(item, index) { return (" + rowClassScript + ") }");
			} else {
				result.write("function(item, index) { return '' }");
			}
			result.write(",\n");
			
			result.write("\"rowAttributesScript\": ");
			String rowAttributesScript = this.getViewTableRowAttributesScript();
			if(EndeavourStrings.isNotEmpty(rowAttributesScript)) {
				result.write("function(item, index) { return (" + rowAttributesScript + ") }");
			} else {
				result.write("function(item, index) { return '' }");
			}
			
			result.flush();
			String checkboxId = this.getCheckboxId();
			_jsOutputStringProperty(writer, "checkboxId", checkboxId);
			
			boolean fixedHeaders;
			// The DisableFixedViews reference key turns fixed headers off for every view, whatever
			// isFixedHeaders returns.
			if(RefKeys.DisableFixedViews.isTrue()) {
				fixedHeaders = false;
			} else {
				fixedHeaders = isFixedHeaders();
			}
			writer.write("fixedHeaders", fixedHeaders);
			
			int rowsAtATime = this.getFilterViewPageSize();
			// A page size of zero or less, including the default -1, leaves rowsAtATime out of the
			// config.
			if (rowsAtATime > 0) {
				writer.write("rowsAtATime", rowsAtATime);
			}
			List<String> totalFields = this.getFilterTableTotalFields();
			writer.writeStartArray("totalFields");
			// A null list still writes an empty totalFields array.
			if (totalFields != null) {
				for (String field : totalFields) {
					writer.write(field);
				}
			}
			writer.writeEnd();
			writer.write("categoryCount", this.getCategoryCount());
			writer.write("collapseByDefault", isFilterViewCollapseByDefault());
			writer.write("firstCategoryPosition", getFirstCategoryPosition());
			Map<String, Class<? extends T>> classMap = getFormClassMap();
			boolean useFormFieldForState;
			// State uses the form field only when a form class map exists.
			if(classMap == null){
				useFormFieldForState = false;
			} else {
				useFormFieldForState = true;
			}
			writer.write("useFormFieldForState", useFormFieldForState);
			writer.writeStartArray("columns");
			Collection<FilterColumnInfo> columnInfo = getAvailableColumns();
			List<String> filterColumns = new ArrayList<>();
			if (columnInfo != null) {
				for (FilterColumnInfo column : columnInfo) {
					if (_isShowFilterDropdown(column)) {
						filterColumns.add(column.getColumnName());
					}
					// Each column's settings are written as one object in configuration order;
					// string properties that are null come out as JSON null through
					// _jsOutputStringProperty.
					writer.writeStartObject();
					_jsOutputStringProperty(writer, "name", column.getColumnName());
					_jsOutputStringProperty(writer, "title", column.getTitle());
					_jsOutputStringProperty(writer, "type", column.getType());
					_jsOutputStringProperty(writer, "subType", column.getSubType());
					_jsOutputStringProperty(writer, "style", column.getStyle());
					_jsOutputStringProperty(writer, "styleClass", column.getStyleClass());
					_jsOutputStringProperty(writer, "customString", column.getCustomScript());
					_jsOutputStringProperty(writer, "dateFormat", column.getDateFormat());
					_jsOutputStringProperty(writer, "innerStyleClass", column.getInnerStyleClass());
					_jsOutputStringProperty(writer, "onclick", column.getOnClick());
					_jsOutputStringProperty(writer, "tooltipLink", column.getTooltipLink());
					writer.write("sortable", column.isSortable());
					writer.write("showFilter", column.isShowFilter());
					writer.write("dropDownFilter", column.isDropDownFilter());
					writer.write("miniView", column.isMiniView());
					writer.write("hidden", column.isHidden());
					writer.write("category", column.isCategory());
					writer.write("maxWidth", column.getMaxWidth());
					writer.write("hideDetails", column.isHideDetails());
					writer.writeEnd();
				}
			}
			writer.writeEnd();
			
			// filterData is written as an empty object.
			writer.writeStartObject("filterData");
			writer.writeEnd();
			writer.writeEnd();

			writer.flush();
			// toString is read inside the try block, before the generator and writer are closed.
			return result.toString();
		}
	}

	public String getFullServicePath() {
		// Without a FacesContext, as outside a request, the path is empty; otherwise context path,
		// "/endeavourservices60" and service path give e.g. "/app/endeavourservices60/projects".
		if (FacesContext.getCurrentInstance() != null) {
			StringBuilder fullServicePath = new StringBuilder();
			fullServicePath.append(FacesContext.getCurrentInstance().getExternalContext().getRequestContextPath());
			fullServicePath.append("/endeavourservices60");
			fullServicePath.append(this.getServicePath());
			return fullServicePath.toString();
		} else {
			return "";
		}
	}
	
	public boolean isCategoryView() {
		Class<?> serviceClass = this.getServiceClass();
		if (serviceClass == null) {
			return false;
		}
		
		// The service class is instantiated and asked for its list with an empty key and a null
		// second argument, and the view it returns is read only for its category setting.
		BaseViewResource<?, ?> resource = EndeavourUtil.instantiateObject((Class<? extends net.pribeno.endeavour60.services.BaseViewResource<?, ?>>) serviceClass);
		BaseView<?> view = resource.getList("", null);
		if (view == null) {
			return false;
		}
		
		return view.isAllowCategories();
	}
	
	protected int getCategoryCount() {
		Class<?> serviceClass = this.getServiceClass();
		if (serviceClass != null) {
			BaseViewResource<?, ?> resource = EndeavourUtil.instantiateObject((Class<? extends net.pribeno.endeavour60.services.BaseViewResource<?, ?>>) serviceClass);
			BaseView<?> view = resource.getList("", null);
			if (view != null) {	
				int categoryCount = view.getCategoryCount();
				String mainFilter = getMainFilterData();
				if (EndeavourStrings.isNotEmpty(mainFilter)) {
					// One category is subtracted when a main filter applies, e.g. three categories
					// with a project filter give 2.
					categoryCount--;
				}
				return categoryCount;
			}
		}
		return 0;
	}

	/**
	 * @return -1 to show the entire dataset, or 10/50/100/etc. to show that many per page
	 */
	protected int getFilterViewPageSize() { return -1; }

	private void _jsOutputStringProperty(JsonGenerator writer, String propertyName, Object value) throws IOException {
		// Null becomes JSON null; other values, including enums such as a column type, are written
		// as their string form.
		if (value == null) {
			writer.writeNull(propertyName);
		} else {
			writer.write(propertyName, NullUtil.toString(value));
		}
	}
	private void _jsOutputLiteral(Writer writer, String propertyName, String value) throws IOException {
		// The value is written raw as JavaScript, so it must be a valid expression; empty gives
		// null.
		if (EndeavourStrings.isEmpty(value)) {
			writer.write("\"" + propertyName + "\": null");
		} else {
			writer.write("\"" + propertyName + "\": " + value);
		}
		writer.flush();
	}
	private static String _jsHtmlEscape(String expression) {
		// Returns JavaScript source, not escaped text: the expression is turned into a string at
		// run time and "&" is replaced first so the entities added by later steps are not escaped
		// again, e.g. a<"b becomes a&lt;&quot;b.
		return "String(" + expression + ").replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/>/g, '&gt;')"
				+ ".replace(/\"/g, '&quot;').replace(/'/g, '&#39;')";
	}
	private void _outputAttr(StringBuilder result, String name, String value) {
		// Appends a quoted key and value with a trailing comma, e.g. 'style': 'x', for use inside
		// an object literal.
		JSUtil.addSingleQuoteString(result, name);
		result.append(": ");
		JSUtil.addSingleQuoteString(result, value);
		result.append(", ");
	}
	private void _outputAttrJQuery(StringBuilder result, String name, String value) {
		// Appends a chained jQuery attr call such as .attr('class', 'x') on its own line.
		result.append("\t.attr(");
		JSUtil.addSingleQuoteString(result, name);
		result.append(", ");
		JSUtil.addSingleQuoteString(result, value);
		result.append(")\n");
	}
	
	/*---------------------------
	 * Filter Table
	 *---------------------------*/
	public boolean isDocumentLoaded() {
		StateManagerBean stateManager = StateManagerBean.get();
		// The document id comes from the state bean under this controller's key, not from the page
		// variable used by getActiveDocumentId.
		String unid = stateManager.getDocumentIdForController(getControllerKey());
		return EndeavourStrings.isNotEmpty(unid);
	}
	
	/**
	 * Retrieve the key used when storing the controller in the state bean.
	 * 
	 * @return
	 */
	public @NonNull String getControllerKey() {
		String className = NullUtil.getClass(this).getName();
		String baseName;
		// e.g. "formController.ProjectController" drops the prefix and dot to "ProjectController";
		// other classes use the simple name. A trailing "Controller", 10 characters, is then
		// removed, giving "Project".
		if (className.startsWith(BASE_PACKAGE)) {
			baseName = className.substring(BASE_PACKAGE.length() + 1);
		} else {
			baseName = NullUtil.getClass(this).getSimpleName();
		}
		if (baseName.endsWith("Controller")) {
			baseName = baseName.substring(0, baseName.length() - 10);
		}
		return NullUtil.toString(baseName);
	}

	public String getFilterViewHiddenStyle() {
		// In full view the list and the document take turns: with a document loaded the list is
		// hidden and the document shown, without one the reverse; in split view both show.
		if (isEffectiveFullView()) {
			return isDocumentLoaded() ? "display:none;" : "";
		} else {
			return "";
		}
	}
	public String getFilterViewDocumentHiddenStyle() {
		if (isEffectiveFullView()) {
			return isDocumentLoaded() ? "" : "display:none;";
		} else {
			return "";
		}
	}
	
	public boolean isFilterViewCollapseByDefault() { return true; }
	
	/**
	 * 
	 * Creates the backing doc for the form.
	 * 
	 * @param document
	 * @return
	 */
	@SuppressWarnings("null")
	protected T createFormObject(Document document) {
		// The class is chosen from the document's form name and the instance is obtained through
		// UserCMSDocumentCache.
		Class<? extends T> clazz = getFormClassForDocument(document);
		return UserCMSDocumentCache.get().getForm(document, clazz);
	}

	/**
	 * @return The class to use by default, when the form class map either doesn't specify the Form name or
	 * when it doesn't exist. 
	 */
	public Class<? extends T> getDefaultFormClass() {
		return getFormClass();
	}
	/**
	 * Returns the class to instantiate for the given document's form name, using the default class as a fallback.
	 * 
	 * @param document
	 * @return
	 */
	private Class<? extends T> getFormClassForDocument(Document document) {
		Class<? extends T> clazz;
		
		Map<String, Class<? extends T>> classMap = getFormClassMap();
		// Without a form class map getFormClass is used directly, so an override of
		// getDefaultFormClass does not apply on this branch.
		if (classMap == null) {
			clazz = getFormClass();
		} else {
			try {
				if (document == null) {
					clazz =  getDefaultFormClass();
				} else {
					// Unknown form names, a null document, or any failure reading the form name
					// all fall back to the default class.
					String formName = document.getDominoDocument().getFormName();
					if (classMap.containsKey(formName)) {
						clazz = classMap.get(formName);
					} else {
						clazz = getDefaultFormClass();
					}
				}
			} catch (Exception e) {
				clazz = getDefaultFormClass();
			}
		}
		return clazz;
	}
	
	public boolean isFormClassImplemented(@NonNull Class<? extends CMSDocument> clazz) {
		boolean result = false;
		Map<String, Class<? extends T>> classMap = getFormClassMap();
		if (classMap != null) {
			// Matching uses class equality, so a subclass of a mapped class does not count as
			// implemented.
			for (Class<? extends T> implClass : classMap.values()) {
				if (implClass.equals(clazz)) {
					result = true;
					break;
				}
			}
		} else {
			Class<? extends T> implClass = getDefaultFormClass();
			if (implClass.equals(clazz)) {
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * Creates the actual backing doc for the form.
	 * 
	 * @return
	 */
	protected T createFormObject() { 
		@SuppressWarnings("unchecked")
		Class<T> clazz = (Class<T>) getDefaultFormClass();
		// Instantiates the default class with no backing document; getForm's new-document path
		// then calls createDocument on it.
		return EndeavourUtil.instantiateObject(clazz); 
	}
	
	@SuppressWarnings("unchecked")  
    public Class<T> getFormClass() {
		// Derived by EndeavourUtil.getParameterizedClass from the runtime controller class.
		return (Class<T>) EndeavourUtil.getParameterizedClass(getClass());
	}
	
	public String getDefaultFormName() {
		Class<?> clazz = getDefaultFormClass();
		
		FormInfo formInfo;
		try {
			formInfo = clazz.getAnnotation(FormInfo.class);
		} catch (Exception e) {
			formInfo = null;
		}
		// A missing annotation or a null or empty formName array gives ""; otherwise the first
		// listed form name is returned.
		if (formInfo == null || formInfo.formName() == null || formInfo.formName().length == 0) {
			return "";
		} else {
			return formInfo.formName()[0];
		}
	} 

	/**
	 * Returns the forms and their corresponding classes, with the key being the Form field name.
	 * 
	 * @return
	 */
	protected Map<String, Class<? extends T>> getFormClassMap() {
		// Null means a single form class; subclasses return a map from Form field value to class.
		return null;
	}
 
	/*-----------------------------------------------------------
	 * Actions
	 *-----------------------------------------------------------*/
	
	public String getShowContentScript(String refreshId, String page) {
		return getShowContentScript(refreshId, page, null);
	}
	
	public String getShowContentScript(String refreshId, String page, Map<String, Object> params) {
		StateManagerBean stateMan = StateManagerBean.get();
		StringBuilder script = new StringBuilder();
		// The root page goes through StateMan.gotoPath with the last processed path, and its
		// view-scope state path is reset to "/", e.g. refresh id "content" sets the key ending
		// "_content_statePath".
		if("rootContent".equals(page)) {
			// XSP.showContent does not reset the StateManagerBean, so clear out the path value to properly refresh
			//   when loading the root state
			script.append("StateMan.gotoPath(");
			JSUtil.addSingleQuoteString(script, stateMan.getLastProcessedStatePathString());
			script.append(", ");
			JSUtil.addSingleQuoteString(script, refreshId);
			script.append(");");
			String scopeKey = StateUtil.class.getName() + "_" + refreshId + "_statePath";
			Map<String, Object> viewScope = EndeavourUtil.getViewScope();
			viewScope.put(scopeKey, "/");
		} else {
			script.append("XSP.showContent(");
			JSUtil.addSingleQuoteString(script, refreshId);
			script.append(", ");
			JSUtil.addSingleQuoteString(script, page);
			// Parameters are appended as a JSON object argument only when given.
			if (params != null) {
				script.append(", ");
				String paramJson = EndeavourJson.toJson(params);
				script.append(paramJson);
			}
			script.append(");");
		}
		return script.toString();
	}
	
	public boolean create() { 
		CMSDocument document = getForm();
		// A null form is treated as a failed save and reported with the saveFailed message.
		if (document != null && document.saveDocument()) {
			postCreateDocument();
			// The whole cache is cleared, not just the new-document entry, before returning to the
			// saved page with the new id.
			clearCache();
			returnToSavedPage(document.getDocId());
			EndeavourXSPUtil.notify(Translation.translate("saveSuccessful"), "success");
			return true;
		} else {
			String errMsg = Translation.translate("saveFailed");
			EndeavourUtil.addMessage(Level.SEVERE, errMsg, null);
			return false;
		}
	}
	
	public boolean createStep1() {
		T document = getForm();
		return _createStep1(document);
	}
	
	protected boolean _createStep1(T document) {
		if (document != null && document.saveDocument()) {
			postCreateDocument();
			// The new id is also stored in session scope under "wizardUnid".
			String unid = document.getDocId();
			Map<String, Object> sessionScope = EndeavourUtil.getSessionScope();
			sessionScope.put("wizardUnid", unid);
			
			clearCache();
			StateManagerBean stateMan = StateManagerBean.get();
			// Both the last processed node and its parent are asserted before navigation.
			StateNodeInstance last = EndeavourUtil.assertNotEmpty(stateMan.getLastProcessedStateNode(), getClass(), "Last processed state path.");
			StateNodeInstance parent = EndeavourUtil.assertNotEmpty(last.getParent(), getClass(), "Parent StateNode can't be null in create.");

			String parentPath = parent.toStatePathString();
			// Navigates to a sibling of the current node carrying the new id; with the default
			// getStep2State, parent path "/projects", node id "create" and id "ABC" give
			// "/projects/create2:ABC".
			stateMan.gotoPath(parentPath + "/" + getStep2State(document,last) + ":" + unid);
			return true;
		} else {
			String errMsg = Translation.translate("saveFailed");
			EndeavourUtil.addMessage(Level.SEVERE, errMsg, null);
			return false;
		}
	}

	public void cancel() {
		// Discards the new-document entry before leaving, passing no id back.
		clearNewForm();
		returnToSavedPage(null);
	}

	public void resetCancel() {
		// Unlike cancel, the active form is reset in place and kept in the cache.
		T form = getForm();
		if (form != null) {
			form.resetDocument();
		}
		returnToSavedPage(null);
	}
	
	public void resetDocument() {
		T form = getForm();
		if(form != null) {
			form.resetDocument();
		}
	}

	public void returnToSavedPage(@Nullable String unid) {
		CreateMenu menu = CreateMenu.getCreateMenu();
		// A null document selects getFormClass or, with a form class map, the default class; that
		// class must carry FormInfo with at least one form name, and the first one names the
		// return target.
		Class<?> formClass = this.getFormClassForDocument(null);
		FormInfo formInfo = EndeavourUtil.assertNotEmpty(formClass.getAnnotation(FormInfo.class), this, "FormInfo");
		String formName = EndeavourUtil.assertNotEmpty(formInfo.formName()[0], this, "formName");
		menu.returnToSavedPage(unid, formName);
	}
	
	public void postCreateDocument() { }

	@Override
	public boolean isShowStatusBar() throws Exception {
		return true;
	}

	@Override
	public String getStatusBarText() throws Exception {
		// getActiveDocumentId also refreshes the documentId field as a side effect.
		T form = getForm(getActiveDocumentId());
		if (form == null) {
			return "";
		}
		if (form.isSavedToDisk()) {
			return form.getFormTitle();
		} else {
			// Unsaved documents show the "newFormTitle" translation built from the form name
			// returned by getFormTitle.
			return FormTranslation.formTranslate("newFormTitle", getFormTitle());
		}
	}

	public String getTabId() {
		return this.tabId;
	}
	public void setTabId(String tabId) {
		this.tabId = tabId;
	}

	public void setTab(UIComponent event) {
		UIComponent parent = event.getParent();
		// Only a direct parent that is a Dojo tab container changes the stored tab; the instanceof
		// test also rejects null.
		if (parent != null && parent instanceof UIDojoTabContainer) {
			UIDojoTabContainer tabContainer = (UIDojoTabContainer) parent;
			setTabId(tabContainer.getSelectedTab());
		}
	}
	
	public boolean save() {
		T form = getForm();
		if (form == null) {
			return false;
		} else {
			// A failed save adds the saveFailed message; the result is returned either way.
			boolean ret = form.saveDocument();
			if (!ret) {
				EndeavourUtil.addMessage(Level.SEVERE, Translation.translate("saveFailed"), null);
			}
			return ret;
		}
	}
	
	public String getPostFetchCallback() {
		// getFilterViewConfig writes this text unquoted, so the string "null" becomes a JavaScript
		// null callback.
		return "null";
	}

	/**
	 * @return true if view actions are enabled
	 */
	public boolean isActionsEnabled() {
		return false;
	}

	public abstract ViewActionContainer getActions();
	public ViewActionContainer getLeftActions() {
		// Returns a new empty container on each call; subclasses override to add left-side
		// actions.
		ViewActionContainer container = new ViewActionContainer();
		return container;
	}

	/**
	 * @return true if the main page filter can be moved back to "ALL"
	 */
	public boolean isAllowMainFilterClear() {
		return false;
	}

	public boolean isShowMainFilter() {
		return true;
	}

	public String getQuery() {
		return null;
	}

	public String getRemoveConfirmText() {
		return Translation.translate("removeDocument", Translation.translate("document"));
	}
	public String getFormTitle() {
		CMSDocument doc = this.getForm();
		if (doc == null) {
			return "";
		} else {
			return doc.getFormName();
		}
	}
	
	/**
	 * 
	 * @return the path to the next state. Default is create[state]2
	 */
	protected String getStep2State(T document, StateNodeInstance last) {
		// The next state is the current node's id plus "2", e.g. "createProject" gives
		// "createProject2".
		String currNode = last.getNode().getId();
		return currNode + "2";
	}

	private final List<String> boundStates = new ArrayList<>();
	/**
	 * Returns the change in bound count: 1 when the path is newly added, 0 when it was already
	 * bound, so duplicates are not stored.
	 */
	public int bindState(@NonNull String statePath) {
		if (boundStates.contains(statePath)) {
			return 0;
		} else {
			boundStates.add(statePath);
			return 1;
		}
	}
	/**
	 * Returns -1 when the path was removed and 0 when it was not bound.
	 */
	public int unbindState(@NonNull String statePath) {
		if (boundStates.contains(statePath)) {
			boundStates.remove(statePath);
			return -1;
		} else {
			return 0;
		}
	}
	public boolean isUnbound() {
		// Empty paths do not count as bindings; the controller is unbound when no non-empty path
		// is held.
		for (String statePath : boundStates) {
			if (EndeavourStrings.isNotEmpty(statePath)) {
				return false;
			}
		}
		return true;
	}
	
	public boolean isColumnsConfigurable() {
		return false;
	}

	public String getJsonIconMappings() {
		// The legend button embeds this JSON directly in its click script.
		IconMapping iconMap = IconMapping.get(this);
		return EndeavourJson.toJson(iconMap, false, true);
	}
	
	protected EndeavourLeafTreeNode createActionNode(String btnStyle) {
		EndeavourLeafTreeNode actionNode = new EndeavourLeafTreeNode();
		actionNode.setRendered(true);
		actionNode.setEnabled(true);
		// Styles are prefixed with "btn btn-sm ", e.g. "btn-primary" gives "btn btn-sm
		// btn-primary"; empty input gives "btn btn-sm btn-default".
		if (EndeavourStrings.isNotEmpty(btnStyle)) {
			actionNode.setStyleClass(new StringBuilder("btn btn-sm ").append(btnStyle).toString());
		} else {
			actionNode.setStyleClass("btn btn-sm btn-default");
		}
		return actionNode;
	}
	
	protected EndeavourLeafTreeNode createLegendButton() {
		// The default legend uses the translated "iconLegend" title and a height of 550.
		return createLegendButton(Translation.translate("iconLegend"), 550);
	}
	
	protected EndeavourLeafTreeNode createLegendButton(String dialogTitle, int dialogHeight) {
		EndeavourLeafTreeNode legendButton = createActionNode("btn-default");
		legendButton.setLabel(Translation.translate("showLegend"));
		legendButton.setImage("icon:far fa-eye");
		StringBuilder onClickScript = new StringBuilder();
		onClickScript.append("window.cms_legend.show({");
		onClickScript.append("dialogId: \"cmsLegendDialog\",");
		onClickScript.append("dialogTitle: \"");
		// The title is inserted between double quotes as it stands; the height is passed as the
		// dialogSize string, e.g. "550", and the icon map as raw JSON.
		onClickScript.append(dialogTitle);
		onClickScript.append("\", dialogSize: \"");
		onClickScript.append(String.valueOf(dialogHeight));
		onClickScript.append("\", iconMap: ");
		onClickScript.append(getJsonIconMappings());
		onClickScript.append("});");
		legendButton.setOnClick(onClickScript.toString());
		return legendButton;
	}
	
	/**
	 * If the view has categories, return the list position order that the category field is in
	 * Defaults to 2, which is the second column
	 * 
	 * @return
	 */
	public int getFirstCategoryPosition() { return 2; }
}
