package net.pribeno.endeavour60.services.resources.expeddb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.expeddb.AwaitingSubmittalsByVendor;
import net.pribeno.endeavour60.views.expeddb.Submittals;

/**
 * A REST service to retrieve awaiting expediting submittals by vendor
 *
 */

@Path("/expediting/awaitingSubmittalsByVendorList")
public class AwaitingSubmittalsByVendorResource extends BaseViewResource<AwaitingSubmittalsByVendor,Submittals.SubmittalEntry> {

}
