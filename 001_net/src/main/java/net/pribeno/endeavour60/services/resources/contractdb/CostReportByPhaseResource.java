/*
 * Serves the CostReportByPhase view at /contracts/costReport/byPhase as CostReportEntry rows, with
 * every endpoint inherited from BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.contractdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.contractdb.CostReportByPhase;
import net.pribeno.endeavour60.contractdb.CostReportEntry;
import net.pribeno.endeavour60.services.BaseViewResource;

@Path("/contracts/costReport/byPhase")
public class CostReportByPhaseResource extends BaseViewResource<CostReportByPhase, CostReportEntry> {
}
