package net.pribeno.endeavour60.services.resources.riskdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.riskdb.SafetyViolations;

/**
 *SafetyViolationsResource.java
 * The REST endpoint for getting the Safety Violation data
 */
@Path("/risk/safetyViolationList")
public class SafetyViolationsResource extends BaseViewResource<SafetyViolations, SafetyViolations.SafetyViolationEntry> {

}
