/*
 * Maps the EXPED critical-items-by-organization-document export view to CriticalItemEntry rows,
 * narrowed by the constructor's category string. CriticalItemEntry is a plain holder of text and
 * date values, with a no-argument constructor and a getter and setter for each field, and it has
 * no filter or computed logic.
 */
package net.pribeno.endeavour60.views.expeddb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 *  Display class for the dominoView
 *  
 *  We are using this with a Category filter passed into the constructor. <p>
 *  
 *  category = section.vendorName.OrgDoc.projectNo (e.g. Shop.SampleVendor.OrgPXYZ.10000) <p>
 */
@BackingDominoView( dbKey=DbKey.EXPED, viewName="(CriticalItemsByOrgDocID-Export)", subcategories = true )
public class CriticalItemsByVendorContract extends BaseDominoView<CriticalItemsByVendorContract.CriticalItemEntry>{

	private static final long serialVersionUID = 1L;

	/**
	 * The category must follow the dotted form given in the class comment, and it is handed
	 * unchanged to BaseDominoView.
	 */
	public CriticalItemsByVendorContract(String category) {
		super(category);
	}
	
	/**
	 * None of these fields carry FieldDataSource annotations, in contrast to
	 * CloseoutBookItems.CloseoutItemEntry.
	 */
	public static class CriticalItemEntry extends AbstractDataViewEntry {
	
		private static final long serialVersionUID = 1L;
	
		// Fields
		private String materialDivision;
		private String area;
		private String section;
		private String refNo;
		private String description;
		private String statusShort;
		/**
		 * The date fields hold mutable java.util.Date objects. The getters return the stored
		 * object itself, so a change made by a caller shows up in the entry.
		 */
		private Date estDeliveryDate;
		private Date deliveryDate;
		private Date submitDate;
		private Date returnDate;
		private Date fabDate;
		/**
		 * fabTime is held as a String, separate from the Date in fabDate, and the two are never
		 * combined here.
		 */
		private String fabTime;
		/**
		 * form is stored and returned exactly as given, with no check applied to its value.
		 */
		private String form;
		
		/**
		 * This no-argument constructor leaves every field null.
		 */
		public CriticalItemEntry() {}

		public String getMaterialDivision() {
			return materialDivision;
		}

		public String getArea() {
			return area;
		}

		public String getSection() {
			return section;
		}

		public String getRefNo() {
			return refNo;
		}

		public String getDescription() {
			return description;
		}

		public String getStatusShort() {
			return statusShort;
		}

		public Date getEstDeliveryDate() {
			return estDeliveryDate;
		}

		public Date getDeliveryDate() {
			return deliveryDate;
		}

		public Date getSubmitDate() {
			return submitDate;
		}

		public Date getReturnDate() {
			return returnDate;
		}

		public Date getFabDate() {
			return fabDate;
		}

		public String getFabTime() {
			return fabTime;
		}

		public String getForm() {
			return form;
		}

		public void setMaterialDivision(String materialDivision) {
			this.materialDivision = materialDivision;
		}

		public void setArea(String area) {
			this.area = area;
		}

		public void setSection(String section) {
			this.section = section;
		}

		public void setRefNo(String refNo) {
			this.refNo = refNo;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public void setStatusShort(String statusShort) {
			this.statusShort = statusShort;
		}

		public void setEstDeliveryDate(Date estDeliveryDate) {
			this.estDeliveryDate = estDeliveryDate;
		}

		public void setDeliveryDate(Date deliveryDate) {
			this.deliveryDate = deliveryDate;
		}

		public void setSubmitDate(Date submitDate) {
			this.submitDate = submitDate;
		}

		public void setReturnDate(Date returnDate) {
			this.returnDate = returnDate;
		}

		public void setFabDate(Date fabDate) {
			this.fabDate = fabDate;
		}

		public void setFabTime(String fabTime) {
			this.fabTime = fabTime;
		}

		public void setForm(String form) {
			this.form = form;
		}
	}


}
