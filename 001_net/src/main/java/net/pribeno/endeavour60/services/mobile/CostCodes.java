package net.pribeno.endeavour60.services.mobile;

import java.util.List;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.cache.CostCode;
import net.pribeno.endeavour60.cache.CostCodeCache;
import net.pribeno.endeavour60.cache.CostCodeFilter;
import net.pribeno.endeavour60.cache.CostCodeKey;
import net.pribeno.endeavour60.cache.CostCodeKeyType;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.json.EndeavourJson;

/**
 * The cost codes of a project for the mobile clients, each as its full text (code and
 * description), optionally narrowed by a filter.
 */
public class CostCodes {

	public List<String> getCostCodeList(final String projectNo, final CostCodeFilter filter) {
		if (EndeavourStrings.isEmpty(projectNo)) {
			// An empty project number gives an empty list without touching the cache.
			return new java.util.ArrayList<>();
		}
		final List<CostCode> costCodes = CostCodeCache.getCostCodeCache()
				.getCostCodeList(new CostCodeKey(CostCodeKeyType.PROJECT_NO, projectNo), filter);
		// Each code becomes its toString text; the order is that of the list the cache returns.
		return costCodes.stream().map(CostCode::toString).collect(Collectors.toList());
	}

	/** The list as a JSON array of strings. */
	public String toJson(final String projectNo, final CostCodeFilter filter) {
		// Built fresh from the cache on every call.
		return EndeavourJson.toJson(getCostCodeList(projectNo, filter));
	}
}
