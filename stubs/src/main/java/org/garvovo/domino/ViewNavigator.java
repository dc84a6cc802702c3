// Stand-in for org.garvovo.domino.ViewNavigator (HCL Domino is not rebuilt): skeleton
package org.garvovo.domino;

public interface ViewNavigator extends lotus.domino.ViewNavigator, Iterable<ViewEntry> {}
