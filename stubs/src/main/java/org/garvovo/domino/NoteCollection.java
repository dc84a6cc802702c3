// Stand-in for org.garvovo.domino.NoteCollection (HCL Domino is not rebuilt): skeleton
package org.garvovo.domino;

public interface NoteCollection extends lotus.domino.Base, Iterable<String> {}
