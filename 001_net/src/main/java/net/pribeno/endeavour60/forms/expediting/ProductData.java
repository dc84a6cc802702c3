/*
 * Stores product data linked to one expediting item in the EXPED database. Lombok's @Data
 * generates the accessors, and each @Column maps a field to a stored item name. On the first save,
 * empty item details are filled in from the linked expediting item. Read access is limited by
 * project number.
 */
package net.pribeno.endeavour60.forms.expediting;

import io.swagger.v3.oas.annotations.Hidden;

import jakarta.nosql.mapping.Column;
import jakarta.validation.constraints.NotEmpty;

import lombok.Data;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.CMSDocumentAccess;
import net.pribeno.endeavour60.forms.ExpeditingItem;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.views.annotations.ViewInfo;
import net.pribeno.endeavour60.views.expeddb.ProductDataView;

@Data
@FormInfo(formName = "ProductData", dbKey = DbKey.EXPED, view = @ViewInfo(viewClass = ProductDataView.class))
public class ProductData extends CMSDocument {
	private static final long serialVersionUID = 1L;

	/**
	 * The link to the parent expediting item is required and must be a valid document ID.
	 * querySaveDocument uses it to look up the parent item.
	 */
	@NotEmpty
	@Column("ExpItemDocID")
	@ValidDocID
	private String expItemDocId;

	@Column("ExpItemDesc")
	private String expItemDesc;

	@Column("SectionNo")
	private String sectionNo;

	@Column("SectionName")
	private String sectionName;

	@Column("MaterialArea")
	private String area;

	@Column(value = "Description")
	private String description;

	@Column(value = "Specifications")
	private String specifications;

	@Column(value = "MaterialDivision")
	private String division;

	@Column("ExpVendorName")
	private String vendorName;

	@Column("OrgDocID")
	@ValidDocID
	private String vendorDocId;

	@Column(value = "CSIStandard")
	private String csiStandard;


	/**
	 * Runs only for a document not yet saved to disk that has an item ID but no item description.
	 * It loads that ExpeditingItem and copies its fields across. A missing item throws
	 * IllegalArgumentException, which stops the save. Otherwise it returns true so the save goes
	 * ahead. Later saves never refresh the copied fields.
	 */
	@Override
	protected boolean querySaveDocument() {
		if (!isSavedToDisk() && EndeavourStrings.isNotEmpty(expItemDocId) && EndeavourStrings.isEmpty(expItemDesc)) {

			var expItem = CMSDocument.get(expItemDocId, ExpeditingItem.class).orElseThrow(() -> new IllegalArgumentException("expDocId not found!"));
			assignExpeditingItem(expItem);
		}
		return true;
	}

	@Hidden
	public void assignExpeditingItem(ExpeditingItem expItem) {

		setProjectNo(expItem.getProjectNo());
		setExpItemDocId(expItem.getDocId());
		setExpItemDesc(expItem.getDescription());
		setCsiStandard(expItem.getCsiStandard());
		setDivision(expItem.getDivision());
		setSectionNo(expItem.getSectionNo());
	}


	/**
	 * Gives reader access by the document's project number, so the project number must be set
	 * before saving.
	 */
	@Hidden
	@Override
	protected CMSDocumentAccess getAccessMap() {
		return CMSDocumentAccess.readers(getProjectNo());
	}


}
