/*
 * Publishes the CreditCardChargesImports view at /employees/ccChargeListImported, adding no
 * members, so everything comes from BaseViewResource using the shared
 * CreditCardCharges.CreditCardChargeEntry type.
 */
package net.pribeno.endeavour60.services.resources.empnexpdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.empexpdb.CreditCardCharges;
import net.pribeno.endeavour60.views.empexpdb.CreditCardChargesImports;

@Path("/employees/ccChargeListImported")
public class CreditCardChargesImportsResource extends BaseViewResource<CreditCardChargesImports, CreditCardCharges.CreditCardChargeEntry> {
}
