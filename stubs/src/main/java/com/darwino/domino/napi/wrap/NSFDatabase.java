// Stand-in for com.darwino.domino.napi.wrap.NSFDatabase (HCL Domino is not rebuilt): a C API database handle over a lotus.domino database. The stand-in's databases hold no design notes other than views, so findDesignNote always fails with status 1028 (not found).
package com.darwino.domino.napi.wrap;

import java.util.Date;

import com.darwino.domino.napi.DominoException;

import org.garvovo.domino.Database;
import org.garvovo.domino.Document;

public class NSFDatabase {
	private final Database db;

	NSFDatabase(Database db) {
		this.db = db;
	}

	public static final class TimeDate {
		private final Date date;

		TimeDate(Date date) {
			this.date = date;
		}

		public Date toDate() {
			return date;
		}
	}

	/** The stand-in keeps one modification time per database, for data and design alike. */
	public static final class LastModified {
		private final Date date;

		LastModified(Date date) {
			this.date = date;
		}

		public TimeDate getDataModified() {
			return new TimeDate(date);
		}

		public TimeDate getNonDataModified() {
			return new TimeDate(date);
		}
	}

	public final class Design {
		public int findDesignNote(short noteClass, String flagsPattern, String name, boolean partialMatch) throws DominoException {
			throw new DominoException(1028, "Design note " + name + " not found in " + db.getFilePath());
		}
	}

	public LastModified getLastModified() throws DominoException {
		return new LastModified(db.getLastModifiedDate());
	}

	public Design getDesign() {
		return new Design();
	}

	public NSFNote getNoteByHandle(long handle, boolean ownsHandle) throws DominoException {
		Document d = com.ibm.domino.napi.c.BackendBridge.document(handle);
		if (d == null) throw new DominoException(1028, "No document for handle " + handle);
		return new NSFNote(d);
	}

	public NSFNote getNoteByID(int noteId) throws DominoException {
		Document d = db.getDocumentByID(Integer.toHexString(noteId));
		if (d == null) throw new DominoException(1028, "Note " + Integer.toHexString(noteId) + " not found in " + db.getFilePath());
		return new NSFNote(d);
	}

	public NSFNote getNoteByUNID(String unid) throws DominoException {
		Document d = db.getDocumentByUNID(unid);
		return d == null ? null : new NSFNote(d);
	}

	/**
	 * Empty: there is nothing to release, unlike the C API handle, which free releases.
	 */
	public void free() {
	}
}
