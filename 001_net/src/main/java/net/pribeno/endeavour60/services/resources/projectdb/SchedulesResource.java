/*
 * Serves the Schedules view at /projects/scheduleList, with BaseViewResource supplying every
 * endpoint and ScheduleEntry as the entry type.
 */
package net.pribeno.endeavour60.services.resources.projectdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.projectdb.Schedules;

@Path("/projects/scheduleList")
public class SchedulesResource extends BaseViewResource<Schedules, Schedules.ScheduleEntry> {
}
