// Stand-in for lotus.domino.Database / org.garvovo.domino.Database (HCL Domino is not rebuilt): one session's handle
// on a stored database (Nsf). FTSearch needs no index here: it does a plain case-insensitive substring match of
// each query word over the documents' item values (words AND, OR, NOT and field syntax are not interpreted).
package org.garvovo.domino.impl;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;

import org.garvovo.domino.Agent;
import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.DocumentCollection;
import org.garvovo.domino.DominoQuery;
import org.garvovo.domino.NoteCollection;
import org.garvovo.domino.Session;
import org.garvovo.domino.View;
import org.garvovo.domino.exceptions.GarvoVoNotesException;

public class DatabaseImpl implements Database {
	final SessionImpl session;
	final Nsf nsf;

	DatabaseImpl(SessionImpl session, Nsf nsf) {
		this.session = session;
		this.nsf = nsf;
	}

	/**
	 * Builds no index and ignores both arguments here, whereas Domino creates or rebuilds the
	 * database's full-text index.
	 */
	@Override
	public void createFTIndex(Set<FTIndexOption> options, boolean recreate) {
	}

	@Override
	public DocumentCollection FTSearch(String query) {
		List<String> hits = new ArrayList<>();
		for (Nsf.Note n : nsf.all()) if (Misc.ftMatches(n, query)) hits.add(n.unid);
		return new DocumentCollectionImpl(this, hits);
	}

	@Override
	public Document createDocument() {
		return new DocumentImpl(this, Nsf.newNote(), true);
	}

	@Override
	public DocumentCollection createDocumentCollection() {
		return new DocumentCollectionImpl(this, new ArrayList<>());
	}

	@Override
	public DominoQuery createDominoQuery() {
		return new Misc.Query(this);
	}

	/**
	 * The selectAll argument is ignored here, while Domino selects all note types when it is true.
	 */
	@Override
	public NoteCollection createNoteCollection(boolean selectAll) {
		return new Misc.Notes(this);
	}

	@Override
	public Agent getAgent(String name) {
		return new Misc.AgentImpl(this, name);
	}

	@Override
	public DocumentCollection getAllDocuments() {
		List<String> all = new ArrayList<>();
		for (Nsf.Note n : nsf.all()) all.add(n.unid);
		return new DocumentCollectionImpl(this, all);
	}

	@Override
	public Session getAncestorSession() {
		return session;
	}

	@Override
	public Database getAncestorDatabase() {
		return this;
	}

	@Override
	public String getApiPath() {
		return Host.serverName() + "!!" + nsf.path;
	}

	@Override
	public int getCurrentAccessLevel() {
		return nsf.level(session.getEffectiveUserName());
	}

	@Override
	public Document getDocumentByID(String noteId) {
		if (noteId == null || noteId.isEmpty()) return null;
		Nsf.Note n;
		try {
			n = nsf.getById(Integer.parseInt(noteId.trim().replaceFirst("^(?i)NT", ""), 16));
		} catch (NumberFormatException e) {
			throw new GarvoVoNotesException("Invalid note ID " + noteId, e);
		}
		return n == null ? null : new DocumentImpl(this, n, false);
	}

	@Override
	public Document getDocumentByUNID(String unid) {
		if (unid == null || !unid.matches("[0-9A-Fa-f]{32}")) throw new GarvoVoNotesException("Invalid universal ID " + unid);
		Nsf.Note n = nsf.get(unid);
		if (n == null) {
			Design.ViewDesign d = Design.byUnid(nsf, unid);
			return d == null ? null : new DocumentImpl(this, d.designNote(nsf), false);
		}
		return new DocumentImpl(this, n, false);
	}

	@Override
	public String getFilePath() {
		return nsf.path;
	}

	@Override
	public Date getLastModifiedDate() {
		return nsf.lastModified();
	}

	@Override
	public int getNoteCount() {
		return nsf.all().size();
	}

	@Override
	public Session getParent() {
		return session;
	}

	@Override
	public Document getProfileDocument(String profileName, String key) {
		Nsf.Note n = nsf.profile(profileName, key);
		return new DocumentImpl(this, n, n.noteId == 0);
	}

	@Override
	public String getServer() {
		return Host.serverName();
	}

	@Override
	public String getTitle() {
		// The title here is the file name without its .nsf ending, whereas Domino returns the
		// title stored in the database.
		String f = Paths.get(nsf.path).getFileName().toString();
		return f.toLowerCase(Locale.ROOT).endsWith(".nsf") ? f.substring(0, f.length() - 4) : f;
	}

	@Override
	public View getView(String name) {
		Design.ViewDesign d = Design.view(nsf, name);
		return d == null ? null : new ViewImpl(this, d);
	}

	@Override
	public View getView(Document designDoc) {
		Design.ViewDesign d = designDoc == null ? null : Design.byUnid(nsf, designDoc.getUniversalID());
		return d == null ? null : new ViewImpl(this, d);
	}

	@Override
	public boolean isFTIndexed() {
		// Always true here, whereas Domino reports whether a full-text index exists.
		return true;
	}

	@Override
	public boolean isOpen() {
		// Always true here, whereas Domino reports whether the database has been opened.
		return true;
	}

	@Override
	public Set<DBPrivilege> queryAccessPrivilegesEx(String name) {
		int level = nsf.level(name);
		Set<DBPrivilege> r = java.util.EnumSet.noneOf(DBPrivilege.class);
		if (level >= 5) r.addAll(java.util.EnumSet.allOf(DBPrivilege.class));
		if (level >= 4) r.addAll(java.util.EnumSet.of(DBPrivilege.DELETE_DOCS, DBPrivilege.WRITE_PUBLIC_DOCS, DBPrivilege.REPLICATE_COPY_DOCS));
		if (level >= 3) r.add(DBPrivilege.CREATE_DOCS);
		if (level >= 2) r.add(DBPrivilege.READ_PUBLIC_DOCS);
		return r;
	}

	@Override
	public Vector<String> queryAccessRoles(String name) {
		return new Vector<>(nsf.roles(name));
	}

	@Override
	public DocumentCollection search(String formula) {
		List<String> hits = new ArrayList<>();
		for (Nsf.Note n : nsf.all()) if (Formula.isTrue(Formula.eval(formula, session, new DocumentImpl(this, n, false)))) hits.add(n.unid);
		return new DocumentCollectionImpl(this, hits);
	}

	@Override
	public void recycle() {
	}

	@Override
	public void recycle(Vector objects) {
	}

	@Override
	public String toString() {
		return getApiPath();
	}
}
