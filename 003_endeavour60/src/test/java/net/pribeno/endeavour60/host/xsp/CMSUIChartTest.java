/*
 * Renders charts with the chart renderer and checks the HTML and the Google Charts script it
 * writes. A column chart writes one data row per entry, with a style chosen by the entry's type,
 * its amount as a label, and a tick axis covering every amount. A pie chart labels rows with name
 * and amount, colours slices and preselects the chosen one. A chart with no value writes a heading
 * naming the unknown type instead of a script.
 */
package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.pribeno.endeavour60.dashboard.chart.ChartDataEntry.EntryType;
import net.pribeno.endeavour60.dashboard.chart.ColumnChartData;
import net.pribeno.endeavour60.dashboard.chart.CurrencyDataEntry;
import net.pribeno.endeavour60.dashboard.chart.PieChartData;
import net.pribeno.endeavour60.xsp.control.CMSUIChart;
import net.pribeno.endeavour60.xsp.renderkit.CMSUIChartRenderer;

import org.junit.jupiter.api.Test;

class CMSUIChartTest extends XspTest {
	@Test
	void aColumnChartDrawsEachAmountStyledByItsTypeOnItsScale() throws Exception {
		CMSUIChart chart = new CMSUIChart();
		chart.setId("costs");
		// The apostrophe in O'Hare must reach the script escaped as \', and the ALERT type gives
		// the second row a red stroke in place of the blue one.
		chart.setValue(new ColumnChartData(List.of(new CurrencyDataEntry("Budget", 850), new CurrencyDataEntry("O'Hare overrun", -120, EntryType.ALERT))));
		String html = render(chart, new CMSUIChartRenderer());
		assertTrue(html.startsWith("<div id=\"costs\"><div id=\"costs_div\" class=\"chart ColumnChartData\"></div><script>"), html);
		assertTrue(html.contains(",\n['Budget',850.0,'stroke-color: #92bfea; stroke-opacity: 0.6; stroke-width: 1; fill-color: #a7c4e0; fill-opacity: 0.4','850.0']"
			+ ",\n['O\\'Hare overrun',-120.0,'stroke-color: #da6764;"), html);
		// The ticks step by 50 from -150, the first step below -120, up to 900, the first step
		// above 850.
		assertTrue(html.contains("ticks: [-150,-100,-50,0,50,100,150,200,250,300,350,400,450,500,550,600,650,700,750,800,850,900],"), html);
		// Each chart registers its draw function under its div id, here costs_div, and hands it to
		// setOnLoadCallback.
		assertTrue(html.contains("google.charts.setOnLoadCallback(window.__endeavourCharts['costs_div']);\n</script></div>"), html);
	}

	@Test
	void aPieChartPreselectsTheChosenSliceAndUnknownDataIsNamed() throws Exception {
		Map<String, Number> byUser = new LinkedHashMap<>();
		byUser.put("North", 12);
		byUser.put("South", 30);
		CMSUIChart pie = new CMSUIChart();
		pie.setId("regions");
		pie.setValue(new PieChartData(byUser, true));
		pie.setSelectedValue("South");
		String html = render(pie, new CMSUIChartRenderer());
		// Each row label is the key followed by its amount, as in "North 12".
		assertTrue(html.contains("['User', 'Amount', ],\n['North 12',12],\n['South 30',30]]);"), html);
		assertTrue(html.contains("slices: {0: {color: '#a7c4e0'},\n1: {color: '#dc8785'},\n}\n,      pieHole: 0.4"), html);
		// South is second in the LinkedHashMap's insertion order, so selectedIndex is 1.
		assertTrue(html.contains("const selectedIndex = 1;\nchart.setSelection([{row:selectedIndex,column:null}]);"), html);

		CMSUIChart empty = new CMSUIChart();
		empty.setId("none");
		// With no value the class is "chart " with nothing after the space, and the heading reads
		// "Unknown chart data type: null".
		assertTrue(render(empty, new CMSUIChartRenderer()).endsWith("<div id=\"none\"><div id=\"none_div\" class=\"chart \"></div><h5>Unknown chart data type: null</h5></div>"));
	}
}
