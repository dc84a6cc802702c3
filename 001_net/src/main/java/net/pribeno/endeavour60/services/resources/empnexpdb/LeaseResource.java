/*
 * Serves the Lease form as JSON web endpoints under /employees/lease. selectLists and costCodeList
 * build Select2Item lists from the project, cost code and reference caches, and only selectLists
 * falls back to the session's project. The get, post, create and delete methods pass their
 * arguments straight to helpers inherited from ICMSDocumentResource, since this class declares no
 * such helpers itself. createMulti hands a multipart body to FormParsingUtils. getFormClass and
 * getDbKey give Lease and DbKey.EMPEXP as the form-specific values behind those inherited calls.
 */
package net.pribeno.endeavour60.services.resources.empnexpdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.parameters.RequestBody;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.mail.internet.MimeMultipart;
import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.References;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.cache.CostCodeCache;
import net.pribeno.endeavour60.cache.CostCodeKey;
import net.pribeno.endeavour60.cache.CostCodeKeyType;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.employee.Lease;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.services.resources.payload.CreateMultiPayload;
import net.pribeno.endeavour60.services.util.FormFieldData;
import net.pribeno.endeavour60.services.util.FormParsingUtils;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;

/**
 * The Class LeaseResource.
 *
 */
@Path("/employees/lease")
public class LeaseResource implements ICMSDocumentResource<Lease> {
    /**
     * Gets the lists.
     *
     * @return the lists
     */
    @GET
    @Tags({@Tag(name = "Database: Employees and Expense"), @Tag(name = "Form: Lease")})
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/selectLists")
    @Operation(summary = "Get several lists for dealing with leases in a form suitable for a select list", description = "Get several lists for dealing with leases in a form suitable for a select list. It includes a project list, cost code list, and a list of states or provinces.")
    public Map<String, List<Select2Item>> selectLists(
            @QueryParam("projectNo") @Parameter(description = "The project to filter cost codes on or the current session project if not provided", example = "1917-026") String projectNo) {
        // Holds three lists under fixed keys: projectItemList, costCodeItemList and stateItemList.
        // A HashMap keeps no order, so clients must read the lists by key.
        Map<String, List<Select2Item>> itemMap = new HashMap<>();

        // Copying the parameter into a local lets the fallback below replace it without
        // reassigning the method parameter.
        String projectNumber = projectNo;
        // The user info is fetched on every call, even when a projectNo was supplied and the
        // session project is never read.
        UserInfo userInfo = UserInfo.getUserInfo();
        // An absent projectNo query parameter reaches this method as null. For example, a request
        // with no projectNo uses the session's project, while ?projectNo=1917-026 uses that
        // project instead.
        if (EndeavourStrings.isEmpty(projectNumber)) {
            // Get the current session project if none was provided
            projectNumber = userInfo.getProjectNo();
        }
        // The resolved project number filters only the cost code list. The project and state lists
        // below do not depend on it.
        CostCodeKey key = new CostCodeKey(
                CostCodeKeyType.PROJECT_NO, projectNumber);

        // Returns the current project list as is, whatever project was asked for.
        itemMap.put("projectItemList",
                Select2Item.createList(ProjectCache.getProjectCache().getCurrentProjectSelectList()));
        // Only the cost codes that match the PROJECT_NO key built above are listed.
        itemMap.put("costCodeItemList",
                Select2Item.createList(CostCodeCache.getCostCodeCache().getCostCodeSelectList(key)));

        // The state or province list comes from the References singleton and does not depend on
        // the project.
        itemMap.put("stateItemList",
                Select2Item.createList(References.getReferences().getStateSelectList()));

        // Any list that failed to build has already thrown, so the caller gets either all three
        // keys or an error.
        return itemMap;
    }

    /**
     * Cost code list for a project.
     *
     * @return the list of select items
     */
    @GET
    @Tags({@Tag(name = "Database: Employees and Expense"), @Tag(name = "Form: Lease")})
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/costCodeList")
    @Operation(summary = "Get a list of cost codes for a project suitable for a select widget", description = "Get a list of cost codes for a project suitable for a select widget")
    public List<Select2Item> costCodeList(
            @QueryParam("projectNo") @Parameter(description = "The project to filter on", required = true, example = "1917-026") @NotEmpty @NonNull String projectNo) {
        // Unlike selectLists, this has no session fallback: projectNo is required by @NotEmpty and
        // goes to the full-text cost code lookup unchanged.
        return Select2Item.createList(CostCodeCache.getCostCodeCache().getCostCodeSelectForProjectFullText(projectNo));
    }

    /* (non-Javadoc)
     * @see net.pribeno.endeavour60.services.ICMSDocumentResource#get(java.lang.String, boolean)
     */
    @Override
    @GET
    @Tags({@Tag(name = "Database: Employees and Expense"), @Tag(name = "Form: Lease")})
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/get")
    @Operation(summary = "Get the details of a Lease", description = "Get the details of a Lease")
    public Lease get(
            @QueryParam("unid") @Parameter(description = "The UNID of the Lease", required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid,
            @QueryParam("meta") @Parameter(description = "Whether to load additional document metadata") boolean meta) throws CMSDocumentException {
        // meta is a plain boolean, so leaving it out of the query string gives false.
        return getForm(unid, meta);
    }

    /* (non-Javadoc)
     * @see net.pribeno.endeavour60.services.ICMSDocumentResource#post(java.lang.String)
     */
    @Override
    @POST
    @Tags({@Tag(name = "Database: Employees and Expense"), @Tag(name = "Form: Lease")})
    @Consumes("application/x-www-form-urlencoded")
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/post")
    @Operation(summary = "Update an existing Lease", description = "Update an existing Lease")
    public NewDocumentResponse post(@FormParam("json") @Schema(description = "The JSON representation of a Lease") @Parameter(required = true, schema = @Schema(implementation = Lease.class)) @NotEmpty @NonNull String json) throws CMSDocumentException {
        // The whole Lease arrives as one JSON string in the form field json, not as separate form
        // fields.
        return updateDocument(json);
    }

    /* (non-Javadoc)
     * @see net.pribeno.endeavour60.services.ICMSDocumentResource#create(java.lang.String)
     */
    @Override
    @POST
    @Tags({@Tag(name = "Database: Employees and Expense"), @Tag(name = "Form: Lease")})
    @Consumes("application/x-www-form-urlencoded")
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/create")
    @Operation(summary = "Create a new Lease", description = "Create a new Lease")
    public NewDocumentResponse create(@FormParam("json") @Schema(description = "The JSON representation of a Lease") @Parameter(required = true, schema = @Schema(implementation = Lease.class)) @NotEmpty @NonNull String json) throws CMSDocumentException {
        // Uses the same json form field as post, but goes to the create helper, so a new document
        // is made rather than an existing one changed.
        return createDocument(json);
    }

    /**
     * Lists the fields of the Lease form as HTML.
     *
     * @return the HTML field listing
     */
    @Path("/fields")
    @GET
    @Produces(MediaType.TEXT_HTML)
    public String formFields() {
        // Built from the Lease class alone, so no document is read and no unid is needed.
        return FormFieldData.toHtml(Lease.class);
    }

    /**
     * Creates a new Lease from a multipart request and attaches the uploaded file.
     *
     * @param bimp the multipart request body
     * @return the new document response
     * @throws CMSDocumentException on document errors
     */
    @SuppressWarnings("unchecked")
    @POST
    @Tags({@Tag(name = "Database: Employees and Expense"), @Tag(name = "Form: Lease")})
    @Consumes(MediaType.MULTIPART_FORM_DATA)
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/createMulti")
    @Operation(summary = "Creates a new lease and attaches a file", requestBody = @RequestBody(content = @Content(schema = @Schema(implementation = CreateMultiPayload.class))))
    public NewDocumentResponse createMulti(MimeMultipart bimp) throws CMSDocumentException {
        // The multipart body goes to FormParsingUtils unchanged. This method only adds the Lease
        // class and the fixed third argument.
        return FormParsingUtils.createFromJson(bimp, Lease.class, "");
    }
    /* (non-Javadoc)
     * @see net.pribeno.endeavour60.services.ICMSDocumentResource#delete(java.lang.String)
     */
    @Override
    public StatusResponse delete(@NotEmpty @ValidDocID @NonNull String unid) throws CMSDocumentException {
        // This overload carries no JAX-RS method or path annotations of its own in this class.
        return deleteForm(unid);
    }

    /* (non-Javadoc)
     * @see net.pribeno.endeavour60.services.ICMSDocumentResource#delete(java.lang.String, java.lang.String)
     */
    @Override
    public StatusResponse delete(@NotEmpty @ValidDocID @NonNull String unid, String reason)
            throws CMSDocumentException {
        // Like the one-argument overload, but it also passes the caller's reason to the inherited
        // delete helper.
        return deleteForm(unid, reason);
    }

    /* (non-Javadoc)
     * @see net.pribeno.endeavour60.services.ICMSDocumentResource#getFormClass()
     */
    @Override
    public Class<@NonNull Lease> getFormClass() {
        // Tells the inherited helpers which form type the JSON and documents map to.
        return Lease.class;
    }

    /* (non-Javadoc)
     * @see net.pribeno.endeavour60.services.ICMSDocumentResource#getDbKey()
     */
    @Override
    public @NonNull DbKey getDbKey() {
        // Lease documents are kept in the employees and expense database.
        return DbKey.EMPEXP;
    }
}
