/*
 * Serves the payments dashboard actions view at /payments/dashboardActions, with entries typed by
 * the shared DashboardActionEntry class.
 */
package net.pribeno.endeavour60.services.resources.paymentdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.awaitingaction.DashboardActionEntry;
import net.pribeno.endeavour60.views.paymentdb.DashboardActions;

@Path("/payments/dashboardActions")
public class DashboardActionsResource extends BaseViewResource<DashboardActions, DashboardActionEntry> {

}
