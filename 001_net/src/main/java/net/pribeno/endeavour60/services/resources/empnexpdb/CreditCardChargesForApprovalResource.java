/*
 * Publishes the CreditCardChargesForApproval view at /employees/ccChargeListForApproval, with
 * every endpoint inherited from BaseViewResource and entries typed as
 * CreditCardCharges.CreditCardChargeEntry.
 */
package net.pribeno.endeavour60.services.resources.empnexpdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.empexpdb.CreditCardCharges;
import net.pribeno.endeavour60.views.empexpdb.CreditCardChargesForApproval;

@Path("/employees/ccChargeListForApproval")
public class CreditCardChargesForApprovalResource
	extends BaseViewResource<CreditCardChargesForApproval, CreditCardCharges.CreditCardChargeEntry> {
}
