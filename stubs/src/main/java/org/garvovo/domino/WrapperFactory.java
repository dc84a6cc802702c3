// Stand-in for org.garvovo.domino.WrapperFactory (HCL Domino is not rebuilt): skeleton
package org.garvovo.domino;

public interface WrapperFactory {}
