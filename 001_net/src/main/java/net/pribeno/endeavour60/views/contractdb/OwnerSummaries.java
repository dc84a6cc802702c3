/*
 * Represents the owner summaries export view in the contract database. Each entry holds four
 * String values, and every accessor is a plain field read or write.
 */
package net.pribeno.endeavour60.views.contractdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.util.ServiceDefaultConstructor;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * Use for getting information from (Owner summaries) view in 
 * Contract
 *
 */
@ServiceDefaultConstructor(ServiceDefaultConstructor.ServiceConstructorType.Empty)
@BackingDominoView(
		dbKey=DbKey.CONTRACT, 
		viewName="(OwnerSummaries-Export)")
public class OwnerSummaries extends BaseDominoView<OwnerSummaries.OwnerSummaryEntry>{
	/**
	 * This outer class declares no constructor, so Java supplies the public no-argument one. That
	 * fits the Empty constructor type given on the annotation, and unlike the other views here it
	 * takes no category.
	 */
	private static final long serialVersionUID = 1L;

	public static class OwnerSummaryEntry extends AbstractDataViewEntry{
		private static final long serialVersionUID = 1L;
		
		private String projectNo; 
		private String projectName;
		private String ownerName;
		
		/**
		 * docId is stored apart from the three display fields. Like them, it stays null until
		 * setDocId runs.
		 */
		private String docId;

		public String getProjectNo() {
			return projectNo;
		}

		public String getProjectName() {
			return projectName;
		}

		public String getOwnerName() {
			return ownerName;
		}

		public String getDocId() {
			return docId;
		}
		
		public void setProjectNo(String projectNo) {
			this.projectNo = projectNo;
		}

		public void setProjectName(String projectName) {
			this.projectName = projectName;
		}

		public void setOwnerName(String ownerName) {
			this.ownerName = ownerName;
		}

		public void setDocId(String docId) {
			this.docId = docId;
		}
	}

}
