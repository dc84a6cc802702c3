// Stand-in for org.garvovo.domino.Name (HCL Domino is not rebuilt): skeleton
package org.garvovo.domino;

public interface Name extends lotus.domino.Base {}
