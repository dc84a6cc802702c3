/*
 * Collects the rows of the "(Web-AwaitingApproval)" view that fall under one user's category and
 * groups them into one AAViewList per project. Each addDatabase call appends to the same items
 * list. Rows from several databases that share a project name therefore end up in the same group.
 * Column titles are mapped to item names first, so that AAViewItem can read each value by its
 * title.
 */
package net.pribeno.endeavour60.services.resources.awaitingaction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.util.NullUtil;

import org.garvovo.domino.View;
import org.garvovo.domino.ViewColumn;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

public class AAViewContainer implements Serializable {
	private static final long serialVersionUID = 1L;
	private final List<AAViewList> items = new ArrayList<>();
	
	
	public AAViewContainer() {
	}

	public void addDatabase(DbKey dbKey, final String userName) {
		String dbKeyText = dbKey.getKey();
		View view = dbKey.getView("(Web-AwaitingApproval)");
		ViewNavigator viewNav = view.createViewNavFromCategory(userName);
		// Sets cache guidance on the navigator before it is iterated.
		viewNav.setCacheGuidance(400);
		
		Map<String, String> columnMap = getColumnMap(view);
		
		// Group the entries into one list per project
		for(final ViewEntry viewEntry : viewNav) {
			AAViewItem item = AAViewItem.fromViewEntry(viewEntry, dbKeyText, columnMap);
			String project = item.getProject();
			// getProject returns -1 when no group has this project name yet, and a new group is
			// then started. Groups keep the order in which each project first appears.
			int listIndex = AAViewList.getProject(items, project);
			if(listIndex >= 0) {
				AAViewList list = items.get(listIndex);
				list.add(item);
				items.set(listIndex, list);
			} else {
				AAViewList list = new AAViewList(project);
				list.add(item);
				items.add(list);
			}
		}
		
	}
	
	// Maps trimmed column titles to their item names
	private Map<String, String> getColumnMap(View view) {
		Map<String, String> columnMap = new HashMap<>();
		// If two columns share a trimmed title, the later column's item name replaces the earlier
		// one in the map.
		for(final ViewColumn column : view.getColumns()) {
			// Trimming lets a title with surrounding spaces still match lookup keys such as
			// "DocID" or "Amount".
			String title = NullUtil.toString(column.getTitle()).trim();
			String field = column.getItemName();
			columnMap.put(title, field);
		}
		return columnMap;
	}
}
