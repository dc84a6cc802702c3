/*
 * Exposes the CRM Task form over REST in the same shape as the Opportunity resource, but with no
 * extra workflow. The get, update, create and two delete routes each pass their arguments straight
 * to the matching ICMSDocumentResource method. The getFormClass and getDbKey overrides supply the
 * Task class and the CRM database key that the interface asks for. The only method that does not
 * come from the interface is the /fields HTML listing.
 */
package net.pribeno.endeavour60.services.resources.crmdb;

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
import net.pribeno.endeavour60.forms.crm.Task;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.services.util.FormFieldData;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;

/**
 * The Task Resource
 *
 */
@Path("/crm/task")
public class TaskResource implements ICMSDocumentResource<Task> {

	@Override
	@GET
	@Tags({ @Tag(name = "Database: CRM"), @Tag(name = "Form: CRM Task") })
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get details of a CRM Task", description = "Get details of a CRM Task")
	public Task get(
			@QueryParam("unid") @Parameter(description = "The UNID of the CRM Task", required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid,
			@QueryParam("meta") @Parameter(description = "Whether to load additional document metadata") boolean meta)
			throws CMSDocumentException {
		return getForm(unid, meta);
	}

	/**
	 * The root POST updates an existing Task from the "json" form field, while new Tasks go
	 * through /create, which reads the same field.
	 */
	@Override
	@POST
	@Tags({ @Tag(name = "Database: CRM"), @Tag(name = "Form: CRM Task") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Updates an exisiting CRM Task", description = "Updates an exisiting CRM Task")
	public NewDocumentResponse post(@FormParam("json") @Schema(description = "The JSON describing a CRM Task") @Parameter(required = true, schema = @Schema(implementation = Task.class)) @NotEmpty @NonNull String json)
			throws CMSDocumentException {
		return updateDocument(json);
	}

	@Override
	@Path("/create")
	@POST
	@Tags({ @Tag(name = "Database: CRM"), @Tag(name = "Form: CRM Task") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Creates a new CRM Task", description = "Creates a new CRM Task")
	public NewDocumentResponse create(@FormParam("json") @Schema(description = "The JSON describing a CRM Task") @Parameter(required = true, schema = @Schema(implementation = Task.class)) @NotEmpty @NonNull String json)
			throws CMSDocumentException {
		// Create differs from the update above only in which interface method receives the JSON
		// string.
		return createDocument(json);
	}

	/**
	 * This method has no Swagger tags or operation text and does not come from the interface; it
	 * returns the HTML that FormFieldData builds from the Task class.
	 */
	@Path("/fields")
	@GET
	@Produces(MediaType.TEXT_HTML)
	public String formFields() {
		return FormFieldData.toHtml(Task.class);
	}

	/**
	 * Deleting without a reason uses this single-segment route; the two-segment route below
	 * carries a reason.
	 */
	@Override
	@DELETE
	@Tags({ @Tag(name = "Database: CRM"), @Tag(name = "Form: CRM Task") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Deletes a CRM Task", description = "Deletes a CRM Task")
	@Path("/{unid}")
	public StatusResponse delete(
			@PathParam("unid") @Schema(description = "The UNID of the CRM Task") @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid)
			throws CMSDocumentException {
		return deleteForm(unid);
	}

	@Override
	@DELETE
	@Tags({ @Tag(name = "Database: CRM"), @Tag(name = "Form: CRM Task") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Deletes a CRM Task with a given reason", description = "Deletes a CRM Task with a given reason")
	@Path("/{unid}/{reason}")
	public StatusResponse delete(
			@PathParam("unid") @Schema(description = "The UNID of the CRM Task") @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid,
			@PathParam("reason") @Schema(description = "The reason the CRM Task is being deleted") String reason)
			throws CMSDocumentException {
		// The reason is an unconstrained path segment, handed to deleteForm as received.
		return deleteForm(unid, reason);
	}

	/**
	 * Names Task as the form type for the interface's shared get, update, create and delete calls.
	 */
	@Override
	public Class<@NonNull Task> getFormClass() {
		return Task.class;
	}

	/**
	 * Ties every call of this resource to the CRM database.
	 */
	@Override
	public @NonNull DbKey getDbKey() {
		return DbKey.CRM;
	}

}
