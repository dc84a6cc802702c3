package net.pribeno.endeavour60.services.resources.expeddb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.expeddb.SubmittalsAtApprover;

/**
 * Resource for getting a list of Submittals At Approver on Expediting Items.
 *
 */
@Path("/expediting/submittalList/atApprover")
public class SubmittalsAtApproverResource extends BaseViewResource<SubmittalsAtApprover, SubmittalsAtApprover.SubmittalEntry> {

}
