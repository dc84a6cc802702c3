/*
 * Renders a CMSUIChart as an outer div that carries the component's client id, an inner div whose
 * id ends in "_div" for Google Charts to draw into, and an inline script. encodeBegin chooses the
 * column or pie path from the runtime type of the chart value. Any other value, including null,
 * produces a heading that names the type instead. Both chart paths open the script with
 * startScript, which queues the Google Charts loader. Each then stores a draw function in
 * window.__endeavourCharts under the canvas id and passes it to google.charts.setOnLoadCallback,
 * so drawing waits until the library has loaded. The pie path also mirrors the user's selection
 * into the outer div's data-value and restores a selection held on the server.
 */
package net.pribeno.endeavour60.xsp.renderkit;

import com.ibm.xsp.util.JSUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

import net.pribeno.endeavour60.dashboard.chart.ChartData;
import net.pribeno.endeavour60.dashboard.chart.ChartDataEntry;
import net.pribeno.endeavour60.dashboard.chart.ColumnChartData;
import net.pribeno.endeavour60.dashboard.chart.PieChartData;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.xsp.control.CMSUIChart;

public class CMSUIChartRenderer extends Renderer {

	@Override
	public void encodeBegin(FacesContext context, UIComponent component) throws IOException {

		final ResponseWriter w = context.getResponseWriter();

		// The component must be a CMSUIChart or this cast throws; a null value is allowed and
		// leads to the unknown-type heading below.
		final ChartData data = ((CMSUIChart) component).getValue();

		w.startElement("div", component);
		w.writeAttribute("id", component.getClientId(context), null); //$NON-NLS-1$

		w.startElement("div", null);
		final String canvasId = component.getClientId(context) + "_div"; //$NON-NLS-1$
		w.writeAttribute("id", canvasId, null); //$NON-NLS-1$
		// The data class's simple name becomes a CSS hook, e.g. "chart PieChartData"; with null
		// data the class is "chart " with a trailing space.
		w.writeAttribute("class", "chart " + (data == null ? "" : data.getClass().getSimpleName()), null); //$NON-NLS-1$ //$NON-NLS-2$
		w.endElement("div");

		if (data instanceof ColumnChartData) {
			this.renderColumnChart(w, canvasId, (ColumnChartData) data);
		} else if (data instanceof PieChartData) {
			this.renderPieChart(w, canvasId, (PieChartData) data, context, (CMSUIChart) component);
		} else {
			w.startElement("h5", null); //$NON-NLS-1$
			w.write("Unknown chart data type: " + (data == null ? null : data.getClass().getName())); //$NON-NLS-1$
			w.endElement("h5");
		}
		// The outer div closes only after the script, so the script element sits inside the
		// element that carries the client id.
		w.endElement("div");
	}

	/**
	 * Maps each of the three entry types to a Google Charts style-role string that is written into
	 * that column's row.
	 */
	private static final Map<ChartDataEntry.EntryType, String> BAR_STYLES = new HashMap<>();
	static {
		BAR_STYLES.put(ChartDataEntry.EntryType.NORMAL, "stroke-color: #92bfea; stroke-opacity: 0.6; stroke-width: 1; fill-color: #a7c4e0; fill-opacity: 0.4"); //$NON-NLS-1$
		BAR_STYLES.put(ChartDataEntry.EntryType.IMPORTANT, "stroke-color: #f5c177; stroke-opacity: 0.6; stroke-width: 1; fill-color: #f5c177; fill-opacity: 0.4"); //$NON-NLS-1$
		BAR_STYLES.put(ChartDataEntry.EntryType.ALERT, "stroke-color: #da6764; stroke-opacity: 0.6; stroke-width: 1; fill-color: #d46966; fill-opacity: 0.4"); //$NON-NLS-1$
	}

	/**
	 * Slice colours are picked by slice index modulo 6, so the seventh slice (index 6) reuses the
	 * first colour.
	 */
	private static final String[] PIE_SLICE_STYLES = new String[] {
			"color: '#a7c4e0'", //$NON-NLS-1$
			"color: '#dc8785'", //$NON-NLS-1$
			"color: '#a2d6a2'", //$NON-NLS-1$
			"color: '#a9a8a8'", //$NON-NLS-1$
			"color: '#c6c8dc'", //$NON-NLS-1$
			"color: '#fdcf8d'", //$NON-NLS-1$
	};

	/**
	 * Writes a data table with a header of Category, Amount, a style role and an annotation role,
	 * then one row per entry. For example, label "Q1", value 1200.0 and type ALERT give
	 * ['Q1',1200.0,'stroke-color: #da6764; …','1200.0'].
	 */
	private void renderColumnChart(final ResponseWriter w, final String canvasId, final ColumnChartData columnData) throws IOException {

		this.startScript(w);

		// The guard keeps draw functions already registered by other charts on the same page.
		w.write("if(!window.__endeavourCharts) { window.__endeavourCharts = {}; }\n"); //$NON-NLS-1$
		w.write("window.__endeavourCharts['" + canvasId + "'] = function() {\n"); //$NON-NLS-1$ //$NON-NLS-2$

		w.write("var data = google.visualization.arrayToDataTable([\n"); //$NON-NLS-1$
		w.write("['Category', 'Amount', {\n" + //$NON-NLS-1$
				"        role: 'style'\n" + //$NON-NLS-1$
				"      }, {\n" + //$NON-NLS-1$
				"        role: 'annotation'\n" + //$NON-NLS-1$
				"      }]\n"); //$NON-NLS-1$

		for (final ChartDataEntry dataEntry : columnData.getData()) {
			final StringBuilder result = new StringBuilder();

			// Each row starts with a comma because the header row written above has none after it.
			result.append(",\n"); //$NON-NLS-1$
			result.append('[');
			JSUtil.addSingleQuoteString(result, dataEntry.getLabel());
			result.append(',');
			result.append(dataEntry.getValue());
			result.append(',');
			JSUtil.addSingleQuoteString(result, BAR_STYLES.get(dataEntry.getType()));
			result.append(',');
			// The view built further down takes only columns 0 to 2 from the table and computes
			// its annotation column from column 1, so this string is not what gets drawn.
			JSUtil.addSingleQuoteString(result, Double.toString(dataEntry.getValue()));
			result.append(']');

			w.write(result.toString());
		}
		w.write("]);\n"); //$NON-NLS-1$

		// Builds the vertical-axis tick list from tickMin to tickMax inclusive, e.g. 0, 1000 and
		// 250 give [0,250,500,750,1000]. If min exceeds max the list is "[]". tickStep must be
		// positive for the loop to end.
		final StringBuilder ticks = new StringBuilder();
		ticks.append('[');
		for (long i = columnData.getTickMin(); i <= columnData.getTickMax(); i += columnData.getTickStep()) {
			// A length above 1 means at least one tick follows the opening bracket and needs a
			// separating comma.
			if (ticks.length() > 1) {
				ticks.append(',');
			}
			ticks.append(i);
		}
		ticks.append(']');

		// Column 1 gets a '$' prefix before the view stringifies it into annotations. The chart
		// draws the view rather than the raw table, and the final setColumns([0, 1]) only runs
		// after draw.
		w.write("    var currencyFormatter = new google.visualization.NumberFormat({\n" + //$NON-NLS-1$
				"      prefix: '$'\n" + //$NON-NLS-1$
				"    });\n" + //$NON-NLS-1$
				"    currencyFormatter.format(data, 1); // Second Column, 0 based index\n" + //$NON-NLS-1$
				"    \n" + //$NON-NLS-1$
				"    \n" + //$NON-NLS-1$
				"    var view = new google.visualization.DataView(data);\n" + //$NON-NLS-1$
				"    view.setColumns([0, 1, 2, {\n" + //$NON-NLS-1$
				"      calc: \"stringify\",\n" + //$NON-NLS-1$
				"      sourceColumn: 1,\n" + //$NON-NLS-1$
				"      type: \"string\",\n" + //$NON-NLS-1$
				"      role: \"annotation\"\n" + //$NON-NLS-1$
				"    }]);\n" + //$NON-NLS-1$
				"    \n" + //$NON-NLS-1$
				"    var chart = new google.visualization.ColumnChart(document.getElementById('" + canvasId + "'));\n" + //$NON-NLS-1$ //$NON-NLS-2$
				"    var chartOptions = {\n" + //$NON-NLS-1$
				"      fontSize: 11,\n" + // Base font size //$NON-NLS-1$
				"      textStyle: {\n" + //$NON-NLS-1$
				"        color: '#777'\n" + //$NON-NLS-1$
				"      },\n" + //$NON-NLS-1$
				"      bar: {\n" + //$NON-NLS-1$
				"        groupWidth: \"45%\"\n" + //$NON-NLS-1$
				"      },\n" + //$NON-NLS-1$
				"      chartArea: {\n" + //$NON-NLS-1$
				"        top: 20,\n" + //$NON-NLS-1$
				"        left: 100,\n" + //space for the axis text //$NON-NLS-1$
				"        width: \"100%\",\n" + //$NON-NLS-1$
				"        height: \"60%\"\n" + //$NON-NLS-1$
				"      },\n" + //$NON-NLS-1$
				"    \n" + //$NON-NLS-1$
				"      title: \"\",\n" + //$NON-NLS-1$
				"      hAxis: {\n" + //$NON-NLS-1$
				"        textStyle: {\n" + //$NON-NLS-1$
				"          color: '#777'\n" + //$NON-NLS-1$
				"        },\n" + //$NON-NLS-1$
				"      },\n" + //$NON-NLS-1$
				"      vAxis: {\n" + //$NON-NLS-1$
				"        ticks: " + ticks + ",\n" + //$NON-NLS-1$ //$NON-NLS-2$
				"        textStyle: {\n" + //$NON-NLS-1$
				"          color: '#777'\n" + //$NON-NLS-1$
				"        },\n" + //$NON-NLS-1$
				"      },\n" + //$NON-NLS-1$
				"      annotations: {\n" + //$NON-NLS-1$
				"        alwaysOutside: true,\n" + //$NON-NLS-1$
				"        fontSize: 10,\n" + //$NON-NLS-1$
				"      },\n" + //$NON-NLS-1$
				"    \n" + //$NON-NLS-1$
				"      legend: {\n" + //$NON-NLS-1$
				"        position: 'none'\n" + //$NON-NLS-1$
				"      }\n" + //$NON-NLS-1$
				"    }\n" + //$NON-NLS-1$
				"    chart.draw(view, chartOptions);\n" + //$NON-NLS-1$
				"    \n" + //$NON-NLS-1$
				"    view.setColumns([0, 1]);"); //$NON-NLS-1$
		w.write("}\n"); //$NON-NLS-1$
		// Deferring through setOnLoadCallback makes the draw function run only once the packages
		// requested in startScript are available.
		w.write("google.charts.setOnLoadCallback(window.__endeavourCharts['" + canvasId + "']);\n"); //$NON-NLS-1$ //$NON-NLS-2$

		this.endScript(w);
	}

	/**
	 * Rows come from the pie data map, and each label joins key and value; e.g. key "Open" with 3
	 * gives ['Open 3',3]. The slice colour object and the preselected index are built in the same
	 * pass.
	 */
	private void renderPieChart(final ResponseWriter w, final String canvasId, final PieChartData pieData, final FacesContext context, final CMSUIChart component) throws IOException {

		this.startScript(w);

		w.write("if(!window.__endeavourCharts) { window.__endeavourCharts = {}; }\n"); //$NON-NLS-1$
		w.write("window.__endeavourCharts['" + canvasId + "'] = function() {\n"); //$NON-NLS-1$ //$NON-NLS-2$

		w.write("var data = google.visualization.arrayToDataTable([\n"); //$NON-NLS-1$
		// Header row for the two-column table; each data row below adds its own leading comma.
		w.write("['User', 'Amount', ]"); //$NON-NLS-1$
		final String selectedValue = component.getSelectedValue();
		int selectedIndex = -1;
		int entryIndex = 0;
		final StringBuilder slices = NullUtil.stringBuilder("{"); //$NON-NLS-1$
		// Row position, slice index and selectedIndex all follow this map's iteration order, so
		// they refer to the same slice.
		for (final Map.Entry<String, Number> dataEntry : pieData.getData().entrySet()) {
			final StringBuilder result = new StringBuilder();

			result.append(",\n"); //$NON-NLS-1$
			result.append('[');
			JSUtil.addSingleQuoteString(result, dataEntry.getKey() + " " + dataEntry.getValue()); //$NON-NLS-1$
			result.append(',');
			result.append(dataEntry.getValue());
			result.append(']');

			w.write(result.toString());
			slices.append(entryIndex);
			slices.append(": {"); //$NON-NLS-1$
			slices.append(PIE_SLICE_STYLES[entryIndex % PIE_SLICE_STYLES.length]);
			slices.append("},\n"); //$NON-NLS-1$

			// An empty or unset selectedValue preselects nothing; since map keys are unique, at
			// most one entry matches.
			if (EndeavourStrings.isNotEmpty(selectedValue) && EndeavourStrings.equals(selectedValue, dataEntry.getKey())) {
				selectedIndex = entryIndex;
			}
			entryIndex++;
		}
		w.write("]);\n"); //$NON-NLS-1$
		slices.append("}"); //$NON-NLS-1$

		w.write("var options = {\n" + //$NON-NLS-1$
				"      fontSize: 11,\n" + // Base font size //$NON-NLS-1$
				"      legend: {\n" + //$NON-NLS-1$
				"        textStyle: {\n" + //$NON-NLS-1$
				"          fontSize: 10, //size of the legend \n" + //$NON-NLS-1$
				"          color: '#777'\n" + //$NON-NLS-1$
				"        },\n" + //$NON-NLS-1$
				"        position: 'right'\n" + //$NON-NLS-1$
				"      },\n" + //$NON-NLS-1$
				"      chartArea: {\n" + //$NON-NLS-1$
				"        top: 20,\n" + //$NON-NLS-1$
				"        width: \"60%\",\n" + //$NON-NLS-1$
				"        height: \"60%\",\n" + //$NON-NLS-1$
				"        right: 10, // set this to adjust the legend width\n" + //$NON-NLS-1$
				"        left: 10, // set this eventually, to adjust the left margin\n" + //$NON-NLS-1$
				"      },\n" + //$NON-NLS-1$
				"      pieSliceTextStyle: {\n" + //$NON-NLS-1$
				"        color: '#555'\n" + //$NON-NLS-1$
				"      },\n" + //$NON-NLS-1$
				"      tooltip: {isHtml: true},\n" + //$NON-NLS-1$
				"      slices: " + slices); //$NON-NLS-1$
		// A pie hole of 0.4 draws the chart as a donut; the leading comma separates it from the
		// slices object written just before.
		if (pieData.isPieHole()) {
			w.write("\n,      pieHole: 0.4"); //$NON-NLS-1$
		}
		w.write("\n" + //$NON-NLS-1$
				"    };"); //$NON-NLS-1$
		w.write("var chartPie = new google.visualization.DataView(data);\n"); //$NON-NLS-1$
		w.write("var chart = new google.visualization.PieChart(document.getElementById('" + canvasId + "'));\n"); //$NON-NLS-1$ //$NON-NLS-2$
		w.write("chart.draw(chartPie, options);\n"); //$NON-NLS-1$

		// Register an event to keep the selected elem in the control's data-value.
		final String clientId = component.getClientId(context);
		// On select, the listener reads column 0 of the chosen row, which is the key-plus-value
		// label, or an empty string when the selection is cleared.
		w.write("google.visualization.events.addListener(chart, 'select', () => {\n"); //$NON-NLS-1$
		w.write("\tconst selectedVal = chart.getSelection()[0] ? data.getValue(chart.getSelection()[0].row, 0) : '';\n"); //$NON-NLS-1$
		w.write("\tdocument.getElementById('" + clientId + "').dataset.value = selectedVal;\n"); //$NON-NLS-1$ //$NON-NLS-2$
		// Emits a change event on the outer div through dojo/on, so the page must provide an AMD
		// require that can load that module.
		w.write("\trequire(['dojo/on'], function(on) {\n"); //$NON-NLS-1$
		w.write("\t\ton.emit(document.getElementById('" + clientId + "'), 'change', {})\n"); //$NON-NLS-1$
		w.write("\t});\n"); //$NON-NLS-1$
		w.write("});\n"); //$NON-NLS-1$

		// Reselects the slice whose key matched the server-side selected value; selectedIndex is
		// that slice's row in the table.
		if (selectedIndex > -1) {
			w.write("const selectedIndex = " + selectedIndex + ";\n"); //$NON-NLS-1$
			w.write("chart.setSelection([{row:selectedIndex,column:null}]);\n"); //$NON-NLS-1$
		}

		w.write("}\n"); //$NON-NLS-1$
		w.write("google.charts.setOnLoadCallback(window.__endeavourCharts['" + canvasId + "']);\n"); //$NON-NLS-1$ //$NON-NLS-2$
		this.endScript(w);
	}

	/**
	 * Every chart script repeats the load call for the table and corechart packages before
	 * registering its draw function.
	 */
	private void startScript(final ResponseWriter w) throws IOException {
		w.startElement("script", null);
		w.write("google.charts.load('current', {\n" + //$NON-NLS-1$
				"\tpackages: ['table', 'corechart']\n" + //$NON-NLS-1$
				"});"); //$NON-NLS-1$
	}

	private void endScript(final ResponseWriter w) throws IOException {
		w.endElement("script");
	}
}
