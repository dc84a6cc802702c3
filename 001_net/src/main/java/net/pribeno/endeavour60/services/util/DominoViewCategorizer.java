/*
 * Inserts category rows into a flat list of view entries, one level per categorized column of the
 * view. When an entry's keys differ from the previous entry's, a category row is added for the
 * first differing level and each deeper level. The entry then follows with a dotted row position.
 * Only neighbouring entries are compared, so a group that is not adjacent gets its category rows
 * again.
 */
package net.pribeno.endeavour60.services.util;

import java.util.ArrayList;
import java.util.List;

import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.views.BaseView;
import net.pribeno.endeavour60.views.DataViewEntry;

import org.eclipse.jdt.annotation.NonNull;

public class DominoViewCategorizer<T extends DataViewEntry> {

	public <V extends BaseView<T>> List<T> getCategorizedList(@NonNull
	BaseView<T> view, @NonNull
	List<T> dataList, @NonNull
	Class<T> type) {
		List<T> result = new ArrayList<T>();
		int differIndex = 0;
		List<String> catnames = view.getCategorizedColumnNames();
		int[] currentRowPosition = new int[catnames.size()];
		int rowsuffix = 0;
		List<String> catkeys = new ArrayList<String>();
		List<String> entrykeys = new ArrayList<String>();
		boolean keysdiffer = true;
		for (T dataEntry : dataList) {

			entrykeys = toKeys(dataEntry, catnames);
			// With no category columns both lists stay empty, so no category rows are made and
			// data rows get positions such as ".1".
			keysdiffer = !entrykeys.equals(catkeys);
			if (keysdiffer) {
				for (int i = 0, l = entrykeys.size(); i < l; i++) {
					if (i < catkeys.size() && catkeys.get(i).equals(entrykeys.get(i))) {
						continue;
					} else {
						differIndex = i;
					}

					for (int j = differIndex, k = entrykeys.size(); j < k; j++) {
						String catkey = entrykeys.get(j);
						if (j < catkeys.size()) {
							catkeys.set(j, catkey);
						} else {
							catkeys.add(catkey);
						}
						// Deeper counters are not reset when a higher level changes: keys [A,X]
						// then [B,Y] give counters [1,1] and then [2,2].
						currentRowPosition[j] = currentRowPosition[j] + 1;
						try {
							// Needs an accessible no-argument constructor; if that fails, the
							// stack trace is printed and this category row is omitted.
							T entry = type.newInstance();
							entry.setCategory(true);
							entry.setColumnValue(catnames.get(j), catkeys.get(j));
							String pos = EndeavourStrings.joinSubset(currentRowPosition, ".", 0, l);
							entry.setRowPosition(pos);
							result.add(entry);

						} catch (IllegalAccessException | InstantiationException e) {
							e.printStackTrace();
						}
					}
					break;
				}
				keysdiffer = false;
				rowsuffix = 0;

			}
			// Numbers the data rows within the current group, starting again at 1 after each
			// change, e.g. 1.1.1 and then 1.1.2.
			rowsuffix = rowsuffix + 1;

			dataEntry.setRowPosition(String.join(".", EndeavourStrings.toStrings(currentRowPosition)) + "." + rowsuffix);

			result.add(dataEntry);

		}
		return result;

	}

	/**
	 * Returns the category keys for the given entry: the values of its category
	 * columns, each joined with "~".
	 */
	private List<String> toKeys(T dataEntry, List<String> catnames) {
		List<String> keys = new ArrayList<String>();
		for (String catname : catnames) {
			keys.add(String.join("~", EndeavourStrings.toStrings(dataEntry.getValue(catname))));
		}
		return keys;
	}

}
