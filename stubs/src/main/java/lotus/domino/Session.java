// Stand-in for lotus.domino.Session (HCL Domino is not rebuilt): a session of one user (see org.garvovo.domino.impl.SessionImpl).
package lotus.domino;

public interface Session extends Base {
	Stream createStream() throws NotesException;

	Database getDatabase(String server, String path) throws NotesException;

	String getEffectiveUserName() throws NotesException;

	Database getCurrentDatabase() throws NotesException;
}
