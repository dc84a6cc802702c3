/*
 * Serves image resources stored in the design of the database named by a DbKey, with HTTP caching
 * through an entity tag. The tag is an MD5 of the key, resource name and design modification time,
 * so any design change yields a new tag, and a matching conditional request is answered without
 * opening the database. Otherwise a native session finds the design note, writes its image data
 * into memory and picks the content type from the note's stored name. The session is freed in
 * every outcome.
 */
package net.pribeno.endeavour60.services.resources;

import com.darwino.domino.napi.DominoAPI;
import com.darwino.domino.napi.DominoException;
import com.darwino.domino.napi.wrap.NSFDatabase;
import com.darwino.domino.napi.wrap.NSFNote;
import com.darwino.domino.napi.wrap.NSFSession;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.annotation.security.PermitAll;
import jakarta.inject.Inject;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.EntityTag;
import jakarta.ws.rs.core.Request;
import jakarta.ws.rs.core.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import lotus.domino.NotesException;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.util.ServicesUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;

import org.apache.tika.Tika;
import org.eclipse.jdt.annotation.Nullable;

@Path("imageResource")
public class ImageResourceResource {
	/**
	 * Used only to guess the content type from the image's file name, not from its bytes.
	 */
	@Inject private Tika tika;
	/**
	 * Needed to evaluate the client's conditional headers against the entity tag.
	 */
	@Context protected Request request;
	
	@Path("{dbKey}/{resourceName}")
	@GET
	@Operation(description="Provides access to image resources in the named database")
	@Tag(name="Miscellaneous")
	@PermitAll
	public Response get(
		@PathParam("dbKey") @Parameter(description="The database key for this reference") DbKey dbKey,
		@PathParam("resourceName") @Parameter(description="The name of the image resource to load") String resourceName
	) throws NotesException, DominoException, IOException {
		long designMod = dbKey.getDesignLastModified();
		// The MD5 input is the key's string form, the resource name and the design time joined
		// with no separator, so the tag changes whenever the design is modified.
		EntityTag tag = new EntityTag('"' + EndeavourStrings.md5(dbKey + resourceName + designMod) + '"');
		// A non-null builder means the client's copy is current or a precondition failed; that
		// answer is returned with cache-control headers and no body.
		Response.ResponseBuilder responseBuilder = request.evaluatePreconditions(tag);
		if(responseBuilder != null) {
			return ServicesUtil.applyCacheControl(responseBuilder).build();
		}
		
		// The native session must be freed; the finally block does this on success, on the 404
		// path and on rethrow alike.
		NSFSession session = new NSFSession(DominoAPI.get());
		try {
			NSFDatabase database = session.getDatabase(dbKey.getDatabasePath());
			int noteId = database.getDesign().findDesignNote((short)4, "+i", resourceName, false);
			NSFNote note = database.getNoteByID(noteId);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The image bytes are buffered entirely in memory before the response is built.
			note.getCompositeData("$ImageData").writeImageResourceData(baos);
			// The file name comes from $ImageNames, falling back to $TITLE when that is empty;
			// Tika then maps a name such as logo.png to image/png.
			@Nullable String imageName = note.get("$ImageNames", String.class);
			if(EndeavourStrings.isEmpty(imageName)) {
				imageName = note.get("$TITLE", String.class);
			}
			String contentType = tika.detect(imageName);
			
			return Response.ok()
				.type(contentType)
				.tag(tag)
				.entity(baos.toByteArray())
				.build();
		} catch(DominoException e) {
			// If it wasn't found, throw it as a normal 404
			if((e.getStatus() & 0x3fff) == 1028) {
				throw new NotFoundException(NullUtil.format("Unable to locate image resource \"{0}\" in database {1}", resourceName, dbKey));
			} else {
				throw e;
			}
		} finally {
			session.free();
		}
	}
}
