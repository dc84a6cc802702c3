// Stand-in for org.garvovo.domino.EmbeddedObject (HCL Domino is not rebuilt): skeleton
package org.garvovo.domino;

public interface EmbeddedObject extends lotus.domino.EmbeddedObject {}
