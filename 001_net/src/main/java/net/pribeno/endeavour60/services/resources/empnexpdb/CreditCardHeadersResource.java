/*
 * Publishes the CreditCardHeaders view at /employees/creditCardHeaders, with all behaviour
 * inherited from BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.empnexpdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.empexpdb.CreditCardHeaders;

@Path("/employees/creditCardHeaders")
public class CreditCardHeadersResource extends BaseViewResource<CreditCardHeaders, CreditCardHeaders.CreditCardHeaderEntry> {
}
