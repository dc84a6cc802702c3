/*
 * Exposes the Continuation Item form of the payments database as REST operations, each delegating
 * to a default method inherited through ICMSDocumentResource. GET loads one document by UNID and
 * POST updates one from form-encoded JSON, while create and delete pass straight through.
 * getFormClass and getDbKey supply the form type and the PAYMENT database key for this resource.
 */
package net.pribeno.endeavour60.services.resources.paymentdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.payapp.ContinuationItem;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;

@Path(ContinuationItemResource.PATH)
public class ContinuationItemResource implements ICMSDocumentResource<ContinuationItem> {

	public static final String PATH = "/payments/continueItem";

	/**
	 * The UNID is checked as non-empty and a valid document ID before getForm runs; meta is a
	 * primitive, so an absent query parameter arrives as false.
	 */
	@Override
	@GET
	@Tags({ @Tag(name = "Database: Payments"), @Tag(name = "Form: Continue Item") })
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get the details of a Continuation Item", description = "Get the details of a Continuation Item")
	public ContinuationItem get(
			@QueryParam("unid")
			@NotEmpty
			@ValidDocID
			@Parameter(description = "The UNID of the Continuation Item", required = true, example = "4B8813B7802370D48525861100600C7E")
			@NonNull String unid,
			@QueryParam("meta")
			@Parameter(description = "Whether to load additional document metadata")
			boolean meta) throws CMSDocumentException {
		return getForm(unid, meta);
	}

	/**
	 * Though a POST, this updates an existing document: the form's json field goes to
	 * updateDocument, not createDocument.
	 */
	@Override
	@POST
	@Tags({ @Tag(name = "Database: Payments"), @Tag(name = "Form: Continue Item") })
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Operation(summary = "Updates an existing Continuation Item", description = "Updates an existing Continuation Item")
	public NewDocumentResponse post(
			@FormParam("json")
			@NotEmpty
			@Schema(description = "The JSON representation of a Continuation Item")
			@Parameter(schema = @Schema(implementation = ContinuationItem.class), required = true)
			@NonNull String json
	) throws CMSDocumentException {
		return updateDocument(json);
	}

	/**
	 * Creation goes through createDocument with the raw JSON, which must be non-empty.
	 */
	@Override
	public NewDocumentResponse create(@NotEmpty @NonNull String json) throws CMSDocumentException {
		return createDocument(json);
	}

	@Override
	public StatusResponse delete(@NotEmpty @ValidDocID @NonNull String unid) throws CMSDocumentException {
		return deleteForm(unid);
	}

	/**
	 * Unlike the one-argument overload, this forwards a reason, which carries no constraint.
	 */
	@Override
	public StatusResponse delete(@NotEmpty @ValidDocID @NonNull String unid, String reason) throws CMSDocumentException {
		return deleteForm(unid, reason);
	}

	@Override
	public Class<@NonNull ContinuationItem> getFormClass() {
		return ContinuationItem.class;
	}

	/**
	 * Ties this resource to the PAYMENT database key.
	 */
	@Override
	public @NonNull DbKey getDbKey() {
		return DbKey.PAYMENT;
	}
}
