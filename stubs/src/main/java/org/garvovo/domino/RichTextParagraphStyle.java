// Stand-in for org.garvovo.domino.RichTextParagraphStyle (HCL Domino is not rebuilt): a paragraph style; the stand-in keeps the margins and renders none.
package org.garvovo.domino;

public interface RichTextParagraphStyle extends Base {
	void setFirstLineLeftMargin(int margin);

	void setLeftMargin(int margin);

	void setRightMargin(int margin);
}
