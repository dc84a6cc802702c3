/*
 * Publishes the TasksDelayed view under /projects/delayedTaskList; every operation comes from
 * BaseViewResource, with rows typed as flat WBS task entries.
 */
package net.pribeno.endeavour60.services.resources.projectdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.projectdb.TasksByProjectWBSFlat;
import net.pribeno.endeavour60.views.projectdb.TasksDelayed;

@Path("/projects/delayedTaskList")
public class TasksDelayedResource extends BaseViewResource<TasksDelayed, TasksByProjectWBSFlat.TaskEntry> {

}
