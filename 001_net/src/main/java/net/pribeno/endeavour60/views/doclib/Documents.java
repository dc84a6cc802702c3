/*
 * Maps the document library's export view to one bean per document in a folder. The folder's DocID
 * passed to the constructor is the category, so the list holds only that folder's documents.
 */
package net.pribeno.endeavour60.views.doclib;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * The documents of one library folder; the category is the folder's DocID.
 */
@BackingDominoView(dbKey = DbKey.DOCLIB, viewName = "(Documents-Export)")
public class Documents extends BaseDominoView<Documents.DocumentEntry> {
	private static final long serialVersionUID = 1L;

	/**
	 * Lombok generates accessors for each row field below.
	 */
	@Getter
	@Setter
	public static class DocumentEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;
		private Date dated;
		private String subject;
		private String description;
		private String categories;
		private String companyName;
		private String contact;
		private String area;
		private String from;
		/**
		 * A Boolean, so a row without the value stays null instead of false.
		 */
		private Boolean attached;
		private String form;
		private String docId;
	}

	/**
	 * An empty folder DocID selects no category; DominoViewList then reads the whole view only
	 * when the category is nullable.
	 */
	public Documents(final String folderDocId) {
		super(folderDocId);
	}
}
