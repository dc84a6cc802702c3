/*
 * Publishes the TasksByContract view at this path; all listing behaviour comes from
 * BaseViewResource with TaskEntry rows.
 */
package net.pribeno.endeavour60.services.resources.projectdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.projectdb.TasksByContract;

@Path("/projects/taskList/byContract")
public class TasksByContractResource extends BaseViewResource<TasksByContract, TasksByContract.TaskEntry> {

}
