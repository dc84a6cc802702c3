/*
 * Maps a document's docId to its Domino universal ID. The database is found by the key text
 * through DbKey, the document is looked up there by docId, and its unid is returned as plain text.
 */
package net.pribeno.endeavour60.services.resources;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.QueryParam;

import net.pribeno.endeavour60.DbKey;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Document;

/**
 * Services for documents
 * 
 */
@Path("/document")
public class DocumentResource {

    /**
     * Get a document's unid from its docId.
     *  
     */
    @Path("/docIdToUnid")
    @Tag(name = "Miscellaneous")
    @GET
    @Operation(summary = "Given a docId return the document's unid.", description="Given a docId return the document's unid.")
    public String getUnid(
        @QueryParam("dbKey")  
        @Parameter(description = "The database key of the document", example = "ProjectDB") 
        @NotEmpty
        String dbKeyText,
        
        @QueryParam("docId")  
        @Parameter(description = "The DocID of the document", example = "4B8813B7802370D48525861100600C7E") 
        @NotEmpty
        @NonNull
        String docId
        ) {

        DbKey dbKey = DbKey.valueForKey(dbKeyText);

        // The lookup runs against the database that the key resolves to, so the same docId can
        // give a different document under another dbKey.
        Document doc = dbKey.getDocumentByDocID(docId);
        return doc.getUniversalID();
    }    
}
