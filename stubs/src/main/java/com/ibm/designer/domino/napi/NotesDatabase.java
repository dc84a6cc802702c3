// Stand-in for com.ibm.designer.domino.napi.NotesDatabase (HCL Domino is not rebuilt): the designer's handle on an NSF (only its path).
package com.ibm.designer.domino.napi;

public interface NotesDatabase {
	String getDatabasePath();
}
