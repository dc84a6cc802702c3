// Stand-in for org.garvovo.domino.RichTextStyle (HCL Domino is not rebuilt): a text style; the stand-in keeps it and renders none.
package org.garvovo.domino;

public interface RichTextStyle extends Base {
	void setFont(int font);
}
