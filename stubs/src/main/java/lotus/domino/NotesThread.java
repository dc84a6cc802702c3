// Stand-in for lotus.domino.NotesThread (HCL Domino is not rebuilt): skeleton
package lotus.domino;

public class NotesThread extends Thread {}
