/*
 * Maps a JAX-RS NotFoundException to a 404 response with a small JSON body of success, status and
 * the exception's text. It is registered as a provider, and EndeavourExceptionMapper also
 * delegates to it through INSTANCE.
 */
package net.pribeno.endeavour60.services.providers;

import jakarta.json.Json;
import jakarta.json.stream.JsonGenerator;
import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.StreamingOutput;
import jakarta.ws.rs.ext.ExceptionMapper;
import jakarta.ws.rs.ext.Provider;

import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

@Provider
public class EndeavourNotFoundMapper implements ExceptionMapper<NotFoundException> {
	/**
	 * This stateless instance is shared with the catch-all mapper, so both paths build the same
	 * response.
	 */
	public static final EndeavourNotFoundMapper INSTANCE = new EndeavourNotFoundMapper();

	@Override
	public Response toResponse(NotFoundException exception) {
		return Response.status(404)
			.type(MediaType.APPLICATION_JSON_TYPE)
			.entity((StreamingOutput)out -> {
				try(
					OutputStreamWriter w = new OutputStreamWriter(out, StandardCharsets.UTF_8);
					JsonGenerator jsonWriter = Json.createGenerator(w)
				) {
					jsonWriter.writeStartObject();
					jsonWriter.write("success", false);
					jsonWriter.write("status", 404);
					jsonWriter.write("errorMessage", exception.toString());
					jsonWriter.writeEnd();
				}
			})
			.build();
	}
}
