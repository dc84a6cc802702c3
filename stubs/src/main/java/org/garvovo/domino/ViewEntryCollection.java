// Stand-in for org.garvovo.domino.ViewEntryCollection (HCL Domino is not rebuilt): skeleton
package org.garvovo.domino;

public interface ViewEntryCollection extends lotus.domino.Base, Iterable<ViewEntry> {}
