/*
 * Static helpers that turn a ProjectExpenseDocument's data into display values: a status-bar
 * string, a one-element list holding the current vendor's select value, and cost-code select
 * options. They also push a vendor chosen in an OrgPicker back into the document. The enum has no
 * constants and only holds these static methods.
 */
package net.pribeno.endeavour60.forms.fielddb;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.pickers.OrgPicker;
import net.pribeno.endeavour60.pickers.OrgPickerEntry;
import net.pribeno.endeavour60.pickers.OrgPickerUtil;
import net.pribeno.endeavour60.util.NullUtil;

public enum ProjectExpenseDocumentUtil {
	
	;

	/**
	 * The item date is converted at NullUtil.DEFAULT_ZONEID and formatted in the medium localized
	 * style of the default locale. It is then followed by " - " and the status text. With no item
	 * date, only the status text is returned.
	 */
	public static String getStatusBarText(final ProjectExpenseDocument doc) {

		final Date date = doc.getItemDate();
		final String text = doc.getStatusText();
		final StringBuilder statusText = new StringBuilder();
		if (date != null) {
			final DateTimeFormatter dtf = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM);
			final LocalDate localDate = date.toInstant().atZone(NullUtil.DEFAULT_ZONEID).toLocalDate();
			statusText.append(dtf.format(localDate));
			statusText.append(" - ");
		}
		statusText.append(text);
		return statusText.toString();
	}

	public static void updateVendor(final ProjectExpenseDocument doc, final OrgPicker orgPicker) {

		final OrgPickerEntry entry = OrgPickerUtil.getSingleEntry(orgPicker);
		doc.updateVendor(entry);
	}

	/**
	 * Arrays.asList gives a fixed-size one-element list. A document without a vendor yields the
	 * select value of a fresh empty entry instead of null.
	 */
	public static List<String> getCurrentVendor(final ProjectExpenseDocument doc) {

		OrgPickerEntry entry = doc.getCurrentVendorEntry();
		final String selectValue;
		if (entry == null) {
			entry = OrgPickerEntry.createEmptyEntry();
			selectValue = entry.getSelectValue();
		} else {
			selectValue = entry.getSelectValue();
		}
		return Arrays.asList(selectValue);
	}

	/**
	 * Each cost code must contain a space, or substring(0, -1) throws
	 * StringIndexOutOfBoundsException. The text before the first space and the full string both go
	 * to SelectOption, so "0100 General" gives "0100" and "0100 General". An empty list gives no
	 * options.
	 */
	public static List<SelectOption> getCostCodeSelectList(final ProjectExpenseDocument doc) {

		final List<SelectOption> itemList = new ArrayList<>();
		final List<String> costCodeList = doc.getCostCodes();
		for (final String costCode : costCodeList) {
			final String cc = costCode.substring(0, costCode.indexOf(' '));
			itemList.add(new SelectOption(cc, costCode));
		}
		return itemList;
	}
}
