/*
 * Converts a bean validation ConstraintViolationException into a 400 JSON response. The body lists
 * each violation with its property path, message and invalid value, followed by the exception's
 * localized message. The path omits the leading node, so clients see only the part below it.
 */
package net.pribeno.endeavour60.services.providers;

import jakarta.json.Json;
import jakarta.json.stream.JsonGenerator;
import jakarta.validation.ConstraintViolation;
import jakarta.validation.ConstraintViolationException;
import jakarta.validation.Path;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.StreamingOutput;
import jakarta.ws.rs.ext.ExceptionMapper;
import jakarta.ws.rs.ext.Provider;

import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.Spliterator;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import net.pribeno.endeavour60.util.NullUtil;

@Provider
public class EndeavourValidationMapper implements ExceptionMapper<ConstraintViolationException> {
	@Override
	public Response toResponse(ConstraintViolationException exception) {
		return Response.status(400)
			.type(MediaType.APPLICATION_JSON_TYPE)
			.entity((StreamingOutput)out -> {
				try(
					OutputStreamWriter w = new OutputStreamWriter(out, StandardCharsets.UTF_8);
					JsonGenerator jsonWriter = Json.createGenerator(w)
				) {
					jsonWriter.writeStartObject();
					jsonWriter.write("success", false);
					jsonWriter.write("status", 400);
					// The violations array is always written, so a client can rely on the key even
					// when it is empty.
					jsonWriter.writeKey("violations");
					jsonWriter.writeStartArray();
					
					Set<ConstraintViolation<?>> violations = exception.getConstraintViolations();
					// A null violation set yields an empty array instead of an error.
					if(violations != null) {
						for(ConstraintViolation<?> violation : violations) {
							jsonWriter.writeStartObject();
							// Skip the first path node before joining the rest
							Spliterator<Path.Node> path = violation.getPropertyPath().spliterator();
							// For example, nodes create, arg0 and name become "arg0.name". A path
							// with no nodes gets no "path" key at all.
							if(path.tryAdvance(t -> {})) {
								String pathString = StreamSupport.stream(path, false)
									.map(Object::toString)
									.collect(Collectors.joining("."));
								jsonWriter.write("path", pathString);
							}
							jsonWriter.write("message", violation.getMessage());
							// The invalid value is always sent as a string, whatever its type.
							jsonWriter.write("value", NullUtil.toString(violation.getInvalidValue()));
							jsonWriter.writeEnd();
						}
					}
					jsonWriter.writeEnd();
					
					// errorMessage follows the closed array, so it is the last key of the outer
					// object.
					jsonWriter.write("errorMessage", exception.getLocalizedMessage());
					jsonWriter.writeEnd();
				}
			})
			.build();
	}
}
