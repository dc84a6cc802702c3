// Stand-in for lotus.domino.DateTime (HCL Domino is not rebuilt): a date-time value (see org.garvovo.domino.impl.DateTimeImpl).
package lotus.domino;

public interface DateTime extends Base {
	java.util.Date toJavaDate() throws NotesException;
}
