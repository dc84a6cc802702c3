/*
 * Manages the links between a Meeting and its Action Items in the project database, alongside the
 * list endpoints inherited from BaseViewResource. Every endpoint first loads the Meeting by UNID.
 * removeItems and addOpenItems then load the listed Action Items, call removeFromMeeting or
 * addToMeeting on each one, and save the Meeting through ServicesUtil. createItem instead builds a
 * new Action Item from the Meeting's id, date and subject, saves it, and links it only after that
 * save succeeds.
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
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

import java.util.Arrays;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.ActionItem;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.Meeting;
import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.services.util.FormParsingUtils;
import net.pribeno.endeavour60.services.util.ServicesUtil;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.validation.constraints.ValidDocIDList;
import net.pribeno.endeavour60.views.projectdb.MeetingItems;

import org.eclipse.jdt.annotation.NonNull;

@Path("/projects/meetingItemList")
public class MeetingItemsResource extends BaseViewResource<MeetingItems, MeetingItems.MeetingItemEntry> {
    @Path("/removeItems")
    @POST
    @Tags({@Tag(name = "Database: Projects"), @Tag(name = "Form: Meeting"), @Tag(name = "Form: Action Item")})
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(summary = "Remove items from being associated with a Meeting", description = "Remove items from being associated with a Meeting")
    public StatusResponse removeItems(@FormParam("itemIdList") @Schema(description = "A comma delimited list of Action Item UNIDs") @Parameter(example = "4B8813B7802370D48525861100600C7E", required = true) @NotEmpty @ValidDocIDList @NonNull String itemIdText,
                                      @FormParam("meetingId") @Schema(description = "The UNID of the Meeting") @Parameter(example = "4B8813B7802370D48525861100600C7E", required = true) @NotEmpty @ValidDocID @NonNull String meetingId) throws CMSDocumentException {
        // The Meeting is loaded before the items so that every item change acts on this one
        // instance, and that same instance is the one saved at the end.
        Meeting meeting = CMSDocument.getByUnid(meetingId, DbKey.PROJECT, Meeting.class, true);

        // Wraps the split array as a fixed-size list in client order, which is the form
        // getItemList takes.
        List<String> itemIdList = Arrays.asList(EndeavourStrings.split(itemIdText, ','));

        // This method itself saves only the Meeting, and does so once, after every listed item has
        // been processed.
        FormParsingUtils.getItemList(itemIdList, DbKey.PROJECT, ActionItem.class).stream().forEach(item -> item.removeFromMeeting(meeting));

        // The StatusResponse from saving the Meeting is returned as it is.
        return ServicesUtil.saveDocument(meeting);
    }

    @Path("/addOpenItems")
    @POST
    @Tags({@Tag(name = "Database: Projects"), @Tag(name = "Form: Meeting"), @Tag(name = "Form: Action Item")})
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces(MediaType.APPLICATION_JSON)
    public StatusResponse addOpenItems(@FormParam("itemIdList") @Schema(description = "A comma delimited list of Action Item UNIDs") @Parameter(example = "4B8813B7802370D48525861100600C7E", required = true) @NotEmpty @ValidDocIDList @NonNull String itemIdText,
                                       @FormParam("meetingId") @Schema(description = "The UNID of the Meeting") @Parameter(example = "4B8813B7802370D48525861100600C7E", required = true) @NotEmpty @ValidDocID @NonNull String meetingId) throws CMSDocumentException {
        // Takes the same inputs as removeItems: itemIdList holds comma-delimited Action Item UNIDs
        // and meetingId holds the Meeting UNID.
        Meeting meeting = CMSDocument.getByUnid(meetingId, DbKey.PROJECT, Meeting.class, true);

        List<String> itemIdList = Arrays.asList(EndeavourStrings.split(itemIdText, ','));

        // Same flow as removeItems but with addToMeeting; the Meeting is again saved once, after
        // all the items have been added.
        FormParsingUtils.getItemList(itemIdList, DbKey.PROJECT, ActionItem.class).stream().forEach(item -> item.addToMeeting(meeting));

        return ServicesUtil.saveDocument(meeting);
    }

    @Path("/createItem")
    @POST
    @Tags({@Tag(name = "Database: Projects"), @Tag(name = "Form: Meeting"), @Tag(name = "Form: Action Item")})
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(summary = "Create a new, blank Action Item for a Meeting", description = "Create a new, blank Action Item for a Meeting")
    public NewDocumentResponse createItem(@FormParam("meetingId") @Schema(description = "The UNID of the Meeting") @Parameter(example = "4B8813B7802370D48525861100600C7E", required = true) @NotEmpty @ValidDocID @NonNull String meetingId) throws CMSDocumentException {
        Meeting meeting = CMSDocument.getByUnid(meetingId, DbKey.PROJECT, Meeting.class, true);

        // The new item takes the Meeting's document id as its meeting reference and the meeting
        // date converted to a local date. Its subject comes from the Meeting.meetingItemSubject
        // translation filled in with the Meeting's subject.
        ActionItem actionItem = new ActionItem();
        actionItem.setMeetingDocId(meeting.getDocId());
        actionItem.setItemDate(EndeavourDates.getLocalDate(meeting.getMeetingDate()));
        actionItem.setSubject(FormTranslation.formTranslate("Meeting.meetingItemSubject", meeting.getSubject()));
        // The item is linked to the Meeting only after its own save succeeds. When the save fails,
        // this method leaves the Meeting alone and returns an error response with the translated
        // saveFailed message.
        if (actionItem.saveDocument()) {
            // Save the item reference on the Meeting
            actionItem.addToMeeting(meeting);

            return NewDocumentResponse.create(actionItem);
        } else {
            return NewDocumentResponse.error(actionItem, Translation.translate("saveFailed"));
        }
    }
}
