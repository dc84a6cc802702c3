package net.pribeno.endeavour60.services.resources.expeddb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.expeddb.Transmittals;

/**
 * Resource for getting a list of Transmittals.
 *
 */
@Path("/expediting/transmittalList")
public class TransmittalsResource extends BaseViewResource<Transmittals, Transmittals.TransmittalEntry> {

}
