/*
 * Detail record for a CCR. It holds the CCR's type name and description and, when detail lists are
 * requested, one AACCRItem per CCR item. Each item carries a number, description, section,
 * estimate amount, name and type. Items are built through AADetail.findDetail and then cast to
 * AACCRItem. The CCR and its items report the underlying document's VendorName item as
 * assigned-to, or an empty string when no Domino document backs them.
 */
package net.pribeno.endeavour60.services.resources.awaitingaction.detail;

import java.util.ArrayList;
import java.util.List;

import net.pribeno.endeavour60.forms.CCR;
import net.pribeno.endeavour60.forms.CCRItem;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.util.NullUtil;

import org.garvovo.domino.Document;

public class AACCR extends AADetail {
	
	private static final long serialVersionUID = 1L;
	private String type;
	private String description;
	private List<AACCRItem> itemList;
	
	public static class AACCRItem extends AADetail {
		private static final long serialVersionUID = 1L;
		private int itemNo;
		private String description;
		private String section;
		private double amount;
		private String name;
		private String type;
		
		@Override
		public void doLoadDocument(CMSDocument document, boolean useDetailLists) {
			// Throws ClassCastException for any document other than a CCRItem.
			CCRItem item = (CCRItem) document;
			this.itemNo = item.getItemNo();
			this.description = item.getDescription();
			this.section = item.getCcrItemSection();
			// The item amount is the CCR item's estimate amount.
			this.amount = item.getEstimateAmount();
			this.name = item.getName();
			this.type = item.getType();
		}

		@Override
		public String loadAssignedTo(final CMSDocument document) {
			Document doc = document.getDocument();
			if(doc == null) return "";
			return doc.getItemValueString("VendorName");
			
		}

		public int getItemNo() {
			return itemNo;
		}

		public String getDescription() {
			return description;
		}

		public String getSection() {
			return section;
		}

		public double getAmount() {
			return amount;
		}

		public String getName() {
			return name;
		}

		public String getType() {
			return type;
		}
	}

	@Override
	public void doLoadDocument(CMSDocument document, boolean useDetailLists) {
		CCR ccr = (CCR) document;
		// ccr.getType() must not return null here, because the enum constant's name is stored as
		// the type text.
		type = ccr.getType().name();
		description = ccr.getDescription();
		// A fresh list is made on every load, and it stays empty unless useDetailLists is true.
		itemList = new ArrayList<>();
		if(useDetailLists) {
			for(final CCRItem item : ccr.getCcrItemList()) {
				// The cast relies on findDetail returning an AACCRItem for a CCRItem.
				AACCRItem ccrItem = (AACCRItem) AADetail.findDetail(item, useDetailLists);
				itemList.add(ccrItem);
			}
		}
		
		
	}

	public String getDescription() {
		return description;
	}

	public String getType() {
		return NullUtil.toString(type);
	}

	public List<AACCRItem> getItemList() {
		return itemList;
	}

	@Override
	public String loadAssignedTo(final CMSDocument document) {
		Document doc = document.getDocument();
		if(doc == null) return "";
		return doc.getItemValueString("VendorName");
		
	}
}
