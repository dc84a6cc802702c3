/*
 * Saves one task for an opportunity and one for another project DocID, then reads the task list
 * filtered by the opportunity's DocID and checks that only the first appears, with its
 * description, status and due date.
 */
package net.pribeno.endeavour60.host.crmdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

/** An opportunity's tasks, by status. */
class TasksResourceTest extends CrmHost {
	@Test
	void listsTheTasksOfAnOpportunity() throws Exception {
		String opp = opportunity(key("Tasks Garage"), "Bidding").getItemValueString("DocID");
		saved("CRMDB", "Task", "ProjectDocID", opp, "ProjectName", "Tasks Garage", "Description", "Send prequalification", "TaskType", "Task",
			"Status", "Not Started", "DueDate", LocalDate.of(2026, 10, 20));
		// A fresh id as ProjectDocID keeps this task out of the category, so the list must hold
		// exactly one row.
		saved("CRMDB", "Task", "ProjectDocID", newId(), "Description", "Another opportunity's task", "Status", "Not Started");
		List<JsonObject> rows = rows("/crm/taskList?category=" + opp);
		assertEquals(1, rows.size(), rows::toString);
		assertEquals("Send prequalification", rows.get(0).getString("description"));
		assertEquals("Not Started", rows.get(0).getString("status"));
		assertEquals("2026-10-20", rows.get(0).getString("dueDate").substring(0, 10));
	}
}
