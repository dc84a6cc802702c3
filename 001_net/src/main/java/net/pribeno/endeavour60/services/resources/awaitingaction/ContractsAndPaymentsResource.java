/*
 * Serves the ContractsAndPayments view of AwaitingActionEntry rows at the
 * /awaitingAction/contractsAndPayments path. The class body is empty, so all of its behaviour
 * comes from BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.awaitingaction;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.awaitingaction.AwaitingActionEntry;
import net.pribeno.endeavour60.views.awaitingaction.ContractsAndPayments;

@Path("/awaitingAction/contractsAndPayments")
public class ContractsAndPaymentsResource extends BaseViewResource<ContractsAndPayments, AwaitingActionEntry> {
}
