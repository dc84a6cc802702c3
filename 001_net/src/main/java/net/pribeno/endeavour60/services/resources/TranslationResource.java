/*
 * Serves the general and the form translation tables as JSON, each converted by its own toJson and
 * returned as an already serialized string. Because the class and the first method share the path
 * segment, the routes are GET /translation/translation and GET /translation/formTranslation.
 */
package net.pribeno.endeavour60.services.resources;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.beans.Translation;

@Path("/translation")
public class TranslationResource {

  @Path("/translation")
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Tag(name = "Translation")
  @Operation (
    summary = "Get a list of general translation strings",
    description = "Get a list of general translation strings"
  )
  public String getTranslation () {
    return Translation.getTranslation().toJson();
  }

  @Path("/formTranslation")
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Tag(name = "Translation")
  @Operation (
    summary = "Get a list of form translation strings",
    description = "Get a list of form translation strings"
  )
  public String getFormTranslation () {
    return FormTranslation.getTranslation().toJson();
  }
}
