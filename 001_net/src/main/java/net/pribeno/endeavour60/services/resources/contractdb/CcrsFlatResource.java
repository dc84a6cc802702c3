/*
 * Exposes the flat CCR list view at /contracts/ccrList, adding nothing to the BaseViewResource
 * behaviour typed over CcrsFlat and CcrEntry rows.
 */
package net.pribeno.endeavour60.services.resources.contractdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.contractdb.Ccrs;
import net.pribeno.endeavour60.views.contractdb.CcrsFlat;

@Path("/contracts/ccrList")
public class CcrsFlatResource extends BaseViewResource<CcrsFlat, Ccrs.CcrEntry> {

}
