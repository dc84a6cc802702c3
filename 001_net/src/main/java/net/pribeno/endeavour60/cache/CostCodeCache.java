package net.pribeno.endeavour60.cache;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Named;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lotus.domino.NotesException;
import lotus.domino.View;
import lotus.domino.ViewColumn;
import lotus.domino.ViewEntry;
import lotus.domino.ViewNavigator;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.annotations.ReferenceDatabases;
import net.pribeno.endeavour60.annotations.ReferenceKeys;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.references.EmpExpKeys;
import net.pribeno.endeavour60.references.RefKeys;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;
import org.garvovo.domino.Session;
import org.garvovo.domino.utils.Factory;

/**
 * Cache for cost code list. Can be used to get cost codes for any combination of form, phase and/or type
 */
@ReferenceKeys("CostCodeListCacheSpec")
@ReferenceDatabases(DbKey.CONTRACT)
@ApplicationScoped
@Named(CostCodeCache.BEAN_NAME)
public class CostCodeCache implements Serializable, DataCache {
	/**
	 * Caches are built from a spec string, e.g. "maximumSize=500,expireAfterWrite=1h" keeps up to
	 * 500 keys for an hour after each load.
	 */
	private static final long serialVersionUID = 1L;

	/** Name of this cache as a bean. */
	public static final String BEAN_NAME = "costCodeCache";

	private final @NonNull String contractDbPath;

	private final Map<CostCodeKey, List<CostCode>> costCodeList;

	/**
	 * Create the cost code cache.
	 */
	public CostCodeCache() {
		this.contractDbPath = DbKey.CONTRACT.getDatabasePath();

		// This default applies only when no reference value for the spec is set.
		String costCodeListCacheSpec = RefKeys.CostCodeListCacheSpec.text().orElse("maximumSize=500,expireAfterWrite=1h");
		// Entries are loaded lazily by loadCostCodes the first time a key is requested.
		this.costCodeList = Caches.createCache(costCodeListCacheSpec, this::loadCostCodes);
	}

	/**
	 * Get the cost code cache bean.
	 * 
	 * @return a {@code CostCodeCache} bean instance
	 */
	public static CostCodeCache getCostCodeCache() {
		// Outside a CDI context a fresh instance is made, and it does not share cached lists with
		// the bean.
		return EndeavourUtil.resolveBean(CostCodeCache.class).orElseGet(CostCodeCache::new);
	}

	/**
	 * Load the cost codes for a key from the database.
	 * 
	 * @param key
	 */
	@SuppressWarnings("null")
	private @NonNull List<CostCode> loadCostCodes(CostCodeKey key) {
		List<CostCode> result = new ArrayList<>();

		// Views are read as the signer, so the list does not depend on the current user's access.
		Session session = EndeavourUtil.getSessionAsSigner();

		try {
			View view;
			ViewNavigator viewNav;

			switch (key.getType()) {
			case PROJECT_NO:
				Database db = EndeavourUtil.getDatabaseNonnull(session, this.contractDbPath);
				view = (View) Factory.getWrapperFactory().toLotus(EndeavourUtil.getView(db, "(CostCodesByProject)"));
				// Project and contract keys read only the category that matches the key value.
				viewNav = view.createViewNavFromCategory(key.getKey());
				break;
			case CONTRACT_DOCID:
				db = EndeavourUtil.getDatabaseNonnull(session, this.contractDbPath);
				view = (View) Factory.getWrapperFactory().toLotus(EndeavourUtil.getView(db, "(VendorItemsForVendorParentDocId)"));
				viewNav = view.createViewNavFromCategory(key.getKey());
				break;
			// Every other key type reads the whole master list, and the key value is ignored.
			default:
				db = DbKey.REF.getDatabase();
				view = (View) Factory.getWrapperFactory().toLotus(EndeavourUtil.getView(db, "(MasterCostList)"));
				viewNav = view.createViewNav();
			}

			// Reading entries in batches of 400 reduces round trips while navigating.
			viewNav.setCacheGuidance(400);

			// First build a column map for lotus view columns so we don't need expensive queries later
			@SuppressWarnings("unchecked")
			List<ViewColumn> columns = view.getColumns();
			Map<String, Integer> columnMap = new HashMap<>();
			for (ViewColumn column : columns) {
				// Column positions are 1 based but getColumnValues is 0 based, hence the minus
				// one.
				columnMap.put(column.getItemName(), column.getPosition() - 1);

				// Each column is recycled after its name and position are taken, to free the
				// backend handle.
				column.recycle();
			}

			// Loop through the view to build the cost code list
			ViewEntry tempEntry;
			ViewEntry viewEntry = viewNav.getFirstDocument();
			while (viewEntry != null) {
				// Category rows are skipped; only document rows become cost codes.
				if (viewEntry.isDocument()) {
					CostCode costCode = CostCode.fromLotusViewEntry(viewEntry, columnMap);

					// Duplicates by combined code are dropped and the first one wins. contains is
					// linear, so large views load in quadratic time.
					if (!result.contains(costCode)) {
						result.add(costCode);
					}
				}

				// The next entry has to be fetched before the current one is recycled, because the
				// navigator needs the current entry to move on.
				tempEntry = viewNav.getNextDocument();
				viewEntry.recycle();
				viewEntry = tempEntry;
			}

		} catch (NotesException ne) {
			throw new RuntimeException(ne);
		}

		return result;
	}

	/**
	 * Get a cost code select list for the given key.
	 * 
	 * @param key
	 * @return List(SelectOption)
	 */
	public List<SelectOption> getCostCodeSelectList(CostCodeKey key) {
		return getCostCodeSelectList(key, null);
	}

	/**
	 * Get a cost code select list for the given key.
	 * 
	 * @param key
	 * @param filter
	 * @return List(SelectOption)
	 */
	public List<SelectOption> getCostCodeSelectList(CostCodeKey key, CostCodeFilter filter) {
		List<CostCode> costCodeList = getCostCodeList(key, filter);

		List<SelectOption> selectList = new ArrayList<>();
		for (CostCode costCode : costCodeList) {
			selectList.add(costCode.getSelectOption());
		}

		return selectList;
	}

	/**
	 * Get a select list including other text for the given key.
	 * 
	 * @param key
	 * @param filter
	 * @return List(SelectOption)
	 */
	public List<SelectOption> getCostCodeSelectListFullText(CostCodeKey key, CostCodeFilter filter) {
		List<CostCode> costCodeList = getCostCodeList(key, filter);

		List<SelectOption> selectList = new ArrayList<>();
		for (CostCode costCode : costCodeList) {
			selectList.add(costCode.getSelectOptionFullText());
		}

		return selectList;
	}

	/**
	 * Get the Cost Code List for a particular Project.
	 * 
	 * @param key
	 * @return List(CostCode)
	 */
	public List<CostCode> getCostCodeList(CostCodeKey key) {
		return getCostCodeList(key, null);
	}

	/**
	 * Get the Cost Code List for a particular Project.
	 * 
	 * @param key
	 * @param filter
	 * @return List(CostCode)
	 */
	public List<CostCode> getCostCodeList(CostCodeKey key, CostCodeFilter filter) {
		if (key == null) {
			return null;
		}

		// The cached list itself is returned, so callers must not modify it.
		List<CostCode> costCodeListFull = this.costCodeList.get(key);
		if (costCodeListFull == null || costCodeListFull.isEmpty()) {
			return new ArrayList<>();
		}

		if (filter == null) {
			return costCodeListFull;
		}

		// Apply the filter to the list

		return costCodeListFull.stream().filter((costCode) -> filter.matches(costCode)).collect(Collectors.toList());
	}

	/**
	 * Clear ths bean cache.
	 */
	@Override
	public void clearCache() {
		// Emptying the map makes every key reload on its next request.
		this.costCodeList.clear();
	}

	/**
	 * Get a select list with full description text for cost codes for a particular project.
	 * 
	 * @param projectNo
	 * @return List(SelectOption)
	 */
	public List<SelectOption> getCostCodeSelectForProjectFullText(String projectNo) {
		return getCostCodeSelectForProjectFullText(projectNo, null);
	}

	/**
	 * Get a select list with full description text for cost codes for a particular project.
	 * 
	 * @param projectNo
	 * @param filter
	 * @return List(SelectOption)
	 */
	public List<SelectOption> getCostCodeSelectForProjectFullText(String projectNo, CostCodeFilter filter) {
		if (EndeavourStrings.isEmpty(projectNo)) {
			return new ArrayList<>();
		}

		CostCodeKey key = new CostCodeKey(CostCodeKeyType.PROJECT_NO, projectNo);
		return getCostCodeSelectListFullText(key, filter);
	}

	/**
	 * Get the cost code list for a particular project number.
	 * 
	 * @param projectNo
	 * @return cost code list
	 */
	public List<SelectOption> getCostCodeSelectForProject(String projectNo) {
		return getCostCodeSelectForProject(projectNo, null);
	}

	/**
	 * Get the cost code list for a particular project number.
	 * 
	 * @param projectNo
	 * @param filter
	 * @return List(SelectOption)
	 */
	public List<SelectOption> getCostCodeSelectForProject(String projectNo, CostCodeFilter filter) {
		if (EndeavourStrings.isEmpty(projectNo)) {
			return new ArrayList<>();
		}

		CostCodeKey key = new CostCodeKey(CostCodeKeyType.PROJECT_NO, projectNo);
		return getCostCodeSelectList(key, filter);
	}

	/**
	 * Get the master list of cost codes.
	 * 
	 * @return master cost code list
	 */
	public List<SelectOption> getMasterRecordCostCodes() {
		// The key value is empty because master loads ignore it.
		CostCodeKey key = new CostCodeKey(CostCodeKeyType.MASTER_RECORDS, "");
		return getCostCodeSelectList(key, null);
	}

	/**
	 * Get the filter for a particular form name.
	 * 
	 * @param formName form name, e.g. CreditCardItem
	 * @return the filter, or null if no filter required
	 */
	public static CostCodeFilter getFilterForForm(String formName) {
		if ("CreditCardItem".equalsIgnoreCase(formName)) {
			@SuppressWarnings("null")
			List<String> filterList = EmpExpKeys.CreditCardItem_CostCodes.list().orElse(null);
			if (filterList == null) {
				return null;
			}

			CostCodeFilter filter = new CostCodeFilter();
			filter.addList(filterList);
			return filter;
		}

		return null;
	}

	@Override
	public String getBeanName() {
		return CostCodeCache.BEAN_NAME;
	}

}
