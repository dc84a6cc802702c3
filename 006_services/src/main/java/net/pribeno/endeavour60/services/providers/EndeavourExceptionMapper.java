/*
 * Catches every Throwable that reaches JAX-RS. Not-found, document-not-found and forbidden
 * exceptions are passed to their dedicated mappers. All other exceptions are logged, and then
 * either their own attached response or a 422 JSON StatusResponse is returned. The 422 body's
 * message comes from the first non-empty message found along the cause chain.
 */
package net.pribeno.endeavour60.services.providers;

import jakarta.validation.ConstraintViolation;
import jakarta.validation.ConstraintViolationException;
import jakarta.ws.rs.ForbiddenException;
import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.StreamingOutput;
import jakarta.ws.rs.ext.ExceptionMapper;
import jakarta.ws.rs.ext.Provider;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import lotus.domino.NotesException;

import net.pribeno.endeavour60.exception.DocumentNotFoundException;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.json.EndeavourJson;

@Provider
public class EndeavourExceptionMapper implements ExceptionMapper<Throwable> {
	@Override
	public Response toResponse(Throwable t) {
		// Delegation happens before logging, so these expected cases leave no log entry.
		if(t instanceof NotFoundException) {
			return EndeavourNotFoundMapper.INSTANCE.toResponse((NotFoundException)t);
		}
		if(t instanceof DocumentNotFoundException) {
			return EndeavourDocumentNotFoundMapper.INSTANCE.toResponse((DocumentNotFoundException)t);
		}
		if(t instanceof ForbiddenException) {
			return EndeavourForbiddenMapper.INSTANCE.toResponse(t);
		}

		if(t != null) {
			EndeavourUtil.logException(t);
		}
		
		// A WebApplicationException that already carries a response is returned unchanged, so its
		// own status code wins over 422.
		if(t instanceof WebApplicationException) {
			WebApplicationException e = (WebApplicationException) t;
			if(e.getResponse() != null) {
				return e.getResponse();
			}
			return createResponseFromException(t, 422);
		} else {
			return createResponseFromException(t, 422);
		}
	}
	
	private static Response createResponseFromException(Throwable throwable, int status) {
		return Response.status(status)
			.type(MediaType.APPLICATION_JSON_TYPE)
			.entity((StreamingOutput)out -> {
				Objects.requireNonNull(out);
				String message = ""; //$NON-NLS-1$
				// Walks from the thrown exception down its causes, stopping at the first non-empty
				// message. If none is found, message ends as null or empty.
				for(Throwable t = throwable; (message == null || message.length() == 0) && t != null; t = t.getCause()) {
					// NotesException keeps its text in a field. The continue skips the generic
					// branch below, and the loop condition then decides whether to look further.
					if(t instanceof NotesException) {
						message = ((NotesException)t).text;
						continue;
					}
					
					if(t instanceof ConstraintViolationException) {
						message = t.getMessage();
						// With an empty message, violations are joined as "path: message", for
						// example "name: must not be blank,age: must be positive".
						if(EndeavourStrings.isEmpty(message)) {
							Set<ConstraintViolation<?>> cvs = ((ConstraintViolationException)t).getConstraintViolations();
							List<String> cvMsgList = new ArrayList<>();
							for(ConstraintViolation<?> cv : cvs) {
								String cvMsg = cv.getPropertyPath() + ": " + cv.getMessage();
								cvMsgList.add(cvMsg);
							}
							message = String.join(",", cvMsgList);
						}
					} else {
						message = t.getMessage();
					}
				}
				StatusResponse response = new StatusResponse(throwable);
				// The outermost exception's class always prefixes the message. When no cause had a
				// message, Java string concatenation can yield a suffix of "null".
				response.setErrorMessage(throwable.getClass().getName() + ": " + message);
				EndeavourJson.toJson(response, out);
			}).build();
	}
}
