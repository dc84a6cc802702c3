package net.pribeno.endeavour60.external;

import java.io.IOException;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.logging.CMSLog;
import net.pribeno.endeavour60.services.resources.external.ProjectList;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Database;
import org.garvovo.domino.DateTime;
import org.garvovo.domino.Document;
import org.garvovo.domino.DocumentCollection;
import org.garvovo.domino.Session;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewEntryCollection;
import org.garvovo.domino.ViewNavigator;

/**
 * A list of actions that an external user can take on an application.  These actions will differ depending
 * on the external user's role (i.e. contact on contract agreement, signer on lien waiver)
 * Actions will only appear if the user can take action on them.
 *
 */
public class TodoList implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Holds the Logger once getLog has created it, or this AtomicReference itself as a marker when
	 * CMSLog.createLogger returned null.
	 */
	private static final AtomicReference<Object> log = new AtomicReference<Object>();
	public static final String PORTAL_VIEW_NAME = "(ExtPortalDocuments)";
	public static final String DATA_FIELD_NAME = "TodoData";
	/** The company id of this TodoList */
	private String myCompanyId = null;
	/** The role that this list is for */
	private String myRole = null;
	/** The todo items for this company and role */
	private @NonNull Map<String, List<TodoItem>> todoItems = new HashMap<String,List<TodoItem>>();
	/** Options */
	private transient Map<TodoOption,String> options = new HashMap<TodoOption,String>();
	
	/** The possible roles for this TodoList */
	private transient List<TodoRole> roleList;
	 
	/**
	 * Maps a project number to its name so that each number found in ProjectCache is looked up
	 * only once per instance; it is transient, so it starts empty again after deserialization.
	 */
	private transient Map<String,String> projectNameCache = new HashMap<String,String>();

	
	/**
	 * The constructor
	 */
	@SuppressWarnings("null")
	public TodoList() {
		// filterList builds child lists in the order of this copy.
		List<TodoRole> roleList = generateRoleList();
		this.roleList = new ArrayList<TodoRole>(roleList);
	}
	
	/**
	 * ProjectManager, ContractContact and ProjectOther are not in this list, so filterList never
	 * builds a list for those roles.
	 */
	public static @NonNull List<TodoRole> generateRoleList() {
		List<TodoRole> roleList = new ArrayList<TodoRole>();
		roleList.add(TodoRole.ContractSigner);
		roleList.add(TodoRole.Estimator);
		roleList.add(TodoRole.LienWaiverSigner);
		roleList.add(TodoRole.PayAppSigner);
		roleList.add(TodoRole.PaymentContact);
		roleList.add(TodoRole.ProjectArchitect);
		return roleList;
	}
	
	public void loadDatabase(DbKey dbKey) {
		View view = dbKey.getView(PORTAL_VIEW_NAME);
		ViewNavigator viewNav = view.createViewNav();
		viewNav.setCacheGuidance(400);
		for (ViewEntry viewEntry : viewNav) {
			try {
				viewEntry.setPreferJavaDates(true);
				List<TodoItem> todoItems = getTodoItems(viewEntry, dbKey);
				for (TodoItem item : todoItems) {
					String companyId = item.getCompanyId();
					// An item that is equal to one already held for the company is skipped.
					// Loading several databases, or the same one twice, therefore keeps a single
					// copy.
					List<TodoItem> itemsForCompany = Objects.requireNonNull(this.todoItems.computeIfAbsent(companyId, k -> new ArrayList<TodoItem>()));
					if (!itemsForCompany.contains(item)) {
						itemsForCompany.add(item);
					}
					this.todoItems.put(companyId, itemsForCompany);
				}
			} catch (Exception e) {
				// A failure on one view entry is logged, and the loop goes on with the next entry.
				EndeavourUtil.logException(e);
			}
		}
	}

	/**
	 * Save all of the Todo Lists for all the companies to the Todo database
	 * @param db
	 * @param lastRun
	 */
	public void save(Database db, LocalDateTime lastRun) {
		Set<String> companyIdList = todoItems.keySet();
		companyIdList.stream()
			.filter(Objects::nonNull)
			.forEach(companyId -> {
				// Each child list holds only this company's items that are available for the
				// child's role, keyed under this company id.
				List<TodoList> companyTodos = filterList(companyId);
				companyTodos.stream()
					.filter(Objects::nonNull)
					.forEach(list -> {
						// Lists unchanged since the last run and matching their stored document are
						// skipped; an IOException stops the whole save as an UncheckedIOException.
						if (list.isChanged(lastRun) || list.isStoredDifferent(db)) {
							try {
								list.saveDocuments(db);
							} catch (IOException ioe) {
								ioe.printStackTrace();
								throw new UncheckedIOException(ioe);
							}
						}
					});
			});

		
		Map<String, List<TodoItem>>todoItems = this.todoItems;
		// look for obsolete todos and remove them.  This will also remove the backing documents that are obsolete
		DocumentCollection dcRemoval = db.createDocumentCollection();
		View allView = db.getView("All Forms");
		allView.setAutoUpdate(false);
		ViewEntryCollection vec = allView.getAllEntries();
		for (ViewEntry viewEntry : vec) {
			String key = (String)viewEntry.getColumnValues().get(0);
			String [] keyParts = key.split(" ", 2);
			String companyId = keyParts[0];
			TodoRole role = TodoRole.valueOf(keyParts[1]);
			boolean removeFromDb;
			List<TodoItem> companyTodos = todoItems.get(companyId);
			// A document is kept only when at least one of the company's current items is
			// available for its role. An absent or empty company marks it for removal.
			if (companyTodos != null && !companyTodos.isEmpty()) {
				removeFromDb = !companyTodos.stream().anyMatch(item -> item.isAvailable(role));
			} else {
				removeFromDb = true;
			}
			if (removeFromDb) {
				dcRemoval.add(viewEntry.getDocument());
			}
		}
		// Deletion happens in one batch after the scan, so no documents are removed while the view
		// is being walked.
		dcRemoval.removeAll(true);
	}
	
	/**
	 * A null lastRun counts as changed. Otherwise the newest non-null lastModified is compared
	 * with lastRun. With items at 10:00 and 11:30 and lastRun at 11:00, 11:30 is later, so the
	 * list is changed. Items with no dates also count as changed. If the company is absent,
	 * computeIfAbsent first stores an empty list under it.
	 */
	private boolean isChanged(LocalDateTime lastRun) {
		if (lastRun == null) {
			return true;
		}
		Map<String, List<TodoItem>>todoItems = Objects.requireNonNull(this.todoItems);
		List<TodoItem> itemList = Objects.requireNonNull(todoItems.computeIfAbsent(myCompanyId, k -> new ArrayList<TodoItem>()));
		LocalDateTime lastUpdated = itemList.stream()
			.map(TodoItem::getLastModified)
			.filter(Objects::nonNull)
			.max(LocalDateTime::compareTo)
			.orElse(null);
		return (lastUpdated == null || lastUpdated.isAfter(lastRun));
	}
	
	/**
	 * Whether the stored document for this company and role is missing or holds different items
	 * @param db
	 * @return
	 */
	private boolean isStoredDifferent(Database db) {
		// This is the same key as saveDocuments and getTodoList use: the MD5 of, for example,
		// "C123PayAppSigner" as 32 upper-case hex digits. A read or restore error counts as
		// different, so the list gets rewritten.
		String unid = TodoUtil.createLogicalUnid(this.myCompanyId + this.myRole);
		try {
			Document doc = db.getDocumentByUNID(unid);
			if (doc == null) {
				return true;
			}
			// Uses equals, which compares size, company id, role and the item map.
			return !this.equals(restoreTodoList(doc));
		} catch (Exception e) {
			return true;
		}
	}
	
	private void saveDocuments(Database db) throws IOException {
		Map<String, List<TodoItem>>todoItems = Objects.requireNonNull(this.todoItems);
		
		String key = this.myCompanyId + this.myRole;
		String unid = TodoUtil.createLogicalUnid(key);
		Document doc = getTodoDocument(db, unid);
		// A new document gets the logical UNID and a $Created time of now before its first save,
		// so later lookups by createLogicalUnid find it.
		if (doc.isNewNote()) {
			Session session = db.getAncestorSession();
			DateTime created = session.createDateTime(new Date());
			doc.setUniversalID(unid);
			doc.replaceItemValue("$Created", created);
		}
		// Stores this list's whole map. For a child from filterList, that map holds only one
		// company.
		storeTodoList(doc, todoItems);
		doc.save(true,true);
	}
	
	/**
	 * Get the Todo document from the database by its UNID, or create a new one
	 * @param db
	 * @param unid
	 * @return
	 */
	private Document getTodoDocument(Database db, String unid) {
		try {
			Document doc = db.getDocumentByUNID(unid);
			if (doc != null) {
				return doc;
			}
			return db.createDocument();
		} catch (Exception e) {
			return db.createDocument();
		}
	}
	
	/**
	 * Save the todo list for this company and role
	 * @param doc
	 * @throws IOException 
	 */
	private void storeTodoList(Document doc, @NonNull Map<String,List<TodoItem>>todoItems) throws IOException {
		doc.replaceItemValue("CompanyID", myCompanyId);
		doc.replaceItemValue("Role", myRole);
		// The map is copied into a HashMap because restoreTodoList casts the restored value to
		// HashMap.
		HashMap<String,List<TodoItem>>todoItemStore = new HashMap<String,List<TodoItem>>(todoItems);
		MIMEBean.saveState(todoItemStore, doc, DATA_FIELD_NAME);
		
	}
	
	/**
	 * Restore the TodoList and return it
	 * @param doc
	 * @return
	 * @throws ClassNotFoundException 
	 * @throws IOException 
	 */
	@SuppressWarnings("unchecked")
	private static TodoList restoreTodoList(Document doc) throws ClassNotFoundException, IOException {
		TodoList todoList = new TodoList();
		todoList.setMyCompanyId(doc.getItemValueString("CompanyID"));
		todoList.setMyRole(doc.getItemValueString("Role"));
		todoList.todoItems = (HashMap<String, List<TodoItem>>)MIMEBean.restoreState(doc, DATA_FIELD_NAME);
		return todoList;
	}
	
	public List<TodoItem> getTodoItems(ViewEntry viewEntry, DbKey dbKey) {
		List<TodoItem>todoList = new ArrayList<TodoItem>();
		String companyId = (String)viewEntry.getColumnValues().get(0);
		String projectNo = TodoItem.getProjectNo(viewEntry);
		String unid = viewEntry.getUniversalID();
		@Nullable String docId = viewEntry.getColumnValue("$_DocID", String.class);
		LocalDateTime lastModified = EndeavourDates.getLocalDateTime(TodoItem.getViewDate(viewEntry, "$_LastModified"));
		
		List<TodoAction> actionList = TodoItem.getActions(viewEntry, dbKey, this.options);
		for (TodoAction action : actionList) {
			String description = action.getDescription(viewEntry);
			TodoItem item = new TodoItem();
			item.setAction(action.getText());
			item.setCompanyId(companyId);
			item.setDatabase(dbKey.getKey());
			item.setDescription(description);
			item.setProjectNo(projectNo);
			item.setDocId(docId);
			item.setLastModified(lastModified);
			item.setData(viewEntry.getColumnValuesMap());
			if (EndeavourStrings.isNotEmpty(projectNo)) {
				// On a cache miss the name comes from ProjectCache. On failure the miss is logged
				// at FINE and the name is set to empty without caching it, so the next item with
				// that number tries again. Items with an empty project number get no name.
				if (projectNameCache.containsKey(projectNo)) {
					// short-cut to the project name if it's in the cache
					item.setProjectName(projectNameCache.get(projectNo));
				} else {
					// look up the name in the project cache
					try {
						ProjectCache projectCache = ProjectCache.getProjectCache();
						String projectName = projectCache.getProjectByNo(projectNo).getName();
						projectNameCache.put(projectNo, projectName);
						item.setProjectName(projectName);
					} catch (Exception e) {
						EndeavourUtil.logMessage(Level.FINE, "ProjectNo not found! " + projectNo + " for document " + docId + " in " + dbKey, e);
						item.setProjectName("");
					}
				}
			}
			item.setUnid(unid);
			if (!todoList.contains(item)) {
				todoList.add(item);
			}
		}
		return todoList;
	}
	
	/**
	 * Get the TodoList from the todos stored by role
	 * @param companyId
	 * @param projectList
	 * @return
	 */
	public static List<TodoItem> getTodoList(String companyId, List<ProjectList.ProjectExternalData> projectList) {
		// A blank company id returns null, not an empty list.
		if (companyId == null || companyId.isEmpty()) {
			return null;
		}
		
		Database db = DbKey.EXTPORTALSUM2.getDatabase();
		List<TodoItem> todoList = new ArrayList<TodoItem>();
		for (ProjectList.ProjectExternalData project : projectList) {
			String projectNo = project.getProjectNo();
			List<TodoRole> roleList = project.getRoleList();
			// Each role of each project reads that role's stored document. A role shared by
			// several projects is restored once per project.
			for (TodoRole role : roleList) {
				StringBuilder keyBuilder = NullUtil.stringBuilder(companyId);
				keyBuilder.append(role);
				String key = keyBuilder.toString();
				String unid = TodoUtil.createLogicalUnid(key);
				try {
					// get the document, and if found, restore the user's TodoList
					Document doc = db.getDocumentByUNID(unid);
					if (doc != null) {
						TodoList todosByRole = restoreTodoList(doc);
						List<TodoItem> todoItems = todosByRole.todoItems.get(companyId);
						if (todoItems == null) {
							// nothing found, so skip
							continue;
						}
						for (TodoItem item : todoItems) {
							// An item is kept when it is available for the role, not already
							// collected, and belongs to this project.
							if (item.isAvailable(role) && !todoList.contains(item) && projectNo.equals(item.getProjectNo())) {
								todoList.add(item);
							}
						}
					}
				} catch (Exception e) {
					// A failure for one role is logged, and the remaining roles and projects are
					// still read.
					if (getLog().isLoggable(Level.SEVERE)) {
						getLog().log(Level.SEVERE, "Encountered exception reading TodoList for " + companyId, e);
					}
				}
			}
		}
		return todoList;
	}
	
	/**
	 * Filter these Todo items so that the resulting Todo items are only applicable to
	 * items for the company and roles allowed.
	 * @param companyId
	 * @return
	 */
	public @NonNull List<TodoList> filterList(String companyId) {
		// Returns an empty list for a blank id or a company with no items. Otherwise it returns
		// one child per role that has at least one available item, so a single item can appear in
		// several children.
		if (companyId == null || companyId.isEmpty()) {
			return new ArrayList<TodoList>();
		}
		List<TodoItem> companyTodos = todoItems.get(companyId);
		if (companyTodos == null || companyTodos.isEmpty()) {
			return new ArrayList<TodoList>();
		}
		
		List<TodoList> companyTodosByRole = new ArrayList<TodoList>();
		List<TodoRole> roleList = this.roleList;
		for (TodoRole myRole : roleList) {
			TodoList todoList = new TodoList();
			todoList.setMyCompanyId(companyId);
			todoList.setMyRole(myRole.toString());
			for (TodoItem item : companyTodos) {
				if (item.isAvailable(myRole)) {
					todoList.addItem(item);
				}
			}
			if (todoList.size() > 0) {
				companyTodosByRole.add(todoList);
			}
		}
		return companyTodosByRole;
	}
	
	/**
	 * Create a map of TodoItems by project
	 * @param itemList
	 * @return
	 */
	public static Map<String, List<TodoItem>> getTodoListByProject(List<TodoItem> itemList) {
		// Groups items by project number and drops duplicates within a project. A null project
		// number becomes a null key, which HashMap allows.
		Map<String, List<TodoItem>> myTodosByProject = new HashMap<String, List<TodoItem>>();
		for (TodoItem item : itemList) {
			String projectNo = item.getProjectNo();
			List<TodoItem> projectTodos = myTodosByProject.get(projectNo);
			if (projectTodos == null) {
				projectTodos = new ArrayList<TodoItem>();
			}
			if (projectTodos.contains(item)) {
				continue;
			}
			projectTodos.add(item);
			myTodosByProject.put(projectNo, projectTodos);
		}
		return myTodosByProject;
	}
	
	private boolean addItem(TodoItem item) {
		// Files the item under this list's own company id.
		return addItem(item, myCompanyId);
	}
	
	/**
	 * Returns false without adding when an equal item is already listed for the company.
	 */
	private boolean addItem(TodoItem item, String companyId) {
		List<TodoItem> itemList = todoItems.get(companyId);
		if (itemList == null) {
			itemList = new ArrayList<TodoItem>();
		}
		if (itemList.contains(item)) {
			return false;
		}
		itemList.add(item);
		todoItems.put(companyId, itemList);
		return true;
	}

	@Override
	public int hashCode() {
		// Equal lists always have equal maps, so hashing only the map stays consistent with
		// equals, which also checks company and role.
		return todoItems.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof TodoList)) {
			return false;
		}
		TodoList otherList = (TodoList)obj;
		if (otherList == null || this.size() != otherList.size() || !Objects.equals(otherList.myCompanyId, myCompanyId) || !Objects.equals(otherList.myRole, myRole)) {
			return false;
		}
		return otherList.todoItems.equals(todoItems);
	}

	public String getMyCompanyId() {
		return myCompanyId;
	}

	public void setMyCompanyId(String myCompanyId) {
		this.myCompanyId = myCompanyId;
	}

	public String getMyRole() {
		return myRole;
	}

	public void setMyRole(String myRole) {
		this.myRole = myRole;
	}
	
	public int size() {
		// Counts items across every company key, so an item listed under two companies counts
		// twice.
		int numOfItems = 0;
		Set<String> companyIdSet = todoItems.keySet();
		for (String companyId : companyIdSet) {
			List<TodoItem> itemList = todoItems.get(companyId);
			if (itemList != null) {
				numOfItems += itemList.size();
			}
		}
		return numOfItems;
	}

	/**
	 * Returns the live map, so changes made by callers are seen by save and equals.
	 */
	public Map<String, List<TodoItem>> getTodoItems() {
		return todoItems;
	}

	public List<TodoRole> getRoleList() {
		return roleList;
	}

	/**
	 * Set a specific option on this Todo list object
	 * @param key
	 * @param value
	 */
	public void setOption(TodoOption key, String value) {
		// A null value is stored as "", so the options map never holds null values.
		if (value == null) {
			options.put(key, "");
		} else {
			options.put(key, value);
		}
	}

	@Override
	public String toString() {
		StringBuilder value = new StringBuilder();
		value.append("Todos for ");
		value.append(myCompanyId);
		value.append(' ');
		value.append(myRole);
		value.append(": ");
		value.append(size());
		return value.toString();
	}
	
	/**
	 * Uses double-checked locking on the AtomicReference. Once set, the value never changes. If
	 * createLogger returned null, the marker stays in place and every call returns null without
	 * trying again.
	 */
	public static Logger getLog() {
		Object value = TodoList.log.get();
		if (value == null) {
			synchronized (TodoList.log) {
				value = TodoList.log.get();
				if (value == null) {
					Logger actualValue = CMSLog.createLogger(TodoList.class);
					TodoList.log.set(value = actualValue == null ? TodoList.log : actualValue);
				}
			}
		}
		return (value == TodoList.log ? null : (Logger) value);
	}
}
