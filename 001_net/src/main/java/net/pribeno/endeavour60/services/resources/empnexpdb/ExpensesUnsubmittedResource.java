package net.pribeno.endeavour60.services.resources.empnexpdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.empexpdb.ExpensesUnsubmitted;

/**
 * The Class ExpensesUnsubmittedResource. 
 * 
 * Unsubmitted expenses
 *
 */
@Path("/employees/expenseList/unsubmitted")
public class ExpensesUnsubmittedResource extends
		BaseViewResource<ExpensesUnsubmitted, ExpensesUnsubmitted.UnsubmittedExpenseEntry> {

	/**
	 * Instantiates a new expenses-unsubmitted resource.
	 */
	public ExpensesUnsubmittedResource() {
	}


}
