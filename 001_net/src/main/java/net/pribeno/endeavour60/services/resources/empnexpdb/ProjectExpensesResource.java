package net.pribeno.endeavour60.services.resources.empnexpdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.empexpdb.ProjectExpenses;

/**
 * The Class ProjectExpensesResource. 
 * 
 * Expense to a project
 * 
 */
@Path("/employees/projectExpenses")
public class ProjectExpensesResource extends
		BaseViewResource<ProjectExpenses, ProjectExpenses.ProjectExpenseEntry> {

	/**
	 * Instantiates a new project expenses resource.
	 */
	public ProjectExpensesResource() {
	}
}
