package net.pribeno.endeavour60.forms;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.stream.Stream;

import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.forms.beans.UserCMSDocumentCache;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;

/**
 * Class to maintain the context of related parent documents.
 * 
 * Documents are grouped by their class type and each class type can have multiple documents against it.
 */
public class ParentDocumentContext implements Serializable {
	/**
	 * Holds the parent documents as their underlying Documents, grouped by concrete class. Form
	 * beans are rebuilt on demand, so what is kept is the Document rather than the bean.
	 */
	private static final long serialVersionUID = 1L;

	private final Map<Class<? extends CMSDocument>, List<Document>> parentMap = new ConcurrentHashMap<>();

	private Class<? extends CMSDocument> lastDocumentClass;

	private Document lastDocument;

	/**
	 * Add the parent document to the parent context
	 * 
	 * @param doc the parent document
	 */
	public void addDocument(@NonNull CMSDocument doc) {
		// The key is the runtime class, so a subclass is not found when looking up by its parent
		// class.
		@SuppressWarnings("unchecked")
		Class<? extends CMSDocument> clazz = (Class<? extends CMSDocument>) doc.getClass();
		List<Document> docList;
		if (parentMap.containsKey(clazz)) {
			docList = Objects.requireNonNull(parentMap.get(clazz));
		} else {
			docList = new ArrayList<>();
		}
		// Appends in order of adding, so findFirst returns the earliest parent added for that
		// class.
		docList.add(doc.getXPagesDocument());
		parentMap.put(clazz, docList);
		setLastDocument(doc);
	}

	/**
	 * Add the parent document to the parent context and return the context
	 * 
	 * @param doc the parent document
	 * @return the {@link ParentDocumentContext}
	 */
	public ParentDocumentContext withDocument(@NonNull CMSDocument doc) {
		addDocument(doc);
		return this;
	}

	/**
	 * Set this to be the last added document
	 * 
	 * @param doc the last added document
	 */
	public void setLastDocument(CMSDocument doc) {
		// Overwritten on each add and not reset by clear, so it can outlive the map contents.
		this.lastDocumentClass = doc.getClass();
		this.lastDocument = doc.getXPagesDocument();
	}

	/**
	 * Check if there are any documents in the parent context
	 * 
	 * @return true if empty
	 */
	public boolean isEmpty() {
		return parentMap.isEmpty();
	}

	/**
	 * Clear all entries from the parent map
	 */
	public void clear() {
		parentMap.clear();
	}

	/**
	 * Return if the parent context has a document list for the class type
	 * 
	 * @param clazz {@link Class} for the required document
	 * @return true if there is a document list available
	 */
	public boolean contains(Class<? extends CMSDocument> clazz) {
		return parentMap.containsKey(clazz);
	}

	/**
	 * Return the list of parent documents by form type
	 * 
	 * @param clazz the form type to be retrieved
	 * @return stream of the parent documents of that form type
	 */
	public <T extends CMSDocument> @NonNull Stream<T> getDocumentList(Class<T> clazz) {
		List<Document> docList = parentMap.get(clazz);
		if (docList == null) {
			// Gives an empty stream when nothing is registered for the class, rather than null.
			return EndeavourUtil.assertNotEmpty(new ArrayList<T>().stream(), this, "Empty List");
		}
		List<T> resultList = new ArrayList<>();
		for (Document doc : docList) {
			resultList.add(UserCMSDocumentCache.get().getForm(doc, clazz));
		}
		return EndeavourUtil.assertNotEmpty(resultList.stream(), this, "resultList");
	}

	public <T extends CMSDocument> @Nullable T getFirstDocument(@NonNull Class<T> clazz) {
		try {
			// newInstance runs even when a document is found, because orElse evaluates its
			// argument eagerly. A fresh instance is presumably not loaded, so the method returns
			// null for it.
			T doc = getDocumentList(clazz).findFirst().orElse(clazz.newInstance());
			if (doc == null || !doc.isLoaded()) {
				return null;
			}
			return doc;
		} catch (@SuppressWarnings("unused") IllegalAccessException | InstantiationException e) {
			return null;
		}
	}

	/**
	 * Builds a new bean each call through the class's public constructor taking a Document. A
	 * class without that constructor makes this throw RuntimeException.
	 */
	public CMSDocument getLastDocument() {
		if (this.lastDocumentClass != null && this.lastDocument != null) {
			Class<? extends CMSDocument> clazz = this.lastDocumentClass;
			Constructor<? extends CMSDocument> constructor;
			try {
				constructor = clazz.getConstructor(Document.class);
			} catch (NoSuchMethodException | SecurityException e) {
				EndeavourUtil.logException(e);
				throw new RuntimeException(e);
			}
			try {
				CMSDocument doc = constructor.newInstance(lastDocument);
				return doc;
			} catch (InstantiationException | IllegalAccessException | IllegalArgumentException
					| InvocationTargetException e) {
				EndeavourUtil.logException(e);
				throw new RuntimeException(e);
			}
		}
		return null;
	}

	public void debug() {
		debug(Level.FINE);
	}

	public void debug(Level debugLevel) {
		if (EndeavourUtil.isLoggable(debugLevel)) {
			StringBuilder debugMsg = new StringBuilder(200);
			debugMsg.append("Parent Document Context:").append('\n');
			if (this.lastDocument == null) {
				debugMsg.append("Last Document not set!").append('\n');
			} else {
				debugMsg.append("Last Document: ");
				debugMsg.append(this.lastDocument.toString());
				debugMsg.append('\n');
				debugMsg.append("Last Document Class: ");
				debugMsg.append(this.lastDocumentClass.getName());
				debugMsg.append('\n');
			}
			if (this.parentMap == null) {
				debugMsg.append("Parent Map is null!").append('\n');
			} else if (this.parentMap.isEmpty()) {
				debugMsg.append("Parent Map is empty!").append('\n');
			} else {
				for (Class<?> key : this.parentMap.keySet()) {
					debugMsg.append("Parent Map Key: ");
					debugMsg.append(key.getName());
					debugMsg.append('\n');
					List<Document> docList = Objects.requireNonNull(this.parentMap.get(key));
					for (Document doc : docList) {
						debugMsg.append("Document: ");
						debugMsg.append(doc.toString());
						debugMsg.append('\n');
					}
				}
			}
			// The Throwable is passed so the log records the call site's stack.
			EndeavourUtil.logMessage(debugLevel, debugMsg.toString(), new Throwable());
		}
	}

}
