// Stand-in for org.garvovo.domino.Database (HCL Domino is not rebuilt): a database; see impl.DatabaseImpl.
package org.garvovo.domino;

import java.util.Date;
import java.util.Set;
import java.util.Vector;

import org.garvovo.domino.types.DatabaseDescendant;
import org.garvovo.domino.types.FactorySchema;

public interface Database extends lotus.domino.Database, Base, DatabaseDescendant {
	FactorySchema<Database> SCHEMA = new FactorySchema<>(Database.class);

	enum FTIndexOption { ATTACHED_FILES, ENCRYPTED_FIELDS }

	void createFTIndex(Set<FTIndexOption> options, boolean recreate);

	DocumentCollection FTSearch(String query);

	Document createDocument();

	DocumentCollection createDocumentCollection();

	DominoQuery createDominoQuery();

	NoteCollection createNoteCollection(boolean selectAll);

	Agent getAgent(String name);

	DocumentCollection getAllDocuments();

	Session getAncestorSession();

	String getApiPath();

	int getCurrentAccessLevel();

	Document getDocumentByID(String noteId);

	Document getDocumentByUNID(String unid);

	@Override
	String getFilePath();

	Date getLastModifiedDate();

	int getNoteCount();

	@Override
	Session getParent();

	Document getProfileDocument(String profileName, String key);

	String getServer();

	String getTitle();

	@Override
	View getView(String name);

	View getView(Document designDoc);

	boolean isFTIndexed();

	boolean isOpen();

	enum DBPrivilege { CREATE_DOCS, DELETE_DOCS, CREATE_PRIV_AGENTS, CREATE_PRIV_FOLDERS_VIEWS, CREATE_SHARED_FOLDERS_VIEWS, CREATE_SCRIPT_AGENTS, READ_PUBLIC_DOCS, WRITE_PUBLIC_DOCS, REPLICATE_COPY_DOCS }

	Set<DBPrivilege> queryAccessPrivilegesEx(String name);

	Vector<String> queryAccessRoles(String name);

	DocumentCollection search(String formula);
}
