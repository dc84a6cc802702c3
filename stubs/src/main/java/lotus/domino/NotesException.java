// Stand-in for lotus.domino.NotesException (HCL Domino is not rebuilt): the checked exception of the Domino API, with its error id and text.
package lotus.domino;

public class NotesException extends Exception {
	private static final long serialVersionUID = 1L;
	public int id;
	public String text;

	public NotesException() {
		this(0, null);
	}

	public NotesException(int id, String text) {
		super(text);
		this.id = id;
		this.text = text;
	}

	public NotesException(int id, String text, Throwable cause) {
		this(id, text);
		initCause(cause);
	}
}
