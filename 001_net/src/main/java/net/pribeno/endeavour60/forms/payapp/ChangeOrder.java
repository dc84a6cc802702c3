package net.pribeno.endeavour60.forms.payapp;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.Data;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Document;

/**
 * Change Order contains the amounts for each change order to a requirement authorized in a contract
 * agreement. For each change the order number, date and amount are recorded here.
 *
 */
@Data
public class ChangeOrder implements Serializable {

	private static final long serialVersionUID = 1L;

	private String changeOrderNo;
    
	private Date changeOrderDate;
	
	private double changeOrderAmt;

	/**
	 * Construct an empty ChangeOrder object.
	 * 
	 * @deprecated Use {@link ChangeOrder#getChangeOrders(Document)} to produce a List of ChangeOrders.
	 */
	@Deprecated
	public ChangeOrder() { super(); }

	/**
	 * Iterate over the three multi-value fields on the given Document, and populate the
	 * ChangeOrder for each. They must all match up, with the same number of entries for each.
	 * 
	 * @param doc is the Document holding the change order fields.
	 */
	public static List<ChangeOrder> getChangeOrders(@NonNull Document doc) {
		List<ChangeOrder> coList = new ArrayList<>();
		// Dates are expected as MM/dd/yyyy; empty or unparsable text gives a null date.
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
		// Amounts with '$' use df, others df2; parentheses mean negative, e.g. "($1,250.00)" gives
		// -1250.0.
		DecimalFormat df = new DecimalFormat("$#,##0.00;($#,##0.00)");
		DecimalFormat df2 = new DecimalFormat("#,##0.00;(#,##0.00)");
		List<String> coNoList = NullUtil.getItemValues(doc, "ChangeOrderNos", String.class);
		List<String> coDateList = NullUtil.getItemValues(doc, "ChangeOrderDates", String.class);
		List<String> coAmtList = NullUtil.getItemValues(doc, "ChangeOrderAmts", String.class);
		// The count comes from ChangeOrderNos; a shorter date or amount list makes get(i) throw,
		// caught as a null date or an amount of 0.0 instead of failing.
		for (int i = 0; i < coNoList.size(); i += 1) {
			ChangeOrder co = new ChangeOrder();
			co.setChangeOrderNo(coNoList.get(i));
			try {
				String dateText = coDateList.get(i);
				if (EndeavourStrings.isEmpty(dateText))
					co.setChangeOrderDate(null);
				else
					co.setChangeOrderDate(sdf.parse(dateText));
			} catch (Exception e) {
				co.setChangeOrderDate(null);
			}
			try {
				String coAmountText = coAmtList.get(i);
				if (EndeavourStrings.isEmpty(coAmountText))
					co.setChangeOrderAmt(0.0);
				else if (coAmountText.indexOf('$') >= 0)
					co.setChangeOrderAmt(df.parse(coAmountText).doubleValue());
				else
					co.setChangeOrderAmt(df2.parse(coAmountText).doubleValue());
			} catch (Exception e) {
				// Unparsable amounts become 0.0 rather than failing the whole list.
				co.setChangeOrderAmt(0.0);
			}
			coList.add(co);
		}
		return coList;
	}

	/**
	 * Convenience method as an alias for getChangeOrderNo().
	 */
	public String getNo() { return this.changeOrderNo; }
	
	/**
     * Convenience method as an alias for getChangeOrderDate().
     */
	public Date getDate() { return this.changeOrderDate; }
	
	/**
	 * Convenience method as an alias for getChangeOrderAmt().
	 */
	public double getAmount() { return this.changeOrderAmt; }
}
