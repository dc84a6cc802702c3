/*
 * Connects vendor contracts to the Converge payment gateway through four endpoints under
 * /converge. createAuthToken and getPaymentForm each POST a url-encoded form body over
 * HttpURLConnection to a Converge URL read from IntegrationOptions, and return the response body
 * as text. getPaymentForm builds its body with getPostData, which appends getBillingAddress's
 * company and contact fields for the current user, and then puts a title and base href into
 * Converge's hosted HTML form. getPaymentParameters returns much of the same contract, contact and
 * company data as a JSON bean instead of posting it. setEPayFlag records the Converge transaction
 * id and time on the contract and saves it, for the return page named in getPaymentForm's
 * description.
 */
package net.pribeno.endeavour60.services.resources.external;

import static net.pribeno.endeavour60.util.EndeavourStrings.urlEncode;
import static net.pribeno.endeavour60.util.EndeavourUtil.logException;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.ForbiddenException;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.IntegrationOptions;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.forms.Contact;
import net.pribeno.endeavour60.forms.Organization;
import net.pribeno.endeavour60.forms.VendorContract;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.services.util.ServicesUtil;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Document;

/**
 * Endpoints for taking payments through Converge.
 *
 * Every endpoint here carries the tag "Converge".
 * 
 */
@Path("/converge")
public class NVoicePayResource {

	/**
	 * Requests a ccsale with both ssl_get_token and ssl_add_token set to Y. It returns Converge's
	 * raw response body unparsed, so the caller must read the token out of that text.
	 */
	@POST
	@Tag(name = "Converge")
	@Produces(MediaType.TEXT_PLAIN)
	@Path("/authToken")
	@Operation(
		summary = "Get a token from Converge to represent Credit Card data", 
		description = "Get a token from Converge to represent Credit Card data")
	public String createAuthToken(
			@FormParam("firstName") @Schema(description="The payment information") @NotEmpty @NonNull String firstName,
			@FormParam("lastName") @Schema(description="The payment information") @NotEmpty @NonNull String lastName,
			@FormParam("amount") @Schema(description="The payment information") double amount
		) throws IOException {

		// Supplies the merchant credentials and the transaction URL used below.
		IntegrationOptions options = IntegrationOptions.get();
		
        // The first and last name and the amount are url-encoded. The merchant id, user id and PIN
        // are appended exactly as IntegrationOptions returns them.
        List<String> paramList = new ArrayList<String>();
        paramList.add("ssl_first_name=" + urlEncode(firstName));
        paramList.add("ssl_last_name=" + urlEncode(lastName));
        // String.valueOf gives Java's own double text, so 25.5 is sent as "25.5". getPostData
        // formats the amount differently.
        paramList.add("ssl_amount=" + urlEncode(String.valueOf(amount)));
        paramList.add("ssl_merchant_id=" + options.getConvergeMerchantId());
        paramList.add("ssl_user_id=" + options.getConvergeUserId());
        paramList.add("ssl_pin=" + options.getConvergeSslPin());
        paramList.add("ssl_transaction_type=ccsale");
        paramList.add("ssl_get_token=Y");
        paramList.add("ssl_add_token=Y");

        // Joins pairs as "ssl_first_name=...&ssl_last_name=...&...", then encodes to bytes so
        // Content-Length below can count bytes, not characters.
        byte[] postData = String.join("&", paramList)
                .getBytes(NullUtil.UTF_8);
		
        URL url = new URL(options.getConvergeTransactionUrl());
        // The connection is opened outside the try, so the finally block below closes it whichever
        // way the request ends.
        HttpURLConnection urlConn = (HttpURLConnection)url.openConnection();
        StringBuilder result = new StringBuilder();
        
        String dataLine;
        try {
            urlConn.setDoOutput(true);
            urlConn.setDoInput(true);
            urlConn.setRequestMethod("POST");
            urlConn.setRequestProperty("charset", NullUtil.UTF_8.name().toLowerCase(Locale.US));
            // The length comes from the UTF-8 byte array, so names with multi-byte characters are
            // counted correctly.
            urlConn.setRequestProperty("Content-Length", Integer.toString(postData.length));
            urlConn.setUseCaches(false);

            // The body must be written and the stream closed before getResponseCode, which sends
            // the request and waits for the reply.
            try (DataOutputStream dos = new DataOutputStream (urlConn.getOutputStream ())) {
                dos.write (postData);
            }

            int responseCode = urlConn.getResponseCode();
            // Only 403 becomes ForbiddenException. Any other code of 400 or more, such as 500,
            // becomes IllegalStateException. Codes of 399 and below fall through, and their body
            // is read.
            if (responseCode == HttpURLConnection.HTTP_FORBIDDEN) {
            	// This error code means the transaction was rejected by Converge.  So give a bit more detailed code.
				throw new ForbiddenException("Credit Card Declined");
            } else if (responseCode > 399) {
				throw new IllegalStateException("Something went wrong with your payment");
            }
            
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(urlConn.getInputStream()))) {
	            // readLine strips line endings and nothing is added back here, so a multi-line
	            // response comes back joined into one line.
	            while (( dataLine = reader.readLine()) != null) {
	            	result.append(dataLine);
	            }
            }
        } finally {
	        if (urlConn != null) {
	            urlConn.disconnect();
	        }
        }
        
        return result.toString();
	}
	
	/**
	 * Builds the payment fields for the logged-in user's contact, their organization and the given
	 * contract, without calling Converge.
	 */
	@GET
	@Tags({@Tag(name = "Form: Vendor Contract"), @Tag(name = "Converge")})
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/paymentParameters")
	@Operation(
		summary = "Get the parameters to send to Converge for a given Vendor Contract", 
		description = "Get the parameters to send to Converge for a given Vendor Contract")
	public PaymentParameters getPaymentParameters(
			@QueryParam("contractDocId") @Parameter(
					description = "The DocID of the Vendor Contract", 
					required = true, 
					example = "4B8813B7802370D48525861100600C7E") 
					@NotEmpty @ValidDocID @NonNull String contractDocId
			) throws CMSDocumentException {
		
		PaymentParameters params = new PaymentParameters();
		IntegrationOptions options = IntegrationOptions.get();

		// All the entities we need
		UserInfo userInfo = UserInfo.getUserInfo();
        // Throws NullPointerException when the current user has no user-data DocID.
        String contactDocId = Objects.requireNonNull(userInfo.getUserDataDocId());
        Contact contact = new Contact();
        
        // Load only the listed fields into the entity from the ORG database.
        CMSDocumentUtil.loadFieldList(contact, DbKey.ORG, contactDocId, 
        		Arrays.asList("orgDocId", "firstName", "lastName", "email"));

        VendorContract contract = new VendorContract();
        // Finds the contract document by DocID. Only the three listed fields are copied into the
        // bean.
        Document doc = DbKey.CONTRACT.getDocumentByDocID(contractDocId);
        CMSDocumentUtil.loadFieldList(contract, doc, Arrays.asList("contractNo", "vendorDocId", "vendorName"));

        String projectNo = Objects.requireNonNull(contract.getProjectNo());
        String contractNo = Objects.requireNonNull(contract.getContractNo());
        // The invoice number is project number, hyphen, contract number. Project "P100" and
        // contract "7" give "P100-7".
        String invoiceNo = new StringBuilder(projectNo).append('-').append(contractNo).toString();
        // The charge amount is worked out by IntegrationOptions from the contract's backing
        // document.
        double amount = options.getConvergeAmount(contract.getDocumentNonnull());
        
        String companyDocId = Objects.requireNonNull(contact.getOrgDocId());
        // Sanity check that the contact and contract are for the same company
        if (!companyDocId.equals(contract.getVendorDocId()))
        	throw new IllegalStateException(Translation.translate("companyAndUserDoNotMatch", contract.getVendorName()));
        
        Organization company = new Organization();
        CMSDocumentUtil.loadFieldList(company, DbKey.ORG, companyDocId, 
        		Arrays.asList("organizationName", "accAddress", "accState", "accCity", "accZip", "phone"));

        String state = company.getAccState();
        // Keeps only the text before " - ". "NY - New York" has the separator at index 2 and
        // becomes "NY". A value with no separator (index -1), or one that starts with it (index
        // 0), is kept whole.
        if (state.indexOf(" - ") > 0) {
        	state = state.substring(0, state.indexOf(" - "));
        }
        
        params.setSsl_amount(amount);
        params.setSsl_invoice_number(invoiceNo);
        params.setSsl_first_name(contact.getFirstName());
        params.setSsl_last_name(contact.getLastName());
        params.setSsl_email(contact.getEmail());
        params.setSsl_company(company.getOrganizationName());
        params.setSsl_avs_address(company.getAccAddress());
        params.setSsl_city(company.getAccCity());
        params.setSsl_state(state);
        params.setSsl_avs_zip(company.getAccZip());
        // Country is always sent as "USA", whatever the stored address says.
        params.setSsl_country("USA");
        params.setSsl_phone(company.getPhone());
        
		return params;
	}
	
	/**
	 * Per its description, Converge sends ssl_result, ssl_txn_id and ssl_txn_time to returnUrl
	 * after payment. That page should then call setEPaymentFlag.
	 */
	@GET
	@Tags({@Tag(name = "Form: Vendor Contract"), @Tag(name = "Converge")})
	@Produces(MediaType.TEXT_HTML)
	@Path("/paymentForm")
	@Operation(
		summary = "Gets the form for submitting a payment to Converge", 
		description = "Gets the form for submitting a payment to Converge.  The returlUrl will be sent several parameters that "
				+ "the page will need to process the transaction: ssl_result, ssl_txn_id, and ssl_txn_time.  The ssl_result should be "
				+ "'0' on a successful transaction. The returnUrl page should also deal with setting the ePaid flag or not based on these "
				+ "parameters using the /converge/setEPaymentFlag service.")
	public String getPaymentForm(
			@QueryParam("contractDocId") @Parameter(
					description = "The DocID of the Vendor Contract", 
					required = true, 
					example = "4B8813B7802370D48525861100600C7E") 
					@NotEmpty @ValidDocID @NonNull String contractDocId, 
			@QueryParam("returnUrl") @Parameter(
					description = "The URL to return to after submitting payment", 
					required = true, 
					example = "http://example.com/myurl") 
					@NotEmpty @NonNull String returnUrl
			) throws IOException, CMSDocumentException {
		// Load the vendor contract the payment request is built from
		VendorContract contract = CMSDocument.getByDocId(contractDocId, DbKey.CONTRACT, VendorContract.class);

		// Holds the credentials and the Converge process and base URLs used below.
		IntegrationOptions options = IntegrationOptions.get();
		
        // Builds the full request body before the connection is opened.
        byte[] postData = getPostData(contract, options, returnUrl);

		StringBuilder paymentForm = new StringBuilder();
		
        URL url = new URL(options.getConvergeProcessUrl());
        HttpURLConnection urlConn = (HttpURLConnection)url.openConnection();
        try {
            urlConn.setDoOutput(true);
            urlConn.setDoInput(true);
            urlConn.setRequestMethod("POST");
            // Declares the body as form-urlencoded to match the key=value&... layout from
            // getPostData.
            urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConn.setRequestProperty("charset", StandardCharsets.UTF_8.name().toLowerCase(Locale.US));
            urlConn.setRequestProperty("Content-Length", Integer.toString(postData.length));
            urlConn.setUseCaches(false);

            try (DataOutputStream dos = new DataOutputStream (urlConn.getOutputStream ())) {
                dos.write (postData);
            }
            
            // Placeholder {0} takes the translated page title and {1} the Converge base URL. With
            // the base href, relative links and form actions in the returned page point to
            // Converge, not to this server.
            String header = NullUtil.format(
            		"<title>{0}</title><base href=\"{1}\"></base>", Translation.translate("nVoicePayFormTitle"),
            		options.getConvergeBaseUrl());
            
            // Read the returned form and insert the title and base href right after <head>
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(urlConn.getInputStream()))) {
            	String dataLine;
	            while (( dataLine = reader.readLine()) != null) {
	            	paymentForm.append(dataLine);
	            	// readLine drops line endings, so a newline is added back after each line to
	            	// keep the HTML layout.
	            	paymentForm.append('\n');
	            }
            }
            // "<head>" is six characters long, so adding 6 to its index puts the header straight
            // after the opening tag.
            int pos = paymentForm.indexOf("<head>") + 6;
            paymentForm.insert(pos, header);
        } finally {
	        if (urlConn != null) {
	            urlConn.disconnect();
	        }
        }
        
        return paymentForm.toString();
	}

	/**
	 * Per getPaymentForm's description, this is called by the return page after a Converge
	 * payment. The caller must be a contact of the contract's vendor.
	 */
	@POST
	@Tags({@Tag(name = "Form: Vendor Contract"), @Tag(name = "Converge")})
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/setEPaymentFlag")
	@Operation(
		summary="Sets the Electronic Payment flag on a Vendor Contract", 
		description="Sets the Electronic Payment flag on a Vendor Contract")
	public StatusResponse setEPayFlag(
			@FormParam("contractDocId") @Schema(description="The DocID of the Vendor Contract") @Parameter(
					required=true,
					example="4B8813B7802370D48525861100600C7E") 
					@NotEmpty @ValidDocID @NonNull String contractDocId, 
			@FormParam("transactionId") @Schema(description="The Transaction ID from Converge, the parameter ssl_txn_id") String transactionId, 
			@FormParam("transactionDate") 
					@Schema(description="The Transaction Date from Converge, the parameter ssl_txn_time. The format this service expects, "
							+ "MM/dd/yyyy hh:mm:ss p, is also the format that Converge will send.") 
					@Parameter(example="MM/dd/yyyy hh:mm:ss p") String transactionDateText
			) throws CMSDocumentException {
		// Load up the vendor contract set the flag
		VendorContract contract = CMSDocument.getByDocId(contractDocId, DbKey.CONTRACT, VendorContract.class);
		// Only a contact of the contract's vendor pays it
		if (!Objects.equals(UserInfo.getUserInfo().getCompanyDocId(), contract.getVendorDocId()))
			throw new IllegalStateException(Translation.translate("companyAndUserDoNotMatch", contract.getVendorName()));
		
		// The text must match "MM/dd/yyyy hh:mm:ss a", a 12-hour clock with an AM/PM marker, as
		// the parameter description says Converge sends it.
		Date transactionDate = EndeavourDates.getDateTime(EndeavourDates.parseDateTime(transactionDateText, "MM/dd/yyyy hh:mm:ss a"));

		// The paid flag, transaction id and time are all set on the loaded contract before one
		// save, so they are stored together.
		contract.setEpaid(true);
		contract.setePayTransactionId(transactionId);
		contract.setePayTransactionTime(transactionDate);
		
		// Returns whatever status ServicesUtil reports for the save.
		return ServicesUtil.saveDocument(contract);
	}
	
	/**
	 * Builds the whole url-encoded body for Converge's hosted form. It holds the merchant
	 * credentials, amount, billing and contact fields, invoice number, transaction options and the
	 * receipt redirect.
	 */
	private byte[] getPostData(VendorContract contract, IntegrationOptions options, String returnUrl) {
		StringBuilder postData = new StringBuilder(300);
		
		postData.append("ssl_merchant_id=");
		postData.append(options.getConvergeMerchantId());
		postData.append("&ssl_user_id=");
		postData.append(options.getConvergeUserId());
		postData.append("&ssl_pin=");
		// The credentials are appended as stored, with no url-encoding.
		postData.append(options.getConvergeSslPin());
		// Amount with two decimals and no currency symbol
		DecimalFormat df = new DecimalFormat("#0.00");

        // Figure out the amount to charge the vendor
        double amount = options.getConvergeAmount(contract.getDocumentNonnull());

        // Same invoice rule as getPaymentParameters. A null project or contract number throws
        // NullPointerException.
        String projectNo = Objects.requireNonNull(contract.getProjectNo());
        String contractNo = Objects.requireNonNull(contract.getContractNo());
        String invoiceNo = new StringBuilder(projectNo).append('-').append(contractNo).toString();
		
		postData.append("&ssl_amount=");
		// "#0.00" always gives two decimals and at least one leading digit, so 25.5 becomes
		// "25.50" and 0.5 becomes "0.50".
		postData.append(df.format(amount));
		// getBillingAddress returns its pairs with a leading '&', so they join straight after the
		// amount. If it fails, it returns an empty string and the body simply has no billing or
		// contact fields.
		postData.append(getBillingAddress());
		postData.append("&ssl_invoice_number=");
		postData.append(urlEncode(invoiceNo));
		postData.append("&ssl_transaction_type=");
		postData.append("ccsale");
		postData.append("&ssl_cvv2cvc2_indicator=");
		// Sent as the fixed value 1.
		postData.append('1');
		// Show the hosted payment form instead of processing the card directly
		postData.append("&ssl_show_form=");
		postData.append("true");
		postData.append("&ssl_test_mode=");
		// Test mode is turned off, so requests built here go out as live transactions.
		postData.append("false");

		// After the result here are the fields which get returned. Be sure to double check everything and only
		// set the ePaid flag if the transaction was good.
        // ssl_txn_id, ssl_txn_time
		postData.append("&ssl_receipt_link_method=");
		postData.append("REDG");
		// This is the page that should process this stuff
		postData.append("&ssl_receipt_apprvl_get_url=");
		// The return URL is url-encoded, so any '?' or '&' in it stays inside this one field and
		// does not split the outer body.
		postData.append(urlEncode(returnUrl));
		
		// Encoded to UTF-8 bytes so getPaymentForm can set Content-Length from the array.
		return postData.toString().getBytes(NullUtil.UTF_8);
	}
	
    /**
     * Reads the current user's company and contact documents and returns ready-encoded pairs, each
     * starting with '&'.
     */
    private String getBillingAddress() {
        try {
            
        	UserInfo userInfo = UserInfo.getUserInfo();
            // Get objects needed for the billing address
            String companyDocId = Objects.requireNonNull(userInfo.getCompanyDocId());
            // A missing company or user-data DocID throws here. The catch below handles that.
            String contactDocId = Objects.requireNonNull(userInfo.getUserDataDocId());

            // Unlike getPaymentParameters, this loads the full contact and organization documents,
            // not a field list.
            Contact contact = CMSDocument.getByDocId(contactDocId, DbKey.ORG, Contact.class);
            Organization company = CMSDocument.getByDocId(companyDocId, DbKey.ORG, Organization.class);

            StringBuilder addr = new StringBuilder(300);
            addr.append("&ssl_company=");
            addr.append(urlEncode(company.getOrganizationName()));
            addr.append("&ssl_first_name=");
            addr.append(urlEncode(contact.getFirstName()));
            addr.append("&ssl_last_name=");
            addr.append(urlEncode(contact.getLastName()));
            addr.append("&ssl_avs_address=");
            addr.append(urlEncode(company.getAccAddress()));
            addr.append("&ssl_city=");
            addr.append(urlEncode(company.getAccCity()));
            addr.append("&ssl_state=");
            
            String state = company.getAccState();
            // Same state rule as getPaymentParameters: only the part before " - " is kept.
            if (state.indexOf(" - ") > 0) {
            	state = state.substring(0, state.indexOf(" - "));
            }
            addr.append(urlEncode(state));
            addr.append("&ssl_avs_zip=");
            addr.append(urlEncode(company.getAccZip()));
            // The country is added without encoding because "USA" is a fixed literal.
            addr.append("&ssl_country=USA");
            addr.append("&ssl_phone=");
            addr.append(urlEncode(company.getPhone()));
            addr.append("&ssl_email=");
            addr.append(urlEncode(contact.getEmail()));
            
            return addr.toString();
        } catch (Exception e) {
            // Every exception in the block, including a missing document or a null field, is
            // logged here and not thrown.
            logException(e);
            // The empty result leaves out every billing and contact field, and getPostData sends
            // the rest of the body anyway.
            return "";
        }
    }
    
 
}
