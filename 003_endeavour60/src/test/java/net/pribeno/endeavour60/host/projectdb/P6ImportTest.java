package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** A project's schedule imported from P6 (the P6 server's data file): after the planner's login, each activity becomes a task under its WBS path. */
class P6ImportTest extends ProjectHost {
	@Test
	void importsTheActivitiesOfTheP6ProjectAsTasks() throws Exception {
		String projectNo = key("P6");
		project(projectNo, "Harbor Clinic");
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
		references("ProjectDB", "PrimaveraAPIServer", "localhost");

		HttpResponse<String> imported = form(SERVICES + "/projects/task/importP6Project", "projectNo", projectNo, "p6UserName", "planner", "p6Password", "p6-secret");
		assertEquals(200, imported.statusCode(), imported.body());
		List<Document> tasks = projectDb().search("Form = \"Task\" & ProjectNo = \"" + projectNo + "\"").stream().sorted((a, b) ->
			a.getItemValueString("TaskID").compareTo(b.getItemValueString("TaskID"))).toList();
		assertEquals(List.of("A1000", "A1010"), tasks.stream().map(task -> task.getItemValueString("TaskID")).toList());
		Document footings = tasks.get(0);
		assertEquals(List.of("Footings", "Building~Level 1", "G-1000", "Schedule", "Main"), List.of(footings.getItemValueString("TaskDesc"),
			footings.getItemValueString("WBSPath"), footings.getItemValueString("UID"), footings.getItemValueString("Source"), footings.getItemValueString("MaterialArea")));
		assertEquals(0.5, footings.getItemValueDouble("PercentComplete"));
		assertEquals("Building", tasks.get(1).getItemValueString("WBSPath"));

		HttpResponse<String> refused = form(SERVICES + "/projects/task/importP6Project", "projectNo", projectNo, "p6UserName", "planner", "p6Password", "guess");
		assertEquals(List.of(2, true), List.of(projectDb().search("Form = \"Task\" & ProjectNo = \"" + projectNo + "\"").getCount(),
			refused.body().contains("P6 login failed")), refused.body());
	}
}
