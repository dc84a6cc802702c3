// Stand-in for org.garvovo.domino.RichTextTable (HCL Domino is not rebuilt): skeleton
package org.garvovo.domino;

public interface RichTextTable extends lotus.domino.Base {}
