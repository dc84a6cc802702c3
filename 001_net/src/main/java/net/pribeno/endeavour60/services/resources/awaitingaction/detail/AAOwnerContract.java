/*
 * Loads an owner contract's description and, on request, one nested change-request detail for each
 * entry in the contract's CCR list; the owner is named as assignee.
 */
package net.pribeno.endeavour60.services.resources.awaitingaction.detail;

import java.util.ArrayList;
import java.util.List;

import net.pribeno.endeavour60.forms.CCR;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.OwnerContract;

import org.garvovo.domino.Document;

public class AAOwnerContract extends AADetail {
	private static final long serialVersionUID = 1L;
	
	private String description;

	private List<AACCR> itemList;
	
	@Override
	public void doLoadDocument(CMSDocument doc, boolean loadList) {
		OwnerContract ooc = (OwnerContract) doc;
		
		description = ooc.getDescription();
		
		// A fresh list on every load stops repeated loads from piling up items, and leaves the
		// list empty when loadList is false.
		itemList = new ArrayList<AACCR>();
		if (loadList) {
			for (CCR ccr : ooc.getCcrList()) {
				// Each nested detail comes from findDetail and must be an AACCR, or the cast
				// throws.
				AACCR item = (AACCR) findDetail(ccr, true);
				itemList.add(item);
			}
		}

	}

	public String getDescription() {
		return description;
	}

	public List<AACCR> getItemList() {
		return itemList;
	}
	
	@Override
	public String loadAssignedTo(CMSDocument doc) {
		Document document = doc.getDocument();
		if (document == null)
			return "";
		
		return document.getItemValueString("OwnerName");
	}

}
