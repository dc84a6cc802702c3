// Stand-in for org.garvovo.domino.Base (HCL Domino is not rebuilt): skeleton
package org.garvovo.domino;

public interface Base<D extends lotus.domino.Base> extends lotus.domino.Base {}
