/*
 * Runs the schedule import and the progress push against a P6 server on localhost whose data comes
 * from a temporary file named by the primavera.data system property. Each test writes a project
 * with WBS nodes and activities, then imports it through the task service. One test then checks
 * the Task documents made. The other edits those tasks, pushes them back and reads the activities
 * through the P6 API. The file and the property must be in place before the service is called.
 */
package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import com.primavera.integration.client.RMIURL;
import com.primavera.integration.client.Session;
import com.primavera.integration.client.bo.BOIterator;
import com.primavera.integration.client.bo.object.Activity;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** A project's schedule imported from P6 (the P6 server's data file): after the planner's login, each activity becomes a task under its WBS path; the tasks' progress pushed back. */
class P6ImportTest extends ProjectHost {
	@Test
	void importsTheActivitiesOfTheP6ProjectAsTasks() throws Exception {
		String projectNo = key("P6");
		project(projectNo, "Harbor Clinic");
		// The file starts with a user line holding the login name and password. Then come Project,
		// WBS and Activity records, each followed by field lines of a name, a one-letter kind and
		// a value. WBS B.1 has B as parent, A1000 hangs on B.1 and A1010 on B.
		Path data = Files.writeString(Files.createTempFile("p6", ".data"), String.join("\n", "user\tplanner\tp6-secret",
			"Project\t" + projectNo, "Name\tT\tHarbor Clinic", "Status\tT\tActive",
			"WBS\tB", "Name\tT\tBuilding", "SequenceNumber\tN\t1",
			"WBS\tB.1", "ParentObjectId\tR\tB", "Name\tT\tLevel 1", "SequenceNumber\tN\t2",
			"Activity\tA1000", "WBSObjectId\tR\tB.1", "Name\tT\tFootings", "GUID\tT\tG-1000", "Type\tT\tTask Dependent", "Status\tT\tIn Progress",
			"PercentComplete\tN\t0.5", "StartDate\tD\t2025-03-03", "FinishDate\tD\t2025-03-07", "ActualStartDate\tD\t2025-03-03",
			"RemainingDuration\tN\t16", "AtCompletionDuration\tN\t40", "PlannedDuration\tN\t40",
			"Activity\tA1010", "WBSObjectId\tR\tB", "Name\tT\tTopping out", "GUID\tT\tG-1010", "Type\tT\tFinish Milestone", "Status\tT\tNot Started",
			"StartDate\tD\t2025-04-01", "FinishDate\tD\t2025-04-01", "RemainingDuration\tN\t0", "AtCompletionDuration\tN\t0", "PlannedDuration\tN\t0"));
		// the P6 server: the stand-in's data file, on this machine
		System.setProperty("primavera.data", data.toString());
		// Sets the PrimaveraAPIServer reference of ProjectDB to localhost, the host the service is
		// to reach.
		references("ProjectDB", "PrimaveraAPIServer", "localhost");

		HttpResponse<String> imported = form(SERVICES + "/projects/task/importP6Project", "projectNo", projectNo, "p6UserName", "planner", "p6Password", "p6-secret");
		assertEquals(200, imported.statusCode(), imported.body());
		// The tasks are sorted by TaskID so the checks do not rest on the search order.
		List<Document> tasks = projectDb().search("Form = \"Task\" & ProjectNo = \"" + projectNo + "\"").stream().sorted((a, b) ->
			a.getItemValueString("TaskID").compareTo(b.getItemValueString("TaskID"))).toList();
		assertEquals(List.of("A1000", "A1010"), tasks.stream().map(task -> task.getItemValueString("TaskID")).toList());
		Document footings = tasks.get(0);
		// The WBS path joins the names from the top down with a tilde: B is Building and B.1 is
		// Level 1, giving Building~Level 1.
		assertEquals(List.of("Footings", "Building~Level 1", "G-1000", "Schedule", "Main"), List.of(footings.getItemValueString("TaskDesc"),
			footings.getItemValueString("WBSPath"), footings.getItemValueString("UID"), footings.getItemValueString("Source"), footings.getItemValueString("MaterialArea")));
		assertEquals(0.5, footings.getItemValueDouble("PercentComplete"));
		assertEquals("Building", tasks.get(1).getItemValueString("WBSPath"));

		// A wrong password must add no tasks, leaving the count at 2, and the body must report the
		// failed P6 login.
		HttpResponse<String> refused = form(SERVICES + "/projects/task/importP6Project", "projectNo", projectNo, "p6UserName", "planner", "p6Password", "guess");
		assertEquals(List.of(2, true), List.of(projectDb().search("Form = \"Task\" & ProjectNo = \"" + projectNo + "\"").getCount(),
			refused.body().contains("P6 login failed")), refused.body());
	}

	/** A push writes the tasks' progress to their activities: a task's percent and actual start, a milestone's actual finish, completing it. */
	@Test
	void pushesTheProgressOfTheTasksToP6() throws Exception {
		String projectNo = key("P6P");
		project(projectNo, "Harbor Clinic");
		// Same project as in the first test but without GUIDs, plus a Resource record; both
		// activities sit directly under B.
		Path data = Files.writeString(Files.createTempFile("p6", ".data"), String.join("\n", "user\tplanner\tp6-secret", "Resource\tSubcontractors",
			"Project\t" + projectNo, "Status\tT\tActive", "WBS\tB", "Name\tT\tBuilding",
			"Activity\tA1000", "WBSObjectId\tR\tB", "Name\tT\tFootings", "Type\tT\tTask Dependent", "Status\tT\tIn Progress", "PercentComplete\tN\t0.5",
			"StartDate\tD\t2025-03-03", "FinishDate\tD\t2025-03-07", "ActualStartDate\tD\t2025-03-03", "RemainingDuration\tN\t16",
			"AtCompletionDuration\tN\t40", "PlannedDuration\tN\t40",
			"Activity\tA1010", "WBSObjectId\tR\tB", "Name\tT\tTopping out", "Type\tT\tFinish Milestone", "Status\tT\tNot Started",
			"StartDate\tD\t2025-04-01", "FinishDate\tD\t2025-04-01", "RemainingDuration\tN\t0", "AtCompletionDuration\tN\t0", "PlannedDuration\tN\t0"));
		System.setProperty("primavera.data", data.toString());
		references("ProjectDB", "PrimaveraAPIServer", "localhost");
		HttpResponse<String> imported = form(SERVICES + "/projects/task/importP6Project", "projectNo", projectNo, "p6UserName", "planner", "p6Password", "p6-secret");
		assertEquals(200, imported.statusCode(), imported.body());
		// The imported tasks are edited: A1000 gets 0.75 and a later actual start, and the
		// milestone A1010 gets an actual finish.
		for(Document task : projectDb().search("Form = \"Task\" & ProjectNo = \"" + projectNo + "\"")) {
			if("A1000".equals(task.getItemValueString("TaskID"))) {
				task.replaceItemValue("PercentComplete", 0.75);
				task.replaceItemValue("ActualStartDate", day("2025-03-04"));
			} else {
				task.replaceItemValue("ActualFinishDate", day("2025-04-02"));
			}
			task.save();
		}

		HttpResponse<String> pushed = form(SERVICES + "/projects/task/updateP6Project", "projectNo", projectNo, "createBaseline", "false", "p6UserName", "planner",
			"p6Password", "p6-secret");
		assertEquals(200, pushed.statusCode(), pushed.body());
		// Logs in to the P6 API directly, so the check reads what the push wrote rather than what
		// the service reports.
		Session p6 = Session.login(RMIURL.getRmiUrl(2, "localhost", 9099), "1", "planner", "p6-secret");
		BOIterator<Activity> activities = p6.getGlobalObjectManager().loadProjects(new String[] { "Id" }, "Id = '" + projectNo + "'", null).next()
			.loadAllActivities(new String[] { "Id", "Status", "PercentComplete", "ActualStartDate", "ActualFinishDate" }, null, null);
		List<String> read = new ArrayList<>();
		while(activities.hasNext()) {
			Activity activity = activities.next();
			read.add(String.join(" ", activity.getId(), activity.getStatus().toString(), String.valueOf(activity.getPercentComplete()),
				String.valueOf(date(activity.getActualStartDate())), String.valueOf(date(activity.getActualFinishDate()))));
		}
		// A1000 stays In Progress with 0.75 and a start of 2025-03-04. The milestone becomes
		// Completed with a finish of 2025-04-02, and its missing percent and start print as null.
		// The list expects the iterator to return A1000 first.
		assertEquals(List.of("A1000 In Progress 0.75 2025-03-04 null", "A1010 Completed null null 2025-04-02"), read);
	}

	/**
	 * Turns a P6 date into its day in the default zone, the zone day uses, so day("2025-03-04")
	 * reads back as 2025-03-04; null stays null and prints as null.
	 */
	private static LocalDate date(final java.util.Date date) {
		return date == null ? null : LocalDate.ofInstant(date.toInstant(), ZoneId.systemDefault());
	}
}
