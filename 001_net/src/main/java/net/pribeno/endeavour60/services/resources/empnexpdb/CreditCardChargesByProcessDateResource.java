/*
 * Exposes the CreditCardChargesByProcessDate view at /employees/ccChargeListByProcessDate; all
 * endpoints come from BaseViewResource, typed with CreditCardCharges.CreditCardChargeEntry rows.
 */
package net.pribeno.endeavour60.services.resources.empnexpdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.empexpdb.CreditCardCharges;
import net.pribeno.endeavour60.views.empexpdb.CreditCardChargesByProcessDate;

@Path("/employees/ccChargeListByProcessDate")
public class CreditCardChargesByProcessDateResource extends BaseViewResource<CreditCardChargesByProcessDate, CreditCardCharges.CreditCardChargeEntry> {
}
