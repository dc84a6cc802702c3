/*
 * Serves the sworn items view at /payments/swornItemList and adds three endpoints, all marked
 * deprecated in the API description, that change the lien waiver state of one sworn item. Each
 * loads the item by UNID from the payment database through CMSDocument.getByUnid, applies one
 * waiver action and returns a StatusResponse. The status and problem endpoints persist through
 * saveWaiver and report a translated saveFailed message when it returns false.
 */
package net.pribeno.endeavour60.services.resources.paymentdb;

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
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.LienWaiver;
import net.pribeno.endeavour60.forms.payapp.SwornItem;
import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.views.paymentdb.SwornItems;

import org.eclipse.jdt.annotation.NonNull;

@Path("/payments/swornItemList")
public class SwornItemsResource
	extends BaseViewResource<SwornItems, SwornItems.SwornItemEntry>
{
	/**
	 * Sets the waiver status on a sworn item
	 * @param unid The DocID
	 * @param statusText The text representation of the status
	 * @throws CMSDocumentException
	 * @return a status result
	 */
	@GET @Path ("/setWaiverStatus")
	@Tags({
		@Tag(name = "Database: Payments"),
		@Tag(name = "Lien Waiver"),
		@Tag(name = "Form: Sworn Item")
		})
	@Produces("application/json")
	@Operation(deprecated = true, summary = "Set the waiver status of a sworn item",
		description = "Set the waiver status of a sworn item")
	public StatusResponse setWaiverStatus(
			@QueryParam("unid") @NotEmpty @ValidDocID @Parameter(
					description = "The UNID of the Sworn Item",
					required = true,
					example = "4B8813B7802370D48525861100600C7E")
			@NonNull String unid,
			@QueryParam("status") @NotEmpty @Parameter(
					description = "The waiver status",
					required = true,
					example = "Open")
			@NonNull String statusText
		) throws CMSDocumentException {
		// The text is mapped to a waiver status, and the switch picks the action. Conditional
		// receives a conditional waiver, Open reopens the waiver, and Received receives an
		// unconditional one.
		LienWaiver.WaiverStatus status = LienWaiver.WaiverStatus.fromText(statusText);
		SwornItem swornItem = CMSDocument.getByUnid(
				unid,
				DbKey.PAYMENT,
				SwornItem.class,
				true
			);
		switch( status ) {
			case Conditional:
				swornItem.waiverReceiveConditional();
				break;
			case Open:
				swornItem.waiverOpen();
				break;
			case Received:
				swornItem.waiverReceiveUnconditional();
				break;
			// Any other status leaves the item unchanged, but saveWaiver below still runs.
			default:
				break;
		}

		// A false result from saveWaiver becomes an unsuccessful response carrying the translated
		// saveFailed text rather than an exception.
		return swornItem.saveWaiver()
			? StatusResponse.success()
			: StatusResponse.unsuccessful(
				Translation.translate("saveFailed")
			);
	}

	/**
	 * Flags a sworn item as having a problem with its waiver
	 * @param unid The DocID
	 * @param problem The problem description
	 * @return A result indicating success
	 * @throws CMSDocumentException
	 */
	@POST @Path ("/setWaiverProblem")
	@Tags({
		@Tag(name = "Database: Payments"),
		@Tag(name = "Lien Waiver"),
		@Tag(name = "Form: Sworn Item")
		})
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(deprecated = true,
		summary = "Mark a sworn item as having a problem with the waiver",
		description = "Mark a sworn item as having a problem with the waiver")
	public StatusResponse setWaiverProblem(
			@FormParam("unid") @Schema(
					description="The UNID of the Sworn Item")
				@Parameter(required=true, example="4B8813B7802370D48525861100600C7E")
				@NotEmpty @ValidDocID @NonNull String unid,
			@FormParam("problem") @Schema(
					description="A description of the waiver's problem")
				@Parameter(required=true, example="")
				@NotEmpty @NonNull String problem
		) throws CMSDocumentException {
		SwornItem swornItem = CMSDocument.getByUnid(
			unid,
			DbKey.PAYMENT,
			SwornItem.class,
			true
		);

		// Records the problem text on the item before saving, then reports the save result the
		// same way as setWaiverStatus.
		swornItem.waiverProblem(problem);

		return swornItem.saveWaiver()
			? StatusResponse.success()
			: StatusResponse.unsuccessful(
				Translation.translate("saveFailed")
			);
	}

	/**
	 * Removes any waiver attachments on a sworn item
	 * @param unid The DocID
	 * @param type "Conditional" to remove the conditional attachments, anything else removes the unconditional ones
	 * @return A status response indicating success
	 * @throws CMSDocumentException
	 */
	@GET @Path ("/removeWaiverAttachments")
	@Tags({
		@Tag(name = "Database: Payments"),
		@Tag(name = "Lien Waiver"),
		@Tag(name = "Form: Sworn Item")
		})
	@Produces("application/json")
	@Operation(deprecated = true, summary = "Removes any attached PDF waivers",
			description = "Removes any attached PDF waivers")
	public StatusResponse removeAttachments(
			@QueryParam("unid") @NotEmpty @ValidDocID @Parameter(
					description = "The UNID of the Sworn Item",
					required = true,
					example = "4B8813B7802370D48525861100600C7E")
			@NonNull String unid,
			@QueryParam("type") @NotEmpty @Parameter(
					description = "The type of attachments to remove",
					required = true,
					example = "Conditional")
			@NonNull String type
		) throws CMSDocumentException {
		SwornItem swornItem = CMSDocument.getByUnid(
			unid,
			DbKey.PAYMENT,
			SwornItem.class,
			true
		);
		// The comparison is exact and case-sensitive. Type Conditional removes the conditional
		// attachments, while conditional, Received or any other value removes the unconditional
		// ones.
		if( "Conditional".equals(type) ) {
			swornItem.waiverRemoveConditionalAttachments();
		} else {
			swornItem.waiverRemoveUnconditionalAttachments();
		}

		// Success is returned whenever the lookup and removal do not throw. This endpoint makes no
		// saveWaiver call and has no failure branch.
		return StatusResponse.success();
	}
}
