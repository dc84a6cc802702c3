/*
 * Serves the CostReportByType view at /contracts/costReport/byType, reusing CostReportEntry rows
 * and the endpoints from BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.contractdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.contractdb.CostReportByType;
import net.pribeno.endeavour60.contractdb.CostReportEntry;
import net.pribeno.endeavour60.services.BaseViewResource;

@Path("/contracts/costReport/byType")
public class CostReportByTypeResource extends BaseViewResource<CostReportByType, CostReportEntry> {
}
