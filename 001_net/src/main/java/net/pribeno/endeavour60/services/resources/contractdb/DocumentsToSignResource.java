/*
 * Serves the DocumentsToSign view at /contracts/documentsToSign as DocumentToSignEntry rows,
 * through endpoints inherited from BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.contractdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.contractdb.DocumentToSignEntry;
import net.pribeno.endeavour60.views.contractdb.DocumentsToSign;

@Path("/contracts/documentsToSign")
public class DocumentsToSignResource extends BaseViewResource<DocumentsToSign, DocumentToSignEntry> {
}
