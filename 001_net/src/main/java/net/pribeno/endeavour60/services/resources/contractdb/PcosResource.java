/*
 * Publishes the Pcos view at this path; all behaviour comes from BaseViewResource, typed by the
 * view and its PcoEntry rows.
 */
package net.pribeno.endeavour60.services.resources.contractdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.contractdb.Pcos;

@Path("/contracts/pcoList/byPhase")
public class PcosResource
	extends BaseViewResource<Pcos, Pcos.PcoEntry> {

}
