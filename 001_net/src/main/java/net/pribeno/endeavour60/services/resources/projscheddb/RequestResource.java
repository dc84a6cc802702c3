/*
 * Serves ScheduleRequest documents in the project schedule database at /projSchedule/request. GET
 * reads one by UNID, POST to the base path updates one from a JSON form field, POST to /create
 * makes a new one, and DELETE removes one with or without a reason. Each endpoint forwards its
 * checked arguments to an ICMSDocumentResource helper and returns that result. getFormClass and
 * getDbKey supply the form type and database key the interface asks for.
 */
package net.pribeno.endeavour60.services.resources.projscheddb;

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
import net.pribeno.endeavour60.forms.ScheduleRequest;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;

@Path("/projSchedule/request")
public class RequestResource implements ICMSDocumentResource<ScheduleRequest> {

	@Override
	public Class<@NonNull ScheduleRequest> getFormClass() {
		return ScheduleRequest.class;
	}

	/**
	 * Shares DbKey.PROJECTSCHED with ScheduleResource; only the form class and the path tell the
	 * two apart.
	 */
	@Override
	public @NonNull DbKey getDbKey() {
		return DbKey.PROJECTSCHED;
	}

	@Override
	@GET
	@Tags({
		@Tag(name = "Database: Project Schedules"),
		@Tag(name = "Form: Schedule Request")
		})
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(
		summary="Get the details of a Schedule Request",
		description="Get the details of a Schedule Request"
		)
	public ScheduleRequest get(
			@QueryParam("unid")
			@Parameter(
				description = "The UNID of a Schedule Request",
				required = true,
				example = "4B8813B7802370D48525861100600C7E")
			@NotEmpty
			@ValidDocID
			final @NonNull String unid,
			@QueryParam("meta")
			@Parameter(
				description = "Whether to load additional document metadata")
			final boolean meta)
			throws CMSDocumentException {
		return getForm(unid, meta);
	}

	/**
	 * The whole document arrives as one JSON string in the json form field, so the request must be
	 * URL-encoded form data, not a JSON body. Only the path, not the content of json, decides
	 * between update and create.
	 */
	@Override
	@POST
	@Tags({
		@Tag(name = "Database: Project Schedules"),
		@Tag(name = "Form: Schedule Request")
		})
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(
		summary="Update an existing Schedule Request",
		description="Update an existing Schedule Request"
		)
	public NewDocumentResponse post(
			@FormParam("json")
			@Schema(description = "The JSON representation of the Schedule Request")
			@Parameter(required = true, schema = @Schema(implementation = ScheduleRequest.class))
			@NotEmpty
			final @NonNull String json)
			throws CMSDocumentException {

		return updateDocument(json);
	}

	@Override
	@Path("/create")
	@POST
	@Tags({
		@Tag(name = "Database: Project Schedules"),
		@Tag(name = "Form: Schedule Request")
		})
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(
		summary="Update an existing Schedule Request",
		description="Update an existing Schedule Request"
		)
	public NewDocumentResponse create(
			@FormParam("json")
			@Schema(description = "The JSON representation of the Schedule Request")
			@Parameter(required = true, schema = @Schema(implementation = ScheduleRequest.class))
			@NotEmpty
			final @NonNull String json)
			throws CMSDocumentException {

		// Reads the same json field as post, but goes through createDocument so a new
		// ScheduleRequest is made instead of an existing one changing.
		return createDocument(json);
	}

	/**
	 * Both DELETE routes take the id from the path: one segment after /request selects this
	 * overload, two segments select the reason overload below.
	 */
	@Override
	@DELETE
	@Tags({
		@Tag(name = "Database: Project Schedules"),
		@Tag(name = "Form: Schedule Request")
		})
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/{unid}")
	@Operation(
		summary = "Deletes a Schedule Request",
		description = "Deletes a Schedule Request"
		)
	public StatusResponse delete(
			@PathParam("unid")
			@Schema(description = "The UNID of the Schedule Request")
			@Parameter(example = "4B8813B7802370D48525861100600C7E")
			@NotEmpty
			@ValidDocID
			final @NonNull String unid)
			throws CMSDocumentException {

		return deleteForm(unid);
	}

	/**
	 * A path template matches one non-empty segment without a slash, so reason can't be empty or
	 * contain /, and spaces must be percent-encoded, e.g. /4B88.../Lorem%20Ipsum.
	 */
	@Override
	@DELETE
	@Tags({
		@Tag(name = "Database: Project Schedules"),
		@Tag(name = "Form: Schedule Request")
		})
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/{unid}/{reason}")
	@Operation(
		summary = "Deletes a Schedule Request with a given reason",
		description = "Deletes a Schedule Request with a given reason"
		)
	public StatusResponse delete(
			@PathParam("unid")
			@Schema(description = "The UNID of the Schedule Request")
			@Parameter(example = "4B8813B7802370D48525861100600C7E")
			@NotEmpty
			@ValidDocID
			final @NonNull String unid,
			@PathParam("reason")
			@Schema(description = "The reason the Schedule Request is being deleted")
			@Parameter(example = "Lorem Ipsum")
			final String reason)
			throws CMSDocumentException {

		return deleteForm(unid, reason);
	}
}
