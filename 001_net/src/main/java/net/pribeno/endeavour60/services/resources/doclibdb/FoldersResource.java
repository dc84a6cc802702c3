/*
 * Publishes the Folders view under /docLib/folderList; BaseViewResource, typed to Folders and
 * FolderEntry, supplies every endpoint.
 */
package net.pribeno.endeavour60.services.resources.doclibdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.doclib.Folders;

@Path("/docLib/folderList")
public class FoldersResource extends BaseViewResource<Folders, Folders.FolderEntry> {

}
