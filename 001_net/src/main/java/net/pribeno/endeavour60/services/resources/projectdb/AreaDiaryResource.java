/*
 * Provides get, update, create and two delete endpoints for Area Diary documents. Each endpoint is
 * a one-line wrapper around getForm, updateDocument, createDocument or deleteForm. The class only
 * implements ICMSDocumentResource, so those helpers come from that interface. The two plain
 * overrides supply AreaDiary.class and DbKey.PROJECT to the interface contract, tying this
 * resource to the Area Diary form in the project database.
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
import net.pribeno.endeavour60.forms.dailyReport.AreaDiary;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Routes requests as follows: GET loads a diary, a plain POST updates one, POST /create makes one,
 * and DELETE takes /{unid} with an optional /{reason} segment.
 */
@Path("/projects/areaDiary")
public class AreaDiaryResource implements ICMSDocumentResource<AreaDiary> {

  /* (non-Javadoc)
   * @see net.pribeno.endeavour60.services.ICMSDocumentResource#get(java.lang.String, boolean)
   */
  @Override
  @GET
  @Tags({ @Tag(name = "Database: Projects"), @Tag(name = "Form: Area Diary") })
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Get the details of an Area Diary", description = "Get the details of an Area Diary")
  public AreaDiary get(
      @QueryParam("unid") @Parameter(
          description = "The UNID of the Area Diary",
          required = true,
          example = "4B8813B7802370D48525861100600C7E"
      ) @NotEmpty @ValidDocID final String unid,
      @QueryParam("meta") @Parameter(
          description = "Whether to load additional document metadata"
      ) final boolean meta
  ) throws CMSDocumentException {
    // The unid has to pass @NotEmpty and @ValidDocID. When meta is false, or the query parameter
    // is absent, only the document itself is requested.
    return getForm(unid, meta);
  }

  /* (non-Javadoc)
   * @see net.pribeno.endeavour60.services.ICMSDocumentResource#post(java.lang.String)
   */
  @Override
  @POST
  @Tags({ @Tag(name = "Database: Projects"), @Tag(name = "Form: Area Diary") })
  @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Update an existing Area Diary", description = "Update an existing Area Diary")
  public NewDocumentResponse post(
    @FormParam("json") @Schema(
        description = "The JSON representation of an Area Diary"
    ) @Parameter(
        required = true,
        schema = @Schema(implementation = AreaDiary.class)
    ) @NotEmpty @NonNull final String json
  ) throws CMSDocumentException {
    // Updates an existing diary from the "json" form field. Creating a new diary uses the separate
    // /create path, even though the payload shape is the same.
    return updateDocument(json);
  }
  
  /* (non-Javadoc)
   * @see net.pribeno.endeavour60.services.ICMSDocumentResource#create(java.lang.String)
   */
  @Override
  @POST
  @Tags({ @Tag(name = "Database: Projects"), @Tag(name = "Form: Area Diary") })
  @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/create")
  @Operation(summary = "Create a new Area Diary", description = "Create a new Area Diary")
  public NewDocumentResponse create(
    @FormParam("json") @Schema(
        description = "The JSON representation of an Area Diary"
    ) @Parameter(
        required = true,
        schema = @Schema(implementation = AreaDiary.class)
    ) @NotEmpty @NonNull final String json
  ) throws CMSDocumentException {
    // Takes the same "json" form field as post but goes through createDocument, so it produces a
    // new diary instead of updating one.
    return createDocument(json);
  }
  
  /* (non-Javadoc)
   * @see net.pribeno.endeavour60.services.ICMSDocumentResource#delete(java.lang.String)
   */
  @Override
  @DELETE
  @Tags({ @Tag(name = "Database: Projects"), @Tag(name = "Form: Area Diary") })
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Delete a given Area Diary", description = "Delete a given Area Diary")
  @Path("/{unid}")
  public StatusResponse delete(
    @PathParam("unid") @Schema(
        description = "The UNID of the Area Diary"
    ) @Parameter(
        required = true,
        example = "4B8813B7802370D48525861100600C7E"
    ) @NotEmpty @ValidDocID @NonNull final String unid
  ) throws CMSDocumentException {
    // Deletes without a reason. A request that adds a second path segment is routed to the
    // overload below.
    return deleteForm(unid);
  }
  
  /* (non-Javadoc)
   * @see net.pribeno.endeavour60.services.ICMSDocumentResource#delete(java.lang.String, java.lang.String)
   */
  @Override
  @DELETE
  @Tags({ @Tag(name = "Database: Projects"), @Tag(name = "Form: Area Diary") })
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Delete a given Area Diary", description = "Delete a given Area Diary")
  @Path("/{unid}/{reason}")
  public StatusResponse delete(
    @PathParam("unid") @Schema(
        description = "The UNID of the Area Diary"
    ) @Parameter(
        required = true,
        example = "4B8813B7802370D48525861100600C7E"
    ) @NotEmpty @ValidDocID @NonNull final String unid,
    @PathParam("reason") @Schema(
        description = "The reason for deleting the Area Diary"
    ) final String reason
  ) throws CMSDocumentException {
    // The reason is a single path segment, so a reason containing "/" would not match this
    // template; callers must URL-encode it.
    return deleteForm(unid, reason);
  }

  /* (non-Javadoc)
   * @see net.pribeno.endeavour60.services.ICMSDocumentResource#getFormClass()
   */
  @Override
  public Class<@NonNull AreaDiary> getFormClass() {
    // Gives the interface helpers the form type that JSON payloads are read into and documents are
    // returned as.
    return AreaDiary.class;
  }

  /* (non-Javadoc)
   * @see net.pribeno.endeavour60.services.ICMSDocumentResource#getDbKey()
   */
  @Override
  public @NonNull DbKey getDbKey() {
    // Ties every operation in this resource to the project database.
    return DbKey.PROJECT;
  }

}
