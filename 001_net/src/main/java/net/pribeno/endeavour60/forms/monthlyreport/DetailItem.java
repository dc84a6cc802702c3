/*
 * Builds the expense lines listed under a monthly report, read from a categorized view in the
 * expense database, and mixes in one header item per industry. getDetailList walks the view
 * category for one report, turns each entry into a data item through getViewItem, and adds an
 * industry header through getIndustryItem the first time that industry appears. compareTo then
 * orders the mixed list so each industry header comes before its own entries, newest first.
 * removeFromReport detaches a single entry's source document from the report.
 */
package net.pribeno.endeavour60.forms.monthlyreport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.annotations.ReferenceDatabases;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.ViewEntryReader;

import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

@ReferenceDatabases(DbKey.EMPEXP)
public class DetailItem implements Serializable, Comparable<DetailItem> {

	private static final long serialVersionUID = 1L;

	private Date date = null;
	private String industry;
	private String vendor;
	private String description;
	private double amount;
	private boolean attachment;
	private String type;

	/**
	 * True only for industry header items, which carry nothing but the industry.
	 */
	private boolean category;
	/**
	 * Universal id of the source document; it stays null for header items, so removeFromReport
	 * returns at once for them.
	 */
	private String unid;

	@Deprecated
	public DetailItem() {
	}

	/**
	 * A null entry yields an item with every field at its default. Amount falls back to 0 when its
	 * column is empty, and attachment is true only when its column holds exactly "Y".
	 */
	private static DetailItem getViewItem(ViewEntry entry) {
		DetailItem item = new DetailItem();

		try {
			if (entry != null) {
				item.category = false;
				item.date = ViewEntryReader.getColumnValue(entry, "$10", Date.class);
				item.vendor = ViewEntryReader.getColumnValue(entry, "$12", String.class);
				item.description = ViewEntryReader.getColumnValue(entry, "Description", String.class);
				item.amount = ViewEntryReader.getColumnValueNonNull(entry, "$4", Double.class, Double.valueOf(0D)).doubleValue();
				item.attachment = "Y".equals(ViewEntryReader.getColumnValue(entry, "$14", String.class));
				item.type = ViewEntryReader.getColumnValue(entry, "$7", String.class);
				item.industry = ViewEntryReader.getColumnValue(entry, "$11", String.class);
				item.unid = entry.getUniversalID();
			}
		} catch (Exception e) {
			// Errors are ignored; the item keeps whatever was read so far
		}

		return item;
	}

	public static DetailItem getIndustryItem(String industry) {
		DetailItem item = new DetailItem();

		item.category = true;
		item.industry = industry;

		return item;
	}

	public static List<DetailItem> getDetailList(String docId) {
		List<DetailItem> itemList = new ArrayList<>();

		try {
			View view = DbKey.EMPEXP.getView("(MonthlyReportItems)");
			// Limits the navigator to the entries filed under this report's id, so only that
			// report's expenses are read.
			ViewNavigator nav = view.createViewNavFromCategory(docId);

			nav.setCacheGuidance(400);

			// Tracks industries that already have a header, so each gets exactly one even when its
			// entries are not next to each other in the view.
			List<String> industryList = new ArrayList<>();
			for (ViewEntry entry : nav) {
				DetailItem item = getViewItem(entry);
				itemList.add(item);

				String industry = item.getIndustry();
				if (!industryList.contains(industry)) {
					// The header is added right after the first entry of its industry, so the list
					// is not in display order until it is sorted with compareTo.
					itemList.add(getIndustryItem(industry));
					industryList.add(industry);
				}
			}
		} catch (Exception e) {
			// A failure is logged, and the entries read before it are still returned.
			EndeavourUtil.logException(e);
		}

		return itemList;
	}

	/**
	 * Removing the MonthlyReportDocID item unlinks the expense from its report so it no longer
	 * falls under that report's category in the view; the document itself is kept.
	 */
	public void removeFromReport() {
		if (EndeavourStrings.isEmpty(unid)) {
			return;
		}

		Database db = DbKey.EMPEXP.getDatabase();
		Document doc = db.getDocumentByUNID(unid);
		doc.removeItem("MonthlyReportDocID");
		doc.save(true, false);
	}

	/**
	 * Example: a stored vendor of ACME SUPPLY is lowered to acme supply before it is passed to
	 * capitalize.
	 */
	public String getVendor() {
		// Change all caps to first letter uppercase
		return EndeavourStrings.capitalize(NullUtil.toString(vendor).toLowerCase(EndeavourUtil.getLocale()));
	}

	public String getTypeIconClass() {
		// returns the class to add to an <i> element to render the Credit Card or Cash icon
		StringBuilder iconClass = new StringBuilder(34);

		iconClass.append("far fa-");
		// Any type other than exactly Credit Card, including null, gets the cash icon.
		if ("Credit Card".equals(type)) {
			iconClass.append("credit-card");
		} else {
			iconClass.append("money-bill-alt approveColor");
		}

		return iconClass.toString();
	}

	/**
	 * Headers sort by industry. Within one industry the header comes first, then the entries by
	 * date, newest first, with undated entries after dated ones. A null other sorts after this
	 * item. Example: Travel entries dated the 3rd and the 10th give Travel header, then the 10th,
	 * then the 3rd.
	 */
	@Override
	public int compareTo(DetailItem other) {
		if (other == null) {
			return -1;
		}

		String me = NullUtil.toString(industry);
		String them = NullUtil.toString(other.getIndustry());
		Date date2 = other.getDate();

		if (this.isCategory() && other.isCategory()) { // return based on industry
			return me.compareTo(them);
		}

		int c = me.compareTo(them);

		if (c == 0) { // return based on date if industries are the same; return category before data items
			if (this.isCategory()) {
				return -1;
			}

			if (other.isCategory()) {
				return 1;
			}

			if (date2 == null) {
				return -1;
			}

			if (date == null) {
				return 1;
			}

			return date.compareTo(date2) * -1;
		}

		return c;
	}

	// Standard accessors from here on

	public Date getDate() {
		return date;
	}

	public String getIndustry() {
		return industry;
	}

	public String getDescription() {
		return description;
	}

	public double getAmount() {
		return amount;
	}

	public boolean isAttachment() {
		return attachment;
	}

	public String getType() {
		return type;
	}

	public boolean isCategory() {
		return category;
	}

	public String getUnid() {
		return unid;
	}

}
