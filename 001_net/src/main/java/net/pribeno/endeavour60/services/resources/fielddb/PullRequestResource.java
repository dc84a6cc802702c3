/*
 * Exposes single Pull Request documents in the Field database over REST: fetch, update, create,
 * delete, mark as pulled, and an HTML listing of the form's fields. Nearly every handler is a
 * one-line hand-off to helpers inherited through ICMSDocumentResource, namely getForm,
 * updateDocument, createDocument and deleteForm. Those helpers are bound to PullRequest and
 * DbKey.FIELD by getFormClass and getDbKey at the bottom, so those two methods must stay in step
 * with the generic type argument.
 */
package net.pribeno.endeavour60.services.resources.fielddb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.PullRequest;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.services.util.FormFieldData;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;

@Path("/fieldAcct/pullRequest")
public class PullRequestResource implements ICMSDocumentResource<PullRequest> {

	@GET
	@Tags({ @Tag(name = "Database: Project Expenses"), @Tag(name = "Form: Pull Request") })
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get the details of a Pull Request", description = "Get the details of a Pull Request")
	@Override
	public PullRequest get(
			@QueryParam("unid") @Parameter(description = "The UNID of the Pull Request", required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid,
			@QueryParam("meta") @Parameter(description = "Whether to load additional document metadata") boolean meta)
			throws CMSDocumentException {
		// meta is a primitive boolean query parameter, so when it is absent it arrives as false
		// and the extra metadata is not requested.
		return getForm(unid, meta);
	}

	@POST
	@Tags({ @Tag(name = "Database: Project Expenses"), @Tag(name = "Form: Pull Request") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Update an existing Pull Request", description = "Update an existing Pull Request")
	@Override
	public NewDocumentResponse post(
			@FormParam("json") @Schema(description = "The JSON representation of the Pull Request") @Parameter(required = true, schema = @Schema(implementation = PullRequest.class)) @NotEmpty @NonNull String json)
			throws CMSDocumentException {
		// The target document can only be identified from the JSON body, because that is the sole
		// input the inherited update helper receives.
		return updateDocument(json);
	}
	
	@POST
	@Tags({ @Tag(name = "Database: Project Expenses"), @Tag(name = "Form: Pull Request") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/markAsPulled")
	@Operation(summary = "Marks a Pull Request as having been pulled", description = "Marks a Pull Request as having been pulled")
	public StatusResponse markPulled(
			@FormParam("unid") @Parameter(description = "The UNID of the Pull Request", required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid)
			throws CMSDocumentException {
		// Uses the one-argument getForm overload, so no meta flag is passed for this lookup.
		PullRequest pullRequest = getForm(unid);
		// markPulled reports its outcome as a boolean. A false result becomes an unsuccessful
		// status carrying a message translated from a resource key, rather than an exception.
		return pullRequest.markPulled() ? StatusResponse.success() : StatusResponse.unsuccessful(FormTranslation.formTranslate("PullRequest.error.pullRequestNotMarked")); //$NON-NLS-1$
	}
	
	@Path("/fields")
	@GET
	@Produces(MediaType.TEXT_HTML)
	public String formFields() {
		// Builds the HTML from the PullRequest class itself, so it needs no document id and
		// follows whatever fields the form class declares.
		return FormFieldData.toHtml(PullRequest.class);
	}

	@POST
	@Tags({ @Tag(name = "Database: Project Expenses"), @Tag(name = "Form: Pull Request") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Creates a new Pull Request", description = "Creates a new Pull Request")
	@Override
	@Path("/create")
	public NewDocumentResponse create(
			@FormParam("json") @Schema(description = "The JSON representation of the Pull Request") @Parameter(required = true, schema = @Schema(implementation = PullRequest.class)) @NotEmpty @NonNull String json)
			throws CMSDocumentException {
		// Takes the same json form parameter as post but is served at /create, so creation and
		// update stay on separate paths.
		return createDocument(json);
	}

	@Override
	public StatusResponse delete(@NotEmpty @ValidDocID @NonNull String unid) throws CMSDocumentException {
		// Neither delete overload carries JAX-RS annotations in this class, so any routing they
		// have comes from the interface declarations.
		return deleteForm(unid);
	}

	@Override
	public StatusResponse delete(@NotEmpty @ValidDocID @NonNull String unid, String reason)
			throws CMSDocumentException {
		// reason has no constraints, unlike unid, and is passed on to deleteForm as given.
		return deleteForm(unid, reason);
	}

	@Override
	public Class<@NonNull PullRequest> getFormClass() {
		return PullRequest.class;
	}

	@Override
	public @NonNull DbKey getDbKey() {
		// DbKey.FIELD is the database that every inherited helper call above works against.
		return DbKey.FIELD;
	}

}
