/*
 * Exposes REST endpoints under /contracts/ownerSummary to read, update, create and delete Owner
 * Summary documents in the contract database. Each endpoint only forwards its validated parameters
 * to a helper inherited from ICMSDocumentResource. getFormClass and getDbKey bind those helpers to
 * OwnerSummary and DbKey.CONTRACT.
 */
package net.pribeno.endeavour60.services.resources.contractdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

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
import net.pribeno.endeavour60.forms.OwnerSummary;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;

@Path("/contracts/ownerSummary")
public class OwnerSummaryResource implements ICMSDocumentResource<OwnerSummary> {

	/**
	 * Binds the inherited helpers to the OwnerSummary form type.
	 */
	@Override
	public Class<@NonNull OwnerSummary> getFormClass() {
		return OwnerSummary.class;
	}

	/**
	 * Owner Summary documents are read and written in the contract database.
	 */
	@Override
	public @NonNull DbKey getDbKey() {
		return DbKey.CONTRACT;
	}

	/**
	 * GET on the base path with unid and meta in the query string. NotEmpty and ValidDocID apply
	 * to unid before getForm is reached.
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Tag(name = "Database: Contracts")
	@Tag(name = "Form: Owner Summary")
	@Operation(summary = "Get details of an Owner Summary", description = "Get details of an Owner Summary")
	@Override
	public OwnerSummary get(@QueryParam("unid") @NotEmpty @ValidDocID @Parameter(description = "The UNID of the Owner Summary", required = true, example = "4B8813B7802370D48525861100600C7E") String unid, @QueryParam("meta") @Parameter(description = "Whether to load additional document metadata") boolean meta) throws CMSDocumentException {
		return getForm(unid, meta);
	}

	/**
	 * An update is a form-encoded POST to the base path whose "json" field holds the full Owner
	 * Summary object. It is handed to the inherited updateDocument.
	 */
	@POST
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Tag(name = "Database: Contracts")
	@Tag(name = "Form: Owner Summary")
	@Operation(summary = "Update an Owner Summary", description = "Update an Owner Summary")
	@Override
	public NewDocumentResponse post(@FormParam("json") @Schema(description = "The json object of the Owner Summary", implementation = OwnerSummary.class) @Parameter(required = true, schema = @Schema(implementation = OwnerSummary.class)) @NotEmpty String json) throws CMSDocumentException {
		return updateDocument(json);
	}

	/**
	 * Creation uses the same "json" form field as update but the /create sub-path. That path is
	 * what routes the request to createDocument rather than updateDocument.
	 */
	@POST
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Tag(name = "Database: Contracts")
	@Tag(name = "Form: Owner Summary")
	@Path("/create")
	@Operation(summary = "Create an Owner Summary", description = "Create an Owner Summary")
	@Override
	public NewDocumentResponse create(@FormParam("json") @Schema(description = "The json object of the Owner Summary", implementation = OwnerSummary.class) @Parameter(required = true, schema = @Schema(implementation = OwnerSummary.class)) @NotEmpty String json) throws CMSDocumentException {
		return createDocument(json);
	}

	/**
	 * DELETE with only the UNID in the path goes to the one-argument deleteForm.
	 */
	@DELETE
	@Tag(name = "Database: Contracts")
	@Tag(name = "Form: Owner Summary")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Deletes an Owner Summary", description = "Deletes an Owner Summary")
	@Path("/{unid}")
	@Override
	public StatusResponse delete(@PathParam(value = "unid") @Schema(description = "The UNID of the Owner Summary") @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid) throws CMSDocumentException {
		return deleteForm(unid);
	}

	/**
	 * Adding a second path segment selects this overload. The segment is passed as the deletion
	 * reason to the two-argument deleteForm.
	 */
	@DELETE
	@Tag(name = "Database: Contracts")
	@Tag(name = "Form: Owner Summary")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Deletes an Owner Summary with a given reason", description = "Deletes an Owner Summary with a given reason")
	@Path("/{unid}/{reason}")
	@Override
	public StatusResponse delete(@PathParam(value = "unid") @Schema(description = "The UNID of the Owner Summary") @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid, @PathParam(value = "reason") @Schema(description = "The reason the Owner Summary is being deleted") String reason) throws CMSDocumentException {
		return deleteForm(unid, reason);
	}

}
