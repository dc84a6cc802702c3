/*
 * Publishes the BacklogByStatus view at /crm/backlogByStatus, with every endpoint inherited from
 * BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.crmdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.crmdb.BacklogByStatus;

@Path("/crm/backlogByStatus")
public class BacklogByStatusResource
		extends BaseViewResource<BacklogByStatus, BacklogByStatus.BacklogByStatusEntry> {

	public BacklogByStatusResource() {
		// No-Op
	}
}
