// Stand-in for org.garvovo.domino.DateTime (HCL Domino is not rebuilt): skeleton
package org.garvovo.domino;

public interface DateTime extends lotus.domino.DateTime {}
