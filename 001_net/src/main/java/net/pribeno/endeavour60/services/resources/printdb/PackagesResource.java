/*
 * Exposes the print Packages view at /printTemplates/packages, with endpoints inherited from
 * BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.printdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.printdb.Packages;

@Path("/printTemplates/packages")
public class PackagesResource extends BaseViewResource<Packages, Packages.PackageEntry> {

}
