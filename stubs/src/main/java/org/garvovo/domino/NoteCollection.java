// Stand-in for org.garvovo.domino.NoteCollection (HCL Domino is not rebuilt): a set of note IDs of a database (its data notes, optionally profiles).
package org.garvovo.domino;

public interface NoteCollection extends Base, Iterable<String> {
	void buildCollection();

	int getCount();

	String getUNID(String noteId);

	void selectAllDataNotes(boolean select);

	void setSelectProfiles(boolean select);
}
