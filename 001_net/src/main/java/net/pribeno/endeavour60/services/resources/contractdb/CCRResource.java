/*
 * Exposes CCR documents held in the contract database as REST endpoints under /contracts/ccr.
 * Clients fetch a CCR by UNID with GET, send an updated one or a new one as a JSON string with
 * POST, and remove one with DELETE, optionally giving a reason in the path. Each endpoint hands
 * its arguments unchanged to an inherited ICMSDocumentResource method. Only the form class and the
 * database key are defined here.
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
import net.pribeno.endeavour60.forms.CCR;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;

@Path("/contracts/ccr")
public class CCRResource implements ICMSDocumentResource<CCR> {

	/**
	 * Returns CCR, which has to stay the same as the type argument of ICMSDocumentResource because
	 * get returns that type.
	 */
	@Override
	public Class<@NonNull CCR> getFormClass() {
		return CCR.class;
	}

	/**
	 * CCR documents are looked up under the CONTRACT key, in line with this resource's /contracts
	 * path.
	 */
	@Override
	public @NonNull DbKey getDbKey() {
		return DbKey.CONTRACT;
	}

	/**
	 * unid and meta come from the query string. Since meta is a primitive boolean without a
	 * DefaultValue, leaving it out yields false and no extra metadata is requested. getForm
	 * supplies the CCR.
	 */
	@Override
	@GET
    @Produces(MediaType.APPLICATION_JSON)
    @Tags({
    	@Tag(name = "Database: Contracts"),
    	@Tag(name = "Form: CCR")
    })
    @Operation(summary = "Get details of a CCR", description = "Get details of a CCR")
	public CCR get(
			@QueryParam("unid") @NotEmpty @ValidDocID 
				@Parameter(description = "The UNID of the CCR", required = true, example = "4B8813B7802370D48525861100600C7E")
				String unid,
			@QueryParam("meta")
				@Parameter(description = "Whether to load additional document metadata")
										boolean meta) throws CMSDocumentException {
		return getForm(unid, meta);
	}

	/**
	 * A POST to /contracts/ccr updates a CCR. The form field json carries the full document as a
	 * string, and updateDocument receives it untouched.
	 */
	@Override
	@POST
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces(MediaType.APPLICATION_JSON)
    @Tags({
    	@Tag(name = "Database: Contracts"), 
    	@Tag(name = "Form: CCR")
    })
    @Operation(summary = "Update a CCR", description = "Update a CCR")
	public NewDocumentResponse post(
			@FormParam("json") @Schema(description = "The json object of the CCR", implementation = CCR.class) 
				@Parameter(required = true, schema = @Schema(implementation = CCR.class)) 
				@NotEmpty String json) throws CMSDocumentException {
		return updateDocument(json);
	}

	/**
	 * Reached only through the /create subpath, which is what separates it from post. The same
	 * json field is forwarded to createDocument.
	 */
	@Override
	@POST
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces(MediaType.APPLICATION_JSON)
    @Tags({
    	@Tag(name = "Database: Contracts"), 
    	@Tag(name = "Form: CCR")
    })
	@Path("/create")
    @Operation(summary = "Create a CCR", description = "Create a CCR")
	public NewDocumentResponse create(
			@FormParam("json") 
			@Schema(description = "The json object of the CCR", implementation = CCR.class) 
			@Parameter(required = true, schema = @Schema(implementation = CCR.class)) 
			@NotEmpty 
			String json) throws CMSDocumentException {
		return createDocument(json);
	}

	/**
	 * One path segment after the base selects this overload. A second segment would route to the
	 * overload with a reason.
	 */
	@Override
	@DELETE
    @Tags({
    	@Tag(name = "Database: Contracts"), 
    	@Tag(name = "Form: CCR")
    })
    @Produces(MediaType.APPLICATION_JSON)
	@Path("/{unid}")
    @Operation(summary = "Deletes a CCR", description = "Deletes a CCR")
	public StatusResponse delete(
			@PathParam("unid") 
			@Schema(description = "The UNID of the CCR") 
			@Parameter(example = "4B8813B7802370D48525861100600C7E") 
			@NotEmpty 
			@ValidDocID @NonNull
			String unid) throws CMSDocumentException {
		return deleteForm(unid);
	}

	/**
	 * The reason is the second path segment and has no constraints of its own. It can never be
	 * empty because the default template needs at least one character, and it is forwarded with
	 * the UNID to deleteForm.
	 */
	@Override
	@DELETE
    @Tags({
    	@Tag(name = "Database: Contracts"), 
    	@Tag(name = "Form: CCR")
    })
    @Produces(MediaType.APPLICATION_JSON)
	@Path("/{unid}/{reason}")
    @Operation(summary = "Deletes a CCR with a given reason", description = "Deletes a CCR with a given reason")
	public StatusResponse delete(
			@PathParam("unid") @Schema(description = "The UNID of the CCR") @Parameter(example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull 
			String unid,
			@PathParam("reason") 
			@Schema(description = "The reason the CCR is being deleted") 
			@Parameter(example = "Lorem Ipsum") 
			String reason) throws CMSDocumentException {
		return deleteForm(unid, reason);
	}


}
