/*
 * Publishes the PcoQuotes view at this path; all endpoint behaviour comes from BaseViewResource,
 * typed by the view and its PcoQuoteEntry rows.
 */
package net.pribeno.endeavour60.services.resources.contractdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.contractdb.PcoQuotes;

@Path("/contracts/pcoQuoteList/byPco")
public class PcoQuotesResource
	extends BaseViewResource<PcoQuotes, PcoQuotes.PcoQuoteEntry> {

}
