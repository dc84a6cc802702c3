/*
 * Serves the DashboardActions view at /contracts/dashboardActions as DashboardActionEntry rows,
 * with all endpoints inherited from BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.contractdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.awaitingaction.DashboardActionEntry;
import net.pribeno.endeavour60.views.contractdb.DashboardActions;

@Path("/contracts/dashboardActions")
public class DashboardActionsResource extends BaseViewResource<DashboardActions, DashboardActionEntry> {
}
