/*
 * Holds column-chart entries and works out a shared axis in the constructor. The step size comes
 * from the number of integer digits in the largest absolute value. The top and bottom ticks are
 * then found by stepping outward from zero until the data maximum and minimum are covered. The
 * entries are copied in, and getData returns a read-only view of them.
 */
package net.pribeno.endeavour60.dashboard.chart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jdt.annotation.NonNull;

public class ColumnChartData implements ChartData {
    private static final long serialVersionUID = 1L;

    private final List<ChartDataEntry> data;
    private final long tickMin;
    private final long tickMax;
    private final long tickStep;

    public ColumnChartData(@NonNull List<ChartDataEntry> data) {
        this.data = new ArrayList<>(data);
        // Example: a largest absolute value of 340 gives scale 3, so 10^2 = 100 and a step of 50.
        // An empty list, or values all below 1 in size, give scale 0 or less, so the step falls to
        // 1.
        long scale = (long) Math.pow(10, getDataScale() - 1);
        this.tickStep = Math.max(scale / 2, 1);

        // Calculate maximum and minimum values for the chart
        double max = this.data.stream().mapToDouble(ChartDataEntry::getValue).max().orElse(0);
        if (max < 0) { max = 0; }
        long checker = this.tickStep;
        // Finds the first multiple of the step at or above max, then adds one more step. With max
        // 340 and step 50, checker stops at 350 and tickMax becomes 400.
        while (checker < max) {
            checker += this.tickStep;
        }
        long tickMax = checker + this.tickStep;

        double min = this.data.stream().mapToDouble(ChartDataEntry::getValue).min().orElse(0);
        if (min > 0) { min = 0; }
        // Starts one step below zero, so the axis always reaches at least -step, even when all
        // values are positive. With min -120 and step 50, the result is -150.
        checker = -this.tickStep;
        while (checker > min) {
            checker -= this.tickStep;
        }
        this.tickMin = checker;
        this.tickMax = Math.max(tickMax, this.tickMin);
    }

    @Override
    public List<ChartDataEntry> getData() {
        return Collections.unmodifiableList(this.data);
    }

    public long getTickMin() {
        return this.tickMin;
    }
    public long getTickMax() {
        return this.tickMax;
    }
    public long getTickStep() {
        return this.tickStep;
    }

    /**
     * Needs data already set; for 340, log10 gives 2.53, plus 1 gives 3.53, which truncates to 3.
     */
    private long getDataScale() {
        double baseline = this.data.stream().mapToDouble(ChartDataEntry::getValue).map(Math::abs).max().orElse(0);
        if (baseline == 0) { return 0; }
        return (long)(Math.log10(baseline) + 1);
    }
}
