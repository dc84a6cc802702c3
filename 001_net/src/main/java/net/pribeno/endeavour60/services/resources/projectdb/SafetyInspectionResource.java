/*
 * Exposes Safety Inspection forms as a JAX-RS resource under /projects/safetyInspection, with one
 * endpoint each for reading, updating, creating and deleting, plus a delete that carries a reason.
 * Each endpoint only maps HTTP input onto a helper inherited from ICMSDocumentResource and passes
 * the identifier or JSON text through unchanged. The two non-HTTP methods give that interface the
 * form class and the PROJECT database key.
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
import net.pribeno.endeavour60.forms.SafetyInspection;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Every endpoint path below is relative to this one: create adds /create, and the two DELETE
 * methods add one or two path segments.
 */
@Path("/projects/safetyInspection")
public class SafetyInspectionResource implements ICMSDocumentResource<SafetyInspection> {

	/**
	 * Returns the class token explicitly, because the generic parameter SafetyInspection is erased
	 * at runtime and cannot be read back from the interface type.
	 */
	@Override
	public Class<@NonNull SafetyInspection> getFormClass() {
		return SafetyInspection.class;
	}

	/**
	 * Reports DbKey.PROJECT as this resource's database key, matching the /projects path prefix
	 * shared with the list resources.
	 */
	@Override
	public @NonNull DbKey getDbKey() {
		return DbKey.PROJECT;
	}

	/**
	 * Answers GET /projects/safetyInspection?unid=...&meta=true by handing both values to the
	 * inherited getForm. Because meta is a primitive boolean, omitting it yields false rather than
	 * null.
	 */
	@Override
	@GET
	@Tags({ @Tag(name = "Database: Projects"), @Tag(name = "Form: Safety Inspection") })
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get the details of a Safety Inspection", description = "Get the details of a Safety Inspection")
	public SafetyInspection get(
			@QueryParam("unid") @Parameter(description = "The UNID of the Safety Inspection", required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid,
			@QueryParam("meta") @Parameter(description = "Whether to load additional document metadata") boolean meta)
			throws CMSDocumentException {
		return getForm(unid, meta);
	}

	@Override
	@POST
	@Tags({ @Tag(name = "Database: Projects"), @Tag(name = "Form: Safety Inspection") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Update an existing Safety Inspection", description = "Update an existing Safety Inspection")
	public NewDocumentResponse post(
			@FormParam("json") @Schema(description = "The JSON representation of the Safety Inspection") @Parameter(required = true, schema = @Schema(implementation = SafetyInspection.class)) @NotEmpty @NonNull String json) throws CMSDocumentException {
		return updateDocument(json);
	}

	/**
	 * Takes the same json form field as post. It differs only in the /create subpath and in
	 * delegating to createDocument instead of updateDocument.
	 */
	@Override
	@Path("/create")
	@POST
	@Tags({ @Tag(name = "Database: Projects"), @Tag(name = "Form: Safety Inspection") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Update an existing Safety Inspection", description = "Update an existing Safety Inspection")
	public NewDocumentResponse create(
			@FormParam("json") @Schema(description = "The JSON representation of the Safety Inspection") @Parameter(required = true, schema = @Schema(implementation = SafetyInspection.class)) @NotEmpty @NonNull String json) throws CMSDocumentException {
		return createDocument(json);
	}

	/**
	 * DELETE /projects/safetyInspection/{unid}, with exactly one segment after the base path,
	 * lands here. A second segment selects the overload below.
	 */
	@Override
	@DELETE
	@Tags({ @Tag(name = "Database: Projects"), @Tag(name = "Form: Safety Inspection") })
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/{unid}")
	@Operation(summary = "Deletes a Safety Inspection", description = "Deletes a Safety Inspection")
	public StatusResponse delete(
			@PathParam("unid") @Schema(description = "The UNID of the Safety Inspection") @Parameter(example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid)
			throws CMSDocumentException {
		return deleteForm(unid);
	}

	/**
	 * The reason travels as a path segment, so it is URL-decoded before use and, under the default
	 * template pattern, cannot be empty or contain a slash. For example, DELETE
	 * .../4B8813B7802370D48525861100600C7E/Duplicate%20entry passes reason "Duplicate entry" to
	 * deleteForm.
	 */
	@Override
	@DELETE
	@Tags({ @Tag(name = "Database: Projects"), @Tag(name = "Form: Safety Inspection") })
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/{unid}/{reason}")
	@Operation(summary = "Deletes a Safety Inspection with a given reason", description = "Deletes a Safety Inspection with a given reason")
	public StatusResponse delete(
			@PathParam("unid") @Schema(description = "The UNID of the Safety Inspection") @Parameter(example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid,
			@PathParam("reason") @Schema(description = "The reason the Safety Inspection is being deleted") @Parameter(example = "Lorem Ipsum") String reason)
			throws CMSDocumentException {
		return deleteForm(unid, reason);
	}
}
