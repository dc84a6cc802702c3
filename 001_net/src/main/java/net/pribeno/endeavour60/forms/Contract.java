/*
 * Read-only form type for the contract database that loads no fields of its own; its real use is a
 * static helper that lists a project's cost codes as text, taken from the cost code cache.
 */
package net.pribeno.endeavour60.forms;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.cache.CostCode;
import net.pribeno.endeavour60.cache.CostCodeCache;
import net.pribeno.endeavour60.cache.CostCodeFilter;
import net.pribeno.endeavour60.cache.CostCodeKey;
import net.pribeno.endeavour60.cache.CostCodeKeyType;
import net.pribeno.endeavour60.forms.annotation.FormInfo;

import org.garvovo.domino.Document;

@FormInfo( formName = "", dbKey = DbKey.CONTRACT, editable = false, removable = false)
public class Contract extends CMSReadOnlyDocument {

	private static final long serialVersionUID = 1L;
	
	public Contract() {
		super();
	}
	

	public static List<String> getCostCodes(String projectNo) {
		return getCostCodes(projectNo, null);
	}
	/**
	 * Looks codes up by project number. A null type collection adds no type filter, while a
	 * non-empty one adds each type to the filter. Each code is turned into its toString text, and
	 * no matches give an empty list.
	 */
	public static List<String> getCostCodes(String projectNo, Collection<String> costCodeTypes) {
		List<String> costCodeTextList = new ArrayList<>();
		CostCodeKey key = new CostCodeKey(CostCodeKeyType.PROJECT_NO, projectNo);
		CostCodeFilter filter = new CostCodeFilter();
		if (costCodeTypes != null) {
			for (String type : costCodeTypes) {
				filter.addType(type);
			}
		}
		CostCodeCache costCodeCache = CostCodeCache.getCostCodeCache();
		List<CostCode> costCodeList = costCodeCache.getCostCodeList(key, filter);
		for (CostCode costCode : costCodeList) {
			costCodeTextList.add(costCode.toString());
		}
		return costCodeTextList;
	}


	/**
	 * No fields are read, so loading only does what the parent class does.
	 */
	@Override
	protected void doLoadDocument(Document doc) throws Exception {
		
	}


	@Override
	protected void doInitialize() {
		
	}
}
