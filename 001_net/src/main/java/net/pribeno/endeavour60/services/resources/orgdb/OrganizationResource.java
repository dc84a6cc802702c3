/*
 * Exposes the Organization document over JAX-RS under /org/organization. It reads, creates and
 * updates Organizations from JSON, reads single fields, returns a summary, checks uniqueness,
 * marks records inactive, and runs workflow and account operations. Get, update and create hand
 * off to getForm, updateDocument and createDocument, which come from ICMSDocumentResource;
 * getFormClass and getDbKey tell that shared code which form and database to use. Most write
 * endpoints load the Organization by DocID, fail if it is absent, call one mutator, then return
 * the StatusResponse from ServicesUtil.saveDocument. The class has no fields, so each request
 * touches only the document it loads.
 */
package net.pribeno.endeavour60.services.resources.orgdb;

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
import net.pribeno.endeavour60.exception.DocumentNotFoundException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.Organization;
import net.pribeno.endeavour60.forms.orgdb.OrganizationInfo;
import net.pribeno.endeavour60.forms.orgdb.ProjectRelated;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.services.util.FormFieldData;
import net.pribeno.endeavour60.services.util.ServicesUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Every method path below is relative to /org/organization, and the endpoints that carry Swagger
 * operations share the same two tags, so the generated docs group them together.
 */
@Path("/org/organization")
public class OrganizationResource
		implements ICMSDocumentResource<Organization> {

	/**
	 * Delegates entirely to getForm from ICMSDocumentResource. Because meta is a primitive boolean
	 * query parameter, a request that leaves it out gets false rather than null.
	 */
	@Override
	@Tags({ @Tag(name = "Database: Organizations"), @Tag(name = "Form: Organization") })
	@GET
	@Produces( MediaType.APPLICATION_JSON )
	@Operation(summary="Get the details of an Organization", description="Get the details of an Organization")
	public Organization get(
			@QueryParam("unid") @Parameter(required=true, description="The UNID of the Organization", example="4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid,
			@QueryParam("meta") @Parameter(description="Whether to load additional document metadata") boolean meta)
			throws CMSDocumentException {
		return getForm( unid, meta );
	}

	/**
	 * Update and create both take the whole Organization as a JSON string in the form field named
	 * json, not as a request body. Update is POST on the base path and create is POST on /create.
	 * Each returns the NewDocumentResponse from its inherited helper unchanged.
	 */
	@Override
	@Tags({ @Tag(name = "Database: Organizations"), @Tag(name = "Form: Organization") })
	@POST
	@Consumes( MediaType.APPLICATION_FORM_URLENCODED )
	@Produces( MediaType.APPLICATION_JSON )
	@Operation(summary="Update an existing Organization", description="Update an existing Organization")
	public NewDocumentResponse post(
			@FormParam(value = "json") @Schema(description="The JSON representation of the Organization")
				@Parameter(required=true, schema=@Schema(implementation=Organization.class)) @NotEmpty  @NonNull String json )
			throws CMSDocumentException {
		return updateDocument(json);
	}

	@Override
	@Tags({ @Tag(name = "Database: Organizations"), @Tag(name = "Form: Organization") })
	@Path("/create")
	@POST
	@Consumes( MediaType.APPLICATION_FORM_URLENCODED )
	@Produces( MediaType.APPLICATION_JSON )
	@Operation(summary="Create a new Organization", description="Create a new Organization")
	public NewDocumentResponse create(
			@FormParam(value = "json") @Schema(description="The JSON representation of the Organization")
				@Parameter(required=true, schema=@Schema(implementation=Organization.class)) @NotEmpty @NonNull String json )
			throws CMSDocumentException {
		return createDocument(json);
	}

	/**
	 * Renders the Organization class's fields as HTML through FormFieldData. Unlike the other
	 * endpoints here, it has no Swagger tags or operation, and it returns text/html rather than
	 * JSON.
	 */
	@Path("/fields")
	@GET
	@Produces( MediaType.TEXT_HTML )
	public String formFields() {
		return FormFieldData.toHtml( Organization.class );
	}

	/**
	 * Both path segments are required. Per its parameter description, docId may be either a DocID
	 * or a UNID, and field names a Java field of Organization rather than a stored item name.
	 */
	@Tags({ @Tag(name = "Database: Organizations"), @Tag(name = "Form: Organization") })
	@GET
	@Path("{docId}/field/{field}")
	@Produces( MediaType.APPLICATION_JSON )
	@Operation(summary="Get the amount of a specified Organization", description="Get the amount of a specified Organization")
	public Organization getField(
			@PathParam("docId") @NotEmpty @ValidDocID @Parameter(required=true, description="The DocID or UNID of the Organization", example="4B8813B7802370D48525861100600C7E") @NonNull String docId,
			@PathParam("field") @Schema(description="The name of the field in the java object") @Parameter(required=true, example="projectNo")
			@NotEmpty @NonNull String field) {
		// getFieldData yields an Optional. When it is empty, the supplier itself throws
		// DocumentNotFoundException carrying DbKey.ORG and the requested id. The caller therefore
		// sees a not-found exception here, not the IllegalArgumentException that the workflow
		// endpoints below raise.
		Organization org =
				CMSDocument.getFieldData( docId, Organization.class, field )
					.orElseThrow( () -> {
						throw new DocumentNotFoundException( DbKey.ORG, docId );
					});
		return org;
	}

	/**
	 * The Organization id comes from the orgId query parameter rather than the path, and
	 * OrganizationInfo.get builds the whole summary.
	 */
	@Path("/info")
	@Tags({ @Tag(name = "Database: Organizations"), @Tag(name = "Form: Organization") })
	@Produces( MediaType.APPLICATION_JSON )
	@GET
	@Operation(summary="Get summary information about an Organization", description="Get summary information about an Organization" )
	public OrganizationInfo getInfo(
			@QueryParam("orgId") @Parameter(required=true, description="The DocID of the Organization", example="4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String orgId )
			throws CMSDocumentException  {
		return OrganizationInfo.get( orgId );
	}

	/**
	 * This is a soft delete. The document is fetched by UNID, flagged inactive and passed to
	 * saveDocument; no removal call is made here.
	 */
	@Override
	@Tags({ @Tag( name = "Database: Organizations" ), @Tag( name = "Form: Organization" ) })
	@DELETE
	@Produces( MediaType.APPLICATION_JSON )
	@Operation(summary="Mark a given Organization as inactive", description="Mark a given Organization as inactive")
	@Path( value = "/{unid}" )
	public StatusResponse delete(
			@PathParam("unid") @Parameter(required = true, description = "The UNID of the Organization", example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid)
			throws CMSDocumentException {
		// getByUnid receives this resource's own DbKey and form class. requireNonNull only
		// satisfies the nullness contract on getFormClass, which here always returns
		// Organization.class.
		Organization org = CMSDocument.getByUnid(unid, this.getDbKey(), Objects.requireNonNull(this.getFormClass()), true);
		org.setInactive(true);
		return ServicesUtil.saveDocument(org);
	}
	
	/**
	 * Same soft delete plus a reason. Because {reason} is matched as a single path segment, a
	 * reason containing an unencoded slash does not reach this route.
	 */
	@Override
	@Tags({ @Tag( name = "Database: Organizations" ), @Tag( name = "Form: Organization" ) })
	@DELETE
	@Produces( MediaType.APPLICATION_JSON )
	@Operation(summary="Mark a given Organization as inactive", description="Mark a given Organization as inactive")
	@Path( value = "/{unid}/{reason}" )
	public StatusResponse delete(
			@PathParam("unid") @Parameter(required = true, description = "The UNID of the Organization", example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid,
			@PathParam("reason") @Schema(description = "The reason for marking the Organization as inactive") final String reason)
			throws CMSDocumentException {
		Organization org = CMSDocument.getByUnid(unid, this.getDbKey(), Objects.requireNonNull(this.getFormClass()), true);
		org.setInactive(true);
		// The reason carries no validation constraints and is stored as received, set together
		// with the inactive flag before the single save.
		org.setInactiveReason(reason);
		return ServicesUtil.saveDocument(org);
	}

	/**
	 * Both delete methods use this, and as an ICMSDocumentResource override it tells the
	 * interface's code which form this resource serves.
	 */
	@Override
	public Class<@NonNull Organization> getFormClass() {
		return Organization.class;
	}

	/**
	 * DbKey.ORG is the database key for the UNID lookups in delete and for the interface's shared
	 * code.
	 */
	@Override
	public @NonNull DbKey getDbKey() {
		return DbKey.ORG;
	}
	
	@GET
	@Tags({ @Tag(name = "Database: Organizations"), @Tag(name = "Form: Organization") })
	@Produces( MediaType.APPLICATION_JSON )
	@Operation(summary="Check if an Organization has a unique phone number and, if it exists, Federal ID", description="Check if an Organization has a unique phone number and, if it exists, Federal ID")
	@Path( value = "/unique" )
	public StatusResponse isUnique(
			@QueryParam("docId") @Parameter(required = true, description = "The DocID of the Organization", example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String docId) {
		// Returns checkUnique's StatusResponse directly and makes no save call. The second
		// argument is fixed to false for this endpoint.
		return Organization.checkUnique(docId, false);
	}

	/**
	 * Endpoints from here through completeReview share one shape. Each looks up the Organization
	 * by DocID with CMSDocument.get and throws IllegalArgumentException naming the DocID when it
	 * is missing. It then applies one state method and returns saveDocument's StatusResponse.
	 */
	@POST
	@Tags({ @Tag(name = "Database: Organizations"), @Tag(name = "Form: Organization") })
	@Consumes( MediaType.APPLICATION_FORM_URLENCODED )
	@Produces( MediaType.APPLICATION_JSON )
	@Operation(summary="Submit an Organization for vendor approval", description="Submit an Organization for vendor approval")
	@Path("/submitVendor")
	public StatusResponse submitVendor(
			@FormParam("docId") @Parameter( description = "The DocID of the Organization", required = true, example = "4B8813B7802370D48525861100600C7E" ) @NotEmpty @ValidDocID @NonNull String docId)
			throws CMSDocumentException {
		final Organization org = CMSDocument.get(docId, Organization.class)
			.orElseThrow(() -> new IllegalArgumentException("Could not find Organization for " + docId));
		// The transition runs on the loaded object before saveDocument is called, so the document
		// handed to the save already carries the new state.
		org.submitVendor();
		return ServicesUtil.saveDocument(org);
	}

	/**
	 * Client counterpart of submitVendor, with the same load, transition and save order.
	 */
	@POST
	@Tags({ @Tag(name = "Database: Organizations"), @Tag(name = "Form: Organization") })
	@Consumes( MediaType.APPLICATION_FORM_URLENCODED )
	@Produces( MediaType.APPLICATION_JSON )
	@Operation(summary="Submit an Organization for client approval", description="Submit an Organization for client approval")
	@Path("/submitClient")
	public StatusResponse submitClient(
			@FormParam("docId") @Parameter( description = "The DocID of the Organization", required = true, example = "4B8813B7802370D48525861100600C7E" ) @NotEmpty @ValidDocID @NonNull String docId)
			throws CMSDocumentException {
		final Organization org = CMSDocument.get(docId, Organization.class)
			.orElseThrow(() -> new IllegalArgumentException("Could not find Organization for " + docId));
		org.submitClient();
		return ServicesUtil.saveDocument(org);
	}

	/**
	 * Approval and rejection are separate vendor and client endpoints, each calling exactly one
	 * matching method on Organization.
	 */
	@POST
	@Tags({ @Tag(name = "Database: Organizations"), @Tag(name = "Form: Organization") })
	@Consumes( MediaType.APPLICATION_FORM_URLENCODED )
	@Produces( MediaType.APPLICATION_JSON )
	@Operation(summary="Approve a Vendor", description="Approve a Vendor")
		@Path( value = "/approveVendor")
		public StatusResponse approveVendor(
				@FormParam("docId") @Parameter( description = "The DocID of the Organization", required = true, example = "4B8813B7802370D48525861100600C7E" ) @NotEmpty @ValidDocID @NonNull String docId)
				throws CMSDocumentException {
			final Organization org = CMSDocument.get(docId, Organization.class)
				.orElseThrow(() -> new IllegalArgumentException("Could not find Organization for " + docId));
			org.approveVendor();
			return ServicesUtil.saveDocument(org);
		}
	
	/**
	 * Client counterpart of approveVendor.
	 */
	@POST
	@Tags({ @Tag(name = "Database: Organizations"), @Tag(name = "Form: Organization") })
	@Consumes( MediaType.APPLICATION_FORM_URLENCODED )
	@Produces( MediaType.APPLICATION_JSON )
	@Operation(summary="Approve a Client", description="Approve a Client")
		@Path( value = "/approveClient")
		public StatusResponse approveClient(
				@FormParam("docId") @Parameter( description = "The DocID of the Organization", required = true, example = "4B8813B7802370D48525861100600C7E" ) @NotEmpty @ValidDocID @NonNull String docId)
				throws CMSDocumentException {
			final Organization org = CMSDocument.get(docId, Organization.class)
				.orElseThrow(() -> new IllegalArgumentException("Could not find Organization for " + docId));
			org.approveClient();
			return ServicesUtil.saveDocument(org);
		}
	
	/**
	 * Vendor rejection. It is the same flow as approveVendor with rejectVendor as the transition.
	 */
	@POST
	@Tags({ @Tag(name = "Database: Organizations"), @Tag(name = "Form: Organization") })
	@Consumes( MediaType.APPLICATION_FORM_URLENCODED )
	@Produces( MediaType.APPLICATION_JSON )
	@Operation(summary="Reject a Vendor", description="Reject a Vendor")
		@Path( value = "/rejectVendor")
		public StatusResponse rejectVendor(
				@FormParam("docId") @Parameter( description = "The DocID of the Organization", required = true, example = "4B8813B7802370D48525861100600C7E" ) @NotEmpty @ValidDocID @NonNull String docId)
				throws CMSDocumentException {
			final Organization org = CMSDocument.get(docId, Organization.class)
				.orElseThrow(() -> new IllegalArgumentException("Could not find Organization for " + docId));
			org.rejectVendor();
			return ServicesUtil.saveDocument(org);
		}
	
	/**
	 * Client counterpart of rejectVendor.
	 */
	@POST
	@Tags({ @Tag(name = "Database: Organizations"), @Tag(name = "Form: Organization") })
	@Consumes( MediaType.APPLICATION_FORM_URLENCODED )
	@Produces( MediaType.APPLICATION_JSON )
	@Operation(summary="Reject a Client", description="Reject a Client")
		@Path( value = "/rejectClient")
		public StatusResponse rejectClient(
				@FormParam("docId") @Parameter( description = "The DocID of the Organization", required = true, example = "4B8813B7802370D48525861100600C7E" ) @NotEmpty @ValidDocID @NonNull String docId)
				throws CMSDocumentException {
			final Organization org = CMSDocument.get(docId, Organization.class)
				.orElseThrow(() -> new IllegalArgumentException("Could not find Organization for " + docId));
			org.rejectClient();
			return ServicesUtil.saveDocument(org);
		}
	
	/**
	 * Starts the review step. completeReview below is the matching endpoint that finishes it.
	 */
	@POST
	@Tags({ @Tag(name = "Database: Organizations"), @Tag(name = "Form: Organization") })
	@Consumes( MediaType.APPLICATION_FORM_URLENCODED )
	@Produces( MediaType.APPLICATION_JSON )
	@Operation(summary="Submit an Organization for Review", description="Submit an Organization for Review")
		@Path( value = "/submitForReview")
		public StatusResponse submitForReview(
				@FormParam("docId") @Parameter( description = "The DocID of the Organization", required = true, example = "4B8813B7802370D48525861100600C7E" ) @NotEmpty @ValidDocID @NonNull String docId)
				throws CMSDocumentException {
			final Organization org = CMSDocument.get(docId, Organization.class)
				.orElseThrow(() -> new IllegalArgumentException("Could not find Organization for " + docId));
			org.submitForReview();
			return ServicesUtil.saveDocument(org);
		}
	
	/**
	 * Ends the review that submitForReview started, using the same load and save sequence.
	 */
	@POST
	@Tags({ @Tag(name = "Database: Organizations"), @Tag(name = "Form: Organization") })
	@Consumes( MediaType.APPLICATION_FORM_URLENCODED )
	@Produces( MediaType.APPLICATION_JSON )
	@Operation(summary="Complete the review for an Organization", description="Complete the review for an Organization")
		@Path( value = "/completeReview")
		public StatusResponse completeReview(
				@FormParam("docId") @Parameter( description = "The DocID of the Organization", required = true, example = "4B8813B7802370D48525861100600C7E" ) @NotEmpty @ValidDocID @NonNull String docId)
				throws CMSDocumentException {
			final Organization org = CMSDocument.get(docId, Organization.class)
				.orElseThrow(() -> new IllegalArgumentException("Could not find Organization for " + docId));
			org.completeReview();
			return ServicesUtil.saveDocument(org);
		}
	
	@POST
	@Tags({ @Tag(name = "Database: Organizations"), @Tag(name = "Form: Organization") })
	@Consumes( MediaType.APPLICATION_FORM_URLENCODED )
	@Produces( MediaType.APPLICATION_JSON )
	@Operation(summary="Adds an account number to the Organization", description="Adds an account number to the Organization")
	@Path( value = "/addAccountNumber")
	public StatusResponse addAccountNumber(
			@FormParam("docId") @Parameter( description = "The DocID of the Organization", required = true, example = "4B8813B7802370D48525861100600C7E" ) @NotEmpty @ValidDocID @NonNull String docId,
			@FormParam("accountType") @Parameter( description = "The Account Type", required = true, example = "Vendor" ) Organization.OrganizationType accountType,
			@FormParam("companyNo") @Parameter( description = "The Company No", required = true, example = "01" ) @NotEmpty @NonNull String companyNo,
			@FormParam("accountNo") @Parameter( description = "The Account No", required = true, example = "VEN100" ) @NotEmpty @NonNull String accountNo)
			throws CMSDocumentException {
		final Organization org = CMSDocument.get(docId, Organization.class)
			.orElseThrow(() -> new IllegalArgumentException("Could not find Organization for " + docId));
		// All three values go straight to Organization.addAccountNumber. Only after that call
		// returns is the document saved.
		org.addAccountNumber(accountType, companyNo, accountNo);
		return ServicesUtil.saveDocument(org);
	}
	
	/**
	 * Removal passes only the account type and company number to removeAccountNumber; no account
	 * number is sent. Like addAccountNumber, accountType is unconstrained and may arrive as null.
	 */
	@POST
	@Tags({ @Tag(name = "Database: Organizations"), @Tag(name = "Form: Organization") })
	@Consumes( MediaType.APPLICATION_FORM_URLENCODED )
	@Produces( MediaType.APPLICATION_JSON )
	@Operation(summary="Removes an account number from the Organization", description="Removes an account number from the Organization")
	@Path( value = "/removeAccountNumber" )
	public StatusResponse removeAccountNumber(
			@FormParam("docId") @Parameter( description = "The DocID of the Organization", required = true, example = "4B8813B7802370D48525861100600C7E" ) @NotEmpty @ValidDocID @NonNull String docId,
			@FormParam("accountType") @Parameter( description = "The Account Type", required = true, example = "Vendor" ) Organization.OrganizationType accountType,
			@FormParam("companyNo") @Parameter( description = "The Company No", required = true, example = "01" ) @NotEmpty @NonNull String companyNo)
			throws CMSDocumentException {
		final Organization org = CMSDocument.get(docId, Organization.class)
			.orElseThrow(() -> new IllegalArgumentException("Could not find Organization for " + docId));
		org.removeAccountNumber(accountType, companyNo);
		return ServicesUtil.saveDocument(org);
	}

	/**
	 * This endpoint does not declare CMSDocumentException. The lookup failure path is the same
	 * IllegalArgumentException used by the workflow endpoints.
	 */
	@POST
	@Tags({ @Tag(name = "Database: Organizations"), @Tag(name = "Form: Organization") })
	@Consumes( MediaType.APPLICATION_FORM_URLENCODED )
	@Produces( MediaType.APPLICATION_JSON )
	@Operation(summary="Adds a project to the project list", description="Adds a project to the project list")
	@Path( value = "/addProject" )
	public StatusResponse addProject(
			@FormParam("docId") @Parameter( description = "The DocID of the Organization", required = true, example = "4B8813B7802370D48525861100600C7E" ) @NotEmpty @ValidDocID @NonNull String docId,
			@FormParam("projectNo") @Parameter( description = "The ProjectNo of the Project to add", required = true, example = "1917-026" ) @NotEmpty @NonNull String projectNo) {
		final Organization org = CMSDocument.get(docId, Organization.class)
			.orElseThrow(() -> new IllegalArgumentException("Could not find Organization for " + docId));
		// This method makes no save call of its own. It reports success whenever
		// addProjectToDocument returns without throwing.
		ProjectRelated.addProjectToDocument(org, projectNo);
		return StatusResponse.success();
	}
}
