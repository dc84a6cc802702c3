/*
 * Describes one labelled numeric chart value, together with an emphasis kind of NORMAL, IMPORTANT
 * or ALERT.
 */
package net.pribeno.endeavour60.dashboard.chart;

import java.io.Serializable;

public interface ChartDataEntry extends Serializable {

    public static enum EntryType {
        NORMAL,
        IMPORTANT,
        ALERT;
    }

    public String getLabel();

    public double getValue();

    public EntryType getType();
}
