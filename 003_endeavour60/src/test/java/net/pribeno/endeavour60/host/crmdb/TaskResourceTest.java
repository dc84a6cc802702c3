/*
 * Walks a CRM task through its life over HTTP: it is created for an opportunity, read back from
 * the database, then saved as completed, first by the default user and then by a person holding
 * the CRMTask_Edit right. The create call stores Not Started despite the posted Completed status,
 * and only the second save should stamp today as the done date.
 */
package net.pribeno.endeavour60.host.crmdb;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URLEncoder;
import java.net.http.HttpResponse;
import java.time.LocalDate;
import java.util.List;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** A CRM task: created for an opportunity as Not Started and the creator's, done when completed. */
class TaskResourceTest extends CrmHost {
	/**
	 * Base URL of the task resource: /create is appended for new tasks, updates are posted to it
	 * bare, and reads add ?unid=.
	 */
	private static final String T = S + "/crm/task";

	@Test
	void createsATaskAndDatesItsCompletion() throws Exception {
		String name = key("Task Arena");
		String opp = opportunity(name, "Bidding").getItemValueString("DocID");
		HttpResponse<String> response = form(T + "/create", "json", "{\"opportunityDocId\":\"" + opp + "\",\"description\":\"Send bid bond\","
			+ "\"status\":\"Completed\",\"dueDate\":\"2026-10-01\"}");
		String unid = json(response).getString("unid");
		Document doc = database("CRMDB").getDocumentByUNID(unid);
		assertEquals(List.of("Task", name, "Not Started", "Test User", "Task"), List.of(doc.getItemValueString("Form"), doc.getItemValueString("ProjectName"),
			doc.getItemValueString("Status"), doc.getItemValueString("Responsible"), doc.getItemValueString("TaskType")));
		// The task's own JSON as read back is reused as the edit body with only the Not Started
		// value swapped, so every other field goes back unchanged.
		String completed = json(get(T + "?unid=" + unid)).toString().replace("\"Not Started\"", "\"Completed\"");
		response = form(T, "json", completed);
		assertEquals(false, json(response).getBoolean("success"), "editing needs the CRMTask_Edit menu right");
		assertEquals("Not Started", database("CRMDB").getDocumentByUNID(unid).getItemValueString("Status"));
		response = as(person(List.of("CRMTask_Edit")), "POST", T, "application/x-www-form-urlencoded", "json=" + URLEncoder.encode(completed, UTF_8));
		assertEquals(true, json(response).getBoolean("success"), response.body());
		assertEquals(LocalDate.now().toString(), json(get(T + "?unid=" + unid)).getString("doneDate").substring(0, 10));
	}
}
