/*
 * Publishes the PcoQuotesForVendor view at this path; every endpoint comes from BaseViewResource,
 * typed by the view and its PcoQuoteEntry rows.
 */
package net.pribeno.endeavour60.services.resources.contractdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.contractdb.PcoQuotesForVendor;

@Path("/contracts/pcoQuoteList/forVendor")
public class PcoQuotesForVendorResource
	extends BaseViewResource<PcoQuotesForVendor, PcoQuotesForVendor.PcoQuoteEntry> {

}
