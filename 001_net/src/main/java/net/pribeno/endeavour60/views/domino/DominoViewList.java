package net.pribeno.endeavour60.views.domino;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.views.DataViewEntry;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewColumn;
import org.garvovo.domino.ViewEntry;

/**
 * The entries of every view a {@link BaseDominoView} names, read in order (database by database,
 * view by view) into its entry beans. A full-text query narrows each view to its hits; otherwise
 * the view's category is read (with its subcategory entries), and with no category the whole view
 * is read when the category may be empty, else nothing. Which entries become beans is decided by
 * {@link BaseDominoView#readEntry}; the view's own filters and paging work on this list.
 */
public class DominoViewList<T extends DataViewEntry> extends ArrayList<T> {
	private static final long serialVersionUID = 1L;

	/** Columns whose values index is this or more have no place in the column values. */
	private static final int NO_VALUES_INDEX = 65535;

	public DominoViewList(final @NonNull BaseDominoView<T> source) {
		final String query = source.getQuery();
		final String category = source.getCategory();
		// This counter runs across all databases and starts at 1. For example, with two views in
		// the first database, the first view of the second database is 3.
		int viewIndex = 0;
		for (Map.Entry<DbKey, List<String>> dbViews : source.getViewList().entrySet()) {
			final DbKey dbKey = dbViews.getKey();
			final String dbPath = dbKey.getDatabasePath();
			for (String viewName : dbViews.getValue()) {
				viewIndex++;
				final View view = dbKey.getView(viewName);
				// Only columns whose values index is below 65535 are kept, in view order.
				// readEntry receives this list, so names and column values line up one to one.
				final List<String> columnNames = view.getColumns().stream()
						.filter(col -> col.getColumnValuesIndex() < NO_VALUES_INDEX)
						.map(ViewColumn::getItemName)
						.collect(Collectors.toList());
				final List<Iterable<? extends ViewEntry>> sources = new ArrayList<>();
				// A query takes precedence over the category. With both set, the view's search
				// hits are read and the category is ignored.
				if (EndeavourStrings.isNotEmpty(query)) {
					view.FTSearch(query);
					sources.add(view.getAllEntries());
				} else if (EndeavourStrings.isNotEmpty(category)) {
					// One navigator is made per category and read in this order. An entry under
					// several categories is added once for each.
					for (String cat : getCategories(dbKey, category)) {
						sources.add(view.createViewNavFromCategory(cat));
					}
				} else if (source.isCategoryNullable()) {
					sources.add(view.createViewNav());
				}
				for (Iterable<? extends ViewEntry> entries : sources) {
					for (ViewEntry viewEntry : entries) {
						final T entry = source.readEntry(viewEntry, dbKey, dbPath, viewIndex, columnNames);
						// A null from readEntry means the entry is skipped.
						if (entry != null) {
							add(entry);
						}
					}
				}
				if (EndeavourStrings.isNotEmpty(query)) {
					// the view object is shared within the request: drop the search again
					view.clear();
				}
			}
		}
	}

	/**
	 * The categories read from a view of the database when the view has a category: just that one.
	 */
	protected Collection<String> getCategories(final @NonNull DbKey dbKey, final @NonNull String category) {
		return Collections.singletonList(category);
	}
}
