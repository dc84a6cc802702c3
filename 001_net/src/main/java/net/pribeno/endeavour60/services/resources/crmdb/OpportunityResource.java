/*
 * Exposes the CRM Opportunity form over REST: the read, update, create and delete calls hand their
 * arguments straight to the ICMSDocumentResource methods, and the getFormClass and getDbKey
 * overrides supply the Opportunity class and the CRM database key that the interface asks for. Its
 * own logic is a select2 lookup of an opportunity's project team and a small company-backlog
 * workflow held in the opportunity's CompanyBacklogStatus. In that workflow, proposeForBacklog
 * moves Draft to Proposed, approve and reject move Proposed to Approved or back to Draft, and
 * removeFromBacklog moves Approved back to Draft. Approve, reject and remove first require the
 * caller's common name to be in the BondingReportApprovers reference list, while propose makes no
 * such check. Approving creates a CompanyProjection and stores its DocID on the opportunity, and
 * removal voids that projection through the stored DocID.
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

import java.util.ArrayList;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.CompanyProjection;
import net.pribeno.endeavour60.forms.Opportunity;
import net.pribeno.endeavour60.forms.crm.CompanyBacklogStatus;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.services.util.FormFieldData;
import net.pribeno.endeavour60.services.util.ServicesUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;

/**
 * The Opportunity Resources
 *
 */
@Path("/crm/opportunity")
public class OpportunityResource implements ICMSDocumentResource<Opportunity> {

	/**
	 * The meta flag is a primitive query boolean, so leaving it off the request gives false; both
	 * values pass unchanged to getForm.
	 */
	@Override
	@GET
	@Tags({ @Tag(name = "Database: CRM"), @Tag(name = "Form: Opportunity") })
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get the details of an Opportunity", description = "Get the details of an Opportunity")
	public Opportunity get(
			@QueryParam("unid") @Parameter(description = "The UNID of the Opportunity", required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid,
			@QueryParam("meta") @Parameter(description = "Whether to load additional document metadata") boolean meta)
			throws CMSDocumentException {
		return getForm(unid, meta);
	}

	/**
	 * The root POST is the update path for an existing Opportunity, while /create below reads the
	 * same "json" form field for a new one.
	 */
	@Override
	@POST
	@Tags({ @Tag(name = "Database: CRM"), @Tag(name = "Form: Opportunity") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Updates an existing Opportunity", description = "Updates an existing Opportunity")
	public NewDocumentResponse post(@FormParam("json") @Schema(description = "The JSON describing an Opportunity") @Parameter(required = true, schema = @Schema(implementation = Opportunity.class)) @NotEmpty @NonNull String json)
			throws CMSDocumentException {
		return updateDocument(json);
	}

	@Override
	@Path("/create")
	@POST
	@Tags({ @Tag(name = "Database: CRM"), @Tag(name = "Form: Opportunity") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Creates a new Opportunity", description = "Creates a new Opportunity")
	public NewDocumentResponse create(@FormParam("json") @Schema(description = "The JSON describing an Opportunity") @Parameter(required = true, schema = @Schema(implementation = Opportunity.class)) @NotEmpty @NonNull String json)
			throws CMSDocumentException {
		return createDocument(json);
	}

	/**
	 * This method does not come from the interface and has no Swagger tags; it returns the HTML
	 * field listing that FormFieldData builds from the Opportunity class.
	 */
	@Path("/fields")
	@GET
	@Produces(MediaType.TEXT_HTML)
	public String formFields() {
		return FormFieldData.toHtml(Opportunity.class);
	}

	/**
	 * A select2-compatible way to get the List of Team Members on an Opportunity
	 * 
	 * @param docId      The DocID of an existing Opportunity
	 * @param searchTerm An optional search term to filter the list on
	 * @return the matching team members as select2 items
	 * @throws CMSDocumentException
	 */
	@GET
	@Tags({ @Tag(name = "Database: CRM"), @Tag(name = "Form: Opportunity") })
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/projectTeam/select2")
	@Operation(summary = "Get the project team for an Opportunity suitable for a select widget", description = "Get the project team for an Opportunity suitable for a select widget")
	public List<Select2Item> getProjectTeam(
			@QueryParam("opportunityDocId") @Parameter(description = "The DocID of an Opportunity", required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String docId,
			@QueryParam("search") @Parameter(description = "A search term to filter the list on") String searchTerm)
			throws CMSDocumentException {
		List<Select2Item> itemList = new ArrayList<>();

		// Unlike the backlog methods below, this lookup names the CRM database explicitly through
		// getByDocId.
		final Opportunity opportunity = CMSDocument.getByDocId(docId, DbKey.CRM, Opportunity.class);

		for (String member : opportunity.getProjectTeam()) {
			// A search term that EndeavourStrings.isEmpty treats as empty keeps every member, so a
			// request without "search" returns the whole team.
			if (EndeavourStrings.isEmpty(searchTerm)) {
				itemList.add(Select2Item.createFromText(member));
			} else {
				// With a term, a member is kept only when containsIgnoreCase accepts it, and the
				// kept members stay in team-list order.
				if (EndeavourStrings.containsIgnoreCase(member, searchTerm)) {
					itemList.add(Select2Item.createFromText(member));
				}
			}
		}

		// An empty team, or a term that matches no one, gives an empty list rather than an error.
		return itemList;
	}

	/**
	 * Two DELETE routes share this name: /{unid} deletes with no reason, and /{unid}/{reason}
	 * below passes a reason on to deleteForm.
	 */
	@Override
	@DELETE
	@Tags({ @Tag(name = "Database: CRM"), @Tag(name = "Form: Opportunity") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Deletes an Opportunity", description = "Deletes an Opportunity")
	@Path("/{unid}")
	public StatusResponse delete(
			@PathParam("unid") @Schema(description = "The UNID of the Opportunity") @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid)
			throws CMSDocumentException {
		return deleteForm(unid);
	}

	@Override
	@DELETE
	@Tags({ @Tag(name = "Database: CRM"), @Tag(name = "Form: Opportunity") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Deletes an Opportunity with a given reason", description = "Deletes an Opportunity with a given reason")
	@Path("/{unid}/{reason}")
	public StatusResponse delete(
			@PathParam("unid") @Schema(description = "The UNID of the Opportunity") @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid,
			@PathParam("reason") @Schema(description = "The reason the Opportunity is being deleted") String reason)
			throws CMSDocumentException {
		// The reason is a path segment with no validation constraints, and it is handed to
		// deleteForm as received.
		return deleteForm(unid, reason);
	}

	/**
	 * Only Draft can move to Proposed here, and there is no approver check, so any caller who
	 * reaches the endpoint can propose.
	 */
	@POST
	@Tags({ @Tag(name = "Database: CRM"), @Tag(name = "Form: Opportunity") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Proposes an Opportunity for inclusion in the Company Backlog", description = "Proposes an Opportunity for inclusion in the Company Backlog")
	@Path("/backlog/propose")
	public StatusResponse proposeForBacklog(
			@FormParam("docId") @Schema(description = "The DocID of the Opportunity") @Parameter(required = true) @NotEmpty @ValidDocID @NonNull String docId)
			throws CMSDocumentException {
		// A DocID with no stored Opportunity fails with IllegalArgumentException before any status
		// is read.
		final Opportunity opportunity = CMSDocument.get(docId, Opportunity.class)
				.orElseThrow(() -> new IllegalArgumentException("Could not find Opportunity for DocID: " + docId));
		final CompanyBacklogStatus status = opportunity.getCompanyBacklog();

		// An opportunity that is already Proposed or Approved is refused, with its current status
		// name in the message, and nothing is saved.
		if (status == CompanyBacklogStatus.Draft) {
			opportunity.setCompanyBacklog(CompanyBacklogStatus.Proposed);
		} else {
			throw new IllegalArgumentException(
					"Opportunity cannot be proposed for the backlog. It is currently " + status.name());
		}

		// The status change is written only here, so a refused request leaves the stored document
		// unchanged.
		return ServicesUtil.saveDocument(opportunity);
	}

	/**
	 * Moves a Proposed opportunity to Approved and creates its CompanyProjection; the caller must
	 * be a listed approver.
	 */
	@POST
	@Tags({ @Tag(name = "Database: CRM"), @Tag(name = "Form: Opportunity") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Approves an Opportunity for inclusion in the Company Backlog", description = "Approves an Opportunity for inclusion in the Company Backlog")
	@Path("/backlog/approve")
	public StatusResponse approveForBacklog(
			@FormParam("docId") @Schema(description = "The DocID of the Opportunity") @Parameter(required = true) @NotEmpty @ValidDocID @NonNull String docId)
			throws CMSDocumentException {

		// The check uses exact list membership, so a common name that differs in case or spelling
		// from the list entry does not match.
		final String userName = UserInfo.getUserInfo().getCommonName();
		// A missing BondingReportApprovers list becomes an empty list, so every caller then fails
		// the check below instead of the call raising an error.
		final List<String> approverNameList = ReferenceKeys.BondingReportApprovers.list().orElseGet(ArrayList::new);
		if (approverNameList.contains(userName)) {
			final Opportunity opportunity = CMSDocument.get(docId, Opportunity.class)
					.orElseThrow(() -> new IllegalArgumentException("Could not find Opportunity for DocID: " + docId));
			final CompanyBacklogStatus status = opportunity.getCompanyBacklog();

			if (status == CompanyBacklogStatus.Proposed) {
				// The projection is built from the opportunity while it still holds Proposed,
				// before the status below is changed.
				final CompanyProjection projection = CompanyProjection.fromOpportunity(opportunity);
				opportunity.setCompanyBacklog(CompanyBacklogStatus.Approved);
				// The projection is saved first: a new projection has its DocID only once its
				// document exists, and the Opportunity stores it as the link used later by
				// removeFromBacklog.
				final StatusResponse saved = ServicesUtil.saveDocument(projection);
				opportunity.setProjectionDocId(projection.getDocId());
				// The opportunity is saved second, so a single write stores both the Approved
				// status and the projection link.
				opportunity.saveDocument();
				// The caller receives the projection's save result, not the opportunity's.
				return saved;
			} else {
				throw new IllegalArgumentException(
						"Opportunity cannot be approved for the backlog. It is currently " + status.name());
			}
		} else {
			// A non-approver gets IllegalStateException, while a wrong status or a missing
			// document gives IllegalArgumentException, so the two kinds of failure stay distinct.
			throw new IllegalStateException("You are not listed as an Approver for the Company Backlog!");
		}
	}

	/**
	 * Returns a Proposed opportunity to Draft and blanks its projection DocID; no projection
	 * document is voided on this path.
	 */
	@POST
	@Tags({ @Tag(name = "Database: CRM"), @Tag(name = "Form: Opportunity") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Rejects an Opportunity for inclusion in the Company Backlog", description = "Rejects an Opportunity for inclusion in the Company Backlog")
	@Path("/backlog/reject")
	public StatusResponse rejectForBacklog(
			@FormParam("docId") @Schema(description = "The DocID of the Opportunity") @Parameter(required = true) @NotEmpty @ValidDocID @NonNull String docId)
			throws CMSDocumentException {

		final String userName = UserInfo.getUserInfo().getCommonName();
		final List<String> approverNameList = ReferenceKeys.BondingReportApprovers.list().orElseGet(ArrayList::new);
		if (approverNameList.contains(userName)) {
			final Opportunity opportunity = CMSDocument.get(docId, Opportunity.class)
					.orElseThrow(() -> new IllegalArgumentException("Could not find Opportunity for DocID: " + docId));
			final CompanyBacklogStatus status = opportunity.getCompanyBacklog();

			// Only Proposed can be rejected here; an Approved opportunity is refused and has to go
			// through removeFromBacklog.
			if (status == CompanyBacklogStatus.Proposed) {
				opportunity.setCompanyBacklog(CompanyBacklogStatus.Draft);
				// An empty projection DocID is the value that removeFromBacklog treats as "not in
				// the backlog".
				opportunity.setProjectionDocId("");
			} else {
				throw new IllegalArgumentException(
						"Opportunity cannot be rejected for the backlog. It is currently " + status.name());
			}

			return ServicesUtil.saveDocument(opportunity);

		} else {
			throw new IllegalStateException("You are not listed as an Approver for the Company Backlog!");
		}
	}

	/**
	 * Reverses an approval: voids the linked CompanyProjection and returns the opportunity to
	 * Draft, for listed approvers only.
	 */
	@POST
	@Tags({ @Tag(name = "Database: CRM"), @Tag(name = "Form: Opportunity") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Removes an Opportunity from the Company Backlog", description = "Removes an Opportunity from the Company Backlog")
	@Path("/backlog/remove")
	public StatusResponse removeFromBacklog(
			@FormParam("docId") @Schema(description = "The DocID of the Opportunity") @Parameter(required = true) @NotEmpty @ValidDocID @NonNull String docId)
			throws CMSDocumentException {

		final String userName = UserInfo.getUserInfo().getCommonName();
		final List<String> approverNameList = ReferenceKeys.BondingReportApprovers.list().orElseGet(ArrayList::new);
		if (approverNameList.contains(userName)) {
			final Opportunity opportunity = CMSDocument.get(docId, Opportunity.class)
					.orElseThrow(() -> new IllegalArgumentException("Could not find Opportunity for DocID: " + docId));
			final CompanyBacklogStatus status = opportunity.getCompanyBacklog();

			if (status == CompanyBacklogStatus.Approved) {
				final String projectionDocId = opportunity.getProjectionDocId();
				// An Approved opportunity with an empty projection DocID is refused rather than
				// reset to Draft.
				if (EndeavourStrings.isNotEmpty(projectionDocId)) {
					final CompanyProjection projection = CMSDocument.get(projectionDocId, CompanyProjection.class)
							.orElseThrow(() -> new IllegalStateException("Cannot find Projection: " + projectionDocId));
					// The projection is voided with the fixed reason "User Requested" before the
					// opportunity changes; if the projection cannot be found, the
					// IllegalStateException ends the call with the opportunity still Approved.
					projection.voidDocument("User Requested");
					opportunity.setCompanyBacklog(CompanyBacklogStatus.Draft);
					opportunity.setProjectionDocId("");
				} else {
					throw new IllegalArgumentException("Opportunity is currently not in the backlog!");
				}
			} else {
				throw new IllegalArgumentException(
						"Opportunity cannot be removed from the backlog. It is currently " + status.name());
			}

			// The caller receives the opportunity's save result, which holds Draft and the cleared
			// link.
			return ServicesUtil.saveDocument(opportunity);

		} else {
			throw new IllegalStateException("You are not listed as an Approver for the Company Backlog!");
		}
	}

	/**
	 * These two overrides fix this resource to the Opportunity form in the CRM database for the
	 * interface's shared calls.
	 */
	@Override
	public Class<@NonNull Opportunity> getFormClass() {
		return Opportunity.class;
	}

	@Override
	public @NonNull DbKey getDbKey() {
		return DbKey.CRM;
	}

}
