/*
 * Exposes project phase documents from the contracts database under /contracts/projectPhase; the
 * API documentation labels them Owner Phase. Each endpoint delegates in one line to a method
 * inherited from ICMSDocumentResource. The class itself supplies only the ProjectPhase form class
 * and DbKey.CONTRACT, through getFormClass and getDbKey. GET and POST on the bare path read and
 * update a phase, POST on /create makes one, and DELETE on /{unid} or /{unid}/{reason} removes
 * one. No fields are declared, so no state is shared between requests here.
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
import net.pribeno.endeavour60.forms.ProjectPhase;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;

@Path("/contracts/projectPhase")
public class ProjectPhaseResource implements ICMSDocumentResource<ProjectPhase> {

	/**
	 * Required by ICMSDocumentResource; names ProjectPhase as the form type for the inherited
	 * document operations.
	 */
	@Override
	public Class<@NonNull ProjectPhase> getFormClass() {
		return ProjectPhase.class;
	}
	
	/**
	 * The same contracts database key that the PCO and PCO quote resources use.
	 */
	@Override
	public @NonNull DbKey getDbKey() {
		return DbKey.CONTRACT;
	}

	@Override
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Tags({
		@Tag(name="Database: Contracts"),
		@Tag(name="Form: Owner Phase")
	})
	@Operation(
		summary="Get details of an Owner Phase",
		description="Get details of an Owner Phase"
	)
	public ProjectPhase get(
		@QueryParam("unid")
		@NotEmpty
		@ValidDocID
		@Parameter(
			description="The UNID of the Owner Phase",
			required=true,
			example = "4B8813B7802370D48525861100600C7E"
		)
		final String unid,
		@QueryParam("meta")
		@Parameter(
			description="Whether to load additional document metadata"
		)
		boolean meta
	) throws CMSDocumentException {
		// A missing meta query parameter binds to false; unid and the flag are passed unchanged to
		// the inherited getForm.
		return getForm(unid, meta);
	}

	@Override
	@POST
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Tags({
		@Tag(name="Database: Contracts"),
		@Tag(name="Form: Owner Phase")
	})
	@Operation(
		summary="Update an Owner Phase",
		description="Update an Owner Phase"
	)
	public NewDocumentResponse post(
		@FormParam("json")
		@Schema(
			description="The json object of the Owner Phase",
			implementation = ProjectPhase.class
		)
		@Parameter(
			required=true,
			schema = @Schema(implementation = ProjectPhase.class)
		) @NotEmpty String json
	) throws CMSDocumentException {
		// With no @Path of its own, this answers POST on the class path, and the JSON string goes
		// unparsed to updateDocument.
		return updateDocument(json);
	}

	@Override
	@POST
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Tags({
		@Tag(name="Database: Contracts"),
		@Tag(name="Form: Owner Phase")
	})
	@Path("/create")
	@Operation(
		summary="Create an Owner Phase",
		description="Create an Owner Phase"
	)
	public NewDocumentResponse create(
		@FormParam("json")
		@Schema(
			description="The json object of an Owner Phase",
			implementation = ProjectPhase.class
		)
		@Parameter(
			required=true,
			schema = @Schema(implementation = ProjectPhase.class)
		) @NotEmpty String json
	) throws CMSDocumentException {
		// Takes the same json form field as post; only the /create path sends it to createDocument
		// instead of updateDocument.
		return createDocument(json);
	}
	
	@Override
	@DELETE
	@Tags({
		@Tag(name="Database: Contracts"),
		@Tag(name="Form: Owner Phase")
	})
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(
			summary="Deletes an Owner Phase",
			description="Deletes an Owner Phase"
	)
	@Path("/{unid}")
	public StatusResponse delete(
			@PathParam(value="unid")
			@Schema(description="The UNID of an Owner Phase")
			@Parameter(
					required=true,
					example = "4B8813B7802370D48525861100600C7E"
			)
			@NotEmpty
			@ValidDocID
			@NonNull
			final String unid
	) throws CMSDocumentException {
		// Matched when one path segment follows the class path; two segments select the reason
		// overload below.
		return deleteForm(unid);
	}

	@Override
	@DELETE
	@Tags({
		@Tag(name="Database: Contracts"),
		@Tag(name="Form: Owner Phase")
	})
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(
		summary="Deletes an Owner Phase with a given reason",
		description="Deletes an Owner Phase with a given reason"
	)
	@Path("/{unid}/{reason}")
	public StatusResponse delete(
			@PathParam(value="unid")
			@Schema(description="The UNID of the Owner Phase")
			@Parameter(
				required=true,
				example = "4B8813B7802370D48525861100600C7E"
			)
			@NotEmpty
			@ValidDocID
			@NonNull
			final String unid,
		@PathParam(value="reason")
		@Schema(description="The reason the Owner Phase is being deleted")
		final String reason
	) throws CMSDocumentException {
		// The reason comes from the second path segment and, unlike unid, carries no constraint
		// annotations before it reaches deleteForm.
		return deleteForm(unid, reason);
	}

}
