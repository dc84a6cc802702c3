// Stand-in for lotus.domino.NotesException (HCL Domino is not rebuilt): skeleton
package lotus.domino;

public class NotesException extends Exception {}
