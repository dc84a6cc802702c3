// Stand-in for org.garvovo.domino.RichTextItem (HCL Domino is not rebuilt): skeleton
package org.garvovo.domino;

public interface RichTextItem extends lotus.domino.RichTextItem, Item {}
