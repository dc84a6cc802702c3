/*
 * Reads credit-card charge entries for one card statement from a view in the expense database and
 * turns each view entry into a DetailItem. It can also write edited project and cost-code values
 * back to the source document. The static lookups build a key from the card type and statement
 * date with getViewKey and open the view through getView. They then either return the matching
 * documents or walk a navigator over that category, keeping only entries that loaded. Instances
 * also act as chart data, with industry as the label and amount as the value.
 */
package net.pribeno.endeavour60.forms.ccstatement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.annotations.ReferenceDatabases;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.charting.DataObject;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.ViewEntryReader;

import org.garvovo.domino.Document;
import org.garvovo.domino.DocumentCollection;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

/**
 * class to hold the values of a view entry from credit card item entries by statement
 */
@ReferenceDatabases (DbKey.EMPEXP)
public class DetailItem implements Serializable, DataObject {
	private static final long serialVersionUID = 1L;

	private Date chargeDate;
	private double amount;
	private String vendor;
	private String projectNo;
	private String projectName;
	private String costCode;
	private String employee;
	private String industry;
	private boolean attached;
	private String unid;
	private boolean loaded;

	// Never returns null: if the entry is null or any column read throws, the item comes back with
	// loaded false and possibly some fields already filled, so callers must check isLoaded before
	// using it.
	private static DetailItem getFromViewEntry(ViewEntry viewEntry) {
		DetailItem item = new DetailItem();
		
		try {
			if (viewEntry != null) {
				item.chargeDate = ViewEntryReader.getColumnValue(viewEntry, "ChargeDate", Date.class);
				item.amount = ViewEntryReader.getColumnValueNonNull(viewEntry, "BilledAmount", Double.class, 0.);
				item.vendor = ViewEntryReader.getColumnValue(viewEntry, "$3", String.class, "");
				// Normalizes vendor casing by lower-casing it in the application locale and then
				// capitalizing the result.
				item.vendor = EndeavourStrings.capitalize(item.vendor.toLowerCase(EndeavourUtil.getLocale()));
				item.projectNo = ViewEntryReader.getColumnValue(viewEntry, "ProjectNo", String.class);
				item.costCode = ViewEntryReader.getColumnValue(viewEntry, "CostCode", String.class);
				item.employee = ViewEntryReader.getColumnValue(viewEntry, "$10", String.class);
				item.industry = ViewEntryReader.getColumnValue(viewEntry, "MISIndustryCodeName", String.class);
				item.projectName = ViewEntryReader.getColumnValue(viewEntry, "ProjectName", String.class);
				// The attached flag is set only when the column text is exactly "true"; any other
				// value or a missing value leaves it false.
				item.attached = "true".equals(ViewEntryReader.getColumnValue(viewEntry, "$Attached", String.class));
				item.unid = viewEntry.getUniversalID();
				item.loaded = true;
			}
			else {
				item.loaded = false;
			}
		}
		catch (Exception e) {
			item.loaded = false;
		}

		return item;
	}

	private static View getView() {
		return DbKey.EMPEXP.getView("(CreditCardItemsByStatement)");
	}

	private static String getViewKey(String cardType, Date statementDate) {
		// Joins the card type and the US-formatted statement date with no separator. Both the
		// exact-match document lookup and the category navigator depend on this same key.
		return cardType + EndeavourDates.US_DATE.format(statementDate.toInstant());
	}
	
	public static DocumentCollection getDocumentCollection(String cardType, Date statementDate) {
		// A missing card type, a null date or a failed view read all return null rather than an
		// empty collection, so callers must handle null.
		if (EndeavourStrings.isEmpty(cardType) || statementDate == null) {
			return null;
		}

		try {
			View view = getView();
			String key = getViewKey(cardType, statementDate);			
			return view.getAllDocumentsByKey(key, true);
		}
		catch (Exception e) {
			EndeavourUtil.logException(e);
			return null;
		}
	}

	public static List<DetailItem> getDetailList(String key) {
		// An empty key gives null. A failure part-way through the view gives an empty or partial
		// list instead, because items added before the exception are kept.
		if (EndeavourStrings.isEmpty(key)) {
			return null;
		}

		List<DetailItem> itemList = new ArrayList<DetailItem>();
		try {
			View view = getView();
			ViewNavigator viewNav = view.createViewNavFromCategory(key);
			// Asks the navigator to fetch entries in batches while the loop iterates.
			viewNav.setCacheGuidance(400);
			for (ViewEntry viewEntry : viewNav) {
				DetailItem item = DetailItem.getFromViewEntry(viewEntry);
				// Entries that failed to read are dropped silently rather than stopping the list.
				if (item.isLoaded()) {
					itemList.add(item);
				}
			}
		}
		catch (Exception e) {
			EndeavourUtil.logException(e);
		}
		return itemList;
	}

	public static List<DetailItem> getDetailList(String cardType, Date statementDate) {
		if (EndeavourStrings.isEmpty(cardType) || statementDate == null) {
			return null;
		}

		String key = getViewKey(cardType, statementDate);
		return getDetailList(key);
	}


	public String getProjectNo() {
		return projectNo;
	}

	public void setProjectNo(String projectNo) {
		this.projectNo = projectNo;
	}

	public String getProjectText() {
		// Uses the translated project format only when a project name exists; otherwise it returns
		// the bare project number, which may be null.
		if (EndeavourStrings.isNotEmpty(projectName)) {
			return Translation.translate("projectFormat", projectNo, projectName);
		}
		else {
			return projectNo;
		}
	}

	public String getCostCode() {
		return costCode;
	}

	public void setCostCode(String costCode) {
		this.costCode = costCode;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public Date getChargeDate() {
		return chargeDate;
	}

	public String getVendor() {
		return vendor;
	}

	public String getEmployee() {
		return employee;
	}

	public double getAmount() {
		return amount;
	}


	public boolean isLoaded() {
		return loaded;
	}

	public String getUnid() {
		return unid;
	}

	public String getIndustry() {
		return industry;
	}

	public boolean isAttached() {
		return attached;
	}

	// Persists only the project number, project name and cost code. Any exception, including one
	// from the unid check on an item that was not loaded from a view, is logged and reported as
	// false.
	public boolean saveDocument() {
		try {
			Document doc = DbKey.EMPEXP.getDocumentByUNID(EndeavourUtil.assertNotEmpty(unid, this, "unid"));
			doc.replaceItemValue("ProjectNo", projectNo);
			doc.replaceItemValue("ProjectName", projectName);
			doc.replaceItemValue("CostCode", costCode);
			return doc.save(true, false);
		} catch (Exception e) {
			EndeavourUtil.logException(e);
			return false;
		}
	}

	@Override
	public String getChartingText() {
		return industry;
	}

	@Override
	public double getChartingValue() {
		return amount;
	}

	@Override
	public String getChartingValueFormat() {
		// The chart's number format comes from the translation key, so it follows the current
		// translation.
		return Translation.translate("chartingCurrencyFormat");
	}

}
