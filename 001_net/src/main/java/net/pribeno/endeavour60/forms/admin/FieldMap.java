/*
 * Keeps a set of string properties in sync with one database document whose universal ID is
 * derived from a document key. A subclass declares fields prefixed im_ with matching get and set
 * methods. loadDocument records the key, unid and database path and then calls resetDocument,
 * which copies document items into the fields. saveDocument copies the fields back and saves, and
 * getFieldMap inverts them into value-to-name pairs. All three locate fields and accessors by
 * reflection on the runtime class, and loadDocument must run before a reset or save because the
 * document lookup needs the database path.
 */
package net.pribeno.endeavour60.forms.admin;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import net.pribeno.endeavour60.util.EndeavourUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.Session;

public class FieldMap implements Serializable {
	private static final long serialVersionUID = 1L;

	private String documentKey;
	/**
	 * Derived from documentKey in loadDocument. It is used both to look up the stored document and
	 * to stamp a new one, so a saved map is found again under the same unid.
	 */
	private String unid;
	private String dbPath;
		
	/**
	 * Sets up the field map for the given document key and database, then loads the
	 * mapped values from the stored document.
	 * 
	 * @param documentKey - Document key used to derive the logical unid of the map document.
	 * @param dbPath - Path of the database holding the map document.
	 */
	protected void loadDocument(final String documentKey, final String dbPath) {
		this.documentKey = documentKey;
		this.unid = EndeavourUtil.createLogicalUnid(documentKey);
		this.dbPath = dbPath;
		resetDocument();
	}
	
	public void resetDocument() {
		try {
			Document doc = getDocument();
			// getDeclaredFields and getDeclaredMethod see only the runtime class's own members, so
			// the im_ fields and their accessors must be declared in that same class, not
			// inherited.
			Field[] fieldList = getClass().getDeclaredFields();
			for (Field field : fieldList) {
				String fieldName = field.getName();
				if (fieldName.startsWith("im_")) {
					fieldName = fieldName.substring(3);
					String storedValue = doc.getItemValueString(fieldName);
					// Missing items become empty strings, so every setter receives a non-null
					// value.
					if (storedValue==null) { storedValue = ""; }
					StringBuilder methodName = new StringBuilder("set");
					methodName.append(fieldName.substring(0,1).toUpperCase(EndeavourUtil.getLocale()));
					methodName.append(fieldName.substring(1));
					Method method = getClass().getDeclaredMethod(methodName.toString(), String.class);
					method.invoke(this, storedValue);
				}
			}
		} catch (Exception e) {
			EndeavourUtil.logException(e);
		}
	}
	
	/**
	 * Save field mapping to notes document
	 */
	public boolean saveDocument() {
		boolean saveOk = false;
		try {
			Document doc = getDocument();
			Field[] fieldList = getClass().getDeclaredFields();
			for (Field field : fieldList) {
				String fieldName = field.getName();
				if (fieldName.startsWith("im_")) {
					fieldName = fieldName.substring(3);
					StringBuilder methodName = new StringBuilder("get");
					methodName.append(fieldName.substring(0,1).toUpperCase(EndeavourUtil.getLocale()));
					methodName.append(fieldName.substring(1));
					Method method = getClass().getDeclaredMethod(methodName.toString());
					String value = (String)method.invoke(this);
					doc.replaceItemValue(fieldName, value);
				}
			}
			// Returns what save reports; any reflection or database failure is logged and yields
			// false.
			saveOk = doc.save(true, false);
		} catch (Exception e) {
			EndeavourUtil.logException(e);
		}
		return saveOk;
	}
	

	/**
	 * Retrieve a map of all the mapped values with their field names
	 * 
	 * @return - Map of mapped values to their field names;
	 */
	public Map<String,String> getFieldMap() {
		Map<String,String> fieldMap = new HashMap<>();
		try {
			Field[] fieldList = getClass().getDeclaredFields();
			for (Field field : fieldList) {
				String fieldName = field.getName();
				if (fieldName.startsWith("im_")) {
					fieldName = fieldName.substring(3);
					StringBuilder methodName = new StringBuilder("get");
					methodName.append(fieldName.substring(0,1).toUpperCase(EndeavourUtil.getLocale()));
					methodName.append(fieldName.substring(1));
					Method method = getClass().getDeclaredMethod(methodName.toString());
					String value = (String)method.invoke(this);
					// Keyed by value, so properties that share a value collapse to one entry, and
					// the one that survives depends on field order. For example, with firstName
					// and lastName both empty, the map holds a single entry under the empty key.
					fieldMap.put(value, fieldName);
				}
			}
		} catch (Exception e) {
			EndeavourUtil.logException(e);
		}
		return fieldMap;
	}
	
	
	private Document getDocument() {
		Document doc;
		Session session = EndeavourUtil.getSession();
		Database db = EndeavourUtil.getDatabaseNonnull(session, getDbPathNonnull());
		try {
			doc = db.getDocumentByUNID(unid);
		} catch (Exception e) {
			doc = null;
		}
		
		// When nothing is found, a new in-memory document is built with the derived unid but left
		// unsaved. Reset then sees none of the mapped items until saveDocument persists it.
		if (doc==null) {
			doc = db.createDocument();
			doc.replaceItemValue("Form", "FieldMap");
			doc.replaceItemValue("DocumentKey", documentKey);
			doc.setUniversalID(unid);
		}
		return doc;
	}
	
	public String getUnid() {
		return unid;
	}
	
	public String getDocumentKey() {
		return documentKey;
	}

	
	public String getDbPath() { 
		return dbPath; 
	}
	
	public @NonNull String getDbPathNonnull() { 
		String dbPath = this.dbPath;
		if ((dbPath != null) && (! dbPath.isEmpty())) {
			return dbPath;
		} else {
			throw EndeavourUtil.errorUnexpectedEmpty(this, "dbPath");
		}
	}
}
