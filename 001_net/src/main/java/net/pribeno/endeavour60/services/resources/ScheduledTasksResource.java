/*
 * Returns a JSON summary of the scheduled tasks by delegating to an injected SchedulerBean. The
 * path has no leading slash, which JAX-RS treats the same as "/scheduledTasks".
 */
package net.pribeno.endeavour60.services.resources;

import jakarta.inject.Inject;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

import java.util.List;

import net.pribeno.endeavour60.tasks.SchedulerBean;

import org.eclipse.jdt.annotation.NonNull;

@Path("scheduledTasks")
public class ScheduledTasksResource {

	@Inject
	private SchedulerBean schedulerBean;

	@GET
	@Produces(MediaType.APPLICATION_JSON)
	public List<SchedulerBean.@NonNull TaskSummary> get() {
		return schedulerBean.getTaskSummary();
	}
}
