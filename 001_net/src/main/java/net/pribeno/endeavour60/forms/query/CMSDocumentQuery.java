/*
 * Builds a query with chained setters and runs it with execute, which returns a stream of
 * documents of the given CMSDocument type. An id wins first, then a docId; either yields a single
 * document. Otherwise a view is chosen from the class's FormInfo views by classifier, its rows are
 * fetched through the user database cache with filters, sorting and an EL expression applied, and
 * each row is wrapped as a T. With no matching view, a Domino full-text search is run, restricted
 * to the form names, and the hits are loaded by UNID and filtered by the expression.
 */
package net.pribeno.endeavour60.forms.query;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javassist.util.proxy.Proxy;
import javassist.util.proxy.ProxyFactory;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.el.EndeavourELBean;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.reflect.ViewFormBridge;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.services.util.ServicesUtil;
import net.pribeno.endeavour60.services.util.UserDatabaseCache;
import net.pribeno.endeavour60.util.BeanUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.json.EndeavourJson;
import net.pribeno.endeavour60.views.BaseView;
import net.pribeno.endeavour60.views.BaseViewCustomFilter;
import net.pribeno.endeavour60.views.DataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.annotations.FormEquivalent;
import net.pribeno.endeavour60.views.annotations.ViewInfo;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Document;

/**
 * Filters, search text and category are optional; the classifier is kept non-null and defaults to
 * empty.
 */
@NonNullByDefault
@SuppressFBWarnings(value = { "NP_NONNULL_FIELD_NOT_INITIALIZED_IN_CONSTRUCTOR",
		"NP_PARAMETER_MUST_BE_NONNULL_BUT_MARKED_AS_NULLABLE" }, justification = "SpotBugs doesn't notice @Nullable properly here")
public class CMSDocumentQuery<T extends CMSDocument> {
	private final Class<T> clazz;
	private @Nullable DbKey dbKey;
	// Simple filters, property name to value, applied through BaseView.addFilter.
	private @Nullable Map<String, String> filters;
	// Structured filters whose value and operator are packed into one filter string.
	private List<QueryFilter> filterObjects = new ArrayList<>();
	private @Nullable String ftSearch;
	private @Nullable String category;
	// Chooses which ViewInfo of the class's FormInfo to use; the empty default matches a view with
	// an empty classifier.
	private String classifier = "";
	private List<QuerySort> sortObjects = new ArrayList<>();
	private boolean viewOnly = false;
	// When true, rows become javassist proxies backed by a ViewFormBridge; when false, each row is
	// turned into a document through the bridge.
	private boolean useViewProxy = true;
	private @Nullable String expression;
	private @Nullable String docId;
	private boolean noCategories = false;
	// Database key text followed by a 32-character document ID.
	private @Nullable String id;
	private boolean summaries = false;

	public CMSDocumentQuery(Class<T> clazz) {
		this.clazz = clazz;
	}

	public CMSDocumentQuery<T> dbKey(@Nullable DbKey dbKey) {
		this.dbKey = dbKey;
		return this;
	}

	public CMSDocumentQuery<T> filters(@Nullable Map<String, String> filters) {
		this.filters = filters;
		return this;
	}

	// Copies the given list so later changes to the caller's list do not affect the query; null
	// clears the current filters.
	public CMSDocumentQuery<T> filters(@Nullable List<QueryFilter> filters) {
		if (filters != null) {
			this.filterObjects = new ArrayList<>(filters);
		} else {
			this.filterObjects.clear();
		}
		return this;
	}

	// Creates the filter map on first use; a repeated property replaces its earlier value.
	public CMSDocumentQuery<T> filter(String property, String value) {
		if (this.filters == null) {
			this.filters = new HashMap<>();
		}

		this.filters.put(property, value);
		return this;
	}

	public CMSDocumentQuery<T> ftSearch(@Nullable String ftSearch) {
		this.ftSearch = ftSearch;
		return this;
	}

	public CMSDocumentQuery<T> category(@Nullable String category) {
		this.category = category;
		return this;
	}

	public CMSDocumentQuery<T> classifier(@Nullable String classifier) {
		this.classifier = NullUtil.toString(classifier);
		return this;
	}

	// Copies the list like filters(List); null clears the sort.
	public CMSDocumentQuery<T> orderBy(@Nullable List<QuerySort> orderBy) {
		if (orderBy != null) {
			this.sortObjects = new ArrayList<>(orderBy);
		} else {
			this.sortObjects.clear();
		}
		return this;
	}

	public CMSDocumentQuery<T> viewOnly(boolean viewOnly) {
		this.viewOnly = viewOnly;
		return this;
	}

	public CMSDocumentQuery<T> noCategories(boolean noCategories) {
		this.noCategories = noCategories;
		return this;
	}

	public CMSDocumentQuery<T> useViewProxy(boolean useViewProxy) {
		this.useViewProxy = useViewProxy;
		return this;
	}

	public CMSDocumentQuery<T> expression(@Nullable String expression) {
		this.expression = expression;
		return this;
	}

	public CMSDocumentQuery<T> summaries(boolean summaries) {
		this.summaries = summaries;
		return this;
	}

	public CMSDocumentQuery<T> docId(@Nullable String docId) {
		this.docId = docId;
		return this;
	}

	public CMSDocumentQuery<T> id(@Nullable String id) {
		this.id = id;
		return this;
	}

	// Checks in order: id, docId, the summaries view path, the general view path, then full-text
	// search; the first that applies returns.
	public Stream<T> execute() {
		FormInfo formInfo = clazz.getAnnotation(FormInfo.class);
		// Local copies give the lambdas below fixed references; dbKey is reassigned later, so
		// fDbKey is made for the final lambda.
		DbKey dbKey = this.dbKey;
		Map<String, String> filters = this.filters;
		List<QuerySort> sortObjects = this.sortObjects;
		List<QueryFilter> filterObjects = this.filterObjects;
		String ftSearch = this.ftSearch;
		String category = this.category;
		String classifier = this.classifier;
		boolean viewOnly = this.viewOnly;
		boolean summaries = this.summaries;
		String expression = this.expression;
		String docId = this.docId;

		if (id != null && !id.isEmpty()) {
			String lookupId;
			String dbKeyText;

			// The last 32 characters are the document ID, the rest names the database key
			lookupId = id.substring(id.length() - 32);
			dbKeyText = id.substring(0, id.length() - 32);
			
			var lookupDbKey = DbKey.valueOf(dbKeyText);
			try {
				T doc = CMSDocument.getByDocIdOrUnid(lookupId, lookupDbKey, clazz);
				return Stream.of(doc);
				
			} catch (CMSDocumentException e) {
				throw new RuntimeException(e);
				
			}
		}
		
		if (docId != null && !docId.isEmpty()) {
			// A docId without a DbKey falls back to the class's default key, and fails with
			// IllegalStateException if there is none.
			if (dbKey == null) {
				dbKey = CMSDocumentUtil.getDefaultDbKey(clazz)
					.orElseThrow(() -> new IllegalStateException(NullUtil.format("Class {0} does not specify a DbKey and none was specified in the query", clazz.getName())));
				
			}
			
			try {
				T doc = CMSDocument.getByDocId(docId, dbKey, clazz);
				return Stream.of(doc);
				
			} catch (CMSDocumentException e) {
				throw new RuntimeException(e);
				
			}
		}

		// Only a summaries, view-only query on an annotated class with no category takes this
		// path; if no view matches the classifier, execution falls through to the general path.
		if (summaries && viewOnly && formInfo != null && (category == null || category.isEmpty())) {
			ViewInfo viewInfo = Stream.of(formInfo.view())
					.filter(info -> Objects.equals(info.classifier(), NullUtil.toString(classifier))).findFirst()
					.orElse(null);

			if (viewInfo != null) {
				var viewDefs = viewInfo.viewClass().getAnnotationsByType(BackingDominoView.class);
				
				// Backing views with keys "a" and "b" give "a;b", which is passed to the cache
				// along with the user name.
				String dbKeys = Arrays.stream(viewDefs)
						.map(BackingDominoView::dbKey)
						.map(DbKey::getKey)
						.collect(Collectors.joining(";"));
				
				// Filters, sort and search are not part of this key because this path applies none
				// of them.
				String cacheKey = this.getClass().getName() + "_find-" + clazz.getName() + viewInfo + classifier
						+ "summaries";
				
				BaseView<?> v = ServicesUtil.instantiateViewProvider(viewInfo.viewClass(), null);
				v.setCategoryNullable(true);
				v.setCollapseByDefault(false);
				v.setAllowCategories(true);
				v.setSummaries(true);
				
				// Builds a javassist subclass of the document class; caching lets repeated queries
				// reuse the generated class.
				ProxyFactory proxyFactory = new ProxyFactory();
				proxyFactory.setUseCache(true);
				proxyFactory.setSuperclass(clazz);
				Class<?> proxyClass = proxyFactory.createClass();
				
				try {
					List<? extends DataViewEntry> viewData = UserDatabaseCache.get().getData(dbKeys, 
							RuntimeEnvironment.current().getUserName(),
							cacheKey,
							() -> v.getData());
					
					return viewData.stream()
							.map(entry -> bridgeToCMSType(entry, proxyClass));
	
				} catch (RuntimeException e) {
					throw e;
					
				} catch (Exception e) {
					throw new RuntimeException(e);
					
				}
			}
		}

		EndeavourELBean elBean = EndeavourStrings.isNotEmpty(expression) ? EndeavourELBean.get() : null;
		String query = this.ftSearch;

		if (formInfo != null) {
			ViewInfo viewInfo = Stream.of(formInfo.view())
					.filter(info -> Objects.equals(info.classifier(), NullUtil.toString(classifier))).findFirst()
					.orElse(null);

			if (viewInfo != null) {
				var viewDefs = viewInfo.viewClass().getAnnotationsByType(BackingDominoView.class);
				
				String dbKeys = Arrays.stream(viewDefs)
						.map(BackingDominoView::dbKey)
						.map(DbKey::getKey)
						.collect(Collectors.joining(";"));
				
				// Every setting that changes the result is concatenated into the key, so queries
				// that differ in any of them do not share a cache entry.
				String cacheKey = this.getClass().getName() + "_find-" + clazz.getName() + category + ftSearch
						+ filters + sortObjects + filterObjects + viewInfo + classifier + expression;
				
				try {
					List<? extends DataViewEntry> viewData = UserDatabaseCache.get().getData(dbKeys, 
							RuntimeEnvironment.current().getUserName(),
							cacheKey,
							() -> {
						BaseView<?> v = ServicesUtil.instantiateViewProvider(viewInfo.viewClass(), category);
						v.setCategoryNullable(true);
						v.setCollapseByDefault(false);
						v.setQuery(ftSearch);
						
						Class<? extends DataViewEntry> entryClass = (Class<? extends DataViewEntry>) EndeavourUtil.getParameterizedClass(viewInfo.viewClass());
						
						if (filters != null) {
							filters.forEach((prop, value) -> {
								v.addFilter(mapFilterProperty(prop, entryClass), value);
							});
						}
						
						if (!filterObjects.isEmpty()) {
							filterObjects
								.forEach(f -> {
									String prop = NullUtil.toString(f.getField());
									// Joins the value and the operator's filter token with the ‡
									// separator.
									String value = f.getValue() + "‡" + f.getOperator().toColumnDataFilter();
									v.addFilter(mapFilterProperty(prop, entryClass), value);
								});
						}
						
						if (!sortObjects.isEmpty()) {
							// The first sort is the primary order; each later one only breaks
							// ties.
							Comparator c = sortObjects.get(0).toComparator();
							
							for (int i = 1; i < sortObjects.size(); i++) {
								c = c.thenComparing(sortObjects.get(i).toComparator());
								
							}
							
							v.setCustomSort(c);
						}
						
						if (EndeavourStrings.isNotEmpty(expression)) {
							@SuppressWarnings("rawtypes")
							BaseViewCustomFilter parentFilter = v.getCustomFilter();
							
							// Keeps any existing filter: a row is dropped if that filter drops it
							// or if the expression evaluates false. elBean is set here because the
							// expression is non-empty.
							v.setCustomFilter(entry -> {
								if (parentFilter != null && parentFilter.isFiltered(entry)) {
									return true;
									
								} else {
									return !elBean.processBooleanExpression(NullUtil.toString(expression), entry);
									
								}
							});
						}
						
						return v.getData();
					});

					ProxyFactory proxyFactory = new ProxyFactory();
					proxyFactory.setUseCache(true);
					proxyFactory.setSuperclass(clazz);
					Class<?> proxyClass = proxyFactory.createClass();

					// Drops category rows and keeps only the first row for each UNID, so a
					// document listed under several categories appears once.
					if (noCategories) {
						return viewData.stream()
								.filter(entry -> !entry.isCategory())
								.filter(distinctByKey(DataViewEntry::getUnid))
								.map(entry -> bridgeToCMSType(entry, proxyClass));
								
					} else {
						return viewData.stream()
								.map(entry -> bridgeToCMSType(entry, proxyClass));
								
					}
				} catch (RuntimeException e) {
					throw e;
					
				} catch (Exception e) {
					throw new RuntimeException(e);
					
				}
			}

			// A view-only query cannot fall back to full-text search.
			if (viewOnly) {
				throw new UnsupportedOperationException(
						MessageFormat.format("viewOnly is true and no backing view can be found for {0} with classifier {1}", 
								clazz.getName(),
								EndeavourJson.toJson(this.classifier)));

			}
			String[] formName = (clazz.isAnnotationPresent(FormInfo.class))
					? Objects.requireNonNull(clazz.getAnnotation(FormInfo.class)).formName()
					: null;

			// The form restriction is added only to a non-empty query; forms "Job" and "Lead" with
			// query q give ([Form]="Job" or [Form]="Lead") and (q).
			if (formName != null && formName.length > 0 && EndeavourStrings.isNotEmpty(query)) {
				String formSearch = Arrays.stream(formName)
						.map(name -> "[Form]=\"" + name + "\"")
						.collect(Collectors.joining(" or "));

				query = NullUtil.format("({0}) and ({1})", formSearch, query);

			}
		}

		if (dbKey == null) {
			throw new IllegalStateException("Unable to identify DbKey for class " + clazz.getName());
		}

		if (EndeavourStrings.isEmpty(query)) {
			throw new IllegalStateException("Unable to establish search query for class " + clazz.getName());
		}

		// Reached when the class has no FormInfo, since the annotated case with viewOnly already
		// threw above.
		if (viewOnly) {
			throw new UnsupportedOperationException(
					MessageFormat.format("viewOnly is true and no backing view can be found for {0} with classifier {1}", clazz.getName(), EndeavourJson.toJson(this.classifier)));

		}
		
		DbKey fDbKey = dbKey;

		// Each full-text hit is reloaded by UNID as a T, then kept only if there is no expression
		// or the expression is true for it.
		return EndeavourUtil.assertNotEmpty(dbKey.getDatabase().FTSearch(query).stream()
				.map(Document::getUniversalID)
				.map(unid -> {
					try {
						return CMSDocument.getByUnid(Objects.requireNonNull(unid), fDbKey, clazz, true);
						
					} catch (CMSDocumentException e) {
						EndeavourUtil.logException(e);
						throw new RuntimeException(e);
						
					}
				})
				.filter(entry -> EndeavourStrings.isEmpty(expression) 
						|| (elBean != null && elBean.processBooleanExpression(NullUtil.toString(expression), entry))), this, "result stream");
	}

	// The predicate keeps the first element for each key, so UNIDs A, B, A pass A and B. The set
	// is created per call, so it tracks a single stream, and being concurrent it tolerates
	// parallel use.
	private static <P> Predicate<P> distinctByKey(Function<? super P, ?> keyExtractor) {
		Set<Object> seen = ConcurrentHashMap.newKeySet();
		return t -> seen.add(keyExtractor.apply(t));
		
	}

	// Uses the query's DbKey, or the row's own when the query has none.
	@SuppressWarnings("unchecked")
	private T bridgeToCMSType(DataViewEntry entry, @Nullable Class<?> proxyClass) {
		DbKey dbKey = this.dbKey;

		if (dbKey == null) {
			dbKey = entry.getDbKey();

		}

		ViewFormBridge bridge = new ViewFormBridge(clazz, dbKey, entry, viewOnly);

		if (!useViewProxy) {
			try {
				T doc = (T) bridge.getDocument();
				return doc;
				
			} catch (CMSDocumentException e) {
				throw new RuntimeException(e);
				
			}
		}

		try {
			// proxyClass must be non-null when useViewProxy is true; the bridge becomes the
			// proxy's method handler.
			T doc = (T) Objects.requireNonNull(proxyClass).newInstance();
			((Proxy) doc).setHandler(bridge);
			return doc;

		} catch (InstantiationException | IllegalAccessException e) {
			throw new RuntimeException(e);

		}
	}

	@Override
	public String toString() {
		return String.format("CMSDocumentQuery [clazz=%s, dbKey=%s, filters=%s, filterObjects=%s, ftSearch=%s, category=%s, classifier=%s, sortObjects=%s, viewOnly=%s]", clazz, dbKey, filters,
				filterObjects, ftSearch, category, classifier, sortObjects, viewOnly);
	}

	// Returns the name of the first readable property of the entry class whose name matches, or
	// whose FormEquivalent matches the getter form of the name; unmatched names are returned
	// unchanged.
	private String mapFilterProperty(String filterProperty, Class<? extends DataViewEntry> entryClass) {
		return NullUtil.toString(BeanUtil.getPropertyDescriptors(entryClass).values()
				.stream()
				.filter(desc -> desc.getReadMethod() != null)
				.filter(desc -> desc.getName().equals(filterProperty) || isGetterEquivalent(filterProperty, desc))
				.findFirst()
				.map(BeanUtil.PropDescriptor::getName)
				.orElse(filterProperty));
	}
	
	// Matches when the FormEquivalent value equals "get" or "is" plus the capitalised name, so
	// "active" matches "getActive" or "isActive". The name must be non-empty, since charAt(0)
	// throws on an empty one.
	private boolean isGetterEquivalent(String propertyName, BeanUtil.PropDescriptor propertyDescriptor) {
		String equivName = propertyDescriptor.getReadAnnotation(FormEquivalent.class)
				.map(FormEquivalent::value)
				.orElse(null);
		
		if (EndeavourStrings.isEmpty(equivName)) {
			return false;
		
		}
		
		String getName = "get" + Character.toUpperCase(propertyName.charAt(0)) + propertyName.substring(1);
		
		if (getName.equals(equivName)) {
			return true;
		
		}
		
		String isName = "is" + Character.toUpperCase(propertyName.charAt(0)) + propertyName.substring(1);
		
		if (isName.equals(equivName)) {
			return true;
		
		}
		
		return false;
	}
}
