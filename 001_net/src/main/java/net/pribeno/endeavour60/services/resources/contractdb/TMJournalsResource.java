package net.pribeno.endeavour60.services.resources.contractdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.contractdb.TMJournals;

/**
 * Time and Material Journals.
 */
@Path("/contracts/tmJournals")
public class TMJournalsResource extends BaseViewResource<TMJournals, TMJournals.TMJournalEntry> {
}
