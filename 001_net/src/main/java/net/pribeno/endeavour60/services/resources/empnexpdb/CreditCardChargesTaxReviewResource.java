/*
 * Publishes the CreditCardChargesTaxReview view at /employees/ccChargeList/taxReview, a separate
 * resource class despite sharing the charge list path prefix, inheriting everything from
 * BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.empnexpdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.empexpdb.CreditCardCharges;
import net.pribeno.endeavour60.views.empexpdb.CreditCardChargesTaxReview;

@Path("/employees/ccChargeList/taxReview")
public class CreditCardChargesTaxReviewResource
	extends BaseViewResource<CreditCardChargesTaxReview, CreditCardCharges.CreditCardChargeEntry> {
}
