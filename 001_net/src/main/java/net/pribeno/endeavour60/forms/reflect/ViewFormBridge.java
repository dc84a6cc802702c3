/*
 * Builds javassist proxies of a form class whose calls are answered from a view entry when that is
 * possible, and otherwise from the backend document. proxyFor creates the proxy and attaches one
 * bridge as its handler. invoke answers identity getters directly. It maps no-argument getters to
 * entry methods, matched by the same name or by FormEquivalent, through a shared handle cache, and
 * sends all other calls to a document obtained from getDocument. In view-only mode invoke never
 * loads a document. getDocument() caches the full document on the bridge, while
 * getDocument(methodName) builds a partly loaded one that holds only the getter's property.
 */
package net.pribeno.endeavour60.forms.reflect;

import java.lang.annotation.Annotation;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import javassist.util.proxy.MethodHandler;
import javassist.util.proxy.Proxy;
import javassist.util.proxy.ProxyFactory;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.util.BeanUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.views.DataViewEntry;
import net.pribeno.endeavour60.views.annotations.FormEquivalent;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Document;

/**
 * Each proxy gets its own bridge, which holds the entry, its database key, the requested form
 * class and, once loaded, the full document.
 */
public class ViewFormBridge implements MethodHandler {	
	/**
	 * setUseCache(true) lets javassist reuse the generated proxy class for the same superclass, so
	 * repeated calls only create a new instance. clazz needs an accessible no-argument
	 * constructor, because newInstance is used and its failures are rethrown unchecked.
	 */
	public static <T> T proxyFor(final Class<T> clazz, final @NonNull DataViewEntry entry, final boolean viewOnly) {
		ProxyFactory proxyFactory = new ProxyFactory();
		proxyFactory.setUseCache(true);
		proxyFactory.setSuperclass(clazz);
		Class<?> proxyClass = proxyFactory.createClass();
		
		// The key comes from the entry itself, so the proxy always points at the entry's own
		// database.
		ViewFormBridge bridge = new ViewFormBridge(clazz, entry.getDbKey(), entry, viewOnly);
		
		// The cast to Proxy works because classes from the factory implement it; once the handler
		// is set, calls on the proxy route through invoke.
		try {
			@SuppressWarnings("unchecked")
			T doc = (T) Objects.requireNonNull(proxyClass).newInstance();
			((Proxy)doc).setHandler(bridge);
			return doc;
		} catch (InstantiationException | IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Shared by all bridges and keyed by the entry class, then by the proxied Method; a missing
	 * handle is not cached.
	 */
	private static final Map<Class<?>, Map<Method, MethodHandle>> VIEW_METHOD_EQUIVALENTS = new ConcurrentHashMap<>();
	private final @NonNull DbKey dbKey;
	private final @NonNull Class<?> clazz;
	private final @NonNull DataViewEntry entry;
	private final boolean viewOnly;
	/**
	 * Holds the full document, cached by getDocument() on success. It stays null after a
	 * FormRetriever result and is never set by getDocument(methodName).
	 */
	private CMSDocument doc;
	
	public ViewFormBridge(final @NonNull Class<?> clazz, final @NonNull DbKey dbKey, final @NonNull DataViewEntry entry, final boolean viewOnly) {
		this.clazz = clazz;
		this.dbKey = dbKey;
		this.entry = entry;
		this.viewOnly = viewOnly;
	}

	/**
	 * Only calls with no arguments are matched by name here. getId and hashCode both derive from
	 * dbKey plus the entry UNID, so two proxies of entries with the same UNID agree on both. The
	 * proxy suffix makes hashCode differ from the hash of the getId string.
	 */
	@Override
	public Object invoke(final Object self, final Method thisMethod, final Method proceed, final Object[] args) throws Throwable {
		final @Nullable Object @Nullable[] argumentList = args;
		final String methodName = thisMethod.getName();
		
		if(argumentList == null || argumentList.length == 0) {
			if("getId".equals(methodName)) {
				String unid = entry.getUnid();
				if(EndeavourStrings.isNotEmpty(unid)) {
					return dbKey + unid;
				} else {
					// With an empty UNID the identity hash keeps ids distinct per entry object, so
					// two entry objects for the same row get different ids.
					return dbKey.toString() + System.identityHashCode(entry);
				}
			} else if("getUnid".equals(methodName)) {
				return entry.getUnid();
			} else if("getDocumentDbKey".equals(methodName)) {
				return dbKey;
			} else if("hashCode".equals(methodName)) {
				String unid = entry.getUnid();
				if(EndeavourStrings.isNotEmpty(unid)) {
					return (dbKey + unid + "proxy").hashCode();
				} else {
					return (dbKey.toString() + System.identityHashCode(entry) + "proxy").hashCode();
				}
			} else if(
					(methodName.length() > 3 && methodName.startsWith("get")) || 
					(methodName.length() > 2 && methodName.startsWith("is"))
			) {
				// Try to leverage a view equivalent if one exists
				
				final MethodHandle equivMethod = VIEW_METHOD_EQUIVALENTS.computeIfAbsent(entry.getClass(), c -> new ConcurrentHashMap<>())
						.computeIfAbsent(thisMethod, m -> {
					// The lookup runs once per entry class and proxied getter, and only for names
					// longer than the bare get or is prefix. getDeclaredMethod sees only methods
					// declared by the entry class itself, not inherited ones. A non-public match
					// fails in publicLookup and falls through to the annotation search.
					try {
						Method entryMethod = entry.getClass().getDeclaredMethod(methodName);
						if(!Modifier.isStatic(entryMethod.getModifiers())) {
							return MethodHandles.publicLookup().unreflect(entryMethod);
						}
					} catch (NoSuchMethodException | IllegalAccessException e) {
						// Then it's not our method
					}
					
					// Otherwise, search for one with an equivalent method name
					
					Method equiv = Arrays.stream(entry.getClass().getMethods())
						.filter(method -> method.isAnnotationPresent(FormEquivalent.class))
						.filter(method -> Objects.equals(methodName, Objects.requireNonNull(method.getAnnotation(FormEquivalent.class)).value()))
						.findFirst()
						.orElse(null);
					// The first public method, inherited ones included, whose FormEquivalent value
					// equals the getter name is used. Because getMethods has no fixed order, the
					// choice is not fixed when several methods match.
					if(equiv != null) {
						try {
							return MethodHandles.publicLookup().unreflect(equiv);
						} catch (IllegalAccessException e) {
							throw new RuntimeException("Unable to access referenced FormEquivalent method for " + thisMethod, e);
						}
					}
					
					// No method handle exists
					return null;
				});
				
				// A null handle means no view method serves this getter, and the call continues to
				// the document path. Nulls aren't cached, so the search runs again on every such
				// call.
				if(equivMethod != null) {
					// The entry is passed as the sole argument. Exceptions from the entry method
					// propagate unwrapped.
					return equivMethod.invoke(entry);
				}
			}
		}
		
		// This is answered before the viewOnly and document paths, so garbage collection never
		// triggers a document load.
		if("finalize".equals(methodName)) {
			// We don't have anything to clear out; let it fall naturally to the garbage collector
			return null;
		}
		
		// For methods that don't exist in the view, assume we have to call the doc's methods
		if(viewOnly) {
			// Then we can't do anything but return identity for equals and an empty value otherwise
			if("equals".equals(methodName) && argumentList != null && argumentList.length == 1) {
				// Equality is by reference only: two proxies of the same entry are unequal here,
				// even though their hashCode matches.
				return self == argumentList[0];
			}
			final Class<?> returnType = thisMethod.getReturnType();
			if(returnType.isPrimitive() && returnType != void.class) {
				// Array.get on a fresh one-element array yields the primitive default, for example
				// 0 for int, false for boolean and 0.0 for double. Void and object return types
				// get null.
				return Array.get(Array.newInstance(returnType, 1), 0);
			}
			return null;
		}
		// For getters only the one property is loaded unless the full document is already cached.
		// The returned object must be an instance of the method's declaring class, or
		// Method.invoke throws IllegalArgumentException. Exceptions from the document arrive
		// wrapped in InvocationTargetException.
		return thisMethod.invoke(Objects.requireNonNull(getDocument(methodName)), argumentList);
	}
	
	/**
	 * This checks bean property names of the entry class, not of the form class.
	 */
	public boolean isViewProperty(final String propName) {
		return BeanUtil.getPropertyNames(entry.getClass()).contains(propName);
	}
	
	/**
	 * True when the entry exposes the property but the form class clazz does not.
	 */
	public boolean isViewOnlyProperty(final String propName) {
		return isViewProperty(propName) && !BeanUtil.getPropertyNames(clazz).contains(propName);
	}
	
	public Object getViewProperty(final String propName) {
		return BeanUtil.getProperty(entry, propName);
	}
	
	/**
	 * Lookup is by field info of the entry class; an unknown name throws IllegalArgumentException.
	 */
	public Annotation[] getViewFieldAnnotations(final String propName) {
		BeanUtil.FieldInfo fieldInfo = BeanUtil.getFields(entry.getClass()).get(propName);
		if(fieldInfo == null) {
			throw new IllegalArgumentException(propName + " is not a view property");
		}
		return fieldInfo.getAnnotations();
	}
	
	/**
	 * Resolution order is as follows. A FormRetriever entry supplies the object itself, uncached.
	 * An abstract CMSDocument class is narrowed by the view's form property through
	 * getDocumentClass, or else by getCMSDocument on the backend note. A concrete class is loaded
	 * directly. Any other class raises UnsupportedOperationException. The method is synchronized
	 * so concurrent callers load the document once.
	 */
	public synchronized Object getDocument() throws CMSDocumentException {
		if(doc == null) {
			if(entry instanceof FormRetriever) {
				return ((FormRetriever)entry).getBackendFormObject();
			}
			
			if(CMSDocument.class.isAssignableFrom(clazz)) {
				if(Modifier.isAbstract(clazz.getModifiers())) {
					if(isViewProperty("form")) {
						String form = (String)getViewProperty("form");
						Class<CMSDocument> specificClass = CMSDocumentUtil.getDocumentClass(form, dbKey);
						
						// Load the specific class
						doc = CMSDocument.getByUnid(entry.getUnid(), dbKey, specificClass, true);
					} else {
						// This local doc shadows the field, so the assignment below must go
						// through this.doc.
						Document doc = dbKey.getDocumentByUNID(entry.getUnid());

						try {
							this.doc = CMSDocumentUtil.getCMSDocument(doc);
						} catch (InstantiationException | IllegalAccessException | IllegalArgumentException
								| InvocationTargetException | NoSuchMethodException | SecurityException e) {
							throw new CMSDocumentException(e);
						}
					}
				} else {
					// Load the requested class
					doc = CMSDocument.getByUnid(entry.getUnid(), dbKey, clazz.asSubclass(CMSDocument.class), true);
				}
			} else {
				// This is not a supported path
				throw new UnsupportedOperationException("Unable to retrieve backend document for " + entry.getClass().getName());
			}
		}
		
		return doc;
	}
	
	/**
	 * The bean property comes from the getter name: getAmount gives amount, getX gives x and
	 * isPaid gives paid. Only the first character is lowercased, so getURL gives uRL. Names
	 * without a getter prefix load the full document.
	 */
	public synchronized Object getDocument(final String methodName) throws CMSDocumentException {
		final String property;
		if(methodName.length() > 3 && methodName.startsWith("get")) {
			String initChar = methodName.substring(3, 4).toLowerCase();
			if(methodName.length() > 4) {
				property = initChar + methodName.substring(4);
			} else {
				property = initChar;
			}
		} else if(methodName.length() > 2 && methodName.startsWith("is")) {
			String initChar = methodName.substring(2, 3).toLowerCase();
			if(methodName.length() > 3) {
				property = initChar + methodName.substring(3);
			} else {
				property = initChar;
			}
		} else {
			// Then we don't have a method that could take this path
			return getDocument();
		}

		// A partly loaded document is returned to this call only and is not cached; a fully loaded
		// document already cached here is returned as it is.
		CMSDocument partial = doc;
		// With no cached document, each call builds a new partial document and reads the backend
		// note again.
		if(doc == null) {
			if(entry instanceof FormRetriever) {
				return ((FormRetriever)entry).getBackendFormObject();
			}
			
			if(CMSDocument.class.isAssignableFrom(clazz)) {
				if(Modifier.isAbstract(clazz.getModifiers())) {
					if(isViewProperty("form")) {
						String form = (String)getViewProperty("form");
						Class<CMSDocument> specificClass = CMSDocumentUtil.getDocumentClass(form, dbKey);

						try {
							// specificClass needs an accessible no-argument constructor.
							partial = specificClass.newInstance();
						} catch (InstantiationException | IllegalAccessException e) {
							throw new CMSDocumentException(e);
						}

						Document doc = dbKey.getDocumentByUNID(entry.getUnid());
						CMSDocumentUtil.loadSingleField(Objects.requireNonNull(partial), doc, property);
					} else {
						Document doc = dbKey.getDocumentByUNID(entry.getUnid());

						try {
							partial = CMSDocumentUtil.getCMSDocument(doc);
							// The concrete class is resolved from the backend note
							CMSDocumentUtil.loadSingleField(Objects.requireNonNull(partial), doc, property);
						} catch (InstantiationException | IllegalAccessException | IllegalArgumentException
								| InvocationTargetException | NoSuchMethodException | SecurityException e) {
							throw new CMSDocumentException(e);
						}
					}
				} else {
					Document doc = dbKey.getDocumentByUNID(entry.getUnid());

					try {
						// The cast holds because the checks above proved clazz a concrete
						// CMSDocument subtype.
						partial = (CMSDocument)clazz.newInstance();
						// Load only the single property
						CMSDocumentUtil.loadSingleField(Objects.requireNonNull(partial), doc, property);
					} catch (InstantiationException | IllegalAccessException e) {
						throw new CMSDocumentException(e);
					}
				}
			} else {
				// This is not a supported path
				throw new UnsupportedOperationException("Unable to retrieve backend document for " + entry.getClass().getName());
			}
		}
		
		// This is either the cached full document or the new partial one; the FormRetriever branch
		// returned earlier.
		return partial;
	}
}
