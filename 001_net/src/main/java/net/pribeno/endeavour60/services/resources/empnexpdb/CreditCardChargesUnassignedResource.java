/*
 * Publishes the CreditCardChargesUnassigned view at /employees/ccChargeListUnassigned, adding no
 * members, so all endpoints come from BaseViewResource with
 * CreditCardCharges.CreditCardChargeEntry entries.
 */
package net.pribeno.endeavour60.services.resources.empnexpdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.empexpdb.CreditCardCharges;
import net.pribeno.endeavour60.views.empexpdb.CreditCardChargesUnassigned;

@Path("/employees/ccChargeListUnassigned")
public class CreditCardChargesUnassignedResource extends BaseViewResource<CreditCardChargesUnassigned, CreditCardCharges.CreditCardChargeEntry> {
}
