/*
 * Exposes read, update, create and delete operations for Manual documents, plus an HTML listing of
 * the form's fields. Each operation passes straight to a default method from ICMSDocumentResource:
 * getForm, updateDocument, createDocument or deleteForm. getFormClass and getDbKey supply the
 * Manual class and the CONTRACT database key that the interface requires.
 */
package net.pribeno.endeavour60.services.resources.contractdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.Manual;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.services.util.FormFieldData;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;

@Path("/contracts/manual")
public class ManualResource implements ICMSDocumentResource<Manual> {
    /**
     * If the meta query parameter is absent, this primitive arrives as false.
     */
    @Override
    @GET
    @Produces("application/json")
    @Tags({ @Tag(name = "Database: Contracts"), @Tag(name = "Form: Manual") })
    @Operation(summary = "Get details of a manual", description = "Get details of a manual")
    public Manual get(
            @QueryParam("unid") @NotEmpty @ValidDocID @Parameter(description = "The UNID of the manual", required = true, example = "4B8813B7802370D48525861100600C7E") String unid,
            @QueryParam("meta") @Parameter(description = "Whether to load additional document metadata") boolean meta)
            throws CMSDocumentException {
        return getForm(unid, meta);
    }

    /**
     * Update is served at the base path while creation is served under /create. Both take the
     * whole manual as a JSON string in the json form field.
     */
    @Override
    @POST
    @Consumes("application/x-www-form-urlencoded")
    @Produces("application/json")
    @Tags({ @Tag(name = "Database: Contracts"), @Tag(name = "Form: Manual") })
    @Operation(summary = "Update a manual", description = "Update a manual")
    public NewDocumentResponse post(
            @FormParam("json") @Schema(description = "The json object of the manual", implementation = Manual.class) @Parameter(required = true, schema = @Schema(implementation = Manual.class)) @NotEmpty String json)
            throws CMSDocumentException {
        return updateDocument(json);
    }

    /**
     * Returns an HTML page that FormFieldData builds from the Manual class itself.
     */
    @Path("/fields")
    @GET
    @Produces("text/html")
    public String formFields() {
        return FormFieldData.toHtml(Manual.class);
    }

    @Override
    @POST
    @Consumes("application/x-www-form-urlencoded")
    @Produces("application/json")
    @Tags({ @Tag(name = "Database: Contracts"), @Tag(name = "Form: Manual") })
    @Path("/create")
    @Operation(summary = "Create a manual", description = "Create a manual")
    public NewDocumentResponse create(
            @FormParam("json") @Schema(description = "The json object of the manual", implementation = Manual.class) @Parameter(required = true, schema = @Schema(implementation = Manual.class)) @NotEmpty String json)
            throws CMSDocumentException {
        return createDocument(json);
    }

    /**
     * The two delete overloads differ only in whether a reason is passed on to deleteForm. Neither
     * carries its own HTTP method annotation in this class.
     */
    @Override
    public StatusResponse delete(@NotEmpty @ValidDocID @NonNull String unid) throws CMSDocumentException {
        return deleteForm(unid);
    }

    @Override
    public StatusResponse delete(@NotEmpty @ValidDocID @NonNull String unid, String reason)
            throws CMSDocumentException {
        return deleteForm(unid, reason);
    }

    /**
     * Returns the Manual class, as the interface requires.
     */
    @Override
    public Class<@NonNull Manual> getFormClass() {
        return Manual.class;
    }

    /**
     * Ties this resource to the CONTRACT database key.
     */
    @Override
    public @NonNull DbKey getDbKey() {
        return DbKey.CONTRACT;
    }
}
