/*
 * Serves the TasksStale view at /projects/staleTasks through BaseViewResource, reading its entries
 * as TasksByProjectWBSFlat.TaskEntry, an entry type declared by another view.
 */
package net.pribeno.endeavour60.services.resources.projectdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.projectdb.TasksByProjectWBSFlat;
import net.pribeno.endeavour60.views.projectdb.TasksStale;

@Path("/projects/staleTasks")
public class StaleTaskResource extends BaseViewResource<TasksStale, TasksByProjectWBSFlat.TaskEntry> {
}
