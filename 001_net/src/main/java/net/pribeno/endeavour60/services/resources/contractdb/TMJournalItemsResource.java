/*
 * Adds and removes T&M journal line items through the journal document. The view-listing endpoints
 * come from BaseViewResource over TMJournalItems. Both methods load the journal from the contract
 * database by UNID, change its line items, and then save it. Adding returns a new-document
 * response for the created item. Removing returns a status that reflects only whether the journal
 * save succeeded.
 */
package net.pribeno.endeavour60.services.resources.contractdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.TMJournal;
import net.pribeno.endeavour60.forms.TMJournalItem;
import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.validation.constraints.ValidDocIDList;
import net.pribeno.endeavour60.views.contractdb.TMJournalItems;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Time and Material Journal Items.
 */
@Path("/contracts/tmJournals/items")
public class TMJournalItemsResource extends BaseViewResource<TMJournalItems, TMJournalItems.TMJournalItemEntry> {
	/**
	 * Adds en empty TMJournalItem to the specified TMJournal.
	 * 
	 * @param journalUnid - the UNID of the TMJournal
	 * @return NewDocument response
	 * @throws CMSDocumentException
	 */
	@Path("/add")
	@POST
	@Tag(name = "Database: Contracts")
	@Tag(name = "Form: T&M Journal Item")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Adds a T&M Journal Item to a Journal", description = "Adds a T&M Journal Item to a Journal")
	public NewDocumentResponse addItem(
			@FormParam("journalUnid")
			@Schema(description = "The UNID of the T&M Journal", example = "4B8813B7802370D48525861100600C7E")
			@Parameter(required = true, example = "4B8813B7802370D48525861100600C7E")
			@NotEmpty
			@ValidDocID
			@NonNull String journalUnid) throws CMSDocumentException {
		// The journal is loaded from the contract database, and the journal, not this resource,
		// creates the item.
		TMJournal journal = CMSDocument.getByUnid(journalUnid, DbKey.CONTRACT, TMJournal.class, true);
		// addLineItem creates the item document in association with the journal. The journal's own
		// state is then changed as well, which is why both documents are saved below.
		TMJournalItem item = journal.addLineItem();
		// The item is saved before the journal, and neither save result is checked in this method.
		item.saveDocument();
		journal.saveDocument();
		// The response is built from the saved item, so the caller receives the new item's
		// identity, not the journal's.
		return NewDocumentResponse.create(item);
	}

	/**
	 * Removes one or more TMJournal items from the specified journal
	 * @param journalUnid UNID of the journal to remove items from
	 * @param unidListText CSV of item UNIDs to remove from the journal
	 * @return StatusResponse with true if successful
	 * @throws CMSDocumentException
	 */
	@Path("/remove")
	@POST
	@Tag(name = "Database: Contracts")
	@Tag(name = "Form: T&M Journal Item")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Removes a T&M Journal Item from a Journal", description = "Removes a T&M Journal Item from a Journal")
	public StatusResponse removeItems(
			@FormParam("journalUnid")
			@NotEmpty
			@ValidDocID
			@Schema(description = "The UNID of the T&M Journal", example = "4B8813B7802370D48525861100600C7E")
			@Parameter(required = true, example = "4B8813B7802370D48525861100600C7E")
			@NonNull String journalUnid,
			@FormParam("unidList")
			@NotEmpty
			@ValidDocIDList
			@Schema(description = "A comma delimited list of T&M Journal Item UNIDs", example = "4B8813B7802370D48525861100600C7E")
			@Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @NonNull String unidListText) throws CMSDocumentException {
		// A journal that cannot be loaded fails here before any items are touched.
		TMJournal journal = CMSDocument.getByUnid(journalUnid, DbKey.CONTRACT, TMJournal.class, true);
		// The comma-delimited UNID text is passed unchanged. Splitting it and handling any UNID
		// not on the journal are left to TMJournal.removeLineItems.
		journal.removeLineItems(unidListText);
		// Success depends only on the journal save. A failed save returns an unsuccessful status
		// with the translated "saveFailed" message rather than throwing.
		return journal.saveDocument() ? StatusResponse.success() : StatusResponse.unsuccessful(Translation.translate("saveFailed"));
	}
}
