/*
 * Publishes the CreditCardChargesPending view at /employees/ccChargeListPending, inheriting all
 * behaviour from BaseViewResource with entries typed as CreditCardCharges.CreditCardChargeEntry.
 */
package net.pribeno.endeavour60.services.resources.empnexpdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.empexpdb.CreditCardCharges;
import net.pribeno.endeavour60.views.empexpdb.CreditCardChargesPending;

@Path("/employees/ccChargeListPending")
public class CreditCardChargesPendingResource extends BaseViewResource<CreditCardChargesPending, CreditCardCharges.CreditCardChargeEntry> {
}
