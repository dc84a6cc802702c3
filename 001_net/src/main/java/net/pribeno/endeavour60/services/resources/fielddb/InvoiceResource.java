/*
 * Serves field Invoice forms from the FIELD database at /fieldAcct/invoice. Clients get one by
 * UNID or DocID, update through POST on the base path, create through /create, delete by UNID with
 * or without a reason, read its line items at /itemList, and approve an invoice over the risk
 * limit at /riskApprove. The CRUD endpoints forward their checked parameters to helpers inherited
 * from ICMSDocumentResource, and getFormClass and getDbKey name Invoice and FIELD for that
 * contract. riskApprove alone loads the document itself through CMSDocument.get, and it reports a
 * failed save as a NewDocumentResponse rather than a thrown CMSDocumentException.
 */
package net.pribeno.endeavour60.services.resources.fielddb;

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

import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.Invoice;
import net.pribeno.endeavour60.forms.fielddb.LineItem;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;

@Path("/fieldAcct/invoice")
public class InvoiceResource implements ICMSDocumentResource<Invoice> {

	@Override
	public Class<@NonNull Invoice> getFormClass() {
		return Invoice.class;
	}

	/**
	 * Returns FIELD, matching the Check Request and Dumpster resources.
	 */
	@Override
	public @NonNull DbKey getDbKey() {
		return DbKey.FIELD;
	}

	@Operation(summary = "Get the details of an Invoice", description = "Get the details of an Invoice")
	@Tags({ @Tag(name = "Database: Project Expenses"), @Tag(name = "Form: Field Invoice") })
	@Produces(MediaType.APPLICATION_JSON)
	@Override
	@GET
	public Invoice get(
			@Parameter(required = true, description = "The UNID or DocID of the Invoice", example = "4B8813B7802370D48525861100600C7E") @QueryParam("unid") @NotEmpty @ValidDocID @NonNull final String unid,
			@Parameter(required = false, description = "Whether to load additional document metadata") @QueryParam("meta") final boolean meta)
			throws CMSDocumentException {
		// When the meta query parameter is absent it arrives as false, the JAX-RS default for a
		// primitive boolean.
		return getForm(unid, meta);
	}

	@Operation(summary = "Updates an existing Invoice", description = "Updates an existing Invoice")
	@Tags({ @Tag(name = "Database: Project Expenses"), @Tag(name = "Form: Field Invoice") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Override
	@POST
	public NewDocumentResponse post(
			@Parameter(required = true, schema = @Schema(implementation = Invoice.class)) @FormParam("json") @Schema(description = "The JSON representation of the Invoice") @NotEmpty @NonNull final String json)
			throws CMSDocumentException {

		// Update and create both read the whole Invoice as JSON from one URL-encoded "json" field;
		// only the path decides which one happens.
		return updateDocument(json);
	}

	@Operation(summary = "Creates a new Invoice", description = "Creates a new Invoice")
	@Tags({ @Tag(name = "Database: Project Expenses"), @Tag(name = "Form: Field Invoice") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Override
	@POST
	@Path("/create")
	public NewDocumentResponse create(
			@Parameter(required = true, schema = @Schema(implementation = Invoice.class)) @FormParam("json") @Schema(description = "The JSON representation of the Invoice") @NotEmpty @NonNull final String json)
			throws CMSDocumentException {
		return createDocument(json);
	}

	@Operation(summary = "Deletes an Invoice", description = "Deletes an Invoice")
	@Tags({ @Tag(name = "Database: Project Expenses"), @Tag(name = "Form: Field Invoice") })
	@Produces(MediaType.APPLICATION_JSON)
	@Override
	@DELETE
	@Path("/{unid}")
	public StatusResponse delete(
			@Parameter(example = "4B8813B7802370D48525861100600C7E") @Schema(description = "The UNID of the Invoice") @PathParam("unid") @NotEmpty @ValidDocID @NonNull final String unid)
			throws CMSDocumentException {
		// Chosen for a single segment after the base path; a path with a second segment goes to
		// the reason overload below.
		return deleteForm(unid);
	}

	@Operation(summary = "Deletes an Invoice with a given reason", description = "Deletes an Invoice with a given reason")
	@Tags({ @Tag(name = "Database: Project Expenses"), @Tag(name = "Form: Field Invoice") })
	@Produces(MediaType.APPLICATION_JSON)
	@Override
	@DELETE
	@Path("/{unid}/{reason}")
	public StatusResponse delete(
			@Parameter(example = "4B8813B7802370D48525861100600C7E") @Schema(description = "The UNID of the Invoice") @PathParam("unid") @NotEmpty @ValidDocID @NonNull final String unid,
			@Parameter(example = "Lorem Ipsum") @Schema(description = "The reason the Invoice is being deleted") @PathParam("reason") final String reason)
			throws CMSDocumentException {
		// The reason has no validation of its own, and the default template matches only a single
		// non-empty path segment.
		return deleteForm(unid, reason);
	}

	@Operation(summary = "Get the itemized list of costs from an Invoice", description = "Get the itemized list of costs from an Invoice")
	@Tags({ @Tag(name = "Database: Project Expenses"), @Tag(name = "Form: Field Invoice") })
	@Produces(MediaType.APPLICATION_JSON)
	@GET
	@Path("/itemList")
	public List<LineItem> getItemList(
			@Parameter(required = true, description = "The UNID of the Invoice", example = "4B8813B7802370D48525861100600C7E") @QueryParam("unid") @NotEmpty @ValidDocID @NonNull final String unid)
			throws CMSDocumentException {
		// Loads the form without metadata and returns just its line items, not the Invoice.
		return getForm(unid).getItemList();
	}

	@Operation(summary = "Approves an Invoice over the Risk limit", description = "Approves an Invoice over the Risk limit")
	@Tags({ @Tag(name = "Database: Project Expenses"), @Tag(name = "Form: Purchase Order") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@POST
	@Path("/riskApprove")
	public NewDocumentResponse riskApprove(
			@Parameter(required = true) @FormParam("docId") @Schema(description = "The DocID of the Invoice") @NotEmpty @ValidDocID @NonNull final String docId) {

		// The lookup uses the DocID from the form field, not a UNID. A DocID with no matching
		// Invoice throws IllegalArgumentException, which is not the CMSDocumentException the other
		// endpoints declare.
		Invoice invoice = CMSDocument.get(docId, Invoice.class)
				.orElseThrow(() -> new IllegalArgumentException("No document could be found that matches this docId!"));

		// riskApprove reports its outcome as a boolean. A false result yields an error response
		// built from the same Invoice with a fixed message, not an exception.
		if (invoice.riskApprove()) {
			return NewDocumentResponse.create(invoice);
		} else {
			return NewDocumentResponse.error(invoice, "Could not save Invoice!");
		}
	}
}
