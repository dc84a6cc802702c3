/*
 * Returns the vendor item entries for one project as a JSON list, taken from a ReportVendorItems
 * view with categories switched off before the data is read.
 */
package net.pribeno.endeavour60.reportingservices.resources;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.UriInfo;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import net.pribeno.endeavour60.reportingservices.data.ReportVendorItems;
import net.pribeno.endeavour60.services.BaseViewResource;

@Path("/vendorItems")
public class ReportVendorItemResource extends BaseViewResource<ReportVendorItems, ReportVendorItems.VendorItemEntry> {
	
	
	@GET
	@Produces("application/json")
	public List<ReportVendorItems.VendorItemEntry> get(@Context UriInfo uriInfo, @QueryParam("projectNo") String projectNo) throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException
	{
		// The projectNo query value is passed to the view unchecked; uriInfo is accepted but not
		// read.
		ReportVendorItems vendorItemView = new ReportVendorItems(projectNo);
		vendorItemView.setAllowCategories(false);
		
		List<ReportVendorItems.VendorItemEntry> vendorItemList = vendorItemView.getData();
		
		return vendorItemList;
	}
	
}
