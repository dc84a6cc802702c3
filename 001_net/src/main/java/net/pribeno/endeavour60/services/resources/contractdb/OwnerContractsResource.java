/*
 * Publishes the OwnerContracts view at /contracts/ownerContractList; every endpoint comes from
 * BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.contractdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.contractdb.OwnerContracts;

@Path("/contracts/ownerContractList")
public class OwnerContractsResource extends BaseViewResource<OwnerContracts, OwnerContracts.OwnerContractEntry> {

}
