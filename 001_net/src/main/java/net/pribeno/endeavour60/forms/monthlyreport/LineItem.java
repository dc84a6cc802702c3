/*
 * Holds one industry's cash and credit card totals from a monthly report document and feeds them
 * to charts through DataObject. getItems rebuilds the lines from three parallel multi-value items
 * read by index, and compareTo orders the lines by industry name.
 */
package net.pribeno.endeavour60.forms.monthlyreport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.pribeno.endeavour60.charting.DataObject;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.garvovo.domino.Document;

public class LineItem implements Serializable, Comparable<LineItem>, DataObject {

	private static final long serialVersionUID = 1L;

	private String category;
	private double cashAmount;
	private double ccAmount;
	private double totalAmount;

	@Deprecated
	public LineItem() {
	}

	private LineItem(String industry, double cashAmount, double ccAmount) {
		this.category = industry;
		this.cashAmount = cashAmount;
		this.ccAmount = ccAmount;
		// The total is fixed at construction, e.g. 120.50 cash plus 79.50 card gives 200.00; the
		// class has no setters to change it later.
		this.totalAmount = cashAmount + ccAmount;
	}

	public static List<LineItem> getItems(Document doc) {
		List<LineItem> itemList = new ArrayList<>();

		try {
			List<?> industryList = doc.getItemValue("IndustryList");
			List<?> cashAmtList = doc.getItemValue("CashAmountList");
			List<?> ccAmtList = doc.getItemValue("CCAmountList");

			// The industry list sets the count, and both amount lists are read at the same index.
			int count = industryList.size();
			for (int n = 0; n < count; n++) {
				String industry = (String) industryList.get(n);
				// A null amount throws here; that exception, like one from an amount list shorter
				// than the industry list, is caught below, and the lines built before it are
				// returned after logging.
				double cashAmt = (Double) Objects.requireNonNull(cashAmtList.get(n));
				double ccAmt = (Double) Objects.requireNonNull(ccAmtList.get(n));

				LineItem item = new LineItem(industry, cashAmt, ccAmt);
				itemList.add(item);
			}
		} catch (Exception e) {
			EndeavourUtil.logException(e);
		}

		return itemList;
	}

	/**
	 * A null other sorts after this line; null categories sort before named ones, and two null
	 * categories are equal.
	 */
	@Override
	public int compareTo(LineItem other) {
		String me = category;
		String them = other == null ? null : other.getCategory();

		if (other == null) {
			return -1;
		}

		if (me == null && them == null) {
			return 0;
		}

		if (me == null) {
			return -1;
		}

		if (them == null) {
			return 1;
		}

		return me.compareTo(them);
	}

	@Override
	public String getChartingText() {
		return category;
	}

	@Override
	public double getChartingValue() {
		return totalAmount;
	}

	@Override
	public String getChartingValueFormat() {
		// Positive values show as $1,234.50 and negative ones in parentheses, as ($1,234.50).
		return "$#,##0.00;($#,##0.00)";
	}

	// Standard accessors from here on

	public String getCategory() {
		return category;
	}

	public double getCashAmount() {
		return cashAmount;
	}

	public double getCcAmount() {
		return ccAmount;
	}

	public double getTotalAmount() {
		return totalAmount;
	}

}
