/*
 * Turns a DocumentNotFoundException into a 404 response whose JSON body reports success false,
 * status 404 and the exception's text. It is registered directly, and it is also called through
 * INSTANCE when the catch-all mapper receives this exception type.
 */
package net.pribeno.endeavour60.services.providers;

import jakarta.json.Json;
import jakarta.json.stream.JsonGenerator;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.StreamingOutput;
import jakarta.ws.rs.ext.ExceptionMapper;
import jakarta.ws.rs.ext.Provider;

import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

import net.pribeno.endeavour60.exception.DocumentNotFoundException;

@Provider
public class EndeavourDocumentNotFoundMapper implements ExceptionMapper<DocumentNotFoundException> {
	/**
	 * Shared stateless instance that EndeavourExceptionMapper delegates to.
	 */
	public static final EndeavourDocumentNotFoundMapper INSTANCE = new EndeavourDocumentNotFoundMapper();

	@Override
	public Response toResponse(DocumentNotFoundException exception) {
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
					// Throwable.toString gives the class name, followed by ": message" when a
					// message exists.
					jsonWriter.write("errorMessage", exception.toString());
					jsonWriter.writeEnd();
				}
			})
			.build();
	}
}
