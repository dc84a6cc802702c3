/*
 * Serves a single Meeting from the project database over REST: fetch by UNID, update or create
 * from a JSON form field, and delete with or without a reason. The class has no superclass, so
 * getForm, updateDocument, createDocument and deleteForm are default methods of
 * ICMSDocumentResource. getFormClass and getDbKey supply the Meeting type and the PROJECT key that
 * the interface asks for. Every endpoint only delegates to those methods and returns their result.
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
import net.pribeno.endeavour60.forms.Meeting;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;

@Path("/projects/meeting")
public class MeetingResource implements ICMSDocumentResource<Meeting> {

    /**
     * Form type reported to ICMSDocumentResource; it matches the schema named on post and create.
     */
    @Override
    public Class<@NonNull Meeting> getFormClass() {
        return Meeting.class;
    }

    @Override
    public @NonNull DbKey getDbKey() {
        // Database key reported to the interface; it is the same project database that the Meeting
        // item endpoints read from.
        return DbKey.PROJECT;
    }

    @Override
    @GET
    @Tags({@Tag(name = "Database: Projects"), @Tag(name = "Form: Meeting")})
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(summary = "Get the details of a Meeting", description = "Get the details of a Meeting")
    public Meeting get(@QueryParam("unid") @Parameter(description = "The UNID of the Meeting", example = "4B8813B7802370D48525861100600C7E", required = true) @NotEmpty @ValidDocID @NonNull String unid,
                       @QueryParam("meta") @Parameter(description = "Whether to load additional document metadata") boolean meta) throws CMSDocumentException {
        // GET on the class path with the unid query parameter; when the meta parameter is absent,
        // the primitive boolean is false.
        return getForm(unid, meta);
    }

    @Override
    @POST
    @Tags({@Tag(name = "Database: Projects"), @Tag(name = "Form: Meeting")})
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(summary = "Update an existing Meeting", description = "Update an existing Meeting")
    public NewDocumentResponse post(@FormParam("json") @Schema(description = "The JSON representation of the Meeting") @Parameter(schema = @Schema(implementation = Meeting.class), required = true) @NotEmpty @NonNull String json) throws CMSDocumentException {
        // POST to the class path updates an existing Meeting, while POST to /create below makes a
        // new one, so the two are told apart only by path.
        return updateDocument(json);
    }

    @Override
    @Path("/create")
    @POST
    @Tags({@Tag(name = "Database: Projects"), @Tag(name = "Form: Meeting")})
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(summary = "Update an existing Meeting", description = "Update an existing Meeting")
    public NewDocumentResponse create(@FormParam("json") @Schema(description = "The JSON representation of the Meeting") @Parameter(schema = @Schema(implementation = Meeting.class), required = true) @NotEmpty @NonNull String json) throws CMSDocumentException {
        return createDocument(json);
    }

    @Override
    @DELETE
    @Tags({@Tag(name = "Database: Projects"), @Tag(name = "Form: Meeting")})
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/{unid}")
    @Operation(summary = "Deletes a Meeting", description = "Deletes a Meeting")
    public StatusResponse delete(@PathParam("unid") @Schema(description = "The UNID of the Meeting") @Parameter(example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid) throws CMSDocumentException {
        // DELETE /projects/meeting/{unid} deletes without a reason; the two DELETE routes differ
        // only by path depth, one segment here and two in the overload below.
        return deleteForm(unid);
    }

    @Override
    @DELETE
    @Tags({@Tag(name = "Database: Projects"), @Tag(name = "Form: Meeting")})
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/{unid}/{reason}")
    @Operation(summary = "Deletes a Meeting with a given reason", description = "Deletes a Meeting with a given reason")
    public StatusResponse delete(@PathParam("unid") @Schema(description = "The UNID of the Meeting") @Parameter(example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid,
                                 @PathParam("reason") @Schema(description = "The reason the Meeting is being deleted") @Parameter(example = "Lorem Ipsum") String reason) throws CMSDocumentException {
        // The reason is read from the second path segment and passed to deleteForm together with
        // the UNID.
        return deleteForm(unid, reason);
    }
}
