/*
 * Serves the Manuals view at /contracts/manualsList through endpoints inherited from
 * BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.contractdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.contractdb.Manuals;

@Path("/contracts/manualsList")
public class ManualsResource extends BaseViewResource<Manuals, Manuals.ManualEntry> {
}
