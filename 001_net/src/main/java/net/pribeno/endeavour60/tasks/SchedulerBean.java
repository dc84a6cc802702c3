package net.pribeno.endeavour60.tasks;

import com.cronutils.model.CronType;
import com.cronutils.model.definition.CronDefinitionBuilder;
import com.cronutils.model.time.ExecutionTime;
import com.cronutils.parser.CronParser;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Named;

import java.time.Duration;
import java.time.Instant;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import lombok.Getter;

import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Schedules background tasks on the runtime's scheduled executor, at a fixed delay or by a cron
 * pattern (minute hour day-of-month month day-of-week), and keeps the run status of each task
 * class for the task summary.
 */
@ApplicationScoped
@Named(SchedulerBean.BEAN_NAME)
public class SchedulerBean {
	public static final String BEAN_NAME = "schedulerBean";

	/**
	 * UNIX cron has five fields with no seconds field, so a six-field pattern is rejected by the
	 * parser.
	 */
	private static final CronParser CRON_PARSER = new CronParser(CronDefinitionBuilder.instanceDefinitionFor(CronType.UNIX));

	/** One summary per task class; scheduling a class again replaces its summary. */
	private static final Map<String, TaskSummary> TASKS = new ConcurrentHashMap<>();

	public static SchedulerBean get() {
		// Outside a CDI context a plain instance is returned; it shares the static task map, so no
		// summaries are lost.
		return EndeavourUtil.resolveBean(SchedulerBean.class).orElseGet(SchedulerBean::new);
	}

	/** A task's class, its schedule and its run status. */
	@Getter
	public static class TaskSummary {
		private final String className;
		private final String schedule;
		private final TaskScheduleStatus status = new TaskScheduleStatus();

		TaskSummary(final String className, final String schedule) {
			this.className = className;
			this.schedule = schedule;
		}

		/** Runs the task, recording its start, end, duration in seconds and any error. */
		void run(final Runnable task) {
			// Taken before the task so the duration also covers a run that throws.
			final Instant start = Instant.now();
			status.setRunning(true);
			status.setLastStarted(start);
			try {
				// Failures are caught here because an exception leaving a fixed-delay runnable
				// would stop all its later runs.
				task.run();
			} catch (final RuntimeException | Error e) {
				status.setLastError(Instant.now());
				status.setError(e.toString());
				EndeavourUtil.logMessage(Level.SEVERE, "Scheduled task " + className + " failed", e); //$NON-NLS-1$ //$NON-NLS-2$
			} finally {
				final Instant end = Instant.now();
				status.setLastRun(end);
				// Whole seconds, truncated: a run of 1.9 s records 1.
				status.setDuration(Duration.between(start, end).getSeconds());
				status.setRunning(false);
			}
		}
	}

	public ScheduledFuture<?> scheduleWithFixedDelay(final Runnable task, final long initialDelay, final long delay, final TimeUnit unit) {
		// The schedule reads e.g. "30 minutes" for a delay of 30 and MINUTES.
		final TaskSummary summary = register(task, delay + " " + unit.name().toLowerCase()); //$NON-NLS-1$
		return RuntimeEnvironment.current().getScheduledExecutorService().scheduleWithFixedDelay(() -> summary.run(task), initialDelay, delay, unit);
	}

	/**
	 * Runs the task at each time the cron pattern gives, e.g. "0 2 * * *" at 2:00 every day; the
	 * next run is scheduled when one ends. Cancelling the returned future stops the schedule.
	 */
	public Future<?> scheduleWithCronPattern(final Runnable task, final String cronPattern) {
		// The pattern is trimmed for parsing, but the summary keeps it as given after the prefix.
		final ExecutionTime times = ExecutionTime.forCron(CRON_PARSER.parse(cronPattern.trim()));
		final CronRun run = new CronRun(register(task, TaskSchedule.PREFIX_CRON + cronPattern), task, times);
		run.scheduleNext();
		return run;
	}

	public List<@NonNull TaskSummary> getTaskSummary() {
		return new ArrayList<>(TASKS.values());
	}

	private static TaskSummary register(final Runnable task, final String schedule) {
		final TaskSummary summary = new TaskSummary(task.getClass().getName(), schedule);
		TASKS.put(summary.getClassName(), summary);
		return summary;
	}

	private static class CronRun extends java.util.concurrent.CompletableFuture<Void> implements Runnable {
		private final TaskSummary summary;
		private final Runnable task;
		private final ExecutionTime times;
		private volatile ScheduledFuture<?> next;

		CronRun(final TaskSummary summary, final Runnable task, final ExecutionTime times) {
			this.summary = summary;
			this.task = task;
			this.times = times;
		}

		void scheduleNext() {
			// Once cancelled or completed, nothing more is scheduled; a run still going when
			// cancelled stops the chain here.
			if (isDone()) {
				return;
			}
			final ZonedDateTime now = ZonedDateTime.now();
			// Only the next time is scheduled, when a run ends, so runs never overlap and a long
			// run skips the times it covered. With no further time the future completes normally.
			times.timeToNextExecution(now).ifPresentOrElse(
					delay -> next = RuntimeEnvironment.current().getScheduledExecutorService().schedule(this, delay.toMillis(), TimeUnit.MILLISECONDS),
					() -> complete(null));
		}

		@Override
		public void run() {
			summary.run(task);
			scheduleNext();
		}

		@Override
		public boolean cancel(final boolean mayInterruptIfRunning) {
			// Cancels the pending run; a run already executing finishes and then stops at isDone.
			final ScheduledFuture<?> scheduled = next;
			if (scheduled != null) {
				scheduled.cancel(mayInterruptIfRunning);
			}
			return super.cancel(mayInterruptIfRunning);
		}
	}
}
