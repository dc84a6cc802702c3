/*
 * Base for project-analysis counters that read one view in one database, filtered by a category
 * that defaults to the current project number. Optional named category filters, a custom filter, a
 * simple search and a full-text query narrow the view further. getView builds and caches a
 * GenericDashboardView per database, user and settings. getEntries reuses that view and, when any
 * filter is set, copies its entry rows into a BeanListDataModel that can group by subcategory.
 * Settings should be made before reading, because each one is part of the cache keys.
 */
package net.pribeno.endeavour60.views.awaitingaction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.dashboard.DashboardContributor;
import net.pribeno.endeavour60.dashboard.ProjectAnalysisContributor;
import net.pribeno.endeavour60.model.AbstractTabularData;
import net.pribeno.endeavour60.model.BeanListDataModel;
import net.pribeno.endeavour60.services.util.ServiceDefaultConstructor;
import net.pribeno.endeavour60.services.util.UserDatabaseCache;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.views.BaseView;
import net.pribeno.endeavour60.views.BaseViewCustomFilter;
import net.pribeno.endeavour60.views.BaseViewProvider;
import net.pribeno.endeavour60.views.DataViewEntry;

import org.eclipse.jdt.annotation.NonNull;

@ServiceDefaultConstructor(ServiceDefaultConstructor.ServiceConstructorType.Empty)
public abstract class AbstractProjectAnalysis<T extends DataViewEntry & DashboardContributor.Entry> implements ProjectAnalysisContributor, BaseViewProvider<T> {

	private static final long serialVersionUID=1L;
	public static final String FONT_SIZE = "form-icon-pa-size";
	private final @NonNull DbKey dbKey;
	private final @NonNull String viewName;
	private final @NonNull Class<?> clazz;
	/**
	 * Category name to value pairs, kept in insertion order and filled by subclasses through
	 * addFilter; its toString is part of both cache keys.
	 */
	private final Map<String,String> filters = new LinkedHashMap<>();
	private BaseViewCustomFilter customFilter;
	/**
	 * False unless setCategoryNullable is called; it is passed straight to the view.
	 */
	private boolean categoryNullable = false;
	private String query;
	/**
	 * Full-text query given to the view's setQuery, kept apart from the simple search in query.
	 */
	private String ftSearch;
	
	public AbstractProjectAnalysis(final @NonNull DbKey dbKey, final @NonNull String viewName, final @NonNull Class<T> clazz) {
		this.dbKey = dbKey;
		this.viewName = viewName;
		this.clazz = clazz;
	}
	
	public void setCustomFilter(BaseViewCustomFilter customFilter) {
		this.customFilter = customFilter;
	}
	
	public void setFtSearch(String ftSearch) {
		this.ftSearch = ftSearch;
	}
	
	@Override
	public long getCount() {
		// Reads the view built without the simple search, so the count does not depend on the
		// current search text.
		return getView(true).getDocumentCount();
	}
	
	@Override
	public boolean isLoaded() {
		return getConfiguration().isEnabled();
	}
	
	/**
	 * Subclasses may name the properties to group entries by. When this is empty, getEntries
	 * groups by subcategory as soon as it meets a row that has one.
	 */
	protected @NonNull Optional<Collection<String>> getSubcategories() {
		return Optional.empty();		
	}

	@Override
	public AbstractTabularData getEntries() {
		final String category = getCategory();
		// Ends in "-entries", so the model is cached apart from the view built from the same
		// settings, whose key ends in "-view".
		final String key = this.getClass().getName()+category+this.categoryNullable+this.clazz+this.customFilter+this.dbKey+this.filters+this.viewName+this.ftSearch+this.query+ "-entries";
		final String userName = NullUtil.toString(UserInfo.getUserInfo().getFullName());
		
		try {
			return UserDatabaseCache.get().getData(this.getDbKey().getKey(), userName, key, () -> {
				final BaseView<T> view = this.getView();
				// With no custom filter and no named filters, the cached view itself is returned,
				// with its own categories.
				if(customFilter == null && filters.isEmpty()) {
					return view;
				}
				final List<Object> result = new ArrayList<>();
				Optional<Collection<String>> categories = this.getSubcategories();
				// Walks every row of the view, but copies only ENTRY rows into the result list.
				for (int i=0;i<view.getRowCount();++i) {
					view.setRowIndex(i);
					if (view.getRowType() == AbstractTabularData.RowType.ENTRY) {
						final DashboardContributor.Entry entry = view.getRowData();
						result.add(entry);
					}
					// Runs for every row type, not only for entries. The first non-null row with a
					// non-empty subcategory switches grouping to the "subcategory" property,
					// unless getSubcategories already supplied categories.
					final T entry = view.getRowData();
					if (!categories.isPresent() && entry!=null && EndeavourStrings.isNotEmpty(entry.getSubcategory())) {
						categories = Optional.of(Arrays.asList("subcategory"));
					}
				}
				// orElseGet falls back to an empty category list, and an empty set is passed as
				// the third argument.
				final BeanListDataModel<Object> model = new BeanListDataModel<>(result, categories.orElseGet(NullUtil::emptyList), Collections.emptySet());
				
				// Without a search, collapse all categories
				if (EndeavourStrings.isEmpty(query)) {
					// After each collapse the index is reset so that rows are rescanned once the
					// model has changed. The loop ends when it reaches the row count without
					// collapsing anything.
					for (int i=0; i<model.getRowCount(); ++i) {
						model.setRowIndex(i);
						if (model.getRowType()==AbstractTabularData.RowType.CATEGORY && !model.isRowCollapsed()) {
							model.collapseRow(model.getRowPosition());
							i = 0;
						}
					}
				}
				
				return model;
			});
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public int getSortOrder() {
		return getConfiguration().getSortOrder();
	}
	
	@Override
	public int getWarningThreshold() {
		return getConfiguration().getWarningThreshold();
	}
	
	@Override
	public int getDangerThreshold() {
		return getConfiguration().getDangerThreshold();
	}
	
	@Override
	public boolean isImportant() {
		return getConfiguration().isImportant();
	}
	
	@Override
	public DbKey getDbKey() {
		return this.dbKey;
	}
	
	public void setCategoryNullable(boolean categoryNullable) {
		this.categoryNullable = categoryNullable;
	}
	
	/**
	 * Reusing a category name replaces its earlier value, because filters is a map.
	 */
	protected void addFilter(final String categoryName, final String categoryValue) {
		this.filters.put(categoryName, categoryValue);
	}
	
	@Override
	public void setSimpleSearch(final String query) {
		this.query = query;
	}

	@Override
	public synchronized BaseView<T> getView() {
		return this.getView(false);
	}
	
	/**
	 * With ignoreSearch true, the query is left out of both the key and the view, so every search
	 * shares one cached view for counting. A view built with no search starts collapsed.
	 */
	public BaseView<T> getView(final boolean ignoreSearch) {
		final String category = getCategory();
		final String key = this.getClass().getName()+category+this.categoryNullable+this.clazz+this.customFilter+this.dbKey+this.filters+this.viewName+this.ftSearch+(ignoreSearch ? "" : this.query)+ "-view";
		final String search = ignoreSearch ? null : this.query;
		final String userName = NullUtil.toString(UserInfo.getUserInfo().getFullName());
		
		try {
			return UserDatabaseCache.get().getData(this.getDbKey().getKey(), userName, key, () -> {
				// Always built with the role-view flag false; only AbstractDashboardActions can
				// ask for the role-based list.
				final GenericDashboardView<T> view = new GenericDashboardView(this.dbKey,this.viewName,category,this.clazz,false);
				view.setAllowCategories(true);
				
				for (final Map.Entry<String,String> filter : this.filters.entrySet()) {
					view.addFilter(NullUtil.toString(filter.getKey()), filter.getValue());
				}
				
				if (this.customFilter!=null) {
					view.setCustomFilter(this.customFilter);
				}
				view.setCategoryNullable(this.categoryNullable);
				view.setSimpleSearch(search, NullUtil.emptyList());
				// ftSearch is applied whatever ignoreSearch says, so the count still follows the
				// full-text query.
				view.setQuery(this.ftSearch);
				if (EndeavourStrings.isEmpty(search)) {
					view.setCollapseByDefault(true);
				}
				return view;
			});
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public ProjectAnalysisContributor.Type getType() {
		return ProjectAnalysisContributor.Type.COUNTER;
	}
	
	@Override
	public int getColumnCount() {
		return 3;
	}
	
	/**
	 * Category used to filter the view; defaults to the current project number.
	 *  
	 * @return the view category
	 */
	protected String getCategory() {
		return UserInfo.getUserInfo().getProjectNo();
	}
}
