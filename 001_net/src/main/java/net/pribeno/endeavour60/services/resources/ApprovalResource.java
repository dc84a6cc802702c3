/*
 * Exposes the document approval workflow as a JAX-RS REST API under /approval. The workflow
 * endpoints turn a database key and document id into an IApprovalForm through getApprovalForm.
 * Each then builds a new Approve, optionally sets its comment, and calls one transition on it:
 * submit, approve, reject, setAsDraft, cancel or unapprove. Single-document and batch endpoints
 * turn a failed transition into a RuntimeException carrying Approve's error messages joined by
 * commas. The mobile endpoint instead reports failure inside a MobileApprovalResponse. The
 * resource has no fields of its own, and the nested classes are the JSON shapes it sends and
 * receives.
 */
package net.pribeno.endeavour60.services.resources;

import com.darwino.domino.napi.DominoException;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.UriInfo;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Objects;

import lombok.Data;

import lotus.domino.NotesException;

import net.pribeno.endeavour60.Approval;
import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.approval.ApprovalDocumentCollection;
import net.pribeno.endeavour60.approval.ApprovalException;
import net.pribeno.endeavour60.approval.Approve;
import net.pribeno.endeavour60.approval.ApproverList;
import net.pribeno.endeavour60.approval.IApprovalForm;
import net.pribeno.endeavour60.forms.ApprovalStatus;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Document;

@Path("/approval")
public class ApprovalResource {

    @Data
    public static class ApprovalActions {
        /**
         * Each of these flags copies the matching enabled or available check from the form at the
         * moment getActions ran. They are a snapshot and do not follow later changes to the
         * document.
         */
        private boolean submit;
        private boolean approve;
        private boolean cancel;
        private boolean unsubmit;
        private boolean unapprove;
        private boolean setToDraft;
        /**
         * Null when the object came from getNonApproval, because that path never reads a form.
         */
        private ApprovalStatus status;
        /**
         * Lets a client tell a real answer from the fallback: true only from
         * getActions(IApprovalForm), false from getNonApproval. Without it, an all-false set of
         * flags would look the same in both cases.
         */
        private boolean approvalForm;

        /**
         * Private, so in the shown code instances come only from the two factory methods below.
         * Each of them sets approvalForm on purpose.
         */
        private ApprovalActions() {
        }

        /**
         * Reads each permission check and the current status off the form in one pass. Cancel
         * comes from isCanceledEnabled, while unsubmit and unapprove come from the Available
         * checks rather than Enabled ones.
         */
        public static ApprovalActions getActions(IApprovalForm form) {
            ApprovalActions actions = new ApprovalActions();
            actions.setSubmit(form.isSubmitEnabled());
            actions.setApprove(form.isApproveEnabled());
            actions.setCancel(form.isCanceledEnabled());
            actions.setUnsubmit(form.isUnsubmitAvailable());
            actions.setSetToDraft(form.isSetToDraftEnabled());
            actions.setUnapprove(form.isUnapproveAvailable());
            actions.setStatus(form.getApprovalStatus());
            actions.setApprovalForm(true);
            return actions;
        }

        /**
         * Fallback used whenever the document cannot be resolved as an approval form. Every
         * boolean keeps Java's default of false and status stays null.
         */
        public static ApprovalActions getNonApproval() {
            ApprovalActions actions = new ApprovalActions();
            actions.setApprovalForm(false);
            return actions;
        }
    }

    /**
     * Reply of the mobile endpoint. msg holds either "<ActionType> successful!" or the
     * comma-joined error messages from Approve, matching the success flag.
     */
    @Data
    public static class MobileApprovalResponse {
        private boolean success;
        private String msg;
    }

    /**
     * Shared lookup behind nearly every endpoint. It resolves the key text to a DbKey, loads the
     * document by id, and wraps it through CMSDocumentUtil as a CMSDocument subclass. The result
     * must also implement IApprovalForm. What the returned object really is stays a CMSDocument,
     * which refreshDocumentApprovers relies on when it casts back.
     */
    private IApprovalForm getApprovalForm(@NonNull String dbKeyVal, @NonNull String unid) {
        DbKey dbKey = DbKey.valueForKey(dbKeyVal);
        Document doc = dbKey.getDocumentByDocID(unid);
        CMSDocument document;
        try {
            // The reflective construction inside getCMSDocument can throw six checked exceptions.
            // Wrapping them unchecked keeps the JAX-RS methods free of throws clauses; the caller
            // sees a RuntimeException whose cause is the original failure.
            document = CMSDocumentUtil.getCMSDocument(doc);
        } catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException
                | NoSuchMethodException | SecurityException e) {
            throw new RuntimeException(e);
        }
        // Not every CMSDocument type takes part in the workflow. A document whose class lacks
        // IApprovalForm is refused with its class name in the message, rather than failing later
        // with a ClassCastException.
        if (document instanceof IApprovalForm) {
            return (IApprovalForm) document;
        } else {
            throw new RuntimeException(
                    NullUtil.format("{0} does not implement IApprovalForm!", document.getClass().getName()));
        }
    }

    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/submit")
    @Tag(name = "Approval")
    @Operation(summary = "Submit a workflow document", description = "Given a database key, form name (optional), and unid submit a workflow document.")
    @ApiResponse(description = "Object describing whether the submission was succesful", content = @Content(mediaType = "application/json", schema = @Schema(implementation = StatusResponse.class)))
    public boolean submit(
            @Parameter(name = "dbKey", description = "The Database Key for the document", example = "ProjectDB", required = true) @QueryParam("dbKey") @NotEmpty @NonNull String dbKey,
            @Parameter(name = "formName", deprecated = true, description = "The name of the form (No Longer Used)", example = "ActionItem") @QueryParam("formName") String formName,
            @Parameter(name = "unid", description = "The unid of the document to submit", example = "4B8813B7802370D48525861100600C7E", required = true) @QueryParam("unid") @NotEmpty @NonNull String unid) {
        // formName is accepted only for older clients and never read. The GET variant sets no
        // comment, so the submission carries whatever default Approve uses.
        IApprovalForm form = getApprovalForm(dbKey, unid);
        Approve approve = new Approve();
        // The endpoint never returns false. A refused submission becomes an exception whose
        // message is Approve's error list joined with commas; for example, the messages "Missing
        // approver" and "Locked" become "Missing approver,Locked".
        if (approve.submit(form)) {
            return true;
        } else {
            String errMessage = String.join(",", approve.getErrorMessage());
            throw new RuntimeException(errMessage);
        }

    }

    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/submit")
    @Tag(name = "Approval")
    @Operation(summary = "Submit a workflow document", description = "Given a database key, form name (optional), and unid submit a workflow document.")
    @ApiResponse(description = "Object describing whether the submission was succesful", content = @Content(mediaType = "application/json", schema = @Schema(implementation = StatusResponse.class)))
    public boolean postSubmit(
            @FormParam("dbKey") @Schema(description = "The Database Key for the document", example = "ProjectDB", required = true) @NotEmpty @NonNull String dbKey,
            @FormParam("unid") @Schema(description = "The unid or docId of the document to submit", example = "4B8813B7802370D48525861100600C7E", required = true) @ValidDocID @NotEmpty @NonNull String unid,
            @FormParam("reason") @Schema(description = "The reason for submitting this document (Optional)", example = "Reason", required = false) String reason) {
        IApprovalForm form = getApprovalForm(dbKey, unid);
        Approve approve = new Approve();
        // reason is optional here and may be null. It is handed to Approve unchanged, without a
        // fallback text.
        approve.setComment(reason);
        if (approve.submit(form)) {
            return true;
        } else {
            String errMessage = String.join(",", approve.getErrorMessage());
            throw new RuntimeException(errMessage);
        }
    }

    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/approvalActions")
    @Tag(name = "Approval")
    @Operation(summary = "Get workflow actions allowed on a given document", description = "Return status and workflow actions allowed on a document given a unid and either a database path or a database key.")
    public ApprovalActions getActions(
            @Parameter(name = "dbKey", description = "The database key. If not given uses the database path.", example = "CN=server01.example/O=Example!!cms60/cmsproj.nsf") @QueryParam("dbKey") String dbKeyText,
            @Parameter(name = "dbPath", description = "The database path. If not given uses the database key.", example = "ProjectDB") @QueryParam("dbPath") String dbPath,
            @Parameter(name = "unid", description = "The unid of the document", example = "4B8813B7802370D48525861100600C7E", required = true) @QueryParam("unid") @NotEmpty @NonNull String unid) {
        // Everything, including the argument check below, sits inside the try. Any failure here is
        // reported as a non-approval result rather than as an HTTP error.
        try {

            // Only both parameters being absent is caught here. An empty dbKey with no dbPath
            // passes this check and goes on to a path lookup with a null path.
            if (dbKeyText == null && dbPath == null) {
                throw new IllegalArgumentException("dbKey and dbPath are both empty!");
            }
            IApprovalForm form;
            // The null check comes first so isEmpty never sees null. An empty dbKey counts as
            // absent, and dbPath is used instead.
            if (dbKeyText == null || EndeavourStrings.isEmpty(dbKeyText)) {
                // The path must map back to a known DbKey. Otherwise the lambda throws, and the
                // catch below converts that into the non-approval response.
                DbKey dbKey = DbKey.valueForPath(dbPath)
                        .orElseThrow(() -> new IllegalArgumentException("Unable to find DbKey for path: " + dbPath));

                // getApprovalForm expects key text, so the resolved DbKey is turned back into its
                // key string.
                form = getApprovalForm(dbKey.getKey(), unid);
            } else {
                form = getApprovalForm(dbKeyText, unid);
            }

            // When both dbKey and dbPath are given, dbKey wins and dbPath is ignored.
            return ApprovalActions.getActions(form);
        } catch (Exception e) {
            // Every exception ends here, whether from bad arguments, a missing document or a
            // non-workflow document. The client cannot tell these cases apart and only sees
            // approvalForm=false.
            return ApprovalActions.getNonApproval();
        }
    }

    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/approve")
    @Tag(name = "Approval")
    @Operation(summary = "Approve a workflow document", description = "Given a database key, form name (optional), and unid approve a workflow document.")
    @ApiResponse(description = "Object describing whether approval was successful", content = @Content(mediaType = "application/json", schema = @Schema(implementation = StatusResponse.class)))
    public boolean approve(
            @Parameter(name = "dbKey", description = "The Database Key for the document", example = "ProjectDB", required = true) @QueryParam("dbKey") @NotEmpty @NonNull String dbKey,
            @Parameter(name = "formName", deprecated = true, description = "The name of the form (No Longer Used)", example = "ActionItem") @QueryParam("formName") String formName,
            @Parameter(name = "unid", description = "The unid of the document to submit", example = "4B8813B7802370D48525861100600C7E", required = true)@QueryParam("unid") @NotEmpty @NonNull String unid) {
        // Same flow as submit, but calls Approve.approve. No comment is set on the GET path.
        IApprovalForm form = getApprovalForm(dbKey, unid);

        Approve approve = new Approve();
        if (approve.approve(form)) {
            return true;
        } else {
            String errMessage = String.join(",", approve.getErrorMessage());
            throw new RuntimeException(errMessage);
        }
    }

    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/approve")
    @Tag(name = "Approval")
    @Operation(summary = "Approve a workflow document", description = "Given a database key, form name (optional), and unid approve a workflow document.")
    @ApiResponse(description = "Object describing whether approval was successful", content = @Content(mediaType = "application/json", schema = @Schema(implementation = StatusResponse.class)))
    public boolean postApprove(
            @FormParam("dbKey") @Schema(description = "The Database Key for the document", example = "ProjectDB", required = true) @NotEmpty @NonNull String dbKey,
            @FormParam("unid") @Schema(description = "The unid or docId of the document to approve", example = "4B8813B7802370D48525861100600C7E", required = true) @ValidDocID @NotEmpty @NonNull String unid,
            @FormParam("reason") @Schema(description = "The reason for approving this document (Optional)", example = "Reason", required = false) String reason) {
        IApprovalForm form = getApprovalForm(dbKey, unid);

        Approve approve = new Approve();
        // The optional reason becomes the approval comment. A null reason is passed through as is.
        approve.setComment(reason);
        if (approve.approve(form)) {
            return true;
        } else {
            String errMessage = String.join(",", approve.getErrorMessage());
            throw new RuntimeException(errMessage);
        }
    }

    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/reject")
    @Tag(name = "Approval")
    @Operation(summary = "Reject a workflow document", description = "Given a database key, form name (optional), unid, and reason reject a workflow document.")
    @ApiResponse(description = "Object describing whether rejection was successful", content = @Content(mediaType = "application/json", schema = @Schema(implementation = StatusResponse.class)))
    public boolean reject(
            @Parameter(name = "dbKey", description = "The Database Key for the document", example = "ProjectDB", required = true) @QueryParam("dbKey") @NotEmpty @NonNull String dbKey,
            @Parameter(name = "formName", deprecated = true, description = "The name of the form (No Longer Used)", example = "ActionItem") @QueryParam("formName") String formName,
            @Parameter(name = "unid", description = "The unid of the document to submit", example = "4B8813B7802370D48525861100600C7E", required = true) @QueryParam("unid") @NotEmpty @NonNull String unid,
            @Parameter(name = "reason", description = "The reason for rejecting this document", example = "Rejection Reason", required = true) @QueryParam("reason") @NotEmpty String reason) {
        IApprovalForm form = getApprovalForm(dbKey, unid);

        Approve approve = new Approve();
        // reason is required by @NotEmpty on this endpoint and becomes the rejection comment
        // Approve records.
        approve.setComment(reason);
        if (approve.reject(form)) {
            return true;
        } else {
            String errMessage = String.join(",", approve.getErrorMessage());
            throw new RuntimeException(errMessage);
        }
    }

    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/reject")
    @Tag(name = "Approval")
    @Operation(summary = "Reject a workflow document", description = "Given a database key, form name (optional), unid, and reason reject a workflow document.")
    @ApiResponse(description = "Object describing whether rejection was successful", content = @Content(mediaType = "application/json", schema = @Schema(implementation = StatusResponse.class)))
    public boolean postReject(
            @FormParam("dbKey") @Schema(description = "The Database Key for the document", example = "ProjectDB", required = true) @NotEmpty @NonNull String dbKey,
            @FormParam("unid") @Schema(description = "The unid or docId of the document to reject", example = "4B8813B7802370D48525861100600C7E", required = true) @ValidDocID @NotEmpty @NonNull String unid,
            @FormParam("reason") @Schema(description = "The reason for rejecting this document", example = "Rejection Reason", required = true) @NotEmpty @NonNull String reason) {
        IApprovalForm form = getApprovalForm(dbKey, unid);

        Approve approve = new Approve();
        approve.setComment(reason);
        if (approve.reject(form)) {
            return true;
        } else {
            String errMessage = String.join(",", approve.getErrorMessage());
            throw new RuntimeException(errMessage);
        }
    }

    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/setToDraft")
    @Tag(name = "Approval")
    @Operation(summary = "Set a workflow document to draft", description = "Given a database key, form name (optional), and unid set a workflow document to draft.")
    @ApiResponse(description = "Object describing whether set-to-draft was successful", content = @Content(mediaType = "application/json", schema = @Schema(implementation = StatusResponse.class)))
    public boolean setToDraft(
            @Parameter(name = "dbKey", description = "The Database Key for the document", example = "ProjectDB", required = true) @QueryParam("dbKey") @NotEmpty @NonNull String dbKey,
            @Parameter(name = "formName", deprecated = true, description = "The name of the form (No Longer Used)", example = "ActionItem") @QueryParam("formName") String formName,
            @Parameter(name = "unid", description = "The unid of the document to submit", example = "4B8813B7802370D48525861100600C7E", required = true) @QueryParam("unid") @NotEmpty @NonNull String unid) {
        IApprovalForm form = getApprovalForm(dbKey, unid);
        Approve approve = new Approve();
        // setAsDraft is the transition behind both the setToDraft and unsubmit endpoints.
        if (approve.setAsDraft(form)) {
            return true;
        } else {
            String errMessage = String.join(",", approve.getErrorMessage());
            throw new RuntimeException(errMessage);
        }
    }

    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/setToDraft")
    @Tag(name = "Approval")
    @Operation(summary = "Set a workflow document to draft", description = "Given a database key, form name (optional), and unid set a workflow document to draft.")
    @ApiResponse(description = "Object describing whether set-to-draft was successful", content = @Content(mediaType = "application/json", schema = @Schema(implementation = StatusResponse.class)))
    public boolean postSetToDraft(
            @FormParam("dbKey") @Schema(description = "The Database Key for the document", example = "ProjectDB", required = true) @NotEmpty @NonNull String dbKey,
            @FormParam("unid") @Schema(description = "The unid or docId of the document to set to draft", example = "4B8813B7802370D48525861100600C7E", required = true) @ValidDocID @NotEmpty @NonNull String unid,
            @FormParam("reason") @Schema(description = "The reason for setting this document to draft (Optional)", example = "Reason", required = false) String reason) {
        IApprovalForm form = getApprovalForm(dbKey, unid);
        Approve approve = new Approve();

        // The comment must be set before setAsDraft runs, so the transition can pick it up.
        approve.setComment(reason);
        if (approve.setAsDraft(form)) {
            return true;
        } else {
            String errMessage = String.join(",", approve.getErrorMessage());
            throw new RuntimeException(errMessage);
        }
    }

    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/cancel")
    @Tag(name = "Approval")
    @Operation(summary = "Cancel a workflow document", description = "Given a database key, form name (optional), and unid cancel a workflow document.")
    @ApiResponse(description = "Object describing whether canceling the document was successful", content = @Content(mediaType = "application/json", schema = @Schema(implementation = StatusResponse.class)))
    public boolean postCancel(
            @FormParam("dbKey") @Schema(description = "The Database Key for the document", example = "ProjectDB", required = true) @NotEmpty @NonNull String dbKey,
            @FormParam("unid") @Schema(description = "The unid or docId of the document to cancel", example = "4B8813B7802370D48525861100600C7E", required = true) @ValidDocID @NotEmpty @NonNull String unid,
            @FormParam("reason") @Schema(description = "The reason for setting this document to cancel (Optional)", example = "Reason", required = false) String reason) {
        // Cancel exists only as a POST. There is no GET variant, unlike submit, approve, reject
        // and setToDraft.
        IApprovalForm form = getApprovalForm(dbKey, unid);

        Approve approve = new Approve();
        approve.setComment(reason);
        // Uses the same success-or-throw pattern as the other single-document endpoints.
        if (approve.cancel(form)) {
            return true;
        } else {
            String errMessage = String.join(",", approve.getErrorMessage());
            throw new RuntimeException(errMessage);
        }
    }

    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/unapprove")
    @Tag(name = "Approval")
    @Operation(summary = "Unapprove a workflow document", description = "Given a database key, form name (optional), and unid unapprove a workflow document.")
    @ApiResponse(description = "Object describing whether unapproving the document was successful", content = @Content(mediaType = "application/json", schema = @Schema(implementation = StatusResponse.class)))
    public boolean postUnapprove(
            @FormParam("dbKey") @Schema(description = "The Database Key for the document", example = "ProjectDB", required = true) @NotEmpty @NonNull String dbKey,
            @FormParam("unid") @Schema(description = "The unid or docId of the document to unapprove", example = "4B8813B7802370D48525861100600C7E", required = true) @ValidDocID @NotEmpty @NonNull String unid,
            @FormParam("reason") @Schema(description = "The reason for setting this document to unapprove (Optional)", example = "Reason", required = false) String reason) {
        IApprovalForm form = getApprovalForm(dbKey, unid);

        Approve approve = new Approve();
        approve.setComment(reason);
        // Unapprove has its own transition on Approve, unlike unsubmit, which reuses setAsDraft.
        if (approve.unapprove(form)) {
            return true;
        } else {
            String errMessage = String.join(",", approve.getErrorMessage());
            throw new RuntimeException(errMessage);
        }
    }

    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/unsubmit")
    @Tag(name = "Approval")
    @Operation(summary = "Unsubmit a workflow document", description = "Given a database key, form name (optional), and unid unsubmit a workflow document.")
    @ApiResponse(description = "Object describing whether unapproving the document was successful", content = @Content(mediaType = "application/json", schema = @Schema(implementation = StatusResponse.class)))
    public boolean postUnsubmit(
            @FormParam("dbKey") @Schema(description = "The Database Key for the document", example = "ProjectDB", required = true) @NotEmpty @NonNull String dbKey,
            @FormParam("unid") @Schema(description = "The unid or docId of the document to unsubmit", example = "4B8813B7802370D48525861100600C7E", required = true) @ValidDocID @NotEmpty @NonNull String unid,
            @FormParam("reason") @Schema(description = "The reason for setting this document to unsubmit (Optional)", example = "Reason", required = false) String reason) {
        IApprovalForm form = getApprovalForm(dbKey, unid);

        Approve approve = new Approve();
        approve.setComment(reason);
        // Unsubmit calls setAsDraft, the same transition as /setToDraft and as the mobile
        // "UnSubmit" and "Draft" actions.
        if (approve.setAsDraft(form)) {
            return true;
        } else {
            String errMessage = String.join(",", approve.getErrorMessage());
            throw new RuntimeException(errMessage);
        }
    }

    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes({ MediaType.APPLICATION_FORM_URLENCODED, MediaType.MULTIPART_FORM_DATA })
    @Path("/submitMultiple")
    @Tag(name = "Approval")
    @Operation(summary = "Submit multiple approval workflow documents", description = "Given a database key, comma delimited list of unids, and a comment submit multiple approval workflow documents.")
    @ApiResponse(description = "Object describing whether submission was successful", content = @Content(mediaType = "application/json", schema = @Schema(implementation = StatusResponse.class)))
    public boolean submitMultiple(
            @FormParam("dbKey") @Schema(description = "The Database Key for the document", example = "ProjectDB", required = true) @NotEmpty @NonNull String dbKey,
            @FormParam("unidList") @Schema(description = "A comma delimited list of unids for the documents to submit", example = "4B8813B7802370D48525861100600C7E", required = true) @NotEmpty @NonNull String unidListText,
            @FormParam("comment") @Schema(description = "A comment to apply to all of the documents submitted", example = "Submit Reason", required = true) @NotEmpty @NonNull String comment) {

        // The unid text is split on commas only; no other separator is recognised. The same
        // comment is applied to every document in the list.
        String[] unidList = EndeavourStrings.split(unidListText, ',');
        for (String unid : unidList) {
            // requireNonNull satisfies the @NonNull parameter of getApprovalForm for array
            // elements. A null element would stop the batch with a NullPointerException.
            IApprovalForm form = getApprovalForm(dbKey, Objects.requireNonNull(unid));

            // A new Approve is built for each document, so the error text thrown comes from the
            // Approve that handled the failing document.
            Approve approve = new Approve();
            approve.setComment(comment);
            // The batch stops at the first failure and nothing is rolled back. With "A,B,C" where
            // B fails, A stays submitted, the exception carries B's messages, and C is never
            // touched.
            if (!approve.submit(form)) {
                String errMessage = String.join(",", approve.getErrorMessage());
                throw new RuntimeException(errMessage);
            }
        }
        // Reached only if every document in the list was submitted.
        return true;

    }

    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Path("/refreshApprovers")
    @Tag(name = "Approval")
    @Operation(summary = "Refresh the approvers on out for approval documents for a given project", description = "Refresh the approvers on out for approval documents for a given project")
    public String refreshApprovers(
            @NotEmpty @FormParam("projectNo") @Parameter(description = "The projectNo of the out for approval documents we want to refresh", example = "1917-026") @NonNull String projectNo) {
        // Only documents that are pending or proposed are refreshed.
        int count = ApprovalDocumentCollection.create()
                .filterByProjectNo(projectNo)
                .filterByStatus(Approval.Status.PENDING, Approval.Status.PROPOSED)
                .executeQuery()
                .refreshApprovers();
        // The JSON is built by hand. count is an int, so no escaping is needed; a count of 3
        // yields { "count": 3 }.
        return "{ \"count\": " + String.valueOf(count) + " }";
    }

    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Path("/refreshDocumentApprovers")
    @Tag(name = "Approval")
    @Operation(summary = "Refresh the approvers on out for approval documents for a list of unids", description = "Refresh the approvers on out for approval documents for a list of unids")
    public int refreshDocumentApprovers(
            @FormParam("dbKey") @Schema(description = "The Database Key for the documents", example = "ProjectDB", required = true) @NotEmpty @NonNull String dbKey,
            @NotEmpty @FormParam("unid") @Parameter(description = "The projectNo of the out for approval documents we want to refresh", example = "1917-026") @NonNull List<String> unidList) {
                // A one-element array serves as a mutable counter, because the lambda below cannot
                // assign to a local variable.
                final int[] refreshCount = {0};

                // unidList collects every repeated "unid" form field, so a client sends one field
                // per document rather than a comma-separated string.
                unidList.forEach((unid) -> {
                    // A document that cannot be resolved throws out of the lambda and aborts the
                    // loop. Approver lists already written for earlier ids stay written.
                    IApprovalForm form = getApprovalForm(dbKey, Objects.requireNonNull(unid));

                    // Forms with no ApproverList found are skipped silently and are not counted.
                    ApproverList approvers = ApproverList.find(form).orElse(null);
                    if (approvers != null) {
                        try {
                            // The cast holds because getApprovalForm only returns objects obtained
                            // as CMSDocument.
                            approvers.writeTo((CMSDocument)form);
                            refreshCount[0]++;
                        } catch (ApprovalException ae) {
                            // A write failure is logged, and the loop goes on to the next id
                            // without counting this one.
                            EndeavourUtil.logException(ae);
                        }
                    }
                });
                // Counts only successful writes. For example, 3 ids where one has no approver list
                // and one throws ApprovalException returns 1.
                return refreshCount[0];
    }

    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes({ MediaType.APPLICATION_FORM_URLENCODED, MediaType.MULTIPART_FORM_DATA})
    @Path("/approveMultiple")
    @Tag(name = "Approval")
    @Operation(summary = "Approve multiple workflow documents", description = "Given a database key, comma delimited list of unids, and a comment approve multiple workflow documents.")
    @ApiResponse(description = "Object describing whether approval was successful", content = @Content(mediaType = "application/json", schema = @Schema(implementation = StatusResponse.class)))
    public boolean approveMultiple(@Parameter(name = "dbKey", description = "The Database Key for the document", example = "ProjectDB", required = true) @NotEmpty @FormParam("dbKey") @NonNull String dbKey, @Parameter(name = "unidList", description = "A comma delimited list of unids for the documents to approve", example = "4B8813B7802370D48525861100600C7E", required = true) @NotEmpty @FormParam("unidList") @NonNull String unidListText, @Parameter(name = "comment", description = "A comment to apply to all of the documents approved", example = "Approval Comment", required = true) @NotEmpty @FormParam("comment") @NonNull String comment) {

        // Form-encoded twin of approveMultipleJson. It splits on commas, uses one comment for all
        // documents, and stops at the first failed approval.
        String[] unidList = EndeavourStrings.split(unidListText, ',');
        for (String unid : unidList) {
            IApprovalForm form = getApprovalForm(dbKey, Objects.requireNonNull(unid));

            Approve approve = new Approve();
            approve.setComment(comment);
            // Documents approved before the failing one keep their new state; the exception
            // reports only the failing document's errors.
            if (!approve.approve(form)) {
                String errMessage = String.join(",", approve.getErrorMessage());
                throw new RuntimeException(errMessage);
            }
        }
        return true;

    }

    /**
     * JSON body for the batch approve and reject endpoints. The fields start as empty strings, so
     * they are non-null until a value is set.
     */
    @Data
    public static class ApproveRejectMultipleContent {
        @NotEmpty 
        @Schema(description = "The Database Key for the document", example = "ProjectDB", required = true)
        private @NonNull String dbKey = "";

        @NotEmpty 
        @Schema(description = "A comma delimited list of unids for the documents to approve or reject", example = "4B8813B7802370D48525861100600C7E", required = true)
        private @NonNull String unidList = "";

        @NotEmpty 
        @Schema(description = "A comment to apply to all of the documents approved or rejected", example = "Approval Comment", required = true)
        private @NonNull String comment = "";
    }

    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/approveMultiple")
    @Tag(name = "Approval")
    @Operation(summary = "Approve multiple workflow documents", description = "Given a database key, comma delimited list of unids, and a comment approve multiple workflow documents.")
    @ApiResponse(description = "Object describing whether approval was successful", content = @Content(mediaType = "application/json", schema = @Schema(implementation = StatusResponse.class)))
    public boolean approveMultipleJson(ApproveRejectMultipleContent payload) {

        // The outer class can read the private fields directly because the payload class is
        // nested. Splitting and the loop match the form-encoded approveMultiple.
        String[] unidList = EndeavourStrings.split(payload.unidList, ',');
        for (String unid : unidList) {
            IApprovalForm form = getApprovalForm(payload.dbKey, Objects.requireNonNull(unid));
            Approve approve = new Approve();
            approve.setComment(payload.comment);
            // As with the other batches, the first refusal throws and leaves earlier approvals in
            // place.
            if (!approve.approve(form)) {
                String errMessage = String.join(",", approve.getErrorMessage());
                throw new RuntimeException(errMessage);
            }
        }
        return true;
    }

    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/rejectMultiple")
    @Tag(name = "Approval")
    @Operation(summary = "Reject multiple workflow documents", description = "Given a database key, comma delimited list of unids, and a comment reject multiple workflow documents.")
    @ApiResponse(description = "Object describing whether rejection was successful", content = @Content(mediaType = "application/json", schema = @Schema(implementation = StatusResponse.class)))
    public boolean rejectMultipleJson(ApproveRejectMultipleContent payload) {

        // The single payload comment serves as the rejection reason for every listed document.
        String[] unidList = EndeavourStrings.split(payload.unidList, ',');
        for (String unid : unidList) {
            IApprovalForm form = getApprovalForm(payload.dbKey, Objects.requireNonNull(unid));

            Approve approve = new Approve();
            approve.setComment(payload.comment);
            // A refused rejection ends the batch. Documents rejected earlier in the list are not
            // restored.
            if (!approve.reject(form)) {
                String errMessage = String.join(",", approve.getErrorMessage());
                throw new RuntimeException(errMessage);
            }
        }
        return true;
    }

    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes({ MediaType.APPLICATION_FORM_URLENCODED, MediaType.MULTIPART_FORM_DATA })
    @Path("/{dbKey}/mobile")
    @Tag(name = "Approval")
    @Operation(deprecated = true, description = "Older code specifically for mobile use", summary = "Approval code for mobile use")
    public MobileApprovalResponse mobileApprove(
            @Parameter(name = "dbKey", description = "The Database Key for the document", example = "ProjectDB", required = true) @PathParam("dbKey") @NotEmpty @NonNull String dbKeyParam,
            @Schema(description = "The unid of the document to submit", example = "4B8813B7802370D48525861100600C7E", required = true) @NotEmpty @FormParam("unid") @NonNull String unid,
            @Schema(description = "The action to take: Submit, Approve, Reject, Draft, UnSubmit, UnApprove", example = "Submit", required = true) @NotEmpty @FormParam("ActionType") @NonNull String actionType,
            @Schema(description = "The user's name this action is being performed for", example = "Alex Sample", required = true) @NotEmpty @FormParam("ActionBy") @NonNull String actionBy,
            @Schema(description = "A reason for the specified action", example = "Comment About The Action", required = true) @NotEmpty @FormParam("ActionComment") @NonNull String actionComment) {
        // These checks throw the project's empty-argument error, naming the form field that is
        // missing, in addition to the @NotEmpty annotations.
        if (EndeavourStrings.isEmpty(unid)) {
            throw EndeavourUtil.errorIllegalEmptyArgument(ApprovalResource.class, "unid");
        }

        if (EndeavourStrings.isEmpty(dbKeyParam)) {
            throw EndeavourUtil.errorIllegalEmptyArgument(ApprovalResource.class, "dbKey");
        }

        if (EndeavourStrings.isEmpty(actionType)) {
            throw EndeavourUtil.errorIllegalEmptyArgument(ApprovalResource.class, "ActionType");
        }
        // Only Reject must carry a comment. The match is case-insensitive, so "reject" also needs
        // one.
        if ("Reject".equalsIgnoreCase(actionType) && EndeavourStrings.isEmpty(actionComment)) {
            throw EndeavourUtil.errorIllegalEmptyArgument(ApprovalResource.class, "ActionComment");
        }

        // Other actions fall back to the fixed text "From Mobile" when no comment is given.
        String comment = EndeavourStrings.isEmpty(actionComment) ? "From Mobile" : actionComment;
        IApprovalForm form = getApprovalForm(dbKeyParam, unid);
        Approve approve = new Approve();
        approve.setComment(comment);

        boolean success;
        // ActionType is matched without regard to case, so "draft", "DRAFT" and "UnSubmit" all go
        // to setAsDraft.
        if ("UnSubmit".equalsIgnoreCase(actionType) || "Draft".equalsIgnoreCase(actionType)) {
            success = approve.setAsDraft(form);
        } else if ("UnApprove".equalsIgnoreCase(actionType)) {
            success = approve.unapprove(form);
        } else if ("Reject".equalsIgnoreCase(actionType)) {
            success = approve.reject(form);
        } else {
            // submit or approve
            ApprovalStatus status = form.getApprovalStatus();
            // Every other ActionType lands in this branch, including unrecognised text. The
            // document's status picks the transition: a draft is submitted and anything else is
            // approved. For example, "Approve" sent for a draft document submits it.
            if (status.isDraft()) {
                success = approve.submit(form);
            } else {
                success = approve.approve(form);
            }
        }

        // Unlike the other endpoints, a failed transition is not thrown. It comes back as
        // success=false, with the errors in msg.
        MobileApprovalResponse response = new MobileApprovalResponse();
        response.setSuccess(success);
        if (success) {
            // The caller's ActionType text is echoed with its own casing, so "approve" yields
            // "approve successful!".
            String msg = NullUtil.stringBuilder(actionType).append(" successful!").toString();
            response.setMsg(msg);
        } else {
            // The errors are joined with commas, matching the message text the other endpoints put
            // into their exceptions.
            String msg = String.join(",", approve.getErrorMessage());
            response.setMsg(msg);
        }
        return response;
    }

    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes({ MediaType.APPLICATION_FORM_URLENCODED, MediaType.MULTIPART_FORM_DATA })
    @Path("/{dbKey}/legacy")
    @Tag(name = "Approval")
    @Operation(deprecated = true, description = "Code to call a LotusScript agent to approve a document.", summary = "Legacy approval code")
    public MobileApprovalResponse approveLegacyAgent(
            @Context UriInfo uriInfo,
            @Parameter(name = "dbKey", description = "The database key for the document", example = "ProjectDB") @PathParam("dbKey") @NotEmpty @NonNull String dbKeyParam,
            @Schema(description = "The UNID for the document", example = "ProjectDB", required = true) @FormParam("unid") @NotEmpty @NonNull String unid,
            @Schema(description = "The action to take: Submit, Approve, Reject, Draft, UnSubmit, UnApprove", example = "Submit", required = true) @FormParam("ActionType") @NotEmpty @NonNull String actionType,
            @Schema(description = "The user's name this action is being performed for", example = "Alex Sample", required = true) @FormParam("ActionBy") @NotEmpty @NonNull String actionBy,
            @Schema(description = "A reason for the specified action", example = "Comment About The Action", required = true) @FormParam("ActionComment") @NotEmpty @NonNull String actionComment)
            throws NotesException, DominoException {

        // These checks repeat those in mobileApprove for unid, dbKey and ActionType. The Reject
        // comment check is left to mobileApprove.
        if (EndeavourStrings.isEmpty(unid)) {
            throw EndeavourUtil.errorIllegalEmptyArgument(ApprovalResource.class, "unid");
        }

        if (EndeavourStrings.isEmpty(dbKeyParam)) {
            throw EndeavourUtil.errorIllegalEmptyArgument(ApprovalResource.class, "dbKey");
        }

        if (EndeavourStrings.isEmpty(actionType)) {
            throw EndeavourUtil.errorIllegalEmptyArgument(ApprovalResource.class, "ActionType");
        }

        // Calls mobileApprove directly with the same arguments, so this endpoint shares its
        // validation, comment default, dispatch and response shape.
        return mobileApprove(dbKeyParam, unid, actionType, actionBy, actionComment);
    }

}
