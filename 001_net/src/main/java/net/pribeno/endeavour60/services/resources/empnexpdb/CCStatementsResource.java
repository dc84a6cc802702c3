/*
 * Serves the CCStatements view at /employees/ccStatementList; BaseViewResource supplies every
 * endpoint, typed by the view and its entry class.
 */
package net.pribeno.endeavour60.services.resources.empnexpdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.empexpdb.CCStatements;

@Path("/employees/ccStatementList")
public class CCStatementsResource extends BaseViewResource<CCStatements,CCStatements.CCStatementEntry> {

}
