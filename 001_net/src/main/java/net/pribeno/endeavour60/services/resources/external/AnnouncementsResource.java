package net.pribeno.endeavour60.services.resources.external;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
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
import jakarta.ws.rs.core.Response;

import java.util.List;

import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.Announcement;
import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.services.annotations.StandardResourceList;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.views.external.Announcements;

import org.eclipse.jdt.annotation.NonNull;

@Path("/external/announcements")
public class AnnouncementsResource extends BaseViewResource<Announcements, Announcements.AnnouncementEntry> {

	@Override
	@GET
	@Tags({ @Tag(name = "External Portal"), @Tag(name = "Form: Announcement") })
	@StandardResourceList
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get a list of announcements.",
						description = "Get a list of announcements for a given role, or All for all announcements.")
	@ApiResponse(description = "An array of announcements",
									content = @Content(mediaType = MediaType.APPLICATION_JSON,
									array = @ArraySchema(schema = @Schema(implementation = Announcements.AnnouncementEntry.class))))	
	public Response get(
			@QueryParam("projectNo")
			@Parameter(description = "Not Used", hidden = true)
			String projectNo,
					 
			@QueryParam("category")
			@Parameter(description = "Filter announcements for a given role or All for all announcements")
			String category,
					
			@QueryParam("filters")
			@Parameter(description = "Filters for this search, column:=value delimited with ~")
			String filters,
					
			@QueryParam("outputType")
			@Parameter(description = "The output type, defaults to JSON and exlusive with output")
			String outputType, 
					
			@QueryParam("output")
			@Parameter(description = "The output type, defaults to JSON and exlusive with outputType")
			String output,
					
			@QueryParam("simpleSearch")
			@Parameter(description = "A simple search on values in columns")
			String simpleSearch, 
					
			@QueryParam("simpleSearchFields")
			@Parameter(description = "The columns to perform a simple search on")
			String simpleSearchFields, 
					
			@QueryParam("query")
			@Parameter(description = "Execute a full text search on this view with the given query.  The database must be full text indexed.")
			String query, 
					
			@QueryParam("options")
			@Parameter(description = "Options for the full text search, documentation currently not available")
			String options, 
					
			@QueryParam("totalFields")
			@Parameter(description = "The numeric columns on which to calculate totals for")
			String totalFields, 
				
			@QueryParam("toggledRows")
			@Parameter(description = "A list of row positions to toggle open for categorized views")
			String toggledRows, 
				
			@QueryParam("collapseByDefault")
			@Parameter(description = "For a categorized view is the view collapsed by default, true or false")
			String collapseByDefault)
		throws Exception {
		return super.toBrowser(uriInfo, headers, uriInfo.getQueryParameters());
	}
	
	@GET
	@Path("/unread")
	@Tags({ @Tag(name = "External Portal"), @Tag(name = "Form: Announcement") })
	@Operation(summary = "Get a list of unread announcements.",
						description = "Get a list of unread announcements for a user.")
	@ApiResponse(description = "An array of announcements",
									content = @Content(mediaType = MediaType.APPLICATION_JSON,
									array = @ArraySchema(schema = @Schema(implementation = Announcements.AnnouncementEntry.class))))
	@Produces(MediaType.APPLICATION_JSON)
	public List<Announcements.AnnouncementEntry> getUnread(
			@QueryParam("contactId")
			@Parameter(description = "The user's contact DocID. If left blank it defaults to the current user.")
			@ValidDocID
			String contactId
			) throws CMSDocumentException {
		
		if(contactId == null || contactId.isEmpty()) {
			String userId = EndeavourUtil.assertNotEmpty(UserInfo.getUserInfo().getUserDataDocId(), this, "userId");			
			return Announcement.getUnreadAnnouncementList(userId);
		} else {
			return Announcement.getUnreadAnnouncementList(contactId);
		}
	}

	@POST
	@Path("/markRead")
	@Tags({ @Tag(name = "External Portal"), @Tag(name = "Form: Announcement") })
	@Operation(summary = "Mark an announcement read for a user.",
						description = "Given an option Contact DocID and Announcement DocID, mark an announcement read.")
	@ApiResponse(description = "An object describing whether the mark-read operation was successful",
									content = @Content(mediaType = MediaType.APPLICATION_JSON, schema = @Schema(implementation = StatusResponse.class)))
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	public boolean markRead(
			@FormParam("contactId")
			@Schema(name = "contactId", description = "The user's contact DocID. If left blank it defaults to the current user.")
			@ValidDocID String contactId,

			@FormParam("announcementId")
			@Schema(name = "announcementId", required = true, description = "The announcement's DocID to mark read.")
			@NotEmpty
			@ValidDocID
			@NonNull String announcementId
	) throws CMSDocumentException {
		
		if(contactId == null || contactId.isEmpty()) {
			String userId = EndeavourUtil.assertNotEmpty(UserInfo.getUserInfo().getUserDataDocId(), this, "userId");			
			return Announcement.markAnnouncementRead(userId, announcementId);
		} else {
			return Announcement.markAnnouncementRead(contactId, announcementId);
		}
	}
}
