package net.pribeno.endeavour60.dashboard;

import net.pribeno.endeavour60.dashboard.chart.ChartData;

/**
 * A contributor for the project analysis panel; getType decides how it is rendered.
 */
public interface ProjectAnalysisContributor extends DashboardContributor {
    public static enum Type { COUNTER, TABLE, CHART }

    public default boolean isImportant() {
        return getConfiguration().isImportant();
    }

    /**
     * Returns the type of component this contributor should be rendered as in the UI.
     * @return ProjectAnalysisContributor.Type
     */
    public Type getType();

    /**
     * Returns the number of columns this contributor should use
     * @return column count
     */
    public int getColumnCount();

    /**
     * For contributors of Type=CHART, returns the data used to populate the UI element.
     *
     * @return The chart data, or null by default
     */
    public default ChartData getChartData() {
        // Only CHART contributors need to override this; for other types the UI receives null.
        return null;
    }
}
