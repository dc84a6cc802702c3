/*
 * Serves the Incidents view at /risk/incidentList, relying wholly on BaseViewResource with
 * IncidentEntry as the row type.
 */
package net.pribeno.endeavour60.services.resources.riskdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.riskdb.Incidents;

@Path("/risk/incidentList")
public class IncidentsResource extends BaseViewResource<Incidents, Incidents.IncidentEntry> {
}
