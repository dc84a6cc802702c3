/*
 * Builds the JavaScript that draws a Dojo pie chart from a list of DataPoint objects. getDojoChart
 * first writes the points as a reportData array. It then writes a createChart function that builds
 * the chart on the element whose id is reportId, adds the plot, the series and the slice actions,
 * and renders it. That function is queued with XSP.addOnLoad. Radius and font color can be changed
 * before the script is built, while reportId is fixed by the constructor.
 */
package net.pribeno.endeavour60.charting;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Base class for a javascript pie chart.
 * 
 */
public class PieChart implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<DataPoint> dataPointList;
	private int radius = 175;
	private String fontColor = "black";
	private final String reportId;

	public PieChart() {
		this.dataPointList = new ArrayList<>();
		this.reportId = "reportChart";
	}

	public List<DataPoint> getDataPointList() {
		return dataPointList;
	}

	public void setDataPointList(List<DataPoint> dataPointList) {
		this.dataPointList = dataPointList;
	}

	public int getRadius() {
		return radius;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public String getFontColor() {
		return fontColor;
	}

	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}

	/**
	 * Needs a non-null list, so after setDataPointList(null) points can no longer be added this
	 * way.
	 */
	public void addDataPoint(DataPoint dataPoint) {
		this.dataPointList.add(dataPoint);
	}

	public String getDojoChart() {
		// An empty string means no script at all, so a chart without points produces neither a
		// reportData variable nor a createChart function.
		if (this.dataPointList == null || this.dataPointList.isEmpty()) {
			return "";
		}
		else {

			StringBuilder dojoChart = new StringBuilder(640);

			dojoChart.append("var reportData = [");
			for (DataPoint item : this.dataPointList) {
				dojoChart.append("{y: ");
				// The double is appended as Java prints it, so a value of 5 is written as y: 5.0.
				dojoChart.append(item.getValue());
				dojoChart.append(", text: '");
				dojoChart.append(escapeJs(item.getText()));
				dojoChart.append("', tooltip: '");
				dojoChart.append(escapeJs(item.getTooltip()));
				dojoChart.append("'},");
			}

			// remove trailing comma
			dojoChart.replace(dojoChart.length() - 1, dojoChart.length(), "");
			// The list is non-empty here, so the loop appended at least one entry, and the
			// character removed just before is always that entry's trailing comma.
			dojoChart.append("];");
			dojoChart.append('\n');

			dojoChart.append("createChart = function() {\n");
			dojoChart.append("var pieChart = new dojox.charting.Chart('");
			dojoChart.append(this.reportId);
			dojoChart.append("');\n");

			dojoChart.append("pieChart.addPlot('default', {type: 'Pie', radius: ");
			dojoChart.append(this.radius);
			dojoChart.append(", fontColor: '");
			dojoChart.append(escapeJs(this.fontColor));
			dojoChart.append("', labelStyle: 'columns'});\n");
			dojoChart.append("pieChart.addSeries('Monthly Report', reportData);\n");
			dojoChart.append("var anim_a = new dojox.charting.action2d.MoveSlice(pieChart, 'default');\n");
			dojoChart.append("var anim_b = new dojox.charting.action2d.Highlight(pieChart, 'default');\n");
			dojoChart.append("var anim_c = new dojox.charting.action2d.Tooltip(pieChart, 'default');\n");
			dojoChart.append("pieChart.render();\n"); // should come last
			dojoChart.append("};\n");
			dojoChart.append("XSP.addOnLoad(createChart);");
			return dojoChart.toString();
		}
	}

	// Escapes a value for use inside a single-quoted javascript string literal
	private static String escapeJs(String value) {
		// A null becomes the word null inside the quotes, so the chart shows that text and the
		// script stays valid.
		if (value == null) {
			return "null";
		}
		// Backslashes are doubled first, so the backslashes added for quotes and line breaks are
		// not doubled again; '<' becomes \x3c so text such as </script> cannot end an enclosing
		// script element.
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\r", "\\r").replace("\n", "\\n")
				.replace("<", "\\x3c");
	}
}
