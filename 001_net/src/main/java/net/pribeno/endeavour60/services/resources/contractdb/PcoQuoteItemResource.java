/*
 * Exposes REST endpoints under /contracts/pcoQuoteItem to read, update, create and delete single
 * PCO Quote Item documents (Pcoquoteitem) in the contract database. Each endpoint forwards to a
 * helper inherited from ICMSDocumentResource. getFormClass and getDbKey bind those helpers to
 * Pcoquoteitem and DbKey.CONTRACT. Reordering and renumbering items within a quote are handled by
 * the list resource, not here.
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
import net.pribeno.endeavour60.forms.contract.Pcoquoteitem;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;

@Path("/contracts/pcoQuoteItem")
public class PcoQuoteItemResource implements ICMSDocumentResource<Pcoquoteitem> {

	/**
	 * Binds the inherited helpers to the Pcoquoteitem form type.
	 */
	@Override
	public Class<@NonNull Pcoquoteitem> getFormClass() {
		return Pcoquoteitem.class;
	}

	/**
	 * PCO Quote Items are stored in the contract database.
	 */
	@Override
	public @NonNull DbKey getDbKey() {
		return DbKey.CONTRACT;
	}

	/**
	 * GET on the base path reads one item by the unid query value. meta is passed through to
	 * getForm unchanged.
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Tag(name = "Database: Contracts")
	@Tag(name = "Form: PCO Quote Item")
	@Operation(summary = "Get details of a PCO Quote Item", description = "Get details of a PCO Quote Item")
	@Override
	public Pcoquoteitem get(@QueryParam("unid") @NotEmpty @ValidDocID @Parameter(description = "The UNID of the PCO Quote Item", required = true, example = "4B8813B7802370D48525861100600C7E") String unid, @QueryParam("meta") @Parameter(description = "Whether to load additional document metadata") boolean meta) throws CMSDocumentException {
		return getForm(unid, meta);
	}

	/**
	 * Form-encoded POST to the base path. It updates an existing item from the "json" form field
	 * via updateDocument.
	 */
	@POST
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Tag(name = "Database: Contracts")
	@Tag(name = "Form: PCO Quote Item")
	@Operation(summary = "Update a PCO Quote Item", description = "Update a PCO Quote Item")
	@Override
	public NewDocumentResponse post(@FormParam("json") @Schema(description = "The json object of the PCO Quote", implementation = Pcoquoteitem.class) @Parameter(required = true, schema = @Schema(implementation = Pcoquoteitem.class)) @NotEmpty String json) throws CMSDocumentException {
		return updateDocument(json);
	}

	/**
	 * The /create sub-path separates creation from update. Both read the same "json" field, but
	 * this one calls createDocument.
	 */
	@POST
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Tag(name = "Database: Contracts")
	@Tag(name = "Form: PCO Quote Item")
	@Path("/create")
	@Operation(summary = "Create a PCO Quote Item", description = "Create a PCO Quote Item")
	@Override
	public NewDocumentResponse create(@FormParam("json") @Schema(description = "The json object of the PCO Quote", implementation = Pcoquoteitem.class) @Parameter(required = true, schema = @Schema(implementation = Pcoquoteitem.class)) @NotEmpty String json) throws CMSDocumentException {
		return createDocument(json);
	}

	/**
	 * A DELETE whose path holds only the UNID removes the item through the one-argument
	 * deleteForm.
	 */
	@DELETE
	@Tag(name = "Database: Contracts")
	@Tag(name = "Form: PCO Quote Item")
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Delete a given PCO Quote Item", description = "Delete a given PCO Quote Item")
	@Path("/{unid}")
	@Override
	public StatusResponse delete(@PathParam(value = "unid") @NotEmpty @ValidDocID @Parameter(description = "The UNID of the PCO Quote Item", required = true, example = "4B8813B7802370D48525861100600C7E") @NonNull String unid) throws CMSDocumentException {
		return deleteForm(unid);
	}

	/**
	 * A DELETE whose path has a trailing reason segment lands here. The reason is forwarded to the
	 * two-argument deleteForm.
	 */
	@DELETE
	@Tag(name = "Database: Contracts")
	@Tag(name = "Form: PCO Quote Item")
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Delete a given PCO Quote Item", description = "Delete a given PCO Quote Item")
	@Path("/{unid}/{reason}")
	@Override
	public StatusResponse delete(@PathParam(value = "unid") @NotEmpty @ValidDocID @Parameter(description = "The UNID of the PCO Quote Item", required = true, example = "4B8813B7802370D48525861100600C7E") @NonNull String unid, @PathParam(value = "reason") @Schema(description = "The reason the PCO Quote Item is being deleted", example = "Lorem Ipsum") String reason) throws CMSDocumentException {
		return deleteForm(unid, reason);
	}

}
