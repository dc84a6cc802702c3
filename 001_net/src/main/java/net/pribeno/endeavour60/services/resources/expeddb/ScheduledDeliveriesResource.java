package net.pribeno.endeavour60.services.resources.expeddb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.expeddb.ExpItems;
import net.pribeno.endeavour60.views.expeddb.ScheduledDeliveries;

/**
 * Service resource for the list of Expediting Scheduled Deliveries
 *
 */
@Path("/expediting/scheduledDeliveryList")
public class ScheduledDeliveriesResource
   extends BaseViewResource<ScheduledDeliveries,ExpItems.ExpItemEntry> {

}
