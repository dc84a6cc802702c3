/*
 * REST resource at /org/projectTeam for reading, creating, updating and deleting Organization Team
 * documents. Each endpoint validates its input, then hands off to the getForm, createDocument,
 * updateDocument or deleteForm helper of ICMSDocumentResource. getFormClass and getDbKey bind the
 * resource to OrganizationTeam forms and the ORG database. getByProjectNo adds a lookup step: it
 * scans the teams of the calling user's company for the requested project number. It loads the
 * first match, or returns a blank team when none exists.
 */
package net.pribeno.endeavour60.services.resources.orgdb;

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
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.OrganizationTeam;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.views.orgdb.ProjectTeams;

import org.eclipse.jdt.annotation.NonNull;

@Path( "/org/projectTeam" )
public class ProjectTeamResource implements ICMSDocumentResource<OrganizationTeam> {
    /**
     * Loads a team by its UNID. The meta flag asks for extra document metadata on top of the form
     * fields.
     */
    @Override
    @GET
    @Tags( value = { @Tag( name = "Database: Organizations" ), @Tag( name = "Form: Project Team" ) } )
    @Produces( { MediaType.APPLICATION_JSON } )
    @Operation(
        summary = "Get the details of an Organization Team",
        description = "Get the details of an Organization Team" )
    public OrganizationTeam get(
            @QueryParam( "unid" )
            @Parameter( description = "The UNID of the Organization Team", required = true, example = "4B8813B7802370D48525861100600C7E" )
            @NotEmpty
            @ValidDocID
            final @NonNull String unid,
            @QueryParam( "meta" )
            @Parameter( description = "Whether to load additional document metadata" )
            final boolean meta )
    throws CMSDocumentException {
        return getForm(unid, meta);
    }

    @GET
    @Tags( value = { @Tag( name = "Database: Organizations" ), @Tag( name = "Form: Project Team" ) } )
    @Path( "/byProjectNo" )
    @Produces( { MediaType.APPLICATION_JSON } )
    @Operation(
        summary = "Get the details of an Organization Team by the projectNo for the external user's company",
        description = "Get the details of an Organization Team by the projectNo for the external user's company" )
    public OrganizationTeam getByProjectNo(
            @QueryParam( "projectNo" )
            @Parameter( description = "The project of the Organization Team", required = true, example = "1917-026" )
            @NotEmpty
            final @NonNull String projectNo,
            @QueryParam( "meta" )
            @Parameter( description = "Whether to load additional document metadata" )
            final boolean meta )
    throws CMSDocumentException {
        // Teams are searched only within the calling user's company, so a team belonging to
        // another company for the same project is never found.
        final String companyId = UserInfo.getUserInfo().getCompanyDocId();
        final ProjectTeams projectTeamList = new ProjectTeams(companyId);
        // A linear scan; if the company has several teams for the same project, the first one in
        // view order is returned.
        for (final ProjectTeams.ProjectTeamEntry entry : projectTeamList.getData()) {
            // The comparison is exact and case-sensitive, and an entry with a null project number
            // simply fails to match.
            if (projectNo.equals(entry.getProjectNo())) {
                // Return the form for the project team
                return getForm(entry.getUnid(), meta);
            }
        }
        // If no team is found, return an empty form
        return new OrganizationTeam();
    }

    /**
     * Updates an existing team from the JSON posted in the form field "json". It returns the same
     * response type as create.
     */
    @Override
    @POST
    @Tags( value = { @Tag( name = "Database: Organizations" ), @Tag( name = "Form: Project Team" ) } )
    @Consumes( { MediaType.APPLICATION_FORM_URLENCODED } )
    @Produces( { MediaType.APPLICATION_JSON } )
    @Operation(
        summary = "Update an existing Organization Team",
        description = "Update an existing Organization Team" )
    public NewDocumentResponse post(
            @FormParam( "json" )
            @Schema( description = "The JSON representation of the Organization Team" )
            @Parameter( required = true, schema = @Schema( implementation = OrganizationTeam.class ) )
            @NotEmpty
            final @NonNull String json )
    throws CMSDocumentException {
        return updateDocument(json);
    }

    /**
     * Creates a new team from the form field "json". It sits at /create so it stays apart from the
     * update endpoint on the base path.
     */
    @Override
    @POST
    @Tags( value = { @Tag( name = "Database: Organizations" ), @Tag( name = "Form: Project Team" ) } )
    @Consumes( { MediaType.APPLICATION_FORM_URLENCODED } )
    @Produces( { MediaType.APPLICATION_JSON } )
    @Path( "/create" )
    @Operation(
        summary = "Create a new Organization Team",
        description = "Create a new Organization Team" )
    public NewDocumentResponse create(
            @FormParam( "json" )
            @Schema( description = "The JSON representation of the Organization Team" )
            @Parameter( required = true, schema = @Schema( implementation = OrganizationTeam.class ) )
            @NotEmpty
            final @NonNull String json )
    throws CMSDocumentException {
        return createDocument(json);
    }

    /**
     * Deletes the team with the given UNID without recording a reason.
     */
    @Override
    public StatusResponse delete(
            @NotEmpty
            @ValidDocID
            final @NonNull String unid )
    throws CMSDocumentException {
        return deleteForm(unid);
    }

    /**
     * Works like the single-argument delete, but passes the reason on to deleteForm.
     */
    @Override
    public StatusResponse delete(
            @NotEmpty
            @ValidDocID
            final @NonNull String unid,
            final String reason )
    throws CMSDocumentException {
        return deleteForm(unid, reason);
    }

    /**
     * The form type this resource reads and writes.
     */
    @Override
    public Class<@NonNull OrganizationTeam> getFormClass() {
        return OrganizationTeam.class;
    }

    /**
     * Organization Team documents are kept in the ORG database.
     */
    @Override
    public @NonNull DbKey getDbKey() {
        return DbKey.ORG;
    }

}
