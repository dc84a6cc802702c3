/*
 * Publishes the SafetyInspections view at /projects/safetyInspectionList, inheriting all endpoint
 * behaviour from BaseViewResource with SafetyInspectionEntry as the entry type.
 */
package net.pribeno.endeavour60.services.resources.projectdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.projectdb.SafetyInspections;

@Path("/projects/safetyInspectionList")
public class SafetyInspectionsResource
		extends BaseViewResource<SafetyInspections, SafetyInspections.SafetyInspectionEntry> {
}
