// Stand-in for lotus.domino.NotesFactory (HCL Domino is not rebuilt): skeleton
package lotus.domino;

public class NotesFactory {}
