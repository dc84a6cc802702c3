/*
 * Exposes REST endpoints for single Photograph documents: read, update, create and delete, plus a
 * field listing and a batch rotate. Read, update, create and the newer deletes hand their work to
 * the inherited getForm, updateDocument, createDocument and deleteForm. getFormClass and getDbKey
 * tie this resource to the Photograph form and the project database. A deprecated GET delete calls
 * FormParsingUtils directly with the same database and class.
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

import java.util.Objects;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.dailyReport.Photograph;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.services.util.FormFieldData;
import net.pribeno.endeavour60.services.util.FormParsingUtils;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.validation.constraints.ValidDocIDList;

import org.eclipse.jdt.annotation.NonNull;

@Path("/projects/photograph")
public class PhotographResource implements ICMSDocumentResource<Photograph> {

	@Override
	@GET
	@Tags({ @Tag(name = "Database: Projects"), @Tag(name = "Form: Photograph") })
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get the details of a Photograph", description = "Get the details of a Photograph")
	public Photograph get(
			@QueryParam("unid") @Parameter(description = "The UNID of the Photograph", required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid,
			@QueryParam("meta") @Parameter(description = "Whether to load additional document metadata") boolean meta)
			throws CMSDocumentException {
		// The meta flag is passed through unchanged to choose whether extra document metadata is
		// loaded.
		return this.getForm(unid, meta);
	}

	@Override
	@POST
	@Tags({ @Tag(name = "Database: Projects"), @Tag(name = "Form: Photograph") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Update an existing Photograph", description = "Update an existing Photograph")
	public NewDocumentResponse post(
			@FormParam("json") @Schema(description = "The JSON representation of the Photograph") @Parameter(required = true, schema = @Schema(implementation = Photograph.class)) @NotEmpty @NonNull String json)
			throws CMSDocumentException {
		// A plain POST to the base path updates a document, and creation goes through the /create
		// sub-path instead.
		return updateDocument(json);
	}

	@Override
	@POST
	@Tags({ @Tag(name = "Database: Projects"), @Tag(name = "Form: Photograph") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/create")
	@Operation(summary = "Creates a new Photograph", description = "Creates a new Photograph")
	public NewDocumentResponse create(
			@FormParam("json") @Schema(description = "The JSON representation of the Photograph") @Parameter(required = true, schema = @Schema(implementation = Photograph.class)) @NotEmpty @NonNull String json)
			throws CMSDocumentException {
		return createDocument(json);
	}

	/**
	 * This older delete is a GET with query parameters and returns a bare boolean rather than a
	 * StatusResponse. It has no validation annotations, so a missing unid is caught only by
	 * requireNonNull.
	 */
	@GET
	@Deprecated
	@Tags({ @Tag(name = "Database: Projects"), @Tag(name = "Form: Photograph") })
	@Path("/delete")
	@Produces(MediaType.APPLICATION_JSON)
	public boolean delete_old(@QueryParam("unid") String unid, @QueryParam("reason") String reason)
			throws CMSDocumentException {
		return FormParsingUtils.deleteForm(DbKey.PROJECT, Objects.requireNonNull(unid), Photograph.class, reason);
	}

	/**
	 * This overload takes the deletion reason as a second path segment; the one below deletes by
	 * unid alone.
	 */
	@Override
	@DELETE
	@Tags({ @Tag(name = "Database: Projects"), @Tag(name = "Form: Photograph") })
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Delete a given Photograph", description = "Delete a given Photograph")
	@Path("/{unid}/{reason}")
	public StatusResponse delete(
			@PathParam("unid") @Schema(description = "The UNID of the Photograph") @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid,
			@PathParam("reason") @Schema(description = "The reason for deleting the Photograph") String reason)
			throws CMSDocumentException {
		return deleteForm(unid, reason);
	}

	@Override
	@DELETE
	@Tags({ @Tag(name = "Database: Projects"), @Tag(name = "Form: Photograph") })
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Delete a given Photograph", description = "Delete a given Photograph")
	@Path("/{unid}")
	public StatusResponse delete(
			@PathParam("unid") @Schema(description = "The UNID of the Photograph") @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid)
			throws CMSDocumentException {
		return deleteForm(unid);
	}

	/**
	 * Gets the form class handled by this resource
	 * 
	 * @return the Photograph class
	 */
	@Override
	public Class<@NonNull Photograph> getFormClass() {
		return Photograph.class;
	}

	@Override
	public @NonNull DbKey getDbKey() {
		// Every endpoint here reads and writes the project database.
		return DbKey.PROJECT;
	}

	@Path("/fields")
	@GET
	@Produces(MediaType.TEXT_HTML)
	public String formFields() {
		// Returns an HTML description of the Photograph form's fields, generated from the class
		// returned by getFormClass.
		return FormFieldData.toHtml(this.getFormClass());
	}

	@POST
	@Tags({ @Tag(name = "Database: Projects"), @Tag(name = "Form: Photograph") })
	@Path("/rotate")
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Rotates a photograph 90 degrees clockwise", description = "Rotates a photograph 90 degrees clockwise")
	public StatusResponse rotate(
			@FormParam("unidList") @Schema(description = "A comma delimited list of Photograph UNIDs") @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocIDList @NonNull String unidListParam) {
		// Each id is rotated in turn. The results are not examined, and an exception from any
		// rotation ends the loop with earlier rotations already applied.
		String[] unidList = EndeavourStrings.split(unidListParam, ',');
		for (String unid : unidList) {
			Photograph.rotatePhotograph(unid);
		}

		// Success is reported whenever the loop completes, whatever each rotation did.
		return StatusResponse.success();
	}

}
