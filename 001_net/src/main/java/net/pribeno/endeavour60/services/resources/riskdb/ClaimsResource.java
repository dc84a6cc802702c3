/*
 * Serves the Claims view at /risk/claimList; the empty body leaves all request handling to
 * BaseViewResource, with ClaimEntry rows.
 */
package net.pribeno.endeavour60.services.resources.riskdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.riskdb.Claims;

@Path("/risk/claimList")
public class ClaimsResource extends BaseViewResource<Claims, Claims.ClaimEntry> {

}
