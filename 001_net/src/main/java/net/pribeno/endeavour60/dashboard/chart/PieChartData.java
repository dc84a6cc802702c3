/*
 * Holds pie-chart slices keyed by label, plus a flag for drawing the chart with a hole. The map is
 * copied into a LinkedHashMap, which keeps the caller's iteration order. getData returns a
 * read-only view of that copy.
 */
package net.pribeno.endeavour60.dashboard.chart;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class PieChartData implements ChartData {
    private static final long serialVersionUID = 1L;

    private final Map<String, Number> data;
    private final boolean pieHole;

    public PieChartData(Map<String, Number> data, boolean pieHole) {
        this.data = new LinkedHashMap<>(data);
        this.pieHole = pieHole;
    }

    @Override
    public Map<String, Number> getData() {
        return Collections.unmodifiableMap(this.data);
    }

    public boolean isPieHole() {
        return this.pieHole;
    }

}
