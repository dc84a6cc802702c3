// Stand-in for org.garvovo.domino.DocumentCollection (HCL Domino is not rebuilt): skeleton
package org.garvovo.domino;

public interface DocumentCollection extends lotus.domino.DocumentCollection, Iterable<Document> {}
