/*
 * Keeps at most one recurring thumbnail-processing task per plans database path, stored in a
 * static map and started on demand through initPlansTasks; the enum has no constants and only
 * serves as a static holder.
 */
package net.pribeno.endeavour60.plans;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import net.pribeno.endeavour60.plans.task.ProcessFilesNeedingThumbnail;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;

import org.eclipse.jdt.annotation.NonNull;

public enum PlansTaskManager {
    ;

    /**
     * Case-insensitive ordering makes paths differing only in letter case count as the same
     * database.
     */
    private static Map<@NonNull String, ScheduledFuture<?>> paths;

    static {
        paths = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    }

    /**
     * Synchronized so two callers cannot schedule the same path twice; empty or null paths and
     * already known paths return without scheduling.
     */
    public static synchronized void initPlansTasks(String databasePath) {
        if (databasePath == null || databasePath.isEmpty()) {
            return;
        }
        if (paths.containsKey(databasePath)) {
            return;
        }
        Runnable task = new ProcessFilesNeedingThumbnail(databasePath);
        // The task runs at once, then again one minute after each run finishes.
        paths.put(databasePath, RuntimeEnvironment.current().getScheduledExecutorService().scheduleWithFixedDelay(task, 0, 1, TimeUnit.MINUTES));
    }

}
