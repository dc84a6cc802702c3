/*
 * Publishes the Telecommunications view, with TelecommEntry rows, through the list endpoints
 * inherited from BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.projectdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.projectdb.Telecommunications;

@Path("/projects/telecommunicationList")
public class TelecommsResource extends BaseViewResource<Telecommunications, Telecommunications.TelecommEntry> {
}
