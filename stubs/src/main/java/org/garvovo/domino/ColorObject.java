// Stand-in for org.garvovo.domino.ColorObject (HCL Domino is not rebuilt): a colour value (only its Notes colour index is kept).
package org.garvovo.domino;

public interface ColorObject extends Base {
	int getNotesColor();

	int setNotesColor(int color);
}
