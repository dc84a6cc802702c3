/*
 * Binds announcement rows from the (Announcements-Export) view of the EXTPORTAL2 database to a
 * typed view whose rows are AnnouncementEntry beans. The outer class adds nothing beyond the
 * annotation and the category it passes to the base view, and all row values live in the nested
 * entry.
 */
package net.pribeno.endeavour60.views.external;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(
		dbKey = DbKey.EXTPORTAL2,
		viewName = "(Announcements-Export)"
)
public class Announcements extends BaseDominoView<Announcements.AnnouncementEntry> {
	private static final long serialVersionUID = 1L;

	/**
	 * One row of the view, with each value stored and returned as is, without conversion or
	 * default.
	 */
	public static class AnnouncementEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;
		
		private String number;
		/**
		 * Boxed, so a null value stays null rather than reading as false, and unboxing a null
		 * throws NullPointerException.
		 */
		private Boolean inUse;
		private String subject;
		private Boolean acknowledgement;
		private String docId;
		
		public String getNumber() {
			return number;
		}
		public Boolean getInUse() {
			return inUse;
		}
		public String getSubject() {
			return subject;
		}
		public Boolean getAcknowledgement() {
			return acknowledgement;
		}
		public String getDocId() {
			return docId;
		}
		public void setNumber(String number) {
			this.number = number;
		}
		public void setInUse(Boolean inUse) {
			this.inUse = inUse;
		}
		public void setSubject(String subject) {
			this.subject = subject;
		}
		public void setAcknowledgement(Boolean acknowledgement) {
			this.acknowledgement = acknowledgement;
		}
		public void setDocId(String docId) {
			this.docId = docId;
		}
	}

	public Announcements(String category) { super(category); }
}
