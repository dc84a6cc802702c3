/*
 * Serves ProjectSchedule documents in the project schedule database under /projSchedule/schedule.
 * It offers the same five routes as RequestResource: read by UNID, update at the base path, create
 * at /create, and delete by id with an optional reason. Each handler passes its validated input to
 * an ICMSDocumentResource helper and returns the result. getFormClass and getDbKey give the
 * interface the ProjectSchedule type and the PROJECTSCHED key.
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
import net.pribeno.endeavour60.forms.ProjectSchedule;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;

@Path("/projSchedule/schedule")
public class ScheduleResource implements ICMSDocumentResource<ProjectSchedule> {
	@Override
	public Class<@NonNull ProjectSchedule> getFormClass() {
		return ProjectSchedule.class;
	}

	/**
	 * Same key as RequestResource, so both resources use one database and are told apart only by
	 * form class and path.
	 */
	@Override
	public @NonNull DbKey getDbKey() {
		return DbKey.PROJECTSCHED;
	}

	/**
	 * An empty or malformed unid is rejected by the validation constraints before getForm is
	 * reached; a missing meta binds as false.
	 */
	@Override
	@GET
	@Tags({
		@Tag(name = "Database: Project Schedules"),
		@Tag(name = "Form: Project Schedule")
		})
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(
		summary="Get the details of a Schedule",
		description="Get the details of a Schedule"
		)
	public ProjectSchedule get(
			@QueryParam("unid")
			@Parameter(
				description = "The UNID of a Schedule",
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
	 * Expects form-encoded data whose json field holds the full serialized ProjectSchedule; the
	 * base POST path sends it to updateDocument.
	 */
	@Override
	@POST
	@Tags({
		@Tag(name = "Database: Project Schedules"),
		@Tag(name = "Form: Project Schedule")
		})
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(
		summary="Update an existing Schedule",
		description="Update an existing Schedule"
		)
	public NewDocumentResponse post(
			@FormParam("json")
			@Schema(description = "The JSON representation of the Schedule")
			@Parameter(required = true, schema = @Schema(implementation = ProjectSchedule.class))
			@NotEmpty
			final @NonNull String json)
			throws CMSDocumentException {

		return updateDocument(json);
	}

	/**
	 * Only the /create sub-path separates creation from update; both routes read an identical json
	 * field.
	 */
	@Override
	@Path("/create")
	@POST
	@Tags({
		@Tag(name = "Database: Project Schedules"),
		@Tag(name = "Form: Project Schedule")
		})
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(
		summary="Update an existing Schedule",
		description="Update an existing Schedule"
		)
	public NewDocumentResponse create(
			@FormParam("json")
			@Schema(description = "The JSON representation of the Schedule")
			@Parameter(required = true, schema = @Schema(implementation = ProjectSchedule.class))
			@NotEmpty
			final @NonNull String json)
			throws CMSDocumentException {

		return createDocument(json);
	}

	/**
	 * Deletes without a reason; a URL with one segment after /schedule is matched to this
	 * overload.
	 */
	@Override
	@DELETE
	@Tags({
		@Tag(name = "Database: Project Schedules"),
		@Tag(name = "Form: Project Schedule")
		})
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/{unid}")
	@Operation(
		summary = "Deletes a Schedule",
		description = "Deletes a Schedule"
		)
	public StatusResponse delete(
			@PathParam("unid")
			@Schema(description = "The UNID of the Schedule")
			@Parameter(example = "4B8813B7802370D48525861100600C7E")
			@NotEmpty
			@ValidDocID
			final @NonNull String unid)
			throws CMSDocumentException {

		return deleteForm(unid);
	}

	/**
	 * The reason is a second path segment, so it is never empty, has no slash, and needs
	 * percent-encoded spaces, e.g. Lorem%20Ipsum; unlike unid, it has no validation constraints.
	 */
	@Override
	@DELETE
	@Tags({
		@Tag(name = "Database: Project Schedules"),
		@Tag(name = "Form: Project Schedule")
		})
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/{unid}/{reason}")
	@Operation(
		summary = "Deletes a Schedule with a given reason",
		description = "Deletes a Schedule with a given reason"
		)
	public StatusResponse delete(
			@PathParam("unid")
			@Schema(description = "The UNID of the Schedule")
			@Parameter(example = "4B8813B7802370D48525861100600C7E")
			@NotEmpty
			@ValidDocID
			final @NonNull String unid,
			@PathParam("reason")
			@Schema(description = "The reason the Schedule is being deleted")
			@Parameter(example = "Lorem Ipsum")
			final String reason)
			throws CMSDocumentException {

		return deleteForm(unid, reason);
	}
}
