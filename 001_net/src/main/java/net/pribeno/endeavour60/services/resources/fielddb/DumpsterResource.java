/*
 * Serves single Dumpster forms from the FIELD database at /fieldAcct/dumpster: clients fetch one
 * by UNID, update or create one from a "json" form field, and read an HTML listing of the form's
 * fields at /fields. Each method passes its checked argument to an ICMSDocumentResource helper and
 * returns that helper's result unchanged. Unlike those in CheckRequestResource and
 * InvoiceResource, the two delete overloads forward to deleteForm but carry no JAX-RS method or
 * path annotation in this class.
 */
package net.pribeno.endeavour60.services.resources.fielddb;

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
import net.pribeno.endeavour60.forms.Dumpster;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.services.util.FormFieldData;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;

/**
 * RESTful resource for accessing individual Dumpster forms
 */
@Path("/fieldAcct/dumpster")
public class DumpsterResource implements ICMSDocumentResource<Dumpster> {

	@Operation(summary = "Get the details of a Dumpster", description = "Get the details of a Dumpster")
	@Tags({ @Tag(name = "Database: Project Expenses"), @Tag(name = "Form: Dumpster") })
	@Produces(MediaType.APPLICATION_JSON)
	@Override
	@GET
	public Dumpster get(
			@Parameter(required = true, description = "The UNID of the Dumpster", example = "4B8813B7802370D48525861100600C7E") @QueryParam("unid") @NotEmpty @ValidDocID @NonNull final String unid,
			@Parameter(required = false, description = "Whether to load additional document metadata") @QueryParam("meta") final boolean meta)
			throws CMSDocumentException {
		// When the meta query parameter is missing it arrives as false, the default JAX-RS gives
		// an absent primitive boolean.
		return getForm(unid, meta);
	}

	@Operation(summary = "Updates an existing Dumpster", description = "Updates an existing Dumpster")
	@Tags({ @Tag(name = "Database: Project Expenses"), @Tag(name = "Form: Dumpster") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Override
	@POST
	public NewDocumentResponse post(
			@Parameter(required = true, schema = @Schema(implementation = Dumpster.class)) @FormParam("json") @Schema(description = "The JSON representation of a Dumpster") @NotEmpty @NonNull final String json)
			throws CMSDocumentException {

		// POST on the base path updates. Creating goes through /create below, which takes the same
		// "json" field.
		return updateDocument(json);
	}

	/**
	 * Produces HTML rather than JSON and has no Operation or Tags annotations, unlike the other
	 * endpoints here.
	 */
	@GET
	@Produces(MediaType.TEXT_HTML)
	@Path("/fields")
	public String formFields() {
		// The page is built from the Dumpster class itself rather than from a stored document, so
		// it needs no unid.
		return FormFieldData.toHtml(Dumpster.class);
	}

	@Operation(summary = "Creates a new Dumpster", description = "Creates a new Dumpster")
	@Tags({ @Tag(name = "Database: Project Expenses"), @Tag(name = "Form: Dumpster") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Override
	@POST
	@Path("/create")
	public NewDocumentResponse create(
			@Parameter(required = true, schema = @Schema(implementation = Dumpster.class)) @FormParam("json") @Schema(description = "The JSON representation of a Dumpster") @NotEmpty @NonNull final String json)
			throws CMSDocumentException {
		return createDocument(json);
	}

	@Override
	public StatusResponse delete(final @NotEmpty @ValidDocID @NonNull String unid) throws CMSDocumentException {
		return deleteForm(unid);
	}

	@Override
	public StatusResponse delete(final @NotEmpty @ValidDocID @NonNull String unid, final String reason) throws CMSDocumentException {
		// Passes the reason to deleteForm as given; no constraint is placed on it here.
		return deleteForm(unid, reason);
	}

	@Override
	public Class<@NonNull Dumpster> getFormClass() {
		return Dumpster.class;
	}

	/**
	 * Returns FIELD, the key the Check Request and Invoice resources also return.
	 */
	@Override
	public @NonNull DbKey getDbKey() {
		return DbKey.FIELD;
	}
}
