// Stand-in for org.garvovo.domino.DxlImporter (HCL Domino is not rebuilt): skeleton
package org.garvovo.domino;

public interface DxlImporter extends lotus.domino.Base {}
