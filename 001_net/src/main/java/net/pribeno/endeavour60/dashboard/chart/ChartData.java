/*
 * Marks an object that carries the data for one dashboard chart.
 */
package net.pribeno.endeavour60.dashboard.chart;

import java.io.Serializable;

public interface ChartData extends Serializable {
    public Object getData();
}
