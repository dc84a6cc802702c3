/*
 * Publishes the BidRecap view at /crm/bidRecap, inheriting all endpoints from BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.crmdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.crmdb.BidRecap;

@Path("/crm/bidRecap")
public class BidRecapResource extends BaseViewResource<BidRecap, BidRecap.BidRecapEntry> {

	public BidRecapResource() {
		// No-Op
	}

}
