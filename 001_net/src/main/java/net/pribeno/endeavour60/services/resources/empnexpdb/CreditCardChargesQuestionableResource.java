/*
 * Publishes the CreditCardChargesQuestionable view at /employees/ccChargeListQuestionable, adding
 * no members, so every endpoint comes from BaseViewResource with
 * CreditCardCharges.CreditCardChargeEntry entries.
 */
package net.pribeno.endeavour60.services.resources.empnexpdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.empexpdb.CreditCardCharges;
import net.pribeno.endeavour60.views.empexpdb.CreditCardChargesQuestionable;

@Path("/employees/ccChargeListQuestionable")
public class CreditCardChargesQuestionableResource extends BaseViewResource<CreditCardChargesQuestionable, CreditCardCharges.CreditCardChargeEntry> {
}
