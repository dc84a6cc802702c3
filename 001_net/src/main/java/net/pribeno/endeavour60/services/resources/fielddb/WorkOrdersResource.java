/*
 * Publishes the WorkOrders view, typed by WorkOrderEntry, entirely through endpoints inherited
 * from BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.fielddb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.fielddb.WorkOrders;

@Path("/fieldAcct/workOrderList")
public class WorkOrdersResource extends BaseViewResource<WorkOrders, WorkOrders.WorkOrderEntry> {}
