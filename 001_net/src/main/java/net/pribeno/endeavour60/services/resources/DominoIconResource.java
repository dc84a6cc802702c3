/*
 * Streams stock Domino GIF icons from the server's file system and supports HTTP conditional GET.
 * get locates the file through findIcon, builds an entity tag from the icon type, index and file
 * modification time, and lets the injected Request decide whether the client's copy is still
 * current. findIcon searches the icons folder under the Domino data directory first and falls back
 * to the shared data directory, answering 404 when neither has the file.
 */
package net.pribeno.endeavour60.services.resources;

import com.darwino.domino.napi.DominoAPI;
import com.darwino.domino.napi.DominoException;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.annotation.security.PermitAll;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.EntityTag;
import jakarta.ws.rs.core.Request;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.StreamingOutput;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import net.pribeno.endeavour60.services.util.ServicesUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;

/**
 * Serves up a standard Domino icon.
 * 
 * <p>Only action and view icons are supported currently.</p>
 */

@Path("dominoIcon")
public class DominoIconResource {
    
    /**
     * The type of icon
     *
     */
    public static enum IconType {
        /**
         * Action
         */
        action("actn"),

        /**
         * View
         */
        view("vwicn");

        /**
         * Prefix of the icon file name; for example, action with index 7 resolves to actn007.gif.
         */
        private final String name;

        private IconType(String name) {
            this.name = name;
        }
    }

    /**
     * Request injected per call; get uses it to compare the computed ETag with the client's
     * conditional headers.
     */
    @Context protected Request request;
    
    /**
     * Retrieve the image
     * 
     * <p>If the image hasn't changed, it will return 
     * an {@link HttpServletResponse#SC_NOT_MODIFIED} instead.</p>
     * 
     * @param type the icon type
     * @param iconIndex the icon index
     * @return the image response
     * @throws DominoException if there is a problem reading the data directory settings
     * @throws IOException if there is an exception reading the icon
     */
    @GET
    @Path("{type}/{iconIndex}")
    @PermitAll
    @Produces("image/gif")
    @Operation(description="Provides access to standard Notes/Domino icons")
    @Tag(name = "Miscellaneous")
    public Response get(
        @PathParam("type")
        @Parameter(description="The type of icon to retrieve")
        IconType type,
        
        @PathParam("iconIndex")
        @Parameter(description="The index of the icon to retrieve")
        int iconIndex
        ) throws DominoException, IOException {
        
        java.nio.file.Path icon = findIcon(type, iconIndex);
        // The modification time is part of the tag, so replacing an icon file on disk changes its
        // ETag and invalidates cached copies.
        long lastMod = Files.getLastModifiedTime(icon).to(TimeUnit.MILLISECONDS);
        
        // The hash is wrapped in literal quotes and then passed to the EntityTag constructor.
        EntityTag etag = new EntityTag('"' + EndeavourStrings.md5(type.toString() + iconIndex + lastMod) +'"');
        
        // A non-null builder means the preconditions decided the response, typically 304 when the
        // tag matches; cache headers are added and no body is sent.
        Response.ResponseBuilder responseBuilder =  request.evaluatePreconditions(etag);
        if(responseBuilder != null) {
            return ServicesUtil.applyCacheControl(responseBuilder).build();
            
        }
        
        // The file is copied only when the runtime writes the response body, straight into the
        // output stream.
        StreamingOutput so = out -> {
            Files.copy(icon, out);
        };
        
        return Response.ok(so).build();
    }
    
    private java.nio.file.Path findIcon(IconType type, int iconIndex) throws DominoException {
        java.nio.file.Path dataDir = Paths.get(DominoAPI.get().OSGetDataDirectory());
        java.nio.file.Path icons = dataDir.resolve("domino").resolve("icons");
        // Index padded to at least three digits: 5 gives "005" and 123 stays "123".
        String iconName = String.format("%s%03d.gif", type.name, iconIndex);
        java.nio.file.Path icon = icons.resolve(iconName);
        
        if(!Files.exists(icon)) {
            // Used only when the file is missing from the primary data directory and this
            // environment setting is non-empty.
            String sharedDataDir = DominoAPI.get().OSGetEnvironmentString("SharedDataDirectory");
            if(EndeavourStrings.isNotEmpty(sharedDataDir)) {
                dataDir = Paths.get(sharedDataDir);
                icons = dataDir.resolve("domino").resolve("icons");
                icon = icons.resolve(iconName);
            }
        }
        
        // Raises a JAX-RS NotFoundException, which the runtime answers with HTTP 404.
        if(!Files.exists(icon)) {
            throw new NotFoundException(NullUtil.format("Unable to find icon {0}", iconName));
        }
        
        return icon;
    }
}
