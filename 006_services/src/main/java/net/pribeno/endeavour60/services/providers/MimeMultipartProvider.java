package net.pribeno.endeavour60.services.providers;

import jakarta.mail.MessagingException;
import jakarta.mail.internet.MimeMultipart;
import jakarta.mail.util.ByteArrayDataSource;
import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.MultivaluedMap;
import jakarta.ws.rs.ext.MessageBodyReader;
import jakarta.ws.rs.ext.Provider;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Reads a multipart request body into a {@link MimeMultipart} for the resources that take uploads.
 * The media type, boundary included, becomes the multipart's content type.
 */
@Provider
@Consumes("multipart/*")
public class MimeMultipartProvider implements MessageBodyReader<MimeMultipart> {

	@Override
	public boolean isReadable(final Class<?> type, final Type genericType, final Annotation[] annotations, final MediaType mediaType) {
		return MimeMultipart.class.equals(type);
	}

	@Override
	public MimeMultipart readFrom(final Class<MimeMultipart> type, final Type genericType, final Annotation[] annotations,
			final MediaType mediaType, final MultivaluedMap<String, String> httpHeaders, final InputStream entityStream) throws IOException {
		try {
			// The media type's string form keeps its boundary parameter, which MimeMultipart needs
			// to split the parts.
			return new MimeMultipart(new ByteArrayDataSource(entityStream, mediaType.toString()));
		} catch (MessagingException e) {
			// A malformed body is reported as HTTP 400 rather than a server error.
			throw new BadRequestException(e);
		}
	}
}
