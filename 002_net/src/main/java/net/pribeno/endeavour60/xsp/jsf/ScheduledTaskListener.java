/*
 * When the application is created inside a Notes context, schedules the registered
 * EndeavourRunnable services and, for full applications, a sanity check. Both run after a
 * five-second delay on the runtime's shared scheduled executor. Outside a Notes context nothing is
 * scheduled, and destroying the application does nothing.
 */
package net.pribeno.endeavour60.xsp.jsf;

import com.ibm.domino.xsp.module.nsf.NotesContext;
import com.ibm.xsp.application.ApplicationEx;
import com.ibm.xsp.application.events.ApplicationListener;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.pribeno.endeavour60.plugin.SanityCheckTask;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.tasks.EndeavourRunnable;
import net.pribeno.endeavour60.tasks.TaskSchedule;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;

public class ScheduledTaskListener implements ApplicationListener {

	@Override
	public void applicationCreated(ApplicationEx app) {
		NotesContext notesContext = NotesContext.getCurrentUnchecked();
		if(notesContext != null) {
			// TODO should we do this in a servlet disconnected from NotesContext?
			
			String databasePath = notesContext.getModule().getDatabasePath();
			
			List<EndeavourRunnable> tasks = app.findServices(EndeavourRunnable.class.getName());
			if (!tasks.isEmpty()) {
				// The scheduling runs inside a wrapper EndeavourRunnable bound to the same
				// database path. Inside it, each service first gets that path as its API path and
				// is then registered through TaskSchedule.scheduleAppSingleton.
				RuntimeEnvironment.current().getScheduledExecutorService().schedule(new EndeavourRunnable(databasePath) {
					
					@Override
					protected void run(@NonNull Database database) {
						tasks.stream()
							.peek((t) -> t.setApiPath(databasePath))
							.forEach(TaskSchedule::scheduleAppSingleton);
					}
					
				}, 5, TimeUnit.SECONDS);
			}

			// Schedule a sanity check for full applications
			if(RuntimeEnvironment.current().isFullApplication()) {
				// Scheduled independently of the service tasks, so the sanity check also runs when
				// no services are registered.
				RuntimeEnvironment.current().getScheduledExecutorService().schedule(new SanityCheckTask(), 5, TimeUnit.SECONDS);
			}
		}
	}

	@Override
	public void applicationDestroyed(ApplicationEx app) {
	}

}
