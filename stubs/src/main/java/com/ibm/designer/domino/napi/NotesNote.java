// Stand-in for com.ibm.designer.domino.napi.NotesNote (HCL Domino is not rebuilt): the designer's handle on a design note.
package com.ibm.designer.domino.napi;

public interface NotesNote {
	void recycle();
}
