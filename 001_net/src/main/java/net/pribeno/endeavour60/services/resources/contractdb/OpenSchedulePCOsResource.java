/*
 * Serves the OpenSchedulePcos view at /contracts/openSchedulePcos, reusing the Pcos.PcoEntry row
 * type, through endpoints inherited from BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.contractdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.contractdb.OpenSchedulePcos;
import net.pribeno.endeavour60.views.contractdb.Pcos;

@Path("/contracts/openSchedulePcos")
public class OpenSchedulePCOsResource extends BaseViewResource<OpenSchedulePcos, Pcos.PcoEntry> {
}
