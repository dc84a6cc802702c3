/*
 * Helpers around the OrgPicker kept in request scope under "orgPicker": fetching it, taking its
 * first entry, comparing entries by UNID, and writing an entry into a document item, with empty
 * entries standing in for null.
 */
package net.pribeno.endeavour60.pickers;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.garvovo.domino.Document;

public class OrgPickerUtil implements Serializable {
	private static final long serialVersionUID = 1L;


	public static OrgPicker getOrgPicker() {
		Map<String, Object> requestScope = EndeavourUtil.getRequestScope();
		Object data = requestScope.get("orgPicker");
		if(data != null && data instanceof OrgPicker) {
			return (OrgPicker) data;
		}
		return null;
	}


	/**
	 * A null picker or an empty list gives an empty entry; otherwise only the first entry is
	 * returned.
	 */
	public static OrgPickerEntry getSingleEntry(OrgPicker orgPicker) {
		if(orgPicker == null) {
			return OrgPickerEntry.createEmptyEntry();
		}
		List<OrgPickerEntry> entryList = orgPicker.getEntryList();
		if(entryList == null || entryList.isEmpty()) {
			return OrgPickerEntry.createEmptyEntry();
		}
		return entryList.get(0);
	}

	/**
	 * Two nulls or two empty entries are equal; a single null, or an empty o1, is unequal;
	 * otherwise the UNIDs decide.
	 */
	public static boolean equals(OrgPickerEntry o1, OrgPickerEntry o2) {
		if(o1 == null && o2 == null) {
			return true;
		}
		if(o1 == null || o2 == null) {
			return false;
		}
		if(o1.isEmpty() && o2.isEmpty()) {
			return true;
		}
		if(o1.isEmpty()) {
			return false;
		}
		String orgUnid1 = o1.getUnid();
		String orgUnid2 = o2.getUnid();
		return EndeavourStrings.equals(orgUnid1,orgUnid2);
	}

	/**
	 * A null entry is written as an empty entry, so the item holds an OrgPickerEntry when read
	 * back by the manager-document factories; a null document is ignored.
	 */
	public static void setEntry(Document doc, String fieldName, OrgPickerEntry entry) {
		if(doc == null) {
			return;
		}
		if(entry == null) {
			doc.put(fieldName, OrgPickerEntry.createEmptyEntry());
		} else {
			doc.put(fieldName, entry);
		}
	}

}
