/*
 * Serves the payment checks view at /payments/checkList, with no behaviour of its own.
 */
package net.pribeno.endeavour60.services.resources.paymentdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.paymentdb.Checks;

@Path("/payments/checkList")
public class ChecksResource extends BaseViewResource<Checks, Checks.CheckEntry> {
}
