package net.pribeno.endeavour60.services.resources.expeddb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.expeddb.Packages;

/**
 * A REST service to retrieve packages by standard
 *
 */

@Path("/expediting/packageListByStandard")
public class PackagesByStandardResource extends BaseViewResource<Packages, Packages.PackageEntry> {

}
