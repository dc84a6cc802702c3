/*
 * Holds one deposit payment (amount, date, comment) and maps lists of payments to and from three
 * parallel document items: DepositPaymentAmt, DepositPaymentDate and DepositPaymentComment.
 * Entries are matched by index across the three items. equals compares amounts rounded to cents.
 */
package net.pribeno.endeavour60.forms.employee;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.pribeno.endeavour60.util.EndeavourUtil;

import org.garvovo.domino.DateTime;
import org.garvovo.domino.Session;

@NoArgsConstructor(onConstructor_ = @Deprecated)
public class DepositPayment implements Serializable {
	private static final long serialVersionUID = 1L;
	@Getter
	@Setter
	private double amount;
	@Getter
	@Setter
	private Date date;
	@Getter
	@Setter
	private String comment;

	/**
	 * A new payment has a zero amount, today's date and an empty comment.
	 */
	public static DepositPayment createPayment() {
		DepositPayment payment = new DepositPayment();
		payment.amount = 0.0;
		payment.date = new Date();
		payment.comment = "";
		return payment;
	}

	public static List<DepositPayment> getDepositPayments(org.garvovo.domino.Document doc) {
		List<DepositPayment> depositPaymentList = new ArrayList<>();
		if (doc == null) {
			return depositPaymentList;
		}
		try {
			Vector amtList = doc.getItemValue("DepositPaymentAmt");
			Vector dateList = doc.getItemValue("DepositPaymentDate");
			Vector commentList = doc.getItemValue("DepositPaymentComment");
			// The amount item sets the number of payments; a shorter date or comment list, or an
			// item of another type, throws, and the exception is logged while the payments read so
			// far are returned.
			for (int i = 0; i < amtList.size(); i++) {
				DepositPayment depositPayment = new DepositPayment();
				depositPayment.amount = (double) amtList.get(i);
				depositPayment.date = ((DateTime) dateList.get(i)).toJavaDate();
				depositPayment.comment = commentList.get(i).toString();
				depositPaymentList.add(depositPayment);
			}
		} catch (Exception e) {
			EndeavourUtil.logException(e);
		}

		return depositPaymentList;
	}

	public static void saveDepositPayments(org.garvovo.domino.Document doc, List<DepositPayment> depositPaymentList) {
		// Each payment appends one value to each vector at the same index, matching how
		// getDepositPayments reads them back.
		Vector amtList = new Vector();
		Vector dateList = new Vector();
		Vector commentList = new Vector();

		Session session = EndeavourUtil.getSession();
		try {
			for (DepositPayment payment : depositPaymentList) {
				amtList.add(payment.amount);
				DateTime dateTime;
				// A payment with no date is saved with the current date.
				if (payment.date == null) {
					dateTime = session.createDateTime(new Date());
				} else {
					dateTime = session.createDateTime(payment.date);
				}
				// The time part is dropped, so only the date is stored.
				dateTime.setAnyTime();
				dateList.add(dateTime);

				if (payment.comment == null) {
					commentList.add("");
				} else {
					commentList.add(payment.comment);
				}
			}
			// The items are replaced only after all three vectors are built, so a failure inside
			// the loop leaves them unchanged.
			doc.replaceItemValue("DepositPaymentAmt", amtList);
			doc.replaceItemValue("DepositPaymentDate", dateList);
			doc.replaceItemValue("DepositPaymentComment", commentList);
		} catch (Exception e) {
			EndeavourUtil.logException(e);
		}
	}

	@Override
	@SuppressFBWarnings(value = "HE_EQUALS_USE_HASHCODE", justification = "This is fine - the class isn't used in a case where this matters.")
	public boolean equals(Object obj) {
		if (obj == null || obj instanceof DepositPayment == false) {
			return false;
		}
		DepositPayment payment = (DepositPayment) obj;
		// Amounts are compared at two decimals with HALF_UP: 10.004 and 10.0 both become 10.00 and
		// are equal, while 10.005 becomes 10.01.
		BigDecimal bd1 = BigDecimal.valueOf(payment.amount);
		bd1 = bd1.setScale(2, RoundingMode.HALF_UP);
		BigDecimal bd2 = BigDecimal.valueOf(this.amount);
		bd2 = bd2.setScale(2, RoundingMode.HALF_UP);

		if (!bd1.equals(bd2)) {
			return false;
		}
		// A null date or comment on the argument matches any value on this payment.
		if (payment.date != null && !payment.date.equals(this.date)) {
			return false;
		}
		if (payment.comment != null && !payment.comment.equals(this.comment)) {
			return false;
		}

		return true;
	}
}
