// Stand-in for org.garvovo.domino.View (HCL Domino is not rebuilt): skeleton
package org.garvovo.domino;

public interface View extends lotus.domino.View, org.garvovo.domino.types.DatabaseDescendant {}
