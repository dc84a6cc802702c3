package net.pribeno.endeavour60.services.resources.crmdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.crmdb.Tasks;

/**
 * A view of Tasks
 *
 */
@Path("/crm/taskList")
public class TasksResource extends BaseViewResource<Tasks, Tasks.TaskEntry> {
}
