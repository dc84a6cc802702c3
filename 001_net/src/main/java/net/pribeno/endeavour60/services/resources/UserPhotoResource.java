/*
 * Serves a user's photo bytes from EmployeeCache, either raw as JPEG or as MIME Base64 text. The
 * Base64 endpoint calls get(), so both share one lookup path.
 */
package net.pribeno.endeavour60.services.resources;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.StreamingOutput;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Base64;

import net.pribeno.endeavour60.cache.EmployeeCache;

/**
 * Rest resource that returns the user's photo.
 */
@Path("/userPhoto")
public class UserPhotoResource {
	@GET
	@Produces({"image/jpeg"})
	@Tag(name = "User")
	@Operation(summary = "Get the user's photo.", description = "Get the user's photo.")
	public byte[] get(@QueryParam(value = "userName") @Parameter(description = "The user's common name. If not supplied it uses the current logged in user.") String userName) throws IOException {
		// When the query parameter is omitted, userName arrives as null and is passed to the cache
		// unchanged.
		return EmployeeCache.getEmployeeCache().getEmployeePhoto(userName);
	}
	
	@GET
	@Path("/base64")
	@Produces({MediaType.TEXT_PLAIN})
	@Tag(name = "User")
	@Operation(summary = "Get the user's photo in base64 format.", description = "Get the user's photo in base64 format.")
	public StreamingOutput getBase64(@QueryParam(value = "userName") @Parameter(description = "The user's common name. If not supplied it uses the current logged in user.") String userName) throws IOException {
		// The photo is fetched before the StreamingOutput is built, so lookup failures surface as
		// an IOException from this method and not midway through the response.
		byte[] data = get(userName);
		return os -> {
			// The MIME encoder breaks its output into lines. Closing the wrapper writes the final
			// padding and also closes the response stream os.
			try (OutputStream b64os = Base64.getMimeEncoder().wrap(os)) {
				b64os.write(data);
			}
		};
	}
}
