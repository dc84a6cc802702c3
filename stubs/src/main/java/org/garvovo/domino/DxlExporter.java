// Stand-in for org.garvovo.domino.DxlExporter (HCL Domino is not rebuilt): skeleton
package org.garvovo.domino;

public interface DxlExporter extends lotus.domino.Base {}
