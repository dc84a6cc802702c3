// Stand-in for org.garvovo.domino.Database (HCL Domino is not rebuilt): skeleton
package org.garvovo.domino;

public interface Database extends lotus.domino.Database, org.garvovo.domino.types.DatabaseDescendant {}
