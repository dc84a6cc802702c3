/*
 * Serves the Trip Log form as JSON web endpoints under /employees/tripLog. Get, update, create and
 * the two deletes pass their arguments straight to helpers inherited from ICMSDocumentResource.
 * getFormClass and getDbKey supply TripLog and DbKey.EMPEXP to those helpers. Unlike the Lease
 * endpoints, get and post have no @Path, so they answer at the class path itself. The two deletes
 * are told apart only by how many path segments follow it.
 */
package net.pribeno.endeavour60.services.resources.empnexpdb;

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
import net.pribeno.endeavour60.forms.TripLog;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.services.util.FormFieldData;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;

/**
 * The Class TripLogResource.
 *
 */
@Path("/employees/tripLog")
public class TripLogResource implements ICMSDocumentResource<TripLog> {

    /* (non-Javadoc)
     * @see net.pribeno.endeavour60.services.ICMSDocumentResource#get(java.lang.String, boolean)
     */
    @Override
    @GET
    @Tags({@Tag(name = "Database: Employees and Expense"), @Tag(name = "Form: Trip Log")})
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(summary = "Get the details of a Trip Log", description = "Get the details of a Trip Log")
    public TripLog get(
            @QueryParam("unid") @Parameter(description = "The UNID of the Trip Log", required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid,
            @QueryParam("meta") @Parameter(description = "Whether to load additional document metadata") boolean meta) throws CMSDocumentException {
        // With no @Path, this GET answers at /employees/tripLog itself, for example
        // /employees/tripLog?unid=4B8813B7802370D48525861100600C7E&meta=true. Leaving meta out
        // gives false.
        return getForm(unid, meta);
    }

    /* (non-Javadoc)
     * @see net.pribeno.endeavour60.services.ICMSDocumentResource#post(java.lang.String)
     */
    @Override
    @POST
    @Tags({@Tag(name = "Database: Employees and Expense"), @Tag(name = "Form: Trip Log")})
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(summary = "Update an existing Trip Log", description = "Update an existing Trip Log")
    public NewDocumentResponse post(@FormParam("json") @Schema(description = "The JSON representation of the Trip Log") @Parameter(required = true, schema = @Schema(implementation = TripLog.class)) @NotEmpty @NonNull String json) throws CMSDocumentException {
        // Also has no @Path, so a form POST to /employees/tripLog updates. New Trip Logs go to
        // /create instead.
        return updateDocument(json);
    }

    /* (non-Javadoc)
     * @see net.pribeno.endeavour60.services.ICMSDocumentResource#delete(java.lang.String, java.lang.String)
     */
    @Override
    @DELETE
    @Tags({@Tag(name = "Database: Employees and Expense"), @Tag(name = "Form: Trip Log")})
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(summary = "Delete an existing Trip Log with a given reason", description = "Delete an existing Trip Log  with a given reason")
    @Path("/{unid}/{reason}")
    public StatusResponse delete(
            @PathParam("unid") @Schema(description = "The UNID of the Trip Log") @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid,
            @PathParam("reason") @Schema(description = "A reason for deleting the Trip Log") String reason) throws CMSDocumentException {
        // Matched when two segments follow the class path, for example DELETE
        // /employees/tripLog/<unid>/duplicate%20entry. The reason is a path segment, so the client
        // must URL-encode it, and it cannot contain a slash.
        return deleteForm(unid, reason);
    }

    /* (non-Javadoc)
     * @see net.pribeno.endeavour60.services.ICMSDocumentResource#delete(java.lang.String)
     */
    @Override
    @DELETE
    @Tags({@Tag(name = "Database: Employees and Expense"), @Tag(name = "Form: Trip Log")})
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(summary = "Delete an existing Trip Log", description = "Delete an existing Trip Log")
    @Path("/{unid}")
    public StatusResponse delete(
            @PathParam("unid") @Schema(description = "The UNID of the Trip Log") @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid) throws CMSDocumentException {
        // Matched when exactly one segment follows the class path. JAX-RS picks between this and
        // the two-segment delete by the shape of the path template.
        return deleteForm(unid);
    }

    /* (non-Javadoc)
     * @see net.pribeno.endeavour60.services.ICMSDocumentResource#create(java.lang.String)
     */
    @Override
    @Path("/create")
    @POST
    @Tags({@Tag(name = "Database: Employees and Expense"), @Tag(name = "Form: Trip Log")})
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(summary = "Create a new Trip Log", description = "Create a new Trip Log")
    public NewDocumentResponse create(@FormParam("json") @Schema(description = "The JSON representation of the Trip Log") @Parameter(required = true, schema = @Schema(implementation = TripLog.class)) @NotEmpty @NonNull String json) throws CMSDocumentException {
        // The only POST here with its own path, which keeps create separate from the root-path
        // update in post.
        return createDocument(json);
    }

    /**
     * Lists the fields of the Trip Log form as HTML.
     *
     * @return the HTML field listing
     */
    @Path("/fields")
    @GET
    @Produces(MediaType.TEXT_HTML)
    public String formFields() {
        // Built from the TripLog class alone, so it needs no unid and reads no document.
        return FormFieldData.toHtml(TripLog.class);
    }

    /* (non-Javadoc)
     * @see net.pribeno.endeavour60.services.ICMSDocumentResource#getFormClass()
     */
    @Override
    public Class<@NonNull TripLog> getFormClass() {
        // The form type that the inherited helpers bind the JSON and documents to.
        return TripLog.class;
    }

    /* (non-Javadoc)
     * @see net.pribeno.endeavour60.services.ICMSDocumentResource#getDbKey()
     */
    @Override
    public @NonNull DbKey getDbKey() {
        // Trip Logs are kept in the same employees and expense database as Leases.
        return DbKey.EMPEXP;
    }

}
