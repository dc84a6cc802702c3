/*
 * Exposes the Meetings view at /projects/meetingList, with rows typed as Meetings.MeetingEntry.
 */
package net.pribeno.endeavour60.services.resources.projectdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.projectdb.Meetings;

@Path("/projects/meetingList")
public class MeetingsResource extends BaseViewResource<Meetings, Meetings.MeetingEntry> {
}
