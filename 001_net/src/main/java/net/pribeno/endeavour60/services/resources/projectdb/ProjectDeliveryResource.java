/*
 * Exposes Delivery forms over REST under /projects/delivery, with one GET to read, two
 * form-encoded POSTs to update or create, and two DELETE routes, one with and one without a
 * reason. Each endpoint only takes its validated inputs and passes them to a helper it gets from
 * ICMSDocumentResource, so the document handling lives outside this class. getFormClass and
 * getDbKey bind the generic interface contract to the Delivery type and DbKey.PROJECT.
 */
package net.pribeno.endeavour60.services.resources.projectdb;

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
import net.pribeno.endeavour60.forms.dailyReport.Delivery;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;

/**
 * REST resource for handling Delivery forms
 */
@Path("/projects/delivery")
public class ProjectDeliveryResource implements ICMSDocumentResource<Delivery> {

	@Override /** Get the details of a Delivery document */
	@GET
	@Tags(value = {@Tag(name="Database: Projects"), @Tag(name="Form: Delivery")})
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary="Get the details of a Delivery",
		description="Get the details of a Delivery")
	public Delivery get(
          @QueryParam("unid")
          @Parameter(description="The UNID of the Delivery",
            required = true, example="4B8813B7802370D48525861100600C7E")
          @NotEmpty @ValidDocID @NonNull String unid,
          @QueryParam("meta")
		  @Parameter(description="Whether to load additional document metadata") boolean meta)
	     throws CMSDocumentException 
	{
		// Delegates to getForm from the interface; any CMSDocumentException it raises passes
		// straight to the caller.
		return getForm(unid, meta);
	}

	/**
	 * Handles POST to the base path with a form-encoded body whose single json field carries the
	 * whole Delivery; it shares that body shape with create, and the two are told apart only by
	 * the /create suffix.
	 */
	@Override /** update an existing Delivery document */
	@POST
	@Tags(value = {@Tag(name="Database: Projects"), @Tag(name="Form: Delivery")})
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)	
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary="Update an existing Delivery",
		description="Update an existing Delivery")
	public NewDocumentResponse post(
		@FormParam("json")
		@Schema(description="The JSON representation of the Delivery")
		@Parameter(required = true, schema = @Schema(implementation=Delivery.class))
		@NotEmpty @NonNull String json)
			throws CMSDocumentException 
	{
		// The JSON string is passed on unparsed to updateDocument from the interface.
		return updateDocument(json);
	}

	/**
	 * Reached at POST /projects/delivery/create and returns the NewDocumentResponse that
	 * createDocument produces.
	 */
	@Override /** create a new Delivery document */
	@POST
	@Tags(value = {@Tag(name="Database: Projects"), @Tag(name="Form: Delivery")})
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)	
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/create")
	@Operation(summary="Create a new Delivery",
		description="Create a new Delivery")
	public NewDocumentResponse create (
		@FormParam("json")
		@Schema(description="The JSON representation of the Delivery")
		@Parameter(required = true, schema = @Schema(implementation=Delivery.class))
		@NotEmpty @NonNull String json)
			throws CMSDocumentException
	{
		return createDocument(json);
	}

	/**
	 * Takes the UNID from the path, not from the query string that get uses.
	 */
	@Override /** delete a given Delivery document */
	@DELETE
	@Tags(value = {@Tag(name="Database: Projects"), @Tag(name="Form: Delivery")})
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary="Delete a given Delivery",
		description="Delete a given Delivery")
	@Path("/{unid}")
	public StatusResponse delete (
			@PathParam("unid")
			@Schema(description="The UNID of the Delivery")
			@Parameter(required=true, example="4B8813B7802370D48525861100600C7E")
			@NotEmpty @ValidDocID @NonNull String unid)
		   throws CMSDocumentException
	{
		return deleteForm(unid);
	}

	/**
	 * Same route plus a trailing {reason} segment, which has no validation, so any segment text is
	 * passed on; the two delete methods are routed by the number of path segments.
	 */
	@Override
	@DELETE
	@Tags(value = {@Tag(name="Database: Projects"), @Tag(name="Form: Delivery")})
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary="Delete a given Delivery",
		description="Delete a given Delivery")
	@Path("/{unid}/{reason}")
	public StatusResponse delete (
			@PathParam("unid")
			@Schema(description="The UNID of the Delivery")
			@Parameter(required=true, example="4B8813B7802370D48525861100600C7E")
			@NotEmpty @ValidDocID @NonNull String unid,
			@PathParam("reason")
			@Schema(description="The reason for deleting the Delivery")
		    String reason)
		   throws CMSDocumentException
	{
		return deleteForm(unid, reason);
	}

	/**
	 * Supplies the Delivery class object, which generic code cannot recover from the erased type
	 * argument.
	 */
	@Override
	public Class<@NonNull Delivery> getFormClass() {
		return Delivery.class;
	}

	/**
	 * Fixes the database key to DbKey.PROJECT, in line with the /projects path prefix.
	 */
	@Override
	public @NonNull DbKey getDbKey() {
		return DbKey.PROJECT;
	}
}
