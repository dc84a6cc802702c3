/*
 * Builds a 403 JSON body of success false, status 403 and the exception's text for any Throwable
 * passed in. It carries no @Provider annotation and is absent from the application's class list,
 * so in this code it is reached through INSTANCE when EndeavourExceptionMapper sees a
 * ForbiddenException.
 */
package net.pribeno.endeavour60.services.providers;

import jakarta.json.Json;
import jakarta.json.stream.JsonGenerator;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.StreamingOutput;
import jakarta.ws.rs.ext.ExceptionMapper;

import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

public class EndeavourForbiddenMapper implements ExceptionMapper<Throwable> {
	public static final EndeavourForbiddenMapper INSTANCE = new EndeavourForbiddenMapper();

	@Override
	public Response toResponse(Throwable exception) {
		return Response.status(403)
			.type("application/json")
			.entity((StreamingOutput)out -> {
				try(
					OutputStreamWriter w = new OutputStreamWriter(out, StandardCharsets.UTF_8);
					JsonGenerator jsonWriter = Json.createGenerator(w)
				) {
					jsonWriter.writeStartObject();
					jsonWriter.write("success", false);
					jsonWriter.write("status", 403);
					// exception.toString puts the class name ahead of any message.
					jsonWriter.write("errorMessage", exception.toString());
					jsonWriter.writeEnd();
				}
			})
			.build();
	}
}
