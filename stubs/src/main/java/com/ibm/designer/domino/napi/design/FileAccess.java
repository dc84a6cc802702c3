// Stand-in for com.ibm.designer.domino.napi.design.FileAccess (HCL Domino is not rebuilt): reads the file resources of an NSF's design. The stand-in's databases hold no file resources: getFileByPath finds none (null) and reading nothing gives a null stream.
package com.ibm.designer.domino.napi.design;

import java.io.InputStream;

import com.ibm.designer.domino.napi.NotesDatabase;
import com.ibm.designer.domino.napi.NotesNote;

public enum FileAccess {
	;

	public static NotesNote getFileByPath(NotesDatabase database, String path) {
		return null;
	}

	public static InputStream readFileContentAsInputStream(NotesNote note) {
		return null;
	}
}
