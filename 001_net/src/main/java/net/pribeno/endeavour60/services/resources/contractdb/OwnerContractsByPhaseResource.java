/*
 * Publishes the OwnerContractsByPhase view at /contracts/ownerContractList/byPhase; all behaviour
 * is inherited from BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.contractdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.contractdb.OwnerContractsByPhase;

@Path("/contracts/ownerContractList/byPhase")
public class OwnerContractsByPhaseResource extends BaseViewResource<OwnerContractsByPhase, OwnerContractsByPhase.OwnerContractsByPhaseEntry> {

}
