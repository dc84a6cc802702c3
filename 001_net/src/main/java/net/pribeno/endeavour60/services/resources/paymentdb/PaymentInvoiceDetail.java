package net.pribeno.endeavour60.services.resources.paymentdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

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

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.payapp.InvoiceDetail;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Create, read, update and delete endpoints for invoice detail documents; the work is done by the
 * default methods of ICMSDocumentResource.
 */
@Path("/payments/invoiceItem")
/**
 * 
 * @see InvoiceDetail
 */
public class PaymentInvoiceDetail implements ICMSDocumentResource<InvoiceDetail> {

	/**
	 * Tells the inherited helpers which form class to map JSON and documents to.
	 */
	@Override
	public Class<@NonNull InvoiceDetail> getFormClass() {
		return InvoiceDetail.class;
	}

	/**
	 * All documents for this resource are read from and written to the payment database.
	 */
	@Override
	public @NonNull DbKey getDbKey() {
		return DbKey.PAYMENT;
	}
	
	/**
	 * Obtains details about an Invoice Detail Item by UNID
	 * 
	 * @param unid Invoice Detail Item UNID to get
	 * @return A InvoiceDetail object
	 * @throws CMSDocumentException
	 */
	@Override
	@GET
	@Tags({ @Tag(name = "Database: Payments"), @Tag(name = "Form: Payment Invoice") })
	@Produces({ MediaType.APPLICATION_JSON })
	@Operation(summary = "Get the details of an Invoice Detail Item", description = "Get the details of an Invoice Detail Item")
	public InvoiceDetail get( //
		@QueryParam("unid") @NotEmpty @ValidDocID @Parameter(description = "The UNID of the Invoice Detail Item", required = true, example = "4B8813B7802370D48525861100600C7E") @NonNull String unid, //
		@QueryParam("meta") @Parameter(description = "Whether to load additional document metadata") boolean meta //
	)  throws CMSDocumentException {
		// meta defaults to false when the query parameter is missing.
		return getForm(unid, meta);
	}
	
	/**
	 * Updates an existing Invoice Detail Item using a form field containing a JSON-formatted string of a Invoice Detail Item's contents
	 * 
	 * @param json JSON-formatted string of the Invoice Detail Item contents
	 * @return A NewDocumentResponse containing the UNID of the newly-updated Invoice Detail entry
	 * @throws CMSDocumentException
	 */
	@Override
	@POST
	@Tags({ @Tag(name = "Database: Payments"), @Tag(name = "Form: Payment Invoice") })
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes(value = MediaType.APPLICATION_FORM_URLENCODED)
	@Operation(summary = "Update an existing Invoice Detail Item", description = "Update an existing Invoice Detail Item")
	public NewDocumentResponse post( //
		@FormParam("json") @NotEmpty @Schema(description = "The JSON representation of an Invoice Detail Item") @Parameter(schema = @Schema(implementation = InvoiceDetail.class), required = true) @NonNull String json //
	) throws CMSDocumentException {
		// Posting to the base path updates an existing item; creating one needs the "/create"
		// path.
		return updateDocument(json);
	}
	
	/**
	 * Creates a new Invoice Detail Item using a form field containing a JSON-formatted string of a Invoice Detail Item's contents
	 * 
	 * @param json JSON-formatted string of the Invoice Detail Item contents
	 * @return A NewDocumentResponse containing the UNID of the newly-created Invoice Detail entry
	 * @throws CMSDocumentException
	 */
	@Override
	@POST
	@Tags({ @Tag(name = "Database: Payments"), @Tag(name = "Form: Payment Invoice") })
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes(value = MediaType.APPLICATION_FORM_URLENCODED)
	@Path("/create")
	@Operation(summary = "Create a new Invoice Detail Item", description = "Create a new Invoice Detail Item")
	public NewDocumentResponse create( //
		@FormParam("json") @NotEmpty @Schema(description = "The JSON representation of an Invoice Detail Item") @Parameter(schema = @Schema(implementation = InvoiceDetail.class), required = true) @NonNull String json //
	) throws CMSDocumentException {
		// Separated from post by the "/create" sub-path, since both are form POSTs with the same
		// parameter.
		return createDocument(json);
	}
	
	/**
	 * Deletes an existing Invoice Detail Item with a given reason
	 * 
	 * @param unid Invoice Detail Item UNID to delete
	 * @param reason The reason for the deletion
	 * @return A StatusResponse containing the operation's success and other options
	 * @throws CMSDocumentException
	 */
	@Override
	@DELETE
	@Tags({ @Tag(name = "Database: Payments"), @Tag(name = "Form: Payment Invoice") })
	@Produces({ MediaType.APPLICATION_JSON })
	@Path("/{unid}/{reason}")
	@Operation(summary = "Deletes an existing Invoice Detail Item with a given reason", description = "Deletes an existing Invoice Detail Item with a given reason")
	public StatusResponse delete( //
		@PathParam("unid") @Parameter(description = "The UNID of the Invoice Detail Item", required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid, //
		@PathParam("reason") @Parameter(description = "The reason why we are deleting the Invoice Detail Item", example = "Lorem Ipsum") String reason //
	) throws CMSDocumentException {
		// reason is a path segment, so a request with no reason matches the single-parameter
		// delete below.
		return deleteForm(unid, reason);
	}
	
	/**
	 * Deletes an existing Invoice Detail Item
	 * 
	 * @param unid Invoice Detail Item UNID to delete
	 * @return A StatusResponse containing the operation's success and other options
	 * @throws CMSDocumentException
	 */
	@Override
	@DELETE
	@Tags({ @Tag(name = "Database: Payments"), @Tag(name = "Form: Payment Invoice") })
	@Produces({ MediaType.APPLICATION_JSON })
	@Path("/{unid}")
	@Operation(summary = "Deletes an existing Invoice Detail Item", description = "Deletes an existing Invoice Detail Item")
	public StatusResponse delete( //
		@PathParam("unid") @Parameter(description = "The UNID of the Invoice Detail Item", required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid //
	) throws CMSDocumentException {
		// Matched when the path has only the UNID.
		return deleteForm(unid);
	}
}
