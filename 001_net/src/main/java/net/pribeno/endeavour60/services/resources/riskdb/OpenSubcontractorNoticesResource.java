package net.pribeno.endeavour60.services.resources.riskdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.riskdb.Notices;
import net.pribeno.endeavour60.views.riskdb.OpenSubcontractorNotices;

/**
 * Retrieves the list of all open notices received by subcontractors.
 */
@Path("/risk/openSubcontractNoticeList")
public class OpenSubcontractorNoticesResource extends BaseViewResource<OpenSubcontractorNotices, Notices.NoticeEntry> {

}
