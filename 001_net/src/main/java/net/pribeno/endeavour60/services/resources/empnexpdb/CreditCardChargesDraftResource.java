/*
 * Publishes the CreditCardChargesDraft view at /employees/ccChargeListDraft, declaring no members,
 * so all its behaviour is inherited from BaseViewResource bound to that view and
 * CreditCardCharges.CreditCardChargeEntry.
 */
package net.pribeno.endeavour60.services.resources.empnexpdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.empexpdb.CreditCardCharges;
import net.pribeno.endeavour60.views.empexpdb.CreditCardChargesDraft;

@Path("/employees/ccChargeListDraft")
public class CreditCardChargesDraftResource extends BaseViewResource<CreditCardChargesDraft, CreditCardCharges.CreditCardChargeEntry> {
}
