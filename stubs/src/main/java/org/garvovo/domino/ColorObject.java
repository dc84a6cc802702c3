// Stand-in for org.garvovo.domino.ColorObject (HCL Domino is not rebuilt): skeleton
package org.garvovo.domino;

public interface ColorObject extends lotus.domino.Base {}
