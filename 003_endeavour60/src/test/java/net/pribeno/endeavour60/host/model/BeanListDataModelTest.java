/*
 * Checks a bean list model grouped by type, then by label, with value totals: a category's total
 * keeps the rows of a collapsed subcategory, and resorting reorders the top-level categories.
 */
package net.pribeno.endeavour60.host.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.pribeno.endeavour60.dashboard.chart.ChartDataEntry.EntryType;
import net.pribeno.endeavour60.dashboard.chart.CurrencyDataEntry;
import net.pribeno.endeavour60.model.AbstractTabularData.SortOrder;
import net.pribeno.endeavour60.model.BeanListDataModel;

import org.junit.jupiter.api.Test;

class BeanListDataModelTest {
	@Test
	void aCategoryTotalCountsCollapsedRowsAndSortsByAColumnItDoesNotTotal() {
		BeanListDataModel<CurrencyDataEntry> model = new BeanListDataModel<>(List.of(new CurrencyDataEntry("Budget", 850),
			new CurrencyDataEntry("Overrun", -120, EntryType.ALERT), new CurrencyDataEntry("Change", 300)), List.of("type", "label"), List.of("value"));
		model.collapseRow("1.1");
		// Row 1 is the type that holds Budget and Change, so its total is 850 + 300 = 1150, even
		// with subcategory 1.1 collapsed.
		assertEquals(1150.0, model.getRow("1").get().getColumnValue("value"));
		// Sorting ascending by value puts the ALERT category (total -120) ahead of the category
		// that totals 1150.
		model.setResortOrder("value", SortOrder.ASCENDING);
		assertEquals(EntryType.ALERT, model.getRow("1").get().getColumnValue("type"));
		// Label is not a totalled column, and switching the sort to it still leaves ALERT as row
		// 1.
		model.setResortOrder("label", SortOrder.ASCENDING);
		assertEquals(EntryType.ALERT, model.getRow("1").get().getColumnValue("type"));
	}
}
