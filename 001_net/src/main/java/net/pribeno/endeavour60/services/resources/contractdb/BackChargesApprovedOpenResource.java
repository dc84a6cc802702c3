package net.pribeno.endeavour60.services.resources.contractdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.contractdb.BackChargesApprovedOpen;

/**
 * Lists approved open back charges through the base view resource; this class adds no behaviour.
 */
@Path("/contracts/backChargeList/open")
public class BackChargesApprovedOpenResource extends BaseViewResource<BackChargesApprovedOpen, BackChargesApprovedOpen.BackChargeOpenEntry> {

}
