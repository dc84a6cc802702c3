package net.pribeno.endeavour60.views;

import jakarta.ws.rs.core.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.MathContext;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.AccessController;
import java.security.PrivilegedExceptionAction;
import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.diag.ViewQueryBean;
import net.pribeno.endeavour60.model.AbstractTabularData;
import net.pribeno.endeavour60.services.util.DataViewEntryComparator;
import net.pribeno.endeavour60.services.util.DominoViewCategorizer;
import net.pribeno.endeavour60.services.util.FileUtils;
import net.pribeno.endeavour60.services.util.RequestRange;
import net.pribeno.endeavour60.services.util.ServiceCategorizedColNames;
import net.pribeno.endeavour60.services.util.ServiceRequestInfo;
import net.pribeno.endeavour60.services.util.UserDatabaseCache;
import net.pribeno.endeavour60.util.BeanUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.views.io.ExcelViewOutputGenerator;
import net.pribeno.endeavour60.views.io.ViewOutputGenerator;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;

/**
 * Wrapper for a data view from Domino or the DB.
 *
 * @param <T> the entry type
 */
public abstract class BaseView<T extends DataViewEntry> extends AbstractTabularData implements Serializable, DataView<T>, BaseViewProvider<T>, Iterable<T> {
	
	private String category;
	private boolean categoryNullable;
	private boolean allowCategories;
	private boolean summaries;
	private String query;
	
	protected List<T> originalDataList;
	List<T> dataList;

	/**
	 * Custom filtering. The string key is the property name, the value is the
	 * filter value.
	 */
	protected Map<String, String> filterList;

	/**
	 * Defines the class that constitutes the data type. The DataType class has
	 * information on the fields, including how are they formatted.
	 */
	private DataType<T> dataType;

	/**
	 * Class for custom filtering. Normally it's a custom subclass which
	 * overrides the {@link BaseViewCustomFilter#isFiltered(T)} method.
	 */
	protected BaseViewCustomFilter customFilter;

	/**
	 * Comparator for custom sorting.
	 */
	private Comparator<T> customSort;

	/**
	 * Marks whether a reload is needed.
	 */
	private boolean needsReload;

	/**
	 * Simple search. Filters out entries not matching the search string.
	 */
	protected String simpleSearch;

	/**
	 * The fields where simple search will test the values.
	 */
	protected List<String> simpleSearchFields;

	/**
	 * Flag whether only certain fields are exposed.
	 */
	private boolean exposeOnlyCertainFields;

	/**
	 * Delimiter between the filters of a filter parameter string.
	 */
	public static final String FILTER_DELIMITER = "~";

	/**
	 * Separator between the field name and the value of a filter.
	 */
	public static final String FILTER_EQUALS = ":=";

	/**
	 * Used to indicate that the ~ character is literally wanted as part of the
	 * description of a filtered column and not used as a filter delimiter.
	 */
	public static final String FILTER_DELIMITER_ENC = "\u00b6";

	/**
	 * Converts a filter parameter string into a map of field names and filter
	 * values. Occurrences of {@link #FILTER_DELIMITER_ENC} in the values are
	 * replaced with {@link #FILTER_DELIMITER}.
	 *
	 * @param filters filters string.
	 * @return map of field names to filter values.
	 */
	public static @NonNull Map<String,String> paramFiltersToMap(@Nullable String filters) {
		// The same parsing as parseParamFilters, but the result is returned instead of being
		// applied. Keys keep their case, and for a duplicate key the last value wins. Pieces
		// without ":=" are skipped. For example, "a:=x~b:=y¶z" gives {a=x, b=y~z}.
		if (filters != null && !filters.isEmpty()) {
			Map<String,String> result = new LinkedHashMap<>();
			String[] keyValuePairs = filters.split(FILTER_DELIMITER);
			for (String keyValue : keyValuePairs) {
				// Splits only at the first ":=", so a value may itself contain ":=".
				String[] keyValueList = keyValue.split(FILTER_EQUALS, 2);
				if (keyValueList.length == 2) {
					String key = keyValueList[0];
					String value = NullUtil.toString(keyValueList[1])
							.replace(FILTER_DELIMITER_ENC, FILTER_DELIMITER);
					if (key != null) {
						result.put(key, value);
					}
				}
			}
			return result;
		} else {
			return NullUtil.emptyMap();
		}
	}

	/**
	 * Entry identifications to expand/collapse. The identification is the
	 * {@linkplain DataViewEntry#getRowPosition() row position}, such as 1.2.3
	 *
	 * If the {@linkplain #collapseByDefault} is <code>true</code>, this
	 * contains the entries that are expanded. Otherwise it contains the entries
	 * that are collapsed.
	 */
	private final Set<String> toggledRows = new HashSet<>();

	/**
	 * If <code>true</code>, categories are collapsed by default and the user
	 * can expand them
	 */
	private boolean collapseByDefault = false;

	/**
	 * Defines the names of the categorized columns. Initialized from the
	 * {@link ServiceCategorizedColNames} annotation if present.
	 */
	private List<String> categorizedColumnNames = new ArrayList<>();

	public List<String> getCategorizedColumnNames() {
		return categorizedColumnNames;
	}

	public void setCategorizedColumnNames(String[] categorizedColumnNames) {
		List<String> result = new ArrayList<>();
		for (String categorizedColumnName : categorizedColumnNames) {
			result.add(categorizedColumnName);
		}
		this.categorizedColumnNames = result;
	}

	/*
	 * Variables used to determine sort order for interface methods.
	 */
	private String sortColumn;
	private SortOrder sortOrder;

	/**
	 * Constructor.
	 */
	public BaseView(String category) {
		this.category = category;
		this.categoryNullable = false;

		ServiceCategorizedColNames ccn = getClass().getAnnotation(ServiceCategorizedColNames.class);
		if (null != ccn) {
			setCategorizedColumnNames(ccn.value());
		}

		customFilter = null;
		filterList = new HashMap<>();
		setDataType(getDataEntryClass());
	}

	/**
	 * Constructor.
	 *
	 * @param category view category
	 * @param type entry class
	 */
	public BaseView(String category, Class<T> type) {
		this.category = category;
		this.categoryNullable = false;

		ServiceCategorizedColNames ccn = getClass().getAnnotation(ServiceCategorizedColNames.class);
		if (null != ccn) {
			setCategorizedColumnNames(ccn.value());
		}

		customFilter = null;
		filterList = new HashMap<>();

		setDataType(type);
	}

	// Getters/setters

	public void setCategory(String category) {
		this.category = category;
	}

	public boolean isCategoryNullable() {
		return categoryNullable;
	}

	public void setCategoryNullable(boolean categoryNullable) {
		this.categoryNullable = categoryNullable;
	}

	public boolean isAllowCategories() {
		return allowCategories;
	}

	/**
	 * Allow synthetic category entries to be present.
	 */
	public void setAllowCategories(boolean allowCategories) {
		this.allowCategories = allowCategories;
	}

	/**
	 * Getter for data type.
	 *
	 * @return data type.
	 */
	public DataType<T> getDataType() {
		return dataType;
	}

	/**
	 * Setter for data type.
	 *
	 * @param type data type.
	 */
	public void setDataType(Class<T> type) {
		dataType = DataType.fromClass(type);
	}

	/**
	 * Computes the number of entries in this view that are not categories.
	 *
	 * @return document count.
	 */
	public long getDocumentCount() {
		return getData()
				.stream()
				.parallel()
				.filter(e -> !e.isCategory())
				.count();
	}

	/**
	 * Returns the custom sorting of the view.
	 *
	 * @return custom sort.
	 */
	public Comparator<T> getCustomSort() {
		return customSort;
	}

	/**
	 * Sets custom sorting of the view.
	 *
	 * @param customSort custom sort for the view list.
	 */
	public void setCustomSort(Comparator<T> customSort) {
		// Setting a comparator resorts the current list right away; clearing it restores the
		// original order and marks a reload so filters are applied again.
		this.customSort = customSort;
		sortColumn = null;
		sortOrder = null;
		if (this.customSort != null) {
			if (dataList != null) {
				Collections.sort(dataList, this.customSort);
			}
		} else if (originalDataList != null) {
			dataList = new ArrayList<>(originalDataList);
			needsReload = true;
		}
	}

	/**
	 * Returns the custom filter instance being used.
	 *
	 * @return custom filter.
	 */
	public BaseViewCustomFilter getCustomFilter() {
		return customFilter;
	}

	/**
	 * Sets the custom filter.
	 *
	 * @param customFilter custom filter.
	 */
	public void setCustomFilter(BaseViewCustomFilter customFilter) {
		// Compared by reference, so passing the same instance again does not mark a reload.
		if (this.customFilter != customFilter) {
			needsReload = true;
		}
		this.customFilter = customFilter;
	}

	public boolean isExposeOnlyCertainFields() {
		return exposeOnlyCertainFields;
	}

	public void setExposeOnlyCertainFields(boolean exposeOnlyCertainFields) {
		this.exposeOnlyCertainFields = exposeOnlyCertainFields;
	}

	/**
	 * Sets filters from a parameter string.
	 *
	 * Filters must be separated by ~ and of the format
	 * COLUMNNAME:=VALUE, such as a:=test~b:=1234
	 *
	 * @param filters filters string.
	 */
	public void parseParamFilters(String filters) {
		if (EndeavourStrings.isEmpty(filters)) {
			return;
		}
		String[] keyValuePairs = filters.split(FILTER_DELIMITER);
		for (String keyValue : keyValuePairs) {
			String[] keyValueList = keyValue.split(FILTER_EQUALS, 2);
			if (keyValueList.length == 2) {
				String key = keyValueList[0];
				String value = NullUtil.toString(keyValueList[1])
						.replace(FILTER_DELIMITER_ENC, FILTER_DELIMITER);
				if (key != null) {
					addFilter(key, value);
				}
			}
		}
	}

	/**
	 * Method to add a new filter to the view.
	 *
	 * @param fieldName field to use for filtering.
	 * @param value filter value.
	 */
	public void addFilter(@NonNull String fieldName, @Nullable String value) {
		filterList.put(fieldName.toLowerCase(), value);
		needsReload = true;
	}

	/**
	 * Returns the Domino view category used to retrieve the data.
	 *
	 * @return view category.
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * Returns the full text query used to generate this view.
	 *
	 * @return query.
	 */
	public String getQuery() {
		return query;
	}

	/**
	 * Sets the full text query used to generate the view.
	 *
	 * @param query query string.
	 */
	public void setQuery(String query) {
		this.query = query;
	}

	/**
	 * Setter for simple search that filters entries that don't have the search
	 * string contained anywhere in them.
	 *
	 * @param simpleSearch search string.
	 * @param fields field names.
	 */
	public void setSimpleSearch(String simpleSearch, @NonNull List<String> fields) {
		this.simpleSearch = simpleSearch;
		this.simpleSearchFields = fields;
		needsReload = true;
	}

	/**
	 * Returns the instant that indicates the last modified date of the view
	 * or underlying data.
	 *
	 * @return the last modified date.
	 */
	public abstract @NonNull Instant getLastModified();

	@Override
	public BaseView<T> getView() {
		return this;
	}

	@Override
	public boolean isColumnSortable(String columnName) {
		return getResortType(columnName) != ResortType.NONE;
	}

	@Override
	public ResortType getResortType(String columnName) {
		return ResortType.BOTH;
	}

	@Override
	public T getRowData() {
		return getData().get(getRowIndex());
	}

	@Override
	public String getResortColumn() {
		return sortColumn;
	}

	@Override
	public void setResortOrder(String sortColumn, SortOrder sortOrder) {
		// TOGGLE cycles through ascending, descending, and unsorted for the same column; a
		// different column always starts ascending.
		if (sortOrder == SortOrder.TOGGLE) {
			if (!EndeavourStrings.equals(sortColumn, this.sortColumn)) {
				this.sortOrder = SortOrder.ASCENDING;
				customSort = DataViewEntryComparator.fromClassKey(getDataType().getType(), sortColumn, false);
			} else if (this.sortOrder == SortOrder.ASCENDING) {
				this.sortOrder = SortOrder.DESCENDING;
				customSort = DataViewEntryComparator.fromClassKey(getDataType().getType(), sortColumn, true);
			} else {
				this.sortOrder = null;
				customSort = null;
			}
		} else if (sortOrder != null) {
			customSort = DataViewEntryComparator.fromClassKey(getDataType().getType(), sortColumn, sortOrder == SortOrder.DESCENDING);
			this.sortOrder = sortOrder;
		} else {
			this.sortOrder = null;
			customSort = null;
		}
		// The column is kept even when the sort is cleared, so the next TOGGLE on it starts again
		// from ascending.
		this.sortColumn = sortColumn;
		needsReload = true;
	}

	@Override
	public ResortType getResortState(String columnName) {
		// Any set sort order other than ascending is reported as descending.
		if (sortOrder != null && EndeavourStrings.equalsIgnoreCase(columnName, sortColumn)) {
			if (sortOrder == SortOrder.ASCENDING)
			 {
				return ResortType.ASCENDING;
			} else {
				return ResortType.DESCENDING;
			}
		} else {
			return ResortType.NONE;
		}
	}

	@Override
	public RowType getRowType() {
		T entry = getRowData();
		if (entry != null && entry.isCategory()) {
			return RowType.CATEGORY;
		}
		return RowType.ENTRY;
	}

	@Override
	public int getRowCount() {
		return getDataSize();
	}

	@Override
	public String getRowPosition() {
		T row = getRowData();
		if (row == null) {
			return "";
		}
		return row.getRowPosition();
	}

	@Override
	public void collapseRow(String position) {
		// toggledRows holds the exceptions to the default state: expanded rows when
		// collapseByDefault is true, collapsed rows otherwise.
		if (collapseByDefault) {
			toggledRows.remove(position);
		} else {
			toggledRows.add(position);
		}
	}

	@Override
	public void expandRow(String position) {
		if (collapseByDefault) {
			toggledRows.add(position);
		} else {
			toggledRows.remove(position);
		}
	}

	@Override
	public boolean isRowCollapsed()
	{
		if (collapseByDefault) {
			return !toggledRows.contains(getRowPosition());
		}
		return toggledRows.contains(getRowPosition());
	}

	/**
	 * Returns the data entries, reloading them when needed, categorized and
	 * with collapsed rows applied.
	 *
	 * To force a reload of the view, call {@link #getData(boolean)}.
	 *
	 * @return collection entries.
	 */
	@Override
	public List<T> getData() {
		return getData(false, true);
	}

	/**
	 * Returns the data entries. The data is reloaded if forceReload is
	 * <code>true</code>, if a reload is needed or if no data is loaded yet.
	 * Otherwise the current dataList is used as is.
	 *
	 * @param forceReload Reloads from the database/domino regardless of other settings.
	 * @return data entries.
	 */
	public List<T> getData(boolean forceReload) {
		// The reload flag is cleared only after reloadData returns normally; if it throws, the
		// next call tries again.
		if (forceReload || needsReload || (dataList == null)) {
			dataList = reloadData();
			needsReload = false;
		}
		return this.dataList;
	}

	/**
	 * Same as {@link #getData(boolean)}, except that if applyCollapsedRows is
	 * <code>true</code>, the data is also categorized and collapsed rows are
	 * left out. Call this method with the second parameter set to
	 * <code>false</code> to get all rows.
	 * 
	 * @param forceReload Reloads from the database/domino regardless of other settings.
	 * @param applyCollapsedRows whether to categorize and leave out collapsed rows
	 * @return data entries.
	 */
	public List<T> getData(boolean forceReload, boolean applyCollapsedRows) {
		// Reloading rebuilds dataList from the cached original data, which drops any
		// categorization done by an earlier call.
		if (forceReload || needsReload || dataList == null) {
			dataList = reloadData();
			needsReload = false;
		}
		if (applyCollapsedRows) {
			// If categorized results then categorize after fetching view or db data
			if (getCategorizedColumnNames().size() > 0) {
				DominoViewCategorizer<T> categorizer = new DominoViewCategorizer<>();
				dataList = categorizer.getCategorizedList(this, EndeavourUtil.assertNotEmpty(dataList, getClass(), "dataList"), EndeavourUtil.assertNotEmpty(getDataType().getType(), getClass(), "type"));
			}

			return applyCollapsedRows(dataList);
		}
		return dataList;
	}
		
	private List<T> applyCollapsedRows(List<T> data) {
		// With nothing collapsed the same list instance is returned, not a copy.
		if (!collapseByDefault && toggledRows.isEmpty()) {
			return data;
		}

		String skippingCollapsed = null;
		List<T> result = new ArrayList<>();
		for (T node : data) {
			String position = node.getRowPosition();
			if (skippingCollapsed != null) {
				if (!position.startsWith(skippingCollapsed + ".")) {
					// no longer skipping collapsed
					result.add(node);
					skippingCollapsed = null;
				}
			} else {
				result.add(node);
			}

			// Checked again after the branch above so a row that just ended a skip can itself
			// start a new one.
			if (skippingCollapsed == null) {
				boolean isCollapsed = false;
				if (collapseByDefault && !toggledRows.contains(position)) {
					isCollapsed = true;
				} else if (!collapseByDefault && toggledRows.contains(position)) {
					isCollapsed = true;
				}

				if (isCollapsed) {
					skippingCollapsed = position;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Returns the number of entries in the view data.
	 *
	 * @return size of dataList list.
	 */
	public int getDataSize() {
		return getData().size();
	}
			
	/**
	 * Method to reload data. This is used if the entry list needs to be
	 * refreshed in the visual components it is used on.
	 */
	protected List<T> reloadData() {
		try {
			// Build key to the DB location
			String keys = getDbKey().stream()
					.map(DbKey::getKey)
					.collect(Collectors.joining(";"));

			// Data is cached per joined DB keys and cache identifier; the supplier runs only when
			// the cache has no entry. Checked exceptions from the fetch are wrapped so they can
			// leave the lambda.
			originalDataList = UserDatabaseCache.get().getData(keys, getCacheIdentifier(), () -> {
				try {
					return fetchDataFromSource();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
		} catch (Exception e) {
			// RuntimeExceptions pass through unchanged; any other exception is wrapped.
			throw e instanceof RuntimeException
					? (RuntimeException) e
					: new RuntimeException(e);
		}
		List<T> result;
		// The filtered result is a new list, so originalDataList, which is shared with the cache,
		// stays unchanged.
		if (isUseFilters()) {
			EndeavourUtil.resolveBean(ViewQueryBean.class)
					.ifPresent(b -> b.track(this, filterList));
			// Rows where isFiltered returns true are excluded.
			result = originalDataList.stream()
					.filter(e -> !isFiltered(e))
					.collect(Collectors.toList());
		} else {
			result = new ArrayList<>(originalDataList);
		}
		if (customSort != null) {
			// Categories are dropped before custom sorting, because their position in the list is
			// what ties them to their entries and sorting would break that.
			Iterator<T> iterator = result.iterator();
			while (iterator.hasNext()) {
				T next = iterator.next();
				if (next.isCategory()) {
					iterator.remove();
				}
			}
			Collections.sort(result, customSort);
		} else {
			if (!summaries) {
				// Remove category entries with no entries below them
				for (int i = result.size() - 1; i >= 0; i--) {
					T element = result.get(i);
					if (element.isCategory()) {
						// A category in last position has no rows after it, so it cannot have
						// entries below it.
						if (i == result.size() - 1) {
							result.remove(i);
						} else {
							String rowPosition = element.getRowPosition();
							String nextPosition = result.get(i + 1).getRowPosition();
							if (!nextPosition.startsWith(rowPosition + ".")) {
								result.remove(i);
							}
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Fetches the entries from the underlying data source.
	 *
	 * @return data.
	 * @throws Exception if fetching the data fails
	 */
	protected abstract List<T> fetchDataFromSource() throws Exception;

	/**
	 * Helper method to determine if filters should be applied.
	 *
	 * @return <code>true</code> if column filters, a simple search or a custom filter are set.
	 */
	protected boolean isUseFilters() {
		if (filterList != null && !filterList.isEmpty()) {
			return true;
		}

		String simpleSearch = this.simpleSearch;
		BaseViewCustomFilter customFilter = this.customFilter;
		if (EndeavourStrings.isNotEmpty(simpleSearch)
				|| customFilter != null) {
			return true;
		}
		return false;
	}

	/**
	 * Method to filter the view entry according to the filters defined in the
	 * filterList map, the simple search and the custom filter.
	 *
	 * @param element the entry.
	 * @return <tt>true</tt> if the entry needs to be filtered.
	 */
	public boolean isFiltered(T element) {
		// Returns true to exclude the entry. A null entry is always excluded and a category entry
		// never is; column filters are checked first, then the simple search, then the custom
		// filter.
		if (element == null) {
			return true;
		}

		if (element.isCategory()) {
			return false;
		}

		// Apply column filters
		Map<String, String> filterList = this.filterList;
		if (filterList != null && !filterList.isEmpty()) {
			// A filter on "unid" is matched against the entry's UNID even when "unid" is not one
			// of its property names.
			if (isFiltered("unid", element.getUnid())) {
				return true;
			}

			// iterate through all properties looking for fields with names equal
			// to the entry's property name
			for (String property : element.getPropertyNames()) {
				Object value = element.getValue(property);
				if (isFiltered(property, value)) {
					return true;
				}
			}
		}

		BaseViewCustomFilter customFilter = this.customFilter;

		if (!matchesSimpleSearch(element)) {
			return true;
		}

		if (customFilter != null) {
			if (customFilter.isFiltered(element)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Method to filter by a particular view column.
	 *
	 * @param fieldName The field name to check for filtering.
	 * @param value The value to check for filtering.
	 * @return <tt>true</tt> if the entry needs to be filtered.
	 */
	protected boolean isFiltered(String fieldName, Object value) {
		// Returns true when the value fails the filter for this field. A field with no or empty
		// filter always passes, and a null value under a non-empty filter always fails.
		try {
			if (filterList.isEmpty()) {
				return false;
			}

			Map<String, String> filterList = this.filterList;
			// Filter keys are stored lowercased by addFilter, so field names match
			// case-insensitively.
			String lcFieldName = fieldName.toLowerCase();
			String filter = filterList.get(lcFieldName);
			if (EndeavourStrings.isEmpty(filter)) {
				return false;
			}
			if (value == null) {
				return true;
			}
			Object v = value;
			// Dates are compared as LocalDate in NullUtil.DEFAULT_ZONEID, so the time of day is
			// ignored.
			if (v instanceof Date) {
				v = LocalDate.from(((Date) v).toInstant().atZone(NullUtil.DEFAULT_ZONEID));
			}
			if (v instanceof LocalDate) {
				ColumnDataFilter compare = ColumnDataFilter.fromText(filter);
				List<LocalDate> filterDate = ColumnDataFilter.getDateFromText(filter);
				LocalDate valueDate = (LocalDate) v;
				LocalDate startDate = Objects.requireNonNull(filterDate.get(0), "filterDate[0] must not be null");
				// With a single filter date, finishDate equals startDate, so RANGE matches only
				// that day.
				LocalDate finishDate = (filterDate.size() > 1) ? filterDate.get(1) : startDate;
				Objects.requireNonNull(finishDate, "finishDate must not be null");

				switch (compare) {
					case EQ:
						return !valueDate.equals(startDate);
					case GT:
						return valueDate.equals(startDate) || valueDate.isBefore(startDate);
					case GTE:
						return valueDate.isBefore(startDate);
					case LT:
						return valueDate.equals(startDate) || valueDate.isAfter(startDate);
					case LTE:
						return valueDate.isAfter(startDate);
					case NE:
						return valueDate.equals(startDate);
					case RANGE:
						// Need finishDate AFTER startDate - reversing will exclude everything
						return valueDate.isBefore(startDate) || valueDate.isAfter(finishDate);
					case NOTIN:
						// NOTIN excludes only dates strictly between the two bounds; dates equal
						// to either bound pass.
						return valueDate.isBefore(finishDate) && valueDate.isAfter(startDate);
					case STRING:
						String dateText = DateTimeFormatter.ISO_DATE.format(valueDate);
						return EndeavourStrings.indexOfIgnoreCase(dateText, ColumnDataFilter.getValue(filter)) < 0;
					default:
						return false;
				}
			} else if (v instanceof Number) {
				ColumnDataFilter compare = ColumnDataFilter.fromText(filter);
				List<BigDecimal> filterAmt = ColumnDataFilter.getAmountFromText(filter);
				// The value goes through double first, so long values with more than 53 bits of
				// precision may be rounded before they are compared.
				BigDecimal valueAmt = ColumnDataFilter.getAmount(((Number) v).doubleValue());
				BigDecimal startAmt = filterAmt.get(0);
				// A missing bound counts as zero.
				if (startAmt == null) {
					startAmt = BigDecimal.ZERO;
				}
				BigDecimal finishAmt = (filterAmt.size() > 1) ? filterAmt.get(1) : startAmt;
				if (finishAmt == null) {
					finishAmt = BigDecimal.ZERO;
				}

				int n;
				switch (compare) {
					case EQ:
						// EQ and NE use BigDecimal.equals, which is scale-sensitive: 1.0 and 1.00
						// are not equal, while compareTo would treat them as equal.
						return !valueAmt.equals(startAmt);
					case GT:
						return valueAmt.compareTo(startAmt) <= 0;
					case GTE:
						return valueAmt.compareTo(startAmt) < 0;
					case LT:
						return valueAmt.compareTo(startAmt) >= 0;
					case LTE:
						return valueAmt.compareTo(startAmt) > 0;
					case NE:
						return valueAmt.equals(startAmt);
					case RANGE:
						// Need finishAmt AFTER startAmt - reversing will exclude everything
						n = valueAmt.compareTo(startAmt);
						if (n < 0) {
							return true;
						}
						n = valueAmt.compareTo(finishAmt);
						return n > 0;
					// NOTIN excludes only values strictly between the bounds. With 10 and 20, 10
					// and 20 pass and 15 is excluded.
					case NOTIN:
						n = valueAmt.compareTo(startAmt);
						if (n <= 0) {
							return false;
						}
						n = valueAmt.compareTo(finishAmt);
						return n < 0;
					case STRING:
						String amtText = valueAmt.toPlainString();
						return EndeavourStrings.indexOfIgnoreCase(amtText, ColumnDataFilter.getValue(filter)) < 0;
					default:
						return false;
				}
			} else if (v instanceof List) {
				ColumnDataFilter compare = ColumnDataFilter.fromText(filter);
				@SuppressWarnings("unchecked")
				List<String> valueList = (List<String>) v;
				String filterValue = ColumnDataFilter.getValue(filter);
				if (filterValue == null) {
					filterValue = "";
				}
				switch (compare) {
					case EQ:
						List<String> filterValueList = Arrays.asList(filterValue.split(","));
						return !valueList.equals(filterValueList);
					case NOTIN:
						// NOTIN on a list excludes only an exact element match, while on plain
						// values NOTIN excludes any case-insensitive substring match.
						return valueList.contains(filterValue);
					case STRING:
						String valueString = String.join(",", valueList);
						return !EndeavourStrings.containsIgnoreCase(valueString, filterValue);
					case STARTSWITH:
						String searchStarsWith = filterValue.toLowerCase();
						return !valueList.stream().anyMatch(filterItem -> filterItem.toLowerCase().startsWith(searchStarsWith));
					case ENDSWITH:
						String searchEndsWith = filterValue.toLowerCase();
						return !valueList.stream().anyMatch(filterItem -> filterItem.toLowerCase().endsWith(searchEndsWith));
					default:
						return !valueList.contains(filterValue);
				}
			} else {
				ColumnDataFilter compare = ColumnDataFilter.fromText(filter);
				String valueString = v.toString();
				String filterValue = ColumnDataFilter.getValue(filter);
				if (filterValue == null) {
					filterValue = "";
				}
				switch (compare) {
					case EQ:
						return !valueString.equalsIgnoreCase(filterValue);
					case NE:
						return valueString.equalsIgnoreCase(filterValue);
					case NOTIN:
						return EndeavourStrings.indexOfIgnoreCase(valueString, filterValue) >= 0;
					case STARTSWITH:
						return !valueString.toLowerCase().startsWith(filterValue.toLowerCase());
					case ENDSWITH:
						return !valueString.toLowerCase().endsWith(filterValue.toLowerCase());
					default:
						return EndeavourStrings.indexOfIgnoreCase(valueString, filterValue) < 0;
				}
			}
		} catch (NumberFormatException | DateTimeParseException e) {
			return true;
		} catch (Exception e) {
			throw e;
		}
	}

	protected boolean matchesSimpleSearch(T element) {
		if (EndeavourStrings.isEmpty(simpleSearch)) {
			return true;
		}

		// When no search fields are given, all fields of the data type are searched, and that list
		// is kept for later calls.
		if (simpleSearchFields == null || simpleSearchFields.isEmpty()) {
			simpleSearchFields = new ArrayList<>();
			List<DataTypeField> dataFieldList = dataType.getFieldList();
			for (DataTypeField field : dataFieldList) {
				String fieldName = field.getFieldName();
				simpleSearchFields.add(fieldName);
			}
		}
		for (String fieldName : simpleSearchFields) {
			if (EndeavourStrings.isNotEmpty(fieldName)) {
				String val = NullUtil.toString(BeanUtil.getProperty(element, fieldName));
				// Case-insensitive substring match; a single matching field is enough.
				if (EndeavourStrings.indexOfIgnoreCase(val, simpleSearch) > -1) {
					return true;
				}
			}
		}
		return false;
	}

	public Set<String> getToggledRows() {
		return Collections.unmodifiableSet(toggledRows);
	}

	public boolean isCollapseByDefault() {
		return collapseByDefault;
	}

	public void setCollapseByDefault(boolean collapseByDefault) {
		this.collapseByDefault = collapseByDefault;
	}

	public void resetToggledRows() {
		toggledRows.clear();
	}

	/**
	 * Retrieves the total for a column over all entries.
	 * 
	 * @param columnName The column name to get the total value for.
	 * @return the total.
	 */
	@SuppressWarnings("unchecked")
	public <R> R getTotal(String columnName) {
		return (R) totalEntries(columnName, getData(false, false));
	}

	/**
	 * Retrieves the total for a particular category, identified by its row
	 * position.
	 * 
	 * @param columnName The column name to get the total value for.
	 * @param position The row position
	 * @return the total, or <code>null</code> if the category has no entries below it.
	 */
	@SuppressWarnings({ "unchecked", "null" })
	public <R> R getTotal(String columnName, String position) {
		// Totals use all rows, without collapsing or categorization, so hidden rows still count.
		List<T> data = getData(false, false);
		int start = 0;
		while (start < data.size()
				&& !EndeavourStrings.equals(position, data.get(start).getRowPosition())) {
			start++;
		}

		// The position must exist in the data; an unknown position throws.
		if (start == data.size()) {
			throw new IllegalArgumentException("Unable to locate entry at position " + position);
		}

		// The last row cannot have rows below it, so it has no total.
		if (start == data.size() - 1) {
			return null;
		}

		return (R) getTotal(columnName, data, start);
	}

	@SuppressWarnings("unchecked")
	private <R> R getTotal(String columnName, List<T> data, int start) {
		T entry = data.get(start);
		String position = entry.getRowPosition();
		int end = start;
		while (end < data.size() - 1
				&& data.get(end +  1).getRowPosition().startsWith(position + ".")) {
			end++;
		}

		if (end == start) {
			return null;
		}

		return (R) totalEntries(columnName, data.subList(start, end + 1));
	}

	private enum TotalMode {
		TOTAL,
		AVERAGE
	}

	@SuppressWarnings("unchecked")
	private <R> R totalEntries(String columnName, List<T> entries) {
		// "col:average" selects the average mode and "col" alone gives the total. An unknown mode
		// name makes valueOf throw IllegalArgumentException.
		int colonIndex = columnName.indexOf(':');
		String colName;
		TotalMode mode;
		if (colonIndex > -1) {
			colName = columnName.substring(0, colonIndex);
			String modeString = columnName.substring(colonIndex + 1);
			mode = TotalMode.valueOf(modeString.toUpperCase());
		} else {
			colName = columnName;
			mode = TotalMode.TOTAL;
		}

		Class<?> columnClass = getDataEntryPropertyClass(colName);
		if (columnClass == null) {
			throw new IllegalArgumentException("Unknown column " + colName);
		}

		if (BeanUtil.isNumeric(columnClass)) {
			BigDecimal result = BigDecimal.ZERO;
			int count = 0;
			for (T entry : entries) {
				if (!entry.isCategory()) {
					// Entries with no value in the column are skipped.
					Number val = (Number) entry.getValue(colName);
					if (val != null) {
						result = result.add(BigDecimal.valueOf(val.doubleValue()));
						count++;
					}
				}
			}

			switch (mode) {
				case AVERAGE:
					// If there are no non-category rows, count is 0 and the division throws
					// ArithmeticException.
					BigDecimal avg = result.divide(BigDecimal.valueOf(count), MathContext.DECIMAL64);
					return (R) Double.valueOf(avg.doubleValue());
				case TOTAL:
				default:
					return (R) Double.valueOf(result.doubleValue());
			}
		}
		throw new IllegalArgumentException("Cannot generate a total for the column "
				+ colName
				+ ", type "
				+ columnClass.getName());
	}

	@Override
	public String toJson() {
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			OutputType.JSON.createGenerator().out(baos, this, RequestRange.ALL_ITEMS, null);
		} catch (IOException ioe) {
			throw new RuntimeException(ioe);
		}
		return baos.toString();
	}

	@Override
	public Path toExcel() {
		String fileExt = ExcelViewOutputGenerator.getExcelFileExt(this);
		try {
			Path tempFile = FileUtils.createTempFile("ExcelExport", fileExt);
			ViewOutputGenerator generator = OutputType.EXCEL.createGenerator();
			try (OutputStream os = Files.newOutputStream(tempFile)) {
				generator.out(os, this, RequestRange.ALL_ITEMS, null);
			}
			return(tempFile);
		} catch (Exception ioe) {
			EndeavourUtil.logException(ioe);
			return null;
		}
	}

	@Override
	public Response toBrowser(String outputType) {
		return toBrowser(outputType, RequestRange.ALL_ITEMS, Collections.EMPTY_LIST, null);
	}

	public Response toBrowser(String outputType, RequestRange requestRange, Collection<String> totalFields, Collection<String> collapsedRows) {
		OutputType otype = OutputType.fromString(outputType);
		return toBrowser(otype, requestRange, totalFields, collapsedRows);
	}

	public Response toBrowser(ServiceRequestInfo<T> requestInfo) {
		return toBrowser(requestInfo.getOutputType(),
				requestInfo.getRequestRange(),
				requestInfo.getTotalFields(),
				requestInfo.getToggledRows());
	}

	public Response toBrowser(OutputType outputType, RequestRange requestRange, @Nullable Collection<String> totalFields, @Nullable Collection<String> toggledRows) {
		if (getCategorizedColumnNames().size() > 0) {
		}
		// Passing toggledRows replaces the whole current set; null leaves it unchanged.
		if (toggledRows != null) {
			this.toggledRows.clear();
			this.toggledRows.addAll(toggledRows);
			needsReload = true;
        }

		ViewOutputGenerator generator = outputType.createGenerator();
		Response resp = generator.generateResponse(this, requestRange, totalFields);

		if (getCategorizedColumnNames().size() > 0) {
		}
		return resp;
	}

	/**
	 * Built from the class name, the comma-joined DB keys, and either the category or a hash of
	 * the query plus category. Views of different classes over the same data therefore get
	 * separate cache entries.
	 */
	protected @NonNull String getCacheIdentifier() {
		StringBuilder cacheKey = NullUtil.stringBuilder(this.getClass().getName());
		String keys = getDbKey().stream()
				.map(DbKey::getKey)
				.collect(Collectors.joining(","));
		cacheKey.append(keys);
		if (EndeavourStrings.isNotEmpty(query)) {
			StringBuilder cacheHashKey = new StringBuilder();
			cacheHashKey.append(query);
			if (EndeavourStrings.isNotEmpty(category)) {
				cacheHashKey.append(category);
			}
			String cacheHash = EndeavourUtil.createLogicalUnid(cacheHashKey.toString());
			cacheKey.append("FTQuery").append(cacheHash);
		} else {
			cacheKey.append(category);
		}
		return NullUtil.toString(cacheKey);
	}

	@SuppressWarnings("unchecked")
	private Class<T> getDataEntryClass() {
		return (Class<T>) EndeavourUtil.assertNotEmpty(EndeavourUtil.getParameterizedClass(getClass()), this, "view entry class");
	}

	private @Nullable Class<?> getDataEntryPropertyClass(String propertyName) {
		try {
			return AccessController.doPrivileged((PrivilegedExceptionAction<Class<?>>) () -> {
				Class<T> clazz = getDataEntryClass();
				BeanUtil.PropDescriptor desc = BeanUtil.getPropertyDescriptor(clazz, propertyName);
				if (desc != null) {
					// The column's type is the return type of the property's read method.
					return desc.getReadMethod().type().returnType();
				} else {
					return null;
				}
			});
		} catch (Exception e) {
			throw e instanceof RuntimeException
					? (RuntimeException) e
					: new RuntimeException(e);
		}
	}

	@Override
	public Iterator<T> iterator() {
		return getData().iterator();
	}

	public boolean isSummaries() {
		return summaries;
	}

	public void setSummaries(boolean summaries) {
		this.summaries = summaries;
	}
}
