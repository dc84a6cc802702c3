/*
 * Loads a potential change order's quotes as nested quote details when asked, and takes the
 * assignee from the document's VendorName item.
 */
package net.pribeno.endeavour60.services.resources.awaitingaction.detail;

import java.util.ArrayList;
import java.util.List;

import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.PCO;
import net.pribeno.endeavour60.forms.contract.Pcoquote;

import org.garvovo.domino.Document;

public class AAPCO extends AADetail {
	private static final long serialVersionUID = 1L;
	
	private List<AAPCOQuote> itemList;

	 
	
	@Override
	public void doLoadDocument(CMSDocument doc, boolean loadList) {
		PCO pco = (PCO) doc;
		
		// Rebuilt on each load so no quotes from an earlier load survive; it stays empty when
		// loadList is false.
		itemList = new ArrayList<AAPCOQuote>();
		if (loadList) {
			for (Pcoquote item : pco.getQuoteList()) {
				// findDetail must return an AAPCOQuote for each quote, or the cast fails.
				AAPCOQuote quote = (AAPCOQuote) findDetail(item, true);
				itemList.add(quote);
			}
		}

	}

	public List<AAPCOQuote> getItemList() {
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
