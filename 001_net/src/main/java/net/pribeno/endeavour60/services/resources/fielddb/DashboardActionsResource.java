package net.pribeno.endeavour60.services.resources.fielddb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.awaitingaction.DashboardActionEntry;
import net.pribeno.endeavour60.views.fielddb.DashboardActions;

/**
 * RESTful resources that accesses Dashboard Actions data within an CMS database
 */
@Path("/fieldAcct/dashboardActions")
public class DashboardActionsResource extends BaseViewResource<DashboardActions, DashboardActionEntry> { }
