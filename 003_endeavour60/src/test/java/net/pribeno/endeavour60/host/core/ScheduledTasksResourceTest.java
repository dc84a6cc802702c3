/*
 * Schedules a do-nothing task with a 12 hour delay and cancels it at once. The test expects the
 * scheduled tasks list still to show the task by class name, with its schedule and as not running.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.util.concurrent.TimeUnit;

import net.pribeno.endeavour60.tasks.SchedulerBean;

import org.junit.jupiter.api.Test;

class ScheduledTasksResourceTest extends CoreTest {
	/**
	 * A named class lets the listing be matched by its class name.
	 */
	static class NightlyCleanup implements Runnable {
		@Override
		public void run() {
		}
	}

	@Test
	void listsTheScheduledTasks() throws Exception {
		SchedulerBean.get().scheduleWithFixedDelay(new NightlyCleanup(), 1, 12, TimeUnit.HOURS).cancel(false);
		JsonObject task = structure(get(SERVICES + "/scheduledTasks")).asJsonArray().getValuesAs(JsonObject.class).stream()
			.filter(t -> t.getString("className").equals(NightlyCleanup.class.getName())).findFirst().orElseThrow();
		assertEquals("12 hours", task.getString("schedule"));
		assertEquals(false, task.getJsonObject("status").getBoolean("running"));
	}
}
