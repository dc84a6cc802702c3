package net.pribeno.endeavour60.forms.expediting;

import java.io.Serializable;

import lombok.Data;

import net.pribeno.endeavour60.DbKey;

import org.garvovo.domino.Document;

/**
 * The summary of one expediting item listed in a bulk update ({@link ExpItemUpdate}), read from
 * its document in the expediting database.
 */
@Data
public class ItemUpdateEntry implements Serializable {
	private static final long serialVersionUID = 1L;

	private String unid;
	private String docId;
	private String form;
	private String area;
	private String division;
	private String description;
	private String spec;
	private String type;
	private String status;

	/**
	 * An id that names no document gives an entry with only the unid set, so its form matches no
	 * item form.
	 */
	public static ItemUpdateEntry getItemByUnid(String unid) {
		ItemUpdateEntry entry = new ItemUpdateEntry();
		entry.setUnid(unid);
		// When no document is found, every field but unid stays null.
		Document doc = DbKey.EXPED.getDocumentByUNIDNullable(unid);
		if (doc != null) {
			entry.setDocId(doc.getItemValueString("DocID"));
			entry.setForm(doc.getItemValueString("Form"));
			// Area, division and spec come from the Material items; description, type and status
			// come from the ExpItem ones.
			entry.setArea(doc.getItemValueString("MaterialArea"));
			entry.setDivision(doc.getItemValueString("MaterialDivision"));
			entry.setDescription(doc.getItemValueString("ExpItemDesc"));
			entry.setSpec(doc.getItemValueString("MaterialSection"));
			entry.setType(doc.getItemValueString("ExpItemType"));
			entry.setStatus(doc.getItemValueString("ExpItemStatus"));
		}
		return entry;
	}
}
