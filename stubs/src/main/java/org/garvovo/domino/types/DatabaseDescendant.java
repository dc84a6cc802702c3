// Stand-in for org.garvovo.domino.types.DatabaseDescendant (HCL Domino is not rebuilt): skeleton
package org.garvovo.domino.types;

public interface DatabaseDescendant {}
