/*
 * Serves Check Request forms from the FIELD database over REST at /fieldAcct/checkRequest, letting
 * clients read, update, create and delete one request and read its line items. Each endpoint
 * checks its input through the annotations on its parameter and then hands that value straight to
 * a helper inherited from ICMSDocumentResource (getForm, updateDocument, createDocument or
 * deleteForm), returning that helper's result as is. No endpoint keeps state between calls.
 * Updates and creates both arrive as a URL-encoded form whose single "json" field carries the
 * whole Check Request as JSON.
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
import net.pribeno.endeavour60.forms.CheckRequest;
import net.pribeno.endeavour60.forms.fielddb.LineItem;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;

@Path("/fieldAcct/checkRequest")
public class CheckRequestResource implements ICMSDocumentResource<CheckRequest> {
	/**
	 * Names CheckRequest as the form type for this resource's ICMSDocumentResource contract,
	 * matching the type parameter on the class.
	 */
	@Override
	public Class<@NonNull CheckRequest> getFormClass() {
		return CheckRequest.class;
	}

	/**
	 * Returns FIELD, the same key the Dumpster and Invoice resources in this package return.
	 */
	@Override
	public @NonNull DbKey getDbKey() {
		return DbKey.FIELD;
	}

	@Operation(summary = "Get the details of a Check Request", description = "Get the details of a Check Request")
	@Tags({ @Tag(name = "Database: Project Expenses"), @Tag(name = "Form: Check Request") })
	@Produces(MediaType.APPLICATION_JSON)
	@Override
	@GET
	public CheckRequest get(
			@Parameter(required = true, description = "The UNID or DocID of the Check Request", example = "4B8813B7802370D48525861100600C7E") @QueryParam("unid") @NotEmpty @ValidDocID @NonNull final String unid,
			@Parameter(required = false, description = "Whether to load additional document metadata") @QueryParam("meta") final boolean meta)
			throws CMSDocumentException {
		// The unid may be a UNID or a DocID. When the meta query parameter is absent it arrives as
		// false, the value JAX-RS gives a missing primitive boolean.
		return getForm(unid, meta);
	}

	@Operation(summary = "Updates an existing Check Request", description = "Updates an existing Check Request")
	@Tags({ @Tag(name = "Database: Project Expenses"), @Tag(name = "Form: Check Request") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Override
	@POST
	public NewDocumentResponse post(
			@Parameter(required = true, schema = @Schema(implementation = CheckRequest.class)) @FormParam("json") @Schema(description = "The JSON representation of the Check Request") @NotEmpty @NonNull final String json)
			throws CMSDocumentException {

		// POST on the base path updates an existing document, while POST on /create below makes a
		// new one, so a client posting to the wrong path gets the other operation.
		return updateDocument(json);
	}

	@Operation(summary = "Creates a new Check Request", description = "Creates a new Check Request")
	@Tags({ @Tag(name = "Database: Project Expenses"), @Tag(name = "Form: Check Request") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Override
	@POST
	@Path("/create")
	public NewDocumentResponse create(
			@Parameter(required = true, schema = @Schema(implementation = CheckRequest.class)) @FormParam("json") @Schema(description = "The JSON representation of the Check Request") @NotEmpty @NonNull final String json)
			throws CMSDocumentException {
		// Takes the same "json" form field as post, so one payload shape serves both create and
		// update.
		return createDocument(json);
	}

	@Operation(summary = "Deletes a Check Request", description = "Deletes a Check Request")
	@Tags({ @Tag(name = "Database: Project Expenses"), @Tag(name = "Form: Check Request") })
	@Produces(MediaType.APPLICATION_JSON)
	@Override
	@DELETE
	@Path("/{unid}")
	public StatusResponse delete(
			@Parameter(example = "4B8813B7802370D48525861100600C7E") @Schema(description = "The UNID of the Check Request") @PathParam("unid") @NotEmpty @ValidDocID @NonNull final String unid)
			throws CMSDocumentException {
		// JAX-RS picks this method for a single segment after the base path; a second segment
		// routes to the reason overload below instead.
		return deleteForm(unid);
	}

	@Operation(summary = "Deletes a Check Request with a given reason", description = "Deletes a Check Request with a given reason")
	@Tags({ @Tag(name = "Database: Project Expenses"), @Tag(name = "Form: Check Request") })
	@Produces(MediaType.APPLICATION_JSON)
	@Override
	@DELETE
	@Path("/{unid}/{reason}")
	public StatusResponse delete(
			@Parameter(example = "4B8813B7802370D48525861100600C7E") @Schema(description = "The UNID of the Check Request") @PathParam("unid") @NotEmpty @ValidDocID @NonNull final String unid,
			@Parameter(example = "Lorem Ipsum") @Schema(description = "The reason the Check Request is being deleted") @PathParam("reason") final String reason)
			throws CMSDocumentException {
		// The reason has no validation constraint of its own. The default {reason} template
		// matches one non-empty segment, so the reason cannot contain an unencoded slash.
		return deleteForm(unid, reason);
	}

	@Operation(summary = "Get the itemized list of costs from a Check Request", description = "Get the itemized list of costs from a Check Request")
	@Tags({ @Tag(name = "Database: Project Expenses"), @Tag(name = "Form: Check Request") })
	@Produces(MediaType.APPLICATION_JSON)
	@GET
	@Path("/itemList")
	public List<LineItem> getItemList(
			@Parameter(required = true, description = "The UNID of the Check Request", example = "4B8813B7802370D48525861100600C7E") @QueryParam("unid") @NotEmpty @ValidDocID @NonNull final String unid)
			throws CMSDocumentException {
		// Uses the one-argument getForm, without the meta flag, and returns only the loaded form's
		// line item list, not the form itself.
		return getForm(unid).getItemList();
	}
}
