/*
 * Keeps in-memory timing statistics for view access, counting calls and summing times per database
 * key and view name. Both map levels are synchronized maps, so computeIfAbsent creates each nested
 * map and Metric only once. Each Metric is locked while its count and total are updated together.
 */
package net.pribeno.endeavour60.beans;

import jakarta.enterprise.context.ApplicationScoped;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.util.json.JsonField;

@ApplicationScoped
public class ViewMetricsBean {
    public static ViewMetricsBean get() {
        return RuntimeEnvironment.current()
                .<ViewMetricsBean>resolveBean(ViewMetricsBean.class)
                .get();
    }

    @Data
    public static class Metric {
        private long count;
        private long total;

        @JsonField("averageMs")
        public long getAverageMs() {
            // Integer division truncates: a total of 10 over 3 calls gives 3.
            return this.total / this.count;
        }

        public void addTime(long time) {
            this.count++;
            this.total += time;
        }
    }

    private final Map<DbKey, Map<String, Metric>> metrics;

    public ViewMetricsBean() {
        this.metrics = Collections.synchronizedMap(new HashMap<>());
    }

    public void track(DbKey dbKey, String viewName, long time) {
        Map<String, Metric> dbViews = metrics.computeIfAbsent(dbKey, key -> Collections.synchronizedMap(new HashMap<>()));
        Metric metric = dbViews.computeIfAbsent(viewName, key -> new Metric());
        // The lock keeps count and total consistent when threads record times for the same view at
        // once.
        synchronized (metric) {
            metric.addTime(time);
        }
    }
}
