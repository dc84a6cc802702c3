/*
 * Captures the outcome that the payment gateway reports in request parameters when it redirects
 * back to the return page. The constructor reads every field once from EndeavourUtil.getParam(),
 * so it must run during that callback request, and all fields are final afterwards. The parsing
 * helpers never throw. A missing or malformed number becomes 0, and a missing or unparsable date
 * or string becomes null.
 */
package net.pribeno.endeavour60.converge;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.Map;

import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

public class Result implements Serializable {
	private static final long serialVersionUID = 1L;
	private final int result;
	private final boolean success;
	private final String resultMessage;
	private final String cvv2Response;
	private final String avsResponse;
	private final String approvalCode;
	private final double amount;
	private final double balance;
	private final double salesTax;
	private final String cardEndingWith;
	private final String expDate;
	private final String invoiceNo;
	private final String transactionId;
	private final Date transactionTime;

	public Result() {
		// Callback provides the info in the request parameters
		final Map<String, String> params = EndeavourUtil.getParam();

		result = readInteger(params, "ssl_result");
		// Only result code 0 counts as success.
		success = result == 0;
		resultMessage = readString(params, "ssl_result_message");
		cvv2Response = readString(params, "ssl_cvv2_response");
		avsResponse = readString(params, "ssl_avs_response");
		approvalCode = readString(params, "ssl_approval_code");
		amount = readDouble(params, "ssl_amount");
		salesTax = readDouble(params, "ssl_salestax");
		balance = readDouble(params, "ssl_account_balance");
		// Stores just the visible tail of the masked card number.
		cardEndingWith = parseCardEnding(readString(params, "ssl_card_number"));
		expDate = readString(params, "ssl_exp_date");
		invoiceNo = readString(params, "ssl_invoice_number");
		transactionId = readString(params, "ssl_txn_id");
		// ssl_txn_time is parsed as an ISO local date-time (YYYY-MM-DDTHH:MM:SS)
		transactionTime = readDateTime(params, "ssl_txn_time");
	}

	public boolean saveDocument() {

		return true;

	}

	/**
	 * Returns the text after the last '*': "****1234" gives "1234" and "41**" gives an empty
	 * string. Null input, or a number with no '*', gives null.
	 */
	private String parseCardEnding(final String maskedCardNo) {
		if (maskedCardNo == null) {
			return null;
		}
		final int pos = maskedCardNo.lastIndexOf('*');
		if (pos >= 0) {
			return maskedCardNo.substring(pos + 1);
		}
		return null;
	}

	/**
	 * An absent key gives null; a present key gives its mapped value, which may itself be null.
	 */
	private String readString(final Map<String, String> params, final String key) {

		if (params.containsKey(key)) {
			return params.get(key);
		}
		return null;
	}

	/**
	 * Reads the value as a local date-time without zone, places it in NullUtil.DEFAULT_ZONEID, and
	 * returns a java.sql.Date for that instant. An absent, null or unparsable value gives null.
	 */
	private Date readDateTime(final Map<String, String> params, final String key) {
		if (params.containsKey(key)) {
			final String value = params.get(key);
			if (value != null) {
				try {

					return java.sql.Date
							.from(LocalDateTime.parse(value).atZone(NullUtil.DEFAULT_ZONEID).toInstant());
				}
				catch (final Exception e) {
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * Parses base-10, so "12" gives 12. An absent, empty or non-numeric value such as "x" gives 0.
	 */
	private int readInteger(final Map<String, String> params, final String key) {
		if (params.containsKey(key)) {
			final String value = params.get(key);
			if (value != null && !value.isEmpty()) {
				try {
					return Integer.parseInt(value, 10);
				}
				catch (final Exception e) {
					return 0;
				}
			}
		}
		return 0;
	}

	/**
	 * "12.50" gives 12.5. An absent, empty or unparsable value gives 0.0, the same as a real zero
	 * amount.
	 */
	private double readDouble(final Map<String, String> params, final String key) {
		if (params.containsKey(key)) {
			final String value = params.get(key);
			if (value != null && !value.isEmpty()) {
				try {
					return Double.parseDouble(value);
				}
				catch (final Exception e) {
					return 0.0;
				}
			}
		}
		return 0.0;
	}

	public int getResult() {
		return result;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public String getCvv2Response() {
		return cvv2Response;
	}

	public String getAvsResponse() {
		return avsResponse;
	}

	public String getApprovalCode() {
		return approvalCode;
	}

	public double getAmount() {
		return amount;
	}

	public double getBalance() {
		return balance;
	}

	public double getSalesTax() {
		return salesTax;
	}

	public String getCardEndingWith() {
		return cardEndingWith;
	}

	public String getExpDate() {
		return expDate;
	}

	public String getInvoiceNo() {
		return invoiceNo;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public Date getTransactionTime() {
		return transactionTime;
	}

}
