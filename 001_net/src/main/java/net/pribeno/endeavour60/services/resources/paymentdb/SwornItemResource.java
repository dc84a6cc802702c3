/*
 * Exposes REST endpoints under /payments/swornItem to read, update, create and delete single sworn
 * item documents in the payment database. Each endpoint only declares its route, media types and
 * validation, then hands off to a method inherited from ICMSDocumentResource. That interface is
 * told the form class and database through getFormClass and getDbKey. Updates post to the base
 * path and creations post to /create, both sending a url-encoded form field named json.
 */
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

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.payapp.SwornItem;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;

@Path("/payments/swornItem")
public class SwornItemResource
	implements ICMSDocumentResource<SwornItem>
{
	public static final String PATH = "/payments/swornItem";

	/**
	 * Loads the sworn item by UNID. An absent meta parameter binds to false, so extra metadata is
	 * loaded only when asked for.
	 */
	@Override
	@GET
	@Tags({
		@Tag(name = "Database: Payments"),
		@Tag(name = "Form: Sworn Item")
		})
	@Produces("application/json")
	@Operation(summary = "Get the details of a Sworn Item",
		description = "Get the details of a Sworn Item")
	public SwornItem get(
			@QueryParam("unid") @NotEmpty @ValidDocID @Parameter(
					description = "The UNID of the Sworn Item",
					required = true,
					example = "4B8813B7802370D48525861100600C7E")
			@NonNull String unid,
			@QueryParam("meta") @Parameter(
					description = "Whether to load additional document metadata"
				) boolean meta
		) throws CMSDocumentException {
		return getForm(unid, meta);
	}

	/**
	 * Updates an existing item from the json form field. No sub-path is added, so this answers
	 * POST on the base path itself.
	 */
	@Override
	@POST
	@Tags({
		@Tag(name = "Database: Payments"),
		@Tag(name = "Form: Sworn Item")
		})
	@Produces("application/json")
	@Consumes("application/x-www-form-urlencoded")
	@Operation(
		summary = "Update an existing Sworn Item",
		description = "Update an existing Sworn Item"
	)
	public NewDocumentResponse post(
			@FormParam("json") @NotEmpty @Schema(
				description="The JSON representation of a Sworn Item")
				@Parameter(
					schema=@Schema(implementation=SwornItem.class), required=true)
				@NonNull String json
		) throws CMSDocumentException {
		return updateDocument(json);
	}

	/**
	 * Creation goes through /create so it does not collide with the update POST on the base path.
	 */
	@Override
	@POST
	@Tags({
		@Tag(name = "Database: Payments"),
		@Tag(name = "Form: Sworn Item")
	})
	@Produces("application/json")
	@Consumes("application/x-www-form-urlencoded")
	@Path("/create")
	@Operation(
		summary = "Create a new Sworn Item",
		description = "Create a new Sworn Item"
	)
	public NewDocumentResponse create(
			@FormParam("json") @NotEmpty @Schema(
					description = "The JSON representation of a Sworn Item")
					@Parameter(
							schema = @Schema(implementation = SwornItem.class),
							required = true
						)
					@NonNull String json
		) throws CMSDocumentException {
		return createDocument(json);
	}

	/**
	 * Deletes without a reason; the overload below accepts one as a second path segment.
	 */
	@Override
	@DELETE
	@Tags({
		@Tag(name = "Database: Payments"),
		@Tag(name = "Form: Sworn Item")
	})
	@Produces("application/json")
	@Path("/{unid}")
	@Operation(
		summary = "Deletes an existing Sworn Item",
		description = "Deletes an existing Sworn Item"
	)
	public StatusResponse delete(
			@PathParam("unid") @Parameter(
					description = "The UNID of the Sworn Item",
					required = true,
					example = "4B8813B7802370D48525861100600C7E")
			@NotEmpty @ValidDocID @NonNull String unid
		) throws CMSDocumentException {
		return deleteForm(unid);
	}

	/**
	 * Deletes the object with the given id
	 * @param unid the UNID of the document
	 * @param reason the reason for the deletion
	 * @return a response indicating success
	 * @throws CMSDocumentException
	 */
	@Override
	@DELETE
	@Tags({
		@Tag(name = "Database: Payments"),
		@Tag(name = "Form: Sworn Item")
		})
	@Produces("application/json")
	@Path ("/{unid}/{reason}")
	@Operation(summary = "Deletes an existing Sworn Item with a given reason",
			description = "Deletes an existing Sworn Item with a given reason")
	public StatusResponse delete(
			@PathParam("unid") @Parameter(
					description = "The UNID of the Sworn Item",
					required = true,
					example = "4B8813B7802370D48525861100600C7E")
			@NotEmpty @ValidDocID @NonNull String unid,
			@PathParam("reason") @Parameter(
					description = "The reason why we are deleting the Sworn Item",
					example = "Lorem Ipsum")
			String reason
		) throws CMSDocumentException {
		return deleteForm(unid, reason);
	}

	/**
	 * Form type the inherited document methods work with for this resource.
	 */
	@Override
	public Class<@NonNull SwornItem> getFormClass() {
		return SwornItem.class;
	}

	/**
	 * Sworn items are stored in the payment database, like invoices.
	 */
	@Override
	public @NonNull DbKey getDbKey() {
		return DbKey.PAYMENT;
	}
}
