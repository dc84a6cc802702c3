/*
 * Serves single Back Charge documents of the contract database over REST under
 * /contracts/backCharge. GET reads one by UNID, POST on the base path updates one from a JSON form
 * field, POST on /create makes a new one, and DELETE removes one with or without a reason. Each
 * endpoint only forwards its arguments to an inherited ICMSDocumentResource method. The class
 * itself supplies just the form class and database key that the interface asks for.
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
import net.pribeno.endeavour60.forms.BackCharge;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;

@Path("/contracts/backCharge")
public class BackChargeResource implements ICMSDocumentResource<BackCharge> {

	/**
	 * Must name the same class as the type argument on ICMSDocumentResource, since get is declared
	 * to return that type.
	 */
	@Override
	public Class<@NonNull BackCharge> getFormClass() {
		return BackCharge.class;
	}

	/**
	 * The database key this resource reports for its documents is CONTRACT, matching the
	 * /contracts prefix of its path.
	 */
	@Override
	public @NonNull DbKey getDbKey() {
		return DbKey.CONTRACT;
	}

	/**
	 * Handles GET on the base path. A missing meta parameter binds to false because it is a
	 * primitive boolean with no default value, so metadata is asked for only when meta=true is
	 * sent; the result comes straight from the inherited getForm.
	 */
	@Override
	@GET
    @Produces(MediaType.APPLICATION_JSON)
    @Tags({
    	@Tag(name = "Database: Contracts"),
    	@Tag(name = "Form: Back Charge")
    })
    @Operation(summary = "Get details of a Back Charge", description = "Get details of a Back Charge")
	public BackCharge get(
			@QueryParam("unid") @NotEmpty @ValidDocID 
			@Parameter(description = "The UNID of the Back Charge", required = true, example = "4B8813B7802370D48525861100600C7E")
			String unid,
			@QueryParam("meta")
			@Parameter(description = "Whether to load additional document metadata")
									boolean meta) throws CMSDocumentException {
		return getForm(unid, meta);
	}

	/**
	 * POST on the base path means update: the whole form arrives as one JSON string in the
	 * url-encoded field json and is handed to updateDocument unparsed. It shares verb and content
	 * type with create and is told apart only by create's /create subpath.
	 */
	@Override
	@POST
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces(MediaType.APPLICATION_JSON)
    @Tags({
    	@Tag(name = "Database: Contracts"),
    	@Tag(name = "Form: Back Charge")
    })
    @Operation(summary = "Update a Back Charge", description = "Update a Back Charge")
	public NewDocumentResponse post(
			@FormParam("json") 
				@Schema(description = "The json object of the Back Charge", implementation = BackCharge.class) 
				@Parameter(required = true, schema = @Schema(implementation = BackCharge.class)) 
				@NotEmpty 
				String json) throws CMSDocumentException {
		return updateDocument(json);
	}

	/**
	 * Same input shape as post but routed to createDocument; JAX-RS picks this method over post
	 * only when the request path ends in /create.
	 */
	@Override
	@POST
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces(MediaType.APPLICATION_JSON)
    @Tags({
    	@Tag(name = "Database: Contracts"), 
    	@Tag(name = "Form: Back Charge")
    })
	@Path("/create")
    @Operation(summary = "Create a Back Charge", description = "Create a Back Charge")
	public NewDocumentResponse create(
			@FormParam("json") 
			@Schema(description = "The json object of the Back Charge", implementation = BackCharge.class) 
			@Parameter(required = true, schema = @Schema(implementation = BackCharge.class)) 
			@NotEmpty 
			String json) throws CMSDocumentException {
		return createDocument(json);
	}

	/**
	 * Matches a single path segment after the base; a request carrying a second segment goes to
	 * the reason overload instead.
	 */
	@Override
	@DELETE
    @Tags({
    	@Tag(name = "Database: Contracts"), 
    	@Tag(name = "Form: Back Charge")
    })
    @Produces(MediaType.APPLICATION_JSON)
	@Path("/{unid}")
    @Operation(summary = "Deletes a Back Charge", description = "Deletes a Back Charge")
	public StatusResponse delete(
			@PathParam("unid") 
			@Schema(description = "The UNID of the Back Charge") 
			@Parameter(example = "4B8813B7802370D48525861100600C7E") 
			@NotEmpty 
			@ValidDocID @NonNull
			String unid) throws CMSDocumentException {
		return deleteForm(unid);
	}

	/**
	 * Unlike unid, reason carries no constraint annotations. The default template pattern needs at
	 * least one character, so an empty reason never matches this path; any other segment is passed
	 * on to deleteForm.
	 */
	@Override
	@DELETE
    @Tags({
    	@Tag(name = "Database: Contracts"), 
    	@Tag(name = "Form: Back Charge")
    })
    @Produces(MediaType.APPLICATION_JSON)
	@Path("/{unid}/{reason}")
    @Operation(summary = "Deletes a Back Charge with a given reason", description = "Deletes a Back Charge with a given reason")
	public StatusResponse delete(
			@PathParam("unid") 
				@Schema(description = "The UNID of the Back Charge") 
				@Parameter(example = "4B8813B7802370D48525861100600C7E") 
				@NotEmpty 
				@ValidDocID @NonNull
				String unid,
			@PathParam("reason") 
				@Schema(description = "The reason the Back Charge is being deleted") 
				@Parameter(example = "Lorem Ipsum") 
				String reason) throws CMSDocumentException {
		return deleteForm(unid, reason);
	}
}
