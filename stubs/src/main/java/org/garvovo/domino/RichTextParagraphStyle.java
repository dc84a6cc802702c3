// Stand-in for org.garvovo.domino.RichTextParagraphStyle (HCL Domino is not rebuilt): skeleton
package org.garvovo.domino;

public interface RichTextParagraphStyle extends lotus.domino.Base {}
