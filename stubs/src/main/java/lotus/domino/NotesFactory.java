// Stand-in for lotus.domino.NotesFactory (HCL Domino is not rebuilt): the factory of Domino sessions: a session of the server, or of a named user.
package lotus.domino;

public class NotesFactory {
	public static Session createSession() throws NotesException {
		return new org.garvovo.domino.impl.SessionImpl(null);
	}

	// The stand-in checks no password: it only names the user the session acts for (as a server-side
	// session for a user does).
	public static Session createSession(String host, String user, String password) throws NotesException {
		// The host is ignored too; Domino connects to it.
		return new org.garvovo.domino.impl.SessionImpl(user);
	}
}
