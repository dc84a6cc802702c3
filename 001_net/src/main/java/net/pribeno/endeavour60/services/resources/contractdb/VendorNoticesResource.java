/*
 * Publishes the VendorNotices view and its entry type at /contracts/noticeList through inherited
 * BaseViewResource behavior.
 */
package net.pribeno.endeavour60.services.resources.contractdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.contractdb.VendorNotices;

@Path("/contracts/noticeList")
public class VendorNoticesResource extends BaseViewResource<VendorNotices,VendorNotices.VendorNotice> {


}
