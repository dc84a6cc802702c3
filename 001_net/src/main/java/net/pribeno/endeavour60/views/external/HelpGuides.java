/*
 * Maps help-guide rows from the (Help-Export) view of the EXTPORTAL2 database onto HelpGuideEntry
 * beans. The category given to the constructor goes straight to the base view, and the entry only
 * stores and returns values.
 */
package net.pribeno.endeavour60.views.external;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(
		dbKey = DbKey.EXTPORTAL2,
		viewName = "(Help-Export)"
)
public class HelpGuides extends BaseDominoView<HelpGuides.HelpGuideEntry> {
	private static final long serialVersionUID = 1L;

	public static class HelpGuideEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;
		
		private String title;
		private String data;
		/**
		 * Boxed Boolean, so a null value is kept, and unboxing it would throw
		 * NullPointerException.
		 */
		private Boolean defaultGuide;
		private String docId;
		
		public String getTitle() {
			return title;
		}
		public String getData() {
			return data;
		}
		public Boolean getDefaultGuide() {
			return defaultGuide;
		}
		public String getDocId() {
			return docId;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public void setData(String data) {
			this.data = data;
		}
		public void setDefaultGuide(Boolean defaultGuide) {
			this.defaultGuide = defaultGuide;
		}
		public void setDocId(String docId) {
			this.docId = docId;
		}
	}

	/**
	 * The category string goes to the base view unchanged.
	 */
	public HelpGuides(String category) { super(category); }
}
