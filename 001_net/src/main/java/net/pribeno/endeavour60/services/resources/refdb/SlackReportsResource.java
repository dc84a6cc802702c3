/*
 * Exposes the SlackReports view, with its SlackReportEntry rows, at /ref/slackReports, with every
 * endpoint inherited from BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.refdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.refdb.SlackReports;
import net.pribeno.endeavour60.views.refdb.SlackReports.SlackReportEntry;

@Path("/ref/slackReports")
public class SlackReportsResource extends BaseViewResource<SlackReports, SlackReportEntry> {
}
