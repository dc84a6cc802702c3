// Stand-in for org.garvovo.domino.Document (HCL Domino is not rebuilt): skeleton
package org.garvovo.domino;

public interface Document extends lotus.domino.Document, org.garvovo.domino.ext.Document, java.util.Map<String, Object>, org.garvovo.domino.types.DatabaseDescendant {}
