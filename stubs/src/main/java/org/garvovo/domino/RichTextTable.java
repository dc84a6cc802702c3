// Stand-in for org.garvovo.domino.RichTextTable (HCL Domino is not rebuilt): a table in rich text; the stand-in keeps the colour and style only.
package org.garvovo.domino;

public interface RichTextTable extends Base {
	void setColor(ColorObject color);

	void setStyle(int style);
}
