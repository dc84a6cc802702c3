package net.pribeno.endeavour60.views.doclib;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.annotations.FieldDataSource;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * The view to read from comes from this annotation, because the category-only constructor of
 * BaseDominoView looks it up and throws IllegalStateException if neither this class nor any
 * superclass up to BaseDominoView carries one.
 */
@BackingDominoView(dbKey = DbKey.DOCLIB, viewName = "(Folders-Export)")
public class Folders extends BaseDominoView<Folders.FolderEntry> {
	private static final long serialVersionUID = 1L;

	public static class FolderEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;

		private String source;
		private String folder;
		private Integer folderNo;
		
		private String folderName;
		private String docId;
		
		/**
		 * Not read from a view column: getEntryFromView fills this field by calling calcCustom on
		 * the entry, so it sees only fields set before it in the field list.
		 */
		@FieldDataSource(dataMethod = "calcCustom")
		private Boolean custom;
		/**
		 * Case-insensitive match against "Custom", so "custom" and "CUSTOM" also yield true.
		 */
		public Boolean calcCustom() { return EndeavourStrings.equalsIgnoreCase(source, "Custom"); }
		
		/**
		 * @return the source
		 */
		public String getSource() { return source; }
		/**
		 * @return the folder
		 */
		public String getFolder() { return folder; }
		/**
		 * @return the folderNo
		 */
		public Integer getFolderNo() { return folderNo; }
		/**
		 * @return the folderName
		 */
		public String getFolderName() { return folderName; }
		/**
		 * @return the docId
		 */
		public String getDocId() { return docId; }
		/**
		 * @return the custom
		 */
		public Boolean getCustom() { return custom; }
		/**
		 * @param source the source to set
		 */
		public void setSource(String source) { this.source = source; }
		/**
		 * @param folder the folder to set
		 */
		public void setFolder(String folder) { this.folder = folder; }
		/**
		 * @param folderNo the folderNo to set
		 */
		public void setFolderNo(Integer folderNo) { this.folderNo = folderNo; }
		/**
		 * @param folderName the folderName to set
		 */
		public void setFolderName(String folderName) { this.folderName = folderName; }
		/**
		 * @param docId the docId to set
		 */
		public void setDocId(String docId) { this.docId = docId; }
		/**
		 * @param custom the custom to set
		 */
		public void setCustom(Boolean custom) { this.custom = custom; }
	}

	/**
	 * A null category is passed through as it stands; only the no-argument BaseDominoView
	 * constructor marks the category as nullable.
	 */
	public Folders(String category) { super(category); }
}
