/*
 * Runs a result-returning task on one database. call opens the database for the API path, makes it
 * the thread's override database while the subclass's call(Database) runs, and then restores
 * whatever override was set before, even when the task throws.
 */
package net.pribeno.endeavour60.tasks;

import java.util.concurrent.Callable;

import net.pribeno.endeavour60.util.EndeavourDominoUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;

/**
 * The {@link Callable} form of {@link EndeavourRunnable}: a background task on one database that
 * returns a result.
 */
public abstract class EndeavourCallable<T> implements Callable<T> {

	private String apiPath;

	public EndeavourCallable() {
	}

	public EndeavourCallable(final String apiPath) {
		this.apiPath = apiPath;
	}

	public String getApiPath() {
		return apiPath;
	}

	public void setApiPath(final String apiPath) {
		this.apiPath = apiPath;
	}

	@Override
	public final T call() throws Exception {
		// A null or empty API path falls back to the context database through
		// EndeavourRunnable.openDatabase.
		final Database database = EndeavourRunnable.openDatabase(apiPath);
		// The earlier override is saved so that a task nested on the same thread gives back the
		// outer task's database instead of clearing it.
		final Database previous = EndeavourDominoUtil.THREAD_OVERRIDE_DATABASE.get();
		EndeavourDominoUtil.setThreadOverrideDatabase(database);
		try {
			return call(database);
		} finally {
			EndeavourDominoUtil.setThreadOverrideDatabase(previous);
		}
	}

	protected abstract T call(@NonNull Database database) throws Exception;
}
