/*
 * Publishes the WorkOrdersByVendor view, typed by WorkOrderByVendorEntry, through endpoints
 * inherited from BaseViewResource under the work order list path.
 */
package net.pribeno.endeavour60.services.resources.fielddb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.fielddb.WorkOrdersByVendor;

@Path("/fieldAcct/workOrderList/byVendor")
public class WorkOrdersByVendorResource extends BaseViewResource<WorkOrdersByVendor, WorkOrdersByVendor.WorkOrderByVendorEntry> {}
