/*
 * Detail record for a back charge. It copies the header fields and, when asked, the line items
 * into serializable fields. doLoadDocument casts the given document to BackCharge and fills every
 * field. It turns each line item into an AABackChargeItem through AADetail.findDetail, and the
 * cast requires findDetail to return that subtype for a BackChargeItem. Both the charge and its
 * items report the underlying Domino document's VendorName item as the assigned-to value.
 */
package net.pribeno.endeavour60.services.resources.awaitingaction.detail;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.pribeno.endeavour60.forms.BackCharge;
import net.pribeno.endeavour60.forms.BackChargeItem;
import net.pribeno.endeavour60.forms.CMSDocument;

import org.garvovo.domino.Document;

public class AABackCharge extends AADetail {

	private static final long serialVersionUID = 1L;
	private String projectNo;
	private String project;
	private String vendor;
	private String contractName;
	private String backChargeNo;
	private Date backChargeDate;
	private String description;
	private String reference;
	private String reasonsText;
	private double amount;
	/**
	 * Null until doLoadDocument runs. After that it is an empty list when detail lists were not
	 * requested.
	 */
	private List<AABackChargeItem> itemList;
	
	/**
	 * One back charge line, holding the number, description and amount read from a BackChargeItem.
	 */
	public static class AABackChargeItem extends AADetail {
		private static final long serialVersionUID = 1L;
		private int itemNo;
		private String description;
		private double amount;
		
		@Override
		public void doLoadDocument(CMSDocument document, boolean useDetailLists) {
			// Throws ClassCastException if it is given any document other than a BackChargeItem.
			BackChargeItem item = (BackChargeItem) document;
			this.itemNo = item.getLineNo();
			this.description = item.getDescription();
			this.amount = item.getAmount();
			
		}

		public int getItemNo() {
			return itemNo;
		}

		public String getDescription() {
			return description;
		}

		public double getAmount() {
			return amount;
		}

		@Override
		public String loadAssignedTo(final CMSDocument document) {
			Document doc = document.getDocument();
			// Without a backing Domino document, the vendor falls back to an empty string.
			if(doc == null) return "";
			return doc.getItemValueString("VendorName");
			
		}
	}

	
	@Override
	public void doLoadDocument(CMSDocument document, boolean useDetailLists) {
		BackCharge backCharge = (BackCharge) document;
		this.projectNo = backCharge.getProjectNo();
		this.project = backCharge.getProjectName();
		this.vendor = backCharge.getVendor();
		this.contractName = backCharge.getContractName();
		// The back charge number is taken from the form's order number.
		this.backChargeNo = backCharge.getOrderNo();
		this.backChargeDate = backCharge.getBackChargeDate();
		this.description = backCharge.getDescription();
		this.reference = backCharge.getReference();
		this.reasonsText = backCharge.getReasonsText();
		this.amount = backCharge.getAmount();
		// The list is replaced on every load, so loading again does not add to the earlier items.
		this.itemList = new ArrayList<>();
		if(useDetailLists) {
			for(final BackChargeItem item : backCharge.getItemList()) {
				// useDetailLists is passed on, so each nested detail loads its own lists under the
				// same setting.
				AABackChargeItem backChargeItem = (AABackChargeItem) AADetail.findDetail(item, useDetailLists);
				this.itemList.add(backChargeItem);
			}
		}
	}

	public String getDescription() {
		return description;
	}

	public String getProjectNo() {
		return projectNo;
	}

	public String getProject() {
		return project;
	}

	public String getVendor() {
		return vendor;
	}

	public String getContractName() {
		return contractName;
	}

	public String getBackChargeNo() {
		return backChargeNo;
	}

	public Date getBackChargeDate() {
		return backChargeDate;
	}

	public String getReference() {
		return reference;
	}

	public String getReasonsText() {
		return reasonsText;
	}

	public double getAmount() {
		return amount;
	}

	public List<AABackChargeItem> getItemList() {
		return itemList;
	}

	@Override
	public String loadAssignedTo(final CMSDocument document) {
		// Same VendorName lookup as the line item class, with the same empty-string fallback.
		Document doc = document.getDocument();
		if(doc == null) return "";
		return doc.getItemValueString("VendorName");
	}
}
