package net.pribeno.endeavour60.util.concurrent;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import net.pribeno.endeavour60.util.EndeavourDominoUtil;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.garvovo.domino.Database;

/**
 * An executor that runs each task in the context of the thread that submitted it: as the same
 * user, with the same locale and context database. The user, the locale and the database path are
 * taken when the task is submitted; the worker opens a session as that user and the database in
 * it, and clears both again when the task ends. Everything else is left to the wrapped executor.
 */
public class EndeavourExecutorService extends AbstractExecutorService {
	protected final ExecutorService delegate;

	public EndeavourExecutorService(final ExecutorService delegate) {
		this.delegate = delegate;
	}

	/** The submitting thread's user, locale and database, to be set on the worker thread. */
	protected static final class Context {
		private final String userName;
		private final Locale locale;
		private final String databasePath;

		Context() {
			String user = null;
			String path = null;
			try {
				user = EndeavourUtil.getSession().getEffectiveUserName();
				final Database database = EndeavourUtil.getDatabase();
				path = database == null ? null : database.getApiPath();
			} catch (RuntimeException e) {
				// No session here: the task runs in the worker's own context
			}
			this.userName = user;
			this.locale = EndeavourUtil.getLocale();
			this.databasePath = path;
		}

		<T> T call(final Callable<T> task) throws Exception {
			try {
				EndeavourUtil.setThreadLocale(locale);
				if (userName != null) {
					final org.garvovo.domino.Session session = EndeavourUtil.getSessionAs(userName);
					EndeavourDominoUtil.setThreadOverrideSession(session);
					if (databasePath != null) {
						EndeavourDominoUtil.setThreadOverrideDatabase(session.getDatabase(databasePath));
					}
				}
				return task.call();
			} finally {
				EndeavourDominoUtil.setThreadOverrideDatabase(null);
				EndeavourDominoUtil.setThreadOverrideSession(null);
				EndeavourUtil.setThreadLocale(null);
			}
		}

		Runnable wrap(final Runnable task) {
			return () -> {
				try {
					call(() -> {
						task.run();
						return null;
					});
				} catch (RuntimeException | Error e) {
					throw e;
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			};
		}

		<T> Callable<T> wrap(final Callable<T> task) {
			return () -> call(task);
		}
	}

	@Override
	public void execute(final Runnable command) {
		delegate.execute(new Context().wrap(command));
	}

	@Override
	public void shutdown() {
		delegate.shutdown();
	}

	@Override
	public List<Runnable> shutdownNow() {
		return delegate.shutdownNow();
	}

	@Override
	public boolean isShutdown() {
		return delegate.isShutdown();
	}

	@Override
	public boolean isTerminated() {
		return delegate.isTerminated();
	}

	@Override
	public boolean awaitTermination(final long timeout, final TimeUnit unit) throws InterruptedException {
		return delegate.awaitTermination(timeout, unit);
	}
}
