/*
 * Publishes the expenses view at this path; all behaviour is inherited from BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.empnexpdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.empexpdb.Expenses;

@Path("/employees/expenseList")
public class ExpensesResource extends BaseViewResource<Expenses, Expenses.ExpenseEntry> {

}
