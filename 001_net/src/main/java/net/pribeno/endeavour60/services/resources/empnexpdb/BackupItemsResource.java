package net.pribeno.endeavour60.services.resources.empnexpdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.empexpdb.BackupItems;

/**
 * Handles REST Service requests for the {@link BackupItems} view.
 */
@Path("/employees/backupItems")
public class BackupItemsResource extends BaseViewResource<BackupItems, BackupItems.BackupItemEntry>  {

}
