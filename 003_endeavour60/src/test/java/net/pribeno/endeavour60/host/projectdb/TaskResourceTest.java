/*
 * Exercises the project task service over HTTP: it creates user tasks on a WBS and reads them
 * back, assigns a company as a task's resource, and lists a project's WBS paths. Each test takes
 * its own project number from key, so its tasks sit under a project of their own. Tasks are
 * created through a JSON post and then read back by the returned unid.
 */
package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.net.http.HttpResponse;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** A schedule task a user adds under a WBS of the imported schedule: numbered after the schedule's task, durations counted, status derived; a company assigned to it. */
class TaskResourceTest extends ProjectHost {
	/**
	 * Posts a user task on WBS Building~Level 1 whose plan start and finish lie four days apart.
	 * It then reads the task back by the returned unid and fails unless that read answers 200.
	 */
	private static JsonObject create(final String projectNo, final String description) throws Exception {
		HttpResponse<String> response = postJson("/projects/task/create", "{\"projectNo\":\"" + projectNo + "\",\"wbsPath\":\"Building~Level 1\",\"description\":\""
			+ description + "\",\"source\":\"User\",\"planStart\":\"2026-03-02\",\"planFinish\":\"2026-03-06\"}");
		response = get(SERVICES + "/projects/task?unid=" + json(response).getString("unid"));
		assertEquals(200, response.statusCode(), response.body());
		return json(response);
	}

	@Test
	void addsAUserTaskToTheSchedule() throws Exception {
		String projectNo = key("TSK");
		project(projectNo, "Harbor Clinic");
		// A schedule task 1.2.7 on the same WBS, whose 1.2 prefix the user tasks take.
		document(projectDb(), "Task", "ProjectNo", projectNo, "WBSPath", "Building~Level 1", "TaskID", "1.2.7", "TaskDesc", "Frame walls",
			"Source", "Schedule", "DocID", newId());
		JsonObject task = create(projectNo, "Pour slab");
		// The user task id is the schedule task's 1.2 prefix, then a three-digit counter starting
		// at 001, then SIS.
		assertEquals("1.2.001.SIS", task.getString("taskId"));
		// Plan dates four days apart count as 5 days, because both ends are included.
		assertEquals(5, task.getInt("originalDuration"));
		assertEquals("NOT_STARTED", task.getString("status"));
		assertEquals(false, task.getBoolean("inPlanning"));
		// A second user task on the same WBS takes the next counter, 002.
		assertEquals("1.2.002.SIS", create(projectNo, "Cure slab").getString("taskId"));

		Document org = organization("Acme Concrete");
		// assignResource takes the task's docId and the organization's DocID, and answers with the
		// plain body true.
		HttpResponse<String> response = form(SERVICES + "/projects/task/assignResource", "taskId", task.getString("docId"), "orgId", org.getItemValueString("DocID"));
		assertEquals("true", response.body(), response.body());
		JsonObject assigned = json(get(SERVICES + "/projects/task?unid=" + task.getString("unid")));
		// The task, read back, names the organization as its resource.
		assertEquals(org.getItemValueString("DocID"), assigned.getString("resourceDocId"));
	}

	@Test
	void assignsTheCompanyOfAContactToATask() throws Exception {
		String projectNo = key("TSK");
		project(projectNo, "Harbor Clinic");
		JsonObject task = create(projectNo, "Hang doors");
		Document org = organization("Acme Millwork");
		// The contact carries the organization's DocID in OrgDocID.
		Document contact = document(database("OrgDB"), "Contact", "FirstName", "Dana", "LastName", "Cole", "CompanyName", "Acme Millwork",
			"OrgDocID", org.getItemValueString("DocID"), "DocID", newId());
		// Here orgId is the contact's DocID, yet the task ends up with the contact's organization
		// as its resource.
		HttpResponse<String> response = form(SERVICES + "/projects/task/assignResource", "taskId", task.getString("docId"), "orgId", contact.getItemValueString("DocID"));
		assertEquals("true", response.body(), response.body());
		JsonObject assigned = json(get(SERVICES + "/projects/task?unid=" + task.getString("unid")));
		assertEquals(org.getItemValueString("DocID"), assigned.getString("resourceDocId"));
	}

	@Test
	void addsAUserTaskWithoutPlanDates() throws Exception {
		String projectNo = key("TSK");
		project(projectNo, "Harbor Clinic");
		// With no planStart or planFinish, the create still answers 200 and the description is
		// stored.
		HttpResponse<String> response = postJson("/projects/task/create", "{\"projectNo\":\"" + projectNo + "\",\"wbsPath\":\"Building~Level 1\","
			+ "\"description\":\"Punch list\",\"source\":\"User\"}");
		assertEquals(200, response.statusCode(), response.body());
		JsonObject task = json(get(SERVICES + "/projects/task?unid=" + json(response).getString("unid")));
		assertEquals("Punch list", task.getString("description"));
		assertEquals(false, task.getBoolean("inPlanning"));
	}

	@Test
	void listsTheWbsOfTheProjectsSchedule() throws Exception {
		String projectNo = key("WBS");
		// Three tasks of this project on two WBS paths, added out of order. A task given no
		// WBSPath lands on Building~Level 1.
		task(projectNo, "1.2.8", "Set trusses", "2026-03-09", "2026-03-13", "WBSPath", "Building~Roof");
		task(projectNo, "1.2.7", "Frame walls", "2026-03-02", "2026-03-06");
		task(projectNo, "1.2.9", "Sheath roof", "2026-03-16", "2026-03-18", "WBSPath", "Building~Roof");
		// A task of another project, whose WBS must not appear in the list.
		task(key("WBS"), "1.3.1", "Paint", "2026-04-01", "2026-04-03", "WBSPath", "Building~Finishes");
		// Each WBS appears once, even with two Roof tasks, and Level 1 comes before Roof although
		// a Roof task was added first.
		assertEquals("[\"Building~Level 1\",\"Building~Roof\"]", get(SERVICES + "/projects/task/wbsList?projectNo=" + projectNo).body());
	}
}
