/*
 * Publishes the CreditCardCharges view at /employees/ccChargeList, with all behaviour inherited
 * from BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.empnexpdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.empexpdb.CreditCardCharges;

@Path("/employees/ccChargeList")
public class CreditCardChargesResource extends BaseViewResource<CreditCardCharges, CreditCardCharges.CreditCardChargeEntry> {
}
