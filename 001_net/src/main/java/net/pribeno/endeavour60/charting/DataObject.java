package net.pribeno.endeavour60.charting;

/**
 * 
 * An object that can be plotted on a chart.
 * 
 */
public interface DataObject {
	/**
	 * Value summed by DataPoint.combineData for entries sharing the same charting text.
	 */
	double getChartingValue();

	String getChartingText();

	/**
	 * A DecimalFormat pattern, applied when a DataPoint builds its default tooltip.
	 */
	String getChartingValueFormat();
}
