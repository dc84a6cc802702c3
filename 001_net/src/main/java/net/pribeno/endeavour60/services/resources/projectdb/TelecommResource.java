/*
 * Handles single Telecommunications records in the project database as JSON over REST. Each
 * endpoint only binds its constrained request parameters and delegates to the matching helper
 * inherited from ICMSDocumentResource. Reads go to getForm, updates to updateDocument, creation to
 * createDocument, and deletes to deleteForm. getFormClass and getDbKey supply the TeleComm type
 * and the PROJECT key that the interface asks for. Failures from the helpers surface as
 * CMSDocumentException.
 */
package net.pribeno.endeavour60.services.resources.projectdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.TeleComm;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;

@Path("/projects/telecommunication")
public class TelecommResource implements ICMSDocumentResource<TeleComm> {

  @Override
  public Class<@NonNull TeleComm> getFormClass() {
    return TeleComm.class;
  }

  @Override
  public @NonNull DbKey getDbKey() {
    return DbKey.PROJECT;
  }

  /**
   * Reads one record by the unid query parameter; meta is a primitive boolean, so an absent
   * parameter arrives as false.
   */
  @Override
  @GET
  @Tags({
    @Tag(name = "Database: Projects"),
    @Tag(name = "Form: Telecommunications")
  })
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Get the details of a Telecommunications Record",
             description = "Get the details of a Telecommunications Record")
  public TeleComm get(
      @QueryParam("unid")
        @Parameter(description = "The UNID of the Telecommunications Record", required = true, example = "4B8813B7802370D48525861100600C7E")
        @NotEmpty @ValidDocID @NonNull String unid,
      @QueryParam("meta")
        @Parameter(description = "Whether to load additional document metadata", required = false)
        boolean meta) throws CMSDocumentException
  {
    return getForm(unid, meta);
  }

  /**
   * Posting to the base path updates an existing record: the whole record travels as JSON inside
   * the url-encoded form field named json and is handed to updateDocument.
   */
  @Override
  @POST
  @Tags({
    @Tag(name = "Database: Projects"),
    @Tag(name = "Form: Telecommunications")
  })
  @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Update an existing Telecommunications Record",
             description = "Update an existing Telecommunications Record")
  public NewDocumentResponse post(
      @FormParam("json")
        @Schema(description = "The JSON representation of the Telecommunications Record")
        @Parameter(required = true, schema = @Schema(implementation = TeleComm.class))
        @NotEmpty @NonNull String json
    ) throws CMSDocumentException
  {
    return updateDocument(json);
  }

  /**
   * Takes the same form-field format as post, but the /create sub-path hands the JSON to
   * createDocument instead of updateDocument.
   */
  @Override
  @POST
  @Tags({
    @Tag(name = "Database: Projects"),
    @Tag(name = "Form: Telecommunications")
  })
  @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/create")
  @Operation(summary = "Creates a new Telecommunications Record",
             description = "Creates a new Telecommunications Record")
  public NewDocumentResponse create(
        @FormParam("json")
          @Schema(description = "The JSON representation of the Telecommunications Record")
          @Parameter(required = true, schema = @Schema(implementation = TeleComm.class))
          @NotEmpty @NonNull String json
      ) throws CMSDocumentException
  {
    return createDocument(json);
  }
  
  /**
   * Deletes by the UNID path segment without a reason; the two-segment overload below carries one.
   */
  @Override
  @DELETE
  @Tags({
    @Tag(name = "Database: Projects"),
    @Tag(name = "Form: Telecommunications")
  })
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Delete a given Telecommunications Record",
             description = "Delete a given Telecommunications Record")
  @Path("/{unid}")
  public StatusResponse delete(
      @PathParam("unid")
        @Schema(description = "The UNID of the Telecommunications Record")
        @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E")
        @NotEmpty @ValidDocID @NonNull String unid)
      throws CMSDocumentException {
    return deleteForm(unid);
  }
  
  /**
   * For /{unid}/{reason}, the reason segment has no constraints and is passed to deleteForm
   * together with the UNID.
   */
  @Override
  @DELETE
  @Tags({
    @Tag(name = "Database: Projects"),
    @Tag(name = "Form: Telecommunications")
  })
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Delete a given Telecommunications Record",
             description = "Delete a given Telecommunications Record")
  @Path("/{unid}/{reason}")
  public StatusResponse delete(
      @PathParam("unid")
        @Schema(description = "The UNID of the Telecommunications Record")
        @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E")
        @NotEmpty @ValidDocID @NonNull String unid,
      @PathParam("reason")
        @Schema(description = "The reason for deleting the Telecommunications Record")
        String reason)
      throws CMSDocumentException {
    return deleteForm(unid, reason);
  }
}
