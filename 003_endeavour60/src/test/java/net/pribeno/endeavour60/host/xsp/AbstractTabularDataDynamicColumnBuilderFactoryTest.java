/*
 * Checks that a dynamic view panel whose value is a tabular data adapter over a bean list gets its
 * columns built when encoding begins. Each bean property becomes a column, and the currency value
 * column gets the currency-col style and a number converter set to USD.
 */
package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import com.ibm.xsp.convert.NumberConverter;
import com.ibm.xsp.extlib.component.dynamicview.UIDynamicViewPanel;
import com.ibm.xsp.extlib.component.dynamicview.UIDynamicViewPanel.DynamicColumn;

import net.pribeno.endeavour60.dashboard.chart.CurrencyDataEntry;
import net.pribeno.endeavour60.model.BeanListDataModel;
import net.pribeno.endeavour60.xsp.model.AbstractTabularDataAdapter;

import org.junit.jupiter.api.Test;

/** A dynamic view panel over tabular data gets its columns, as the data describes them, from the registered column builder. */
class AbstractTabularDataDynamicColumnBuilderFactoryTest extends XspTest {
	@Test
	void aPanelOverTabularDataGetsItsColumns() throws Exception {
		UIDynamicViewPanel panel = new UIDynamicViewPanel();
		panel.setVar("row");
		// One CurrencyDataEntry, label Budget with value 850, supplies the two properties label
		// and value.
		panel.setValue(new AbstractTabularDataAdapter(new BeanListDataModel<>(List.of(new CurrencyDataEntry("Budget", 850)), List.of(), List.of())));
		context().getViewRoot().getChildren().add(panel);
		// The panel is attached to the view root before encodeBegin, and only then are its
		// children read as the built columns.
		panel.encodeBegin(context());
		List<DynamicColumn> columns = panel.getChildren().stream().map(DynamicColumn.class::cast).toList();
		// The names are sorted because column order is not under test.
		assertEquals(List.of("label", "value"), columns.stream().map(DynamicColumn::getColumnName).sorted().toList());
		DynamicColumn value = columns.stream().filter(c -> c.getColumnName().equals("value")).findFirst().orElseThrow();
		assertEquals("currency-col", value.getStyleClass());
		assertEquals("USD", ((NumberConverter)value.getConverter()).getCurrencyCode());
	}
}
