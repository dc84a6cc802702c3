// Stand-in for org.garvovo.domino.ViewEntry (HCL Domino is not rebuilt): skeleton
package org.garvovo.domino;

public interface ViewEntry extends lotus.domino.ViewEntry {}
