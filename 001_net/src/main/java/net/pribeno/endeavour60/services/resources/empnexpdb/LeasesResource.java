package net.pribeno.endeavour60.services.resources.empnexpdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.empexpdb.Leases;

/**
 * The Class LeasesResource. 
 * 
 * All Leases
 * 
 */
@Path("/employees/leaseList")
public class LeasesResource extends
		BaseViewResource<Leases, Leases.LeaseEntry> {

	/**
	 * Instantiates a new leases resource.
	 */
	public LeasesResource() {
	}
}
