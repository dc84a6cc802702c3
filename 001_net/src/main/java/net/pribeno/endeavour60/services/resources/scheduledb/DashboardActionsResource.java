/*
 * Exposes the DashboardActions view at /schedules/dashboardActions. All request handling is
 * inherited from BaseViewResource, typed with the view and its DashboardActionEntry rows.
 */
package net.pribeno.endeavour60.services.resources.scheduledb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.awaitingaction.DashboardActionEntry;
import net.pribeno.endeavour60.views.scheduledb.DashboardActions;

@Path("/schedules/dashboardActions")
public class DashboardActionsResource extends BaseViewResource<DashboardActions, DashboardActionEntry> {

}
