/*
 * Publishes the TMJournals view, typed by TMJournalEntry, entirely through endpoints inherited
 * from BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.fielddb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.fielddb.TMJournals;

@Path("/fieldAcct/tmJournalList")
public class TMJournalsResource extends BaseViewResource<TMJournals, TMJournals.TMJournalEntry> {}
