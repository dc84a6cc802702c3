/*
 * Publishes the Worktypes view, with WorktypeEntry rows, at /contracts/worktypes; all behaviour is
 * inherited from BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.contractdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.contractdb.Worktypes;

@Path("/contracts/worktypes")
public class WorktypesResource extends BaseViewResource<Worktypes, Worktypes.WorktypeEntry> {

	public WorktypesResource() {
		// No-Op
	}
}
