/*
 * Endpoint at /download that streams one named attachment from a document as PDF. It opens the
 * database by optional server plus path, finds the document by unid, and copies the attachment's
 * stream into the response.
 */
package net.pribeno.endeavour60.services.resources;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.StreamingOutput;
import jakarta.ws.rs.core.UriInfo;

import java.io.InputStream;

import net.pribeno.endeavour60.util.EndeavourUtil;

import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.Session;

/**
 * Downloads an attachment
 */
@Deprecated
@Path("/download") 
public class DownloadAttachmentResource {
    
    @GET()
    @Produces("application/pdf")
    public StreamingOutput get(
            @Context UriInfo uriInfo,
            @QueryParam("server") String server,
            @QueryParam("path") String path,
            @QueryParam("id") String id,
            @QueryParam("filename") String filename
        ) {
        
        // The try covers only the path check; the lambda body below runs later, when the runtime
        // writes the response.
        try {
            if(path == null || path.isEmpty()) {
                throw EndeavourUtil.errorIllegalEmptyArgument(this, "path");
            }

            // Session, database and document are resolved inside the stream callback, so they are
            // opened only once output begins.
            return os -> {

                Session session = EndeavourUtil.getSession();

                Database database;
                // With a server given, the database is addressed as "server!!path"; without one,
                // the bare path is used.
                if(server != null && !server.isEmpty()) {
                    database = EndeavourUtil.getDatabaseNonnull(session, server + "!!" + path);
                } else {
                    database = EndeavourUtil.getDatabaseNonnull(session, path);
                }

                Document doc = database.getDocumentByUNID(id);
                // try-with-resources closes the attachment stream once copying ends or fails.
                try(InputStream is = doc.getAttachment(filename).getInputStream()) {
                    EndeavourUtil.copyStream(is, os);
                }
            };
        } catch(Throwable t) {
            // TODO log
            t.printStackTrace();
        }
        
        // Reached only after the catch block, for example when path is null or empty.
        return null;
    }
}
