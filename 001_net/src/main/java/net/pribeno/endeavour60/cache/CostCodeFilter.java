package net.pribeno.endeavour60.cache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.util.EndeavourStrings;

/**
 * Filter for the cost code cache. Cost codes can be limited to given phases
 * and types, particular phases and types can be excluded, and a search text
 * can be applied.
 */
public class CostCodeFilter implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Phases and types to exclude. */
	private final List<String> excludePhases = new ArrayList<>();
	/**
	 * The exclude lists only grow through addPhase and addType, which take entries prefixed with
	 * "!".
	 */
	private List<String> excludeTypes = new ArrayList<>();
	
	/**
	 * An empty list means no restriction on that field.
	 */
	private final List<String> phases;		// If not empty, only cost codes with these phases will be returned
	private final List<String> types;		// If not empty, only cost codes with these types will be returned

	private String search;	// If not empty, only return cost codes containing this text

	/**
	 * Construct the filter.
	 */
	public CostCodeFilter() {
		this.phases = new ArrayList<>();
		this.types = new ArrayList<>();
	}
	
	/**
	 * Construct the filter.
	 * 
	 * @param phases
	 * @param types
	 */
	public CostCodeFilter(String[] phases, String[] types) {
		this.phases = new ArrayList<>();
		this.types = new ArrayList<>();
		
		if (phases != null) {
			this.phases.addAll(Arrays.asList(phases));
		}
		if (types != null) {
			this.types.addAll(Arrays.asList(types));
		}
	}
	
	/**
	 * Add phase code.
	 * 
	 * @param phase
	 */
	public void addPhase(String phase) {
		if (phase == null) {
			return;
		}

		// A leading "!" excludes the rest of the value, e.g. "!20" excludes phase "20".
		if (phase.startsWith("!")) {
			String exPhase = phase.substring(1);
			if (!this.excludePhases.contains(exPhase)) {
				this.excludePhases.add(exPhase);
			}
		} else {
			if (!this.phases.contains(phase)) {
				this.phases.add(phase);
			}
		}
	}

	/**
	 * Add phase type.
	 * 
	 * @param type
	 */
	public void addType(String type) {
		if (type == null) {
			return;
		}

		if (type.startsWith("!")) {
			String exType = type.substring(1);
			if (!this.excludeTypes.contains(exType)) {
				this.excludeTypes.add(exType);
			}
		} else {
			if (!this.types.contains(type)) {
				this.types.add(type);
			}
		}
	}

	/**
	 * Add phases and types from a list of filter entries.
	 * 
	 * @param filterList entries such as "Phase:x", "Type:x" or a plain value, each optionally negated with !
	 */
	public void addList(List<String> filterList) {
		for (String filter : filterList) {
			if (filter.startsWith("Phase:")) {
				// The prefix length is stripped, so "Phase:!20" still becomes an exclusion.
				String phase = filter.substring(6);
				this.addPhase(phase);
			} else if (filter.startsWith("Type:")) {
				String type = filter.substring(5);
				this.addType(type);
			} else {
				String phaseOrType = filter;

				if (phaseOrType.startsWith("!")) {
					// Ignore the ! when deciding whether this is a phase or a type
					phaseOrType = phaseOrType.substring(1);
				}

				// An integer entry is taken as a phase, anything else as a type
				if (EndeavourStrings.isInteger(phaseOrType)) {
					// The original entry, with any "!", is passed on so that negation is kept,
					// e.g. "!30" excludes phase "30" and "!L" excludes type "L".
					this.addPhase(filter);
				} else {
					this.addType(filter);
				}
			}
		}
	}

	/**
	 * Set the search value.
	 * 
	 * @param search
	 */
	public void setSearch(String search) {
		this.search = search;
	}

	/**
	 * Apply the filter to a cost code to see if it is matched.
	 * 
	 * @param costCode
	 * @return TRUE if the cost code passes the filter, otherwise FALSE
	 */
	public boolean matches(CostCode costCode) {
		if (costCode == null) {
			return false;
		}

		// Check explicit exclude lists
		if (!this.excludePhases.isEmpty() && this.excludePhases.contains(costCode.getPhase())) {
			return false;
		}
		if (this.excludeTypes.contains(costCode.getType())) {
			return false;
		}
		
		// If only a partiular list of phases then check that
		if (!this.phases.isEmpty() && !this.phases.contains(costCode.getPhase())) {
			return false;
		}
		
		// If only a particular list of types then check that
		if (!this.types.isEmpty() && !this.types.contains(costCode.getType())) {
			return false;
		}
		
		// If we have a search then the cost code text must contain the search
		Locale locale = RuntimeEnvironment.current().getLocale().orElseGet(Locale::getDefault);
		if (EndeavourStrings.isNotEmpty(this.search)) {
			String searchLc = this.search.toLowerCase(locale);
			// The search covers the combined code and the description, e.g. "lab" matches
			// "10-200-L Labour".
			String costCodeText = costCode.toString().toLowerCase(locale);
			if (!costCodeText.contains(searchLc)) {
				return false;
			}
		}

		return true;
	}

}
