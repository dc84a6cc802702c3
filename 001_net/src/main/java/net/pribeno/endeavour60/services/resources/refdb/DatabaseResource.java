/*
 * Resolves a database key from its text name and returns that database's file system path as the
 * JSON response.
 */
package net.pribeno.endeavour60.services.resources.refdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

import net.pribeno.endeavour60.DbKey;

import org.eclipse.jdt.annotation.NonNull;

@Path("/ref")
public class DatabaseResource {
  @GET
  @Tag(name="Database: Master Records") 
  @Path("/database/{dbKey}/path")
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(
    summary = "Get the file system path of the given database key",
    description = "Get the file system path of the given database key")
  public String getDbPath(
      @PathParam("dbKey") @Parameter(example="ProjectDB", required=true, description="The database key") @NotEmpty @NonNull String dbKeyText) {
    // DbKey.valueForKey turns the path text into a key. It decides which spellings are accepted
    // and what an unknown name does; this method adds no checks of its own.
    DbKey dbKey = DbKey.valueForKey(dbKeyText);
    return dbKey.getDatabasePath();
  }
}
