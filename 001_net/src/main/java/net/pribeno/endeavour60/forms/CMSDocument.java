package net.pribeno.endeavour60.forms;

import io.swagger.v3.oas.annotations.Hidden;

import jakarta.json.bind.annotation.JsonbTransient;
import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;
import jakarta.validation.ConstraintViolation;
import jakarta.validation.Validator;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.PrivilegedExceptionAction;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccess;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.annotations.UsesDatabaseRoles;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.annotations.UsesRoutineContext;
import net.pribeno.endeavour60.approval.Approve;
import net.pribeno.endeavour60.approval.IApprovalForm;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.cache.CompanyCache;
import net.pribeno.endeavour60.cache.DatabaseAccessCache;
import net.pribeno.endeavour60.cache.Division;
import net.pribeno.endeavour60.cache.Project;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.comments.Comment;
import net.pribeno.endeavour60.forms.query.CMSDocumentQuery;
import net.pribeno.endeavour60.lsroutines.AccessOption;
import net.pribeno.endeavour60.lsroutines.RoutineContext;
import net.pribeno.endeavour60.persistence.CommentsConverter;
import net.pribeno.endeavour60.persistence.DocumentDateTimeConverter;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.services.util.FileUtils;
import net.pribeno.endeavour60.services.util.UserDatabaseCache;
import net.pribeno.endeavour60.util.BeanUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.json.Expose;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Database;
import org.garvovo.domino.DateTime;
import org.garvovo.domino.EmbeddedObject;
import org.garvovo.domino.Item;
import org.garvovo.domino.RichTextItem;
import org.garvovo.domino.Session;

/**
 * Base class for CMS document objects
 */
public abstract class CMSDocument implements Serializable, DocumentBackedObject {

	private static final long serialVersionUID = 1L;
	
	private static final String KEY_ODA_DOC_CACHE = "CMSDocument_ODA_DOC_CACHE";
	
	@Deprecated
	private String noteId;
	
	@Expose
	private String unid;

	@Expose
	@Deprecated
	private String dbPath;
	
	@Expose
	@Column
	private String docId;
	
	@Column
	private String form;
	
	@Column
	private String author;
	
	@Convert(DocumentDateTimeConverter.class)
	@Column
	private Date date;
	
	@Hidden
	@JsonbTransient
	private Date docLastModified;
	
	@Column("Comments")
	@Convert(CommentsConverter.class)
	private List<Comment> documentCommentList;
	
	@Expose
	protected String projectNo;
	
	@Expose
	protected String projectName;
	
	protected String projectText;
	
	protected String projectDocId;
	
	protected String companyNo;
	
	protected String companyName;
	
	protected String companyDocId;
	
	protected String divisionNo;
	
	protected String divisionName;
	
	@ValidDocID
	protected String divisionDocId;
	
	@Expose
	private boolean loaded;
	
	@Expose
	private boolean editable;
	
	@Hidden
	@JsonbTransient
	private boolean readmode;
	
	@Hidden
	@JsonbTransient
	private String badDataErrMsg;
	
	@Hidden
	@JsonbTransient
	private boolean savedToDisk;
	
	@Hidden
	@JsonbTransient
	private String attachUnid;
	
	/**
	 * Flag that identifies the ability to remove this document.
	 */
	private boolean removable;
	
	/**
	 * Routine Context cache for document access properties 
	 */
	@Hidden
	@JsonbTransient
	private Map<AccessOption, Boolean> rcAccess;
	
	//region MonitoredFields
	@Hidden
	@JsonbTransient
	private Map<String,Map<String,Object>> monitoredFields;
	
	@Hidden
	@JsonbTransient
	private Map<String,Boolean> fieldsChanged;
	//endregion
	
	private CMSDocumentMeta docMeta;
	
	@Hidden
	@JsonbTransient
	private boolean ignorePostSave;
	
	/**
	 * Holds the {@link DbKey} identified for this document.
	 * <br>
	 * If this value is not explicitly assigned, {@link #getDocumentDbKey()} will
	 * try to locate an available handler using {@link CMSDocumentUtil#getDefaultDbKey(Class)}.
	 */
	private @Nullable DbKey dbKey;
	
	/************************************************************************************
	 *                                                                                  *
	 * Constructors                                                                     *
	 *                                                                                  *
	 ************************************************************************************/
	
	public CMSDocument() {
		initialize();
	}

	/** 
	 * Constructor to load the object from the document
	 * 
	 * The document is completely loaded within this method, using the doLoadDocument()
	 * method at the end.
	 *
	 * @param document  Primefaces document to be read
	 */
	public CMSDocument(Document document) {
		this.initialize();
		this.loadDocument(document);
	}
	
	public CMSDocument(org.garvovo.domino.Document document) {
		this(Document.fromLotusDocument(document));
	}
	
	//region Query
	
	/**
	 * Creates a new query to find documents
	 * @param clazz The document type
	 * @return A query object
	 */
	public static <@NonNull C extends CMSDocument> CMSDocumentQuery<C> find(Class<C> clazz) {
		return new CMSDocumentQuery<>(Objects.requireNonNull(clazz, "Class cannot be null"));
	}
	
	/**
	 * Retrieves an individual document using the best available DbKey
	 * @param docId The document to retrieve
	 * @param clazz The document type
	 * @return the target document, or {@link Optional#empty()} if {@code null}, empty, or not found
	 */
	public static <C extends CMSDocument> Optional<C> get(String docId, @NonNull Class<C> clazz) {
		if(docId == null || docId.isEmpty()) {
			return Optional.empty();
		}
		
		// A class without a resolvable DbKey is a programming error and throws instead of
		// returning empty.
		DbKey dbKey = CMSDocumentUtil.getDefaultDbKey(clazz)
				.orElseThrow(() -> new IllegalArgumentException("Unable to identify DbKey for type " + clazz.getName()));
		try {
			return CMSDocumentUtil.constructCMSDocument(clazz, dbKey, docId);
		} catch (CMSDocumentException e) {
			throw new RuntimeException(MessageFormat.format("Encountered exception loading document \"{0}\", type {1} from {2}", docId, clazz.getName(), dbKey), e);
		}
	}
	
	/**
	 * Retrieves a document using the best available DbKey, populating only the supplied
	 * fields. If it is desired to (at a minimum) have the document ID, fields related to this 
	 * must be added to the list (typically, "DocID" and "ProjectNo").
	 * @param docId The document to load.
	 * @param clazz The document type.
	 * @param fieldList The list of field names to be populated.
	 * @return the target document, or {@link Optional#empty()} if {@code null} or empty
	 */
	public static <C extends CMSDocument> Optional<C> getData(String docId, @NonNull Class<C> clazz, @NonNull List<String> fieldList) {
		if(docId == null || docId.isEmpty()) {
			return Optional.empty();
		}
		
		DbKey dbKey = CMSDocumentUtil.getDefaultDbKey(clazz)
				.orElseThrow(() -> new IllegalArgumentException("Unable to identify DbKey for type " + clazz.getName()));
		C data;
		try {
			// The returned object is never loaded as a whole. Only the listed fields are filled,
			// so other getters return initial values.
			data = Objects.requireNonNull(clazz.newInstance());
		} catch (InstantiationException | IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		try {
			// A single field goes through the dedicated single-field loader. Longer lists use the
			// list loader.
			if(fieldList.size() == 1) {
				CMSDocumentUtil.loadSingleField(data, dbKey, docId, Objects.requireNonNull(fieldList.get(0)));
			} else {
				CMSDocumentUtil.loadFieldList(data, dbKey, docId, fieldList, false);
			}
		} catch (CMSDocumentException e) {
			throw new RuntimeException(MessageFormat.format("Encountered exception loading document \"{0}\", type {1} from {2}", docId, clazz.getName(), dbKey), e);
		}
		// The result is present even when the document does not exist. Only blank ids give empty.
		return Optional.of(data);
	}
	
	/**
	 * Retrieves a document using the best available DbKey, whereby
	 * only one field is populated. 
	 * @param docId The document to load.
	 * @param clazz The document type.
	 * @param field The field to be populated.
	 * @return the target document, or {@link Optional#empty()} if {@code null} or empty
	 */
	public static <C extends CMSDocument> Optional<C> getFieldData(String docId, @NonNull Class<C> clazz, @NonNull String field) {
		if(docId == null || docId.isEmpty()) {
			return Optional.empty();
		}
		
		DbKey dbKey = CMSDocumentUtil.getDefaultDbKey(clazz)
				.orElseThrow(() -> new IllegalArgumentException("Unable to identify DbKey for type " + clazz.getName()));
		C data;
		try {
			data = Objects.requireNonNull(clazz.newInstance());
		} catch (InstantiationException | IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		try {
			CMSDocumentUtil.loadSingleField(data, dbKey, docId, field);
		} catch (CMSDocumentException e) {
			throw new RuntimeException(MessageFormat.format("Encountered exception loading document \"{0}\", type {1} from {2}", docId, clazz.getName(), dbKey), e);
		}
		return Optional.of(data);
	}
	
	public static CMSDocument fromDocument(String unid, @NonNull String dbPath) {
		Document document = new Document(unid, dbPath);
		CMSDocument cmsDocument = new GenericDocument(document);
		// Nothing else is loaded when the document has no UNID. The returned object is then an
		// empty GenericDocument.
		if(cmsDocument.readDocument(document)) {
			org.garvovo.domino.Document doc = cmsDocument.getDocument();
			if(doc != null) {
				cmsDocument.addDocToCache(doc);
				cmsDocument.loadDataModelFields(doc);
				cmsDocument.processCommonFields(doc);
			}
		}
		return cmsDocument;
	}
	
	//endregion

	//region Factory helpers
	
	public static <T extends CMSDocument> T getByDocId(@NonNull String docId, @NonNull DbKey dbKey, @NonNull Class<T> clazz) throws CMSDocumentException {
		return CMSDocumentUtil.constructCMSDocument(clazz, dbKey, docId).orElseThrow(() -> new CMSDocumentException(new IllegalStateException("Unable to load document: " + docId + " in " + dbKey.getKey())));
	}
	
	public static <T extends CMSDocument> Optional<T> getByDocIdOptional (@NonNull String docId, @NonNull DbKey dbKey, @NonNull Class<T> clazz) throws CMSDocumentException {
		return CMSDocumentUtil.constructCMSDocument(clazz, dbKey, docId);
	}
	
	@Deprecated
	public static <T extends CMSDocument> T getByDocIdNonNull(@NonNull String docId, @NonNull DbKey dbKey, @NonNull Class<T> clazz) {
		T doc;
		try {
			doc = getByDocId(docId, dbKey, clazz);
		} catch (CMSDocumentException e) {
			throw new RuntimeException(e);
		}
		return EndeavourUtil.assertNotEmpty(doc, CMSDocument.class, "doc");
	}
	
	public static <T extends CMSDocument> T getByUnid(@NonNull String unid, @NonNull DbKey dbKey, @NonNull Class<T> clazz, boolean logErrors) throws CMSDocumentException {
		T doc;
		try {
			Constructor<T> cons = null;
			try { 
				cons = clazz.getConstructor();
			} catch (NoSuchMethodException | SecurityException e) {} // most likely is there is no matching constructor
			// Classes without a public no-argument constructor are built through their Document
			// constructor instead.
			if(cons==null) {
				doc = getDocumentWithUnid(unid, dbKey, clazz);
			} else {
				try {
					// reloadDocumentByUnid throws if the document does not match this class, which
					// the caller turns into a CMSDocumentException.
					doc = EndeavourUtil.assertNotEmpty(cons.newInstance(), CMSDocument.class, "doc");
					doc.reloadDocumentByUnid(dbKey, unid, logErrors);
				} catch (IllegalAccessException e) {
					// most likely is because the default constructor is private; fallback to the other method
					doc = getDocumentWithUnid(unid, dbKey, clazz);
				}
			}
		} catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException e) {
			throw new CMSDocumentException(e, unid, dbKey);
		}
		return doc;
	}
	
	/**
	 * Looks the document up by UNID first, falling back to a DocID lookup
	 */
	public static <T extends CMSDocument> T getByDocIdOrUnid(@NonNull String id, @NonNull DbKey dbKey, @NonNull Class<T> clazz) throws CMSDocumentException {
		T doc;
		try {
			// A failure of any kind in the UNID lookup, including logged load failures, falls
			// through to a DocID lookup with the same id.
			doc = getByUnid(id, dbKey, clazz, true);
		} catch(Exception ex) {
			doc = getByDocId(id, dbKey, clazz);
		}
		return doc;
	}

	private static <T extends CMSDocument> @NonNull T getDocumentWithUnid(String unid, DbKey dbKey, Class<T> clazz) throws NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException {
		Document cmsDoc = new Document(unid, dbKey.getDatabasePath());
		Constructor<T> cons = clazz.getConstructor(Document.class);
		return EndeavourUtil.assertNotEmpty(cons.newInstance(cmsDoc), CMSDocument.class, "doc");
	}
	//endregion

	//region Document cache methods - shared across documents
	/**
	 * Looks a document from the cache, if it exists; saves a potentially expensive
	 * database connection and document retrieval
	 */	
	protected org.garvovo.domino.@Nullable Document checkDocCache(@NonNull String unid, @NonNull String dbPath) {
		// Blank paths or UNIDs never hit the cache.
		if(EndeavourStrings.isEmpty(dbPath) || EndeavourStrings.isEmpty(unid)) {
			return null;
		}
		// Cache keys combine the database path and the UNID with "!!", for example
		// "apps/x.nsf!!ABC123", so equal UNIDs from different databases do not collide.
		String key = dbPath + "!!" + unid;
		Map<String, org.garvovo.domino.Document> docCache = getDocCache();
		return docCache.get(key);
	}
	
	/**
	 * Helper method to add a specific document to cache
	 * that may not have been added through {@link #checkDocCache(String, String)}
	 */
	protected void addDocToCache(org.garvovo.domino.Document doc) {
		if(doc != null) {
			// Both values must be present. An empty UNID or path throws rather than silently
			// skipping the cache.
			String unid = EndeavourUtil.assertNotEmpty(doc.getUniversalID(), this, "unid");
			String dbPath = EndeavourUtil.assertNotEmpty(doc.getParentDatabase().getApiPath(), this, "dbPath");
			addDocToCache(unid, dbPath, doc);
		}
	}
	
	/**
	 * Adds the document to cache under its database path and UNID, if both are present
	 */
	protected void addDocToCache(@NonNull String unid, @NonNull String dbPath, org.garvovo.domino.@NonNull Document doc) {
		// Entries without both a path and a UNID are not stored.
		if(EndeavourStrings.isEmpty(dbPath) || EndeavourStrings.isEmpty(unid)) {
			return;
		}
		String key = dbPath + "!!" + unid;
		Map<String, org.garvovo.domino.Document> docCache = getDocCache();
		docCache.put(key, doc);
	}
	
	/**
	 * Clears the LS document for the specified document, preventing
	 * a specific ODA document from being reused.
	 */
	protected void clearDocFromCache() {
		clearDocFromCache(getUnid(), getDbPath());
	}
	
	/**
	 * Clears the LS document for the specified document, preventing
	 * a specific ODA document from being reused.
	 */
	protected void clearDocFromCache(String unid, String dbPath) {
		if(EndeavourStrings.isEmpty(unid) || EndeavourStrings.isEmpty(dbPath)) {
			return;
		}
		String key = NullUtil.stringBuilder(dbPath).append("!!").append(unid).toString();
		Map<String, org.garvovo.domino.Document> docCache = getDocCache();
		docCache.remove(key);
	}
	
	/**
	 * Retrieves the document cache
	 */
	@SuppressWarnings("unchecked")
	protected Map<String, org.garvovo.domino.Document> getDocCache() {
		// The cache lives in request scope and is shared by every CMSDocument in the same request.
		// Documents are therefore reused only within one request.
		Map<String, Object> requestScope = EndeavourUtil.getRequestScope();
		Map<String, org.garvovo.domino.Document> docCache = (Map<String, org.garvovo.domino.Document>) requestScope.get(KEY_ODA_DOC_CACHE);
		if(docCache == null) {
			docCache = new HashMap<>();
			requestScope.put(KEY_ODA_DOC_CACHE, docCache);
		}
		return docCache;
	}
	//endregion
	
	/**
	 * Returns whether the document has been loaded from or saved to disk.
	 * @return whether the document is on disk
	 */
	@Hidden
	public boolean isSavedToDisk() {
		return savedToDisk;
	}
	
	@Hidden
	public boolean isReadOnly() {
		return false;
	}
	
	/**
	 * Initialize the data for a new document, e.g. by document creation, instantiation
	 * or resetting
	 */
	public void initialize() {
		this.setEditable(true);
		this.setRemovable(false);
		doInitialize();
	}
	/**
	 * Initialize the data for a new document, e.g. by document creation, instantiation
	 * or resetting
	 */
	protected void doInitialize() {
	}
	
	/**
	 * Loads the object with the document data
	 */
	protected final void loadDocument(Document document) {
		if(!readDocument(document)) {
			doFailedLoadDocument(document);
			return;
		}
		org.garvovo.domino.Document doc = this.getDocument();
		loadDominoDocument(doc);	
	}

	/**
	 * Loads the content of this object from the document, logging any errors
	 */
	private void loadDominoDocument(org.garvovo.domino.Document doc) {
		loadDominoDocument(doc, true);
	}
	
	/**
	 * Adds a parameter to determine if exceptions thrown by this method should also be logged
	 */
	private void loadDominoDocument(org.garvovo.domino.Document doc, boolean logErrors) {
		try {
			// A null document is ignored and leaves the object as it was.
			if (doc != null) {
				// The load runs in a privileged block, so reflective field access is not limited
				// by the caller's permissions.
				AccessController.doPrivileged(new PrivilegedExceptionAction<Void>() {

					@Override
					public Void run() throws Exception {						
						// The document must belong to this class's form. Loading a document of
						// another type throws before any field of this object is changed.
						if(!CMSDocumentUtil.isDocumentForForm(doc, CMSDocument.this.getClass())) {
							DbKey dbKey = DbKey.valueForDatabase(EndeavourUtil.assertNotEmpty(doc.getParentDatabase(), CMSDocument.this.getClass(), "Document Database"));
							throw new IllegalArgumentException(NullUtil.format(
									"doc is not valid for class {0} (document dbKey={1}, form={2}, unid={3})",
									CMSDocument.this.getClass().getName(), dbKey, doc.getFormName(), doc.getUniversalID()));
						}
						
						// The order matters. The model fields are loaded first, then the common
						// project fields, which may overwrite the project details, and then the
						// subclass hook, which can rely on both.
						loadDataModelFields(doc);
						processCommonFields(doc);
						doLoadDocument(doc);
						// savedToDisk is set before the access check, so the document counts as on
						// disk even if determining access fails.
						savedToDisk = true;
						
						// Access is only determined after the data is loaded, because the access
						// rules may depend on the document's values.
						determineDocumentAccess(doc);
						setLoaded(true);
						
						// clear any previous error entries
						CMSDocument.this.badDataErrMsg = null;
						
						return null;
					}
				});
			}
		} catch (RuntimeException e) {
			// Runtime exceptions are rethrown unchanged. Checked exceptions are wrapped. Logging
			// is optional so that callers that expect failures, such as the UNID-then-DocID
			// lookup, can stay quiet.
			if(logErrors) EndeavourUtil.logException(e);
			throw e;
		} catch (Exception e) {
			if(logErrors) EndeavourUtil.logException(e);
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Returns the editable setting of the {@link FormInfo} annotation, or {@code true} if absent
	 */
	protected boolean checkIfEditable() {
		FormInfo formInfo = getClass().getAnnotation(FormInfo.class);
		if(formInfo != null) {
			return formInfo.editable();
		}
		return true;
	}
	
	/**
	 * Returns the removable setting of the {@link FormInfo} annotation, or {@code true} if absent
	 */
	protected boolean checkIfRemovable() {
		FormInfo formInfo = getClass().getAnnotation(FormInfo.class);
		if(formInfo != null) {
			return formInfo.removable();
		}
		return true;
	}
	
	/**
	 * This method checks and sets the editable attribute of the form
	 */
	public void determineDocumentAccess(org.garvovo.domino.Document doc) {
		DocumentAccess access = checkDocumentAccess(doc);
		setEditable(access.isEditable());
		setRemovable(access.isRemovable());
	}
	
	
	/**
	 * Returns a cached value; creates a new one if it doesn't exist
	 */
	@Hidden
	protected Map<AccessOption, Boolean> getRoutineContextAccess() {
		// The access map is computed once per object and kept. A document that does not exist yet
		// yields an empty map each time, without caching, so a later call on a saved document
		// computes the real map.
		if(rcAccess == null) {
			org.garvovo.domino.Document doc = getDocument();
			if(doc == null) {
				// An empty map makes every option read as false.
				return new HashMap<>(); // keeps other methods from throwing exceptions
			}
			RoutineContext rc = RoutineContext.current()
					.document(doc)
					.setDocumentAccess();
			rcAccess = rc.getContext();
		}
		return rcAccess;
		
	}
	
	/**
	 * Returns {@code true} if the underlying routine context document lock option of the
	 * provided option exists and has a value of {@code true}; returns {@code false} otherwise.
	 */
	@Hidden
	protected boolean isRCOptionEnabled(AccessOption option) {
		// A missing option counts as false.
		return getRoutineContextAccess().getOrDefault(option, false);

	}
	
	/**
	 * Determines whether the document may be edited and removed, based on the database role,
	 * menu access, routine context and {@link FormInfo} annotations of the class.
	 * Both flags default to 'true' so that only restrictions are used to prevent access.
	 */
	@SuppressWarnings("deprecation")
	protected DocumentAccess checkDocumentAccess(org.garvovo.domino.Document doc) {
		DocumentAccess access = new DocumentAccess();
		
		UsesDatabaseRoles dbRoles;
		try {
			dbRoles = this.getClass().getAnnotation(UsesDatabaseRoles.class);
		} catch(Exception e) {
			dbRoles = null;
		}
		if(dbRoles != null) {
			DbKey dbKey = dbRoles.dbKey();
			DatabaseAccessCache dbAccess = DatabaseAccessCache.get();
			
			// don't disable for users with a defined acl override role
			if(Arrays.stream(dbRoles.aclOverrideRoles()).anyMatch(role-> dbAccess.hasRole(dbKey, role))) {
				return access;
			}

			// The access object only ever narrows. Each andEditable and andRemovable call combines
			// with an AND, so a single false from any check wins.
			access.andEditable(dbAccess.hasAnyRole(dbKey, dbRoles.aclEditRoles()));
			access.andRemovable(dbAccess.hasAnyRole(dbKey, dbRoles.aclRemoveRoles()));
		}
		
		UsesMenuAccess usesMenuAccess;
		try {
			usesMenuAccess = this.getClass().getAnnotation(UsesMenuAccess.class);
		} catch(Exception e) {
			usesMenuAccess = null;
		}
		if(usesMenuAccess != null) {
			MenuAccess menuAccess = MenuAccess.getMenuAccess();
			// One menu key is enough. The same result restricts both editing and removal.
			boolean hasMenuAccess = Arrays.stream(usesMenuAccess.editKeyList()).anyMatch(key-> menuAccess.getValue(key));
			access.andEditable(hasMenuAccess);
			access.andRemovable(hasMenuAccess);
		}
		
		// Routine context options apply only to internal users with the annotation, and a missing
		// option counts as not allowed.
		if(usesRoutineContext()) {
			access.andEditable(isRCOptionEnabled(AccessOption.AllowEdit));
			access.andRemovable(isRCOptionEnabled(AccessOption.AllowRemove));
		}
		
		// the FormInfo settings only apply once a document exists
		if(doc != null) {
			access.andEditable(checkIfEditable());
			access.andRemovable(checkIfRemovable());
		}
		
		return access;
	}
	
	private boolean usesRoutineContext() {
		// Disable routine context annotation logic for external users
		try {
			// External users skip routine context checks. Failing to resolve the user is logged at
			// FINE and the annotation check proceeds.
			if(UserInfo.getUserInfo().isExternalUser()) {
				return false;
			}
		} catch(Exception e) {
			if(EndeavourUtil.isLoggable(Level.FINE)) {
				EndeavourUtil.logException(e);
			}
		}
		
		UsesRoutineContext usesRc;
		try {
			usesRc = this.getClass().getAnnotation(UsesRoutineContext.class);
		} catch(Exception e) {
			usesRc = null;
		}
		return usesRc != null;
	}
	
	public void reloadDocument(org.garvovo.domino.Document doc) {
		reloadDocument(doc, true);
	}
	
	/**
	 * Reloads this object from the given document, taking over its UNID and database path
	 */
	public void reloadDocument(org.garvovo.domino.Document doc, boolean logErrors) {
		// UNID and path are taken from the document before loading, so later getDocument calls
		// resolve to this same document.
		setUnid(doc.getUniversalID());
		setDbPath(doc.getParentDatabase().getApiPath());
		loadDominoDocument(doc, logErrors);
	}
	
	public void reloadDocumentByDocId(@NonNull DbKey dbKey, @NonNull String docId) {
		org.garvovo.domino.Document doc = dbKey.getDocumentByDocID(docId);
		reloadDocument(doc);
	}
	
	public void reloadDocumentByUnid(@NonNull DbKey dbKey, @NonNull String unid, boolean logErrors) {
		org.garvovo.domino.Document doc = dbKey.getDocumentByUNID(unid);
		reloadDocument(doc, logErrors);
	}
	
	/**
	 * This version does a refresh of the data, so as to avoid issues with calculated fields and non-updated
	 * data in the cached document
	 */
	public void reloadDocument() {
		// The cache entry is removed first so the document is reread from disk, not taken from the
		// request cache.
		clearDocFromCache();
		org.garvovo.domino.Document doc = this.getDocument();
		loadDominoDocument(doc);
	}
	
	/**
	 * This is the method that needs to be implemented in the subclass doing the actual
	 * loading of the document.
	 */
	protected void doLoadDocument(org.garvovo.domino.@NonNull Document doc) throws Exception {
	}
	
	/**
	 * If you need other actions to happen if the initial load fails, then override this
	 */
	protected void doFailedLoadDocument(Document doc) {
	}

	public final org.garvovo.domino.@NonNull Document updateDocument() {
		org.garvovo.domino.Document doc = getDocument();
		List<? extends CMSDocument> children = getChildDocuments();
		try {
			doc = updateDocument(doc, children);
		} catch (Exception e) {
			EndeavourUtil.logException(e);
			throw new RuntimeException(e);
		}
		return doc;
	}
	
	/**
	 * This will write or update the field data set in this document to the
	 * specified doc and children. 
	 */
	public final org.garvovo.domino.@NonNull Document updateDocument(org.garvovo.domino.Document doc, List<? extends CMSDocument> children) throws Exception {

		boolean isNewDocument = false;
		// A missing document is created first, so the field writes below always have a target.
		if(doc == null) {
			isNewDocument = true;
			doc = createDocument();
			EndeavourUtil.assertNotEmpty(doc, getClass(), "CreateDocument");
		}
		saveDataModelFields(doc, isNewDocument);
		
		doSaveDocument(doc);
		
		// Children are updated with no grandchildren, so only one level of hierarchy is written.
		if(children != null) {
			for(CMSDocument child : children) {
				if(child != null) {
					org.garvovo.domino.Document childDoc = child.getDocument();
					child.updateDocument(childDoc, null);
				}
			}
		}
		
		return doc;
	}
	
	/**
	 *
	 * @param dbKeyParam Optional, defaults to {@link #getDocumentDbKey()}
	 * @param formNameParam Optional, defaults to {@link #getDocumentFormName()}
	 * @return Document reference, so that it can be saved through another method.
	 */
	public final org.garvovo.domino.@NonNull Document createDocument(@Nullable DbKey dbKeyParam, @Nullable String formNameParam) throws Exception {
		UserInfo userInfo = UserInfo.getUserInfo();
		String author = userInfo.getFullName();
		
		// Default the project to the user's project
		if(isProjectRelated() && isProjectDefaulted() && EndeavourStrings.isEmpty(getProjectNo()) && !userInfo.isExternalUser()) {
			setProjectNo(userInfo.getProjectNo());
		}
		
		// An explicit DbKey overrides the default and also sets dbPath, which createDocument(form,
		// author, save) then opens.
		DbKey dbKey = dbKeyParam == null ? getDocumentDbKey() : dbKeyParam;
		if(dbKey != null) {
			setDbPath(dbKey.getDatabasePath());
		}
		
		String formName = EndeavourStrings.isEmpty(formNameParam) ? getDocumentFormName() : formNameParam;
		if(EndeavourStrings.isEmpty(formName)) {
			throw new UnsupportedOperationException(NullUtil.format("{0}: getDocumentFormName returned an empty value", getClass().getName()));
		}
		setForm(formName);
		// The document is created unsaved, so the project, access and approval fields below are
		// all written before its first save.
		org.garvovo.domino.Document doc = this.createDocument(formName, author, false);
		
		//implicitly checks for a project-related ID, so it just calls the project number method
		setProject(doc, getProjectNo());
		
		// Write the access fields as well
		this.setAccess(doc);
		
		// Marking the object loaded stops saveDocument from reloading it over the values just set.
		this.setLoaded(true);
		
		doSaveNewDocument(doc);
		
		// New approval forms without a status start in draft. The status field name is taken from
		// the form when one is given, and the status is always written to the new document.
		if(this instanceof IApprovalForm) {
			
			ApprovalStatus status = ((IApprovalForm) this).getApprovalStatus();
			if(status == null) {
				status = ApprovalStatus.draft();
				
				// Support multiple status field styles
				String statusField = ((IApprovalForm) this).getStatusField();
				if(EndeavourStrings.isNotEmpty(statusField)) {
					status.setStatusField(statusField);
				}
				((IApprovalForm) this).setApprovalStatus(status);
			}
			status.writeToDocument(doc);
		}
		
		return doc;
	}
	
	public final org.garvovo.domino.@NonNull Document createDocument() throws Exception {
		return createDocument((DbKey)null, null);
	}
	
	//region Save Methods
	
	/**
	 * Stores a document
	 * 
	 * The document data is written, validated and then saved with the permission of the calling user.
	 */
	public final boolean saveDocument() {
		return saveDocument(getDocument());
	}
	
	/**
	 * Stores a document
	 * 
	 * The document data is written, validated and then saved with the permission of the calling user.
	 */
	public final boolean saveDocument(org.garvovo.domino.Document doc) {
		if(isReadOnly()) {
			throw new IllegalStateException("Cannot save a read-only document");
		}
		
		org.garvovo.domino.Document effectiveDoc = doc;
		try {
			// An object that was never loaded is refreshed from the given document first. Its
			// fields, access flags and monitored snapshot then reflect disk before the save runs.
			if(!isLoaded() && effectiveDoc != null) {
				reloadDocument(effectiveDoc);
			}
			
			//no point adding the child documents if it returns at this point
			List<? extends CMSDocument> children = getChildDocuments();
			// Changes must be detected before querySaveDocument, so that hooks and overrides can
			// ask isFieldGroupChanged about the pending save.
			detectFieldChanges();
			if (!querySaveDocument()) {
				return false;
			}

			// Every child must accept the save. The first refusal stops the whole save before
			// anything is written.
			if (!children.stream().allMatch(child->Objects.requireNonNull(child).querySaveDocument())) {
				// querySaveDocument message, if any, must be set by callee
				return false;
			}
			
			// Field data is written to the backend documents before validation. A validation
			// failure can therefore leave modified but unsaved documents in the request cache,
			// which doPostValidationFailure evicts.
			effectiveDoc = updateDocument(effectiveDoc, children);
			
			// Validation runs on the object after its values were pushed to the document, and
			// before any document is saved to disk.
			if (!validate(children)) {
				doPostValidationFailure(children);
				return false;
			}
			
			// Children are saved before this document. A failing child save stops the sequence
			// with this document unsaved.
			return _internalSaveDocument(effectiveDoc, children);

		} catch (Exception e) {
			EndeavourUtil.logException(e);
			RuntimeEnvironment.current().handleSaveException(e);
			return false;
		}
	}
	
	/**
	 * Saves the children and then this document, running the post-save processing
	 */
	private final boolean _internalSaveDocument(org.garvovo.domino.Document doc, List<? extends CMSDocument> children) throws Exception {
		if(children != null) {
			for(CMSDocument child : children) {
				if((child != null) && (!child.isReadOnly())) {
					org.garvovo.domino.Document childDoc = child.getDocument();
					// A child with no backend document yet is created and filled here, because
					// updateDocument may not have run for it. Saving it with null children stops
					// the recursion at one level.
					if(childDoc == null) {
						childDoc = child.createDocument();
						child.saveDataModelFields(childDoc, true);
						child.doSaveDocument(childDoc);
					}
					if(!child._internalSaveDocument(childDoc, null)) {
						return false;
					}
				}
			}
		}
		
		// computeWithForm runs before the project check, so form formulas can still supply
		// ProjectNo.
		if(this.isComputeWithForm()) {
			doc.computeWithForm(false, false);
		}
		
		// Logs documents saved without a project number
		if(isProjectRelated() && isProjectDefaulted() && !isProjectOptional() && EndeavourStrings.isEmpty(doc.getItemValueString("ProjectNo"))) {
			EndeavourUtil.logMessage(Level.SEVERE, "No Project No Found! "+doc.getUniversalID()+", "+doc.getParentDatabase().getFilePath(), new Throwable());
		}

		// save(true, false) forces the save even when the document was changed by someone else in
		// the meantime.
		if (doc.save(true, false)) {
			this.savedToDisk = true;

			// The per-database user cache is cleared only after a successful save, so cached views
			// of this database reflect the new data.
			UserDatabaseCache.get().clearCache(getDocumentDbKey());

			// Post-save hooks can be suppressed through setIgnorePostSave. Monitored fields are
			// still reset afterwards.
			if(!isIgnorePostSave()) postSaveDocument(doc);

			// After a successful save every known group is reset to unchanged. The monitored
			// values are then re-snapshotted, so the next detectFieldChanges compares against what
			// was just written.
			if(fieldsChanged == null) {
				fieldsChanged = new HashMap<String,Boolean>();
			} else {
				fieldsChanged.replaceAll((k,v)-> false);
			}
			
			// Updates changed field details and clears change indicators
			DominoPersistenceAdapter<@NonNull CMSDocument> jpa = DominoPersistenceAdapter.forObject(this);
			Map<String,List<String>> monitoredFieldList = jpa.getMonitoredFieldList();
			populateMonitoredFields(monitoredFieldList);
			
			// The result of the save reflects the attachment step too. A failed move of temporary
			// attachments returns false even though the document itself is already saved.
			return processTempAttachments(doc);
		}
		
		return false;

	}
	
	//region Validation Methods
	
	/**
	 * Runs the model and save validation on this document and its children
	 */
	public boolean isValid() {
		try {
			return validate(getChildDocuments());
		} catch (Exception e) {
			EndeavourUtil.logException(e);
			return false;
		}
	}
	
	/**
	 * Enhances the validation layer using CMS constructs
	 */
	protected final boolean validate(List<? extends CMSDocument> children) throws Exception {

		if(!doModelValidation()) {
			return false;
		}
		
		try {
			// Save validation runs only when the model validation passed, so subclasses can rely
			// on constraint-valid fields.
			if(!doSaveValidation()) {
				RuntimeEnvironment.current().notifySaveValidationFailure();
				return false;
			}
		} catch(Exception e) {
			RuntimeEnvironment.current().handleSaveValidationException(e, dbPath, attachUnid);
			return false;
		}
		
		// Children are only checked for model constraints. Their doSaveValidation is not run here.
		// Null and read-only children are skipped.
		if(!children.stream()
				.filter(child -> (child != null && !child.isReadOnly()))
				.allMatch(child -> Objects.requireNonNull(child).doModelValidation())) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Allows for processing on the failed save document based on the actions identified in {@link #doSaveValidation()}
	 * 
	 * Mainly interested in calling {@link #clearDocFromCache()} to prevent previously saved data from being
	 * leveraged instead of in memory data.
	 */
	protected void doPostValidationFailure(List<? extends CMSDocument> children) {
		// Evicting the cached document makes the next getDocument reload it from disk, dropping
		// values pushed into it before validation failed.
		clearDocFromCache();
		
		if(children != null) {
			for(CMSDocument child : children) {
				if((child != null) && (!child.isReadOnly())) {
					child.doPostValidationFailure(null);
				}
			}
		}
	}
	
	/**
	 * Executes Validator class and processes the results using the most appropriate
	 * handles (either exception and/or field-level), performing a default validation
	 * operation
	 */
	protected final boolean doModelValidation() {
		try {
			Validator validator = DominoPersistenceAdapter.constructValidator();
			
			// Validation runs with this class's class loader as the thread context loader.
			// Validator providers may resolve resources through it. The previous loader is always
			// restored.
			Set<ConstraintViolation<CMSDocument>> constraintViolations = AccessController.doPrivileged((PrivilegedAction<Set<ConstraintViolation<CMSDocument>>>)() -> {
				ClassLoader loader = Thread.currentThread().getContextClassLoader();

				Thread.currentThread().setContextClassLoader(CMSDocument.class.getClassLoader());
				try {
					return validator.validate(this);
				} finally {
					Thread.currentThread().setContextClassLoader(loader);
				}
			});
	
			if(constraintViolations.isEmpty()) {
				return true;
			} else {
				RuntimeEnvironment.current().handleConstraintViolations(constraintViolations, getClass());
				
				return false;
			}
		} catch(Throwable e) {
			RuntimeEnvironment.current().handleSaveValidationException(e, dbPath, attachUnid);
			return false;
		}
	}
	/**
	 * Allows for custom validation of data before committing object to disk.
	 * This doesn't require the developer to override {@link #saveDocument(org.garvovo.domino.Document)} to use it properly.
	 * 
	 * @return True if validation succeeded, false otherwise.
	 */
	protected boolean doSaveValidation() {
		return true;
	}
	//endregion
	
	/**
	 * Returns whether approval buttons should be used on a subclass form
	 */
	@Hidden
	public boolean isShowApprovalButtons() {
		//cheap to do type-specific logic
		if(this instanceof IApprovalForm) {
			IApprovalForm approval = (IApprovalForm)this;
			
			// Without a UNID this would evaluate to true if the current user has access to approve, for example
			if(EndeavourStrings.isEmpty(getUnid())) {
				return false;
			}
			
			// Submitting also requires edit access. The other approval actions are controlled only
			// by the approval form itself.
			if ((approval.isSubmitEnabled() && isEditable()) || 
					approval.isApproveEnabled() || 
					approval.isSetToDraftEnabled() || 
					approval.isUnsubmitAvailable() || 
					approval.isCanceledEnabled()) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	/**
	 * Helper method to save the document to disk and then submit it to the approval routines
	 */
	public boolean submitForApproval() {
		org.garvovo.domino.Document doc = getDocument();
		if(saveDocument(doc)) {
			Approve approve = new Approve();
			// The cast assumes an approval form. The reload afterwards picks up the status written
			// by the approval routine.
			if(approve.submit((IApprovalForm) this)) {
				loadDominoDocument(doc);
				return true;
			} else {
				for(String errMsg: approve.getErrorMessage()) {
					EndeavourUtil.addMessage(Level.SEVERE, errMsg, null);
				}
				return false;
			}
		} else {
			return false;
		}
	}
	
	/**
	 * Returns {@code true} if the specific document supports project relationship logic;
	 * returns {@code false} otherwise
	 */
	public boolean isProjectRelated() {
		return true;
	}
	
	/**
	 * {@code true} is returned by default; implementations may override this to {@code false}
	 * if that is not the default logic for this type of form
	 */
	public boolean isProjectDefaulted() {
		return true;
	}
	//endregion
	
	/**
	 * Whether computeWithForm runs before saving; off by default
	 */
	@Hidden
	public boolean isComputeWithForm() {
		return false;
	}
	
	/**
	 * This method provides hooks to other code prior to saving the document.
	 */
	protected boolean querySaveDocument() {
		return true;
	}
	
	/**
	 * This method can be used to perform additional save operations on a brand
	 * new document, e.g. one that needs to know its unique ID.
	 * <br><br>
	 * This takes place in {@link #createDocument(DbKey, String)}.
	 *
	 * @param doc document to be updated
	 * @throws Exception 
	 */
	protected void doSaveNewDocument(org.garvovo.domino.@NonNull Document doc) throws Exception {
	}
	/**
	 * Stores the meta data and calls {@link #doSaveDocument(org.garvovo.domino.Document)} on the
	 * current document, creating it if necessary
	 * @throws Exception 
	 */
	protected final void doSaveDocument() throws Exception {
		org.garvovo.domino.Document doc = getDocument();
		if(doc==null) {
			doc = createDocument();
		}
		// Meta data is stored before the subclass hook, so the hook sees it on the document.
		if(docMeta != null) docMeta.store(doc);
		doSaveDocument(doc);
	}
	/**
	 * This is the method to be implemented to perform the actual saving of the data
	 * @param doc The document to be saved.
	 * @throws Exception 
	 */
	protected void doSaveDocument(org.garvovo.domino.@NonNull Document doc) throws Exception {
	}
	/**
	 * This method create a hierarchy association with parent objects.  This is done to prevent having to process the object at save time
	 * to look for children with the newly saved document.  This is for types who might only know about their parent document, but it is
	 * this parent who might actually have the relationship information.
	 *
	 * @param  contextDocumentList List of documents that are parents of the current document, used to associate the two. It is up to the custom implementation to verify that the parent is the correct type.
	 */
	public void createDocument(ParentDocumentContext contextDocumentList) {
		//needs to be overridden in the appropriate subclass in order to initialize appropriate parent relationships
	}
	
	/**
	 * Hook called after the document has been saved to disk
	 */
	protected void postSaveDocument(org.garvovo.domino.@NonNull Document doc) throws Exception {
	}
		
	/**
	 * Adds a comment with the given text to the document's comment list.
	 *
	 * @param commentText String value with the text to be added to the comment area
	 */
	public void addDocumentComment(String commentText) {
		Comment comment = Comment.addComment(commentText);
		if (documentCommentList == null) {
			documentCommentList = new ArrayList<>();
		}
		documentCommentList.add(comment);
	}
	
	//region Read Methods
	
	@Override
	@Hidden
	public @Nullable DbKey getDocumentDbKey() {
		DbKey dbKey = this.dbKey;
		if(dbKey == null) {
			//attempt to identify Db key where only document is known and no explicit connection
			return CMSDocumentUtil.getDefaultDbKey(getClass()).orElseThrow(() -> new IllegalStateException("Unable to automatically determine DB key for " + getClass().getName()));
		} else {
			return dbKey;
		}
	}
	
	@Hidden
	public @Nullable String getDocumentFormName() throws Exception {
		return CMSDocumentUtil.getDocumentFormName(getClass());
	}
	
	/**
	 * Reset the content of this bean to the document data
	 * 
	 */
	public void resetDocument() {
		loadDocument(getXPagesDocument());
	}

	/**
	 * Moves the attachments from the temporary attachment document into the rich text
	 * items of the saved document, then removes the temporary document.
	 */
	private boolean processTempAttachments(org.garvovo.domino.Document doc) throws Exception {
		// With no temporary attachment document there is nothing to move, and the save counts as
		// successful.
		if (EndeavourStrings.isNotEmpty(attachUnid)) {
			// need to open as signer
			Database db = getDatabaseAsSigner();
			org.garvovo.domino.Document tempDoc = db.getDocumentByUNID(attachUnid);
			if (tempDoc != null) {
				for (Item item : tempDoc.getItems()) {
					if (Item.Type.RICHTEXT.equals(item.getTypeEx())) {
						String fieldName = item.getName();
						// open the temp rtitem
						RichTextItem tempRtItem = (RichTextItem) item;
						// open the destination item
						RichTextItem rtItem = FileUtils.getRichTextItem(doc, fieldName);
						
						// For each of them, transform the embedded object to a record on the server
						List<Path> tempFileList = new ArrayList<Path>();
						try {
							for (Object obj : tempRtItem.getEmbeddedObjects()) {
								EmbeddedObject emObj = (EmbeddedObject) obj;
								String filename = emObj.getSource();
								// Each attachment is extracted to a temporary file named after its
								// source, scoped by the temporary UNID, and then embedded into the
								// item of the same name on the real document.
								Path file = FileUtils.getTempFile(filename, attachUnid);
								emObj.extractFile(file.toAbsolutePath().toString());
								rtItem.embedObject(EmbeddedObject.EMBED_ATTACHMENT, null,
										file.toAbsolutePath().toString(), null);
								tempFileList.add(file);
							}
						} finally {
							// Delete all the temp files
							for (Path tempFile : tempFileList) {
								if (!Files.deleteIfExists(tempFile)) {
									EndeavourUtil.logException(new RuntimeException("Unable to delete temporary file " + tempFile.toAbsolutePath()));
								}
							}
						}
						// The destination item is compacted once per rich text item, after all of
						// its attachments have been embedded.
						rtItem.compact();
					}
				}
				// Mark temp doc for deletion
				if (!tempDoc.remove(true)) {
					EndeavourUtil.logMessage(Level.WARNING, "Temporary attachment document cleanup failed.");
				}
				// Save main doc again
				return doc.save(true, false);
			}
			// A temporary UNID that no longer resolves to a document makes the save report
			// failure.
			return false;
		}
		return true;
	}
	
	/**
	 * Obtains a reference to the specific database listed based on the 
	 * document-specific logic
	 */
	private Database getDatabaseAsSigner() throws Exception {
		DbKey dbKey = getDocumentDbKey();
		if(dbKey == null) {
			return null;
		}
		String dbPath = dbKey.getDatabasePath();
		if(EndeavourStrings.isEmpty(dbPath)) {
			return null;
		}
		Session session = EndeavourUtil.getSessionAsSigner();
		Database db = EndeavourUtil.getDatabase(session, dbPath);
		return db;
	}

	@Hidden
	public String getAttachUnid() {
		String unid = getUnid();
		// Once the document is on disk, uploads go straight to it. Before that, a placeholder
		// document collects the attachments.
		if(isSavedToDisk() && unid != null) {
			return unid;
		} else {
			// The placeholder is created once and its UNID reused. It is saved with form Void and
			// deletion fields, so it is treated as a removed document unless
			// processTempAttachments moves its content.
			if(attachUnid == null) {
				try {
					// open the database as signer
					Database db = getDatabaseAsSigner();
					if(db == null) {
						// An empty string means no attachment target could be prepared. attachUnid
						// stays null, so the next call tries again.
						return "";
					}
					Session session = EndeavourUtil.getSession();
					DateTime dateTime = session.createDateTime(new Date());
					org.garvovo.domino.Document doc = db.createDocument();
					doc.replaceItemValue("Form", "Void");
					doc.replaceItemValue("DeletedTime", dateTime);
					doc.replaceItemValue("DeletedBy", "System");
					doc.replaceItemValue("DeletedReason", "Temporary Document");
					// When the save fails, attachUnid stays null and null is returned below.
					if (doc.save(true, false)) {
						attachUnid = doc.getUniversalID();
					} else {
						EndeavourUtil.logMessage(Level.WARNING, "Creation of temporary document failed for attachments.");
					}
				} catch (Exception e) {
					EndeavourUtil.logException(e);
					// On an exception, nothing is cached and the caller gets an empty string.
					attachUnid = null;
					return "";
				}
			}
		}
		return attachUnid;
	}

	/**
	 * This method is available for the rich text field display to access the attached files
	 */
	public List<FileDownload> loadAttachments(String fieldName) {
		RichTextItem rtItem = CMSDocumentUtil.getRichTextItem(getDocument(), fieldName);
		return CMSDocumentUtil.loadAttachments(rtItem);
	}
	
	public void noSave() {
	}
	
	/**
	 * Resets the UNID of this object
	 */
	public void clearDocument() {
		this.setUnid(null);
	}
	
	@Deprecated
	public String getUnid() {
		return unid;
	}
	@Deprecated
	public String getDbPath() {
		return dbPath;
	}
	
	//region get(doc part) Nonnull
	@Deprecated
	public @NonNull String getDbPathNonnull() {
		String localDbPath = getDbPath();
		if(localDbPath == null || localDbPath.isEmpty()) {
			try {
				DbKey dbKey = EndeavourUtil.assertNotEmpty(getDocumentDbKey(), this, "dbKey");
				localDbPath = dbKey.getDatabasePath();
			} catch(IllegalStateException e) {
				//leaves it null
			} catch(Exception e) {
				throw new RuntimeException(e);
			}
			// Only a failure to determine the key is swallowed. Every other failure rethrows, and
			// an empty result still throws below.
			if(localDbPath == null || localDbPath.isEmpty()) {
				throw EndeavourUtil.errorUnexpectedEmptyProperty(this, "dbPath");
			}
		}
		return localDbPath;
	}
	
	//endregion
	
	//region set(doc part)
	
	protected void setUnid(String unid) {
		this.unid = unid;
	}
	@Deprecated
	protected void setDbPath(String dbPath) {
		this.dbPath = dbPath;
		if(EndeavourStrings.isNotEmpty(dbPath)) {
			// An unrecognised path clears the DbKey, so getDocumentDbKey falls back to the class
			// default.
			dbKey = DbKey.valueForPath(dbPath).orElse(null);
		} else{
			dbKey = null;
		}
	}
	
	/**
	 * This method allows you to override the connection to be used by this specific document object.
	 * The database path is only taken over from the key if none is set yet.
	 * <br>
	 * @param dbKey {@link DbKey} with which to connect
	 */
	protected void setDocumentDbKey(@NonNull DbKey dbKey) {
		this.dbKey = dbKey;
		// An existing dbPath is kept, so the key and the path can point to different databases.
		if(EndeavourStrings.isEmpty(dbPath)) {
			dbPath = dbKey.getDatabasePath();
		}
	}
	
	private void setEditable(boolean editable) {
		this.editable = editable;
		// Read mode is kept as the inverse of editable here. This setter is the only place either
		// flag changes.
		this.readmode = !editable;
	}
	
	//endregion
	
	
	/**
	 * This gets an Id, tied to a specific Database, which is useful for comparison: the database key
	 * followed by the DocID, or by the hash code when there is no DocID.
	 */
	public String getId() {
		try {
			String docId = getDocId();
			// Without a DocID the identity hash code is used instead, for example "ORG" followed
			// by "12345678".
			return NullUtil.toString(getDocumentDbKey()) + (EndeavourStrings.isEmpty(docId) ? hashCode() : docId);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Sets the company number and looks up the company name and doc id
	 */
	public void setCompanyNo(String companyNo) {
		this.companyNo = companyNo;
		CompanyCache companyCache = CompanyCache.getCompanyCache();
		net.pribeno.endeavour60.cache.Company company = companyCache.getCompanyByNo(this.companyNo);
		// An unknown company clears the division values as well, but a known company leaves the
		// division values untouched.
		if (company == null) { 
			this.companyName = "";
			this.companyDocId = "";
			this.divisionName = "";
			this.divisionDocId = "";
		} else {
			this.companyName = company.getName();
			this.companyDocId = company.getDocId();
		}
	}

	/**
	 * This method loads the common fields (note id and project) from the document.
	 */
	public void processCommonFields(org.garvovo.domino.Document doc) {
		this.noteId = doc.getNoteID();		
		// This records the time of loading, not the document's modification time.
		this.docLastModified = new Date();
		
		this.setProjectNo(doc.getItemValueString("ProjectNo"));
		
		// Only falls back to the stored project details when the lookup found none
		if(EndeavourStrings.isNotEmpty(projectNo) && EndeavourStrings.isEmpty(projectName)) {
			this.companyNo = doc.getItemValueString("CompanyNo");
			this.projectName = doc.getItemValueString("ProjectName");
			if(EndeavourStrings.isNotEmpty(projectName)) {
				// The display text follows "<no> - <name>", for example "1001 - Tower".
				this.projectText = NullUtil.stringBuilder(this.projectNo)
						.append(" - ")
						.append(this.projectName)
						.toString();
			}
		}
	}
	
	/**
	 * This method loads the common fields (status and id) from the document.
	 */
	public void loadCommonFields(org.garvovo.domino.Document doc) {
		processCommonFields(doc);
		
		this.docId = doc.getItemValueString("DocID");
		this.author = doc.getItemValueString("Author");
		this.form = doc.getItemValueString("Form");
	}
	
	//region Monitored field logic
	
	/**
	 * Loads the data model fields and registered monitored fields
	 */
	public void loadDataModelFields(org.garvovo.domino.Document doc) {
		
		DominoPersistenceAdapter<@NonNull CMSDocument> jpa = DominoPersistenceAdapter.forObject(this);
		jpa.loadDataModelFields(doc, this);
		
		Map<String,List<String>> monitoredFieldList = jpa.getMonitoredFieldList();
		populateMonitoredFields(monitoredFieldList);
	}

	/**
	 * Obtains original values; allows class to be used by other parts of application
	 * @param monitoredFieldMap
	 */
	private void populateMonitoredFields(Map<String,List<String>> monitoredFieldMap) {
		
		// The snapshot is replaced as a whole. After a load or a save, the originals are the
		// values held at that moment.
		monitoredFields = new HashMap<String,Map<String,Object>>();
		for(String fieldGroup:monitoredFieldMap.keySet()) {
			Map<String,Object> fieldValueMap = new HashMap<String,Object>();
			List<String> monitoredFieldList = monitoredFieldMap.get(fieldGroup);
			if(monitoredFieldList != null) {
				for(String fieldName:monitoredFieldList) {
					Field field = CMSDocumentUtil.getField(getClass(), fieldName);
					if(field != null) {
						boolean accessible = field.isAccessible();
						try {
							//we need to be able to access private fields to access the data accurately
							field.setAccessible(true);
							
							Object fieldValue = field.get(this);
							fieldValueMap.put(fieldName, fieldValue);
							// A group is only added once at least one of its fields resolves.
							// Groups whose fields are all missing from the class never appear, and
							// getOriginalValue rejects them.
							monitoredFields.put(fieldGroup, fieldValueMap);
						} catch (IllegalArgumentException | IllegalAccessException e) {
							EndeavourUtil.logException(e);
							throw new RuntimeException(e);
						} finally {
							// Accessibility goes back to its previous state even when the read
							// throws.
							field.setAccessible(accessible);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Writes the data model fields to the document
	 * @param doc
	 * @param isNewDocument
	 */
	public void saveDataModelFields(org.garvovo.domino.@NonNull Document doc, boolean isNewDocument) {
		DominoPersistenceAdapter<@NonNull CMSDocument> jpa = DominoPersistenceAdapter.forObject(this);
		jpa.saveFields(doc, this, isNewDocument);
	}
	
	protected void detectFieldChanges() {
		// The change map is rebuilt on every call. Results from an earlier save never carry over,
		// even when nothing is monitored.
		fieldsChanged = new HashMap<String,Boolean>();
		if(monitoredFields == null || monitoredFields.isEmpty()){
			return;
		}
		
		for(String fieldGroup:monitoredFields.keySet()) {
			// this will flip to true once a change is detected; by default, it is false
			boolean groupChange = false;
			
			Map<String,Object> groupFields = Objects.requireNonNull(monitoredFields.get(fieldGroup));
			for(String fieldName : groupFields.keySet()) {
				Object prevValue = groupFields.get(fieldName);
				
				// See if the field has changed
				Field field = CMSDocumentUtil.getField(getClass(), fieldName);
				if(field == null) {
					continue;
				}

				// The previous accessibility is restored in the finally block, so the reflective
				// read leaves the Field as it was found.
				boolean accessible = field.isAccessible();
				Object currValue;
				try {
					field.setAccessible(true);

					Object oValue = field.get(this);
					currValue = oValue;
				} catch (IllegalArgumentException | IllegalAccessException e1) {
					// A field that cannot be read counts as null for the comparison below. It can
					// therefore register as a change against a non-null original.
					currValue = null;
				} finally {
					field.setAccessible(accessible);
				}
				
				// With no original value, any non-null current value counts as a change. Null
				// against null stays unchanged.
				if(prevValue == null) {
					groupChange = (currValue != null);
				} else if(prevValue instanceof List) {
					
					// A null current value counts as a change; otherwise the lists must hold the same
					// values, and a single empty string is not treated as a change
					@SuppressWarnings("unchecked")
					List<Object> prevValueList = (List<Object>) prevValue;
					@SuppressWarnings("unchecked")
					List<Object> currValueList = (List<Object>) currValue;
					// A list group counts as changed when the current list is null, differs in
					// size, or holds a value missing from the original. With equal sizes,
					// containsAll ignores order, so ["A","B"] against ["B","A"] counts as
					// unchanged.
					groupChange = (currValueList == null || prevValueList.size() != currValueList.size() || !prevValueList.containsAll(currValueList));
					// A current list holding only one empty string is treated as unchanged. This
					// is how a blank multi-value item compares with a non-empty original, so
					// clearing such a field is never flagged here.
					if(groupChange && currValueList != null && currValueList.size() == 1 && "".equals(currValueList.get(0))) {
						groupChange = false;
					}
				} else {
					// Scalar groups compare with equals on the original value. A value that became
					// null compares as changed.
					groupChange = !prevValue.equals(currValue);
				}

				// change detected - no need to spend cycles here
				if(groupChange) {
					break;
				}
			}

			// Every monitored group gets an entry, true or false. isFieldGroupChanged treats
			// groups without an entry as unchanged.
			fieldsChanged.put(fieldGroup, groupChange);
		}
	}

	/**
	 * This code returns the ORIGINAL value of the monitored field in case trying to compare this.
	 * @param groupName	Previously determined group name consisting of related fields
	 * @param fieldName	Field type for which the API needs to know the original value
	 * @return	value of the field BEFORE monitoring started
	 */
	public Object getOriginalValue(@NonNull String groupName, @NonNull String fieldName) {
		if(monitoredFields == null || monitoredFields.isEmpty()) {
			throw new IllegalStateException("There are no monitored fields for this form!");
		}
		Map<String, Object> groupFields = monitoredFields.get(groupName);
		if(groupFields == null || groupFields.isEmpty()) {
			throw new IllegalArgumentException("The group " + groupName + " is not being monitored!");
		}
		
		return groupFields.get(fieldName);
	}
	
	@Hidden
	public boolean isFieldGroupChanged(String groupName) {
		if(fieldsChanged != null && fieldsChanged.get(groupName) != null) {
			return fieldsChanged.get(groupName);
		} else {
			return false;
		}
	}
	
	/**
	 * Marks the given group as unchanged
	 * @param groupName the group representing the changes
	 */
	@Hidden
	public void clearFieldGroupChange(String groupName) {
		fieldsChanged.put(groupName, false);
	}
	//endregion
	
	/**
	 * This will read a document from a generic Prime Faces Document object, filling 
	 * in the values of the UNID and DbPath.
	 * <br><br>
	 * @param document Prime Faces document
	 * @return  True if the document has a UNID, false otherwise.
	 */
	public boolean readDocument(Document document) {
		// A missing document or UNID resets the identity and the loaded flag. A valid one sets
		// both the UNID and the path but leaves the loaded flag unchanged.
		boolean success;
		if (document == null) {
			setUnid(null);
			setDbPath(null);
			setLoaded(false);
			success = false;
		} else {
			String unid = document.getUnid();
			if(EndeavourStrings.isEmpty(unid)) {
				setUnid(null);
				setDbPath(null);
				setLoaded(false);
				success = false;
			} else {
				setUnid(unid);
				setDbPath(document.getDbPath());
				success = true;
			}
		}
		return success;
	}
	//endregion

	/**
	 * Call the base createDocument, saving the new document.
	 * @param form form name for the newly created document
	 * @param author name to be used as the author of the document
	 * @return Document created as the object of this bean
	 */
	public org.garvovo.domino.Document createDocument(String form, String author) {
		return createDocument(form, author, true);
	}
	
	public org.garvovo.domino.@NonNull Document createDocument(String form, String author, boolean save) {
		// The database path must resolve, either from dbPath or from the DbKey, or
		// getDbPathNonnull throws.
		Session session = EndeavourUtil.getSession();
		String dbFilePath = getDbPathNonnull();
		Database db = EndeavourUtil.getDatabaseNonnull(session, dbFilePath);
		org.garvovo.domino.Document doc = db.createDocument();
		@NonNull String unid = EndeavourUtil.assertNotEmpty(doc.getUniversalID(), CMSDocument.class, "universalId");
		this.setForm(form);
		this.setUnid(unid);
		// DocID is initialised to the new UNID, so new documents are addressable by either id.
		this.docId = unid;
		this.noteId = doc.getNoteID();
		this.author = author;
		this.date = new Date();
		// The new document is cached right away. Later getDocument calls in the request reuse this
		// unsaved instance instead of looking it up.
		addDocToCache(unid, dbFilePath, doc);
		
		doc.replaceItemValue("Form", form);
		doc.replaceItemValue("DocID", unid);
		doc.replaceItemValue("Author", author);
		// With save false, the document exists only in memory until saved elsewhere.
		if(save && !doc.save(true, false)) {
			throw new RuntimeException("Unable to save document: " + unid + " in " + dbFilePath);
		}
		return doc;
	}

	@Hidden
	public boolean isVoided() {
		org.garvovo.domino.Document doc = getDocument();
		if(doc == null) {
			return false;
		}
		// The Void check is case-insensitive and reads the stored form, not the in-memory one.
		String form = doc.getItemValueString("Form");
		return "Void".equalsIgnoreCase(form);
	}
	
	/**
	 * Calls {@link #voidDocument(String)} with a blank reason.
	 * 
	 * Implementations may override {@link #doRemoveDocument()} to clean up any data stored
	 * to disk (ATPs, file attachments, etc).
	 */
	public void voidDocument() {
		voidDocument(null);
	}
	
	/**
	 * Sets the document flag to indicate "Void" type and 
	 * populates 'Deleted*' fields
	 * 
	 * Implementations may override {@link #doRemoveDocument()} to clean up any data stored
	 * to disk (ATPs, file attachments, etc).
	 */
	public void voidDocument(String reason) {
		// Voiding an already voided object does nothing, so doRemoveDocument runs at most once per
		// void.
		if("Void".equals(getForm())) {
			// Document is already voided. Leave.
			return;
		}
		org.garvovo.domino.Document doc = getDocument();

		CMSDocumentUtil.voidDocument(doc, reason);
		
		try {
			// Cleanup runs after the void fields are written. A cleanup failure is rethrown with
			// the document already marked void.
			doRemoveDocument();
		} catch(Exception e) {
			EndeavourUtil.logException(e);
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Restores a document from void state to it's default document type.
	 */
	public void restoreDocument() {
		CMSDocumentUtil.restoreDocument(getDocument());
	}
	
	/**
	 * Override for any special handling of external data 
	 */
	public void doRemoveDocument() {
		
	}
	
	public void setProject(org.garvovo.domino.Document doc, String projectNo) {
		// don't throw an exception if the setting is ignored
		if(!this.isProjectRelated()) {
			return;
		}
		
		setProject(doc, projectNo, null);
	}
	
	/**
	 * This method populates the basic project values into the document for retrieval.
	 */
	public void setProject(org.garvovo.domino.Document doc, String projectNo, Map<String,String> addFields) {
		// don't throw an exception if the setting is ignored
		if(!this.isProjectRelated()) {
			return;
		}

		setProjectNo(projectNo);
		doc.replaceItemValue("ProjectNo", projectNo);
		doc.replaceItemValue("ProjectName", projectName);
		doc.replaceItemValue("ProjectDocID", projectDocId);
		doc.replaceItemValue("CompanyNo", companyNo);
		doc.replaceItemValue("CompanyName", companyName);
		doc.replaceItemValue("CompanyDocID", companyDocId);
		doc.replaceItemValue("DivisionNo", divisionNo);
		doc.replaceItemValue("DivisionName", divisionName);
		doc.replaceItemValue("DivisionDocID", divisionDocId);
		// Extra fields are copied item by item from the project profile document. The key is the
		// target item and the value is the source item.
		if(addFields != null) {
			// write selected values to document
			ProjectCache projectCache = ProjectCache.getProjectCache();
			Project project = projectCache.getProjectByNo(projectNo);
			org.garvovo.domino.Document projectProfile = project.getDocument();
			for(String docField:addFields.keySet()) {
				String projectField = addFields.get(docField);
				doc.replaceItemValue(docField, projectProfile.getItemValue(projectField));
			}
		}
	}

	/**
	 * This method returns the Primefaces document based on the UNID.  This is easier to use and manipulate
	 * when dealing with displayed data.
	 * @return primefaces document
	 */
	@Hidden
	public Document getXPagesDocument() {
		return new Document(unid, getDbPathNonnull());
	}
	
	/**
	 * Returns the field list, which can then be used to process general data changes
	 * @param groupName	The monitored group name (e.g. PrimaryContactBox)
	 * @return	List of monitored fields within the group
	 */
	public List<String> getMonitoredFieldList(String groupName) {
		if(monitoredFields.containsKey(groupName)) {
			return new ArrayList<String>(Objects.requireNonNull(monitoredFields.get(groupName)).keySet());
		} else {
			return new ArrayList<String>();
		}
	}
	
	/**
	 * Writes the access roles of this document to the given document
	 */
	@Hidden
	public void setAccess(org.garvovo.domino.Document doc) {
		
		// use the readable roles (governed by restrictions) to write to document
		CMSDocumentAccess access = getAccessMap();
		
		access.writeToDocument(doc);
	}
	
	/**
	 * May need to be overridden in certain special cases
	 */
	@Hidden
	protected CMSDocumentAccess getAccessMap() {
		return CMSDocumentAccess.get(this);
	}
	
	/**
	 * Always returns false.
	 */
	@Deprecated
	public boolean isRoleReadOnly() {
		return false;
	}
	
	@Hidden
	public org.garvovo.domino.@Nullable Document getDocument() {
		return this.getDocument(unid, dbPath);
	}
	public org.garvovo.domino.@Nullable Document getDocument(String docUnid) {
		return this.getDocument(docUnid, dbPath);
	}
	
	/**
	 * Method to retrieve the document identified by the UNID.
	 * This is preferable to storing the actual document, even if it is transient, in 
	 * the session
	 * <br>
	 * To update this document cache entry, e.g. following a delete, use {@link #addDocToCache}.
	 */
	public org.garvovo.domino.@Nullable Document getDocument(String docId, String docDbPath) {
		// A blank id or path yields null without looking in the cache or the database.
		if (docId == null || docId.isEmpty() || docDbPath == null || docDbPath.isEmpty()) {
			return null;
		}
		
		org.garvovo.domino.Document doc;
		// Check the cache to avoid loading the same document again
		doc = checkDocCache(docId, docDbPath);
		if(doc != null) {
			return doc;
		}
		
		try {
			Session session = EndeavourUtil.getSession();
			Database db = EndeavourUtil.getDatabaseNonnull(session, docDbPath);
			// UNID-shaped ids are tried as UNIDs first, then as DocIDs. Anything else is used only
			// if it parses as a hexadecimal number, and is then looked up as a note ID.
			if (EndeavourStrings.isUnid(docId)) {
				doc = db.getDocumentByUNID(docId);
				if(doc == null) {
					doc = CMSDocumentUtil.getDocumentByDocId(docId, db);
				} 
			}
			else {
				if (!EndeavourStrings.isEmpty(docId)) {
					try {
						Long.parseLong(docId, 16);
						doc = db.getDocumentByID(docId);
					} catch (NumberFormatException e) {
						doc = null;
					}
				}
			}
			if (doc != null) {
				@NonNull String unid = EndeavourUtil.assertNotEmpty(doc.getUniversalID(), CMSDocument.class, "universalId");
				// Resolving a document also rebinds this object to it: the UNID, DocID and note ID
				// are taken from the document, so getDocument(id) for another id changes this
				// object's identity.
				setUnid(unid);
				this.docId = doc.getItemValueString("DocID");
				if(EndeavourStrings.isEmpty(this.docId)) {
					// Documents without a DocID item use their UNID as the DocID, matching what
					// createDocument writes.
					this.docId = doc.getUniversalID();
				}
				this.noteId = doc.getNoteID();
				
				addDocToCache(unid, docDbPath, doc);
			}
		} catch (Exception e) {
			EndeavourUtil.logMessage(Level.SEVERE, "Unable to load document for " + this, e);
			doc = null;
		}
		return doc;
	}
	
	@Hidden
	public org.garvovo.domino.@NonNull Document getDocumentNonnull() {
		org.garvovo.domino.Document doc = getDocument();
		if(doc == null) {
			throw new IllegalStateException(NullUtil.format("{0}: getDocument() returned unexpected null for DB path '{1}',  UNID '{2}'", getClass().getName(), dbPath, unid));
		}
		return doc;
	}
	
	/**
	 * Subclasses may decide to override this in order to provide a list of documents
	 * belonging to the object within a document hierarchy.
	 */
	@Hidden
	public @NonNull List<? extends CMSDocument> getChildDocuments() {
		return new ArrayList<>();
	}
	@Hidden
	@Deprecated
	public Comments getCommentSection() {
		return this.getCommentSection(editable);
	}
	@Deprecated
	public Comments getCommentSection(boolean editable) {
		try {
			Document document = getXPagesDocument();
			if(document==null) {
				return null;
			}
			return new Comments(document, editable);
		} catch (Exception e) {
			EndeavourUtil.logException(e);
			return null;
		}
	}
	
	public org.garvovo.domino.Document getDocumentByDocId(@NonNull String docId) {
		String localDbPath = dbPath;
		if (localDbPath == null || localDbPath.isEmpty()) {
			throw new IllegalStateException(NullUtil.format("{0}: Unexpected empty DB path", getClass().getName()));
		}
		org.garvovo.domino.Document doc = CMSDocumentUtil.getDocumentByDocId(docId, localDbPath);
		addDocToCache(doc);
		return doc;
	}
	
	/**
	 * This method will identify the organization based on the input unid, either 
	 * identifying the organization or a contract.
	 * @param unid Either the UNID for an organization or the UNID for a contract
	 * @return Array containing the org in [0] and contract in [1]
	 */
	@SuppressWarnings("null")
	public org.garvovo.domino.Document[] getOrganizationByUnid(String unid) {
		
		org.garvovo.domino.Document[] results= new org.garvovo.domino.Document[2];
		
		String orgDbPath = DbKey.ORG.getDatabasePath();
		Database orgDb = DbKey.ORG.getDatabase();
		org.garvovo.domino.Document orgDoc = orgDb.getDocumentByUNID(unid);
		if(orgDoc != null) {
			results[0] = orgDoc;
			results[1] = null;
		} else {
			//look for the contract
			org.garvovo.domino.Document contractDoc = DbKey.CONTRACT.getDocumentByUNID(EndeavourUtil.assertNotEmpty(unid, this, "unid"));
			// A contract must name its vendor, otherwise this throws. The result holds the
			// organization at index 0 and the contract, or null, at index 1.
			String orgDocId = contractDoc.getItemValueString("VendorDocID");
			if (orgDocId == null || orgDocId.isEmpty()) {
				throw EndeavourUtil.errorUnexpectedEmptyProperty(this, "VendorDocID");
			}
			orgDoc = CMSDocumentUtil.getDocumentByDocId(orgDocId, orgDbPath);
			
			results[0] = orgDoc;
			results[1] = contractDoc;
		}
		return results;
	}
	
	//region File attachment utilities
	
	/**
	 * Adds a file to the document. The method assumes the file is a native supported format (e.g. PDF). This method
	 * throws an exception if the file cannot be found or can't be written to the document, and the output should therefore
	 * be handled appropriately.
	 *
	 * @param fieldName Name of the RT field to be used.
	 * @param file		Path of existing file to be added to item
	 * @param fileName  Logical file name to be used for final record in NSF
	 * @param singleFile If {@code true}, file will replace any other files already attached to document in given item
	 * @return whether the file was added
	 * @throws IOException
	 */
	public boolean uploadFileFromDisk(String fieldName, Path file, String fileName, boolean singleFile) throws IOException { 
		org.garvovo.domino.Document doc = getDocumentNonnull();
		
		return CMSDocumentUtil.uploadFileFromDisk(doc, fieldName, file, fileName, singleFile);
	}
	
	/**
	 * This method provides the same attachment logic as {@link #uploadFileFromDisk(String, Path, String, boolean)},
	 * without throwing the IOException.
	 *
	 * @param fieldName Name of the RT field to be used.
	 * @param file		Path of existing file to be added to item
	 * @param fileName  Logical file name to be used for final record in NSF
	 * @return the file as an {@link Optional}, if it is not {@code null}.
	 */
	public Optional<@NonNull Path> uploadFileFromDiskSafe(String fieldName, Path file, String fileName, boolean singleFile) {
		org.garvovo.domino.Document doc = getDocumentNonnull();
		return CMSDocumentUtil.uploadFileFromDiskSafe(doc, fieldName, file, fileName, singleFile);
	}
	
	/**
	 * This method provides the same attachment logic as {@link #uploadFileFromDisk(String, Path, String, boolean)},
	 * without a checked exception.
	 *
	 * @param fieldName Name of the RT field to be used.
	 * @param file		Path of existing file to be added to item
	 * @param fileName  Logical file name to be used for final record in NSF
	 * @param singleFile If {@code true}, item is cleared prior to saving new file.
	 */
	public void uploadFileFromDiskUnchecked(String fieldName, Path file, String fileName, boolean singleFile) {
		org.garvovo.domino.Document doc = getDocumentNonnull();
		CMSDocumentUtil.uploadFileFromDiskUnchecked(doc, fieldName, file, fileName, singleFile);
	}
	
	//endregion

	public String getProjectNo() {
		//returns the default value if blank and explicitly enabled
		if (EndeavourStrings.isEmpty(projectNo) && isProjectDefaulted() && isProjectRelated()) {
			// Reading a blank project on a defaulted type assigns the user's project as a side
			// effect.
			String userProjectNo = UserInfo.getUserInfo().getProjectNo();
			setProjectNo(userProjectNo);
		}
		return projectNo;
	}

	/**
	 * Some applications may not have project defaulted, so this method provides
	 * an override, keeping logic from logging excessively
	 */
	protected boolean isProjectOptional() {
		return false;
	}
	
	/**
	 * Does not default the project no
	 */
	public void setProjectNo(String projectNo) {
		if(!isProjectRelated()) {
			return;
		}
		
		if (EndeavourStrings.isEmpty(projectNo)) {
			// Blank numbers are logged at FINEST with a stack trace, unless the project is
			// optional.
			if(!isProjectOptional()) {
				EndeavourUtil.logMessage(Level.FINEST, String.format("Blank ProjectNo Being Set! %s", getDocId()), new Throwable("Blank ProjectNo being set"));
			}
		}
		
		// The number is stored even when blank. A failed cache lookup is logged and handled like
		// an unknown project.
		this.projectNo = projectNo;
		try {
			Project project;
			if (EndeavourStrings.isEmpty(projectNo)) {
				project = null;
			} else {
				ProjectCache projectCache = ProjectCache.getProjectCache();
				try {
					project = projectCache.getProjectByNo(projectNo);
				} catch(Exception e) {
					EndeavourUtil.logException(e);
					project = null;
				}
			}
			// An unknown or blank project clears all derived project, company and division values.
			// projectText falls back to the raw number.
			if(project == null) {
				this.projectName = "";
				this.projectDocId = "";
				this.projectText = projectNo;
				this.companyNo = "";
				this.companyName = "";
				this.companyDocId = "";
				this.divisionNo = "";
				this.divisionName = "";
				this.divisionDocId = "";
			} else {
				this.projectName = project.getName();
				this.projectDocId = project.getDocId();
				this.projectText = NullUtil.stringBuilder(this.projectNo)
					.append(" - ")
					.append(this.projectName)
					.toString();
				this.companyNo = project.getCompanyNo();
				this.divisionNo = project.getDivisionNo();
				CompanyCache companyCache = CompanyCache.getCompanyCache();
				net.pribeno.endeavour60.cache.Company company = companyCache.getCompanyByNo(companyNo);
				// Unknown companies also clear the division details, since divisions are looked up
				// within a company.
				if(company==null) {
					this.companyName = "";
					this.companyDocId = "";
					this.divisionName = "";
					this.divisionDocId = "";
				} else {
					this.companyName = company.getName();
					this.companyDocId = company.getDocId();
					Division division = companyCache.getDivisionByNo(this.companyNo, this.divisionNo);
					if(division==null) {
						this.divisionName = "";
						this.divisionDocId = "";
					} else {
						this.divisionName = division.getName();
						this.divisionDocId = division.getDocId();
					}					
				}
			}
		} catch (Exception e) {
			EndeavourUtil.logException(e);
			throw new RuntimeException(e);
		}
	}
	
	public String getRichText(org.garvovo.domino.Document doc, String fieldName) {
		return CMSDocumentUtil.getRichTextAsHtml(doc, fieldName);
	}

	@Deprecated
	public String getNoteId() {
		return noteId;
	}
	
	/**
	 * Sets a date (without time) to the requested item on the requested document.  If the date
	 * param is null or cannot be converted, the value is set to the empty string
	 */
	public void setDate(org.garvovo.domino.@NonNull Document doc, @NonNull String fieldName, @Nullable Date date) {
		if(date == null) {
			// Null or unconvertible dates are written as an empty string. Valid dates are stored
			// without a time part.
			doc.replaceItemValue(fieldName, "");
		} else {
			Session session = EndeavourUtil.getSession();
			try {
				DateTime dateTime = session.createDateTime(date);
				dateTime.setAnyTime();
				doc.replaceItemValue(fieldName, dateTime);
			} catch(Exception e) {
				doc.replaceItemValue(fieldName, "");
			}
		}
	}

	//for intelligent document comparison
	@Override
	public int hashCode() {
		// The hash uses the same DbKey and UNID as equals, and changes when the UNID is set on
		// save.
		return Objects.hash(getDocumentDbKey(), getUnid());
	}
	
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof CMSDocument)) {
			return false;
		}
		return equalsDocument((CMSDocument)obj);
	}
	public boolean equalsDocument(CMSDocument otherDocument) {
		if(otherDocument == null) {
			return false;
		}
		// DbKeys are compared by identity together with the UNID. Two unsaved objects with null
		// UNIDs in the same database are equal.
		return getDocumentDbKey() == otherDocument.getDocumentDbKey() && EndeavourStrings.equals(getUnid(), otherDocument.getUnid());
	}

	public String getForm() {
		return form;
	}

	public void setForm(String form) {
		this.form = form;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	/**
	 * Returns the lastModified value
	 */
	public Date getDocLastModified() {
		return docLastModified;
	}
	
	/**
	 * Returns the key used to look this form up in Translation objects
	 */
	@Hidden
	public String getFormKey() throws Exception {
		return getDocumentFormName();
	}
	
	/**
	 * By default, the application is going to format the title using a translation
	 */
	public String getFormTitle() {
		String projectNo = getProjectNo();
		if(EndeavourStrings.isEmpty(projectNo)) {
			return "";
		} else {
			return Translation.translate("AbstractFormController.defaultStatusBarText", projectNo, getProjectName());
		}
	}
	
	/**
	 * This method returns a value to identify this object during creation of a specific
	 * form.
	 *
	 * @return the translated "newFormTitle" text for the form name
	 */
	@Hidden
	public String getNewFormTitle() {
		return FormTranslation.formTranslate("newFormTitle", getFormName());
	}
	
	@Hidden
	public String getFormName() {
		FormTranslation translation = FormTranslation.getTranslation();
		String formKey = getClass().getName();
		return translation.hasValue(formKey) ? translation.getValue(formKey) : getForm();
	}
	
	/**
	 * This method allows us to give the user general descriptions that shadow our design nomenclature. 
	 */
	@Hidden
	public String getBreadcrumbTitle() {
		return null;
	}
	
	/**
	 * This is a helper method to identify when documents are in a bad state; we don't want to process these 
	 * and then exacerbate the data error. 
	 * 
	 * @return True when an error message from loading the document is present, false otherwise.
	 */
	@Hidden
	public boolean isBadData() {
		return badDataErrMsg != null;
	}
	
	/**
	 * Returns the error from loading the document, if present.
	 */
	@Hidden
	public String getBadDataErrMsg() {
		return badDataErrMsg;
	}
	
	/**
	 * To prevent null pointer issues in EL, add an easily accessible method to
	 * return if a CMSDocument extends IApprovalForm
	 */
	public boolean isAnApprovalForm() {
		return this instanceof IApprovalForm;
	}
	//endregion
	
	//meta
	
	/**
	 * Lazily loads the document meta data, if the document exists
	 */
	public synchronized CMSDocumentMeta getDocMeta() {
		if (docMeta == null) {
			org.garvovo.domino.Document doc = getDocument();
			if(doc != null) {
				// Meta data is only built once a document exists. Until then, null is returned and
				// the next call tries again.
				docMeta = new CMSDocumentMeta(getDocument(), getDocumentDbKey());
			}
		}
		return docMeta;
	}

	public void loadAllFields() {
		BeanUtil.getPropertyDescriptors(getClass()).values().stream()
				.map(BeanUtil.PropDescriptor::getReadMethod)
				.filter(Objects::nonNull)
				.forEach(m -> {
					try {
						// Every readable property is touched, so lazily loaded values are filled.
						// Each failure is logged individually and does not stop the others.
						m.invoke(this);
					} catch (Throwable e) {
						EndeavourUtil.logException(new CMSDocumentException(e, this));
					}
				});
	}

	public Optional<List<FileDownload>> getFileList(String fieldName) {
		// A blank field name reads the "Attachments" item. A document without files gives empty
		// rather than an empty list.
		String field = EndeavourStrings.isEmpty(fieldName) ? "Attachments" : fieldName;
		List<FileDownload> fileList = FileDownload.getFiles(getDocumentNonnull(), field);
		if (fileList.isEmpty()) {
			return Optional.empty();
		} else {
			return Optional.of(fileList);
		}
	}
	
	//region Serialization
	
	/**
	 * Default serialization hooks
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
    }
	private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
        in.defaultReadObject();
    }
	//endregion

	@Override
	public String getDocId() {
		return docId;
	}
	
	public List<Comment> getDocumentCommentList() {
		return documentCommentList;
	}

	public void setDocumentCommentList(List<Comment> documentCommentList) {
		this.documentCommentList = documentCommentList;
	}

	public String getProjectName() {
		return projectName;
	}

	public String getProjectText() {
		return projectText;
	}

	public String getProjectDocId() {
		return projectDocId;
	}

	public String getCompanyNo() {
		return companyNo;
	}

	public String getCompanyName() {
		return companyName;
	}
	
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyDocId() {
		return companyDocId;
	}

	public void setCompanyDocId(String companyDocId) {
		this.companyDocId = companyDocId;
	}
	public String getDivisionNo() {
		return divisionNo;
	}
	public void setDivisionNo(String divisionNo) {
		this.divisionNo = divisionNo;
	}

	public String getDivisionName() {
		return divisionName;
	}
	
	public void setDivisionName(String divisionName) {
		this.divisionName = divisionName;
	}

	public String getDivisionDocId() {
		return divisionDocId;
	}

	public void setDivisionDocId(String divisionDocId) {
		this.divisionDocId = divisionDocId;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Update this from an override of {@link #reloadDocument(org.garvovo.domino.Document)}
	 */
	protected void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public boolean isEditable() {
		return editable;
	}
	
	/**
	 * Read mode is always the opposite of the {@link #editable} flag.
	 */
	@Hidden
	public boolean isReadmode() {
		return readmode;
	}

	public boolean isRemovable() {
		return removable;
	}
	private void setRemovable(boolean removable) {
		this.removable = removable;
	}

	public boolean isIgnorePostSave() {
		return ignorePostSave;
	}

	public void setIgnorePostSave(boolean ignorePostSave) {
		this.ignorePostSave = ignorePostSave;
	}

	/**
	 * Gets the value explicitly set to identify the Database connection; 
	 * this method can be {@code null} if allowing {@link #getDocumentDbKey()}
	 * to identify the connection internally.
	 */
	public @Nullable DbKey getDbKey() {
		return dbKey;
	}
	
}
