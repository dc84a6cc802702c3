// Stand-in for org.garvovo.domino.ext.Document (HCL Domino is not rebuilt): skeleton
package org.garvovo.domino.ext;

public interface Document {}
