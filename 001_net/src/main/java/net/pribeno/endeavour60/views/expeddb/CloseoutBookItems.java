/*
 * Presents the EXPED closeouts-by-project-division view as CloseoutItemEntry rows, narrowed by the
 * category string given to the constructor. Each entry field is bound to a view column through
 * FieldDataSource, and the plain getters and setters expose and accept those values.
 */
package net.pribeno.endeavour60.views.expeddb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.annotations.FieldDataSource;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * Display class for the Closeouts view (SubcategoriesOnlyView)
 * 
 */
@BackingDominoView( dbKey=DbKey.EXPED, viewName="(CloseoutsByProjectDivision)", subcategories = true )
public class CloseoutBookItems extends BaseDominoView<CloseoutBookItems.CloseoutItemEntry>{

	private static final long serialVersionUID = 1L;

	public CloseoutBookItems(String category) {
		super(category);
	}
	
	/**
	 * Each field takes its value from the column named in its FieldDataSource annotation, so the
	 * Java name and the column name can differ, as with division and MaterialDivision.
	 */
	public static class CloseoutItemEntry extends AbstractDataViewEntry{
		
		private static final long serialVersionUID = 1L;

		@FieldDataSource( columnName="MaterialDivision" )
		private String division;
		/**
		 * Several fields read columns whose names start with $. These names are used as they stand
		 * and must stay in step with the backing view's column names.
		 */
		@FieldDataSource( columnName="$28" )
		private String area;
		@FieldDataSource( columnName="$29" )
		private String expItemData;
		@FieldDataSource( columnName="ReqItemNo" )
		private String reqItemNo;
		@FieldDataSource( columnName="ReqItemDesc" )
		private String description;
		@FieldDataSource( columnName="$30" )
		private String source;
		@FieldDataSource( columnName="$33" )
		private String attached;
		@FieldDataSource( columnName="$34" )
		private String closeOutSheet;
		
		public String getDivision() {
			return division;
		}
		public String getArea() {
			return area;
		}
		public String getExpItemData() {
			return expItemData;
		}
		public String getReqItemNo() {
			return reqItemNo;
		}
		public String getDescription() {
			return description;
		}
		public String getSource() {
			return source;
		}
		public String getAttached() {
			return attached;
		}
		public String getCloseOutSheet() {
			return closeOutSheet;
		}
		
		/**
		 * Setters store the given value without any check or conversion.
		 */
		public void setDivision(String division) {
			this.division = division;
		}
		public void setArea(String area) {
			this.area = area;
		}
		public void setExpItemData(String expItemData) {
			this.expItemData = expItemData;
		}
		public void setReqItemNo(String reqItemNo) {
			this.reqItemNo = reqItemNo;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		public void setSource(String source) {
			this.source = source;
		}
		public void setAttached(String attached) {
			this.attached = attached;
		}
		public void setCloseOutSheet(String closeOutSheet) {
			this.closeOutSheet = closeOutSheet;
		}
		
		
	}

}
