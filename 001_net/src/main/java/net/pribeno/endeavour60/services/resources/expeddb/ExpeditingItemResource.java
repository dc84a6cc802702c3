/*
 * Serves REST endpoints under /expediting/expItem that read, create, update, delete and act on
 * Expediting Item documents held in the expediting database. The single-document create, read,
 * update and delete calls hand their work to methods inherited from ICMSDocumentResource, and this
 * class ties them to ExpeditingItem through getFormClass and getDbKey. Bulk endpoints split a
 * comma-delimited id list and pass it to ExpeditingRoutines. The two delivery endpoints find or
 * create the DailyDiary for the item's project and date, save a Delivery linked to the item, and
 * only then mark the item delivered. Lookup endpoints walk Domino view navigators or key lists to
 * build Select2Item lists for select widgets, and the class keeps no fields, so no state carries
 * from one request to the next.
 */
package net.pribeno.endeavour60.services.resources.expeddb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.parameters.RequestBody;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.mail.MessagingException;
import jakarta.mail.internet.MimeMultipart;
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

import java.io.IOException;
import java.io.StringReader;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.forms.DailyDiary;
import net.pribeno.endeavour60.forms.ExpeditingItem;
import net.pribeno.endeavour60.forms.RequiredItem;
import net.pribeno.endeavour60.forms.Task;
import net.pribeno.endeavour60.forms.dailyReport.Delivery;
import net.pribeno.endeavour60.forms.expediting.ExpVendorType;
import net.pribeno.endeavour60.forms.expediting.ExpeditingDocument;
import net.pribeno.endeavour60.forms.orgdb.ContactInfo;
import net.pribeno.endeavour60.forms.orgdb.OrganizationInfo;
import net.pribeno.endeavour60.lsroutines.expediting.ExpeditingRoutines;
import net.pribeno.endeavour60.references.ExpedKeys;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.services.util.FileUtils;
import net.pribeno.endeavour60.services.util.FormFieldData;
import net.pribeno.endeavour60.services.util.FormParsingUtils;
import net.pribeno.endeavour60.services.util.MimeMultipartParameters;
import net.pribeno.endeavour60.services.util.ServicesUtil;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.validation.constraints.ValidDocIDList;

import org.apache.tika.mime.MimeTypeException;
import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

/**
 * The class holds no fields, so each endpoint works only from its own parameters and the documents
 * it loads. That makes the result the same whether the runtime builds one instance or one per
 * request.
 */
@Path("/expediting/expItem")
public class ExpeditingItemResource implements ICMSDocumentResource<ExpeditingItem> {

    /**
     * The meta query parameter is a primitive boolean, so JAX-RS binds it to false when the
     * request leaves it out. Both values are handed unchanged to the inherited getForm.
     */
    @Override
    @GET
    @Tags({
            @Tag(name = "Database: Expediting"),
            @Tag(name = "Form: Expediting Item")
    })
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(description = "Get details of an Expediting Item", summary = "Get details of an Expediting Item")
    public ExpeditingItem get(
            @QueryParam("unid")
            @Parameter(description = "The UNID of the Expediting Item",
                    required = true,
                    example = "4B8813B7802370D48525861100600C7E")
            @NotEmpty
            @ValidDocID
            @NonNull
            String unid,
            @QueryParam("meta")
            @Parameter(description = "Whether to load additional document metadata")
            boolean meta)
            throws CMSDocumentException {
        return getForm(unid, meta);
    }

    /**
     * The whole JSON text goes to the inherited updateDocument, which does the parsing and saving.
     * This method adds no checks beyond the parameter annotations.
     */
    @Override
    @POST
    @Tags({
            @Tag(name = "Database: Expediting"),
            @Tag(name = "Form: Expediting Item")
    })
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(description = "Updates an existing Expediting Item", summary = "Updates an existing Expediting Item")
    public NewDocumentResponse post(
            @FormParam("json")
            @Schema(description = "The JSON implementation of the Expediting Item", implementation = ExpeditingItem.class)
            @Parameter(required = true, schema = @Schema(implementation = ExpeditingItem.class))
            @NotEmpty
            @NonNull
            String json)
            throws CMSDocumentException {
        return updateDocument(json);
    }

    /**
     * Applies one JSON payload to every id in the list through the inherited updateMulti. It also
     * passes a callback that can shift each item's required delivery date by a relative amount
     * instead of setting one fixed date.
     */
    @POST
    @Path("/updateMulti")
    @Tags({
            @Tag(name = "Database: Expediting"),
            @Tag(name = "Form: Expediting Item")
    })
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(description = "Updates multiple Expediting Items", summary = "Updates multiple Expediting Items")
    public StatusResponse postMulti(
            @FormParam("idList")
            @Schema(description = "A comma delimited list of UNID or DocIDs")
            @Parameter(required = true)
            @ValidDocIDList
            @NonNull
            String idList,
            @FormParam("json")
            @Schema(description = "The JSON implementation of the Expediting Item", implementation = ExpeditingItem.class)
            @Parameter(required = true, schema = @Schema(implementation = ExpeditingItem.class))
            @NotEmpty
            @NonNull
            String json)
            throws CMSDocumentException {

        // The callback runs once for each item updateMulti hands it and parses the JSON again each
        // time. The shift is measured from that item's own deliveryRequired, so items that were a
        // week apart stay a week apart after the change.
        return updateMulti(idList, json, expItem -> {
            JsonObject jsonObj = Json.createReader(new StringReader(json)).readObject();
            // Both keys must be present for any change; if either one is missing the item's date
            // is left alone. getInt throws ClassCastException when the amount is not a JSON
            // number, for example the string "3".
            if (jsonObj.containsKey("deliveryAdjustAmount") && jsonObj.containsKey("deliveryAdjustUnits")) {
                int deliveryAdjustAmount = jsonObj.getInt("deliveryAdjustAmount");
                // Lower-casing lets "Days", "DAY" and "days" all match, and singular and plural
                // forms are both listed below. Worked example: amount -2 with units "Weeks"
                // becomes "weeks", and an item due on the 20th moves to the 6th.
                String deliveryAdjustUnits = jsonObj.getString("deliveryAdjustUnits").toLowerCase();
                LocalDate deliveryDate = EndeavourDates.getLocalDate(expItem.getDeliveryRequired());

                switch (deliveryAdjustUnits) {
                    case "days", "day" -> deliveryDate = deliveryDate.plusDays(deliveryAdjustAmount);
                    case "weeks", "week" -> deliveryDate = deliveryDate.plusWeeks(deliveryAdjustAmount);
                    // plusMonths clamps to the last valid day of the target month. So an item due
                    // on the 31st, shifted by one month into a 30-day month, lands on the 30th.
                    case "months", "month" -> deliveryDate = deliveryDate.plusMonths(deliveryAdjustAmount);
                    case "years", "year" -> deliveryDate = deliveryDate.plusYears(deliveryAdjustAmount);
                    // Any other unit text, such as "hours" or an empty string, throws and names
                    // the unit in the message.
                    default -> throw new IllegalArgumentException("Illegal delivery unit: " + deliveryAdjustUnits);
                }
                // The callback only changes the item in memory, converting the shifted LocalDate
                // back to a Date. Nothing in this lambda saves the document.
                expItem.setDeliveryRequired(EndeavourDates.getDate(deliveryDate));
            }
        });

    }


    /**
     * Unlike postMulti, the ids here may point to Expediting Items or Required Items. Each id is
     * resolved to its own document class, then updated and saved in list order.
     */
    @POST
    @Path("/updateMultiMixed")
    @Tags({
            @Tag(name = "Database: Expediting"),
            @Tag(name = "Form: Expediting Item")
    })
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(description = "Updates multiple Expediting Items and Required Items", summary = "Updates multiple Expediting Items and Required Items")
    public StatusResponse postMultiMixed(
            @FormParam("idList")
            @Schema(description = "A comma delimited list of UNID or DocIDs", example = "4B8813B7802370D48525861100600C7E")
            @Parameter(required = true)
            @ValidDocIDList
            @NonNull
            String idListText,
            @FormParam("json")
            @Schema(description = "The JSON implementation of the Expediting Item and/or Required Item. This currently only works on fields specified by ExpeditingDocument.", implementation = ExpeditingDocument.class)
            @Parameter(required = true, schema = @Schema(implementation = ExpeditingDocument.class))
            @NotEmpty
            @NonNull
            String json)
            throws CMSDocumentException {
        // The list is split on commas and each entry is trimmed. Blank entries, such as the empty
        // piece left by a trailing comma in "A,B,", are skipped instead of rejected.
        List<String> idList = Arrays.asList(EndeavourStrings.split(idListText, ','));
        for (String id : idList) {
            String docId = NullUtil.toString(id).trim();
            if (EndeavourStrings.isNotEmpty(docId)) {
                // An id whose document class cannot be found fails here with NullPointerException,
                // before the type check below can produce its clearer message.
                Class<? extends CMSDocument> targetClass = Objects.requireNonNull(CMSDocumentUtil.getDocumentClassById(docId, DbKey.EXPED));
                // Only these two classes are accepted. Any other class throws, and because each
                // document is saved inside the loop, the ids earlier in the list stay saved when a
                // later one fails.
                if (ExpeditingItem.class.equals(targetClass) || RequiredItem.class.equals(targetClass)) {
                    // Optional.get throws NoSuchElementException when no document exists for the
                    // id, even though its class was found.
                    CMSDocument target = CMSDocument.get(docId, targetClass).get();
                    // The JSON is parsed again for every id because the target class can differ
                    // between ids; the same text may yield different field sets per class. It is
                    // given the target's unid and docId, so the parse loads the target and changes
                    // only the fields the JSON holds; the document is then saved before moving on.
                    String itemJson = Json.createObjectBuilder(Json.createReader(new StringReader(json)).readObject())
                            .add("unid", target.getUnid()).add("docId", target.getDocId()).build().toString();
                    FormParsingUtils.parseJsonSafe(itemJson, targetClass).saveDocument();
                } else {
                    throw new IllegalArgumentException(docId + " is not an Expediting Item nor a Required Item! " + targetClass.getName());
                }
            }
        }

        // Success is returned only after every non-blank id has been processed; any failure comes
        // back as an exception instead of an unsuccessful status.
        return StatusResponse.success();
    }

    /**
     * Returns an HTML description of the ExpeditingItem fields, built entirely by FormFieldData
     * from the class.
     */
    @Path("/fields")
    @GET
    @Produces(MediaType.TEXT_HTML)
    public String formFields() {
        return FormFieldData.toHtml(ExpeditingItem.class);
    }

    /**
     * Records a delivery for one item using only a delivery date. The multipart variant below also
     * takes a description, a value and files.
     */
    @POST
    @Tags({
            @Tag(name = "Database: Expediting"),
            @Tag(name = "Form: Expediting Item")
    })
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/markAsDelivered")
    @Operation(description = "Mark an Expediting Item as delivered", summary = "Mark an Expediting Item as delivered")
    public NewDocumentResponse markAsDeliveried(
            @FormParam("unid")
            @Schema(description = "The UNID of the Expediting Item", example = "4B8813B7802370D48525861100600C7E")
            @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E")
            @NotEmpty
            @ValidDocID
            @NonNull
            String unid,
            @FormParam("dateDelivered")
            @Schema(description = "The date the item was delivered in yyyy-MM-dd format", example = "yyyy-MM-dd")
            @Parameter(required = true, example = "yyyy-MM-dd")
            @NotEmpty
            @NonNull
            String dateDeliveredText)
            throws CMSDocumentException {
        // The date is parsed before the item is loaded. It decides which day's DailyDiary receives
        // the new Delivery.
        Date date = FormParsingUtils.parseDate(dateDeliveredText);
        ExpeditingItem expItem = getForm(unid);
        // The already-delivered check comes before any diary or Delivery is created, so sending
        // the same request again returns an error instead of a second Delivery.
        if (expItem.isDelivered()) {
            return NewDocumentResponse.error(expItem, FormTranslation.formTranslate("ExpeditingItem.itemAlreadyDelivered"));
        } else {
            // Order matters: the diary must exist before a Delivery can be created in it, and the
            // Delivery is linked to the item and saved before markAsDelivered is given it. If
            // marking fails, the saved Delivery stays and only the response reports the error.
            DailyDiary diary = DailyDiary.getOrCreateDiary(expItem.getProjectNo(), date);
            Delivery delivery = Delivery.createDelivery(diary, expItem.getOrgPickerEntry());
            delivery.setScheduledDelivery(expItem);
            delivery.saveDocument();
            if (expItem.markAsDelivered(delivery)) {
                // On success the response describes the new Delivery, not the Expediting Item.
                return NewDocumentResponse.create(delivery);
            } else {
                return NewDocumentResponse.error(expItem, Translation.translate("failToSaveDoc"));
            }
        }
    }

    /**
     * The multipart body is read by hand through MimeMultipartParameters.
     * ExpeditingDeliveryPayload only describes that body in the API schema and is never bound to
     * it.
     */
    @POST
    @Tags({
            @Tag(name = "Database: Expediting"),
            @Tag(name = "Form: Expediting Item")
    })
    @Consumes(MediaType.MULTIPART_FORM_DATA)
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/markAsDeliveredWithDelivery")
    @Operation(description = "Mark an Expediting Item as delivered with information about the delivery", summary = "Mark an Expediting Item as delivered with information about the delivery",
            requestBody = @RequestBody(content = @Content(schema = @Schema(implementation = ExpeditingDeliveryPayload.class))))
    public NewDocumentResponse markAsDeliveriedWithDelivery(MimeMultipart data)
            throws CMSDocumentException, MimeTypeException, MessagingException, IOException {

        MimeMultipartParameters params = MimeMultipartParameters.get(data);
        // A missing dateDelivered part falls back to new Date(), the current moment, so the
        // delivery lands in today's diary.
        Date date = params.getDate("dateDelivered").orElseGet(Date::new);
        // The unid is the one part read through getTextNotEmpty; description, value and date are
        // optional and get defaults below.
        ExpeditingItem expItem = getForm(params.getTextNotEmpty("unid"));
        String description = params.getText("description").orElse(null);
        // A missing value becomes 0.0. That 0.0 is always written to the Delivery, whereas the
        // description is written only when one was sent.
        double value = params.getDouble("value").orElse(0.0);

        // This check runs after the multipart body is parsed but before any diary, Delivery or
        // attachment is created.
        if (expItem.isDelivered()) {
            return NewDocumentResponse.error(expItem, FormTranslation.formTranslate("ExpeditingItem.itemAlreadyDelivered"));
        }
        DailyDiary diary = DailyDiary.getOrCreateDiary(expItem.getProjectNo(), date);
        Delivery delivery = Delivery.createDelivery(diary, expItem.getOrgPickerEntry());
        delivery.setScheduledDelivery(expItem);
        // An empty or missing description leaves whatever description createDelivery gave the
        // Delivery.
        if (EndeavourStrings.isNotEmpty(description)) {
            delivery.setDescription(description);
        }
        delivery.setValue(value);
        // The Delivery is saved before the uploads so its docId can be used as the target for each
        // file.
        delivery.saveDocument();
        // With no file parts the Optional gives an empty list and nothing is uploaded. Each file
        // goes to the project database under the Delivery's docId and the "Attachments" name, one
        // upload per file.
        params.getFileList("file")
                .orElseGet(() -> new ArrayList<>())
                .forEach(file -> FileUtils.uploadFile(
                        DbKey.PROJECT,
                        delivery.getDocId(),
                        "Attachments",
                        file,
                        false));
        // As in the form variant, a failed markAsDelivered still leaves the saved Delivery and its
        // uploaded attachments in place.
        if (expItem.markAsDelivered(delivery)) {
            return NewDocumentResponse.create(delivery);
        } else {
            return NewDocumentResponse.error(expItem, Translation.translate("failToSaveDoc"));
        }
    }

    @Path("/sectionList")
    @GET
    @Tags({
            @Tag(name = "Database: Expediting"),
            @Tag(name = "Form: Expediting Item")
    })
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(description = "Get a list of sections for a CSI Standard suitable for a select widget", summary = "Get a list of sections for a CSI Standard suitable for a select widget")
    public List<Select2Item> getSectionList(
            @QueryParam("csiStandard")
            @Parameter(description = "The CSI Standard to filter on", required = true, example = "2004")
            @NotEmpty
            @NonNull
            String csiStandard,
            @QueryParam("search")
            @Parameter(description = "A search string to filter on")
            String search) {
        // The navigator covers only the category equal to csiStandard in the reference database
        // view, so sections from other standards are never visited.
        View view = DbKey.REF.getView("(CSICategorySelect)");
        ViewNavigator viewNav = view.createViewNavFromCategory(csiStandard);
        viewNav.setCacheGuidance(400);
        List<Select2Item> sectionList = new ArrayList<>();
        // Choosing the branch once, outside the loop, keeps the search test out of the no-search
        // path. Both loops read the same column and skip entries where it is empty.
        if (EndeavourStrings.isEmpty(search)) {
            for (ViewEntry entry : viewNav) {
                // The section text comes from the fourth column value (index 3), cast to String.
                // Duplicate values are kept, so two entries with the same text give two list
                // items.
                String category = (String) entry.getColumnValues().get(3);
                if (EndeavourStrings.isNotEmpty(category)) {
                    sectionList.add(Select2Item.createFromText(category));
                }
            }
        } else {
            for (ViewEntry entry : viewNav) {
                String category = (String) entry.getColumnValues().get(3);
                // This is a case-insensitive substring test, not a prefix test. For example "conc"
                // matches both "Concrete" and "Precast Concrete", while the type list below
                // matches only prefixes.
                if (EndeavourStrings.isNotEmpty(category) && EndeavourStrings.containsIgnoreCase(category, search)) {
                    sectionList.add(Select2Item.createFromText(category));
                }
            }
        }
        return sectionList;
    }

    @Path("/typeList")
    @GET
    @Tags({
            @Tag(name = "Database: Expediting"),
            @Tag(name = "Form: Expediting Item")
    })
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(description = "Get a list of Expediting Item types suitable for a select widget", summary = "Get a list of Expediting Item types suitable for a select widget")
    public List<Select2Item> getExpItemTypeList(
            @QueryParam("search")
            @Parameter(description = "A search string to filter on")
            String search) {
        // The HashSet merges values found in both lists, so a custom "Permit" still shows once.
        // Its iteration order is not insertion order, so the returned list has no set order.
        HashSet<String> typeList = new HashSet<>();
        List<String> stdList = Arrays.asList("Material", "Close-out", "Meeting", "Meter", "Permit", "Inspection");
        // Custom types come from the ExpItemType key; when that key has no list, an empty list is
        // used and only the standard types remain.
        List<String> customList = Objects.requireNonNull(ExpedKeys.ExpItemType.list().orElse(new ArrayList<>()));

        if (EndeavourStrings.isEmpty(search)) {
            typeList.addAll(stdList);
            typeList.addAll(customList);
        } else {
            for (String type : stdList) {
                // Case-insensitive prefix match: "me" picks Meeting and Meter, but "ter" matches
                // none of the standard types.
                if (EndeavourStrings.startsWithIgnoreCase(type, search)) {
                    typeList.add(type);
                }
            }

            for (String type : customList) {
                if (EndeavourStrings.startsWithIgnoreCase(type, search)) {
                    typeList.add(type);
                }
            }
        }

        return Select2Item.createListFromText(new ArrayList<>(typeList));
    }

    /**
     * Links one Task from the project database to one Expediting Item and shifts the item's
     * required date by a day offset. ExpeditingRoutines does the actual assignment.
     */
    @Path("/assignTask")
    @POST
    @Tags({
            @Tag(name = "Database: Expediting"),
            @Tag(name = "Form: Expediting Item")
    })
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(description = "Assigns a Task to an Expediting Item", summary = "Assigns a Task to an Expediting Item")
    public boolean assignTask(
            @FormParam("expItemId")
            @Schema(description = "The UNID of the Expediting Item", example = "4B8813B7802370D48525861100600C7E")
            @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E")
            @NotEmpty
            @ValidDocID
            @NonNull
            String unid,
            @FormParam("taskId")
            @Schema(description = "The UNID of the Task", example = "4B8813B7802370D48525861100600C7E")
            @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E")
            @NotEmpty
            @ValidDocID
            @NonNull
            String taskUnid,
            @FormParam("dateReqAdj")
            @Schema(description = "The number of days to adjust the task.  If left blank it uses a system defined default defined by /endeavourservices60/references/ExpedDB/DefaultTaskTime", example = "-5")
            @Parameter(example = "-5")
            String dateAdjustText)
            throws CMSDocumentException {
        ExpeditingItem expItem = Objects.requireNonNull(getForm(unid));
        Task task = CMSDocument.getByUnid(taskUnid, DbKey.PROJECT, Task.class, true);
        int dateAdjustment;
        // A missing or empty adjustment uses the DefaultTaskTime key, and -7 when that key holds
        // no number. Whitespace-only text is not treated as empty and fails in parseInt.
        if (dateAdjustText == null || dateAdjustText.isEmpty()) {
            dateAdjustment = Objects.requireNonNull(ExpedKeys.DefaultTaskTime.number().orElse(-7));
        } else {
            // parseInt accepts a leading sign, so "-5" gives -5 and "+3" gives 3. Text such as "5
            // days" throws NumberFormatException.
            dateAdjustment = Integer.parseInt(dateAdjustText, 10);
        }
        ExpeditingRoutines.assignTaskItem(expItem, task, dateAdjustment);
        // The method returns true whenever it finishes, so a failure reaches the caller as an
        // exception, never as false.
        return true;
    }

    /**
     * Turns the select-widget text into an ExpVendorType and looks up the organisation through
     * getExpOrgData. Unlike getVendorForExpVendorType, it takes no project number.
     */
    @Deprecated
    @Path("/expVendorInfo")
    @GET
    @Tags({
            @Tag(name = "Database: Expediting"),
            @Tag(name = "Form: Expediting Item")
    })
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(description = "Get information about a vendor", summary = "Get information about a vendor")
    public OrganizationInfo getVendorInfo(
            @QueryParam("vendorType")
            @Parameter(description = "The source of the vendor",
                    required = true,
                    example = "Project Directory")
            @NotEmpty
            @NonNull
            String vendorTypeText,
            @QueryParam("docId")
            @Parameter(description = "The DocID of the vendor",
                    required = true,
                    example = "4B8813B7802370D48525861100600C7E")
            @NotEmpty
            @ValidDocID
            @NonNull
            String docId)
            throws CMSDocumentException {
        ExpVendorType vendorType = ExpVendorType.fromSelect(vendorTypeText);
        return getExpOrgData(vendorType, docId);
    }

    /**
     * Chooses the OrganizationInfo lookup for the vendor type. Every type except None needs a
     * non-empty docId; for example ProjectTeam with a docId calls getProject(docId), while Vendor
     * calls getContract(docId).
     */
    private OrganizationInfo getExpOrgData(ExpVendorType vendorType, String docId)
            throws CMSDocumentException {
        OrganizationInfo info;
        switch (vendorType) {
            case JobBuy:
            case CloseOutDepartment:
            case ProjectTeam:
                // The empty-docId check is repeated in each group instead of before the switch, so
                // None can still run without any docId.
                if (docId == null || docId.isEmpty()) {
                    throw EndeavourUtil.errorIllegalEmptyArgument(this, "docId");
                }
                info = OrganizationInfo.getProject(docId);
                break;
            case ProjectDirectory:
            case Internal:
            case Other:
                if (docId == null || docId.isEmpty()) {
                    throw EndeavourUtil.errorIllegalEmptyArgument(this, "docId");
                }
                info = OrganizationInfo.get(docId);
                break;
            case OwnerFurnished:
                if (docId == null || docId.isEmpty()) {
                    throw EndeavourUtil.errorIllegalEmptyArgument(this, "docId");
                }
                info = OrganizationInfo.getOwner(docId);
                break;
            case Vendor:
                if (docId == null || docId.isEmpty()) {
                    throw EndeavourUtil.errorIllegalEmptyArgument(this, "docId");
                }
                info = OrganizationInfo.getContract(docId);
                break;
            // None, and any type not listed, both return OrganizationInfo.get() with no id and
            // ignore docId entirely.
            case None:
                info = OrganizationInfo.get();
                break;
            default:
                info = OrganizationInfo.get();
                break;
        }
        return info;
    }

    /**
     * JAX-RS turns the vendorType query text into the enum with its standard string conversion.
     * projectNo and vendorId are optional and are passed unchanged to
     * ExpeditingItem.getVendorData.
     */
    @Path("/getVendorForExpVendorType")
    @GET
    @Tags({
            @Tag(name = "Database: Expediting"),
            @Tag(name = "Form: Expediting Item")
    })
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(description = "Returns information about a particular vendor", summary = "Returns information about a particular vendor")
    public OrganizationInfo getVendorForExpVendorType(
            @QueryParam("vendorType")
            @Parameter(description = "The Vendor Type", required = true)
            @NonNull
            ExpVendorType vendorType,
            @QueryParam("projectNo")
            @Parameter(description = "The current projectNo", example = "1917-026")
            String projectNo,
            @QueryParam("vendorId")
            @Parameter(description = "The DocID of the vendor or contract, if applicable", example = "4B8813B7802370D48525861100600C7E")
            @ValidDocID
            String vendorId)
            throws CMSDocumentException {
        return ExpeditingItem.getVendorData(vendorType, projectNo, vendorId);
    }

    @Path("/buyOutExpItemList")
    @POST
    @Tags({
            @Tag(name = "Database: Expediting"),
            @Tag(name = "Form: Expediting Item")
    })
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(description = "Buy Out a selected list of Expediting Items", summary = "Buy Out a selected list of Expediting Items")
    public StatusResponse buyOutExpItemList(
            @FormParam("projectNo")
            @Schema(description = "The projectNo for this list of documents (optional)", example = "1917-026")
            String projectNo,
            @FormParam("unidList")
            @Schema(description = "A comma delimited list of Expediting Item UNIDs or DocIDs", example = "4B8813B7802370D48525861100600C7E")
            @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E")
            @NotEmpty
            @ValidDocIDList
            @NonNull
            String unidListText,
            @FormParam("vendorType")
            @Schema(description = "The source of the vendor", example = "Project Directory")
            @Parameter(required = true, example = "Project Directory")
            @NotEmpty
            @NonNull
            String vendorTypeText,
            @FormParam("orgDocId")
            @Schema(description = "The DocID of the vendor", example = "4B8813B7802370D48525861100600C7E")
            @Parameter(example = "4B8813B7802370D48525861100600C7E")
            @ValidDocID
            String orgDocId,
            @FormParam("contactDocId")
            @Schema(description = "The DocID of the vendor's contact", example = "4B8813B7802370D48525861100600C7E")
            @Parameter(example = "4B8813B7802370D48525861100600C7E")
            @ValidDocID
            String contactDocId,
            @FormParam("buyoutDate")
            @Schema(description = "The date to buy out the expediting items in the format: yyyy-MM-dd", example = "yyyy-MM-dd")
            @Parameter(required = true, example = "yyyy-MM-dd")
            @NotEmpty
            @NonNull
            String buyoutDateText,
            @FormParam("submittalDate")
            @Schema(description = "The submittal date if supplied", example = "yyyy-MM-dd")
            @Parameter(example = "yyyy-MM-dd")
            String submittalDateText)
            throws CMSDocumentException {
        // Runs before any other parsing, so a vendor type that fails assertNotEmpty rejects the
        // request before organisations, contacts or dates are looked at.
        ExpVendorType vendorType = EndeavourUtil.assertNotEmpty(ExpVendorType.fromSelect(vendorTypeText), this, "vendorType");
        // The organisation is resolved once and shared by every item in the list. The
        // Objects.requireNonNull at the call below makes a null result fail before
        // ExpeditingRoutines is called.
        OrganizationInfo org = ExpeditingItem.getVendorData(vendorType, projectNo, orgDocId);
        ContactInfo contact;
        // Contact choice: a blank id gives an empty ContactInfo, a UNID loads that contact, and
        // any other text is taken as free text and stored as both name and email, so a typed
        // e-mail address still reaches the buyout.
        if (contactDocId == null || contactDocId.isEmpty()) {
            contact = ContactInfo.get();
        } else {
            if (EndeavourStrings.isUnid(contactDocId)) {
                contact = ContactInfo.get(contactDocId);
            } else {
                contact = ContactInfo.get();
                contact.setName(contactDocId);
                contact.setEmail(contactDocId);
            }
        }
        // The buyout date must parse. The submittal date is optional, and whatever parseDate
        // returns for blank text is passed through as is.
        Date buyoutDate = EndeavourUtil.assertNotEmpty(FormParsingUtils.parseDate(buyoutDateText), this, "buyoutDate");
        Date submittalDate = FormParsingUtils.parseDate(submittalDateText);

        // Unlike postMultiMixed, these ids are not trimmed or filtered for blanks before they go
        // to ExpeditingRoutines.
        List<String> unidList = EndeavourUtil.assertNotEmpty(Arrays.asList(EndeavourStrings.split(unidListText, ',')), this, "unidList");

        ExpeditingRoutines.buyoutExpItemList(
                unidList,
                vendorType,
                Objects.requireNonNull(org),
                contact,
                buyoutDate,
                submittalDate);
        return StatusResponse.success();
    }

    /**
     * Lists approver companies for one project. A search can be a name prefix or a UNID for an
     * exact DocID match.
     */
    @Path("/approvers/select2")
    @GET
    @Tags({
            @Tag(name = "Database: Expediting"),
            @Tag(name = "Form: Expediting Item")
    })
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(description = "Get a list of approvers for an Expediting Item for a project suitable for a select widget", summary = "Get a list of approvers for an Expediting Item for a project suitable for a select widget")
    public List<Select2Item> getApprovers(
            @QueryParam("projectNo")
            @Parameter(description = "The project to filter on",
                    required = true,
                    example = "1917-026")
            @NotEmpty
            @NonNull
            String projectNo,
            @QueryParam("search")
            @Parameter(description = "A search string to filter on or a DocID for an exact match")
            String search) {

        // The navigator is limited to the category equal to projectNo, so only that project's
        // approvers are walked.
        View view = DbKey.ORG.getView("(ApproversByProjectNo)");
        ViewNavigator nav = view.createViewNavFromCategory(projectNo);
        boolean isSearch = EndeavourStrings.isNotEmpty(search);
        // A search that looks like a UNID switches to exact DocID matching. Any other search is
        // compared against company names.
        final boolean isDocIdSearch;
        if (isSearch) {
            isDocIdSearch = EndeavourStrings.isUnid(search);
        } else {
            isDocIdSearch = false;
        }
        List<Select2Item> itemList = new ArrayList<>();
        for (ViewEntry entry : nav) {
            // Null entries from the navigator are skipped instead of failing on the column reads
            // below.
            if (entry == null) {
                continue;
            }
            Select2Item item;
            String name = NullUtil.toString(entry.getColumnValue("CompanyName", String.class));
            String docId = NullUtil.toString(entry.getColumnValue("DocID", String.class));
            if (!isDocIdSearch) {
                if (isSearch) {
                    // String.startsWith is case-sensitive: "Steel" matches "Steel Works" but
                    // "steel" does not. That differs from the case-insensitive matching in the
                    // other lookup endpoints.
                    if (name.startsWith(NullUtil.toString(search))) {
                        item = Select2Item.createFromValueLabel(docId, name);
                        itemList.add(item);
                    }
                } else {
                    item = Select2Item.createFromValueLabel(docId, name);
                    itemList.add(item);
                }
            } else {
                // The DocID comparison is exact, and the loop stops at the first match, so this
                // path returns at most one item.
                if (search.equals(docId)) {
                    item = Select2Item.createFromValueLabel(docId, name);
                    itemList.add(item);
                    break;
                }

            }

        }
        return itemList;
    }

    /**
     * Sets the fabrication start date on every listed item through ExpeditingRoutines. A bad date
     * gives an unsuccessful status instead of an exception.
     */
    @Path("/setFabStartDate")
    @POST
    @Tags({
            @Tag(name = "Database: Expediting"),
            @Tag(name = "Form: Expediting Item")
    })
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(description = "Set the starting fabrication date of selected Expediting Items", summary = "Set the starting fabrication date of selected Expediting Items")
    public StatusResponse setFabStartDate(
            @FormParam("expItemIdList")
            @Schema(description = "A comma delimited lit of Expediting Item UNIDs", example = "4B8813B7802370D48525861100600C7E")
            @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E")
            @NotEmpty
            @ValidDocIDList
            @NonNull
            String expItemIdListText,
            @FormParam("startDate")
            @Schema(description = "The starting date of fabrication with the format yyyy-MM-dd", example = "yyyy-MM-dd")
            @Parameter(required = true, example = "yyyy-MM-dd")
            @NotEmpty
            @NonNull
            String startDateText) {

        // The id list is checked before the date, so an empty list fails through assertNotEmpty
        // even when the date is also bad.
        Date startDate = FormParsingUtils.parseDate(startDateText);
        List<String> expItemIdList = EndeavourUtil.assertNotEmpty(Arrays.asList(EndeavourStrings.split(expItemIdListText, ',')), this, "expItemIdList");
        if (startDate == null) {
            return StatusResponse.unsuccessful("Could not parse start date: " + startDateText);
        }

        ExpeditingRoutines.setFabStartDateList(expItemIdList, startDate);
        return StatusResponse.success();
    }

    @Path("/setActualDeliveryDate")
    @POST
    @Tags({
            @Tag(name = "Database: Expediting"),
            @Tag(name = "Form: Expediting Item")
    })
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(description = "Set the actual delivery date of selected Expediting Items", summary = "Set the actual delivery date of selected Expediting Items")
    public StatusResponse setActDelDate(
            @FormParam("expItemIdList")
            @Schema(description = "A comma delimited lit of Expediting Item UNIDs", example = "4B8813B7802370D48525861100600C7E")
            @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E")
            @NotEmpty
            @ValidDocIDList
            @NonNull
            String expItemIdListText,
            @FormParam("date")
            @Schema(description = "The date to set the delivery date to", example = "yyyy-MM-dd")
            @Parameter(required = true)
            @NotEmpty
            @NonNull
            String dateText) {
        // Uses EndeavourDates.parseDate, which returns an Optional. Unreadable text becomes null
        // and leads to the unsuccessful response below.
        Date date = EndeavourDates.getDate(EndeavourDates.parseDate(dateText).orElse(null));
        List<String> expItemIdList = EndeavourUtil.assertNotEmpty(Arrays.asList(EndeavourStrings.split(expItemIdListText, ',')), this, "expItemIdList");
        if (date == null) {
            return StatusResponse.unsuccessful("Could not parse date: " + dateText);
        }

        ExpeditingRoutines.setActDeliveryDateList(expItemIdList, date);
        return StatusResponse.success();
    }

    /**
     * Finds the item by DocID and either sets submittalRequired with the flag on, or only turns
     * the flag off.
     */
    @Path("/setContractSubmittalDate")
    @POST
    @Tags({
            @Tag(name = "Database: Expediting"),
            @Tag(name = "Form: Expediting Item")
    })
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Operation(description = "Set or clear the Contract Submittal Date.  If the date supplied is null it changes materialContractSubmit to false but does not clear the submittalRequired date.", summary = "Set or clear the Contract Submittal Date")
    public StatusResponse setContractSubmittalDate(
            @FormParam("docId")
            @Schema(description = "The DocID of the Expediting Item", example = "4B8813B7802370D48525861100600C7E")
            @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E")
            @NotEmpty
            @ValidDocID
            @NonNull
            String docId,
            @FormParam("date")
            @Schema(description = "The date to set.", example = "yyyy-MM-dd")
            @Parameter(example = "yyyy-MM-dd")
            String dateText)
            throws CMSDocumentException {
        // A DocID with no matching Expediting Item throws IllegalArgumentException naming the id.
        ExpeditingItem expItem = CMSDocument.get(docId, ExpeditingItem.class).orElseThrow(() -> new IllegalArgumentException("Could not find Expediting Item " + docId));
        // Any text that yields no date, not only an empty field, takes the clearing branch. So a
        // mistyped date turns the flag off instead of failing.
        Date submittalDate = EndeavourDates.getDate(EndeavourDates.parseDate(dateText).orElse(null));
        if (submittalDate == null) {
            expItem.setMaterialContractSubmit(false);
        } else {
            expItem.setSubmittalRequired(submittalDate);
            expItem.setMaterialContractSubmit(true);
        }

        // ServicesUtil turns the save into the StatusResponse returned to the caller.
        return ServicesUtil.saveDocument(expItem);
    }

    @Path("/clearTask")
    @POST
    @Tags({
            @Tag(name = "Database: Expediting"),
            @Tag(name = "Form: Expediting Item")
    })
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Operation(description = "Clear any tasks associated with selected Expediting Items", summary = "Clear any tasks associated with selected Expediting Items")
    public StatusResponse clearTask(
            @FormParam("expItemIdList")
            @Schema(description = "A comma delimited lit of Expediting Item UNIDs", example = "4B8813B7802370D48525861100600C7E")
            @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E")
            @NotEmpty
            @ValidDocIDList
            @NonNull
            String expItemIdListText) {
        // The id list must not be empty. ExpeditingRoutines then clears the task link on each
        // listed item.
        List<String> expItemIdList = EndeavourUtil.assertNotEmpty(Arrays.asList(EndeavourStrings.split(expItemIdListText, ',')), this, "expItemIdList");
        ExpeditingRoutines.clearTaskItemList(expItemIdList);
        return StatusResponse.success();
    }

    /**
     * Creating a new item hands the JSON to the inherited createDocument. It uses the /create path
     * so it does not clash with the update POST on the base path.
     */
    @Override
    @POST
    @Tags({
            @Tag(name = "Database: Expediting"),
            @Tag(name = "Form: Expediting Item")
    })
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/create")
    @Operation(description = "Creates a new Expediting Item", summary = "Creates a new Expediting Item")
    public NewDocumentResponse create(
            @FormParam("json")
            @Schema(description = "The JSON implementation of the Expediting Item", implementation = ExpeditingItem.class)
            @Parameter(required = true, schema = @Schema(implementation = ExpeditingItem.class))
            @NotEmpty
            @NonNull
            String json)
            throws CMSDocumentException {
        return createDocument(json);
    }

    /**
     * Deletes by unid with no reason, through the inherited deleteForm.
     */
    @Override
    @DELETE
    @Tags({
            @Tag(name = "Database: Expediting"),
            @Tag(name = "Form: Expediting Item")
    })
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(description = "Deletes an Expediting Item", summary = "Deletes an Expediting Item")
    @Path("/{unid}")
    public StatusResponse delete(
            @PathParam("unid")
            @Schema(description = "The UNID of the Expediting Item", example = "4B8813B7802370D48525861100600C7E")
            @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E")
            @NotEmpty
            @ValidDocID
            @NonNull
            String unid)
            throws CMSDocumentException {
        return deleteForm(unid);
    }

    /**
     * The reason is a path segment, so callers must URL-encode it. Text containing a slash would
     * otherwise not match this path.
     */
    @Override
    @DELETE
    @Tags({
            @Tag(name = "Database: Expediting"),
            @Tag(name = "Form: Expediting Item")
    })
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(description = "Deletes an Expediting Item with a given reason", summary = "Deletes an Expediting Item with a given reason")
    @Path("/{unid}/{reason}")
    public StatusResponse delete(
            @PathParam("unid")
            @Schema(description = "The UNID of the Expediting Item", example = "4B8813B7802370D48525861100600C7E")
            @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E")
            @NotEmpty
            @ValidDocID
            @NonNull
            String unid,
            @PathParam("reason")
            @Schema(description = "The reason the Expediting Item is being deleted", example = "Lorem Ipsum")
            String reason)
            throws CMSDocumentException {
        return deleteForm(unid, reason);
    }

    /**
     * Tells the inherited generic helpers that this resource handles ExpeditingItem. getDbKey
     * below gives EXPED as this resource's database key.
     */
    @Override
    public Class<@NonNull ExpeditingItem> getFormClass() {
        return ExpeditingItem.class;
    }

    @Override
    @NonNull
    public DbKey getDbKey() {
        return DbKey.EXPED;
    }

    /**
     * Used only as the request-body schema in the OpenAPI annotation for
     * markAsDeliveriedWithDelivery. Its field names match the multipart part names that method
     * reads: file, unid, description, value and dateDelivered.
     */
    public static class ExpeditingDeliveryPayload {
        @Schema(description = "Any photos or pdfs of the delivery itself or the delivery ticket", example = "Lorem Ipsum")
        public String file;

        @Schema(description = "The UNID or DocID of the Expediting Item to mark deliveried", required = true, example = "4B8813B7802370D48525861100600C7E")
        public String unid;

        @Schema(description = "A description of the delivery", example = "Lorem Ipsum")
        public String description;

        @Schema(description = "The amount of the delivery, if any", example = "99.75")
        public String value;

        @Schema(description = "The date delivered", example = "yyyy-MM-dd")
        public String dateDelivered;
    }
}
