// Stand-in for org.garvovo.domino.Directory (HCL Domino is not rebuilt): skeleton
package org.garvovo.domino;

public interface Directory extends lotus.domino.Base {}
