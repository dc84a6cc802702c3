package net.pribeno.endeavour60.services.resources.empnexpdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.stream.JsonParser;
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

import java.io.StringReader;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Objects;
import java.util.Optional;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.exception.DocumentNotFoundException;
import net.pribeno.endeavour60.forms.Batch;
import net.pribeno.endeavour60.forms.BatchEmpExp;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.RunAgent;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.validation.constraints.ValidDocIDList;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Provides REST services that can be used with a {@link BatchEmpExp} form
 */
@Path("/employees/batch")
public class BatchResource implements ICMSDocumentResource<BatchEmpExp> {


    /**
     * A HTTP POST to run the ExpInvoicesToGEAC agent
     *
     * @return the return value from the runAgent 'run' method
     */
    @Path("/post")
    @POST
    @Tags
    ({
        @Tag(name="Database: Employees and Expense"),
        @Tag(name="Form: Batch")
    })
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces(MediaType.APPLICATION_JSON)
    @Operation
    (
        summary = "Start the agent to post batches ready to post to GEAC",
        description = "Start the agent to post batches ready to post to GEAC"
    )
    public RunAgent.AgentStatus post() {
        final RunAgent runAgent = new RunAgent();
        // Runs the named agent in the PROCESS database, not EMPEXP, and returns the status it
        // reports.
        return runAgent.run(DbKey.PROCESS, "ExpInvoicesToGEAC");
    }

    /**
     * Adds the listed items to a batch
     *
     * @param itemListText The List of Items to add to the batch
     * @param batchUnid The docunique Id of the batch
     * @return The number of items successfully added to the batch, or -1 if the batch could not be saved
     * @throws CMSDocumentException if the form cannot be retrieved
     */
    @POST
    @Tags
    ({
        @Tag(name="Database: Employees and Expense"),
        @Tag(name="Form: Batch")
    })
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Path("/addItems")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation
    (
        summary = "Add items to a batch",
        description = "Add items to a batch returning the number of items added or -1 for a failure"
    )
    public int addItems(
            @FormParam("itemList")
            @Schema(description = "A comma delimited list of document UNIDs to add to a batch")
            @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E")
            @NotEmpty @ValidDocIDList @NonNull String itemListText,
            @FormParam("batchId")
            @Schema(description = "The UNID of the Batch")
            @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E")
            @NotEmpty @ValidDocID @NonNull String batchUnid)
                    throws CMSDocumentException {

        // Looks the batch up in the EMPEXP database by UNID; the UNID format has already been
        // checked by @ValidDocID.
        final BatchEmpExp batch = CMSDocument.getByUnid(batchUnid,DbKey.EMPEXP,BatchEmpExp.class,true);

        // The item list is the raw comma-delimited UNID text; @ValidDocIDList has already checked
        // its format.
        final int added = batch.addSelected(itemListText);

        // The count is only returned once the save succeeds. A failed save reports -1, however
        // many items were added in memory.
        if (batch.saveDocument()) {
            return added;
        } else {
            return -1;
        }

    }

    /**
     * Removes the listed items from a batch
     *
     * @param itemListText The List of Items to remove from the Batch
     * @param batchUnid The docunique Id of the batch
     * @return The number of items successfully removed from the batch, or -1 if the batch could not be saved
     * @throws CMSDocumentException if the form cannot be retrieved
     */
    @POST
    @Tags
    ({
        @Tag(name="Database: Employees and Expense"),
        @Tag(name="Form: Batch")
    })
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Path("/removeItems")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation
    (
        summary = "Remove items from a batch returning the number of items removed",
        description = "Remove items from a batch returning the number of items removed or -1 on a failure"
    )
    public int removeItems(
            @FormParam("itemList")
            @Schema(description = "A comma delimited list of document UNIDs to remove from a batch")
            @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E")
            @NotEmpty @ValidDocIDList @NonNull String itemListText,
            @FormParam("batchId")
            @Schema(description = "The UNID of the Batch")
            @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E")
            @NotEmpty @ValidDocID @NonNull String batchUnid)
                    throws CMSDocumentException {

        final BatchEmpExp batch = CMSDocument.getByUnid(batchUnid,DbKey.EMPEXP,BatchEmpExp.class,true);

        // The item list is the raw comma-delimited UNID text, checked by @ValidDocIDList.
        final int removed = batch.removeSelected(itemListText);

        // A failed save reports -1 instead of the removed count.
        if (batch.saveDocument()) {
            return removed;
        } else {
            return -1;
        }

    }

    /**
     * A REST service to get the data of a specified field of a batch
     *
     * @param docId The DocId or unid of the Batch
     * @param field The name of the field in the java object
     * @return the batch with the DocId, containing the field data
     * @throws DocumentNotFoundException if the batch cannot be found
     */
    @GET
    @Tags
    ({
        @Tag(name="Database: Employees and Expense"),
        @Tag(name="Form: Batch")
    })
    @Path("{docId}/field/{field}")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation
    (
        summary = "Get the amount of a specified batch",
        description = "Get the amount of a specified batch"
    )
    public BatchEmpExp getField(
            @PathParam("docId")
            @NotEmpty @ValidDocID
            @Parameter (description = "The DocID or UNID of the Batch",required = true,example = "4B8813B7802370D48525861100600C7E")
            @NonNull String docId,
            @PathParam("field")
            @Schema(description = "The name of the field in the java object")
            @Parameter (required = true,example = "projectNo")
            @NotEmpty @NonNull String field) {

        // Only the named field is loaded. The docId may be a DocID or a UNID.
        final Optional<BatchEmpExp> batch = CMSDocument.getFieldData(docId, BatchEmpExp.class, field);

        // An empty Optional becomes a not-found error, so the get() below cannot throw.
        if (batch.orElse(null) == null)
            throw new DocumentNotFoundException(DbKey.EMPEXP,docId);

        return batch.get();

    }

    /**
     * This returns a new batch number for a user
     *
     */
    @GET
    @Tags
    ({
        @Tag(name="Database: Employees and Expense"),
        @Tag(name="Form: Batch")
    })
    @Path("/nextBatchNo")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation
    (
            summary = "Get the next batch number for a user",
            description = "Get the next batch number for a user"
    )
    public String getNextBatchNo () {
        // The view name, step and format pattern are passed exactly as written. Changing any of
        // them changes which numbers are handed out.
        return Batch.createBatchNumber(this.getDbKey(),"(BatchNumbers)",1,"00000");
    }

    /**
     * The class of the form associated with this REST service
     *
     * @return The class of the form
     */
    @Override
    public Class<@NonNull BatchEmpExp> getFormClass() {
        return BatchEmpExp.class;
    }

    /**
     * The DbKey for the back end database used for the form associated with this REST service
     */
    @Override
    public @NonNull DbKey getDbKey() { return DbKey.EMPEXP; }

    /**
     * Returns JSON document containing information about a Batch
     *
     * @param unid the UNID of the Batch
     * @param meta Whether to load additional document metadata (i.e. is the user authorised to edit the document, etc.)
     * @return the Batch
     * @throws CMSDocumentException if there is a problem creating the document
     */
    @Override
    @GET
    @Tags
    ({
        @Tag(name="Database: Employees and Expense"),
        @Tag(name="Form: Batch")
    })
    @Produces(MediaType.APPLICATION_JSON)
    @Operation
    (
        summary = "Get the details of an Employees Batch",
        description = "Get the details of an Employees Batch"
    )
    public BatchEmpExp get (
            @QueryParam("unid")
            @NotEmpty @ValidDocID
            @Parameter (description = "The UNID of the Batch",required = true,example = "4B8813B7802370D48525861100600C7E")
            @NonNull String unid,
            @QueryParam("meta")
            @Parameter (description = "Whether to load additional document metadata")
            boolean meta)
                    throws CMSDocumentException {
        // meta controls whether edit-permission and other metadata are loaded with the form.
        return getForm(unid, meta);
    }

    /**
     * Updates an existing Employees Batch from JSON
     * @param json The JSON representation of the Batch
     * @return A document response
     * @throws CMSDocumentException if a problem occurs creating the document
     */
    @Override
    @POST
    @Tags
    ({
        @Tag(name="Database: Employees and Expense"),
        @Tag(name="Form: Batch")
    })
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces(MediaType.APPLICATION_JSON)
    @Operation
    (
        summary = "Update an existing Employees Batch",
        description = "Update an existing Employees Batch"
    )
    public NewDocumentResponse post(
            @FormParam("json")
            @NotEmpty
            @Schema(description = "JSON representation of the Batch")
            @Parameter(required = true,schema = @Schema(implementation = BatchEmpExp.class))
            @NonNull String json)
                    throws CMSDocumentException {
         // The body arrives as a form field holding JSON text, not as a JSON request body.
         final  JsonParser jsonParser = Json.createParser(new StringReader(json));
         // Moves the parser onto the first event. getObject requires that event to be
         // START_OBJECT, so a body that is not a JSON object fails here.
         jsonParser.next();

         final JsonObject jsonObject = jsonParser.getObject();

         // getString throws if "unid" is missing or is not a string, so an update without a UNID
         // never reaches getForm.
         final String unid = Objects.requireNonNull(jsonObject.getString("unid"));

         // The existing batch is loaded and the fields below are overwritten on it; no new
         // document is created.
         final BatchEmpExp batch = getForm(unid,false);

         String batchDateText = getString(jsonObject,"batchDate");
         // The null check must come first, because getString returns null for a missing or
         // non-string "batchDate".
         if (batchDateText != null && EndeavourStrings.isNotEmpty(batchDateText)) {
             // The text must match the full pattern, with a 'T', milliseconds and an offset. Only
             // the calendar date is kept, taken as written: the time and offset are dropped, not
             // converted. Text that does not match throws DateTimeParseException.
             LocalDate localDate =  LocalDate.from(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").parse(batchDateText));
             Date batchDate = EndeavourDates.getDate(localDate);
             batch.setBatchDate(batchDate);
         } else {
             // A missing or empty date clears the stored batch date.
             batch.setBatchDate(null);
         }

         // These setters receive null for absent keys, so a partial JSON body clears every field
         // it omits.
         String batchPeriod = getString(jsonObject,"batchPeriod");
          batch.setBatchPeriod(batchPeriod);

          String batchYear = getString(jsonObject,"batchYear");
          batch.setBatchYear(batchYear);

          String batchNo = getString(jsonObject,"batchNo");
          batch.setBatchNo(batchNo);

          String description = getString(jsonObject,"description");
          batch.setDescription(description);

          // On a failed save the response carries an error message instead of throwing.
          if (batch.saveDocument()) {
              return NewDocumentResponse.create(batch);
          } else {
              return NewDocumentResponse.error(batch, "Could not save back end document!");
          }

    }

    /**
     * Get the string value listed for the specified field (json key) or null
     *
     * @param json the JsonObject
     * @param fieldName the name of the field
     * @return the value of the field or null
     */
    private String getString(JsonObject json, String fieldName) {
        // Any lookup failure, such as a missing key, a non-string value or a JSON null, is turned
        // into null so the caller can treat it as absent.
        try {
            return json.getString(fieldName);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Creates a new Employees Batch from JSON
     *
     * @param json The JSON representation of the Batch
     * @return A document response
     * @throws CMSDocumentException if a problem occurs creating the document
     */
    @Override
    @POST
    @Path("/create")
    @Tags
    ({
        @Tag(name="Database: Employees and Expense"),
        @Tag(name="Form: Batch")
    })
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces(MediaType.APPLICATION_JSON)
    @Operation
    (
        summary = "Create a new Employees Batch",
        description = "Create a new Employees Batch"
    )
    public NewDocumentResponse create(
            @FormParam("json")
            @NotEmpty
            @Schema(description = "JSON representation of the Batch")
            @Parameter(required = true,schema = @Schema(implementation = BatchEmpExp.class))
            @NonNull String json)
                    throws CMSDocumentException {
        // Creation is delegated to the shared interface logic, which parses the JSON itself.
        return createDocument(json);
    }

    /**
     * Deletes an Employees Batch
     *
     * @param unid The UNID of the Batch
     * @return A status response
     * @throws CMSDocumentException if the document cannot be deleted
     */
    @Override
    @DELETE
    @Tags
    ({
        @Tag(name="Database: Employees and Expense"),
        @Tag(name="Form: Batch")
    })
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces(MediaType.APPLICATION_JSON)
    @Operation
    (
        summary = "Deletes an Employees Batch",
        description = "Deletes an Employees Batch"
    )
    @Path("/{unid}")
    public StatusResponse delete(
            @PathParam("unid")
            @Schema(description = "The UNID of the Batch")
            @Parameter(required = true,example = "4B8813B7802370D48525861100600C7E")
            @NotEmpty @ValidDocID @NonNull String unid)
                    throws CMSDocumentException {
        // Deletes without a reason. The two-segment path below is the variant that carries one.
        return deleteForm(unid);
    }

    /**
     * Deletes an Employees Batch with a reason
     * @param unid The UNID of the Batch to be deleted
     * @param reason The Reason why the Batch is being deleted
     * @return A status response
     * @throws CMSDocumentException if the document cannot be deleted
     */
    @Override
    @DELETE
    @Tags
    ({
        @Tag(name="Database: Employees and Expense"),
        @Tag(name="Form: Batch")
    })
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces(MediaType.APPLICATION_JSON)
    @Operation
    (
        summary = "Deletes an Employees Batch with a given reason",
        description = "Deletes an Employees Batch with a given reason"
    )
    @Path("/{unid}/{reason}")
    public StatusResponse delete(
            @PathParam("unid")
            @Schema(description = "The UNID of the Employees Batch")
            @Parameter(required = true,example = "4B8813B7802370D48525861100600C7E")
            @NotEmpty @ValidDocID @NonNull String unid,
            @PathParam("reason")
            @Schema(description = "The reason the Employees Batch is being deleted")
            String reason) throws CMSDocumentException {
        // The reason comes from a path segment and has no validation, so it may be any text the
        // path allows.
        return deleteForm(unid,reason);
    }
}
