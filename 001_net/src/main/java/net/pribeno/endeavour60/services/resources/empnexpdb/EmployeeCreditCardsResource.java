/*
 * Publishes the EmployeeCreditCards view at /employees/employeeCreditCards, with all behaviour
 * inherited from BaseViewResource bound to EmployeeCreditCards.CreditCardEntry.
 */
package net.pribeno.endeavour60.services.resources.empnexpdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.empexpdb.EmployeeCreditCards;

@Path("/employees/employeeCreditCards")
public class EmployeeCreditCardsResource extends BaseViewResource<EmployeeCreditCards, EmployeeCreditCards.CreditCardEntry> {
}
