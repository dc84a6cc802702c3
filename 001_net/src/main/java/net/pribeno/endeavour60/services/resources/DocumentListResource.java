/*
 * REST endpoints under /documentList for the supporting documentation attached to a parent
 * document. getDocumentList turns a database key and unid into the parent's docId, because
 * Documentation.getDocumentList looks up records by docId. addPhoto and editPhoto read a multipart
 * form through MimeMultipartParameters, which saves the uploaded photo to a temporary path. They
 * copy that file into a Documentation record, save the record, and delete the temporary file in a
 * finally block whether the save succeeds, fails or throws. addPhoto creates a new record under a
 * parent, while editPhoto changes an existing photo record in place.
 */
package net.pribeno.endeavour60.services.resources;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.parameters.RequestBody;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.mail.MessagingException;
import jakarta.mail.internet.MimeMultipart;
import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.Documentation;
import net.pribeno.endeavour60.forms.GenericDocument;
import net.pribeno.endeavour60.services.util.MimeMultipartParameters;
import net.pribeno.endeavour60.util.EndeavourPaths;
import net.pribeno.endeavour60.util.EndeavourStrings;

import org.apache.tika.mime.MimeTypeException;

/**
 * Supporting documentation
 */
@Path("/documentList")
public class DocumentListResource {


    /**
     * Gets a list of assocaited documents for a document
     * 
     *  
     */
    @GET
    @Tag(name = "Form: Documentation")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(summary = "Get a list of supporting documentation for a document.", description="Get a list of supporting documentation for a document.")
    public List<Documentation> getDocumentList(
            @QueryParam("dbKey")  
            @Parameter(description = "The database key for the parent document", example = "ProjectDB") 
            @NotEmpty
            String dbKeyText,
            @QueryParam("unid") 
            @Parameter(description = "The unid for the parent document", example = "4B8813B7802370D48525861100600C7E")
            @NotEmpty
            String unid
            ) {
       
        // The text key becomes a DbKey, which supplies both the database path used here and the
        // key passed to Documentation.getDocumentList below.
        DbKey dbKey = DbKey.valueForKey(dbKeyText);
        
        String dbPath = dbKey.getDatabasePath();
        // The parent is opened by unid only so that GenericDocument can report its docId, and the
        // docId is what the documentation lookup is keyed on.
        Document document = new Document(unid,dbPath);
        
        GenericDocument doc = new GenericDocument(document);
        String docId = doc.getDocId();
        
        return Documentation.getDocumentList(dbKey,docId);
    }
    
    /**
     * Request schema published for the two multipart endpoints; the handlers never read this class
     * and take each part by name through MimeMultipartParameters.
     */
    private static class PhotoPayload {
        @Schema(description = "The database key of the photograph", example = "ProjectDB", required = true) 
        public String dbKey;
        
        @Schema(description = "The unid of the photograph", example = "4B8813B7802370D48525861100600C7E", required = true)
        public String unid;
        
        @Schema(description = "The date of the photograph", required = false)
        public String photoDate;
        
        @Schema(description = "The photographer's name", required = false)
        public String author;
        
        @Schema(description = "The caption for the photograph", required = false)
        public String caption;

        @Schema(description = "The photograph itself", required = true)
        public String file;
    }
    
    @POST
    @Tag(name = "Form: Documentation")
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.MULTIPART_FORM_DATA)
    @Path("/editPhoto")
    @Operation(summary = "Edit Photo",  description = "Edits an existing photo", requestBody = @RequestBody( 
            content = @Content( schema = @Schema(implementation = PhotoPayload.class)
    )))
    public StatusResponse editPhoto(
            MimeMultipart bimp
        ) 
    throws CMSDocumentException, IOException, MimeTypeException, MessagingException {
        // Declared outside the try so the finally block can still remove the temporary upload when
        // a later step throws.
        java.nio.file.Path file = null;
        try {
             MimeMultipartParameters params = MimeMultipartParameters.get(bimp);
             
             String dbKey = params.getTextNotEmpty("dbKey");
             String unid = params.getTextNotEmpty("unid");
             
             // Every optional part falls back to null here, and null means "keep the stored value"
             // in the checks below.
             Date photoDate = params.getDate("photoDate").orElse(null);
             String author = params.getText("author").orElse(null);             
             String caption = params.getText("caption").orElse(null);
             
             // The file is taken before the record lookup, so the temporary file is already known
             // to the finally block if getByUnid throws.
             file = params.getFile("file").orElse(null);
             
             // Here unid names the photo record itself, not its parent, because the existing
             // Documentation is loaded and changed in place.
             Documentation photo = CMSDocument.getByUnid(unid, DbKey.valueForKey(dbKey), Documentation.class, true);
             
             // Each field is overwritten only when a value was sent, so a form carrying just a
             // caption leaves the date, author and attachment as they were.
             if (photoDate != null) {
                 photo.setCommentDate(photoDate);
             }
             
             // An empty caption or author is treated the same as a missing one, so this endpoint
             // cannot clear either field.
             if (EndeavourStrings.isNotEmpty(caption)) {
                 photo.setCaption(caption);
             }
             
             if (EndeavourStrings.isNotEmpty(author)) {
                 photo.setCommentAuthor(author);
             }
             
             // The attachment is replaced only when a new file part is present, and the stored
             // name comes from the temporary file's name.
             if (file != null) {
                 String fileName = EndeavourPaths.getFileName(file);
                 photo.uploadFileFromDisk("Attachments", file, fileName, true);
             }
             
             // A failed save is reported in the response body rather than thrown, and the
             // temporary file is still deleted in the finally block.
             if (photo.saveDocument()) {
                 return StatusResponse.success();
             }
             else {
                 return StatusResponse.unsuccessful("Could not save document.");
             }
            
        }
        finally {
            if (file != null) {
                Files.deleteIfExists(file);
            }
            
        }
    }

    /**
     * Add a photo to a document
     * 
     * <p>Multi-part file upload.</p>
     */
    @POST
    @Tag(name = "Form: Documentation")
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.MULTIPART_FORM_DATA)
    @Path("/addPhoto")
    @Operation(summary = "Add Photo",  description = "Uploads a new photophoto", requestBody = @RequestBody( 
            content = @Content( schema = @Schema(implementation = PhotoPayload.class)
    )))
    public StatusResponse addPhoto(
            MimeMultipart bimp
        ) 
    throws IOException, MimeTypeException, MessagingException, CMSDocumentException {

        // Same cleanup pattern as editPhoto: the temporary file is deleted in the finally block on
        // every path once it has been obtained.
        java.nio.file.Path file = null;
        try {
            MimeMultipartParameters params = MimeMultipartParameters.get(bimp);
            
            String dbKey = params.getTextNotEmpty("dbKey");
            String unid = params.getTextNotEmpty("unid");
            
            // Unlike editPhoto, the missing optional parts get concrete defaults here: the current
            // time, and empty strings for author and caption.
            Date photoDate = params.getDate("photoDate").orElseGet(Date::new);
            String author = params.getText("author").orElse("");
            String caption = params.getText("caption").orElse("");
            
            file = params.getFileNotNull("file");
            
            // With no author given, the signed-in user's common name is used, so a new photo
            // always carries an author.
            String authorName = author;
            if (EndeavourStrings.isEmpty(authorName)) {
                authorName = UserInfo.getUserInfo().getCommonName();
            }
            
            // Here unid identifies the parent document; the photo is created as a new
            // Documentation of type Photo beneath it.
            GenericDocument doc = CMSDocument.getByUnid(unid, DbKey.valueForKey(dbKey), GenericDocument.class, true);
            Documentation photo = Documentation.create(doc,Documentation.DocumentType.Photo);
            // All three fields are always set, so an omitted caption is stored as an empty string.
            photo.setCaption(caption);
            photo.setCommentDate(photoDate);
            photo.setCommentAuthor(authorName);
            
            String fileName = EndeavourPaths.getFileName(file);
            photo.uploadFileFromDisk("Attachments", file, fileName, true);
            
            if (photo.saveDocument()) {
                return StatusResponse.success();
            }
            else {
                return StatusResponse.unsuccessful("Could not save photo");
            }
        }
        finally {
            if (file != null) {
                Files.deleteIfExists(file);
            }
        }
        
    }
}
