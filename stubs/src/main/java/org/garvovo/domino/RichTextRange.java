// Stand-in for org.garvovo.domino.RichTextRange (HCL Domino is not rebuilt): skeleton
package org.garvovo.domino;

public interface RichTextRange extends lotus.domino.Base {}
