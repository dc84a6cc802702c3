// Stand-in for org.garvovo.domino.RichTextStyle (HCL Domino is not rebuilt): skeleton
package org.garvovo.domino;

public interface RichTextStyle extends lotus.domino.Base {}
