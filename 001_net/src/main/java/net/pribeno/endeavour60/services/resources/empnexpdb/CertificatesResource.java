/*
 * Serves the Certifications view at /employees/certificationList; BaseViewResource supplies every
 * endpoint, typed by the view and its entry class.
 */
package net.pribeno.endeavour60.services.resources.empnexpdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.empexpdb.Certifications;

@Path("/employees/certificationList")
public class CertificatesResource extends BaseViewResource<Certifications,Certifications.CertificationEntry> {

}
