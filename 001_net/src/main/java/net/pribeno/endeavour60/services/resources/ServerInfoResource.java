/*
 * Serves the injected ServerInfo bean as JSON at GET /serverInfo, marked PermitAll so callers need
 * no particular role.
 */
package net.pribeno.endeavour60.services.resources;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.annotation.security.PermitAll;
import jakarta.inject.Inject;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

import net.pribeno.endeavour60.runtime.ServerInfo;

@Path("/serverInfo")
@PermitAll
public class ServerInfoResource {
  @Inject
  private ServerInfo serverInfo;

  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Tag(name = "External Portal")
  @Operation (
    summary = "Get information about server-specific resources",
    description = "Get URLs for logging in, logging out, changing passwords, and resetting passwords."
  )
  public ServerInfo get () {
    // The injected bean is returned as is, with nothing built or filtered per request.
    return this.serverInfo;
  }
}
