/*
 * Collects a vendor contract's text sections for an awaiting-action view: inclusions, exclusions,
 * unit prices, notes, allowances, insurance terms and description. When asked, it also collects
 * the contract items. The attachment list is widened to every kind of file the contract carries,
 * and the assignee comes from the VendorName item.
 */
package net.pribeno.endeavour60.services.resources.awaitingaction.detail;

import java.util.ArrayList;
import java.util.List;

import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.FileDownload;
import net.pribeno.endeavour60.forms.VendorContract;

import org.garvovo.domino.Document;

/**
 * Action Awaiting detail class for Vendor Contract document
 * 
 *
 */
public class AAVendorContract extends AADetail {
	private static final long serialVersionUID = 1L;

	private String inclusions;
	private String exclusions;
	private String unitPrices;
	private String contractNotes;
	private String allowances;
	private String insuranceType;
	private String insuranceLanguage;
	private String description;

	private List<VendorContract.ContractItem> itemList;

	@Override
	public void doLoadDocument(CMSDocument doc, boolean loadList) {
		// Throws ClassCastException if the form is not a VendorContract.
		VendorContract vendorContract = (VendorContract) doc;

		inclusions = vendorContract.getInclusions();
		exclusions = vendorContract.getExclusions();
		unitPrices = vendorContract.getUnitPrices();
		contractNotes = vendorContract.getContractNotes();
		allowances = vendorContract.getAllowances();
		insuranceType = vendorContract.getInsuranceType();
		insuranceLanguage = vendorContract.getInsuranceLanguage();
		description = vendorContract.getDescription();

		// The items are the form's own ContractItem objects and are not wrapped in nested details;
		// with loadList false the list is a new empty one rather than null.
		if (loadList) {
			itemList = vendorContract.getContractItemList();
		} else {
			itemList = new ArrayList<VendorContract.ContractItem>();
		}
	}

	@Override
	public List<FileDownload> loadAttachments(CMSDocument doc) {
		VendorContract vendor = (VendorContract) doc;
		
		// A copy of the general attachment list forms the base, so adding to it leaves the form's
		// list unchanged. Contract attachments, drawing files and signed documents follow in that
		// order, with no duplicates removed; for example, 2 attachments + 1 contract file + 0
		// drawings + 1 signed document gives 4 entries. A null from any of the four sources throws
		// NullPointerException.
		List<FileDownload> attList = new ArrayList<FileDownload>(vendor.getAttachmentList());
		attList.addAll(vendor.getContractAttachmentList());
		attList.addAll(vendor.getDrawingFileList());
		attList.addAll(vendor.getSignedDocumentMap().values());

		return attList;
	}

	public String getInclusions() {
		return inclusions;
	}

	public String getExclusions() {
		return exclusions;
	}

	public String getUnitPrices() {
		return unitPrices;
	}

	public String getContractNotes() {
		return contractNotes;
	}

	public String getAllowances() {
		return allowances;
	}

	public String getInsuranceType() {
		return insuranceType;
	}

	public String getInsuranceLanguage() {
		return insuranceLanguage;
	}

	public String getDescription() {
		return description;
	}

	public List<VendorContract.ContractItem> getItemList() {
		return itemList;
	}
	
	@Override
	public String loadAssignedTo(CMSDocument doc) {
		Document document = doc.getDocument();
		if (document == null)
			return "";
		
		return document.getItemValueString("VendorName");
	}

}
