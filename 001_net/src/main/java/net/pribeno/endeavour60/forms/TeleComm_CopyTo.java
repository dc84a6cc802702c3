/*
 * Models one copy-to slot of a TeleComm, a company plus a recipient, and maps a list of slots to
 * and from numbered document items. Slot 0 uses the base item name and later slots add "_" and
 * their index through getRepeatFieldName. The company and recipient base names differ in
 * capitalization, and both readDocument and writeDocument use the same spellings.
 */
package net.pribeno.endeavour60.forms;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.garvovo.domino.Document;

public class TeleComm_CopyTo implements Serializable {
	// A TeleComm holds data for up to 4 copyTo's
	// These are stored in the database as:
	// TeleCommCopyTo, TeleCommCopyTo_1, TeleCommCopyTo_2, TeleCommCopyTo_3
	// TelecommCopyCompany, TelecommCopyCompany_1, TelecommCopyCompany_2, TelecommCopyCompany_3

	private static final long serialVersionUID = 1L;

	private String company;
	private String copyTo;

	@Deprecated
	public TeleComm_CopyTo() {
		// public constructor is deprecated
		// use newList() to create a new list
	}

	/**
	 * Both fields start null; readDocument, by contrast, fills them with "" when items are
	 * missing.
	 */
	public static List<TeleComm_CopyTo> newList() {
		// create an empty entry for each copy slot
		List<TeleComm_CopyTo> copyToList = new ArrayList<>();
		for (int i = 0; i < TeleComm.COMPANY_COPY_LENGTH; i++) {
			TeleComm_CopyTo copyTo = new TeleComm_CopyTo();
			copyToList.add(copyTo);
		}
		return copyToList;
	}

	public static List<TeleComm_CopyTo> readDocument(Document doc) {
		// Always reads COMPANY_COPY_LENGTH slots, and a null item value becomes "".
		List<TeleComm_CopyTo> copyToList = new ArrayList<>();
		try {
			for (int i = 0; i < TeleComm.COMPANY_COPY_LENGTH; i++) {
				TeleComm_CopyTo copyTo = new TeleComm_CopyTo();
				String fieldName = getRepeatFieldName("TelecommCopyCompany", i);
				String fieldValue = doc.getItemValueString(fieldName);
				copyTo.setCompany(fieldValue == null ? "" : fieldValue);
				fieldName = getRepeatFieldName("TeleCommCopyTo", i);
				fieldValue = doc.getItemValueString(fieldName);
				copyTo.setCopyTo(fieldValue == null ? "" : fieldValue);
				copyToList.add(copyTo);
			}
		} catch (Exception e) {
			EndeavourUtil.logException(e);
			// On any exception the partly filled list is thrown away, so a caller gets zero slots
			// rather than some of them.
			copyToList = new ArrayList<>();
		}
		return copyToList;
	}

	public static void writeDocument(Document doc, List<TeleComm_CopyTo> data) {
		// Writes as many slots as the list holds, so a shorter list leaves the higher-numbered
		// items unchanged.
		for (int i = 0; i < data.size(); i++) {
			TeleComm_CopyTo copyTo = data.get(i);
			String fieldName = getRepeatFieldName("TelecommCopyCompany", i);
			doc.replaceItemValue(fieldName, copyTo.getCompany());
			fieldName = getRepeatFieldName("TeleCommCopyTo", i);
			doc.replaceItemValue(fieldName, copyTo.getCopyTo());
		}
	}

	public static String getRepeatFieldName(String baseName, int i) {
		// For example, ("TeleCommCopyTo", 0) gives "TeleCommCopyTo" and ("TeleCommCopyTo", 2)
		// gives "TeleCommCopyTo_2".
		StringBuilder fieldName = NullUtil.stringBuilder(baseName);
		if (i > 0) {
			fieldName.append('_');
			fieldName.append(i);
		}
		return fieldName.toString();
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getCopyTo() {
		return copyTo;
	}

	public void setCopyTo(String copyTo) {
		this.copyTo = copyTo;
	}

}
