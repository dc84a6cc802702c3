/*
 * Exposes Pay Sub forms from the contract database as a REST resource. One GET reads a document by
 * UNID, and two POSTs update or create one from JSON text sent in the form field json. Two DELETEs
 * remove one, with or without a reason. Every endpoint passes its input straight to a default
 * helper inherited from ICMSDocumentResource, and the class also reports its form class and
 * database key through that interface.
 */
package net.pribeno.endeavour60.services.resources.contractdb;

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
import net.pribeno.endeavour60.forms.VendorPaySub;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;

@Path("/contracts/paySub")
public class VendorPaySubResource implements ICMSDocumentResource<VendorPaySub> {

	public VendorPaySubResource() {
		// No-Op
	}

	/**
	 * Reports VendorPaySub as the form type this resource handles, as ICMSDocumentResource
	 * requires.
	 */
	@Override
	public Class<@NonNull VendorPaySub> getFormClass() {
		return VendorPaySub.class;
	}

	/**
	 * Places these documents in the contract database under the CONTRACT key.
	 */
	@Override
	public @NonNull DbKey getDbKey() {
		return DbKey.CONTRACT;
	}

	/**
	 * Served at GET /contracts/paySub?unid=..., where the unid must pass the NotEmpty and
	 * ValidDocID constraints. When meta is omitted, the primitive boolean defaults to false, so no
	 * extra metadata is loaded.
	 */
	@Override
	@GET
	@Tags(value = { @Tag(name = "Database: Contracts"), @Tag(name = "Form: Pay Sub") })
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get the details of a Pay Sub", description = "Get the details of a Pay Sub")
	public VendorPaySub get(
			@QueryParam("unid") @Parameter(description = "The UNID of the Pay Sub", required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid,
			@QueryParam("meta") @Parameter(description = "Whether to load additional document metadata") boolean meta)
			throws CMSDocumentException {

		return getForm(unid, meta);
	}

	/**
	 * A POST to the base path updates an existing Pay Sub. The request is form-encoded, and the
	 * whole document travels as JSON text in the json field, not as a JSON body.
	 */
	@Override
	@POST
	@Tags(value = { @Tag(name = "Database: Contracts"), @Tag(name = "Form: Pay Sub") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Update an existing Pay Sub", description = "Update an existing Pay Sub")
	public NewDocumentResponse post(
			@FormParam("json") @Schema(description = "The JSON representation of a Pay Sub", implementation = VendorPaySub.class) @Parameter(required = true, schema = @Schema(implementation = VendorPaySub.class)) @NotEmpty @NonNull String json)
			throws CMSDocumentException {

		return updateDocument(json);
	}

	/**
	 * Takes the same input as post, but at /create, where it makes a new document instead of
	 * updating an existing one.
	 */
	@Override
	@POST
	@Tags(value = { @Tag(name = "Database: Contracts"), @Tag(name = "Form: Pay Sub") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/create")
	@Operation(summary = "Create a new Pay Sub", description = "Create a new Pay Sub")
	public NewDocumentResponse create(
			@FormParam("json") @Schema(description = "The JSON representation of a Pay Sub", implementation = VendorPaySub.class) @Parameter(required = true, schema = @Schema(implementation = VendorPaySub.class)) @NotEmpty @NonNull String json)
			throws CMSDocumentException {
		return createDocument(json);
	}

	/**
	 * Handles DELETE /contracts/paySub/{unid}. A one-segment path selects this overload, while a
	 * second segment routes to the reason variant below.
	 */
	@Override
	@DELETE
	@Tags(value = { @Tag(name = "Database: Contracts"), @Tag(name = "Form: Pay Sub") })
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/{unid}")
	@Operation(summary = "Deletes an existing Pay Sub", description = "Deletes an existing Pay Sub")
	public StatusResponse delete(
			@PathParam("unid") @Parameter(description = "The UNID of the Pay Sub", required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid)
			throws CMSDocumentException {
		return deleteForm(unid);
	}

	/**
	 * The reason is a path segment, so it must be a single non-empty segment without slashes to
	 * match this template.
	 */
	@Override
	@DELETE
	@Tags(value = { @Tag(name = "Database: Contracts"), @Tag(name = "Form: Pay Sub") })
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/{unid}/{reason}")
	@Operation(summary = "Deletes an existing Pay Sub with a given reason", description = "Deletes an existing Pay Sub with a given reason")
	public StatusResponse delete(
			@PathParam("unid") @Parameter(description = "The UNID of the Pay Sub", required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid,
			@PathParam("reason") @Parameter(description = "The reason why we are deleting the Pay Sub", example = "Lorem Ipsum") String reason)
			throws CMSDocumentException {

		return deleteForm(unid, reason);
	}

}
