/*
 * Publishes the Notes view at /crm/noteList, inheriting every endpoint from BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.crmdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.crmdb.Notes;

@Path("/crm/noteList")
public class NotesResource extends BaseViewResource<Notes, Notes.NotesEntry> {

	public NotesResource() {
		// No-Op
	}
}
