/*
 * Publishes the AllNotes view at /crm/allNoteList, inheriting every endpoint from
 * BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.crmdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.crmdb.AllNotes;

@Path("/crm/allNoteList")
public class AllNotesResource extends BaseViewResource<AllNotes, AllNotes.AllNotesEntry> {

	public AllNotesResource() {
		// No-Op
	}

}
