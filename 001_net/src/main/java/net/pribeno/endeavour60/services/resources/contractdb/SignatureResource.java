/*
 * Issues DocuSign signing pages for vendor contracts. External users take one path, and internal
 * users with the Administrator or ContractSigner role take another. signVendorContract checks the
 * contract's approval state and its DocuSign status string before asking SignerPage for a URL. On
 * the external path, the user must also be the contract signer on the first project-team entry for
 * the contract's project. signEnvelope builds a return URL that points at this class's own
 * /complete endpoint, and successPage serves that endpoint as static HTML.
 */
package net.pribeno.endeavour60.services.resources.contractdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.annotation.security.PermitAll;
import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.docusign.bridge.json.SignerPage;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.ApprovalStatus;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.VendorContract;
import net.pribeno.endeavour60.forms.project.ProjectTeam;
import net.pribeno.endeavour60.lsroutines.cmscommon.ACLRole;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSFieldRoutines;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.views.orgdb.ProjectTeamsRoles;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Document;

/**
 * Contract signature.
 * 
 */
@Path("/contracts/sign")
public class SignatureResource {
	/**
	 * Return the contract signature page.
	 * 
	 * @param unid       document id for Vendor Contract
	 * @param successUrl success page
	 * @return SignerPage object
	 * @throws MalformedURLException
	 * @throws IOException
	 * @throws CMSDocumentException
	 */
	@Path("/vendorContract")
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Tag(name = "Database: Contracts")
	@Tag(name = "DocuSign")
	@Tag(name = "Form: Vendor Contract")
	@Operation(summary = "Get Signature URL for a Vendor Contract", description = "Given a vendor contract's unid and a URL to return to on success return a URL so that the user can digitally sign the contract.")
	// @formatter:off
	public SignerPage signVendorContract(
			@NotEmpty
			@Schema(description="The UNID of the Vendor Contract",example="Vendor Contract UNID")
			@FormParam("unid")
			@NonNull String unid,
			@Schema(description="The URL to return to on a successful signature",example="Sucess URL")
			@FormParam("successUrl")
			String successUrl) throws MalformedURLException, IOException, CMSDocumentException {
		// @formatter:on
		UserInfo userInfo = UserInfo.getUserInfo();
		// External users are identified from UserInfo, and no ACL role check is made for them.
		// Whether they may sign is decided below from the contract's project team.
		if (userInfo.isExternalUser()) {
			Document contact = userInfo.getUserDocument();
			// The contact document taken above is passed to SignerPage later as the signer. The
			// contract is looked up in the contract database by UNID.
			VendorContract contract = CMSDocument.getByUnid(unid, DbKey.CONTRACT, VendorContract.class, true);
			ApprovalStatus contractStatus = contract.getApprovalStatus();
			String docuSignStatus = contract.getDocuSignStatus();
			// The "Declined" check runs before any approval check. A declined contract is rejected
			// with the names of the people responsible, whatever its approval status.
			if ("Declined".equals(docuSignStatus)) {
				String responsible = getEReturnedResponsible(contract);
				// The name list may be empty if no reference key list exists, which leaves the
				// message ending in "reach out to ".
				throw new CMSDocumentException(new IllegalStateException("Project Management is still reviewing your changes to this document. If you have any questions or concerns, please reach out to "+responsible), contract);
			}
			// External signing needs both an approved contract and a status exactly equal to
			// "Posted". Any other case falls through to "not ready to sign".
			if (contractStatus.isApproved() && "Posted".equals(docuSignStatus)) {
				String projectNo = contract.getProjectNo();
				String companyId = userInfo.getCompanyDocId();
				// The view is scoped to the user's company document id and then narrowed to the
				// contract's project number.
				ProjectTeamsRoles projectTeams = new ProjectTeamsRoles(companyId);
				projectTeams.addFilter("projectNo", projectNo);
				List<ProjectTeamsRoles.ProjectTeamEntry> projectTeamList = projectTeams.getData();
				if (projectTeamList != null && !projectTeamList.isEmpty()) {
					// Only the first matching team entry is consulted, even when more than one is
					// returned.
					ProjectTeamsRoles.ProjectTeamEntry team = projectTeamList.get(0);
					String userId = userInfo.getUserDataDocId();
					// An empty user data doc id never matches, so the user is then rejected as not
					// being the contract signer.
					if (EndeavourStrings.isNotEmpty(userId) && userId.equals(team.getContractSigner())) {
						String envelopeId = contract.getEnvelopeId();
						SignerPage page = SignerPage.getSignerPage(envelopeId, successUrl, contact);
						// The in-progress flag is set and saved only when SignerPage returned a
						// non-empty URL. The page is returned either way.
						if (EndeavourStrings.isNotEmpty(page.getUrl())) {
							contract.setDigitalSignInProgress(true);
							contract.saveDocument();
						}
						return page;
					}
					throw new CMSDocumentException(new IllegalStateException("You are not the contract signer for this project!"), contract);
				}
				// This path throws a bare IllegalStateException rather than a CMSDocumentException
				// carrying the contract.
				throw new IllegalStateException("There are no project teams for this project!");
			}
			throw new CMSDocumentException(new IllegalStateException("Vendor Contract is not ready to sign!"), contract);
		} else if (CMSFieldRoutines.hasAnyRole(DbKey.CONTRACT, Arrays.asList(ACLRole.Administrator, ACLRole.ContractSigner))) {
			// This branch looks the contract up through an Optional. A missing document becomes an
			// IllegalArgumentException naming the UNID.
			VendorContract contract = CMSDocument.get(unid, VendorContract.class)
					.orElseThrow(() -> new IllegalArgumentException("Could not find VendorContract for " + unid));
			String status = contract.getDocuSignStatus();
			ApprovalStatus contractStatus = contract.getApprovalStatus();
			// Internal signing requires approval plus a "Signed" status, compared
			// case-insensitively, unlike the exact "Posted" match above.
			if (contractStatus.isApproved() && "Signed".equalsIgnoreCase(status)) {
				String envelopeId = contract.getEnvelopeId();
				return SignerPage.getInternalSignerPage(envelopeId, successUrl);
			}
			throw new CMSDocumentException(new IllegalStateException("The vendor contract is not able to be signed internally!"), contract);

		}
		// Reached by internal users who hold neither role.
		throw new IllegalStateException("You are not a contract signer!");

	}

	/**
	 * @param contract
	 * @return names of people Returned form for Rejection Text
	 */
	private String getEReturnedResponsible(VendorContract contract) {
		// A contract with no project doc id fails here with a NullPointerException before any
		// lookup happens.
		String projectDocId = Objects.requireNonNull(contract.getProjectDocId());
		Document projectDocument = DbKey.PROJECT.getDocumentByDocID(projectDocId);
		ProjectTeam projectTeam = new ProjectTeam(projectDocument);
		// Gather all roles in list and apply the ProjectTeam.getMembersCN() to get all the names
		String refKey = "eReturn-" + contract.getFormKey();
		// A missing list becomes an empty list, which yields an empty string.
		return ReferenceKeys.list(DbKey.CONTRACT, refKey).orElseGet(ArrayList::new)
				.stream()
				.map(role -> role.startsWith("Project") ? projectTeam.getMembersCN(role) : Arrays.asList(role))
				.flatMap(memberList -> memberList.stream())
				.distinct()
				.collect(Collectors.joining(", "));
	}

	/**
	 * @param envelopeId
	 */
	@Path("/envelope")
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Tag(name = "Database: Contracts")
	@Tag(name = "DocuSign")
	@Operation(summary = "Sign a DocuSign document given an envelope id", description = "Sign a DocuSign document given an envelope id")
	public SignerPage signEnvelope(
			@QueryParam("envelopeId")
			@NotEmpty
			@NonNull String envelopeId) {
		// External users are always rejected here. Internal users need Administrator or
		// ContractSigner, the same roles as the internal branch of signVendorContract.
		if (UserInfo.getUserInfo().isExternalUser() || !CMSFieldRoutines.hasAnyRole(DbKey.CONTRACT, Arrays.asList(ACLRole.Administrator, ACLRole.ContractSigner))) {
			throw new IllegalStateException("You are not a contract signer!");
		}
		String serverName = ReferenceKeys.XPageServerName.getText();
		// Builds the return URL from the XPage server name reference key plus the web service
		// database path with its server name stripped. The URL ends at /contracts/sign/complete,
		// which is served by successPage.
		String successUrl = "https://" + serverName + '/' + EndeavourUtil.stripServerNameFromDatabase(DbKey.WEBSERVICEDB.getDatabasePath()) + "/endeavourservices60/contracts/sign/complete";
		try {
			// Unlike signVendorContract, this method does not check any contract status. Any
			// envelope id is passed straight to SignerPage.
			SignerPage page = SignerPage.getInternalSignerPage(envelopeId, successUrl);
			return page;
		} catch (IOException e) {
			// Wrap the IOException as unchecked
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Return a success page for when the signature page is done.
	 * 
	 * @return HTML page code
	 */
	@PermitAll
	@Path("/complete")
	@GET
	@Produces(MediaType.TEXT_HTML)
	@Tag(name = "Database: Contracts")
	@Tag(name = "DocuSign")
	@Tag(name = "Form: Vendor Contract")
	@Operation(summary = "Returns a success page on signing a vendor contract", description = "Returns a success page on signing a vendor contract")
	public String successPage() {
		// The page is fixed text and reads no request data, so it can be returned to any caller
		// that @PermitAll lets through.
		StringBuilder html = new StringBuilder();
		html.append("<html><head><title>Signature Success!</title></head>");
		html.append("<body style=\"background:white;\"><h1>Success!</h2><p>You have successfully signed the contract!</p>");
		html.append("</body></html>");
		return html.toString();
	}
}
