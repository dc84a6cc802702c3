/*
 * Implemented by forms that supply cost code choices for selection lists.
 */
package net.pribeno.endeavour60.forms;

import java.util.List;

import net.pribeno.endeavour60.model.SelectOption;

public interface CostCodeSelectionItem {
	
	List<SelectOption> getCostCodeSelectList();
}
