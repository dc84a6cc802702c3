// Stand-in for org.garvovo.domino.ViewColumn (HCL Domino is not rebuilt): skeleton
package org.garvovo.domino;

public interface ViewColumn extends lotus.domino.ViewColumn {}
