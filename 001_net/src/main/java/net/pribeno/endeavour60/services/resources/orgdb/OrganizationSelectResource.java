/*
 * Assigns an Organization, or per its parameter description a vendor contract, to any document
 * identified by DocID, database key and form name. The single endpoint loads an OrganizationSelect
 * wrapper for that document, applies the selection and saves the wrapper.
 */
package net.pribeno.endeavour60.services.resources.orgdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.orgdb.OrganizationSelect;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;

@Path("/org/select")
public class OrganizationSelectResource {

	@Path(value = "/organization")
	@POST
	@Tags({ @Tag(name = "Database: Organizations"), @Tag(name = "Form: Organization") })
	@Consumes( MediaType.APPLICATION_FORM_URLENCODED )
	@Produces( MediaType.APPLICATION_JSON )
	@Operation(summary="Assign an Organization to a Document", description="Assign an Organization to a Document")
	public StatusResponse setOrganization(
			@FormParam(value = "docId") @Schema(description="The DocID of the Document to assign the Organization to")
					@Parameter( required = true, example = "4B8813B7802370D48525861100600C7E" ) @NotEmpty @ValidDocID @NonNull String docId,
			@FormParam(value = "dbKey") @Schema(description="The Database Key of the Document to assign the Organization to")
			@Parameter( required = true, example = "ProjectDB" ) @NotEmpty @NonNull String dbKey,
			@FormParam(value = "form") @Schema(description="The name of the form of the Document to assign the Organization to")
			@Parameter( required = true, example = "ActionItem" ) @NotEmpty @NonNull String form,
			@FormParam(value = "selectType") @Schema(description="The type of the select from the Organization Picker") String selectType,
			@FormParam(value = "orgDocId") @Schema(description="The DocID of the Organization or Vendor Contract")
						@Parameter( required = true, example = "4B8813B7802370D48525861100600C7E" ) @NotEmpty @ValidDocID @NonNull String orgDocId )
			throws CMSDocumentException {
		// dbKey and form arrive as raw strings and are passed untouched to getOrganizationSelect.
		// The example values show a database key and a form name.
		OrganizationSelect orgSelect = OrganizationSelect.getOrganizationSelect(docId, dbKey, form);
		// updateOrganization must run before saveDocument, otherwise the save would write the
		// document without the new organization. selectType has no constraints and is null when
		// the form omits it.
		orgSelect.updateOrganization(selectType, orgDocId);
		orgSelect.saveDocument();
		// Success is returned whenever the load, update and save steps complete without throwing.
		// Failures surface as exceptions, not as a failed StatusResponse.
		return StatusResponse.success();
	}
}
