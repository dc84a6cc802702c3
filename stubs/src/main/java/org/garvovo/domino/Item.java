// Stand-in for org.garvovo.domino.Item (HCL Domino is not rebuilt): skeleton
package org.garvovo.domino;

public interface Item extends lotus.domino.Item {}
