package net.pribeno.endeavour60.diag;

import jakarta.annotation.PostConstruct;
import jakarta.enterprise.context.ApplicationScoped;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.annotations.FieldDataSource;
import net.pribeno.endeavour60.util.BeanUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.views.BaseView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewColumn;

/**
 * Bean for tracking view usage.
 *
 */
@ApplicationScoped
public class ViewQueryBean {
	/**
	 * A formula made only of letters and underscores counts as simple; anything else marks the
	 * column as complex.
	 */
	private static final Pattern SIMPLE_MATCHER = Pattern.compile("^[a-zA-Z_]+$"); //$NON-NLS-1$

	/**
	 * List of computed columns in views. Map key is database, map value is map of
	 * view Name -> a collection of "complex" column names.
	 */
	private Map<DbKey, Map<String,Collection<String>>> complexColumns;
	/**
	 * Count for uses of columns. The map keys are java class names of view classes, values are
	 * a database-to-view-to-column-to-count map.
	 */
	private Map<String, Map<DbKey, Map<String, Map<String, AtomicLong>>>> counts;
	
	@PostConstruct
	public void init() {
		complexColumns = new ConcurrentHashMap<>();
		counts = new ConcurrentHashMap<>();
	}
	
	/**
	 * Counts filter use only for Domino views and only for filter keys naming a field of the data
	 * type; empty filters return immediately.
	 */
	public void track( BaseView<?> view, Map<String,String> filters ) {
		if( filters.isEmpty() ) { return; }
		if( view instanceof BaseDominoView ) {
			Class<?> dataType = view.getDataType().getType();
			Map<String, BeanUtil.FieldInfo> fields = BeanUtil.getFields(dataType);
			List<String> filteredColumns = filters.keySet()
				.stream()
				.filter( fields::containsKey )
				.map( prop -> {
					BeanUtil.FieldInfo info = fields.get(prop);
					FieldDataSource dataSource = info.getAnnotation(FieldDataSource.class);
					String columnName;
					if( dataSource != null && EndeavourStrings.isNotEmpty(dataSource.columnName()) ) {
						columnName = dataSource.columnName();
					} else {
						// Without an explicit column name, the column is "$" plus the capitalised
						// property, e.g. "status" becomes "$Status".
						columnName = "$" + Character.toUpperCase( prop.charAt(0) ) + prop.substring(1);
					}
					return columnName;
				})
				.collect( Collectors.toList() );
			
			// Now we loop through each database/view for this view ID
			BaseDominoView<?> v = (BaseDominoView<?>)view;
			v.getViewList().forEach( (dbKey,views) ->
				views.forEach( viewName -> {
					// We only care about the columns that are in the filter list and are non-simple in the view
					Collection<String> complex = getComplexColumns( dbKey, viewName );
					for( String col : filteredColumns ) {
						// The lookup ignores case because complex column sets use a
						// case-insensitive TreeSet.
						if( complex.contains(col) ) {
							trackFilter( view.getClass(), dbKey, viewName, col );
						}
					}
				}) 
			);
		}
	}
	
	/**
	 * Only the top level is read-only; inner maps and counters stay live and keep changing.
	 */
	public Map<String, Map<DbKey, Map<String, Map<String, AtomicLong>>>> getCounts() {
		return Collections.unmodifiableMap(counts);
	}

	/**
	 * Computed once per database and view, then cached for the bean's lifetime, so later column
	 * changes in the view are not seen.
	 */
	private @NonNull Collection<String> getComplexColumns(final DbKey dbKey, final String viewName) {
		Map<String, Collection<String>> viewInfo = complexColumns.computeIfAbsent(dbKey, k -> new ConcurrentHashMap<>());
		return Objects.requireNonNull(viewInfo.computeIfAbsent(viewName, v -> {
			View view = dbKey.getView(v);
			return view.getColumns()
				.stream()
				.filter( col -> {
					String formula = col.getFormula();
					if( EndeavourStrings.isNotEmpty(formula) ) {
						return !SIMPLE_MATCHER.matcher(formula).matches();
					} else {
						// Columns without a formula are not counted as complex
						return false;
					}
				})
				.map( ViewColumn::getItemName )
				.collect(Collectors.toCollection( () -> new TreeSet<>(String.CASE_INSENSITIVE_ORDER) ))
				;
		}));
	}
	
	private void trackFilter(Class<?> viewClass, DbKey dbKey, String viewName, String columnName) {
		// Each level is created on demand through computeIfAbsent, so concurrent callers share one
		// counter per column.
		Map<DbKey, Map<String, Map<String,AtomicLong>>> keyToViews = counts.computeIfAbsent(viewClass.getName(), key -> new ConcurrentHashMap<>());
		Map<String, Map<String,AtomicLong>> viewToCols = keyToViews.computeIfAbsent(dbKey, key -> new ConcurrentHashMap<>());
		Map<String,AtomicLong> colCounts = viewToCols.computeIfAbsent(viewName, key -> new ConcurrentHashMap<>());
		AtomicLong count = colCounts.computeIfAbsent(columnName, key -> new AtomicLong());
		count.incrementAndGet();
	}
}
