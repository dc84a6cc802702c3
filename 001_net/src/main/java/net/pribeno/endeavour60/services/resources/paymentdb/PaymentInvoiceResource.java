/*
 * Exposes REST endpoints under /payments/invoice to read, update, create and delete payment
 * invoices in the payment database. It also has two bundle endpoints that create an invoice
 * together with its detail items. The single-document endpoints hand straight to methods inherited
 * from the implemented resource interfaces, which are told the form class, database and payload
 * class through getFormClass, getDbKey and getPayloadClass. Both bundle paths pass
 * postBundleProcessing as a callback. That callback recomputes the invoice totals from the detail
 * lines and submits the invoice for approval, and a failed submission surfaces as a
 * RuntimeException.
 */
package net.pribeno.endeavour60.services.resources.paymentdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.parameters.RequestBody;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.mail.MessagingException;
import jakarta.mail.internet.MimeMultipart;
import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.approval.ApprovalException;
import net.pribeno.endeavour60.approval.Approve;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.VendorContract;
import net.pribeno.endeavour60.forms.payapp.Invoice;
import net.pribeno.endeavour60.forms.payapp.InvoiceDetail;
import net.pribeno.endeavour60.services.ICMSDocumentBundleResource;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.services.resources.payload.AbstractChildParentPayload;
import net.pribeno.endeavour60.services.resources.payload.PaymentInvoiceBundlePayload;
import net.pribeno.endeavour60.services.resources.payload.PaymentInvoiceBundlePayloadWithAttachments;
import net.pribeno.endeavour60.services.util.FormParsingUtils;
import net.pribeno.endeavour60.services.util.MimeMultipartParameters;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.apache.tika.mime.MimeTypeException;
import org.eclipse.jdt.annotation.NonNull;

@Path("/payments/invoice")
public class PaymentInvoiceResource
	implements ICMSDocumentResource<Invoice>,
		ICMSDocumentBundleResource<Invoice, PaymentInvoiceBundlePayload>
{

	/**
	 * Form type the inherited document methods work with for this resource.
	 */
	@Override
	public Class<@NonNull Invoice> getFormClass() {
		return Invoice.class;
	}

	/**
	 * Invoices are stored in the payment database, as sworn items are.
	 */
	@Override
	public @NonNull DbKey getDbKey() {
		return DbKey.PAYMENT;
	}


	/**
	 * Returns the invoice for the given UNID. An absent meta query parameter binds to the
	 * primitive default false, so extra metadata is loaded only when asked for.
	 */
	@Override
	@GET
	@Tags({
		@Tag(name = "Database: Payments"),
		@Tag(name = "Form: Payment Invoice")
		})
	@Produces("application/json")
	@Operation(summary = "Get the details of a Payment Invoice",
		description = "Get the details of a Payment Invoice")
	public Invoice get(
			@QueryParam("unid") @Parameter(
					description = "The UNID of the Payment Invoice",
					required = true,
					example = "4B8813B7802370D48525861100600C7E")
			@NotEmpty @ValidDocID @NonNull String unid,
			@QueryParam("meta") @Parameter(
					description = "Whether to load additional document metadata"
					) boolean meta
			) throws CMSDocumentException {
		return getForm(unid, meta);
	}

	/**
	 * A POST to the base path updates an existing invoice from the url-encoded form field json.
	 * Creation uses the separate /create path below.
	 */
	@Override
	@POST
	@Tags({
		@Tag(name = "Database: Payments"),
		@Tag(name = "Form: Payment Invoice")
		})
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(
		summary = "Update an existing Payment Invoice",
		description = "Update an existing Payment Invoice",
		requestBody = @RequestBody(content = @Content(
			schema = @Schema(implementation = Invoice.class)
		))
	)
	public NewDocumentResponse post(
			@FormParam("json") @Schema(
					description = "The JSON representation of the Payment Invoice"
					) @Parameter(
							required = true,
							schema = @Schema(implementation = Invoice.class)
							) @NotEmpty @NonNull String json
			) throws CMSDocumentException {
		return updateDocument(json);
	}

	@Override
	@POST @Path ("/create")
	@Tags({
		@Tag(name = "Database: Payments"),
		@Tag(name = "Form: Payment Invoice")
		})
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(
		summary = "Creates a new Payment Invoice",
		description = "Creates a new Payment Invoice",
		requestBody = @RequestBody(content = @Content(
			schema = @Schema(implementation = Invoice.class)
		))
	)
	public NewDocumentResponse create(
			@FormParam("json") @Schema(
					description = "The JSON representation of the Payment Invoice"
					) @Parameter(
							required = true,
							schema = @Schema(implementation = Invoice.class)
							) @NotEmpty @NonNull String json
			) throws CMSDocumentException {
		return createDocument(json);
	}

	/**
	 * Two DELETE routes share this name: this one takes only the UNID, and the overload below also
	 * takes a reason as a second path segment.
	 */
	@Override
	@DELETE
	@Tags({
		@Tag(name = "Database: Payments"),
		@Tag(name = "Form: Payment Invoice")
		})
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Delete a given Payment Invoice",
		description = "Delete a given Payment Invoice")
	@Path ("/{unid}")
	public StatusResponse delete(
			@PathParam("unid") @Schema(description = "The UNID of the Payment Invoice")
			@Parameter(required = true, example = "4B8813B7802370D48525861100600C7E")
			@NotEmpty @ValidDocID @NonNull String unid
			) throws CMSDocumentException {
		return deleteForm(unid);
	}

	@Override
	@DELETE
	@Tags({
		@Tag(name = "Database: Payments"),
		@Tag(name = "Form: Payment Invoice")
		})
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Delete a given Payment Invoice",
		description = "Delete a given Payment Invoice")
	@Path ("/{unid}/{reason}")
	public StatusResponse delete(
			@PathParam("unid") @Schema(description = "The UNID of the Payment Invoice")
			@Parameter(required = true, example = "4B8813B7802370D48525861100600C7E")
			@NotEmpty @ValidDocID @NonNull String unid,
			@PathParam("reason") @Schema(description = "The reason for deleting the Payment Invoice")
			String reason
			) throws CMSDocumentException {
		return deleteForm(unid, reason);
	}

	/**
	 * Creates the invoice and its details from one JSON payload, with postBundleProcessing as the
	 * callback. Totals are recomputed from the detail amounts and approval submission happens as
	 * part of creation.
	 */
	@Override
	@SuppressWarnings("null")
	@POST @Path ("/createBundle")
	@Tags({
		@Tag(name = "Database: Payments"),
		@Tag(name = "Form: Payment Invoice")
	})
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(
		summary = "Creates a new Payment Invoice and related detail items",
		description = "Creates a new Payment Invoice and related detail items",
		requestBody = @RequestBody(content = @Content(
			schema = @Schema(implementation = PaymentInvoiceBundlePayload.class)
		))
	)
	public NewDocumentResponse createBundle(
			@FormParam("json") @Schema(
					description = "The JSON representation of the Payment Invoice"
					) @Parameter(
							required = true,
							schema = @Schema(implementation = PaymentInvoiceBundlePayload.class)
							) @NotEmpty @NonNull String json
			) throws CMSDocumentException {
		return createBundleFromJson(json, this::postBundleProcessing);
	}

	/**
	 * Multipart variant: the json part describes the bundle, and the whole multipart is handed to
	 * the inherited createBundleFromMimeMultipart. Before that call, the JSON is parsed here to
	 * fetch the vendor contract's sales tax type and run the invoice's onSubmit check. A missing
	 * contract or a failed check therefore ends the request before createBundleFromMimeMultipart
	 * is reached.
	 */
	@Override
	@POST
	@Path("/createBundleWithAttachments")
	@Tags({
	@Tag(name = "Database: Payments"),
	@Tag(name = "Form: Payment Invoice")
	})
	@Consumes(MediaType.MULTIPART_FORM_DATA)
	@Produces(MediaType.APPLICATION_JSON)
	@SuppressWarnings({ "null", "nls" })
	@Operation(
	summary = "Creates a new Payment Invoice and related detail items",
	description = "Creates a new Payment Invoice and related detail items",
	requestBody = @RequestBody(content = @Content(
	schema = @Schema(implementation = PaymentInvoiceBundlePayloadWithAttachments.class)
	))
	)
	public NewDocumentResponse createBundleWithAttachments(MimeMultipart bimp)
	throws CMSDocumentException, IOException, MimeTypeException, MessagingException {
		MimeMultipartParameters params = MimeMultipartParameters.get(bimp);
		String json = params.getTextNotEmpty("json");
		@SuppressWarnings("null")
		AbstractChildParentPayload<?, ?> bundle = Objects.requireNonNull(
			FormParsingUtils.parseBundle(json, getPayloadClass()));
		// The wildcard-typed payload yields its parent as an unknown type. getPayloadClass fixes
		// the parse to PaymentInvoiceBundlePayload, whose parent is an Invoice, so the cast holds.
		Invoice invoice = (Invoice)bundle.getParent();

		// Looks up the vendor contract named by the invoice's vendorContractDocId, passing
		// salesTax as the field of interest. An empty result ends the request with
		// IllegalArgumentException.
		VendorContract purContract = CMSDocument.getData(
			invoice.getVendorContractDocId(), VendorContract.class, Arrays.asList("salesTax"))
			.orElseThrow(() -> new IllegalArgumentException("vendorContractDocId is required!"));
		// Set ahead of onSubmit so the check runs with the contract's tax type in place.
		invoice.setSalesTaxType(purContract.getSalesTax());

		// The error message list from onSubmit is carried into a new ApprovalException wrapped in
		// a RuntimeException, since this method does not declare ApprovalException.
		try {
			invoice.onSubmit();
		} catch (ApprovalException e) {
			throw new RuntimeException(new ApprovalException(e.getErrorMessageList()));
		}

		// The callback receives the payload supplied by createBundleFromMimeMultipart, not the
		// bundle parsed above. The sales tax type is therefore applied to that payload's parent
		// again before totals and approval run.
		return createBundleFromMimeMultipart(bimp, payload -> {
			payload.getParent().setSalesTaxType(purContract.getSalesTax());
			return postBundleProcessing(payload);
		});
	}

	@Override
	public @NonNull Class<@NonNull PaymentInvoiceBundlePayload> getPayloadClass() {
		return PaymentInvoiceBundlePayload.class;
	}

	/**
	 * Mutates and returns the bundle's parent invoice. itemAmt becomes the sum of every detail's
	 * invoiceDetailAmt, and invoiceTotal and invoiceNet both become itemAmt plus taxAmt plus
	 * freightAmt. For example, details of 100.00 and 50.50 with tax 12.00 and freight 5.00 give an
	 * itemAmt of 150.50 and totals of 167.50. With no details, the totals equal tax plus freight.
	 * Uses no instance state, hence the static-method suppression.
	 */
	@SuppressWarnings("static-method")
	private Invoice postBundleProcessing(PaymentInvoiceBundlePayload bundle) {
		Invoice invoice = bundle.getParent();

		double itemAmount = 0;
		for( InvoiceDetail detail : bundle.getChildren() ) {
			itemAmount += detail.getInvoiceDetailAmt();
		}
		invoice.setItemAmt(itemAmount);
		double invoiceTotal = itemAmount
			+invoice.getTaxAmt()
			+invoice.getFreightAmt();
		invoice.setInvoiceTotal(invoiceTotal);
		invoice.setInvoiceNet(invoiceTotal);

		// Approval runs after the totals are set, so it sees the recomputed amounts. On failure
		// the error messages are joined with commas; if that gives an empty string, as with no
		// messages, a generic message is used. The failure escapes unchecked, which lets this
		// method serve as a callback without declaring exceptions.
		Approve approve = new Approve();
		approve.setComment("Submitted from Web");
		if( !approve.submit(invoice) ) {
			String errMsg = String.join(", ", approve.getErrorMessages());
			if( EndeavourStrings.isEmpty(errMsg) ) {
				throw new RuntimeException(new ApprovalException(
					"Could not submit the Invoice."
				));
			} else {
				throw new RuntimeException(new ApprovalException(errMsg));
			}
		}

		return invoice;
	}
}
