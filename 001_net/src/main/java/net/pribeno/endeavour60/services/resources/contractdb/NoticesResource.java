/*
 * Serves the Notices view at /contracts/noticesList through endpoints inherited from
 * BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.contractdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.contractdb.Notices;

@Path("/contracts/noticesList")
public class NoticesResource extends BaseViewResource<Notices, Notices.NoticeEntry> {
}
