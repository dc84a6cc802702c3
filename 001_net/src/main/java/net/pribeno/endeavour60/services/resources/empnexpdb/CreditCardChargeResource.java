/*
 * Serves REST endpoints under /employees/ccCharge that read, update, re-code, assign and change
 * the policy status of credit card charge documents in the EMPEXP database. Single-document reads,
 * updates, creates and deletes pass to the getForm, updateDocument, createDocument and deleteForm
 * helpers of ICMSDocumentResource, which getFormClass and getDbKey point at CreditCardCharge and
 * EMPEXP. The policy endpoints load a charge, set its out-of-policy status and comment, and save
 * it through ServicesUtil. handleException accepts a Slack interactive payload, checks its token
 * and pulls out the charge text while the request is open. It then updates the charge on an
 * executor thread, acting as the clicking Slack user, and replaces the original Slack message.
 */
package net.pribeno.endeavour60.services.resources.empnexpdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.annotation.security.PermitAll;
import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;
import jakarta.json.JsonValue;
import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import lombok.Data;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.cache.SlackUserCache;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.exception.DocumentNotFoundException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.CreditCardCharge;
import net.pribeno.endeavour60.forms.CreditCardCharge.OutOfPolicyStatus;
import net.pribeno.endeavour60.forms.CreditCardCharge.ReceiptStatus;
import net.pribeno.endeavour60.forms.Employee;
import net.pribeno.endeavour60.forms.creditcard.QuickCodeData;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.references.RefKeys;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.services.resources.slack.SlackAPI;
import net.pribeno.endeavour60.services.resources.slack.SlackAPICall;
import net.pribeno.endeavour60.services.resources.slack.SlackBlock;
import net.pribeno.endeavour60.services.resources.slack.SlackBlockElementMarkdown;
import net.pribeno.endeavour60.services.resources.slack.SlackUtil;
import net.pribeno.endeavour60.services.util.FormFieldData;
import net.pribeno.endeavour60.services.util.ServicesUtil;
import net.pribeno.endeavour60.util.EndeavourDominoUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.json.EndeavourJson;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.validation.constraints.ValidDocIDList;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Document;
import org.garvovo.domino.Session;

@Path("/employees/ccCharge")
public class CreditCardChargeResource implements ICMSDocumentResource<CreditCardCharge> {
    @Override
    @GET
    @Tags({@Tag(name = "Database: Employees and Expense"), @Tag(name = "Form: Credit Card Charge")})
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(summary = "Get the details of a Credit Card Charge", description = "Get the details of a Credit Card Charge")
    public CreditCardCharge get(@NonNull @QueryParam("unid") @Parameter(description = "The UNID of the Credit Card Charge", required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID String unid, @QueryParam("meta") @Parameter(description = "Whether to load additional document metadata") boolean meta) throws CMSDocumentException {
        // The meta flag is passed on to getForm, which loads extra document metadata when it is
        // true.
        return getForm(unid, meta);
    }

    @GET
    @Tags({@Tag(name = "Database: Employees and Expense"), @Tag(name = "Form: Credit Card Charge")})
    @Path("{docId}/field/{field}")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(summary = "Get the amount of a specified Credit Card Charge", description = "Get the amount of a specified Credit Card Charge")
    public CreditCardCharge getField(@NonNull @PathParam("docId") @NotEmpty @ValidDocID @Parameter(description = "The DocID or UNID of the Credit Card Charge", required = true, example = "4B8813B7802370D48525861100600C7E") String docId, @NonNull @PathParam("field") @Schema(description = "The name of the field in the java object") @Parameter(required = true, example = "projectNo") @NotEmpty String field) {
        // getFieldData returns an Optional, and an empty result becomes DocumentNotFoundException
        // tagged with EMPEXP and the requested ID.
        return CMSDocument.getFieldData(docId, CreditCardCharge.class, field).orElseThrow(() -> new DocumentNotFoundException(DbKey.EMPEXP, docId));
    }

    @Override
    @POST
    @Tags({@Tag(name = "Database: Employees and Expense"), @Tag(name = "Form: Credit Card Charge")})
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces({MediaType.APPLICATION_JSON})
    @Operation(summary = "Update an existing Credit Card Charge", description = "Update an existing Credit Card Charge")
    public NewDocumentResponse post(@NonNull @FormParam("json") @Schema(description = "The JSON describing a Credit Card Charge") @Parameter(required = true, schema = @Schema(implementation = CreditCardCharge.class)) @NotEmpty String json) throws CMSDocumentException {
        // The JSON must describe an existing charge; new charges go through create instead.
        return updateDocument(json);
    }

    @Path("/fields")
    @GET
    @Produces(MediaType.TEXT_HTML)
    public String formFields() {
        // Produces an HTML description of the fields declared on CreditCardCharge.
        return FormFieldData.toHtml(CreditCardCharge.class);
    }

    @GET
    @Tags({@Tag(name = "Database: Employees and Expense"), @Tag(name = "Form: Credit Card Charge")})
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/receiptStatusList")
    @Operation(summary = "Get a list of valid receipt statuses", description = "Get a list of valid receipt statuses")
    public List<SelectOption> getReceiptStatusList() {
        List<SelectOption> itemList = new ArrayList<>();
        for (ReceiptStatus status : ReceiptStatus.values()) {
            // The value is the constant name(), which Enum.valueOf accepts, so a value picked from
            // this list can be sent back as the receiptStatus form parameter of /code; the label
            // is the enum's toString().
            itemList.add(new SelectOption(status.name(), status.toString()));
        }
        return itemList;
    }

    @GET
    @Tags({@Tag(name = "Database: Employees and Expense"), @Tag(name = "Form: Credit Card Charge")})
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/industryList")
    @Operation(summary = "Get a list of valid industries", description = "Get a list of valid industries")
    public List<SelectOption> getIndustryList() {
        List<SelectOption> itemList = new ArrayList<>();
        for (String industryName : CreditCardCharge.getIndustryList()) {
            // Industry names have no separate code, so each name serves as both value and label.
            itemList.add(new SelectOption(industryName, industryName));
        }
        return itemList;
    }

    @POST
    @Tags({@Tag(name = "Database: Employees and Expense"), @Tag(name = "Form: Credit Card Charge")})
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces({MediaType.APPLICATION_JSON})
    @Path("/markQuestionable")
    @Operation(summary = "Mark a credit card charge as questionable", description = "Mark a credit card charge as questionable")
    public StatusResponse markQuestionable(@NonNull @FormParam("unid") @Schema(description = "The UNID of the Credit Card Charge") @Parameter(required = true) @NotEmpty @ValidDocID String unid, @FormParam("remarks") @Schema(description = "The reason why this charge was marked questionable") String remarks) throws CMSDocumentException {
        CreditCardCharge charge = getForm(unid);
        // Unlike markOutOfPolicy and markResolved, this also clears policyChecked so the charge
        // has to be checked again.
        charge.setOutOfPolicyStatus(OutOfPolicyStatus.Questionable);
        charge.setPolicyChecked(false);
        // A missing remarks parameter arrives as null and overwrites any earlier comment.
        charge.setOoPComment(remarks);
        return ServicesUtil.saveDocument(charge);
    }

    @POST
    @Tags({@Tag(name = "Database: Employees and Expense"), @Tag(name = "Form: Credit Card Charge")})
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces({MediaType.APPLICATION_JSON})
    @Path("/markOutOfPolicy")
    @Operation(summary = "Mark a credit card charge as out of policy", description = "Mark a credit card charge as out of policy")
    public StatusResponse markOutOfPolicy(@NonNull @FormParam("unid") @Schema(description = "The UNID of the Credit Card Charge") @Parameter(required = true) @NotEmpty @ValidDocID String unid, @FormParam("remarks") @Schema(description = "The reason why this charge was marked out of policy") String remarks) throws CMSDocumentException {
        CreditCardCharge charge = getForm(unid);
        // policyChecked is left as it was.
        charge.setOutOfPolicyStatus(OutOfPolicyStatus.Out_of_Policy);
        charge.setOoPComment(remarks);
        return ServicesUtil.saveDocument(charge);
    }

    /**
     * Open to unauthenticated callers because Slack posts here directly; the verification token
     * below is the only gate.
     */
    @PermitAll
    @POST
    @Tags({@Tag(name = "Database: Employees and Expense"), @Tag(name = "Form: Credit Card Charge")})
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces({MediaType.APPLICATION_JSON})
    @Path("/handleException")
    @Operation(summary = "Handle an action from Slack for a Credit Card Charge Exception", description = "Handle an action from Slack for a Credit Card Charge Exception")
    public StatusResponse handleException(@NonNull @NotEmpty @FormParam("payload") String payloadJson) throws CMSDocumentException, UnsupportedEncodingException, IOException {
        JsonObject payload;
        // Slack sends the interaction as a JSON string in the form field "payload".
        try (StringReader r = new StringReader(payloadJson); JsonReader jsonReader = Json.createReader(r)) {
            payload = jsonReader.readObject();
        }

        // Check that the Slack token matches
        String tokenReceived = payload.getString("token", "");
        String tokenExpected = RefKeys.Slack_VerificationToken_Endeavour.text().orElse("");
        // An empty configured token rejects every request. A payload with no token becomes "",
        // which never matches a non-empty expected token. MessageDigest.isEqual compares the bytes
        // in time that does not depend on where they first differ.
        if (EndeavourStrings.isEmpty(tokenExpected) || !MessageDigest.isEqual(tokenReceived.getBytes(StandardCharsets.UTF_8), tokenExpected.getBytes(StandardCharsets.UTF_8))) {
            throw new IllegalArgumentException("Invalid Payload");
        }

        // These lookups sit outside the try below, so a payload missing message, ts or user fails
        // here without an error report to Slack.
        JsonObject message = payload.getJsonObject("message");
        String messageId = message.getString("ts");
        String userId = payload.getJsonObject("user").getString("id");

        String chargeMarkdownText;
        try {
            JsonArray messageBlockList = message.getJsonArray("blocks");

            // Find the block with "ccDescription" as the block_id
            JsonObject chargeBlock = messageBlockList.stream().map(JsonValue::asJsonObject).filter(block -> "ccDescription".equals(block.getString("block_id"))).findFirst().get();
            JsonObject chargeDesc = chargeBlock.getJsonArray("elements").get(0).asJsonObject();

            chargeMarkdownText = chargeDesc.getString("text");
        } catch (Exception e) {
            // The error is reported in Slack to the clicking user, tied to the message timestamp,
            // before the request is rejected.
            SlackUtil.reportError(userId, messageId, e);
            throw new IllegalArgumentException("Invalid Payload");
        }
        // The rest runs on a pool thread, so the request returns success before any document is
        // loaded or saved.
        RuntimeEnvironment.current().getExecutorService().submit(() -> {
            // The lambda can only capture the effectively final chargeMarkdownText, so it works on
            // a local copy that the switch below can reassign.
            String chargeMarkdown = chargeMarkdownText;

            try {
                SlackUserCache slackUserBean = SlackUserCache.get();
                String userName = slackUserBean.getUserName(userId);
                if (EndeavourStrings.isEmpty(userName)) {
                    throw new IllegalArgumentException("User " + userId + " is not setup in Employees!");
                }
                // Domino work in this task runs as the Slack user's mapped Employees name, so
                // saves are made under that identity.
                Session session = EndeavourUtil.getSessionAs(userName);
                EndeavourDominoUtil.setThreadOverrideSession(session);

                JsonArray actionList = payload.getJsonArray("actions");
                // We should get exactly one action
                if (actionList.size() != 1) {
                    throw new IllegalArgumentException("Found " + actionList.size() + " actions!");
                }

                JsonObject action = actionList.get(0).asJsonObject();
                String actionId = action.getString("action_id");
                // The button value holds the charge's DocID.
                String docId = Objects.requireNonNull(action.getString("value"));

                CreditCardCharge charge = CMSDocument.getByDocId(docId, DbKey.EMPEXP, CreditCardCharge.class);
                // Only charges not yet decided are changed. A null status throws
                // NullPointerException here, which the catch reports.
                switch (charge.getOutOfPolicyStatus()) {
                case None:
                case Questionable: {
                    // An action ID other than the two below leaves the status unchanged and
                    // actionTaken empty.
                    String actionTaken = "";
                    if ("resolveAction".equals(actionId)) {
                        charge.setOutOfPolicyStatus(OutOfPolicyStatus.Resolved);
                        actionTaken = "Resolved";
                    } else if ("ooPAction".equals(actionId)) {
                        charge.setOutOfPolicyStatus(OutOfPolicyStatus.Out_of_Policy);
                        actionTaken = "Out of Policy";
                    }
                    // Renders month/day/year with a 12-hour time and zone abbreviation, using the
                    // zone NullUtil.DEFAULT_ZONEID.
                    DateTimeFormatter dtf = DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm a z").withZone(NullUtil.DEFAULT_ZONEID);
                    // Appends a line such as "This charge has been marked Resolved by" followed by
                    // the actor's common name and the time, below the original charge text.
                    chargeMarkdown = NullUtil.format("{0}\n\nThis charge has been marked {1} by {2} on {3}", chargeMarkdown, actionTaken, session.getEffectiveUserNameObject().getCommon(), dtf.format(LocalDateTime.now()));
                    if (!charge.saveDocument()) {
                        // A failed save throws, so the Slack message is not replaced and the user
                        // gets an error report instead.
                        throw new CMSDocumentException(new RuntimeException("Document did not save"), charge);
                    }
                    break;
                }
                case Resolved:
                case Out_of_Policy:
                    // A charge already Resolved or Out_of_Policy is not saved again; the message
                    // only states its current status.
                    chargeMarkdown = NullUtil.format("{0}\n\nThis charge was already marked {1}", chargeMarkdown, charge.getOutOfPolicyText());
                    break;
                }

                SlackBlock slackBlock = new SlackBlock();
                // The rebuilt block keeps the "ccDescription" id, the same id the extraction above
                // looks for.
                slackBlock.setBlock_id("ccDescription");
                slackBlock.setType("context");

                SlackBlockElementMarkdown slackMsgTextBlock = new SlackBlockElementMarkdown();
                slackMsgTextBlock.setType("mrkdwn");
                slackMsgTextBlock.setText(chargeMarkdown);

                slackBlock.setElements(Arrays.asList(slackMsgTextBlock));

                // Slack expects "blocks" to be a JSON array, so the single block is wrapped in a
                // list before serializing.
                String chargeText = EndeavourJson.toJson(Arrays.asList(slackBlock));

                // Send the updated message back as a response
                String responseUrl = payload.getString("response_url");
                // replace_original swaps the original message for one with empty text and just
                // this block.
                SlackAPICall.create(SlackAPI.responseUrl).url(responseUrl).useJson(true).addParameter("replace_original", "true").addParameter("text", "").addParameter("blocks", chargeText).invoke();
            } catch (Exception e) {
                // Any failure is logged and reported to the Slack user.
                EndeavourUtil.logException(e);
                try {
                    SlackUtil.reportError(userId, messageId, e);
                } catch (IOException e1) {
                    // The task was started with submit, so this exception is stored in the
                    // returned Future, which nothing reads.
                    throw new RuntimeException(e1);
                }
            } finally {
                // Pool threads are reused, so the override session is cleared even when the task
                // fails.
                EndeavourDominoUtil.setThreadOverrideSession(null);
            }
        });

        // Success means only that the token and payload shape passed; the outcome of the update
        // reaches the user through Slack.
        return StatusResponse.success();
    }

    @POST
    @Tags({@Tag(name = "Database: Employees and Expense"), @Tag(name = "Form: Credit Card Charge")})
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces({MediaType.APPLICATION_JSON})
    @Path("/code")
    @Operation(summary = "Cost Code multiple charges", description = "Cost Code multiple charges")
    public StatusResponse costCodeMulti(@NonNull @FormParam("unid") @Schema(description = "A list of DocIDs or UNIDs for charges") @Parameter(required = true) @NotEmpty @ValidDocIDList List<String> unidList, @FormParam("projectNo") @Schema(description = "The project no to code the charges to") String projectNo, @FormParam("costCode") @Schema(description = "The cost code to code the charges to") String costCode, @FormParam("description") @Schema(description = "The description of the charges") String description, @FormParam("receiptStatus") @Schema(description = "The status of the receipts of the charges") ReceiptStatus receiptStatus) {
        // Charges are saved one at a time. For three IDs where the second fails to save, the first
        // stays saved, the second is returned as an error and the third is not touched. A missing
        // ID throws DocumentNotFoundException at that point.
        for (String unid : unidList) {
            CreditCardCharge charge = CMSDocument.get(unid, CreditCardCharge.class).orElseThrow(() -> new DocumentNotFoundException(DbKey.EMPEXP, unid));
            // Blank or missing parameters leave the charge's existing value unchanged, so one call
            // can set just a subset of fields.
            if (EndeavourStrings.isNotEmpty(projectNo)) {
                charge.setProjectNo(projectNo);
            }
            if (EndeavourStrings.isNotEmpty(costCode)) {
                charge.setCostCode(costCode);
            }
            if (EndeavourStrings.isNotEmpty(description)) {
                charge.setDescription(description);
            }
            // A null receiptStatus means the parameter was absent, and the charge's current status
            // is kept.
            if (receiptStatus != null) {
                charge.setReceiptStatus(receiptStatus);
            }
            if (!charge.saveDocument()) {
                // The new Throwable only gives CMSDocumentException a cause; the save call
                // reported failure by returning false, not by throwing.
                return StatusResponse.error(new CMSDocumentException("Unable to save document!", new Throwable(), charge));
            }
        }
        return StatusResponse.success();
    }

    @POST
    @Tags({@Tag(name = "Database: Employees and Expense"), @Tag(name = "Form: Credit Card Charge")})
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces({MediaType.APPLICATION_JSON})
    @Path("/markResolved")
    @Operation(summary = "Mark a credit card charge as resolved of policy issues", description = "Mark a credit card charge as resolved of policy issues")
    public StatusResponse markResolved(@NonNull @FormParam("unid") @Schema(description = "The UNID of the Credit Card Charge") @Parameter(required = true) @NotEmpty @ValidDocID String unid, @FormParam("remarks") @Schema(description = "The reason why this charge was marked resolved") String remarks) throws CMSDocumentException {
        CreditCardCharge charge = getForm(unid);
        charge.setOutOfPolicyStatus(OutOfPolicyStatus.Resolved);
        charge.setOoPComment(remarks);
        return ServicesUtil.saveDocument(charge);
    }

    @Data
    public static class EmployeeNames {
        private String employeeId;
        private String employee;
        private String manager;
        private String assistant;

        /**
         * Copies the four values from the Employee at call time.
         */
        public static EmployeeNames get(Employee employee) {
            EmployeeNames names = new EmployeeNames();
            names.setEmployeeId(employee.getEmployeeId());
            names.setEmployee(employee.getCommonName());
            names.setManager(employee.getManagerCn());
            names.setAssistant(employee.getAssistantCn());
            return names;
        }
    }

    @POST
    @Tags({@Tag(name = "Database: Employees and Expense"), @Tag(name = "Form: Credit Card Charge")})
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces({MediaType.APPLICATION_JSON})
    @Path("/reviewImport")
    @Operation(summary = "Mark one or more newly imported credit card charges as reviewed", description = "Mark one or more newly imported credit card charges as reviewed")
    public long reviewImport(@NonNull @FormParam("unid") @Schema(description = "A list of DocIDs or UNIDs for charges") @Parameter(required = true) @NotEmpty @ValidDocIDList List<String> unidList) {
        // Returns how many documents saved: three IDs where one save returns false give 2. The int
        // sum is widened to the long return type.
        return unidList.stream().mapToInt((unid) -> {
            Document doc = DbKey.EMPEXP.getDocumentByDocID(Objects.requireNonNull(unid));
            // Writes the ImportApproved item straight onto the Domino document without loading it
            // as a CreditCardCharge.
            doc.replaceItemValue("ImportApproved", "Y");
            return (doc.save(true, false)) ? 1 : 0;
        }).sum();
    }

    @POST
    @Tags({@Tag(name = "Database: Employees and Expense"), @Tag(name = "Form: Credit Card Charge")})
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces({MediaType.APPLICATION_JSON})
    @Path("/assign")
    @Operation(summary = "Assign one or more credit card charges to an Employee", description = "Assign one or more credit card charges to an Employee")
    public long assign(@NonNull @FormParam("unid") @Schema(description = "A list of DocIDs or UNIDs for charges") @Parameter(required = true) @NotEmpty @ValidDocIDList List<String> unidList, @NonNull @FormParam("employeeId") @Schema(description = "The Employee ID of an employee") @Parameter(required = true) @NotEmpty String employeeId) {
        // The employee is looked up once, and the same names are applied to every charge in the
        // list.
        Employee employee = Employee.getEmployeeFromId(employeeId, true);
        EmployeeNames names = EmployeeNames.get(employee);
        return unidList.stream().mapToInt((unid) -> {
            // Each successful assignment counts 1, so the result is the number of charges
            // assigned.
            return CreditCardCharge.assignEmployee(unid, names) ? 1 : 0;
        }).sum();
    }

    @POST
    @Tags({@Tag(name = "Database: Employees and Expense"), @Tag(name = "Form: Credit Card Charge")})
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces({MediaType.APPLICATION_JSON})
    @Path("/quickCode")
    @Operation(summary = "Quickly code one or more credit card charges and submit if complete", description = "Quickly code one or more credit card charges and submit if complete. Returns a list of unids of any document that was successfully submitted.")
    public List<String> quickCode(QuickCodeData data) {
        // Unlike the form-encoded endpoints, this one takes a JSON body mapped to QuickCodeData.
        List<String> unidList = data.getUnidList();
        List<String> submittedChargeList = new ArrayList<>();

        unidList.forEach((unid) -> {
            // Load the charge
            CreditCardCharge charge = CMSDocument.get(unid, CreditCardCharge.class).orElse(null);
            try {
                if (charge == null) {
                    throw new IllegalArgumentException("Could not find Credit Card Charge with UNID or DocID of " + unid);
                }
                // quickCode reports true only when it submitted the charge, so the list holds IDs
                // exactly as the caller sent them, whether DocID or UNID.
                if (charge.quickCode(data)) {
                    submittedChargeList.add(unid);
                }
            } catch (CMSDocumentException e) {
                EndeavourUtil.logException(e);
                // A CMSDocumentException is logged and rethrown unchecked, ending the loop;
                // charges handled earlier keep whatever quickCode did to them.
                throw new RuntimeException(e);
            }
        });

        return submittedChargeList;
    }

    @Override
    public NewDocumentResponse create(@NonNull @NotEmpty String json) throws CMSDocumentException {
        // Builds a new charge from JSON through the interface's createDocument helper.
        return createDocument(json);
    }

    @Override
    public StatusResponse delete(@NonNull @NotEmpty @ValidDocID String unid) throws CMSDocumentException {
        // Deletes through deleteForm without a reason.
        return deleteForm(unid);
    }

    @Override
    public StatusResponse delete(@NonNull @NotEmpty @ValidDocID String unid, String reason) throws CMSDocumentException {
        // Same as the one-argument delete but passes a reason on to deleteForm.
        return deleteForm(unid, reason);
    }

    @Override
    public Class<@NonNull CreditCardCharge> getFormClass() {
        // Gives ICMSDocumentResource the form class its generic methods work with.
        return CreditCardCharge.class;
    }

    @Override
    public @NonNull DbKey getDbKey() {
        // Gives ICMSDocumentResource the Employees and Expense database key.
        return DbKey.EMPEXP;
    }
}
