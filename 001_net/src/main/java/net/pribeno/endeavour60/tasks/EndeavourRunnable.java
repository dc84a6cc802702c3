package net.pribeno.endeavour60.tasks;

import java.util.logging.Level;

import net.pribeno.endeavour60.util.EndeavourDominoUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;
import org.garvovo.domino.Document;

/**
 * A background task that works on one database: the database at its API path, or else the
 * context database. The database is set as the thread's override database while the task runs,
 * so code that asks for the current database gets it.
 */
public abstract class EndeavourRunnable implements Runnable {

	private String apiPath;

	public EndeavourRunnable() {
	}

	public EndeavourRunnable(final String apiPath) {
		this.apiPath = apiPath;
	}

	public String getApiPath() {
		return apiPath;
	}

	public void setApiPath(final String apiPath) {
		this.apiPath = apiPath;
	}

	@Override
	public final void run() {
		final Database database = openDatabase(apiPath);
		// The previous override is put back in finally, so a nested task leaves the outer database
		// in place, even when run(database) throws.
		final Database previous = EndeavourDominoUtil.THREAD_OVERRIDE_DATABASE.get();
		EndeavourDominoUtil.setThreadOverrideDatabase(database);
		try {
			run(database);
		} finally {
			EndeavourDominoUtil.setThreadOverrideDatabase(previous);
		}
	}

	protected abstract void run(@NonNull Database database);

	/** Logs a failure of the task on one document, naming the task and the document. */
	protected void recordError(final Document doc, final Throwable error) {
		// A null document logs an empty id, so reporting the error cannot itself fail.
		EndeavourUtil.logMessage(Level.SEVERE, NullUtil.format("{0} failed on document {1}", getClass().getName(), //$NON-NLS-1$
				doc == null ? "" : doc.getUniversalID()), error); //$NON-NLS-1$
	}

	/** The database at the API path, opened as the signer; the context database when there is none. */
	static @NonNull Database openDatabase(final String apiPath) {
		// Null or empty uses the context database; any other path is opened in the signer's
		// session, not the current user's.
		if (EndeavourStrings.isEmpty(apiPath)) {
			return EndeavourUtil.getDatabaseNonnull();
		}
		return EndeavourUtil.getDatabaseNonnull(EndeavourUtil.getSessionAsSigner(), apiPath);
	}
}
