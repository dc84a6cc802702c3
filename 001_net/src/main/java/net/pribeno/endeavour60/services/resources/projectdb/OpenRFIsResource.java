/*
 * Exposes the OpenRFIs view at /projects/openRfiList, with rows typed as RFIs.RFIEntry from the
 * RFIs view.
 */
package net.pribeno.endeavour60.services.resources.projectdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.projectdb.OpenRFIs;
import net.pribeno.endeavour60.views.projectdb.RFIs;

@Path("/projects/openRfiList")
public class OpenRFIsResource extends BaseViewResource<OpenRFIs, RFIs.RFIEntry> {
}
