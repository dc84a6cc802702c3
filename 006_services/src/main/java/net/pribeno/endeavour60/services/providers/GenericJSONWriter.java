/*
 * Serves as the JAX-RS reader and writer for entities exchanged as application/json, and hands
 * serialization to EndeavourJson. writeTo chooses between direct serialization and a date-only
 * pass. In that pass, types annotated with JsonApplyDateOnly are serialized, reparsed into an
 * ordered map, have their DateOnly string fields cut to ten characters, and are serialized again.
 * Any failure while writing is logged, and the stack trace goes into the response as plain text
 * instead of JSON.
 */
package net.pribeno.endeavour60.services.providers;

import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.MultivaluedMap;
import jakarta.ws.rs.core.StreamingOutput;
import jakarta.ws.rs.ext.MessageBodyReader;
import jakarta.ws.rs.ext.MessageBodyWriter;
import jakarta.ws.rs.ext.Provider;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import net.pribeno.endeavour60.annotations.DateOnly;
import net.pribeno.endeavour60.util.BeanUtil;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.json.EndeavourJson;
import net.pribeno.endeavour60.util.json.JsonApplyDateOnly;

@Provider
public class GenericJSONWriter implements MessageBodyWriter<Object>, MessageBodyReader<Object> {

	@Override
	public boolean isWriteable(final Class<?> type, final Type genericType, final Annotation[] annotations, final MediaType mediaType) {
		Objects.requireNonNull(type, "type cannot be null");
		
		// Streaming outputs and character sequences are left to other writers instead of being
		// serialized here.
		if( StreamingOutput.class.isAssignableFrom(type) || CharSequence.class.isAssignableFrom(type) ) {
			return false;
		}
		// MediaType.equals also compares parameters, so a type such as
		// application/json;charset=UTF-8 does not match.
		final boolean isText = MediaType.APPLICATION_JSON_TYPE.equals(mediaType);
		return isText;
	}

	@Override
	public void writeTo(final Object t, final Class<?> type, final Type genericType, final Annotation[] annotations,
			final MediaType mediaType, final MultivaluedMap<String, Object> httpHeaders, final OutputStream entityStream)
			throws IOException, WebApplicationException {
		try {
			// Check if the type has JsonApplyDateOnly annotation
			if (type.isAnnotationPresent(JsonApplyDateOnly.class)) {
				writeDateOnlyAppliedJson(t, entityStream);
			} else {
				EndeavourJson.toJson(t, entityStream);
			}
		} catch(Throwable e) {
			EndeavourUtil.logException(e);
			// Switches the content type so the stack trace printed next is served as text; the
			// auto-flushing PrintWriter pushes each printed line to the stream.
			httpHeaders.put(HttpHeaders.CONTENT_TYPE, Arrays.asList("text/plain"));
			e.printStackTrace(new PrintWriter(entityStream, true));
		}
		
	}
	
	private void writeDateOnlyAppliedJson(final Object t, final OutputStream entityStream) throws IOException {
        String json = EndeavourJson.toJson(t);
        // Deserialize to LinkedHashMap to preserve order
        Map<String, Object> mapVal = EndeavourJson.fromJson(json, LinkedHashMap.class);
        
        // Writes the literal null as the body and returns before t.getClass() is reached below.
        if (mapVal == null) {
            entityStream.write("null".getBytes());
            return;
        }
        
        // Process fields with DateOnly annotation
        for (Map.Entry<String, BeanUtil.FieldInfo> f : BeanUtil.getFields(t.getClass()).entrySet()) {
            if (f.getValue().isAnnotationPresent(DateOnly.class)) {
                // A non-string value under a DateOnly field fails this cast, and the exception
                // ends up in writeTo's catch.
                String val = (String) mapVal.get(f.getKey());
                // Only values longer than 10 characters are cut. For example, a 20-character value
                // keeps its first 10, while shorter values and missing keys pass unchanged.
                if (val != null && val.length() > 10) {
                    mapVal.put(f.getKey(), val.substring(0, 10));
                }
            }
        }
        
        EndeavourJson.toJson(mapVal, entityStream);
    }

	@Override
	public boolean isReadable(final Class<?> type, final Type genericType, final Annotation[] annotations, final MediaType mediaType) {
		Objects.requireNonNull(type, "type cannot be null");
		
		if( CharSequence.class.isAssignableFrom(type) ) {
			return false;
		}
		final boolean isText = MediaType.APPLICATION_JSON_TYPE.equals(mediaType);
		return isText;
	}

	@Override
	public Object readFrom(final Class<Object> type, final Type genericType, final Annotation[] annotations, final MediaType mediaType,
			final MultivaluedMap<String, String> httpHeaders, final InputStream entityStream) throws IOException, WebApplicationException {
		// Parses the stream straight into the requested class; character sequences were already
		// turned away by isReadable.
		return EndeavourJson.fromJson(entityStream, type);
	}

}
