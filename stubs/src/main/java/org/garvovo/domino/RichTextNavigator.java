// Stand-in for org.garvovo.domino.RichTextNavigator (HCL Domino is not rebuilt): skeleton
package org.garvovo.domino;

public interface RichTextNavigator extends lotus.domino.Base {}
