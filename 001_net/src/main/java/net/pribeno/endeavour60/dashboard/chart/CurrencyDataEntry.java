/*
 * Holds an immutable label, amount and emphasis kind for one chart value. The two-argument
 * constructor defaults the kind to NORMAL. The amount field is annotated @Currency and the kind
 * field is annotated @UIIgnore.
 */
package net.pribeno.endeavour60.dashboard.chart;

import net.pribeno.endeavour60.annotations.UIIgnore;
import net.pribeno.endeavour60.validation.constraints.Currency;

public class CurrencyDataEntry implements ChartDataEntry {
    private static final long serialVersionUID = 1L;

    private final String label;
    @Currency
    private final double value;
    @UIIgnore
    private final ChartDataEntry.EntryType type;

    public CurrencyDataEntry(String label, double value) {
        this(label, value, ChartDataEntry.EntryType.NORMAL);
    }

    /**
     * Stores the kind as given, without checking it.
     */
    public CurrencyDataEntry(String label, double value, ChartDataEntry.EntryType type) {
        this.label = label;
        this.value = value;
        this.type = type;
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    @Override
    public double getValue() {
        return this.value;
    }

    @Override
    public ChartDataEntry.EntryType getType() {
        return this.type;
    }
}
