/*
 * Serves REST endpoints under the phase-grouped CCR list that change one CCR's owner status or
 * buyout authorization. Each loads the CCR by UNID from the contract database and hands the change
 * to the CCR form. Any exception from that update is turned into an unsuccessful StatusResponse
 * carrying the exception's localized message instead of being thrown.
 */
package net.pribeno.endeavour60.services.resources.contractdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CCR;
import net.pribeno.endeavour60.forms.CCR.OwnerStatus;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.views.contractdb.Ccrs;

import org.eclipse.jdt.annotation.NonNull;

@Path("/contracts/ccrList/byPhase")
public class CcrsResource extends BaseViewResource<Ccrs, Ccrs.CcrEntry> {

	@POST
	@Path("/updateOwnerStatus")
	@Tags(value = { @Tag(name = "Database: Contracts"), @Tag(name = "Form: CCR") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Set the owner status of a CCR", description = "Set the owner status of a CCR")
	public StatusResponse setOwnerStatus(
			@FormParam("unid") @Schema(description = "The UNID of the CCR", example = "4B8813B7802370D48525861100600C7E") @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @NonNull String unid,
			@FormParam("status") @Schema(description = "The new owner status of the CCR", example = "Approved") @Parameter(required = true, example = "Approved") @NotNull OwnerStatus status,
			@FormParam("comments") @Schema(description = "Any comments about the change of owner status", example = "Lorem Ipsum") @Parameter(example = "Lorem Ipsum") String comments)
			throws CMSDocumentException {
		// Loading sits outside the try block, so a failure to load the CCR propagates as
		// CMSDocumentException instead of becoming an unsuccessful response.
		CCR ccr = CMSDocument.getByUnid(unid, DbKey.CONTRACT, CCR.class, true);
		try {
			// An absent comments field arrives as null and is passed on as an empty string, so the
			// update always receives a string.
			if (comments == null) {
				ccr.updateOwnerStatus(status, "");
			} else {
				ccr.updateOwnerStatus(status, comments);
			}
		} catch (Exception e) {
			// The catch covers every exception from the update, and the message passed on may be
			// null if the exception has none.
			return StatusResponse.unsuccessful(e.getLocalizedMessage());
		}
		return StatusResponse.success();
	}

	@POST
	@Path("/updateBuyoutAuthorized")
	@Tags(value = { @Tag(name = "Database: Contracts"), @Tag(name = "Form: CCR") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Set the Buyout Authorized status of a CCR", description = "Set the Buyout Authorized status of a CCR")
	public StatusResponse setBuyoutAuthorized(
			@FormParam("unid") @Schema(description = "The UNID of the CCR", example = "4B8813B7802370D48525861100600C7E") @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @NonNull String unid,
			@FormParam("authorized") @Schema(description = "Is this CCR authorized for buyout or not", example = "true") @Parameter(required = true, example = "true") boolean authorized)
			throws CMSDocumentException {
		CCR ccr = CMSDocument.getByUnid(unid, DbKey.CONTRACT, CCR.class, true);
		try {
			// Whatever the update throws is reported to the caller as an unsuccessful status with
			// its localized message.
			ccr.updateBuyoutAuthorized(authorized);
		} catch (Exception e) {
			return StatusResponse.unsuccessful(e.getLocalizedMessage());
		}
		return StatusResponse.success();
	}

}
