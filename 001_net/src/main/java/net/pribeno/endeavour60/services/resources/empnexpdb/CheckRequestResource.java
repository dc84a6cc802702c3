/*
 * Serves employee check request documents over REST. Reading, updating, creating and deleting go
 * through default methods that `ICMSDocumentResource` supplies. The other endpoints list the
 * request types open to an employee, attach or detach expense items, create an auto allowance
 * item, and submit or approve a batch of requests. Those endpoints load documents by UNID from the
 * `EMPEXP` database through `CMSDocument.getByUnid`. They then either edit and save the documents
 * or pass them to a new `Approve` object. Failures come back as `StatusResponse` or
 * `NewDocumentResponse` values whose messages are built from translation keys. Expense items can
 * be attached or removed only while the check request's approval status is draft.
 */
package net.pribeno.endeavour60.services.resources.empnexpdb;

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

import java.util.Arrays;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.approval.Approve;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.ApprovalStatus;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.Employee;
import net.pribeno.endeavour60.forms.EmployeeCheckRequest;
import net.pribeno.endeavour60.forms.ExpenseItem;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.services.util.FormFieldData;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.validation.constraints.ValidDocIDList;

import org.eclipse.jdt.annotation.NonNull;

@Path("/employees/checkRequest")
public class CheckRequestResource implements ICMSDocumentResource<EmployeeCheckRequest> {

    /**
     * Returns the check request for the given UNID, with `meta` choosing whether extra document
     * metadata is loaded; the interface's `getForm` does the lookup.
     */
    @Override
    @GET
    @Tags({
            @Tag(name = "Database: Employees and Expense"),
            @Tag(name = "Form: Employee Check Request")
    })
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(summary = "Get the details of an Employee Check Request", description = "Get the details of an Employee Check Request")
    public EmployeeCheckRequest get(
            @QueryParam("unid") @NotEmpty @ValidDocID 
                @Parameter(description = "The UNID of the Check Request",
                required = true, example = "4B8813B7802370D48525861100600C7E") @NonNull String unid,
            @QueryParam("meta")
                @Parameter(description = "Whether to load additional document metadata") boolean meta) throws CMSDocumentException {

        return getForm(unid, meta);
    }

    /**
     * Updates an existing request from the `json` form field; `updateDocument` does the parsing
     * and saving, and the API docs describe the body with the `EmployeeCheckRequest` schema.
     */
    @Override
    @POST
    @Tags({
            @Tag(name = "Database: Employees and Expense"), @Tag(name = "Form: Employee Check Request")
    })
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(summary = "Update an existing Employee Check Request", description = "Update an existing Employee Check Request")
    public NewDocumentResponse post(
            @FormParam("json")
                @NotEmpty @Schema(description = "JSON representation of the Check Request")
                @Parameter(required = true,
                schema = @Schema(implementation = EmployeeCheckRequest.class)) @NonNull String json)
            throws CMSDocumentException {

        return updateDocument(json);
    }

    /**
     * Takes the same form-encoded `json` body as the update endpoint but sits at `/create` and
     * calls `createDocument`, so the payload makes a new document instead of changing one.
     */
    @Override
    @POST
    @Path("/create")
    @Tags({
        @Tag(name = "Database: Employees and Expense"),
        @Tag(name = "Form: Employee Check Request")
    })
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(summary = "Create a new Employee Check Request", description = "Create a new Employee Check Request")
    public NewDocumentResponse create(
            @FormParam("json")
                @NotEmpty @Schema(description = "JSON representation of the Check Request")
                @Parameter(required = true,
                schema = @Schema(implementation = EmployeeCheckRequest.class)) @NonNull String json)
            throws CMSDocumentException {

        return createDocument(json);
    }

    /**
     * Returns an HTML description of the `EmployeeCheckRequest` fields, which `FormFieldData`
     * builds from the class itself; unlike the other endpoints it has no tags or operation
     * summary.
     */
    @GET
    @Path("/fields")
    @Produces(MediaType.TEXT_HTML)
    public String formFields() {
        return FormFieldData.toHtml(EmployeeCheckRequest.class);
    }

    /**
     * Resolves the employee from the given ID, then asks `EmployeeCheckRequest` for the select
     * options that this employee may choose from.
     */
    @GET
    @Path("/typeList")
    @Tags({
        @Tag(name = "Database: Employees and Expense"),
        @Tag(name = "Form: Employee Check Request")
    })
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(summary = "Get a list of types of check requests available to an employee", description = "Get a list of types of check requests available to an employee")
    public List<SelectOption> getTypeList(
            @QueryParam("employeeId")
                @Parameter(description = "The Employee ID of the employee", required = true,
                example = "000184") @NotEmpty @NonNull String employeeIdParam) {
        Employee employee = Employee.getEmployeeFromId(employeeIdParam);
        return EmployeeCheckRequest.getTypeSelectList(employee);
    }

    /**
     * Form-encoded variant of the add-items operation; the GET at the same path takes the same two
     * parameters, and both end in `addExpenseItem`.
     */
    @Path("/addExpenseItem")
    @POST
    @Tags({
            @Tag(name = "Database: Employees and Expense"),
            @Tag(name = "Form: Employee Check Request")
    })
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(summary = "Add one or more expense items to a check request", description = "Add one or more expense items to a check request")
    public StatusResponse addExpenseItemPost(
            @FormParam("checkRequestUnid")
                @Schema(description = "The UNID of the Check Request")
                @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E")
                @NotEmpty @ValidDocID @NonNull String crUnid,
            @FormParam("expenseItemUnidList")
                @Schema(description = "A comma delimited list of UNIDs for Expense Items to be added")
                @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E")
                @NotEmpty @ValidDocIDList @NonNull String unidList)
            throws CMSDocumentException {
        // Splits the comma-delimited UNIDs, so "A,B" becomes ["A", "B"]; `Arrays.asList` gives a
        // fixed-size view of the array, which is enough because `addExpenseItem` only iterates it.
        List<String> expItemIdList = Arrays.asList(EndeavourStrings.split(unidList, ','));
        return addExpenseItem(crUnid, expItemIdList);
    }

    /**
     * GET form of the same operation, so items can also be attached with a plain query string; the
     * validation and the result are the same as for the POST.
     */
    @Path("/addExpenseItem")
    @GET
    @Tags({
            @Tag(name = "Database: Employees and Expense"),
            @Tag(name = "Form: Employee Check Request")
    })
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(summary = "Add one or more expense items to a check request", description = "Add one or more expense items to a check request")
    public StatusResponse addExpenseItemGet(
            @QueryParam("checkRequestUnid")
                @Parameter(description = "The UNID of the Check Request",
                required = true, example = "4B8813B7802370D48525861100600C7E")
                @NotEmpty @ValidDocID @NonNull String crUnid,
            @QueryParam("expenseItemUnidList")
                @Parameter(description = "A comma delimited list of UNIDs for Expense Items to be added",
                required = true, example = "4B8813B7802370D48525861100600C7E")
                @NotEmpty @ValidDocIDList @NonNull String unidList)
            throws CMSDocumentException {
        List<String> expItemIdList = Arrays.asList(EndeavourStrings.split(unidList, ','));
        return addExpenseItem(crUnid, expItemIdList);
    }

    /**
     * Shared worker for both add endpoints. It loads the request and refuses unless it is a draft.
     * For each UNID it loads the expense item, stamps it with the request's document ID, saves it
     * and adds it to the request. The request itself is saved once, at the end.
     */
    private StatusResponse addExpenseItem(@NonNull String crUnid, 
                                          List<String> expItemUnidList) throws CMSDocumentException {
        EmployeeCheckRequest checkRequest = CMSDocument.getByUnid(crUnid, DbKey.EMPEXP, 
                EmployeeCheckRequest.class, true);
        final ApprovalStatus status = checkRequest.getApprovalStatus();
        // The draft check runs before any expense item is loaded, so a request that is not a draft
        // leaves every listed item untouched.
        if (!status.isDraft()) {
            return StatusResponse.unsuccessful(FormTranslation.formTranslate("EmployeeCheckRequest.addItemNotDraft"));
        }
        // The link written onto each item is the request's document ID, not the UNID the caller
        // passed in.
        String crDocId = checkRequest.getDocId();
        for (String eiUnid : expItemUnidList) {
            // Null entries are skipped instead of being looked up.
            if (eiUnid != null) {
                ExpenseItem expenseItem = CMSDocument.getByUnid(eiUnid, DbKey.EMPEXP, ExpenseItem.class, true);
                expenseItem.setCheckRequestDocId(crDocId);
                // Each item is saved before it is added to the request. If a save fails, the
                // method returns at once with the item's description in the message and the
                // request is not saved; items saved earlier in the loop keep their new link.
                if (!expenseItem.saveDocument()) {
                    return StatusResponse.unsuccessful(FormTranslation.formTranslate("EmployeeCheckRequest.Error.couldNotAddExpenseItem", expenseItem.getDescription()));
                }
                // Changes the request only in memory; it reaches storage through the
                // `saveDocument` call below.
                checkRequest.addExpenseItem(expenseItem);
            }
        }
        // One save covers every item added in the loop; if every entry was null, the request is
        // still saved, unchanged.
        if (!checkRequest.saveDocument()) {
            return StatusResponse.unsuccessful(Translation.translate("saveFailed"));
        }
        return StatusResponse.success();
    }
    
    /**
     * Mirrors the add path: it checks for draft status first, then loads each listed item, removes
     * it from the request and saves the request once. Unlike the add path, nothing is saved on the
     * items themselves, and only a GET form exists.
     */
    @Path("/removeExpenseItem")
    @GET
    @Tags({
            @Tag(name = "Database: Employees and Expense"),
            @Tag(name = "Form: Employee Check Request")
    })
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(summary = "Remove one or more expense items from a check request", description = "Remove one or more expense items from a check request")
    public StatusResponse removeExpenseItem(
            @QueryParam("checkRequestUnid")
                @Parameter(description = "The UNID of the Check Request",
                required = true, example = "4B8813B7802370D48525861100600C7E")
                @NotEmpty @ValidDocID @NonNull String crUnid,
            @QueryParam("expenseItemUnidList")
                @Parameter(description = "A comma delimited list of UNIDs for Expense Items to be removed",
                required = true, example = "4B8813B7802370D48525861100600C7E")
                @NotEmpty @ValidDocIDList @NonNull String unidList)
            throws CMSDocumentException {
        EmployeeCheckRequest checkRequest = CMSDocument.getByUnid(crUnid, DbKey.EMPEXP, 
                EmployeeCheckRequest.class, true);
        final ApprovalStatus status = checkRequest.getApprovalStatus();
        if (!status.isDraft()) {
            // Uses its own translation key, separate from the one the add path reports.
            return StatusResponse.unsuccessful(FormTranslation.formTranslate("EmployeeCheckRequest.removeItemNotDraft"));
        }
        // The split array is iterated directly here, with no list wrapper.
        String[] expItemIdList = EndeavourStrings.split(unidList, ',');
        for (String eiUnid : expItemIdList) {
            if (eiUnid != null) {
                ExpenseItem expenseItem = CMSDocument.getByUnid(eiUnid, DbKey.EMPEXP, ExpenseItem.class, true);
                checkRequest.removeItem(expenseItem);
            }
        }
        // The result of the single save decides between success and the translated "saveFailed"
        // message.
        return checkRequest.saveDocument() ? StatusResponse.success() :
            StatusResponse.unsuccessful(Translation.translate("saveFailed"));
    }
    
    /**
     * Asks the loaded request to create an auto allowance item, then saves the request. On success
     * the response is built from the new item; on failure the error carries a null document.
     */
    @Path("/createAutoAllowanceExpenseItem")
    @GET
    @Tags({
            @Tag(name = "Database: Employees and Expense"),
            @Tag(name = "Form: Employee Check Request")
    })
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(summary = "Create a new auto allowance expense item for a check request", description = "Create a new auto allowance expense item for a check request")
    public NewDocumentResponse addAutoAllowanceItem(
            @QueryParam("checkRequestUnid")
                @Parameter(description = "The UNID of the Check Request",
                required = true, example = "4B8813B7802370D48525861100600C7E")
                @NotEmpty @ValidDocID @NonNull String crUnid)
            throws CMSDocumentException {
        EmployeeCheckRequest checkRequest = CMSDocument.getByUnid(crUnid, DbKey.EMPEXP, 
                EmployeeCheckRequest.class, true);
        // `createAutoItem` returns the item before the save, so the item is already available
        // whichever way the save goes.
        ExpenseItem item = checkRequest.createAutoItem();
        return checkRequest.saveDocument() ? NewDocumentResponse.create(item) :
            NewDocumentResponse.error(null, Translation.translate("saveFailed"));
    }
    
    /**
     * For each UNID it loads the request and, if it is a draft, runs an `Approve` submit action on
     * it; requests that are not drafts are skipped without error.
     */
    @Path("/submitSelected")
    @POST
    @Tags({
            @Tag(name = "Database: Employees and Expense"),
            @Tag(name = "Form: Employee Check Request")
    })
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(summary = "Submit one or more check requests for approval", description = "Submit one or more check requests for approval")
    public StatusResponse submitSelected(
            @FormParam("unidList")
                @Schema(description = "A list of Check Request UNIDs to be submitted for approval")
                @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E")
                @NotEmpty @ValidDocIDList @NonNull String unidList)
            throws CMSDocumentException {
        
        for (String unid : EndeavourStrings.split(unidList, ',')) {
            if (unid != null) {
                // Loads with the last flag set to false, whereas the item-editing paths pass true.
                EmployeeCheckRequest cr = CMSDocument.getByUnid(unid, DbKey.EMPEXP, 
                        EmployeeCheckRequest.class, false);
                if (cr.isDraft()) {
                    // A new `Approve` is made for each request, so the action and error messages
                    // of one request do not carry over to the next.
                    Approve approval = new net.pribeno.endeavour60.approval.Approve();
                    approval.setAction(Approve.ApprovalAction.Submit);
                    // Stops at the first failed submit. With "A,B,C" where B fails, A stays
                    // submitted, the error for B is returned and C is never loaded.
                    if (!approval.submit(cr)) {
                        List<String> errMsgList = approval.getErrorMessage();
                        // Reports only the first error message; a null or empty list falls back to
                        // the translated "unexpectedError".
                        String errMsg = (((errMsgList != null) && !errMsgList.isEmpty()) ? errMsgList.get(0) : 
                            Translation.translate("unexpectedError"));
                        return StatusResponse.unsuccessful(errMsg);
                    }
                }
            }
        }
        // Also reached when every UNID was null or named a request that is not a draft.
        return StatusResponse.success();
        
    }

    /**
     * Same loop as `submitSelected`, but it acts only on requests whose status is `PENDING` or
     * `PROPOSED`, and it runs the `Approve` action and `approve` call.
     */
    @Path("/approveSelected")
    @POST
    @Tags({
            @Tag(name = "Database: Employees and Expense"),
            @Tag(name = "Form: Employee Check Request")
    })
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(summary = "Approve one or more check requests", description = "Approve one or more check requests")
    public StatusResponse approveSelected(
            @FormParam("unidList")
                @Schema(description = "A list of Check Request UNIDs to be approved")
                @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E")
                @NotEmpty @ValidDocIDList @NonNull String unidList)
            throws CMSDocumentException {
        
        for (String unid : EndeavourStrings.split(unidList, ',')) {
            if (unid != null) {
                EmployeeCheckRequest cr = CMSDocument.getByUnid(unid, DbKey.EMPEXP, 
                        EmployeeCheckRequest.class, false);
                ApprovalStatus status = cr.getApprovalStatus();
                // Any other status falls into the empty default and is skipped without error; a
                // failed approval still ends the whole batch early, as with submit.
                switch (status.getStatus()) {
                    case PENDING:
                    case PROPOSED:
                        Approve approval = new net.pribeno.endeavour60.approval.Approve();
                        approval.setAction(Approve.ApprovalAction.Approve);
                        if (!approval.approve(cr)) {
                            List<String> errMsgList = approval.getErrorMessage();
                            String errMsg = (((errMsgList != null) && !errMsgList.isEmpty()) ? errMsgList.get(0) : 
                                Translation.translate("unexpectedError"));
                            return StatusResponse.unsuccessful(errMsg);
                        }
                        break;
                    default:
                }
            }
        }
        return StatusResponse.success();
        
    }

    /**
     * Both `delete` overloads pass straight to the interface's `deleteForm`; this one has no
     * reason, the next one forwards a reason.
     */
    @Override
    public StatusResponse delete(
            @NotEmpty @ValidDocID @NonNull String unid) throws CMSDocumentException {
        
        return deleteForm(unid);
    }

    @Override
    public StatusResponse delete(
            @NotEmpty @ValidDocID @NonNull String unid,
            String reason) throws CMSDocumentException {
        
        return deleteForm(unid, reason);
    }

    /**
     * These two overrides tell the interface contract which form class and which database this
     * resource serves; `EMPEXP` matches the key used by the direct lookups above.
     */
    @Override
    public java.lang.Class<@NonNull EmployeeCheckRequest> getFormClass() {
        return EmployeeCheckRequest.class;
    }

    @Override
    public @NonNull DbKey getDbKey() {
        return DbKey.EMPEXP;
    }

}
