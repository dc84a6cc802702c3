/*
 * Serves a single Field Check List from the project database over REST: fetch by UNID, update or
 * create from a JSON form field, and an HTML description of the form's fields. The class has no
 * superclass, so getForm, updateDocument, createDocument and deleteForm are default methods of
 * ICMSDocumentResource. getFormClass and getDbKey supply the FieldChecklist type and the PROJECT
 * key that the interface asks for. Each endpoint only delegates and returns the result unchanged.
 */
package net.pribeno.endeavour60.services.resources.projectdb;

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
import jakarta.ws.rs.core.MediaType;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.FieldChecklist;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.services.util.FormFieldData;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;

@Path("/projects/checklist")
public class FieldChecklistResource implements ICMSDocumentResource<FieldChecklist> {

    @Override
    @GET
    @Tags({@Tag(name = "Database: Projects"), @Tag(name = "Form: Field Check List")})
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(summary = "Get the details of a Field Check List", description = "Get the details of a Field Check List")
    public FieldChecklist get(@QueryParam("unid") @Parameter(description = "The UNID of the Field Check List", example = "4B8813B7802370D48525861100600C7E", required = true) @NotEmpty @ValidDocID @NonNull String unid,
                              @QueryParam("meta") @Parameter(description = "Whether to load additional document metadata") boolean meta) throws CMSDocumentException {
        // GET on the class path with the unid query parameter; when the meta parameter is absent,
        // the primitive boolean is false.
        return getForm(unid, meta);
    }

    @Override
    @POST
    @Tags({@Tag(name = "Database: Projects"), @Tag(name = "Form: Field Check List")})
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(summary = "Update an existing Field Check List", description = "Update an existing Field Check List")
    public NewDocumentResponse post(@FormParam("json") @Schema(description = "The JSON representation of the Field Check List") @Parameter(schema = @Schema(implementation = FieldChecklist.class), required = true) @NotEmpty @NonNull String json) throws CMSDocumentException {
        // POST to the class path updates an existing document, while create below uses /create, so
        // the two POST endpoints are told apart only by path.
        return updateDocument(json);
    }

    @Override
    @POST
    @Tags({@Tag(name = "Database: Projects"), @Tag(name = "Form: Field Check List")})
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/create")
    @Operation(summary = "Create a new Field Check List", description = "Create a new Field Check List")
    public NewDocumentResponse create(@FormParam("json") @Schema(description = "The JSON representation of the Field Check List") @Parameter(schema = @Schema(implementation = FieldChecklist.class), required = true) @NotEmpty @NonNull String json) throws CMSDocumentException {
        return createDocument(json);
    }

    @Path("/fields")
    @GET
    @Produces(MediaType.TEXT_HTML)
    public String formFields() {
        // GET /projects/checklist/fields returns HTML generated from the FieldChecklist class
        // itself, not from any stored document.
        return FormFieldData.toHtml(FieldChecklist.class);
    }

    /**
     * Neither delete overload carries a JAX-RS method annotation in this class; both pass straight
     * to deleteForm, the second one along with the reason text.
     */
    @Override
    public StatusResponse delete(@NotEmpty @ValidDocID @NonNull String unid) throws CMSDocumentException {
        return deleteForm(unid);
    }

    @Override
    public StatusResponse delete(@NotEmpty @ValidDocID @NonNull String unid, String reason) throws CMSDocumentException {
        return deleteForm(unid, reason);
    }

    /**
     * Form type reported to ICMSDocumentResource; it matches the schema named on post and create.
     */
    @Override
    public Class<@NonNull FieldChecklist> getFormClass() {
        return FieldChecklist.class;
    }

    @Override
    public @NonNull DbKey getDbKey() {
        return DbKey.PROJECT;
    }
}
