/*
 * Turns mixed option sources into JSF select items. Text in the form label|value is split at the
 * first bar, and plain text serves as both label and value. A SelectOption gives its text as the
 * label and its key as the value, and a SelectOptionGroup becomes a SelectItemGroup holding its
 * options. A single array is read like a list, and null gives an empty list.
 */
package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import javax.faces.model.SelectItem;
import javax.faces.model.SelectItemGroup;

import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.model.SelectOptionGroup;
import net.pribeno.endeavour60.xsp.beans.SelectItemsBean;

import org.junit.jupiter.api.Test;

class SelectItemsBeanTest extends XspTest {
	@Test
	void optionsAndLabelledTextBecomeTheItemsOfADropDown() {
		// The SelectOption with key 3 gives label Three and value 3.
		List<SelectItem> items = SelectItemsBean.get().getValue(Arrays.asList("Open|O", "Closed", new SelectOption(3, "Three")));
		assertEquals(List.of("Open=O", "Closed=Closed", "Three=3"), items.stream().map(i -> i.getLabel() + "=" + i.getValue()).toList());
	}

	@Test
	void groupsKeepTheirOptionsAndSingleValuesArraysAndNothingAreRead() {
		SelectOptionGroup group = new SelectOptionGroup("Field");
		group.setSelectOptions(List.of(new SelectOption("PO", "Purchase orders"), new SelectOption("WO", "Work orders")));
		SelectItemGroup converted = (SelectItemGroup)SelectItemsBean.convert(group).get(0);
		assertEquals("Field", converted.getLabel());
		assertEquals("Work orders", converted.getSelectItems()[1].getLabel());
		// Only the first bar splits the text, so Label|a|b gives the value a|b.
		assertEquals("a|b", SelectItemsBean.convert(new String[] { "Label|a|b" }).get(0).getValue());
		assertTrue(SelectItemsBean.convert(null).isEmpty());
	}
}
