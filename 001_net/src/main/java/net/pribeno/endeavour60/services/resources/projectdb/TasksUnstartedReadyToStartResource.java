/*
 * Exposes the TasksUnstartedReadyToStart view through the endpoints inherited from
 * BaseViewResource, with rows typed as the flat WBS view's task entries.
 */
package net.pribeno.endeavour60.services.resources.projectdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.projectdb.TasksByProjectWBSFlat;
import net.pribeno.endeavour60.views.projectdb.TasksUnstartedReadyToStart;

@Path("/projects/unstartedReadyToStartTaskList")
public class TasksUnstartedReadyToStartResource
    extends BaseViewResource<TasksUnstartedReadyToStart, TasksByProjectWBSFlat.TaskEntry> {
}
