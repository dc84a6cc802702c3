package net.pribeno.endeavour60.util;

import java.util.Set;

import lotus.domino.NotesException;
import lotus.domino.NotesFactory;
import lotus.domino.Session;

/**
 * Opens a session as another user (sudo) from trusted server code, with no password. Native
 * memory handles the session needs are added to the given set, so the caller frees them when the
 * thread's sessions are flushed ({@link EndeavourDominoUtil#flushThreadSpawnedSessions()}); a
 * session made through the factory needs none.
 */
public enum SudoUtils {
	;

	public static Session getSessionAs(final Object userName, final Set<Long> handles) {
		try {
			// With no host or password this asks for a session as the user. A null user becomes
			// the text "null" through String.valueOf.
			return NotesFactory.createSession((String) null, String.valueOf(userName), (String) null);
		} catch (NotesException e) {
			throw new IllegalStateException("Unable to create a session for " + userName, e); //$NON-NLS-1$
		}
	}
}
