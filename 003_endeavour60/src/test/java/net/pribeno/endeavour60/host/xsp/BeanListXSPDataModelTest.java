/*
 * Checks the XSP bean list model through the rows it shows, walked by index with the rows helper.
 * Category rows carry the type, the total value and a row count, and bean rows carry the label and
 * the value. The same three cost beans are grouped, collapsed, resorted and given an empty label.
 */
package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import net.pribeno.endeavour60.dashboard.chart.ChartDataEntry.EntryType;
import net.pribeno.endeavour60.dashboard.chart.CurrencyDataEntry;
import net.pribeno.endeavour60.xsp.model.BeanListXSPDataModel;

import org.junit.jupiter.api.Test;

class BeanListXSPDataModelTest extends XspTest {
	/**
	 * Budget and Change are NORMAL and Overrun is ALERT, so grouping by type gives one category
	 * totalling 1150 over 2 rows and one totalling -120 over 1 row.
	 */
	private static final List<CurrencyDataEntry> COSTS = List.of(new CurrencyDataEntry("Budget", 850), new CurrencyDataEntry("Overrun", -120, EntryType.ALERT),
		new CurrencyDataEntry("Change", 300));

	@Test
	void beansAreGroupedUnderTheirCategoriesWithTotalsAndCollapse() {
		BeanListXSPDataModel<CurrencyDataEntry> model = new BeanListXSPDataModel<>(COSTS, List.of("type"), List.of("value"));
		// NORMAL comes first, and each bean follows its category in list order.
		assertEquals(List.of("NORMAL 1150.0 2", "Budget 850.0", "Change 300.0", "ALERT -120.0 1", "Overrun -120.0"), rows(model));
		model.collapseRow("1");
		// Collapsing row 1 hides its beans but keeps the category's total and count.
		assertEquals(List.of("NORMAL 1150.0 2", "ALERT -120.0 1", "Overrun -120.0"), rows(model));
	}

	@Test
	void rowsAreSortedByAColumnAndBackToTheirOrder() {
		BeanListXSPDataModel<CurrencyDataEntry> model = new BeanListXSPDataModel<>(COSTS, null, null);
		// Without categories, the three beans sort by value alone: 850, 300, -120.
		model.setResortOrder("value", "descending");
		assertEquals(List.of("Budget 850.0", "Change 300.0", "Overrun -120.0"), rows(model));
		model.setResortOrder("value", "toggle");
		// Toggling from descending returns the rows to their given order, and the column's sort
		// state then reads 0.
		assertEquals(List.of("Budget 850.0", "Overrun -120.0", "Change 300.0"), rows(model));
		assertEquals(0, model.getResortState("value"));
	}

	@Test
	void aColumnWithEmptyValuesIsSortedWithTheEmptyOnesFirst() {
		BeanListXSPDataModel<CurrencyDataEntry> grouped = new BeanListXSPDataModel<>(COSTS, List.of("type"), List.of("value"));
		grouped.setResortOrder("label", "ascending");
		// With categories, sorting by label leaves this order unchanged, because Budget and Change
		// are already ascending and Overrun is alone in its group.
		assertEquals(List.of("NORMAL 1150.0 2", "Budget 850.0", "Change 300.0", "ALERT -120.0 1", "Overrun -120.0"), rows(grouped));
		BeanListXSPDataModel<CurrencyDataEntry> model = new BeanListXSPDataModel<>(List.of(COSTS.get(0), new CurrencyDataEntry(null, 40), COSTS.get(2)), null, null);
		model.setResortOrder("label", "ascending");
		// A null label sorts ahead of any text and shows as null.
		assertEquals(List.of("null 40.0", "Budget 850.0", "Change 300.0"), rows(model));
	}

	@Test
	void aCategoryTotalCountsTheRowsOfCollapsedSubcategories() {
		BeanListXSPDataModel<CurrencyDataEntry> model = new BeanListXSPDataModel<>(COSTS, List.of("type", "label"), List.of("value"));
		model.collapseRow("1.1");
		// As in the non-XSP model, collapsing subcategory 1.1 leaves category 1 at 850 + 300.
		assertEquals(1150.0, model.getRow("1").get().getColumnValue("value"));
	}

	private static List<String> rows(final BeanListXSPDataModel<CurrencyDataEntry> model) {
		List<String> rows = new ArrayList<>();
		for(int i = 0; i < model.getRowCount(); i++) {
			// setRowIndex must come before getRowData, because getRowData reads the row at the
			// current index.
			model.setRowIndex(i);
			BeanListXSPDataModel<CurrencyDataEntry>.BeanNode row = model.getRowData();
			rows.add(row.isCategory() ? row.getColumnValue("type") + " " + row.getColumnValue("value") + " " + row.getColumnValue("count")
				: row.getColumnValue("label") + " " + row.getColumnValue("value"));
		}
		return rows;
	}
}
