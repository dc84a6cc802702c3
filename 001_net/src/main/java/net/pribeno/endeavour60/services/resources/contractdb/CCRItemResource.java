/*
 * Handles single CCR Item documents in the contract database through REST endpoints under
 * /contracts/ccrItem. Reading uses GET with a UNID, updating uses POST with the form as a JSON
 * string, creating uses POST on /create, and deleting uses DELETE on a UNID path with an optional
 * reason segment. Every endpoint body is a single call to a method inherited from
 * ICMSDocumentResource. The two plain overrides give that interface the CCRItem class and the
 * CONTRACT key.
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
import net.pribeno.endeavour60.forms.CCRItem;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;

@Path("/contracts/ccrItem")
public class CCRItemResource implements ICMSDocumentResource<CCRItem> {

	/**
	 * Ties the interface's generic form type to CCRItem; this has to agree with the type argument
	 * in the implements clause, which is also the return type of get.
	 */
	@Override
	public Class<@NonNull CCRItem> getFormClass() {
		return CCRItem.class;
	}

	/**
	 * Reports CONTRACT as the database key, the same key the other /contracts resources report.
	 */
	@Override
	public @NonNull DbKey getDbKey() {
		return DbKey.CONTRACT;
	}

	/**
	 * GET on the base path takes unid and meta as query parameters. When meta is left out it
	 * becomes false, because JAX-RS gives a primitive its default when no value or DefaultValue is
	 * present. getForm produces the returned CCRItem.
	 */
	@Override
	@GET
    @Produces(MediaType.APPLICATION_JSON)
    @Tags({
    	@Tag(name = "Database: Contracts"),
    	@Tag(name = "Form: CCR Item")
    })
    @Operation(summary = "Get details of a CCR Item", description = "Get details of a CCR Item")
	public CCRItem get(
			@QueryParam("unid") @NotEmpty @ValidDocID
			@Parameter(description = "The UNID of the CCR Item", required = true, example = "4B8813B7802370D48525861100600C7E")
			String unid,
			@QueryParam("meta")
			@Parameter(description = "Whether to load additional document metadata")
									boolean meta) throws CMSDocumentException {
		return getForm(unid, meta);
	}

	/**
	 * Updates an existing item. The body is url-encoded form data whose json field holds the
	 * complete CCRItem as text; this method does no parsing and passes the string to
	 * updateDocument.
	 */
	@Override
	@POST
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces(MediaType.APPLICATION_JSON)
    @Tags({
    	@Tag(name = "Database: Contracts"), 
    	@Tag(name = "Form: CCR Item")
    })
    @Operation(summary = "Update a CCR Item", description = "Update a CCR Item")
	public NewDocumentResponse post(
			@FormParam("json") 
				@Schema(description = "The json object of the CCR Item", implementation = CCRItem.class) 
				@Parameter(required = true, schema = @Schema(implementation = CCRItem.class)) 
				@NotEmpty 
				String json) throws CMSDocumentException {
		return updateDocument(json);
	}

	/**
	 * Creation differs from post only in its /create subpath and in calling createDocument; both
	 * accept the same json form field.
	 */
	@Override
	@POST
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces(MediaType.APPLICATION_JSON)
    @Tags({
    	@Tag(name = "Database: Contracts"), 
    	@Tag(name = "Form: CCR Item")
    })
	@Path("/create")
    @Operation(summary = "Create a CCR Item", description = "Create a CCR Item")
	public NewDocumentResponse create(
			@FormParam("json") 
			@Schema(description = "The json object of the CCR Item", implementation = CCRItem.class) 
			@Parameter(required = true, schema = @Schema(implementation = CCRItem.class)) 
			@NotEmpty 
			String json) throws CMSDocumentException {
		return createDocument(json);
	}

	/**
	 * Selected for a DELETE with exactly one segment after /contracts/ccrItem. The unid must be
	 * non-empty and satisfy ValidDocID before deleteForm sees it.
	 */
	@Override
	@DELETE
    @Tags({
    	@Tag(name = "Database: Contracts"),
    	@Tag(name = "Form: CCR Item")
    })
    @Produces(MediaType.APPLICATION_JSON)
	@Path("/{unid}")
    @Operation(summary = "Deletes a CCR Item", description = "Deletes a CCR Item")
	public StatusResponse delete(
			@PathParam("unid") 
			@Schema(description = "The UNID of the CCR Item")
			@Parameter(example = "4B8813B7802370D48525861100600C7E") 
			@NotEmpty 
			@ValidDocID @NonNull 
			String unid) throws CMSDocumentException {
		return deleteForm(unid);
	}

	/**
	 * Selected when a second segment follows the UNID, which is taken as the deletion reason. The
	 * reason is not validated here, and the default path pattern rules out an empty one.
	 */
	@Override
	@DELETE
    @Tags({
    	@Tag(name = "Database: Contracts"), 
    	@Tag(name = "Form: CCR Item")
    })
    @Produces(MediaType.APPLICATION_JSON)
	@Path("/{unid}/{reason}")
    @Operation(summary = "Deletes a CCR Item with a given reason", description = "Deletes a CCR Item with a given reason")
	public StatusResponse delete(
			@PathParam("unid") 
				@Schema(description = "The UNID of the CCR Item") 
				@Parameter(example = "4B8813B7802370D48525861100600C7E") 
				@NotEmpty 
				@ValidDocID @NonNull String unid,
			@PathParam("reason") 
				@Schema(description = "The reason the CCR Item is being deleted") 
				@Parameter(example = "Lorem Ipsum") 
				String reason) throws CMSDocumentException {
		return deleteForm(unid, reason);
	}
}
