package net.pribeno.endeavour60.services.resources.riskdb;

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
import net.pribeno.endeavour60.forms.Issue;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;

/**
 * REST endpoints for Issue documents in the RISK database. Reading, saving and deleting are
 * delegated to ICMSDocumentResource helpers.
 */
@Path("/risk/issue")
public class IssueResource		implements ICMSDocumentResource<Issue>
{
	@Override
	public Class<@NonNull Issue> getFormClass() {
		// Class and database key are used by the shared helpers that back every endpoint below.
		return Issue.class;
	}

	@Override
	@NonNull
	public DbKey getDbKey() {
		return DbKey.RISK;
	}

	/**
	 * Returns an Issue given the UNID passed.
	 *
	 * <br>GET host/api/risk/issue?unid=xx
	 * @param unid
	 * 		The unique identifier of the Issue to retrieve.
	 * @param meta
	 * 		True if the complete document metadata should be returned
	 * @return		The requested Issue.
	 * @throws CMSDocumentException
	 */
	@GET
	@Tags({ @Tag(name="Database: Risk Management"), @Tag(name="Form: Issue") })
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get the details of the Issue",
		description = "Get the details of the Issue"
	)
	@Override
	public Issue get(
		@NotEmpty
		@ValidDocID
		@NonNull
		@QueryParam("unid")
		@Parameter(
			required=true,
			description = "The UNID of the Issue",
			example = "4B8813B7802370D48525861100600C7E"
		)
		String unid,
		@QueryParam("meta")
		@Parameter(
			description = "Whether to load additional document metadata"
		)
		boolean meta
	)
	throws CMSDocumentException {
		// The meta flag defaults to false when the query parameter is absent, since it is a
		// primitive boolean.
		return getForm(unid, meta);
	}

	/**
	 * Saves an Issue.  The unique identifier is contained within the
	 * document.
	 *
	 * <br>POST host/api/risk/issue
	 * @param jsonData
	 * 		The Issue as a JSON string.
	 * @return		The response describing the saved document.
	 * @throws CMSDocumentException
	 */
	@POST
	@Tags({ @Tag(name="Database: Risk Management"), @Tag(name="Form: Issue") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Update an existing Issue",
		description = "Update an existing Issue"
	)
	@Override
	public NewDocumentResponse post(
		@NotEmpty
		@NonNull
		@FormParam(value="json")
		@Schema(description = "The JSON representation of an Issue")
		@Parameter(
			required=true,
			schema = @Schema(implementation = Issue.class)
		)
		String jsonData
	)
	throws CMSDocumentException {
		// Update path: the UNID travels inside the JSON rather than in the URL.
		return updateDocument(jsonData);
	}

	/**
	 * Saves a new Issue.  The unique identifier is contained within the
	 * document.
	 *
	 * <br>POST host/api/risk/issue/create
	 * @param jsonData
	 * 		The Issue as a JSON string.
	 * @return		The response describing the created document.
	 * @throws CMSDocumentException
	 */
	@POST
	@Tags({ @Tag(name="Database: Risk Management"), @Tag(name="Form: Issue") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/create")
	@Operation(summary = "Create a new Issue",
		description = "Create a new Issue"
	)
	@Override
	public NewDocumentResponse create(
		@NotEmpty
		@NonNull
		@FormParam(value="json")
		@Schema(description = "The JSON representation of an Issue")
		@Parameter(
			required=true,
			schema = @Schema(implementation = Issue.class)
		)
		String jsonData
	)
	throws CMSDocumentException {
		// Create path, separate from post so a new document is never produced by an update call.
		return createDocument(jsonData);
	}

	/**
	 * Deletes an Issue.
	 *
	 * @param unid
	 * 		The unique identifier of the document to be deleted.
	 * @return 	The JSON document containing the status of the request.
	 * @throws CMSDocumentException
	 * 		Thrown if an error occurs.
	 */
	@DELETE
	@Tags({ @Tag(name="Database: Risk Management"), @Tag(name="Form: Issue") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/{unid}")
	@Operation(summary = "Deletes an Issue",
		description = "Deletes an Issue"
	)
	@Override
	public StatusResponse delete(
		@NotEmpty 
		@ValidDocID
		@NonNull
		@PathParam(value="unid")
		@Schema(description = "The UNID of the Issue")
		@Parameter(
			required=true,
			example = "4B8813B7802370D48525861100600C7E"
		)
		String unid
	)
	throws CMSDocumentException {
		// Deletion without a reason; the path is "/risk/issue/{unid}".
		return deleteForm(unid);
	}

	/**
	 * Deletes an Issue with a given reason.
	 *
	 * @param unid
	 * 		The unique identifier of the document to be deleted.
	 * @param reason
	 * 		The reason the document is being deleted.
	 * @return 	The JSON document containing the status of the request.
	 * @throws CMSDocumentException
	 * 		Thrown if an error occurs.
	 */
	@DELETE
	@Tags({ @Tag(name="Database: Risk Management"), @Tag(name="Form: Issue") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/{unid}/{reason}")
	@Operation(summary = "Deletes an Issue with a given reason",
		description = "Deletes an Issue with a given reason"
	)
	@Override
	public StatusResponse delete(
		@NotEmpty 
		@ValidDocID
		@NonNull
		@PathParam(value="unid")
		@Schema(description = "The UNID of the Issue")
		@Parameter(
			required=true,
			example = "4B8813B7802370D48525861100600C7E"
		)
		String unid,
		@PathParam(value="reason")
		@Schema(description = "The reason the Issue is being deleted")
		String reason
	)
	throws CMSDocumentException {
		// The reason is a path segment, so it cannot contain "/" or it will not match
		// "/{unid}/{reason}".
		return deleteForm(unid, reason);
	}
}
