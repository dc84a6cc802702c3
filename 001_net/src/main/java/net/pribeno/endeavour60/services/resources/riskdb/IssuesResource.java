/*
 * Serves the Issues view at /risk/issueList; the empty body leaves all handling to
 * BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.riskdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.riskdb.Issues;

@Path("/risk/issueList")
public class IssuesResource extends BaseViewResource<Issues, Issues.IssueEntry>  {}
