/*
 * Publishes the Documents view under /docLib/documentList; BaseViewResource, typed to Documents
 * and DocumentEntry, supplies every endpoint.
 */
package net.pribeno.endeavour60.services.resources.doclibdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.doclib.Documents;

@Path("/docLib/documentList")
public class DocumentsResource extends BaseViewResource<Documents, Documents.DocumentEntry> {

}
