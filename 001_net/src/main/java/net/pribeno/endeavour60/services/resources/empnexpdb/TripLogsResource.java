package net.pribeno.endeavour60.services.resources.empnexpdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.empexpdb.TripLogs;

/**
 * The Class TripLogsResource. 
 * 
 * All Trip Logs
 *
 */
@Path("/employees/tripLogList")
public class TripLogsResource extends
		BaseViewResource<TripLogs, TripLogs.TripLogEntry> {

	/**
	 * Instantiates a new trip logs resource.
	 */
	public TripLogsResource() {
	}
}
