/*
 * Holds the state of an organization picker: the active filter, the search text, whether one or
 * many entries may be picked, and the picked entries themselves. The filter value decides which
 * database, view, category key and full-text query the getView* methods report, and getList reads
 * the matching view category into OrgEntry items. getContacts does the same for active contacts
 * under one organization document id. startup resets selection and search before each picker
 * session, and addEntry/removeEntry then maintain the picked list that callers read back through
 * getPicked, getFirstEntry or getFirstUnid.
 */
package net.pribeno.endeavour60.pickers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Localization;
import net.pribeno.endeavour60.MenuAccess;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Session;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

public class Organization implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Picked entries in the order they were added; addEntry and removeEntry find existing entries
	 * through OrgEntry equality.
	 */
	private final List<OrgEntry> picked = new ArrayList<OrgEntry>();

	/**
	 * Filter codes 0 to 2 match the values after the "|" in filterList; FILTER_ORG_CONTACT (101)
	 * has no combo box entry and is set only in code.
	 */
	public static final int FILTER_ALL = 0;
	public static final int FILTER_PROJECT = 1;
	public static final int FILTER_CONTRACT = 2;
	public static final int FILTER_ORG_CONTACT = 101;

	/**
	 * Each entry is "label|value", and the value part is what setFilterComboBoxValue later parses
	 * back into filter.
	 */
	private final String[] filterList = new String[3];

	private int filter;
	private String filterComboBoxValue;
	private String searchString;
	private boolean single;
	private boolean onlyDefaultFilter;
	private boolean createNew;
	private final boolean newButtonShown;
	/**
	 * Serves as the category key and as the query restriction when filter is FILTER_ORG_CONTACT.
	 */
	private String orgDocId;	// for contacts view
	
	private int rowsPerPage;

	/**
	 * Labels come from Localization, and the picker starts on the project filter with 100 rows per
	 * page.
	 */
	public Organization() {
		try {
			final Localization locale = new Localization();
			filterList[0] = locale.getProperty("orgFilterAll") + "|0";
			filterList[1] = locale.getProperty("orgFilterProject") + "|1";
			filterList[2] = locale.getProperty("orgFilterContract") + "|2";
		}
		catch (final Exception e) {
			filterList[0] = "All Organizations|0";
			filterList[1] = "Project Directory|1";
			filterList[2] = "Contract List|2";			
		}
		
		filter = FILTER_PROJECT;
		rowsPerPage = 100;
		onlyDefaultFilter = false;
		
		MenuAccess menuAccess = MenuAccess.getMenuAccess();
		// Read once at construction, so this instance keeps the permission it had when it was
		// built.
		newButtonShown = menuAccess.getValue(MenuAccessKey.Organizations_Create);
	}
	
	/**
	 * Builds a client-side call that refreshes one component; for clientId "view:list" it returns
	 * XSP.partialRefreshGet("view:list", {}); and inserts clientId without any escaping.
	 */
	public static String partialRefreshCode(final String clientId) {
		final StringBuilder codeBlock = new StringBuilder();
		codeBlock.append("XSP.partialRefreshGet(\"");
		codeBlock.append(clientId);
		codeBlock.append("\", {});");
		
		return codeBlock.toString();
	}

	/**
	 * Uses the current user's project number as the view category.
	 */
	public List<OrgEntry> getList() {
		final UserInfo userInfo = UserInfo.getUserInfo();
		String projectNo = userInfo.getProjectNo();
		
		return getList(projectNo);	
	}
	
	/**
	 * Only FILTER_CONTRACT reads from the contract database; every other filter value, including
	 * unknown ones, uses the organization database.
	 */
	public String getViewDatabase() {
		DbKey dbKey;
		
		switch (filter) {
		case FILTER_CONTRACT:
			dbKey = DbKey.CONTRACT;
			break;
		default:
			dbKey = DbKey.ORG;
		}
		
		final String dbPath = dbKey.getDatabasePath();
		
		return dbPath;
	}

	/**
	 * FILTER_PROJECT and any value without its own case fall through to the by-project view.
	 */
	public String getViewName() {		
		String viewName;
		
		switch (filter) {
		case FILTER_ALL:
			viewName = "(Web-Organizations)";
			break;
		case FILTER_CONTRACT:
			viewName = "(VendorContractsByProjectNo)";
			break;			
		case FILTER_ORG_CONTACT:
			viewName = "(ContactsByOrgDocID-Active)";
			break;				
		default:
			viewName = "(Web-OrganizationsByProjectNo)";
		}
		
		return viewName;
	}

	/**
	 * FILTER_ALL uses the literal "All" category; FILTER_ORG_CONTACT returns orgDocId, which is
	 * null until setOrgDocId is called.
	 */
	public String getViewCategory() {
		final UserInfo userInfo = UserInfo.getUserInfo();
		final String projectNo = userInfo.getProjectNo();
		String key = null;
		
		try {
			switch (filter) {
			case FILTER_ALL:
				key = "All";
				break;
			case FILTER_PROJECT:
			case FILTER_CONTRACT:
				key = projectNo;
				break;
			case FILTER_ORG_CONTACT:
				key = orgDocId;
				break;				
			default:
				key = projectNo;
			}
		}
		catch (final Exception e) {
			EndeavourUtil.logException(e);
		}
		
		return key;
	}

	/**
	 * Returns null when there is no search text; otherwise, with filter FILTER_PROJECT, projectNo
	 * P1 and search acme, it builds [Projects] = "#P1" AND "acme", while FILTER_ALL yields only
	 * "acme".
	 */
	public String getViewSearch() {
		if (searchString == null || searchString.isEmpty()) return null;
		final UserInfo userInfo = UserInfo.getUserInfo();
		final String projectNo = userInfo.getProjectNo();
		final StringBuilder search = new StringBuilder();
		
		switch (filter) {
		case FILTER_ALL:
			break;
		case FILTER_CONTRACT: 
			search.append("[ProjectNo] = \"");
			search.append(stripQueryQuotes(projectNo));
			search.append("\" AND ");
			break;
		case FILTER_ORG_CONTACT:
			search.append("[OrgDocID] = \"");
			search.append(stripQueryQuotes(orgDocId));
			search.append("\" AND ");
			break;			
			
		default: 
			search.append("[Projects] = \"#");
			search.append(stripQueryQuotes(projectNo));
			search.append("\" AND ");
		}
		
		// The search text is always wrapped in double quotes as one literal, after its own quotes
		// are removed.
		search.append("\"");
		search.append(stripQueryQuotes(searchString));
		search.append("\"");
		
		return search.toString();		
	}
	
	/**
	 * Removes every backslash and double quote so a value cannot close the quoted literal, e.g.
	 * a"b\c becomes abc; null becomes an empty string.
	 */
	private static String stripQueryQuotes(final String value) {
		if (value == null) return "";
		return value.replace("\\", "").replace("\"", "");
	}
	
	
	/**
	 * general purpose getList for organization lists
	 */
	public List<OrgEntry> getList(final String projectNo) {
		// Any filter value other than project or contract reads the "All" category of the general
		// organization view.
		List<OrgEntry> list = new ArrayList<OrgEntry>();
		final Session session = EndeavourUtil.getSession();
		ViewNavigator nav;
		int type;
		
		try {
			///==== supply viewNavigator and type ====
			
			switch (filter) {
			case FILTER_PROJECT:
				final View orgView2 = DbKey.ORG.getView(session, "(Web-OrganizationsByProjectNo)");
				nav = orgView2.createViewNavFromCategory(projectNo);
				type = OrgEntry.TYPE_ORGANIZATION;
				break;
				
			case FILTER_CONTRACT:
				final View contractView = DbKey.CONTRACT.getView(session, "(VendorContractsByProjectNo)");
				nav = contractView.createViewNavFromCategory(projectNo);
				type = OrgEntry.TYPE_CONTRACT;				
				break;
				
			default:
				final View orgView1 = DbKey.ORG.getView(session, "(Web-Organizations)");
				nav = orgView1.createViewNavFromCategory("All");
				type = OrgEntry.TYPE_ORGANIZATION;
			}
			
			///==== build list ====
			
			final String searchFor = (searchString == null || searchString.isEmpty()) ? null : searchString.toLowerCase(); 
			// The search is lowercased once and matched as a substring of each entry's lowercased
			// toString(), so "Acme" keeps an entry whose text is "ACME Corp".
			for (final ViewEntry viewEntry : nav) {
				final OrgEntry entry = OrgEntry.newOrgEntry(viewEntry, filter);
				entry.setType(type);
				
				if (searchFor != null) {
					final String compareTo = entry.toString().toLowerCase();
					
					if (compareTo.contains(searchFor)) {
						list.add(entry);
					}								
				}
				else {
					list.add(entry);
				}
			}	
		}
		catch (final Exception e) {
			// Any failure, including one partway through the loop, discards entries already
			// collected and returns an empty list.
			list = new ArrayList<OrgEntry>();
		}
		
		return list;
	}		

	
	/**
	 * Always reads the active contacts view for orgDocID whatever the filter is, though filter is
	 * still passed to newOrgEntry and every entry is typed as a contact.
	 */
	public List<OrgEntry> getContacts(String orgDocID) {
		List<OrgEntry> list = new ArrayList<OrgEntry>();
		final Session session = EndeavourUtil.getSession();
		
		try {			
			final View contactView = DbKey.ORG.getView(session, "(ContactsByOrgDocID-Active)");
			final ViewNavigator nav = contactView.createViewNavFromCategory(orgDocID);
			nav.setCacheGuidance(400);
			
			///==== build list ====
			
			final String searchFor = (searchString == null || "".equals(searchString)) ? null : searchString.toLowerCase(); 
			for (final ViewEntry viewEntry : nav) {
				final OrgEntry entry = OrgEntry.newOrgEntry(viewEntry, filter);
				entry.setType(OrgEntry.TYPE_CONTACT);
				
				if (searchFor != null) {
					final String compareTo = entry.toString().toLowerCase();
					
					if (compareTo.contains(searchFor)) {
						list.add(entry);
					}								
				}
				else {
					list.add(entry);
				}
			}
		}
		catch (final Exception e) {
			// Any failure returns an empty list rather than a partial one.
			list = new ArrayList<OrgEntry>();
		}
		
		return list;
	}

	public void addEntryFromUnid(final String unid) {
		final OrgEntry entry = OrgEntry.newOrgEntry(unid);
		addEntry(entry);
	}
	
	/**
	 * In single mode the new entry replaces the whole selection; otherwise an entry already
	 * contained (by equals) is not added a second time.
	 */
	public void addEntry(final OrgEntry entry) {
		if (single) {
			picked.clear();
			picked.add(entry);
		}
		else {
			if (!picked.contains(entry)) {
				picked.add(entry);
			}
		}
	}
	
	/**
	 * Removal uses a probe entry carrying only the unid, so it matches only if OrgEntry equality
	 * depends on the unid.
	 */
	public void removeEntry(final String unid) {
		final OrgEntry entry = OrgEntry.newOrgEntry();
		entry.setUnid(unid);
		picked.remove(entry);
	}
	
	public void removeAll() {
		picked.clear();
	}
	
	/**
	 * Clears picks, the create-new flag, the search text and the default-filter restriction, then
	 * sets mode and filter; setFilter also updates the combo box value.
	 */
	public void startup(final boolean single, final int defaultFilter) {
		picked.clear();						
		createNew = false;
		searchString = null;
		onlyDefaultFilter = false;
		setSingle(single);
		setFilter(defaultFilter);
	}
	
	/**
	 * Returns null when nothing has been picked.
	 */
	public OrgEntry getFirstEntry() {
		if (picked.isEmpty()) return null;
		return picked.get(0);
	}
	
	public String getFirstUnid() {
		if (picked.isEmpty()) return null;
		return picked.get(0).getUnid();
	}

	public int getFilter() {
		return filter;
	}

	/**
	 * Keeps filterComboBoxValue in step so the combo box shows the filter set in code.
	 */
	public void setFilter(int filter) {
		this.filter = filter;
		filterComboBoxValue = String.valueOf(filter);
	}

	public String getSearchString() {
		return searchString;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}

	public List<OrgEntry> getPicked() {
		return picked;
	}

	public String[] getFilterList() {
		return filterList;
	}

	public boolean isSingle() {
		return single;
	}

	public void setSingle(boolean single) {
		this.single = single;
	}

	public String getFilterComboBoxValue() {
		return filterComboBoxValue;
	}

	/**
	 * Parses as decimal; a non-numeric value throws NumberFormatException before either field
	 * changes.
	 */
	public void setFilterComboBoxValue(@NonNull String filterComboBoxValue) {
		this.filter = Integer.parseInt(filterComboBoxValue, 10);
		this.filterComboBoxValue = filterComboBoxValue;
	}

	public int getRowsPerPage() {
		return rowsPerPage;
	}

	public void setRowsPerPage(int itemsPerPage) {
		this.rowsPerPage = itemsPerPage;
	}

	public boolean isOnlyDefaultFilter() {
		return onlyDefaultFilter;
	}

	public void setOnlyDefaultFilter(boolean onlyDefaultFilter) {
		this.onlyDefaultFilter = onlyDefaultFilter;
	}

	public boolean isCreateNew() {
		return createNew;
	}

	public void setCreateNew(boolean createNew) {
		this.createNew = createNew;
	}

	public String getOrgDocId() {
		return orgDocId;
	}

	public void setOrgDocId(String orgDocId) {
		this.orgDocId = orgDocId;
	}

	/**
	 * The new button is hidden whenever the picker is restricted to its default filter, even if
	 * menu access allows creation.
	 */
	public boolean isNewButtonShown() {
		return newButtonShown && !onlyDefaultFilter;
	}
	
	
}
