/*
 * Provides one POST endpoint under /contracts/pco that marks a PCO in the contracts database as
 * reviewed. The method loads the PCO, refuses a second review, and saves the reviewed flag through
 * the form. It then appends a review entry to the approval history on the underlying document and
 * saves that document again. The order is fixed: the history is written only after the flag save
 * succeeds.
 */
package net.pribeno.endeavour60.services.resources.contractdb;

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

import java.util.Date;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.ApprovalHistory;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.PCO;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Document;

@Path("/contracts/pco")
public class PcoResource {

	@POST
	@Path("/review")
	@Tags({
		@Tag(name="Database: Contracts"),
		@Tag(name="Form: PCO")
	})
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(
		summary="Mark a PCO as reviewed",
		description="Mark a PCO as reviewed"
	)
	public StatusResponse review(
		@FormParam("docId")
		@Schema(
			description="The DocID of the PCO",
			example = "4B8813B7802370D48525861100600C7E"
		)
		@Parameter(required=true, example = "4B8813B7802370D48525861100600C7E")
		@NotEmpty
		@ValidDocID
		@NonNull
		String docId,
		@FormParam("comments")
		@Schema(
			description="Comments to add after reviewing the PCO",
			example = "Lorem Ipsum"
		)
		@Parameter(example = "Lorem Ipsum")
		String comments
	) throws CMSDocumentException {
		// The PCO is looked up by DocID in the contracts database and returned as a PCO form.
		PCO pco = CMSDocument.getByDocId(docId, DbKey.CONTRACT, PCO.class);
		// A PCO that is already reviewed is left untouched and reported as unsuccessful with a
		// translated message, so repeating the call adds no second history entry.
		if (pco.isReviewed()) {
			return StatusResponse.unsuccessful(FormTranslation.formTranslate("Pco.Error.alreadyReviwed"));
		}
		pco.setReviewed(true);
		// History is recorded only after the flag is saved; if this save fails, nothing else is
		// written and the generic save failure is returned.
		if (pco.saveDocument()) {
			Document doc = pco.getDocumentNonnull();
			// Existing entries are read first and the new one is appended, so writeToDocument
			// stores the whole list, earlier approvals included.
			List<ApprovalHistory> approvalHistory = ApprovalHistory.getHistory(doc);
			// The reviewer is recorded by the current user's common name; comments is not required
			// and is null when the form field is absent.
			String userName = UserInfo.getUserInfo().getCommonName();
			ApprovalHistory approval = ApprovalHistory.create("Review PCO", userName, new Date(), comments);
			approvalHistory.add(approval);
			ApprovalHistory.writeToDocument(approvalHistory, doc);
			// This second save stores the history written onto the document; if it fails, the
			// reviewed flag from the first save is already stored while the response reports
			// failure.
			return doc.save(true, false) ? StatusResponse.success() : StatusResponse.unsuccessful(Translation.translate("saveFailed"));
		}
		return StatusResponse.unsuccessful(Translation.translate("saveFailed"));
	}

}
