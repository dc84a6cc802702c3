package net.pribeno.endeavour60.services.resources.crmdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.crmdb.Potential;

/**
 * A view of Potential
 *
 */
@Path("/crm/potentialList")
public class PotentialResource extends BaseViewResource<Potential, Potential.PotentialEntry> {
}
