/*
 * Wraps each scheduled task in a Context created on the calling thread at scheduling time, then
 * hands it to the delegate scheduler. Plain submissions go through the superclass, which received
 * the same delegate.
 */
package net.pribeno.endeavour60.util.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The scheduled form of {@link EndeavourExecutorService}: scheduled tasks, repeated ones too, run
 * in the context of the thread that scheduled them.
 */
public class EndeavourScheduledExecutorService extends EndeavourExecutorService implements ScheduledExecutorService {
	private final ScheduledExecutorService scheduler;

	public EndeavourScheduledExecutorService(final ScheduledExecutorService delegate) {
		super(delegate);
		// The delegate is kept here under its scheduling type so the schedule methods below can
		// call it directly.
		this.scheduler = delegate;
	}

	@Override
	public ScheduledFuture<?> schedule(final Runnable command, final long delay, final TimeUnit unit) {
		return scheduler.schedule(new Context().wrap(command), delay, unit);
	}

	@Override
	public <V> ScheduledFuture<V> schedule(final Callable<V> callable, final long delay, final TimeUnit unit) {
		return scheduler.schedule(new Context().wrap(callable), delay, unit);
	}

	@Override
	public ScheduledFuture<?> scheduleAtFixedRate(final Runnable command, final long initialDelay, final long period, final TimeUnit unit) {
		// Context and wrap run once per call, so every repetition of a periodic task reuses that
		// single wrapped command.
		return scheduler.scheduleAtFixedRate(new Context().wrap(command), initialDelay, period, unit);
	}

	@Override
	public ScheduledFuture<?> scheduleWithFixedDelay(final Runnable command, final long initialDelay, final long delay, final TimeUnit unit) {
		return scheduler.scheduleWithFixedDelay(new Context().wrap(command), initialDelay, delay, unit);
	}
}
