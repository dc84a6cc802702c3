package net.pribeno.endeavour60.charting;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.pribeno.endeavour60.beans.Translation;

/**
 * 
 * Base class for a data point in a chart.
 * 
 */
public class DataPoint implements Serializable {
	private static final long serialVersionUID = 1L;
	private double value;
	private String text;
	private String tooltip;
	private final String valueFormat;

	/**
	 * Combines the given raw data into a list that has one entry for each
	 * chartingText.
	 *
	 * @param rawDataList
	 *            A list to combine into a readable list of unique entries
	 * 
	 * @return A list that is combined so that there are no duplicates for the
	 *         same text
	 */
	public static List<DataPoint> combineData(List<? extends DataObject> rawDataList) {

		// Keyed by charting text, so entries with equal text, including null, fold into one point;
		// output order follows the HashMap, not the input.
		Map<String, DataPoint> data = new HashMap<String, DataPoint>();

		for (DataObject element : rawDataList) {

			DataPoint dataPoint = new DataPoint(element);

			String text = dataPoint.text;
			// The new point replaces the stored one after absorbing its value, so the last entry's
			// format wins while values accumulate. Example: "A" 2.0 then "A" 3.5 gives one point
			// of 5.5.
			if (data.containsKey(text)) {
				dataPoint.addValue(Objects.requireNonNull(data.get(text)).value);
				data.put(text, dataPoint);
			}
			else {
				data.put(text, dataPoint);
			}
		}

		// An empty input list gives an empty list.
		return new ArrayList<>(data.values());
	}

	/**
	 * Constructor will require a value, text and valueFormat to format the
	 * tooltip properly
	 * 
	 * @param value
	 *            Value of the data point
	 * @param text
	 *            Text descriptor of the data point
	 * @param format
	 *            The format used to format the data point's value for display in
	 *            a tooltip
	 */
	public DataPoint(double value, String text, String format) {
		super();
		this.value = value;
		this.text = text;
		this.valueFormat = format;
	}

	public DataPoint(DataObject dataObj) {
		this.value = dataObj.getChartingValue();
		this.text = dataObj.getChartingText();
		this.valueFormat = dataObj.getChartingValueFormat();
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * The tooltip is built lazily and cached, so later changes to value or text do not refresh it
	 * unless it is reset to null.
	 */
	public String getTooltip() {
		/*
		 * tooltip is only generated if it has not been set
		 */

		if (tooltip == null) {
			// Fails on an invalid or null valueFormat pattern, but only when no tooltip was set
			// beforehand.
			DecimalFormat df = new DecimalFormat(valueFormat);
			String tooltip = Translation.translate("chartingDataPointTooltipFormat", text, df.format(value));
			this.tooltip = tooltip;
		}
		return this.tooltip;
	}

	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}

	public void addValue(double addValue) {
		setValue(value + addValue);
	}
}
