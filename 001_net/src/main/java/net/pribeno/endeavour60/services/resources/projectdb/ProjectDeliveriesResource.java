/*
 * Serves the project Deliveries view under /projects/deliveryList, with all behaviour inherited
 * from BaseViewResource for DeliveryEntry rows.
 */
package net.pribeno.endeavour60.services.resources.projectdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.projectdb.Deliveries;

@Path("/projects/deliveryList")
public class ProjectDeliveriesResource extends BaseViewResource<Deliveries, Deliveries.DeliveryEntry> {

}
