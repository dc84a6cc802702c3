/*
 * Serves the OpenSafetyViolations view at /risk/openSafetyViolationList; it declares nothing
 * itself and leaves all handling to BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.riskdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.riskdb.OpenSafetyViolations;
import net.pribeno.endeavour60.views.riskdb.SafetyViolations;

/**
 * The row type is SafetyViolations.SafetyViolationEntry, so changes to that class change this
 * endpoint's rows.
 */
@Path("/risk/openSafetyViolationList")
public class OpenSafetyViolationsResource extends BaseViewResource<OpenSafetyViolations, SafetyViolations.SafetyViolationEntry> {

}
