package net.pribeno.endeavour60.services.resources.empnexpdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.empexpdb.MonthlyReportItems;

/**
 * The Class MonthlyReportItemsResource. 
 * 
 * Monthly report items
 * 
 */
@Path("/employees/monthlyReportItemList")
public class MonthlyReportItemsResource extends
		BaseViewResource<MonthlyReportItems, MonthlyReportItems.MonthlyReportItemEntry> {

	/**
	 * Instantiates a new monthly report items resource.
	 */
	public MonthlyReportItemsResource() {
	}
}
