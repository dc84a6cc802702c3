/*
 * Exposes the ARAgingByJob view at /pmprojections/arAgingByJob, with all endpoints inherited from
 * BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.pmprojectionsdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.pmprojectionsdb.ARAgingByJob;

@Path("/pmprojections/arAgingByJob")
public class ARAgingByJobResource extends BaseViewResource<ARAgingByJob, ARAgingByJob.ARAgingByJobEntry> {

}
