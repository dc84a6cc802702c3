/*
 * Builds the form-encoded request body for a hosted credit-card sale on the payment gateway, plus
 * the URL the gateway returns to after approval. getPostData joins merchant credentials from
 * IntegrationOptions, the formatted amount, billing fields from the current user's contact and
 * company documents, and an invoice number taken from the contract document that DocTracker
 * tracks. It then adds fixed sale options and encodes the whole as bytes. getBillingAddress and
 * getReturnUrl each fall back to an empty string, so a failure in either leaves fields out of the
 * body instead of aborting it.
 */
package net.pribeno.endeavour60.converge;

import java.io.Serializable;
import java.net.URI;
import java.text.DecimalFormat;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.DocTracker;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.IntegrationOptions;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.forms.VendorContract;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.garvovo.domino.Database;
import org.garvovo.domino.Session;

public class Payment implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Page name placed after the external portal database path to form the approval return URL.
	 */
	private static final String RETURN_URL = "ConvergeResult.xsp";
	private static final String PAGE_TITLE = "Payment Form";

	/**
	 * Prefers the document currently being processed and falls back to the document DocTracker
	 * marks as current.
	 */
	private static Document getContractDocument() {
		final DocTracker docTracker = DocTracker.getDocTracker();
		net.pribeno.endeavour60.Document document = null;
		if (docTracker.hasProcessDocument()) {
			document = docTracker.getProcessDocument();
		}
		else {
			document = docTracker.getCurrent();
		}
		return document;
	}

	/**
	 * Joins project number and contract number with a hyphen, so project "P100" and contract "7"
	 * give "P100-7".
	 */
	private String getInvoiceNo() {
		final Document document = Payment.getContractDocument();
		final VendorContract contract = new VendorContract(document);
		final StringBuilder invoiceNo = new StringBuilder();
		invoiceNo.append(contract.getProjectNo());
		invoiceNo.append('-');
		invoiceNo.append(contract.getContractNo());
		return invoiceNo.toString();
	}

	public byte[] getPostData(final double amount, final IntegrationOptions intOptions) {

		// Always two decimals and at least one integer digit: 1234.5 becomes "1234.50" and 0.456
		// becomes "0.46".
		final DecimalFormat df = new DecimalFormat("#0.00");

		final StringBuilder postData = new StringBuilder(300);
		// The first pair has no leading '&'; every later pair, including the billing fragment,
		// brings its own separator.
		postData.append("ssl_merchant_id=");
		postData.append(intOptions.getConvergeMerchantId());
		postData.append("&ssl_user_id=");
		postData.append(intOptions.getConvergeUserId());
		postData.append("&ssl_pin=");
		postData.append(intOptions.getConvergeSslPin());
		postData.append("&ssl_amount=");
		postData.append(df.format(amount));
		// Inserts an '&'-prefixed group of billing fields, or nothing if the lookup failed.
		postData.append(getBillingAddress());
		postData.append("&ssl_invoice_number=");
		// Encoded because the project and contract numbers may contain characters that are
		// reserved in form data.
		postData.append(EndeavourStrings.urlEncode(getInvoiceNo()));
		postData.append("&ssl_transaction_type=");
		postData.append("ccsale");
		postData.append("&ssl_cvv2cvc2_indicator=");
		postData.append('1');
		postData.append("&ssl_show_form=");
		postData.append("true");
		postData.append("&ssl_test_mode=");
		postData.append("false");
		postData.append("&ssl_receipt_link_method=");
		postData.append("REDG");
		postData.append("&ssl_receipt_apprvl_get_url=");
		// The full return URL is encoded so its slashes and colon survive as a single parameter
		// value.
		postData.append(EndeavourStrings.urlEncode(getReturnUrl()));
		try {
			// Tries UTF-8 first and falls back to the platform default charset if that throws.
			return postData.toString().getBytes(NullUtil.UTF_8);
		}
		catch (final Exception e) {
			return postData.toString().getBytes();
		}
	}

	/**
	 * Reads company fields from the organization database by the UNID of the user's company, and
	 * person fields from the user's own contact document. Any exception is logged and yields an
	 * empty string.
	 */
	private String getBillingAddress() {
		try {
			final UserInfo userInfo = UserInfo.getUserInfo();
			final String companyUnid = userInfo.getCompany().getUnid();
			final Session session = EndeavourUtil.getSession();
			final Database orgDb = DbKey.ORG.getDatabase(session);
			final org.garvovo.domino.Document contactDoc = userInfo.getUserDocument();
			final org.garvovo.domino.Document companyDoc = orgDb.getDocumentByUNID(companyUnid);

			final StringBuilder addr = new StringBuilder(200);
			addr.append("&ssl_company=");
			addr.append(EndeavourStrings.urlEncode(companyDoc.getItemValueString("CompanyName")));
			addr.append("&ssl_first_name=");
			addr.append(EndeavourStrings.urlEncode(contactDoc.getItemValueString("FirstName")));
			addr.append("&ssl_last_name=");
			addr.append(EndeavourStrings.urlEncode(contactDoc.getItemValueString("LastName")));
			addr.append("&ssl_avs_address=");
			addr.append(EndeavourStrings.urlEncode(companyDoc.getItemValueString("AcctStreetAddress")));
			addr.append("&ssl_city=");
			addr.append(EndeavourStrings.urlEncode(companyDoc.getItemValueString("AcctCity")));
			addr.append("&ssl_state=");
			// Keeps only the text before the first " - ", so "TX - Texas" becomes "TX"; a value
			// without that separator passes whole.
			String data = companyDoc.getItemValueString("AcctState");
			final int separator = data.indexOf(" - ");
			if (separator >= 0) {
				data = data.substring(0, separator);
			}
			addr.append(EndeavourStrings.urlEncode(data));
			addr.append("&ssl_avs_zip=");
			addr.append(EndeavourStrings.urlEncode(companyDoc.getItemValueString("AcctZip")));
			// Country is fixed rather than read from the company document.
			addr.append("&ssl_country=USA");
			addr.append("&ssl_phone=");
			addr.append(EndeavourStrings.urlEncode(companyDoc.getItemValueString("OfficePhoneNumber")));
			addr.append("&ssl_email=");
			addr.append(EndeavourStrings.urlEncode(contactDoc.getItemValueString("MailAddress")));

			return addr.toString();
		}
		catch (final Exception e) {
			EndeavourUtil.logException(e);
		}
		return "";
	}

	public String getReturnUrl() {
		final URI url = NullUtil.unwrap(EndeavourUtil.getCurrentRequestURL());
		// With no current request there is no host to build on, so an empty string is returned and
		// sent as the return URL.
		if (url == null) {
			return "";
		}

		String dbPath = DbKey.EXTPORTAL.getDatabasePath();
		// Backslashes in the stored database path become URL slashes.
		dbPath = dbPath.replace('\\', '/');

		final StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(url.getScheme());
		urlBuilder.append("://");
		urlBuilder.append(url.getHost());
		urlBuilder.append('/');
		urlBuilder.append(dbPath);
		urlBuilder.append('/');
		urlBuilder.append(Payment.RETURN_URL);
		return urlBuilder.toString();
	}

}
