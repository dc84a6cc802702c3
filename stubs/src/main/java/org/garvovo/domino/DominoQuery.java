// Stand-in for org.garvovo.domino.DominoQuery (HCL Domino is not rebuilt): skeleton
package org.garvovo.domino;

public interface DominoQuery extends lotus.domino.Base {}
